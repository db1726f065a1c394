package unnamed;

/**
 * Tracks two pointers and their ids; an id of -1 means that pointer is not down.
 */
public class PointerPair 
{ 
	final CricketMatch game; 
	public Point primary; 
	public Point secondary; 
	public int primaryId; 
	public int secondaryId; 

	public PointerPair(CricketMatch game)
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
