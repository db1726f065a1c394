package unnamed;

/**
 * Tracks a drag from startPos. The state and walkerIndex fields here carry the walker ids passed
 * in.
 */
class DragTracker extends Piece
{
	public static float dragSpeed = 0;
	public static int dragCount = 0;
	public static boolean dragging = false;
	public static int dragLimit = 25;
	public float minDistance = 12.0f;
	public float maxDistance = 20.0f;
	public boolean moved = false;
	public float elapsed = 0.0f;
	public float travel = 0.0f;
	Vector2 startPos;
	Vector2 currentPos;

	public DragTracker(Game2 game2)
	{
		gameState = game2;
		startPos = new Vector2();
		currentPos = new Vector2();
	}

	/**
	 * Moves the walker to the recorded start point and restarts the timers.
	 */
	public void beginDrag(int id, int length)
	{
		moved = true;
		state = id;
		handle = length;
		playAt(state, handle, (int)startPos.x, (int)startPos.y);
		elapsed = 0;
		travel = 0;
	}

	public void setStart(float x, float y, int strength, int length)
	{
		startPos.x = x;
		startPos.y = y;
		currentPos.x = x;
		currentPos.y = y;
		elapsed = 0;
		moved = false;
		state = strength;
		handle = length;
		selected = true;
	}

	/**
	 * When the walker finishes, the sprite is placed at its current location.
	 */
	public void updateDrag(float delta, long time)
	{
		anim.advance(time, handle);
		if (anim.isFinished(handle))
			playAt(state, handle, getPosition().x, getPosition().y);
	}
}
