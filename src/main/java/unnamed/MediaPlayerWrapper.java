package unnamed;

import android.media.MediaPlayer;

import java.io.FileInputStream;

public class MediaPlayerWrapper implements Sound {
    MediaPlayer player;
    private boolean started;
    PlayerState state = PlayerState.Idle;
    PlayerTask seekTask = new PlayerCommand(this, "seekTo");
    final SoundManager owner;
    private final String name;
    private final String path;
    private final int resourceId;
    private final boolean isMidi;
    private final PlayerListener listener;

    public MediaPlayerWrapper(SoundManager owner, String name, int resourceId) {
        this(owner, name, null, resourceId);
    }

    public MediaPlayerWrapper(SoundManager owner, String name, String path) {
        this(owner, name, path, 0);
    }

    private MediaPlayerWrapper(SoundManager owner, String name, String path, int resourceId) {
        Platform.register(this);
        this.owner = owner;
        this.name = name;
        this.path = path;
        this.resourceId = resourceId;
        // Any name containing "mid" in any case counts as MIDI, so names like "middle" match too.
        isMidi = name.toLowerCase().contains("mid");
        listener = new PlayerListener(this);
        createPlayer();
        configurePlayer();
    }

    // Moves to the target state only if the current state permits it
    private synchronized void transition(PlayerState target, PlayerCall call) {
        // Error may only be left through reset, and stop from PlaybackCompleted never changes
        // state; any target must also list the current state in allowedFrom.
        if (state != target && (state != PlayerState.Error || call == PlayerCall.reset)
                && (state != PlayerState.PlaybackCompleted || call != PlayerCall.stop)
                && target.allowedFrom.contains(state)) {
            setState(target);
        }
    }

    private void afterCall(PlayerCall call) {
        transition(call.resultState, call);
    }

    final void requestState(PlayerState target) {
        transition(target, null);
    }

    final String errorMessage(int what) {
        String message;
        switch (what) {
            case 100:
                message = "Media server died.";
                break;
            default:
                message = "Unspecified media player error.";
                break;
        }
        return message;
    }

    final synchronized void setState(PlayerState state) {
        PlayerState previous = this.state;
        this.state = state;
    }

    private void debug(String message) {}

    final void performSeek() {
        seekTask.execute();
    }

    private boolean prepare() {
        try {
            boolean prepared;
            if (PlayerCall.prepare.isValidIn(this)) {
                // State moves to the prepare result before the blocking prepare, so on return it
                // already reads Prepared when the transition was allowed.
                afterCall(PlayerCall.prepare);
                traceBefore();
                player.prepare();
                traceAfter("prepare");
                prepared = state == PlayerState.Prepared;
            } else {
                prepared = false;
            }
            return prepared;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void createPlayer() {
        // Releases the previous player first, so a replay starts on a fresh instance.
        close();
        if (path == null) {
            // Resource players are created already prepared, so state is set directly instead of
            // going through the transition rules.
            player = MediaPlayer.create(Platform.getContext(), resourceId);
            state = PlayerState.Prepared;
        } else {
            player = new MediaPlayer();
            // File players start in whatever state newInstance leads to and still need a data
            // source and prepare.
            afterCall(PlayerCall.newInstance);
        }
    }

    private static void traceBefore() {}

    final boolean reset() {
        if (PlayerCall.reset.isValidIn(this)) {
            player.reset();
            // reset clears the listeners and stream type on the native player, so they are applied
            // again.
            configurePlayer();
            afterCall(PlayerCall.reset);
        }
        return state == PlayerState.Idle;
    }

    private void configurePlayer() {
        player.setAudioStreamType(3);
        player.setOnCompletionListener(listener);
        player.setOnSeekCompleteListener(listener);
        player.setOnErrorListener(listener);
    }

    private boolean isPlaying() {
        return PlayerCall.isPlaying.isValidIn(this) ? player.isPlaying() : false;
    }

    private boolean setDataSource(String file) {
        try {
            if (PlayerCall.setDataSource.isValidIn(this)) {
                traceBefore();
                // Passing a descriptor needs the stream open only during setDataSource; the
                // finally closes it even if that call throws.
                FileInputStream stream = new FileInputStream(file);
                try {
                    player.setDataSource(stream.getFD());
                } finally {
                    stream.close();
                }
                traceAfter("setDataSource");
                afterCall(PlayerCall.setDataSource);
            }
            // Returns true only when the player ended up Initialized, whether or not this call
            // moved it there.
            return state == PlayerState.Initialized;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void traceAfter(String call) {}

    private void setLooping(boolean looping) {
        if (PlayerCall.setLooping.isValidIn(this)) {
            player.setLooping(looping);
        }
    }

    @Override
    public boolean stop() {
        boolean stopped = false;
        if (PlayerCall.stop.isValidIn(this)) {
            traceBefore();
            player.stop();
            traceAfter("stop");
            traceBefore();
            // Busy-waits until isPlaying reports false before recording the stopped state.
            while (isPlaying()) {
                debug("isPlaying()=true, waiting until mediaPlayer stops...");
                Thread.yield();
            }
            traceAfter("until isPlaying becomes false");
            afterCall(PlayerCall.stop);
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
        if (player != null && PlayerCall.release.isValidIn(this)) {
            traceBefore();
            player.release();
            traceAfter("release");
            player = null;
            afterCall(PlayerCall.release);
        }
    }

    @Override
    public boolean play(boolean looping) {
        // Every play after the first rebuilds the player, since a used one cannot restart from the
        // beginning here.
        if (started) {
            createPlayer();
        }
        setDataSource(path);
        setLooping(looping);
        prepare();
        boolean playing;
        if (PlayerCall.start.isValidIn(this)) {
            traceBefore();
            player.start();
            traceAfter("start");
            afterCall(PlayerCall.start);
            playing = state == PlayerState.Started;
        } else {
            playing = false;
        }
        // Set even when start was refused, so the next play still rebuilds the player.
        started = true;
        return playing;
    }

    @Override
    public String toString() {
        return "state: " + state + ", toString:" + player;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so any Throwable leaves unchanged; the declared return value is
        // never produced.
        throw (T) thrown;
    }
}
