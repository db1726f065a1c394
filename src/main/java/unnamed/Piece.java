package unnamed;

/**
 * A game piece that moves along a PathWalker, identified by the walker slot number held in handle.
 */
public class Piece 
{
	public  PathWalker board;
	public  static Game2 gameState;
	public  int mode;
	public  float fade;
	public  float speed;
	public  int strength;
	public  int type;
	public  int state;
	public int targetId;
	public int handle; 
	public boolean flagged;
	public boolean selected;

	public Piece()
	{
		// gameState is static and must be set before any Piece is built, because the walker
		// receives it at construction.
		board = new PathWalker(gameState);
		fade = speed = 0.0f; 
		mode = state = type = 0;
		strength = 2;
		handle = targetId = -1;
		flagged = selected = false; 
	}

	/**
	 * Returns null when either index is out of range. Otherwise the result is the position of
	 * toIndex shifted by the size difference between the two nodes.
	 */
	public Point computeOffset(int fromIndex, int toIndex)
	{
		Point offset = null;

		if (!board.isOutOfRange(fromIndex) && !board.isOutOfRange(toIndex))
		{
			int fromStart = board.getStart(fromIndex);
			int toCurrent = board.getCurrent(toIndex);
			
			// The size correction below is applied to this returned point.
			offset = board.getPosition(toIndex);
			
			Rect2 fromNode = board.getNode(fromIndex, fromStart);
			Rect2 toNode = board.getNode(toIndex, toCurrent);

			int dx = fromNode.width - toNode.width;
			int dy = fromNode.height - toNode.height;

			// The x shift applies only in mode 0; y is always shifted.
			if (mode == 0)
				offset.x -= dx;
			offset.y = (offset.y - dy);
		}

		return offset;
	}

	public void placeAt(int x, int y)
	{
		Point position = new Point();
		position.set(x, y);
		// handle must already be a valid walker slot; the initial value of -1 is set before any
		// activate call.
		board.setOffsetPoint(handle, position);
	}

	public void setBoardEnabled(boolean enabled)
	{
		board.setActive(enabled);
	}

	public void activate(int state, int nodeIndex, Point position)
	{
		this.state  = state;
		this.handle = nodeIndex; 

		board.restartWalker(handle, 0, position.x, position.y); 
		// Mode 1 uses walker flag 2 and every other mode uses flag 1.
		if (mode == 1)
			board.setWalkerFlags(handle, (byte) 2);
		else
			board.setWalkerFlags(handle, (byte) 1);
	}

	public void refreshHandle()
	{
		if (selected)
			board.paintAt(handle);
	}

	public void setTargetId(int targetId)
	{
		this.targetId = targetId;
	}

	public void setMode(int mode)
	{
		if (mode >= 0)
			this.mode = mode;
	}

	public void setSelected (boolean selected)
	{
	    this.selected = selected;
	}
	
	public int getBoardIndex()
	{
		return board.getCurrent(handle);
	}
	
	public int getHandle()
	{
	    return handle;
	}
	public Point getPosition()
	{
	    return board.getPosition(handle);
	}
	
	public boolean isOnBoard()
	{
	    return board.isFinished(handle);
	}
	public boolean isOnTarget()
	{
	    return board.getCurrent(handle) == targetId;
	}
	public boolean isBoardActive()
	{
	    return board.isActive();
	}
	
	public int getMode()
	{
	    return mode;
	}

	public void activateAt(int state, int nodeIndex, int x, int y)
	{
		Point position = new Point();
		position.x = x; 
		position.y = y; 

		activate(state, nodeIndex, position); 
	}

	public int getState()
	{
		return state;
	}

	public int getStrength()
	{
		return strength;
	}

	public int getType()
	{
		return type;
	}

	public boolean isLoaded()
	{
		return board.isLoaded();
	}

	public void release()
	{
		board.clearImages();
	}

	public void setState(int state)
	{
		if (state >= 0)
			this.state = state;
	}

	public void setStrength(int strength)
	{
		// Values outside 0..2 are ignored without any error, and the old strength is kept.
		if (strength >= 0 && strength <= 2)
			this.strength = strength;
	}

	public void setType(int type)
	{
		if (type >= 0)
			this.type = type;
	}
}
