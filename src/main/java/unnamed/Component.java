package unnamed;

/**
 * Playable media source; MediaSources hands out TempFileWriter instances through this type.
 */
public interface Component {
   void setVolume(int volume);

   long adjustPosition(long bytes);

   void close();

   void prepare();

   void deallocate();

   int getState();

   void start();

   void stop();
}
