/*
 * Notifier created with a name that also keeps its MediaPlayerWrapper owner.
 */
package unnamed;

class NamedResource extends Notifier {
  final MediaPlayerWrapper owner;

    NamedResource(MediaPlayerWrapper owner, String name) {
      super(owner, name);
      this.owner = owner;
    }
  }
