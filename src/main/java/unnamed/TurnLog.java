package unnamed;

/**
 * Per-turn statistics, with slots for batting positions and entries for bowlers. byteSize
 * estimates the serialized size.
 */
public class TurnLog 
{ 
	int byteSize; 
	public int totalPoints; 
	public int totalHits;
	public int totalMisses; 
	public int totalBonus; 
	public int totalFlags; 
	public int pendingMoves; 
	public int slotCount; 
	public int entryCount; 
	public int currentSlot; 
	public int targetSlot; 
	public int currentEntry; 
	public int previousPoints; 

	public ShotState[] slots; 
	public FrameRecord[] entries; 
	public int[] order; 

	public TurnLog()
	{
		slots = null;
		entries = null;
		order = null;
		reset(); 
	}

	public void allocate (int slotCount, int entryCount)
	{
		// Reset after the release leaves the counts at zero with the arrays null, so the loops in
		// reset do nothing here.
		releaseArrays();
		reset(); 

		this.slotCount = slotCount;
		this.entryCount = entryCount;
		slots = new ShotState[slotCount];
		entries = new FrameRecord[entryCount]; 
		order = new int[entryCount]; 

		for (int i = slotCount - 1; i >= 0; i--)
		{
			slots[i] = new ShotState(this); 
			byteSize += slots[i].byteSize; 
		}

		for (int i = entryCount - 1; i >= 0; i--)
		{
			entries[i] = new FrameRecord(this); 
			byteSize += entries[i].byteSize; 
			order[i] = i; 
			// Each order value counts as 4 bytes toward byteSize.
			byteSize += 4; 
		}
	}

	/**
	 * The copy gets new ShotState and FrameRecord objects; copyFrom on each object fills in the
	 * values. byteSize is not copied.
	 */
	public void copyFrom (TurnLog src)
	{
		slots = new ShotState[src.slotCount]; 
		entries = new FrameRecord[src.entryCount]; 
		order = new int[src.entryCount]; 

		for (int i = src.slotCount - 1; i >= 0; i--)
		{
			slots[i] = new ShotState(this); 
			slots[i].copyFrom(src.slots[i]); 
		}

		for (int i = src.entryCount - 1; i >= 0; i--)
		{
			entries[i] = new FrameRecord(this); 
			entries[i].copyFrom(src.entries[i]); 
			order[i] = src.order[i]; 
		}

		totalPoints = src.totalPoints; 
		totalHits = src.totalHits; 
		totalMisses = src.totalMisses; 
		totalBonus = src.totalBonus; 
		totalFlags = src.totalFlags; 
		pendingMoves = src.pendingMoves; 
		slotCount = src.slotCount; 
		entryCount = src.entryCount; 
		currentSlot = src.currentSlot; 
		targetSlot = src.targetSlot; 
		currentEntry = src.currentEntry; 
		previousPoints = src.previousPoints; 
	}

	public void copyTo(TurnLog other)
	{
		other.releaseArrays();
		other.reset();

		other.slots = new ShotState[slotCount];
		other.entries = new FrameRecord[entryCount];
		other.order = new int[entryCount];

		for (int i = slotCount - 1; i >= 0; i--)
		{
			// The new records are given this log as their owner, not the other log.
			other.slots[i] = new ShotState(this);
			other.slots[i].copyFrom(slots[i]);
		}

		for (int i = entryCount - 1; i >= 0; i--)
		{
			other.entries[i] = new FrameRecord(this);
			other.entries[i].copyFrom(entries[i]);
			other.order[i] = order[i];
		}

		other.totalPoints = totalPoints;
		other.totalHits = totalHits;
		other.totalMisses = totalMisses;
		other.totalBonus = totalBonus;
		other.totalFlags = totalFlags;
		other.pendingMoves = pendingMoves;
		other.slotCount = slotCount;
		other.entryCount = entryCount;
		other.currentSlot = currentSlot;
		other.targetSlot = targetSlot;
		other.currentEntry = currentEntry;
		other.previousPoints = previousPoints;
	}

	public void releaseArrays()
	{
		if (slots != null)
		{
			int length = slots.length;

			for (int i = 0; i < length; ++i)
			{
				if (slots[i] != null)
				{
					slots[i] = null;
				}
			}

			slots = null;
		}

		if (entries != null)
		{
			int length = entries.length;

			for (int i = 0; i < length; ++i)
			{
				if (entries[i] != null)
				{
					entries[i] = null;
				}
			}

			entries = null;
		}

		if (order != null)
		{
			order = null;
		}
	}

	public void reset()
	{
		byteSize = totalPoints = totalHits = totalMisses = totalBonus = totalFlags = pendingMoves = slotCount = entryCount 
				= currentSlot = targetSlot = currentEntry = previousPoints = 0; 

		// Twelve int fields at 4 bytes each make up a base of 48 bytes.
		byteSize += (4 * 12); 

		if (slots != null)
		{
			// Records that are allocated are reset and keep their counts; after a release the
			// counts stay at zero, and allocate sets them.
			slotCount = slots.length;
			for (int i = 0; i < slotCount; i++)
			{
				slots[i].reset(); 
				byteSize += slots[i].byteSize; 
			} 
		}

		if (entries != null)
		{
			entryCount = entries.length;
			for (int i = 0; i < entryCount; i++)
			{
				entries[i].reset(); 
				byteSize += entries[i].byteSize; 
			}
		}

		if (order != null)
		{
			for (int i = entryCount - 1; i >= 0; i--)
			{
				order[i] = i; 
				byteSize += 4; 
			}
		}
	} 
}
