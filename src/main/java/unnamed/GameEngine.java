/*
 * Runs a game on its own thread over a buffered surface view. The constructor starts the thread,
 * which waits for the first resume request and then loads. It then loops: it applies resizes,
 * handles pause and resume requests, paces frames, and calls update(), an optional renderer and
 * paint() into a centred clip area. UI-thread callbacks feed the thread through shared state: key
 * events update a per-slot table under keyLock that dispatchKeys hands to a SlotManager, pointer
 * events go to EventQueue, and pause, resume and exit requests set pendingState under the game
 * thread's monitor. Static helpers read and write big-endian values through shared buffer and
 * offset fields, format integers, and parse them with a fallback. Data slots are persisted as
 * private app files.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class GameEngine extends BufferedSurfaceView implements Runnable {
    /**
     * Created on the first getWakeLockHolder call. keepAwake casts it back to WakeLockHolder,
     * which holds because that getter is the only place this private field is assigned.
     */
    private static Listener wakeLockHolder;
    /**
     * Read cursor into inputBuffer, shared by every static read method. Each read advances it by
     * the bytes consumed, so callers set the buffer and offset before a sequence of reads.
     */
    public static int readOffset;
    static Thread gameThread;
    /**
     * Lifecycle as used here: 0 after construction, 3 once run() has finished loading, 4 once
     * releaseResources ends the engine. Loops and requestState test for 4 to stop.
     */
    private static volatile byte runState;
    /**
     * Set by onResumeRequested. run() polls it every 50 ms before doing any loading.
     */
    private static volatile boolean startRequested;
    public static byte[] inputBuffer;
    /**
     * Write cursor into outputBuffer. Write methods store big-endian and advance it without
     * growing the array, so the buffer must have room or an ArrayIndexOutOfBoundsException
     * follows.
     */
    public static int writeOffset;
    public static byte[] outputBuffer;
    public static GameEngine currentEngine;
    /**
     * Last measured view size. It is static and set only by updateSize, which the getters read
     * back.
     */
    private static int viewWidth;
    private static int viewHeight;
    /**
     * Key code for each of the 64 slots, filled in the static block. Slot 0 is never read because
     * every key loop starts at 1.
     */
    private static final int[] keyCodeMap = new int[64];
    private static byte maxKeyCount;
    private static int keyInitValue;
    protected AndroidMidlet platform;
    private boolean stateInitialised;
    boolean flagD;
    private boolean vibrationEnabled;
    private boolean backlightEnabled;
    private boolean resizePending;
    private boolean keysChanged;
    private boolean keysReset;
    private boolean skipThrottle;
    private int lagAccumulator;
    private long lastFrameTime;
    FrameRenderer renderer;
    private int clipWidth;
    private int clipHeight;
    private int offsetX;
    private int offsetY;
    /**
     * dirty is set whenever the layout may have changed. Before painting, run() copies it to
     * needsRedraw and clears it, so the letterbox borders are refilled only on that frame.
     */
    private volatile boolean needsRedraw;
    private volatile boolean dirty;
    private volatile long stateChangeTime;
    private boolean wasPaused;
    private Object keyLock;
    private byte[] keyPressed;
    /**
     * One byte per slot. The low six bits count presses since the last dispatch (capped at 63),
     * 0x40 means held, and 0x80 means released since the last dispatch.
     */
    private byte[] keyState;
    private int keyCountA;
    private int keyCountB;
    private int keyCountC;
    private final Object dataLock;
    private int frameDelay;
    private int minFrameDelay;
    private int maxFrameDelay;
    private int defaultMinDelay;
    private int defaultMaxDelay;
    /**
     * Last requested clip size. Any value of 0 or less means use the full view; updateSize
     * re-applies it after each resize.
     */
    private int reqWidth;
    private int reqHeight;
    /**
     * -1 means nothing pending, 1 pause, 2 resume. requestState writes it and the game thread
     * clears it, both under the gameThread monitor.
     */
    private volatile int pendingState;
    /**
     * 1 while runStateLoop holds the engine paused, 2 while active. It starts active.
     */
    private int displayMode;
    private long startTime;

    public GameEngine(final AndroidMidlet platform) {
        super(false);
        this.keyLock = new Object();
        this.keyPressed = new byte[64];
        this.keyState = new byte[64];
        this.keyCountA = 1;
        this.keyCountB = 1;
        this.keyCountC = 1;
        this.dataLock = new Object();
        this.frameDelay = 10;
        this.minFrameDelay = 10;
        this.maxFrameDelay = 100;
        this.defaultMinDelay = this.minFrameDelay;
        this.defaultMaxDelay = this.maxFrameDelay;
        this.reqWidth = -1;
        this.reqHeight = -1;
        this.pendingState = -1;
        this.displayMode = 2;
        this.setFullScreen(true);
        this.startTime = System.currentTimeMillis();
        GameEngine.currentEngine = this;
        this.platform = platform;
        // Both are reset before the thread starts, so the new thread stays in run()'s wait loop
        // until this engine gets its own resume request. Meanwhile the constructor goes on to
        // clamp delays and measure the view.
        GameEngine.runState = 0;
        GameEngine.startRequested = false;
        (GameEngine.gameThread = new Thread(this)).start();
        this.clampDelays();
        this.onInit();
        this.updateSize();
    }

    /**
     * Any failure, including a null string or digits invalid in the radix, yields defaultValue
     * instead of an exception.
     */
    public static int parseIntSafe(final String s, final int defaultValue, final int radix) {
        try {
            return Integer.parseInt(s, radix);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    public static BitmapImage createBitmap(final int[] rgb, final int width, final int height, final boolean processAlpha) {
        ImageLoader.touch();
        final BitmapImage rgbImage = BitmapImage.createRGBImage(rgb, width, height, processAlpha);
        ImageLoader.touch();
        return rgbImage;
    }

    public static void appendInt(final StringBuffer sb, final int n) {
        appendIntPadded(sb, n, 0);
    }

    public static void appendIntPadded(final StringBuffer sb, final int n, final int minDigits) {
        appendIntPaddedAt(sb, n, minDigits, sb.length());
    }

    /**
     * Inserts rather than appends, at pos, left-padding with zeros to at least minDigits digits.
     * For example, n = -5 with minDigits 2 gives "-05", because the zeros go in after the sign.
     */
    public static void appendIntPaddedAt(final StringBuffer sb, int n, int minDigits, int pos) {
        // Integer.MIN_VALUE stays negative after negation; read unsigned, it is its own magnitude,
        // 2147483648, inserted after the '-' already written.
        if (n < 0) {
            sb.insert(pos, '-');
            ++pos;
            n = -n;
        }
        // Values from 65536 up, and MIN_VALUE, are inserted as an unsigned long in one step, which
        // ignores minDigits.
        if (n >= 65536 || n < 0) {
            sb.insert(pos, n & 0xFFFFFFFFL);
            return;
        }
        // Digits come out lowest first. Each is inserted at the same pos, so earlier digits shift
        // right and the result reads in normal order.
        do {
            // n / 10 without a division, exact for values below 65536
            final int quotient = n * 52429 >>> 19;
            // (quotient << 3) + (quotient << 1) is quotient * 10, so this is the last digit. For
            // example, n = 1234: 1234 * 52429 = 64697386, shifted right 19 gives 123, and the
            // digit is 1234 - 1230 = 4.
            sb.insert(pos, (char)('0' + (n - ((quotient << 3) + (quotient << 1)))));
            --minDigits;
            n = quotient;
        } while (n != 0);
        // For example, n = 7 with minDigits 3: one digit leaves minDigits at 2, so two zeros are
        // inserted, giving "007".
        while (minDigits > 0) {
            --minDigits;
            sb.insert(pos, '0');
        }
    }

    public static void setGameThread(final Thread gameThread) {
        GameEngine.gameThread = gameThread;
    }

    public static void writeChar(final char c) {
        writeShort((short)c);
    }

    /**
     * Big-endian: the high byte goes first, matching readShort.
     */
    public static void writeShort(final short n) {
        GameEngine.outputBuffer[GameEngine.writeOffset] = (byte)(n >> 8);
        GameEngine.writeOffset++;
        GameEngine.outputBuffer[GameEngine.writeOffset] = (byte)(n);
        GameEngine.writeOffset++;
    }

    private void paintFrame(final CanvasGraphics g) {
        // A missing target marks the screen dirty, so the next frame that gets a target also
        // refills the borders.
        if (g == null) {
            this.dirty = true;
            return;
        }
        this.getViewWidth();
        this.getViewHeight();
        // When the clip differs from the view, the content is centred. Borders are filled only on
        // a needsRedraw frame, and the graphics are translated so paint() draws with the clip's
        // top-left at 0,0.
        if (viewWidth != this.clipWidth || viewHeight != this.clipHeight) {
            if (this.needsRedraw) {
                // padY rounds the spare height up while offsetY rounds it down, so odd spare space
                // gives the extra row to the bottom band. View 481, clip 320: offsetY 80, top band
                // 80 rows, bottom band 81 rows starting at 400.
                final int padY = viewHeight - this.clipHeight + 1 >>> 1;
                // -16777216 is 0xFF000000, opaque black in ARGB.
                g.setColor(-16777216);
                if (padY > 0) {
                    if (this.offsetY > 0) {
                        g.fillRect(0, 0, viewWidth, this.offsetY);
                    }
                    g.fillRect(0, viewHeight - padY, viewWidth, padY);
                }
                final int padX = viewWidth - this.clipWidth + 1 >>> 1;
                if (padX > 0) {
                    if (this.offsetX > 0) {
                        g.fillRect(0, this.offsetY, this.offsetX, this.clipHeight);
                    }
                    g.fillRect(viewWidth - padX, this.offsetY, padX, this.clipHeight);
                }
            }
            g.translate(this.offsetX, this.offsetY);
        }
        // The clip is set in translated coordinates, so drawing outside the centred area is cut
        // off.
        this.clipTo(g);
        this.paint(g);
    }

    /**
     * Non-positive values return at once, and 50 ms or more yields first. An interrupt ends the
     * sleep early and is swallowed.
     */
    public static void sleepMillis(final int n) {
        if (n > 0) {
            if (n >= 50) {
                Thread.yield();
            }
            try {
                Thread.sleep(n);
            }
            catch (InterruptedException ex) {}
        }
    }

    public static void writeInt(final int n) {
        GameEngine.outputBuffer[GameEngine.writeOffset] = (byte)(n >> 24);
        GameEngine.writeOffset++;
        GameEngine.outputBuffer[GameEngine.writeOffset] = (byte)(n >> 16);
        GameEngine.writeOffset++;
        GameEngine.outputBuffer[GameEngine.writeOffset] = (byte)(n >> 8);
        GameEngine.writeOffset++;
        GameEngine.outputBuffer[GameEngine.writeOffset] = (byte)n;
        GameEngine.writeOffset++;
    }

    /**
     * Maps engine modes to Android requested-orientation values: 0 to unspecified (-1), 2 to
     * landscape (0), 1 to portrait (1). Any other mode returns false and changes nothing.
     */
    private boolean setOrientation(final int n) {
        switch (n) {
            case 0:
                DisplayHolder.getActivity().setRequestedOrientation(-1);
                return true;
            case 2:
                DisplayHolder.getActivity().setRequestedOrientation(0);
                return true;
            case 1:
                DisplayHolder.getActivity().setRequestedOrientation(1);
                return true;
            default:
                return false;
        }
    }

    private int mapKeyCode(final int n) {
        return n;
    }

    private void noopHook(final int n) {
    }

    public static long readLong() {
        // Java evaluates the left operand first, so the first int read becomes the high word. The
        // second is masked so its sign does not fill the high half.
        return (long)readInt() << 32 | ((long)readInt() & 0xFFFFFFFFL);
    }

    /**
     * The length prefix is a 16-bit big-endian count, followed by one byte per char read as 0 to
     * 255. This inverts writeString for characters up to U+00FF.
     */
    public static String readString() {
        final char length = readChar();
        final char[] chars = new char[length];
        for (int i = 0; i < length; ++i) {
            chars[i] = (char)(GameEngine.inputBuffer[GameEngine.readOffset + i] & 0xFF);
        }
        GameEngine.readOffset += length;
        return new String(chars);
    }

    /**
     * Inverse of setOrientation: a landscape request gives 2, portrait gives 1, anything else
     * gives 0.
     */
    private int getOrientationMode() {
        switch (DisplayHolder.getActivity().getRequestedOrientation()) {
            case 0:
                return 2;
            case 1:
                return 1;
            default:
                return 0;
        }
    }

    private void applyOrientation() {
        int i = 0;
        int n;
        if ("PORTRAIT".equalsIgnoreCase("NONE")) {
            n = 1;
            i = 1;
        }
        else if ("LANDSCAPE".equalsIgnoreCase("NONE")) {
            n = 0;
            i = 1;
        }
        else {
            n = 0;
        }
        if (i != 0) {
            final int target = (n != 0) ? 1 : 2;
            this.setOrientation(target);
            // After the request, polls every 20 ms for up to 250 ms in total until the orientation
            // reads back. Within the same budget it then waits for sizeChanged to set
            // resizePending, and returns silently when time runs out.
            final long deadline = System.currentTimeMillis() + 250L;
            do {
                if (System.currentTimeMillis() >= deadline) {
                    return;
                }
                sleepMillis(20);
            } while (this.queryOrientation() != target);
            if (target != 0) {
                while (System.currentTimeMillis() < deadline && !this.resizePending) {
                    sleepMillis(20);
                }
            }
        }
    }

    private void onResize() {
    }

    private void onPrepare() {
    }

    private void initEventQueue() {
        EventQueue.init();
    }

    private void resetEventClip() {
        EventQueue.resetClip();
    }

    private void onStateChanged() {
    }

    /**
     * Sorts the defaults so min is at most max, then keeps min at least 0 and max at least 1. For
     * example, defaults 100 and 10 give min 10 and max 100.
     */
    private void clampDelays() {
        this.minFrameDelay = Math.min(this.defaultMinDelay, this.defaultMaxDelay);
        this.minFrameDelay = Math.max(this.minFrameDelay, 0);
        this.maxFrameDelay = Math.max(this.defaultMinDelay, this.defaultMaxDelay);
        this.maxFrameDelay = Math.max(this.maxFrameDelay, 1);
    }

    private long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Keeps frames at least minFrameDelay ms apart by banking the shortfall in lagAccumulator,
     * then sleeping off an eighth of the total once more than 40 ms is owed.
     */
    private void throttleFrame() {
        long currentTime = this.currentTime();
        // Set after a redraw request or a hidden-state sleep, so a long gap is not treated as a
        // frame time. Pacing restarts with no debt.
        if (this.skipThrottle) {
            this.skipThrottle = false;
            this.frameDelay = this.minFrameDelay;
            this.lagAccumulator = 0;
        }
        else {
            int elapsed = (int)(currentTime - this.lastFrameTime);
            // targetDelay is computed before a negative elapsed is clamped, so a clock that steps
            // back counts as a full minFrameDelay of debt.
            final int targetDelay = (elapsed < this.minFrameDelay) ? this.minFrameDelay : elapsed;
            if (elapsed < 0) {
                elapsed = 0;
            }
            // With min 10 and elapsed 4, lag is 6. It cannot be negative here, because targetDelay
            // is at least elapsed.
            int lag = targetDelay - elapsed;
            if (lag > 250) {
                lag = 250;
            }
            else if (lag < -250) {
                lag = -250;
            }
            int total = lag + this.lagAccumulator;
            if (total > 500) {
                total = 500;
            }
            else if (total < -500) {
                total = -500;
            }
            // For example, with debt 42 and elapsed 4, 46 is banked and the thread sleeps 5 ms.
            // The real time since the last frame, about 9 ms, is then paid off, leaving about 37.
            if ((this.lagAccumulator = total) > 40) {
                this.lagAccumulator += elapsed;
                sleepMillis(this.lagAccumulator / 8);
                currentTime = this.currentTime();
                this.lagAccumulator -= Math.max((int)(currentTime - this.lastFrameTime), 0);
            }
            if (targetDelay > this.maxFrameDelay) {
                this.frameDelay = this.maxFrameDelay;
            }
            else {
                this.frameDelay = targetDelay;
            }
        }
        // Taken after any sleep, so the next elapsed excludes time spent sleeping here.
        this.lastFrameTime = currentTime;
    }

    private final void onBeforeRender() {
    }

    private void onInit() {
    }

    private void onBeforeUpdate() {
    }

    private void onLoad() {
    }

    public static Listener getWakeLockHolder() {
        if (GameEngine.wakeLockHolder == null) {
            GameEngine.wakeLockHolder = new WakeLockHolder();
        }
        return GameEngine.wakeLockHolder;
    }

    public static boolean readBoolean() {
        return readByte() != 0;
    }

    public static byte readByte() {
        return GameEngine.inputBuffer[GameEngine.readOffset++];
    }

    public static short readShort() {
        // The first byte is not masked because the cast to short drops its sign-extended upper
        // bits.
        return (short)(GameEngine.inputBuffer[GameEngine.readOffset++] << 8 | (GameEngine.inputBuffer[GameEngine.readOffset++] & 0xFF));
    }

    public static char readChar() {
        return (char)readShort();
    }

    public static int readInt() {
        // The first byte's sign supplies the int's top bits, and the other three are masked to 0
        // to 255.
        return GameEngine.inputBuffer[GameEngine.readOffset++] << 24 | (GameEngine.inputBuffer[GameEngine.readOffset++] & 0xFF) << 16 | (GameEngine.inputBuffer[GameEngine.readOffset++] & 0xFF) << 8 | (GameEngine.inputBuffer[GameEngine.readOffset++] & 0xFF);
    }

    private void checkResize() {
        // Runs on the game thread, so sizes reported through sizeChanged are applied between
        // frames. It notifies state 4, which the base notifyState ignores and subclasses may
        // handle.
        if (this.resizePending) {
            if (this.updateSize()) {
                this.notifyState(4);
            }
            this.resizePending = false;
            this.onResize();
        }
    }

    /**
     * Re-applies the last requested viewport, so the clip and centring offsets follow the new view
     * size.
     */
    private boolean updateSize() {
        final int width = this.getWidth();
        final int height = this.getHeight();
        GameEngine.viewWidth = width;
        GameEngine.viewHeight = height;
        this.setViewport(this.reqWidth, this.reqHeight);
        return true;
    }

    private void releaseResources() {
        // runState becomes 4 first, so the game loop and waitForResume stop at their next check.
        GameEngine.runState = 4;
        ImageLoader.clearCache();
        if (this.renderer != null) {
            this.renderer.shutdown();
        }
    }

    // State 1 pauses at once; state 2 resumes once the view has been shown for 750 ms.
    private void runStateLoop() {
        // Any pending request while active first pauses the engine. Input is ignored, state 1 is
        // notified, and wasPaused is set, so run() still updates and paints once this iteration
        // but skips the renderer. A resume that arrives while active therefore passes through a
        // pause.
        while (this.pendingState != -1) {
            if (this.displayMode != 1) {
                EventQueue.setIgnoreInput(true);
                EventQueue.repeatHeld();
                EventQueue.setPaused(false);
                this.notifyState(1);
                this.displayMode = 1;
                this.wasPaused = true;
            }
            final Thread gameThread = GameEngine.gameThread;
            if (gameThread == null) {
                break;
            }
            // A pause request is consumed under the same monitor requestState writes with, so a
            // resume written in between is not lost.
            synchronized (gameThread) {
                if (this.pendingState == 1) {
                    this.pendingState = -1;
                }
            }
            while (this.pendingState == 2 && !this.isShown()) {
                sleepMillis(50);
            }
            while (this.pendingState == 2 && this.isShown()) {
                // stateChangeTime records when the request was made, so the 750 ms are counted
                // from the request, not from when the view appeared.
                if ((int)(System.currentTimeMillis() - this.stateChangeTime) < 750) {
                    sleepMillis(250);
                    continue;
                }
                synchronized (gameThread) {
                    // Rechecked under the lock because the UI thread may have replaced the resume
                    // with a pause during the sleep. The continue then returns to the loop test,
                    // which ends the loop.
                    if (this.pendingState != 2) {
                        continue;
                    }
                    this.pendingState = -1;
                }
                // After resuming, state 2 and then state 5 are notified and input is accepted
                // again.
                this.notifyState(2);
                EventQueue.setPaused(false);
                EventQueue.setIgnoreInput(false);
                this.displayMode = 2;
                this.notifyState(5);
            }
        }
    }

    private final void onPreFrame() {
    }

    private final void onPostFrame() {
    }

    public static Thread getGameThread() {
        return GameEngine.gameThread;
    }

    private void waitForResume() {
        // Runs once before the first frame. With a request pending, it polls every 100 ms until a
        // resume is pending and consumes it, or until the engine ends. onResumeRequested normally
        // leaves a resume pending, so it usually returns on the first check.
        if (this.pendingState == -1) {
            return;
        }
        while (GameEngine.runState != 4) {
            synchronized (GameEngine.gameThread) {
                if (this.pendingState == 2) {
                    this.pendingState = -1;
                    break;
                }
            }
            sleepMillis(100);
        }
    }

    public static void writeByte(final byte b) {
        GameEngine.outputBuffer[GameEngine.writeOffset] = b;
        GameEngine.writeOffset++;
    }

    private void setKeysState(final int keyCode, final boolean pressed) {
        // Code 0 is ignored because unused slots hold 0. Every slot with the code is updated, so
        // -1 drives slots 1 and 30 together. A press on a slot already held is skipped, which
        // drops key auto-repeat.
        if (keyCode == 0) {
            return;
        }
        synchronized (this.keyLock) {
            if (pressed) {
                this.keysChanged = true;
            }
            for (int i = 1; i < 64; ++i) {
                if (keyCodeMap[i] == keyCode) {
                    if (!pressed || (this.keyState[i] & 0x40) == 0x0) {
                        this.setKeyState(i, pressed);
                    }
                }
            }
        }
    }

    private void setKeyState(final int slot, final boolean pressed) {
        // A press adds one to the count (capped at 63) and sets held. Only a held slot can be
        // released: held is cleared, the release bit is set and the count is kept. A press then
        // release before a dispatch gives 0x41, then 0x81.
        byte count = (byte)(this.keyState[slot] & 0x3F);
        if (pressed) {
            if (count < 63) {
                ++count;
            }
            this.keyState[slot] = (byte)(count | 0x40);
            this.keysChanged = true;
        }
        else if ((this.keyState[slot] & 0x40) != 0x0) {
            // As a byte, count | 0xFFFFFF80 sets 0x80 and leaves 0x40 clear.
            this.keyState[slot] = (byte)(count | 0xFFFFFF80);
        }
    }

    /**
     * The game thread hands the keys pressed and released since the last frame to the slots, by
     * the key's first slot (its game action: 1 up, 2 left, 5 right, 6 down, 8 fire; 16-25 the
     * digits), the ids the touch regions use; the hit index is -1. Slots with no press or release
     * since the last frame are passed over.
     */
    final void dispatchKeys(final SlotManager slots) {
        synchronized (this.keyLock) {
            for (int i = 1; i < 64; ++i) {
                // 0xBF masks out only the held bit, so a slot that is merely held down with
                // nothing new is passed over.
                if ((this.keyState[i] & 0xBF) == 0) {
                    continue;
                }
                int first = 1;
                // Always stops at or before i because slot i matches itself. A slot that shares a
                // code with an earlier slot, such as 30 with 1, is never reported itself.
                while (keyCodeMap[first] != keyCodeMap[i]) {
                    ++first;
                }
                if (first == i) {
                    // Each slot gets at most one keyPressed call per frame, whatever its count. A
                    // press and release in the same frame are both reported, pressed first.
                    if ((this.keyState[i] & 0x3F) != 0) {
                        slots.keyPressed(i, -1);
                    }
                    if ((this.keyState[i] & 0x80) != 0) {
                        slots.keyReleased(i, -1);
                    }
                }
                // Keeps only the held bit, clearing the count and release for the next frame,
                // including on duplicate slots that reported nothing.
                this.keyState[i] &= 0x40;
            }
        }
    }

    public static void writeString(final String s) {
        // Writes a 16-bit length prefix, then the low 8 bits of each char, matching readString.
        final int length = s.length();
        writeChar((char)length);
        for (int i = 0; i < length; ++i) {
            GameEngine.outputBuffer[GameEngine.writeOffset] = (byte)s.charAt(i);
            GameEngine.writeOffset++;
        }
    }

    public static int parseInt(final String s, final int n) {
        return parseIntSafe(s, n, 10);
    }

    public static void writeBoolean(final boolean b) {
        writeByte((byte)(b ? 1 : 0));
    }

    public boolean keepAwake(final boolean awake) {
        return ((WakeLockHolder)getWakeLockHolder()).setAwake(awake);
    }

    @Override
    protected void onKeyDown(final int code) {
        // Slot state is updated before the superclass sees the key.
        final int keyCode = this.mapKeyCode(code);
        this.setKeysState(keyCode, true);
        this.noopHook(keyCode);
        super.onKeyDown(keyCode);
    }

    @Override
    protected void onKeyUp(final int code) {
        final int keyCode = this.mapKeyCode(code);
        this.setKeysState(keyCode, false);
        super.onKeyUp(keyCode);
    }

    public void setViewport(int clipWidth, int clipHeight) {
        // Worked example: view 480x800 with clip 320x480 gives offsetX 80 and offsetY 160.
        // Negative spare space gets +1 before the arithmetic shift so it halves toward zero: -161
        // becomes -80, not -81.
        this.dirty = true;
        this.reqWidth = clipWidth;
        this.reqHeight = clipHeight;
        final int viewWidth = this.getViewWidth();
        final int viewHeight = this.getViewHeight();
        if (clipWidth <= 0) {
            clipWidth = viewWidth;
        }
        if (clipHeight <= 0) {
            clipHeight = viewHeight;
        }
        this.clipWidth = clipWidth;
        this.clipHeight = clipHeight;
        this.offsetX = viewWidth - this.clipWidth;
        this.offsetY = viewHeight - this.clipHeight;
        if (this.offsetX < 0) {
            ++this.offsetX;
        }
        if (this.offsetY < 0) {
            ++this.offsetY;
        }
        this.offsetX >>= 1;
        this.offsetY >>= 1;
        // The event clip is reset on every viewport change.
        this.resetEventClip();
    }

    final void postPointerPressed(final int x, final int y, final int id, final long time) {
        // Queued only while EventQueue is enabled. The type byte is 1 for press, 2 for drag and 3
        // for release, and the id is not forwarded.
        if (EventQueue.isEnabled()) {
            EventQueue.postEvent((byte)0, x, y, (byte)1, time);
        }
    }

    public void writeState(final OutputStream outputStream) {
    }

    public void notifyState(final int state) {
        // State 3 ends the engine and asks the platform to exit, unless the engine has already
        // ended. States 0, 1 and 2 force a border redraw, a re-measure on the next frame and a key
        // reset. Other values do nothing here.
        if (state == 3) {
            if (GameEngine.runState == 4) {
                return;
            }
            this.releaseResources();
            this.platform.exit();
        }
        if (state == 0 || state == 1 || state == 2) {
            this.dirty = true;
            this.resizePending = true;
            this.resetKeys();
            this.onStateChanged();
        }
    }

    @Override
    public final void onPauseRequested() {
        // Deferred to the game thread through pendingState.
        this.requestState(1);
    }

    @Override
    public final void onResumeRequested() {
        // startRequested starts run() past its initial wait loop. The first resume request is
        // what lets the game thread begin loading.
        this.requestState(2);
        GameEngine.startRequested = true;
    }

    final void postPointerReleased(final int x, final int y, final int id, final long time) {
        if (EventQueue.isEnabled()) {
            EventQueue.postEvent((byte)0, x, y, (byte)3, time);
        }
    }

    public abstract void paint(final CanvasGraphics g);

    public abstract void update();

    final void postPointerDragged(final int x, final int y, final int id, final long time) {
        if (EventQueue.isEnabled()) {
            EventQueue.postEvent((byte)0, x, y, (byte)2, time);
        }
    }

    public void readState(final InputStream inputStream) {
    }

    public boolean saveData(final int n, final byte[] data) {
        // Each slot n is its own app file opened with mode 0, Android's private mode. Null data
        // deletes the file and returns whether deletion succeeded. A failed write still closes the
        // stream and returns false.
        boolean b = true;
        final String fileName = "JgDataPersistence" + n;
        if (data != null) {
            try {
                final FileOutputStream openFileOutput = DisplayHolder.getActivity().openFileOutput(fileName, 0);
                try {
                    openFileOutput.write(data);
                }
                catch (IOException ex) {
                    b = false;
                }
                openFileOutput.close();
            }
            catch (IOException ex) {
                b = false;
            }
        }
        else {
            b = DisplayHolder.getActivity().deleteFile(fileName);
        }
        return b;
    }

    public byte[] loadData(final int n) {
        // Any IOException, including a missing file, yields null. available() only sizes the
        // initial buffer, with 1024 used when it reports nothing.
        final String fileName = "JgDataPersistence" + n;
        byte[] byteArray;
        try {
            final BufferedInputStream bufferedInputStream = new BufferedInputStream(DisplayHolder.getActivity().openFileInput(fileName));
            final int available = bufferedInputStream.available();
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream((available > 0) ? available : 1024);
            byteArray = null;
            try {
                int read;
                while ((read = bufferedInputStream.read()) != -1) {
                    byteArrayOutputStream.write(read);
                }
                byteArray = byteArrayOutputStream.toByteArray();
            }
            catch (IOException ex) {}
            bufferedInputStream.close();
            byteArrayOutputStream.close();
        }
        catch (IOException ex) {
            byteArray = null;
        }
        return byteArray;
    }

    public final void vibrate(final int n) {
        // Does nothing when disabled, and any Throwable from the platform is swallowed.
        if (this.isVibrationEnabled()) {
            try {
                SceneManager.getInstance(this.platform).vibrate(n);
            }
            catch (Throwable t) {}
        }
    }

    public final void flashBacklight(final int n) {
        if (this.isBacklightEnabled()) {
            try {
                SceneManager.getInstance(this.platform).flashBacklight(n);
            }
            catch (Throwable t) {}
        }
    }

    public boolean setOrientationDelayed(final int n) {
        // Waits 20 ms after the request before returning.
        final boolean orientation = this.setOrientation(n);
        sleepMillis(20);
        return orientation;
    }

    public void requestState(final int state) {
        // Once the engine has ended, every request is ignored. Pause and resume are deferred to
        // the game thread; other states go straight to notifyState on the caller's thread.
        if (GameEngine.runState == 4) {
            return;
        }
        if (state == 3) {
            this.notifyState(state);
        }
        else if (state != 1 && state != 2) {
            this.notifyState(state);
        }
        else {
            // While running, both pause and resume pause the renderer at once, and only a pause
            // also pauses the event queue.
            if (GameEngine.runState == 3) {
                if (state == 1) {
                    if (this.renderer != null) {
                        this.renderer.pause(-1);
                    }
                    EventQueue.setPaused(true);
                }
                else if (this.renderer != null) {
                    this.renderer.pause(-1);
                }
            }
            if (GameEngine.gameThread == null) {
                this.pendingState = state;
                this.stateChangeTime = System.currentTimeMillis();
            }
            else {
                // Same monitor that runStateLoop and waitForResume use, so the state and its time
                // change together with respect to their check-and-clear.
                synchronized (GameEngine.gameThread) {
                    this.pendingState = state;
                    this.stateChangeTime = System.currentTimeMillis();
                }
            }
        }
    }

    public void clipTo(final CanvasGraphics canvasGraphics) {
        canvasGraphics.setClip(0, 0, this.clipWidth, this.clipHeight);
    }

    public boolean openLink(final String s) {
        return this.doOpenLink(s);
    }

    public final boolean isVibrationEnabled() {
        this.initFlags(false);
        return this.vibrationEnabled;
    }

    public final boolean isBacklightEnabled() {
        this.initFlags(false);
        return this.backlightEnabled;
    }

    public int queryOrientation() {
        return this.getOrientationMode();
    }

    public void resetKeys() {
        // Slots whose keyPressed entry has the held bit get a pending release (-128 is 0x80), and
        // all others are cleared.
        synchronized (this.keyLock) {
            for (int i = 1; i < 64; ++i) {
                if ((this.keyPressed[i] & 0x40) != 0x0) {
                    this.keyState[i] = -128;
                }
                else {
                    this.keyState[i] = 0;
                }
                this.keyPressed[i] = 0;
            }
            this.keysChanged = false;
            this.keysReset = false;
            this.keyCountA = 1;
            this.keyCountB = 1;
            this.keyCountC = 1;
        }
    }

    public void requestRedraw() {
        // The next throttleFrame resets pacing instead of sleeping.
        this.frameDelay = this.minFrameDelay;
        this.skipThrottle = true;
    }

    public int getViewWidth() {
        return GameEngine.viewWidth;
    }

    public int getViewHeight() {
        return GameEngine.viewHeight;
    }

    public int getClipWidth() {
        return this.clipWidth;
    }

    public int getClipHeight() {
        return this.clipHeight;
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public final AndroidMidlet getPlatformHost() {
        return this.platform;
    }

    void onUpdateFrame() {
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public void markDirty() {
        this.dirty = true;
    }

    public boolean doOpenLink(final String s) {
        // Returns false only if opening throws. When the platform reports the link opened, the
        // engine exits through state 3.
        boolean b = true;
        if (this.renderer != null) {
            this.renderer.pause(-1);
        }
        try {
            if (this.getPlatformHost().openUrl(s)) {
                this.requestState(3);
            }
        }
        catch (Throwable t) {
            b = false;
        }
        return b;
    }

    @Override
    protected void sizeChanged(final int width, final int height) {
        // The resize itself is applied later by checkResize on the game thread.
        this.markDirty();
        this.resizePending = true;
    }

    @Override
    public final void run() {
        // Loading waits for the first resume request.
        while (!GameEngine.startRequested) {
            sleepMillis(50);
        }
        this.applyOrientation();
        this.initEventQueue();
        this.onLoad();
        this.onPrepare();
        this.waitForResume();
        // Resizes reported during loading are dropped because the size is measured directly next.
        this.resizePending = false;
        this.updateSize();
        // From state 3, requestState pauses the renderer, and notifyState(0) forces the first full
        // redraw.
        GameEngine.runState = 3;
        this.notifyState(0);
        System.gc();
        System.runFinalization();
        System.gc();
        System.runFinalization();
        while (GameEngine.runState != 4) {
            this.checkResize();
            this.wasPaused = false;
            this.onPreFrame();
            this.runStateLoop();
            // A frame runs when the view is shown and active, or once on the iteration that just
            // paused.
            if ((this.isShown() && this.displayMode != 1) || this.wasPaused) {
                this.throttleFrame();
                this.onPostFrame();
                this.onBeforeUpdate();
                this.onUpdateFrame();
                this.update();
                // update() or the renderer may end the engine. Leaving the loop at once skips
                // painting with released resources; the cleanup after the loop still runs.
                if (GameEngine.runState == 4) {
                    break;
                }
                // The renderer is skipped on the pause frame and whenever the view is hidden.
                if (this.renderer != null && this.isShown() && this.displayMode != 1 && !this.wasPaused) {
                    this.onBeforeRender();
                    this.renderer.run();
                }
                if (GameEngine.runState == 4) {
                    break;
                }
                if ((this.isShown() && this.displayMode != 1) || this.wasPaused) {
                    this.needsRedraw = this.dirty;
                    this.dirty = false;
                    this.paintFrame(this.getRenderTarget());
                    this.present();
                }
            }
            else {
                // While hidden or paused no frame keeps the screen awake.
                this.keepAwake(false);
                sleepMillis(100);
                this.skipThrottle = true;
            }
            Thread.yield();
        }
        // On ending, the wake lock is released and event queue flags are reset so nothing carries
        // into a new engine, then currentEngine is cleared.
        if (GameEngine.runState == 4) {
            this.keepAwake(false);
            EventQueue.invert(false);
            EventQueue.setEnabled(false);
            EventQueue.clearQueue();
            EventQueue.setIgnoreInput(false);
            EventQueue.setPaused(false);
            GameEngine.currentEngine = null;
        }
    }

    @Override
    protected void onPointerPressed(final int x, final int y) {
        this.postPointerPressed(x, y, 0, 0L);
        super.onPointerPressed(x, y);
    }

    @Override
    protected void onPointerReleased(final int x, final int y) {
        this.postPointerReleased(x, y, 0, 0L);
        super.onPointerReleased(x, y);
    }

    @Override
    protected void onPointerDragged(final int x, final int y) {
        this.postPointerDragged(x, y, 0, 0L);
        super.onPointerDragged(x, y);
    }

    /**
     * Flags are set to their defaults once. The first isVibrationEnabled or isBacklightEnabled call
     * triggers this, so the setters compare against the default before storing.
     */
    synchronized void initFlags(final boolean b) {
        if (this.stateInitialised) {
            return;
        }
        this.stateInitialised = true;
        this.flagD = true;
        this.vibrationEnabled = true;
        this.backlightEnabled = true;
    }

    public final void setVibrationEnabled(final boolean b) {
        // Stores only a change. Reading the flag first initialises it to its default of true.
        if (this.isVibrationEnabled() != b) {
            this.vibrationEnabled = b;
            this.initFlags(true);
        }
    }

    public final void setBacklightEnabled(final boolean b) {
        // Same pattern as setVibrationEnabled.
        if (this.isBacklightEnabled() != b) {
            this.backlightEnabled = b;
            this.initFlags(true);
        }
    }

    static {
        // Slots left at 0 (26, 28, 38 and 41 to 63) can never be pressed. Codes set twice (-1 to
        // -5 at slots 1, 6, 2, 5, 8 and again at 30 to 34, and -8 at 4 and 7) share state, and
        // only the lower slot is dispatched.
        GameEngine.maxKeyCount = 63;
        keyCodeMap[1] = -1;
        keyCodeMap[2] = -3;
        keyCodeMap[3] = 35;
        keyCodeMap[4] = -8;
        keyCodeMap[5] = -4;
        keyCodeMap[6] = -2;
        keyCodeMap[7] = -8;
        keyCodeMap[8] = -5;
        keyCodeMap[9] = -10;
        keyCodeMap[10] = 42;
        keyCodeMap[11] = -16;
        keyCodeMap[12] = -17;
        keyCodeMap[13] = -13;
        keyCodeMap[14] = -14;
        keyCodeMap[15] = -9;
        for (int i = 0; i < 10; ++i) {
            keyCodeMap[i + 16] = 48 + i;
        }
        keyCodeMap[27] = -6;
        keyCodeMap[29] = -7;
        keyCodeMap[30] = -1;
        keyCodeMap[31] = -2;
        keyCodeMap[32] = -3;
        keyCodeMap[33] = -4;
        keyCodeMap[34] = -5;
        keyCodeMap[35] = -23;
        keyCodeMap[36] = -20;
        keyCodeMap[37] = -21;
        keyCodeMap[39] = -22;
        keyCodeMap[40] = -15;
        GameEngine.keyInitValue = 1;
    }
}
