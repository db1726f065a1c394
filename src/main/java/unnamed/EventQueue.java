/*
 * Buffers pointer events in a 20-slot ring of FrameData so that a reader can take them one at a
 * time. postEvent shifts screen coordinates by the offset into canvas coordinates and filters them
 * against the clip rectangle. enqueue then writes each event into the ring and records per-button
 * state, and pollEvent copies the oldest slot into the fields the getters return. All state is
 * static: queueLock guards the ring and clipLock guards the clip rectangle. init must run before
 * any event is posted, since it allocates the per-button arrays; setEnabled(true) allocates the
 * ring. Types 1 and 2 mark the button held and type 3 releases it.
 */
package unnamed;

public final class EventQueue {
  private static boolean enabled;
  private static int readIndex;
  private static int writeIndex;
  private static FrameData[] ring;
  private static boolean[] buttonDown;
  private static long[] pressTimes;
  private static int[] lastX;
  private static int[] lastY;
  private static long[] lastTime;
  private static boolean[] dragging;
  private static boolean paused;
  private static boolean ignoreInput;
  private static int offsetX;
  private static int offsetY;
  private static int queued;
  private static int eventX;
  private static int eventY;
  private static byte eventType;
  private static long eventTime;
  private static byte eventButton;
  private static int clipX;
  private static int clipY;
  private static int clipWidth;
  private static int clipHeight;
  private static int clipMaxWidth;
  private static int clipMaxHeight;
  private static final Object queueLock = new Object();
  private static final Object clipLock = new Object();
  /**
   * Ring times are stored as int milliseconds since class load, so subtracting startTime keeps
   * them small; pollEvent adds it back.
   */
  private static final long startTime = System.currentTimeMillis();

  private EventQueue() {}

  public static void setOffset(int x, int y) {
      EventQueue.offsetX = x;
      EventQueue.offsetY = y;
  }

  private static void swap(int first, int second) {
      FrameData temp = ring[first];
      ring[first] = ring[second];
      ring[second] = temp;
  }

  public static void postEvent(byte button, int x, int y, byte type, long time) {
    // Only button 0 is accepted, which matches the one-element per-button arrays that init builds.
    if (!ignoreInput && button == 0) {
      int canvasX = x - offsetX;
      int canvasY = y - offsetY;
      int inside;
      synchronized (clipLock) {
        // The bounds are half-open: with clipX 0 and clipWidth 240, x 239 is inside and x 240 is
        // outside.
        if (canvasX >= clipX && canvasY >= clipY && canvasX < clipX + clipWidth && canvasY < clipY + clipHeight) {
          inside = 1;
        } else {
          inside = 0;
        }
        // A held button leaving the clip area is clamped to the edge and released.
        if (inside == 0 && buttonDown[button]) {
          if (canvasX < clipX) {
            canvasX = clipX;
          } else if (canvasX >= clipX + clipWidth) {
            canvasX = clipX + clipWidth - 1;
          }
          if (canvasY < clipY) {
            canvasY = clipY;
          } else if (canvasY >= clipY + clipHeight) {
            canvasY = clipY + clipHeight - 1;
          }
          inside = 1;
          type = 3;
        }
      }
      if (inside != 0) {
        // When no button is held, a release is dropped and a move becomes a press, so a hold
        // always begins with type 1.
        if (!buttonDown[button]) {
          if (type == 3) {
            return;
          }
          if (type == 2) {
            type = 1;
          }
        }
        // A press while the button is already held first queues a release at the last recorded
        // point and time, which keeps presses and releases paired.
        if (type == 1 && buttonDown[button]) {
          enqueue(button, lastX[button], lastY[button], (byte) 3, lastTime[button]);
        }
        enqueue(button, canvasX, canvasY, type, time);
      }
    }
  }

