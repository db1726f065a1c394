package unnamed;

/**
 * A bowler's marks: the run-up and release points, and the release frame and its height (-1 until set).
 */
public class PointerPair 
{ 
	final CricketMatch game; 
	public Point runUp; 
	public Point release; 
	public int releaseHeight; 
	public int releaseFrame; 

	public PointerPair(CricketMatch game)
	{
		this.game = game; 
		this.runUp = new Point(); 
		this.release = new Point();
		reset(); 
	}

	public void reset()
	{
		runUp.reset();
		release.reset();
		releaseHeight = releaseFrame = -1; 
	}
}
