/*
 * Stores a piece's start point and animation. place sets them without playing, run plays the
 * chosen animation from the start point, and update replays it from the current position whenever
 * it finishes, so it loops.
 */
package unnamed;

/**
 * A batsman running between the creases from start. The state and handle fields here carry the
 * walker ids passed in.
 */
class DragTracker extends Piece
{
	public static float ballTime = 0;
	public static int runs = 0;
	public static boolean runOut = false;
	public static int speed = 25;
	public float width = 12.0f;
	public float height = 20.0f;
	public boolean moved = false;
	public float runTime = 0.0f;
	public float waited = 0.0f;
	Vector2 start;
	Vector2 position;

	public DragTracker(Engine gameState)
	{
		// Assigned through the class name, so each new instance replaces the shared static
		// gameState.
		DragTracker.gameState = gameState;
		start = new Vector2();
		position = new Vector2();
	}

	public void run(int newState, int animation)
	{
		moved = true;
		state = newState;
		handle = animation;
		playAt(state, handle, (int)start.x, (int)start.y);
		runTime = 0;
		waited = 0;
	}

	public void place(float x, float y, int newState, int animation)
	{
		start.x = x;
		start.y = y;
		position.x = x;
		position.y = y;
		runTime = 0;
		moved = false;
		state = newState;
		handle = animation;
		selected = true;
	}

	public void update(float delta, long time)
	{
		anim.advance(time, handle);
		if (anim.isFinished(handle))
			playAt(state, handle, getPosition().x, getPosition().y);
	}
}