  private static void enqueue(byte button, int x, int y, byte type, long time) {
    FrameData temp;
    synchronized (queueLock) {
      // While the queue is disabled nothing is stored, but the per-button state below is still
      // updated.
      if (enabled) {
        advanceQueue();
        queued++;
        temp = ring[writeIndex];
        // Coordinates are narrowed to short and the time to an int offset, so values outside those
        // ranges wrap.
        temp.x = (short) x;
        temp.y = (short) y;
        temp.type = type;
        temp.button = button;
        temp.time = (int) (time - startTime);
      }
    }
    buttonDown[button] = type == 1 || type == 2;
    lastX[button] = x;
    lastY[button] = y;
    lastTime[button] = time;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static void resetClip() {
    // A negative stored size means the clip follows the engine's size, so it is read again here; a
    // fixed size is kept.
    if (clipMaxWidth < 0 || clipMaxHeight < 0) {
      setClip(clipX, clipY, clipMaxWidth, clipMaxHeight);
    }
    setOffset(GameEngine.currentEngine.getOffsetX(), GameEngine.currentEngine.getOffsetY());
  }

  public static boolean pollEvent() {
    FrameData temp;
    // queued and paused are read without the lock only as a quick exit; the slot itself is read
    // under the lock.
    if (queued <= 0 || paused) {
      return false;
    }
    synchronized (queueLock) {
      if (enabled) {
        temp = ring[readIndex];
        eventX = temp.x;
        eventY = temp.y;
        eventType = temp.type;
        eventTime = temp.time + startTime;
        eventButton = temp.button;
        queued--;
        readIndex = (readIndex + 1) % 20;
        return true;
      } else {
        return false;
      }
    }
  }

  public static void clearQueue() {
    synchronized (queueLock) {
      queued = 0;
      // writeIndex starts at 19 because advanceQueue increments it before each write, so the first
      // event lands in slot 0, where readIndex points.
      writeIndex = 19;
      readIndex = 0;
      eventX = 0;
      eventY = 0;
      eventType = 0;
      eventTime = -1L;
    }
  }

  public static int getEventX() {
    return eventX;
  }

  public static int getEventY() {
    return eventY;
  }

  public static byte getEventType() {
    return eventType;
  }

  public static byte getEventButton() {
    return eventButton;
  }

  public static void init() {
    // -1 makes the clip size follow the engine, as setClip does for any negative size.
    clipMaxWidth = -1;
    clipMaxHeight = -1;
    clipWidth = GameEngine.currentEngine.getClipWidth();
    clipHeight = GameEngine.currentEngine.getClipHeight();
    pressTimes = new long[1];
    lastX = new int[1];
    lastY = new int[1];
    lastTime = new long[1];
    dragging = new boolean[1];
    buttonDown = new boolean[1];
  }

  public static void repeatHeld() {
    long now = System.currentTimeMillis();
    for (int i = 0; i < buttonDown.length; i++) {
      if (buttonDown[i]) {
        // Queues a type 3 event at each held button's last point and the current time, which also
        // clears its held flag in enqueue.
        enqueue((byte) i, lastX[i], lastY[i], (byte) 3, now);
      }
    }
  }

  // Moves the write slot forward; when the ring is full, the oldest events are dropped
  // while keeping press/release pairs consistent.
  private static void advanceQueue() {
    int drop;
    int advance;
    writeIndex = (writeIndex + 1) % 20;
    // Nothing is lost unless the ring holds events and the new write slot has caught up with the
    // read slot.
    if (queued <= 0 || writeIndex != EventQueue.readIndex) {
      return;
    }
    // The write slot now equals readIndex, so the event in that slot is overwritten unless the
    // swaps below first move a kept event out of it.
    drop = EventQueue.readIndex;
    byte type = ring[drop].type;
    boolean replacedHead = false;
    // A release at the head is kept, and the event after it becomes the candidate for dropping.
    if (type == 3) {
      drop++;
      drop %= 20;
      type = ring[drop].type;
      replacedHead = true;
    }
    advance = 1;
    // A press is not dropped alone: if a release follows it, both are dropped (advance 2);
    // otherwise the event after the press is swapped ahead of it and dropped instead.
    if (type == 1) {
      int next = (drop + 1) % 20;
      if (ring[next].type == 3) {
        advance = 2;
      } else {
        swap(drop, next);
      }
    }
    // Example: with release R, press P and release R2 in slots 0 to 2, slots 0 and 2 swap and
    // readIndex becomes 2, where R is kept; slot 0 takes the new event.
    if (replacedHead) {
      if (advance == 2) {
        swap(readIndex, (drop + 1) % 20);
      } else {
        swap(readIndex, drop);
      }
    }
    // queued falls by the same count, and enqueue adds one back for the new event.
    readIndex = (readIndex + advance) % 20;
    queued -= advance;
  }

  public static boolean setClip(int x, int y, int maxWidth, int maxHeight) {
    synchronized (clipLock) {
      clipMaxWidth = maxWidth;
      clipMaxHeight = maxHeight;
      clipX = x;
      clipY = y;
      // The negative value is still stored in clipMaxWidth and clipMaxHeight, so that resetClip
      // can follow later changes to the engine's clip size.
      if (maxWidth < 0) {
        clipWidth = GameEngine.currentEngine.getClipWidth();
      } else {
        clipWidth = maxWidth;
      }
      if (maxHeight < 0) {
        clipHeight = GameEngine.currentEngine.getClipHeight();
      } else {
        clipHeight = maxHeight;
      }
      return true;
    }
  }

  public static boolean setEnabled(boolean enable) {
    synchronized (queueLock) {
      if (enabled != enable) {
        enabled = enable;
        if (enabled) {
          // Enabling builds a fresh ring and empties the queue; disabling drops the ring. The
          // method returns true in every case, including when the flag is unchanged.
          ring = new FrameData[20];
          for (int i = ring.length - 1; i >= 0; i--) {
            ring[i] = new FrameData();
          }
          clearQueue();
          return true;
        }
        ring = null;
        queued = 0;
      }
      return true;
    }
  }

  public static boolean invert(boolean flag) {
    return !flag;
  }

  /**
   * While paused, pollEvent returns false, but postEvent keeps queueing events.
   */
  public static void setPaused(boolean flag) {
    paused = flag;
  }

  /**
   * While set, postEvent discards every event; repeatHeld still queues releases through enqueue.
   */
  public static void setIgnoreInput(boolean flag) {
    ignoreInput = flag;
  }
}
