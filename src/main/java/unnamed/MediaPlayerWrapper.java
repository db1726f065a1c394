/*
 * Wraps an Android MediaPlayer and tracks its lifecycle in a PlaybackEvent state. Each player call
 * is made only when PlayerOp.canExecute allows it, and the state then moves to that operation's
 * nextState. A player built from a resource id arrives already prepared, while one built from a
 * path starts idle. play runs data source, looping, prepare and start in that order, and rebuilds
 * the player on every call after the first. State writes are synchronized on the wrapper, and
 * MediaPlayerCallbacks receives the completion, seek and error events.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.FileInputStream;

public class MediaPlayerWrapper implements StatefulResource {
    /**
     * Set to null by close, so a later close skips the release.
     */
    MediaPlayer player;
    /**
     * Set after the first play so that the next play builds a fresh player instead of reusing the
     * finished one.
     */
    private boolean playedBefore;
    PlaybackEvent state = PlaybackEvent.Idle;
    /**
     * Signalled by cancelSeek.
     */
    Notifier seekNotifier = new NamedResource(this, "seekTo");
    final AbstractPlayer owner;
    private final String contentType;
    private final String path;
    private final int resourceId;
    private final boolean isMidi;
    private final MediaPlayerCallbacks listener;

    public MediaPlayerWrapper(AbstractPlayer owner, String contentType, int resourceId) {
        this(owner, contentType, null, resourceId);
    }

    public MediaPlayerWrapper(AbstractPlayer owner, String contentType, String path) {
        this(owner, contentType, path, 0);
    }

    private MediaPlayerWrapper(AbstractPlayer owner, String contentType, String path, int resourceId) {
        DisplayHolder.ignore(this);
        this.owner = owner;
        this.contentType = contentType;
        this.path = path;
        this.resourceId = resourceId;
        // Any content type containing "mid" in any case counts as MIDI, so types like "middle" match too.
        isMidi = contentType.toLowerCase().contains("mid");
        listener = new MediaPlayerCallbacks(this);
        // close inside createPlayer does nothing here because player is still null, and
        // configurePlayer must follow because createPlayer installs no listeners.
        createPlayer();
        configurePlayer();
    }

    // Moves to the target state only if the current state permits it
    private synchronized void transition(PlaybackEvent target, PlayerOp call) {
        // Error may only be left through reset, and stop from PlaybackCompleted never changes
        // state; any target must also list the current state in its predecessors.
        if (state != target && (state != PlaybackEvent.Error || call == PlayerOp.reset)
                && (state != PlaybackEvent.PlaybackCompleted || call != PlayerOp.stop)
                && target.predecessors.contains(state)) {
            // Example: after an error, transitionTo passes a null call, so the state stays Error;
            // only afterCall with reset can move it on.
            setState(target);
        }
    }

    private void afterCall(PlayerOp call) {
        // Each operation carries its own resulting state, so callers only name the call they just
        // made.
        transition(call.nextState, call);
    }

    final void transitionTo(PlaybackEvent target) {
        transition(target, null);
    }

    final String errorMessage(int what) {
        String message;
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                message = "Media server died.";
                break;
            default:
                message = "Unspecified media player error.";
                break;
        }
        return message;
    }

    final synchronized void setState(PlaybackEvent state) {
        this.state = state;
    }

    private void debug(String message) {}

    final void cancelSeek() {
        seekNotifier.signal();
    }

    private boolean prepare() {
        try {
            boolean prepared;
            if (PlayerOp.prepare.canExecute(this)) {
                // State moves to the prepare result only once the blocking prepare returns, so a
                // prepare that throws leaves it unprepared.
                traceBefore();
                player.prepare();
                traceAfter("prepare");
                afterCall(PlayerOp.prepare);
                // Returns true only if the guarded transition actually reached Prepared.
                prepared = state == PlaybackEvent.Prepared;
            } else {
                prepared = false;
            }
            return prepared;
        } catch (Throwable thrown) {
            // Rethrows the original exception unwrapped, including checked ones such as
            // IOException.
            throw sneakyThrow(thrown);
        }
    }

    private void createPlayer() {
        close();
        if (path == null) {
            // MediaPlayer.create returns a player that has already been prepared, so the state is
            // set straight to Prepared without going through transition.
            player = MediaPlayer.create(DisplayHolder.getActivity(), resourceId);
            state = PlaybackEvent.Prepared;
        } else {
            player = new MediaPlayer();
            afterCall(PlayerOp.newInstance);
        }
    }

    private static void traceBefore() {}

    final boolean reset() {
        if (PlayerOp.reset.canExecute(this)) {
            player.reset();
            // Reapplies the stream type and listeners to the player after its reset.
            configurePlayer();
            afterCall(PlayerOp.reset);
        }
        // Also true when the reset was not allowed but the state was already Idle.
        return state == PlaybackEvent.Idle;
    }

    private void configurePlayer() {
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(listener);
        player.setOnSeekCompleteListener(listener);
        player.setOnErrorListener(listener);
    }

    private boolean isPlaying() {
        // Reports false whenever the current state does not permit the query, which lets the wait
        // loop in stop end.
        return PlayerOp.isPlaying.canExecute(this) ? player.isPlaying() : false;
    }

    private boolean setDataSource(String file) {
        try {
            if (PlayerOp.setDataSource.canExecute(this)) {
                traceBefore();
                // Index above zero requires a scheme before the separator; anything else is opened
                // as a local file.
                if (file.indexOf("://") > 0) {
                    // A network address is handed to the player as it stands.
                    player.setDataSource(file);
                } else {
                    FileInputStream stream = new FileInputStream(file);
                    try {
                        // The stream is closed in finally once its descriptor has been handed
                        // over, so a failing setDataSource still closes it.
                        player.setDataSource(stream.getFD());
                    } finally {
                        stream.close();
                    }
                }
                traceAfter("setDataSource");
                afterCall(PlayerOp.setDataSource);
            }
            return state == PlaybackEvent.Initialized;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void traceAfter(String call) {}

    private void setLooping(boolean looping) {
        if (PlayerOp.setLooping.canExecute(this)) {
            // When the state does not allow it, the looping request is dropped without notice.
            player.setLooping(looping);
        }
    }

    @Override
    public boolean stop() {
        boolean stopped = false;
        if (PlayerOp.stop.canExecute(this)) {
            traceBefore();
            player.stop();
            traceAfter("stop");
            traceBefore();
            // Busy-waits, yielding the thread, until the player no longer reports playing.
            while (isPlaying()) {
                debug("isPlaying()=true, waiting until mediaPlayer stops...");
                Thread.yield();
            }
            traceAfter("until isPlaying becomes false");
            afterCall(PlayerOp.stop);
            // True whenever stop was permitted, even if the state did not change, for example from
            // PlaybackCompleted.
            stopped = true;
        }
        return stopped;
    }

    @Override
    public int getStatus() {
        return state.getStatus();
    }

    @Override
    public void close() {
        if (player != null && PlayerOp.release.canExecute(this)) {
            traceBefore();
            player.release();
            traceAfter("release");
            player = null;
            afterCall(PlayerOp.release);
        }
    }

    @Override
    public boolean play(boolean looping) {
        if (playedBefore) {
            // Releases the previous player through close and builds a new one, then attaches the
            // listeners again.
            createPlayer();
            configurePlayer();
        }
        setDataSource(path);
        setLooping(looping);
        prepare();
        boolean playing;
        if (PlayerOp.start.canExecute(this)) {
            traceBefore();
            player.start();
            traceAfter("start");
            afterCall(PlayerOp.start);
            // False if start was not permitted or the state did not reach Started.
            playing = state == PlaybackEvent.Started;
        } else {
            playing = false;
        }
        playedBefore = true;
        return playing;
    }

    @Override
    public String toString() {
        return "state: " + state + ", toString:" + player;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call sites, so the erased cast lets any
        // Throwable pass; the declared return type only lets callers write throw before the call.
        throw (T) thrown;
    }
}
