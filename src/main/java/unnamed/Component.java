/*
 * Declares the controls a playable media source offers: loop count, seeking, realize, prefetch,
 * start, stop, close and a state query.
 */
package unnamed;

public interface Component {
   void setLoopCount(int loopCount);

   long setMediaTime(long time);

   void close();

   void prefetch();

   void realize();

   int getState();

   void start();

   void stop();
}
