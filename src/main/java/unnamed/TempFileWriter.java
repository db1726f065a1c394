/*
 * Wraps a MediaPlayerWrapper as a player built from a resource id or a file path and passes
 * lifecycle calls on to it. doStart plays, looping when the stored loop count is -1. doStop stops
 * the stream. releaseResources closes the stream unless the player is CLOSED, then deletes the
 * file when deleteOnClose is set.
 */
package unnamed;

import java.io.File;

public class TempFileWriter extends AbstractPlayer {
    private final String filePath;
    private final boolean deleteOnClose;
    private final StatefulResource stream;

    protected TempFileWriter(int resourceId, String type, int uid) {
        super(type, uid);
        // With no file here, deleteOnClose is false and releaseResources never deletes anything.
        this.filePath = null;
        this.deleteOnClose = false;
        this.stream = new MediaPlayerWrapper(this, type, resourceId);
    }

    protected TempFileWriter(String filePath, String type, int uid, boolean deleteOnClose) {
        super(type, uid);
        this.filePath = filePath;
        this.deleteOnClose = deleteOnClose;
        this.stream = new MediaPlayerWrapper(this, type, filePath);
    }

    @Override
    protected void releaseResources() {
        boolean closed = false;
        // A CLOSED player has released its stream already, so nothing is closed then.
        if (this.getState() != CLOSED) {
            this.stream.close();
            closed = true;
        }

        if (closed && this.deleteOnClose) {
            (new File(this.filePath)).delete();
        }

    }

    @Override
    protected void deallocate() {
    }

    @Override
    protected void doStart() {
        if (this.getState() != STARTED) {
            // A loop count of -1 stored by setLoopCount is passed as true.
            this.stream.play(this.loopCount == -1);
        }
    }

    @Override
    protected void doStop() {
        this.stream.stop();
    }

    @Override
    public void setLoopCount(int loopCount) {
        this.checkLoopCount(loopCount);
        // Stored for doStart, which reads it.
        this.loopCount = loopCount;
    }

    @Override
    public long setMediaTime(long time) {
        // Only checks the time; the stream is not moved and the requested time is returned. A
        // failed check is printed and 0 is returned.
        try {
            this.checkMediaTime(time);
            return time;
        } catch (Throwable e) {
            e.printStackTrace();
            return 0L;
        }
    }

    @Override
    public int getState() {
        // Reports UNREALIZED while no stream exists.
        return this.stream != null ? this.stream.getStatus() : UNREALIZED;
    }
}
