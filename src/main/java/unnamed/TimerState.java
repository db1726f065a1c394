package unnamed;

public class TimerState
{	
	TimerState()
	{
		reset();
	}


	
	/**
	 * All counters go to zero but mode starts at 1.
	 */
	void reset()
	{
		timestamp = 0;
		counter = 0;
		ticks = 0;
		lastValue = 0;
		repeatCount = 0;
		flags = 0;
		mode = 1;
	}
	

	
	long timestamp;
	int counter;
	int ticks;
	int lastValue;
	
	int repeatCount;
	int flags;
	byte mode;
}
