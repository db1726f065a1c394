package unnamed;

public class TimerState
{	
	TimerState()
	{
		reset();
	}


	
	/**
	 * All fields go to zero but mode starts at 1.
	 */
	void reset()
	{
		clock = 0;
		startFrame = 0;
		frame = 0;
		previousFrame = 0;
		x = 0;
		y = 0;
		mode = 1;
	}
	

	
	long clock;
	int startFrame;
	int frame;
	int previousFrame;
	
	int x;
	int y;
	byte mode;
}
