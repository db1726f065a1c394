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
	public Rectangle bounds;
	public Rectangle boundsB;
	public Point position;
	public Point offset;
	public PathWalker frameA;
	public PathWalker frameB;
	public boolean struck;
	public boolean active;

	public ViewPair(CricketMatch GOWN)
	{
		owner = GOWN;
		frameA = new PathWalker(GOWN.game);
		frameB = new PathWalker(GOWN.game);
		position = new Point();
		offset = new Point();
		bounds = new Rectangle();
		boundsB = new Rectangle();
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
				offset.add(owner.viewport.delta);
				frameA.setOffsetPoint(indexA, offset);
				offset = frameB.getPosition(indexB);
				offset.add(owner.viewport.delta);
				frameB.setOffsetPoint(indexB, offset);
			}
		}
	}

	public void draw(int type)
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
	public boolean isSettled()
	{
		return frameA.isFinished(indexA);
	}

	/**
	 * Only bounds is tested against the rectangle, and struck holds the last result.
	 */
	public boolean hits(Rectangle bounds)
	{
		struck = Game2.intersects(this.bounds, bounds);
		return struck;
	}

	/**
	 * bounds and boundsB are screen rectangles the size of the first frame of nodes 0 and 1. The
	 * walkers start at the matching world position.
	 */
	public void reset()
	{
		struck = false;
		active = false;
		position.set(Game2.layout.offsetAX, Game2.layout.offsetAY);
		offset.set(Game2.layout.offsetBX, Game2.layout.offsetBY);
		indexA = 0;
		indexB = 1;
		if (frameA.isLoaded())
		{
			Rectangle frame = frameA.getNode(0, 0);
			bounds.set(owner.viewport.origin.x + position.x, owner.viewport.origin.y + position.y, frame.width, frame.height);
			frameA.startWalker(0, 0, owner.viewport.speed.x + position.x, owner.viewport.speed.y + position.y, (byte)8);
		}
		if (frameB.isLoaded())
		{
			Rectangle frame = frameB.getNode(1, 0);
			boundsB.set(owner.viewport.origin.x + offset.x, owner.viewport.origin.y + offset.y, frame.width, frame.height);
			frameB.startWalker(1, 0, owner.viewport.speed.x + offset.x, owner.viewport.speed.y + offset.y, (byte)8);
		}
	}
}
