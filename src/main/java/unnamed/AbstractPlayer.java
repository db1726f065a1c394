/*
 * Base for media players: subclasses supply getState and the doStart, doStop, deallocate and
 * releaseResources steps, while start, stop and close wrap them with state checks and listener
 * events. Listeners receive "started", "stopped", "closed" and "error" events through
 * notifyListeners. A failure in start goes to listeners and is then rethrown as an unchecked
 * PlayerException through reportError. Failures in stop and close reach listeners only. The check
 * methods let subclasses reject setLoopCount and setMediaTime calls in states that do not allow
 * them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPlayer implements Component
{
    /**
     * MIME type given at construction; getContentType returns it and toString shows it.
     */
    protected final String contentType;
    private List spareListeners = new ArrayList();
    private final List listeners = new ArrayList();
    public static final int CLOSED = 0;
    public static final int UNREALIZED = 100;
    public static final int REALIZED = 200;
    public static final int PREFETCHED = 300;
    public static final int STARTED = 400;
    /**
     * The loop count setLoopCount stores; starts at 1, to play once, and only -1 makes doStart
     * play in a loop.
     */
    protected volatile int loopCount = 1;
    protected final int uid;

    private void setStateValue(int value) {
    }

    protected AbstractPlayer(String mimeType, int uid) {
        this.contentType = mimeType;
        this.uid = uid;
    }

    /**
     * Maps a state constant to its name; any other value, such as 250, gives "Unknown".
     */
    public static String stateName(int state) {
        String name;
        switch (state) {
            case CLOSED:
                name = "CLOSED";
                break;
            case UNREALIZED:
                name = "UNREALIZED";
                break;
            case REALIZED:
                name = "REALIZED";
                break;
            case PREFETCHED:
                name = "PREFETCHED";
                break;
            case STARTED:
                name = "STARTED";
                break;
            default:
                name = "Unknown";
                break;
        }
        return name;
    }

    /**
     * Always ends in a throw, because reportError never returns normally.
     */
    protected void handleException(Exception exception) {
        reportError(exception, null);
    }

    /**
     * The message is the exception's text, then a space and msg when msg is non-null, then " on "
     * and this player's toString; it is thrown unchecked although nothing is declared.
     */
    protected void reportError(Exception exception, String msg) {
        // The throw keyword only lets this statement end the method; sneakyThrow itself always
        // throws, so no value ever comes back.
        throw sneakyThrow(new PlayerException(exception.toString() + (msg != null ? " " + msg : "") + " on " + this));
    }

    /**
     * The listener list is read under its lock, but
     * listeners are called outside it, so a listener may add or remove listeners without deadlock;
     * with more than one, a snapshot copy is walked.
     */
    protected void notifyListeners(String eventName, Object value) {
        ValueListener listener = null;
        List<ValueListener> copy = null;

        synchronized (listeners) {
            int size = listeners.size();
            if (size == 1) {
                listener = (ValueListener) listeners.get(0);
            } else if (size > 1) {
                copy = new ArrayList<ValueListener>(listeners);
            }
        }
        // With zero listeners both locals stay null and no event goes out.
        if (listener != null) {
            listener.onEvent(AbstractPlayer.this, eventName, value);
        } else if (copy != null) {
            for (ValueListener l : copy) {
                l.onEvent(AbstractPlayer.this, eventName, value);
            }
        }
    }

    protected abstract void releaseResources();

    protected abstract void deallocate();

    protected abstract void doStart();

    protected abstract void doStop();

    /**
     * Rejects the CLOSED and STARTED states and a count of 0; any other count, negatives included,
     * passes.
     */
    protected void checkLoopCount(int loopCount) {
        if (this.getState() == CLOSED) {
            throw new IllegalStateException("CLOSED state does not support setLoopCount");
        } else if (this.getState() == STARTED) {
            throw new IllegalStateException("STARTED state does not support setLoopCount");
        } else if (loopCount == 0) {
            throw new IllegalArgumentException("loop count invalid: " + loopCount);
        }
    }

    @Override
    public void close() {
        int state = this.getState();
        // Calling close on a CLOSED player does nothing and sends no events.
        if (state != CLOSED) {
            // Each teardown step has its own try, so a failing stop still lets deallocate and
            // releaseResources run; their exceptions reach listeners as "error" events instead of
            // being thrown.
            try {
                this.stop();
            } catch (Exception e) {
                this.notifyListeners("error", e);
            }
            try {
                this.deallocate();
            } catch (Exception e) {
                this.notifyListeners("error", e);
            }
            try {
                this.releaseResources();
            } catch (Exception e) {
                this.notifyListeners("error", e);
            }
            this.setStateValue(CLOSED);
            this.notifyListeners("closed", null);
        }
    }

    @Override
    public void realize() {
    }

    @Override
    public void prefetch() {
    }

    public String getContentType() {
        return contentType;
    }

    @Override
    public abstract int getState();

    /**
     * Only the state is tested: UNREALIZED and CLOSED are rejected.
     */
    protected void checkMediaTime(long ms) {
        if (this.getState() == UNREALIZED) {
            throw new IllegalStateException("UNREALIZED state does not support setMediaTime");
        } else if (this.getState() == CLOSED) {
            throw new IllegalStateException("CLOSED state does not support setMediaTime");
        }
    }

    @Override
    public void start() {
        int state = this.getState();
        // A STARTED player is left alone. Because the listener call sits inside the try, an
        // exception from a "started" listener is also reported as "error" and rethrown through
        // handleException.
        if (state != STARTED) {
            try {
                this.doStart();
                this.setStateValue(STARTED);
                this.notifyListeners("started", Integer.valueOf(0));
            } catch (Exception e) {
                this.notifyListeners("error", e);
                this.handleException(e);
            }
        }
    }

    @Override
    public void stop() {
        int state = this.getState();
        // Only a STARTED player is stopped; unlike start, a failure goes to listeners and is not
        // rethrown.
        if (state == STARTED) {
            try {
                this.doStop();
                this.setStateValue(PREFETCHED);
                this.notifyListeners("stopped", Long.valueOf(-1L));
            } catch (Exception e) {
                this.notifyListeners("error", e);
            }
        }
    }

    @Override
    public String toString() {
        // identityHashCode tells apart players with the same type and state.
        return ("Player mimeType:" + this.getContentType() + ", state:" + stateName(this.getState()) + ", object@" + System.identityHashCode(this));
    }

    // Throws the given exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
