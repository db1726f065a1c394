/*
 * Measures frame timing from the wall clock, with update meant to be called once per frame. Each
 * update records the time since the previous call and adds it to a running total. It also counts
 * frames and recomputes a frames-per-second figure once per sample window. reset restarts both the
 * window and the total.
 */
package unnamed;

public class FrameTimer 
{
  private int            sampleIntervalMillis;
  private long           lastUpdateMillis;
  private long           windowStartMillis;
  private int            frameCount;

  private float          deltaSeconds;
  private int            MILLIS_PER_SECOND = 1000;
  private float          framesPerSecond;
  private float          elapsedSeconds;
  private int            deltaMillis;

  public FrameTimer()
  {
    setSampleIntervalSeconds(1);
    reset();
  }

  public void setSampleIntervalSeconds(int intervalSeconds)
  {
    // The interval is stored in milliseconds, so the default of 1 second gives 1000.
    this.sampleIntervalMillis = (MILLIS_PER_SECOND * intervalSeconds);
  }

  public float getDeltaSeconds()
  {
    return deltaSeconds;
  }
  

  public int getDeltaMillis()
  {
      return deltaMillis;
  }

  public float getElapsedSeconds()
  {
    return elapsedSeconds;
  }

  public void reset()
  {
    frameCount = 0;
    windowStartMillis = lastUpdateMillis = System.currentTimeMillis();
    elapsedSeconds = 0;
  }

  public void update()
  {
    long currMillis = System.currentTimeMillis();

    ++frameCount;

    // The test is strictly greater, so a 1000 ms window closes only after more than 1000 ms. For
    // example, 61 frames over 1016 ms give 61 * 1000 / 1016, about 60.04.
    if (currMillis - windowStartMillis > sampleIntervalMillis)
    {
      long millis = currMillis - windowStartMillis;
      if (millis > 0)
      {
        framesPerSecond = ((float)frameCount * MILLIS_PER_SECOND / millis);
      }

      frameCount = 0;
      windowStartMillis = currMillis;
    }

    // The first update after reset measures from the moment reset ran.
    deltaMillis = (int) (currMillis - lastUpdateMillis);
    deltaSeconds = 0.001f * deltaMillis;
    lastUpdateMillis = currMillis;

    elapsedSeconds += deltaSeconds;
  }
}
