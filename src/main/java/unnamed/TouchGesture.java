/*
 * Drives one animation slot through state 0, which keeps fired clear, and states 1 and 2, which
 * set fired once the animation finishes. init sets type and strength and starts playback, and
 * reset returns the slot to state 0.
 */
package unnamed;

class TouchGesture extends Piece
{
	boolean fired;

	public TouchGesture(Engine game2)
	{
		gameState = game2;
		reset();
	}

	public void update(float delta, long time, Point position)
	{
		elapsed += delta;
		anim.advance(time, handle);
		Point touch = anim.getPosition(handle);
		// Each update adds the passed position to the slot's current position and stores the sum
		// as its offset.
		touch.add(position);
		anim.setOffsetPoint(handle, touch);
		switch (state)
		{
			case 0:
				fired = false;
				break;
			case 1:
			case 2:
				if (anim.isFinished(handle))
				{
					fired = true;
					break;
				}
				break;
		}
	}

	public void init(int type, Point position, int delay, int length, int id)
	{
		setStrength(id);
		setType(type);
		play(delay, length, position);
	}

	@Override
	public boolean checkAnimationDone()
	{
		return anim.isFinished(handle);
	}

	public void reset()
	{
		targetFrame = -1;
		fired = false;
		flagged = false;
		selected = true;
		state = 0;
		elapsed = 0;
		speed = 0;
		handle = 0;
		if (anim.isLoaded())
		{
			anim.startWalker(handle, 0, 0, 0, (byte)1);
			if (facing == 1)
				anim.setWalkerFlags(handle, (byte)2);
		}
	}
}
