/*
 * Wraps one PathWalker, with handle choosing which walker entry the piece drives. play or playAt
 * records the state and handle, restarts that entry and sets its flags. Most queries then read the
 * walker through the same handle. draw paints only while the piece is visible. The setters quietly
 * ignore values outside their allowed ranges.
 */
package unnamed;

public class Piece 
{
	public  PathWalker anim;
	public  static Engine gameState;
	public  int facing;
	public  float elapsed;
	public  float speed;
	public  int strength;
	public  int type;
	public  int state;
	public int targetFrame;
	public int handle; 
	public boolean flagged;
	public boolean selected;

	public Piece()
	{
		// gameState is static and read here, so it must be assigned before the first Piece is
		// built; otherwise the walker is given null.
		anim = new PathWalker(gameState);
		elapsed = speed = 0.0f; 
		facing = state = type = 0;
		strength = 2;
		// handle stays -1 until play gives it a node index.
		handle = targetFrame = -1;
		flagged = selected = false; 
	}

	/**
	 * Returns null when either index is out of range. Otherwise it takes the to-walker's position
	 * and shifts it by the size difference between the from-walker's start node and the
	 * to-walker's current node. For example, widths 40 and 30 with heights 50 and 60 give dx 10
	 * and dy -10, so y grows by 10 and, when facing is 0, x drops by 10.
	 */
	public Point getAnchor(int fromIndex, int toIndex)
	{
		Point offset = null;

		if (!anim.isOutOfRange(fromIndex) && !anim.isOutOfRange(toIndex))
		{
			int fromStart = anim.getStart(fromIndex);
			int toCurrent = anim.getCurrent(toIndex);
			
			offset = anim.getPosition(toIndex);
			
			Rectangle fromNode = anim.getNode(fromIndex, fromStart);
			Rectangle toNode = anim.getNode(toIndex, toCurrent);

			int dx = fromNode.width - toNode.width;
			int dy = fromNode.height - toNode.height;

			// The x shift applies only when facing 0; y is always shifted.
			if (facing == 0)
				offset.x -= dx;
			offset.y = (offset.y - dy);
		}

		return offset;
	}

	public void moveTo(int x, int y)
	{
		Point position = new Point();
		position.set(x, y);
		anim.setOffsetPoint(handle, position);
	}

	public void setActive(boolean enabled)
	{
		anim.setActive(enabled);
	}

	public void play(int state, int nodeIndex, Point position)
	{
		this.state  = state;
		// handle is set before the walker calls below because they all address the walker through
		// it.
		this.handle = nodeIndex; 

		anim.restartWalker(handle, 0, position.x, position.y); 
		// Facing 1 uses walker flag 2 and every other facing uses flag 1.
		if (facing == 1)
			anim.setWalkerFlags(handle, (byte) 2);
		else
			anim.setWalkerFlags(handle, (byte) 1);
	}

	public void draw()
	{
		if (selected)
			anim.paintAt(handle);
	}

	public void setTargetFrame(int targetFrame)
	{
		this.targetFrame = targetFrame;
	}

	public void setFacing(int facing)
	{
		// A negative facing is ignored and the previous value is kept.
		if (facing >= 0)
			this.facing = facing;
	}

	public void setVisible (boolean selected)
	{
	    this.selected = selected;
	}
	
	public int getFrame()
	{
		return anim.getCurrent(handle);
	}
	
	public int getAnimation()
	{
	    return handle;
	}
	public Point getPosition()
	{
	    return anim.getPosition(handle);
	}
	
	public boolean checkAnimationDone()
	{
	    return anim.isFinished(handle);
	}
	public boolean checkLastFrame()
	{
	    // This is true only once the current frame equals the value given to setTargetFrame;
	    // targetFrame starts at -1.
	    return anim.getCurrent(handle) == targetFrame;
	}
	public boolean isReady()
	{
	    return anim.isActive();
	}
	
	public int getFacing()
	{
	    return facing;
	}

	public void playAt(int state, int nodeIndex, int x, int y)
	{
		Point position = new Point();
		position.x = x; 
		position.y = y; 

		play(state, nodeIndex, position); 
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
		return anim.isLoaded();
	}

	public void release()
	{
		anim.clearImages();
	}

	public void setState(int state)
	{
		if (state >= 0)
			this.state = state;
	}

	public void setStrength(int strength)
	{
		// Only strengths 0, 1 and 2 are accepted; any other value leaves the current one in place.
		if (strength >= 0 && strength <= 2)
			this.strength = strength;
	}

	public void setType(int type)
	{
		if (type >= 0)
			this.type = type;
	}
}
