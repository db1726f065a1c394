/*
 * Reads and writes the game slot in storage record 2, which is one shared byte buffer with a start
 * offset per slot. save and load both pick an offset from the mode and Engine.subMode and aim
 * GameCanvas's static cursor at it. slotState then serialises itself and, outside mode 0, the
 * TrackState header and nine ints per step follow. getSize and reset add up the byte sizes that
 * the slot and the track report.
 */
package unnamed;

public class SaveManager {
    final SettingsManager owner;
    int version;
    public byte[] buffer;
    int[] offsets;
    int bufferSize;
    int size;
    SaveState slotState;
    TrackState progress;

    public SaveManager(SettingsManager owner) {
        this.owner = owner;
        this.version = 2;
        this.buffer = null;
        // offsets[0] is the mode 0 slot; offsets[1] to offsets[3] are the three subModes of mode
        // 1. For example, subMode 1 starts at 2014.
        this.offsets = new int[]{2, 870, 2014, 3158, 4302};
        // Used only when record 2 cannot be loaded; the highest offset, 4302, leaves 698 bytes
        // before this size.
        this.bufferSize = 5000;
        this.size = 0;
        this.slotState = new SaveState(owner);
        this.progress = new TrackState();
        this.reset();
    }

    void save(int mode) {
        // writeOffset and outputBuffer are static on GameCanvas, so save must set both before
        // writing, and no other write may run in between.
        GameCanvas.writeOffset = 0;
        // The buffer is loaded once and kept, so a save rewrites only its own slot's bytes and
        // leaves the other slots as they were stored.
        if (this.buffer == null) {
            this.buffer = this.owner.storage.loadData(2);
            if (this.buffer == null) {
                this.buffer = new byte[this.bufferSize];
            }
        }

        // Mode 0 uses offsets[0]. Mode 1 maps Engine.subMode in reverse (0 to offsets[3], 2 to
        // offsets[1]). Any other mode or subMode leaves the write at offset 0.
        switch (mode) {
            case 0:
                GameCanvas.writeOffset = this.offsets[0];
                break;
            case 1:
                switch (Engine.subMode) {
                    case 0:
                        GameCanvas.writeOffset = this.offsets[3];
                        break;
                    case 1:
                        GameCanvas.writeOffset = this.offsets[2];
                        break;
                    case 2:
                        GameCanvas.writeOffset = this.offsets[1];
                }
                break;
            default:
        }

        GameCanvas.outputBuffer = this.buffer;
        this.slotState.save();
        // Mode 0 slots hold only slotState; other modes add type, count, depth and index, then
        // step data when steps exist and count is positive.
        if (mode != 0) {
            GameCanvas.writeInt(this.progress.type);
            GameCanvas.writeInt(this.progress.count);
            GameCanvas.writeInt(this.progress.depth);
            GameCanvas.writeInt(this.progress.index);
            if (this.progress.steps != null && this.progress.count > 0) {
                // The loop covers the whole steps array, not count entries, and goes from last to
                // first; load reads in the same order.
                for (int i = this.progress.steps.length - 1; i >= 0; --i) {
                    GameCanvas.writeInt(this.progress.steps[i].result);
                    GameCanvas.writeInt(this.progress.steps[i].left);
                    GameCanvas.writeInt(this.progress.steps[i].right);
                    GameCanvas.writeInt(this.progress.steps[i].teamA);
                    GameCanvas.writeInt(this.progress.steps[i].teamB);
                    GameCanvas.writeInt(this.progress.steps[i].bottom);
                    GameCanvas.writeInt(this.progress.steps[i].pitch);
                    GameCanvas.writeInt(this.progress.steps[i].anchorX);
                    GameCanvas.writeInt(this.progress.steps[i].anchorY);
                }
            }
        }

        // The full buffer, other slots included, is written back as record 2.
        this.owner.storage.saveData(2, GameCanvas.outputBuffer);
    }

    /**
     * If record 2 is absent the buffer stays null and nothing is read. Offsets are chosen the same
     * way as in save and must stay in step with it.
     */
    void load(int mode) {
        GameCanvas.readOffset = 0;
        if (this.buffer == null) {
            this.buffer = this.owner.storage.loadData(2);
        }

        GameCanvas.inputBuffer = this.buffer;
        switch (mode) {
            case 0:
                GameCanvas.readOffset = this.offsets[0];
                break;
            case 1:
                switch (Engine.subMode) {
                    case 0:
                        GameCanvas.readOffset = this.offsets[3];
                        break;
                    case 1:
                        GameCanvas.readOffset = this.offsets[2];
                        break;
                    case 2:
                        GameCanvas.readOffset = this.offsets[1];
                }
        }

        if (GameCanvas.inputBuffer != null) {
            this.size = 0;
            this.slotState.read();
            if (mode != 0) {
                // The step loop reads steps.length entries, so after setType the steps array must
                // be as long as it was at save time, or every later read lands on the wrong bytes.
                this.progress.clearSteps();
                this.progress.reset();
                this.progress.type = GameCanvas.readInt();
                this.progress.setType(this.progress.type);
                this.progress.count = GameCanvas.readInt();
                this.progress.depth = GameCanvas.readInt();
                this.progress.index = GameCanvas.readInt();
                // This matches the condition in save: with no steps or a non-positive count, no
                // step data follows the header.
                if (this.progress.steps == null || this.progress.count <= 0) {
                    return;
                }

                for (int i = this.progress.steps.length - 1; i >= 0; --i) {
                    this.progress.steps[i].result = GameCanvas.readInt();
                    this.progress.steps[i].left = GameCanvas.readInt();
                    this.progress.steps[i].right = GameCanvas.readInt();
                    this.progress.steps[i].teamA = GameCanvas.readInt();
                    this.progress.steps[i].teamB = GameCanvas.readInt();
                    this.progress.steps[i].bottom = GameCanvas.readInt();
                    this.progress.steps[i].pitch = GameCanvas.readInt();
                    this.progress.steps[i].anchorX = GameCanvas.readInt();
                    this.progress.steps[i].anchorY = GameCanvas.readInt();
                }
            }
        }

    }

    /**
     * The track size is counted only when Engine.gameMode is neither 0 nor -1.
     */
    public int getSize() {
        this.size = 0;
        this.size += this.slotState.getSize();
        if (Engine.gameMode != 0) {
            if (Engine.gameMode != -1) {
                this.size += this.progress.size;
            }
        }

        return this.size;
    }

    /**
     * Unlike getSize, reset counts the track size whatever the mode.
     */
    void reset() {
        this.size = 0;
        if (this.slotState != null) {
            this.slotState.reset();
            this.size += this.slotState.getSize();
        }

        if (this.progress != null) {
            this.progress.reset();
            this.size += this.progress.size;
        }

    }
}
