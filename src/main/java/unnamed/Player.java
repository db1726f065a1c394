package unnamed;

/**
 * Playable media source; MediaSources hands out AndroidPlayer instances through this type.
 */
public interface Player {
   void setLevel(int level);

   long skip(long time);

   void close();

   void onPrefetched();

   void onRealized();

   int getState();

   void start();

   void stop();
}
