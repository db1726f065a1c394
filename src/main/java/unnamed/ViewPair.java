package unnamed;

/**
 * Holds two walkers from one loaded resource. Walker B shares A's data through replaceFrom, so A
 * must load first.
 */
public class ViewPair
{
	final CricketMatch owner;

	public int indexA;
	public int indexB;
	public Rect2 boundsA;
	public Rect2 boundsB;
	public Point offsetA;
	public Point offsetB;
	public PathWalker frameA;
	public PathWalker frameB;
	public boolean hit;
	public boolean active;

	public ViewPair(CricketMatch GOWN)
	{
		owner = GOWN;
		frameA = new PathWalker(GOWN.game);
		frameB = new PathWalker(GOWN.game);
		offsetA = new Point();
		offsetB = new Point();
		boundsA = new Rect2();
		boundsB = new Rect2();
		frameA.loadAt(15360, 15361);
		frameB.replaceFrom(frameA);
		reset();
	}

	/**
	 * Only type 0 does anything. Each walker is moved by the viewport scroll on every frame.
	 */
	public void update(int type, long time)
	{
		switch (type)
		{
			case 0:
			{
				frameA.advance(time, indexA);
				frameB.advance(time, indexB);
				Point offset = frameA.getPosition(indexA);
				offset.translate(owner.viewport.scroll);
				frameA.setOffsetPoint(indexA, offset);
				offset = frameB.getPosition(indexB);
				offset.translate(owner.viewport.scroll);
				frameB.setOffsetPoint(indexB, offset);
			}
		}
	}

	public void stop(int type)
	{
		switch (type)
		{
			case 0:
			{
				frameA.paintAt(indexA);
				frameB.paintAt(indexB);
			}
		}
	}

	/**
	 * Reports walker A only; walker B is not checked.
	 */
	public boolean isRunning()
	{
		return frameA.isFinished(indexA);
	}

	/**
	 * Only boundsA is tested against the rectangle, and hit holds the last result.
	 */
	public boolean checkBounds(Rect2 bounds)
	{
		hit = Game2.intersects(boundsA, bounds);
		return hit;
	}

	/**
	 * boundsA and boundsB are screen rectangles the size of the first frame of nodes 0 and 1. The
	 * walkers start at the matching world position.
	 */
	public void reset()
	{
		hit = false;
		active = false;
		offsetA.set(Game2.layout.offsetAX, Game2.layout.offsetAY);
		offsetB.set(Game2.layout.offsetBX, Game2.layout.offsetBY);
		indexA = 0;
		indexB = 1;
		if (frameA.isLoaded())
		{
			Rect2 frame = frameA.getNode(0, 0);
			boundsA.set(owner.viewport.screenOrigin.x + offsetA.x, owner.viewport.screenOrigin.y + offsetA.y, frame.width, frame.height);
			frameA.startWalker(0, 0, owner.viewport.worldOrigin.x + offsetA.x, owner.viewport.worldOrigin.y + offsetA.y, (byte)8);
		}
		if (frameB.isLoaded())
		{
			Rect2 frame = frameB.getNode(1, 0);
			boundsB.set(owner.viewport.screenOrigin.x + offsetB.x, owner.viewport.screenOrigin.y + offsetB.y, frame.width, frame.height);
			frameB.startWalker(1, 0, owner.viewport.worldOrigin.x + offsetB.x, owner.viewport.worldOrigin.y + offsetB.y, (byte)8);
		}
	}
}
