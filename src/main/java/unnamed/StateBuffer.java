package unnamed;

/**
 * One player of a team (FontData.loadSlot): name, role flags and batting, bowling and fielding
 * skill indexes taken from the flags; reset() clears them.
 */
public class StateBuffer {
    public byte[] name;
    public int flags;
    public int battingSkill;
    public int bowlingSkill;
    public int fieldingSkill;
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
        if (this.name != null) {
            this.name = null;
        }

        this.flags = 0;
        this.battingSkill = 0;
        this.bowlingSkill = 0;
        this.fieldingSkill = 0;
    }
}
