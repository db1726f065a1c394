/*
 * Loads two team slots from a resource table held by the engine, decoding each cell of the form
 * name$number into a name and a flag word. loadSlot reads column 0 as the slot name and columns 1
 * to 16 as sixteen players, takes three skill levels from each player's flags with findFlagIndex,
 * and turns their sums into percentage ratings.
 */
package unnamed;

public class FontData
{
    final Engine source;
    public Slot[] slots;

    public FontData(Engine game)
    {
        source = game;
        slots = new Slot[2];
        // Both slots must exist before reset runs, since reset calls reset on each of them.
        for (int i = 1; i >= 0; i--)
        {
            slots[i] = new Slot(this);
        }
        reset();
    }

    /**
     * Copies the bytes before the first '$', or the whole array if there is none; for Smith$2048
     * the result is Smith. Null or empty input gives null.
     */
    public byte[] prefixBeforeDollar(byte[] s)
    {
        if (s == null || s.length == 0)
        { return null; }
        int len = s.length;
        byte[] tmp = new byte[len];
        int count = len;
        for (int idx = 0; idx < len; idx++)
        {
            if (s[idx] == (byte) '$')
            {
                tmp[idx] = '$';
                count = idx;
                break;
            }
            tmp[idx] = s[idx];
        }
        byte[] res = new byte[count];
        for (int idx = 0; idx < tmp.length; idx++)
        {
            if (tmp[idx] == (byte) '$')
            { break; }
            res[idx] = tmp[idx];
        }

        return res;
    }

    public int parseDollarNumber(byte[] s)
    {
        // Builds a decimal number from the bytes after the first '$' up to the next '$' or the
        // end, so Smith$2048 gives 2048 and input with no '$' gives 0.
        if (s == null || s.length == 0)
        { return 0; }
        int len = s.length;
        boolean hasFirst = false;
        int val = 0;
        int i = 0;
        while (i < len)
        {
            if (s[i] == (byte) '$')
            {
                if (hasFirst)
                    return val;
                else
                    hasFirst = true;
            }
            if (hasFirst && s[i] != (byte) '$')
            {
                val = (val * 10) + (s[i] - 0x30);
            }
            i++;
        }

        return val;
    }

    public void loadSlot(int slot, int team)
    {
        // An out-of-range slot, a team of -1 or no loaded resources make the call return at once,
        // leaving the slot's previous contents.
        if ((slot < 0) || (slot > 1) || (team == -1) || (source.resources == null))
        { return; }
        slots[slot].reset();
        slots[slot].name = prefixBeforeDollar((byte[]) source.resources.getCell(team, 0));
        slots[slot].namesLength = 0;
        int iStart = 0;
        int count = 15;

        // Runs 16 times, filling players 0 to 15 from table columns 1 to 16; column 0 holds the
        // slot name.
        while (0 <= count)
        {
            slots[slot].players[(15 - count)].name = prefixBeforeDollar((byte[]) source.resources.getCell(team, (iStart + 1)));
            slots[slot].namesLength += slots[slot].players[(15 - count)].name.length;
            slots[slot].players[(15 - count)].flags = parseDollarNumber((byte[]) source.resources.getCell(team, (iStart + 1)));
            slots[slot].players[(15 - count)].battingSkill = findFlagIndex(slots[slot].players[(15 - count)].flags, 0);
            slots[slot].players[(15 - count)].bowlingSkill = findFlagIndex(slots[slot].players[(15 - count)].flags, 1);
            slots[slot].players[(15 - count)].fieldingSkill = findFlagIndex(slots[slot].players[(15 - count)].flags, 2);
            slots[slot].battingRating += slots[slot].players[(15 - count)].battingSkill;
            slots[slot].bowlingRating += slots[slot].players[(15 - count)].bowlingSkill;
            slots[slot].fieldingRating += slots[slot].players[(15 - count)].fieldingSkill;
            count--;
            iStart++;
        }

        // Each skill sum over 16 players is scaled against 32, the total when every player has
        // index 2; sums of 0, 16 and 32 give ratings of 100, 50 and 0.
        slots[slot].battingRating = 100 - ((slots[slot].battingRating * 100) / 32);
        slots[slot].bowlingRating = 100 - ((slots[slot].bowlingRating * 100) / 32);
        slots[slot].fieldingRating = 100 - ((slots[slot].fieldingRating * 100) / 32);
    }

    // Returns which of three consecutive bits, starting at the group selected by which, is set; -1 if none.
    public int findFlagIndex(int bits, int which)
    {
        int mask = 0;
        // The groups start at bits 11, 14 and 17; a which outside 0 to 2 leaves mask 0, which
        // matches at once and returns 0.
        switch (which)
        {
            case 0:
                mask = 2048;
                break;
            case 1:
                mask = 16384;
                break;
            case 2:
                mask = 131072;
                break;
        }
        int result = -1;
        for (int i = 0; i < 3; i++)
        {
            // The lowest set bit in the group wins; flags 4096 with which 0 miss 2048, match 4096
            // and return 1.
            if ((bits & mask) == mask)
            {
                result = i;
                break;
            }
            mask <<= 1;
        }
        return result;
    }

    public void reset()
    {
        for (int i = 1; i >= 0; i--)
        { slots[i].reset(); }
    }
}
