package unnamed;

/**
 * A bowler's marks: the run-up and release points, and the release frame and its height (-1 until set).
 */
public class BowlerMarks 
{ 
	final CricketMatch game; 
	public Point primary; 
	public Point secondary; 
	public int primaryId; 
	public int secondaryId; 

	public BowlerMarks(CricketMatch game)
	{
		this.game = game; 
		this.primary = new Point(); 
		this.secondary = new Point();
		reset(); 
	}

	public void reset()
	{
		primary.reset();
		secondary.reset();
		primaryId = secondaryId = -1; 
	}
}
