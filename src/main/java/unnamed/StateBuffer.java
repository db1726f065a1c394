package unnamed;

/**
 * Holds the state fields for one owner; reset() clears them.
 */
public class StateBuffer {
    public byte[] data;
    public int flags;
    public int cursor;
    public int count;
    public int size;
    final FontData owner;

    public StateBuffer(FontData owner) {
        this.owner = owner;
        this.reset();
    }

    /**
     * True only when every bit of flag is set, so a flag of 0 always matches.
     */
    public boolean hasFlag(int flag) {
        return (this.flags & flag) == flag;
    }

    public void reset() {
        if (this.data != null) {
            this.data = null;
        }

        this.flags = 0;
        this.cursor = 0;
        this.count = 0;
        this.size = 0;
    }
}
