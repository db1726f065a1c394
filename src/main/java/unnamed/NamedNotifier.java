package unnamed;

/**
 * Notifier keyed by name, bound to its MediaPlayerWrapper.
 */
class NamedNotifier extends Notifier {
  final MediaPlayerWrapper owner;

    NamedNotifier(MediaPlayerWrapper owner, String name) {
      super(owner, name);
      this.owner = owner;
    }
  }
