/*
 * Holds a Level's save bookkeeping: a byte buffer and counters. reset empties the buffer, sets the
 * three last values to -1 and sets cursor and flags to 0.
 */
package unnamed;

public class SaveSnapshot 
{ 
	final Level owner; 
	public int pendingCount;
    public int lastA;
    public int lastB;
    public int lastC;
    public int cursor;
    public int flags; 
    public byte[] buffer;

	public SaveSnapshot(Level level)
	{
		owner = level;
		buffer = null;
		reset();
	}

	public void reset()
	{
		if (buffer != null)
			buffer = null;
		
		pendingCount = 0;
		lastA = lastB = lastC = -1; 
		cursor = flags = 0; 
	}
}
