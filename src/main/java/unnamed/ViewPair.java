/*
 * Pairs two PathWalker animations, node 0 in walkerA and node 1 in walkerB, which share data
 * loaded once into walkerA. update and draw act only for type 0: update moves both walkers by the
 * viewport delta and draw paints them. isSettled checks walkerA alone.
 */
package unnamed;

public class ViewPair
{
	final CricketMatch owner;

	public int indexA;
	public int indexB;
	public Rectangle bounds;
	public Rectangle boundsB;
	public Point position;
	public Point positionB;
	public PathWalker walkerA;
	public PathWalker walkerB;
	public boolean struck;
	public boolean active;

	public ViewPair(CricketMatch match)
	{
		owner = match;
		walkerA = new PathWalker(match.game);
		walkerB = new PathWalker(match.game);
		position = new Point();
		positionB = new Point();
		bounds = new Rectangle();
		boundsB = new Rectangle();
		// walkerA must be loaded before replaceFrom, since walkerB takes its data from it. reset
		// runs last so that both walkers exist when it starts them.
		walkerA.loadAt(15360, 15361);
		walkerB.replaceFrom(walkerA);
		reset();
	}

	public void update(int type, long time)
	{
		switch (type)
		{
			case 0:
			{
				walkerA.advance(time, indexA);
				walkerB.advance(time, indexB);
				// Each walker's position is read, shifted by owner.viewport.delta and written back
				// as its offset, once per call.
				Point point = walkerA.getPosition(indexA);
				point.add(owner.viewport.delta);
				walkerA.setOffsetPoint(indexA, point);
				point = walkerB.getPosition(indexB);
				point.add(owner.viewport.delta);
				walkerB.setOffsetPoint(indexB, point);
			}
		}
	}

	public void draw(int type)
	{
		switch (type)
		{
			case 0:
			{
				walkerA.paintAt(indexA);
				walkerB.paintAt(indexB);
			}
		}
	}

	public boolean isSettled()
	{
		// walkerB may still be running when this returns true.
		return walkerA.isFinished(indexA);
	}

	/**
	 * Only bounds is tested against the rectangle, and struck holds the last result.
	 */
	public boolean hits(Rectangle rect)
	{
		struck = Engine.intersects(this.bounds, rect);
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
		position.set(Engine.layout.offsetAX, Engine.layout.offsetAY);
		positionB.set(Engine.layout.offsetBX, Engine.layout.offsetBY);
		indexA = 0;
		indexB = 1;
		// A walker that failed to load keeps its previous bounds and is not started.
		if (walkerA.isLoaded())
		{
			Rectangle frame = walkerA.getNode(0, 0);
			bounds.set(owner.viewport.origin.x + position.x, owner.viewport.origin.y + position.y, frame.width, frame.height);
			walkerA.startWalker(0, 0, owner.viewport.speed.x + position.x, owner.viewport.speed.y + position.y, (byte)8);
		}
		if (walkerB.isLoaded())
		{
			Rectangle frame = walkerB.getNode(1, 0);
			boundsB.set(owner.viewport.origin.x + positionB.x, owner.viewport.origin.y + positionB.y, frame.width, frame.height);
			walkerB.startWalker(1, 0, owner.viewport.speed.x + positionB.x, owner.viewport.speed.y + positionB.y, (byte)8);
		}
	}
}
