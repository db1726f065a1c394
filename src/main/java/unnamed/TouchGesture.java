package unnamed;

/**
 * A sprite whose walker position follows a given offset, and which reports through fired when its
 * animation ends.
 */
class TouchGesture extends Sprite
{
	boolean fired;

	public TouchGesture(Game2 game2)
	{
		game = game2;
		reset();
	}

	/**
	 * The walker position is moved by the offset point on every frame before the state is checked.
	 * In states 1 and 2, fired turns true once the walker finishes.
	 */
	public void update(float delta, long time, Point position)
	{
		elapsed += delta;
		walker.advance(time, walkerIndex);
		Point touch = walker.getPosition(walkerIndex);
		touch.translate(position);
		walker.setOffsetPoint(walkerIndex, touch);
		switch (state)
		{
			case 0:
				fired = false;
				break;
			case 1:
			case 2:
				if (walker.isFinished(walkerIndex))
				{
					fired = true;
					break;
				}
				break;
		}
	}

	public void start(int type, Point position, int delay, int length, int id)
	{
		setStrength(id);
		setType(type);
		launch(delay, length, position);
	}

	@Override
	public boolean isFinished()
	{
		return walker.isFinished(walkerIndex);
	}

	@Override
	public void reset()
	{
		lastId = -1;
		fired = false;
		expired = false;
		visible = true;
		state = 0;
		elapsed = 0;
		progress = 0;
		walkerIndex = 0;
		if (walker.isLoaded())
		{
			walker.startWalker(walkerIndex, 0, 0, 0, (byte)1);
			if (mode == 1)
				walker.setPlayMode(walkerIndex, (byte)2);
		}
	}
}
