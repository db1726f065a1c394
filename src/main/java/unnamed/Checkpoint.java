package unnamed;

/**
 * A saved snapshot of delivery, shot and cursor state that can be restored with copyFrom.
 */
public class Checkpoint 
{
	final CricketMatch game;
    public Delivery counters;
    public ShotParams scores;
    public Vector2 cursorState;
    public float timestamp;
    public int targetId;
    public int stage;

    public Checkpoint(CricketMatch game)
    {
    	this.game      = game;
        cursorState    = new Vector2(); 
        counters       = new Delivery(game);
        scores         = new ShotParams();
        reset();
    }

    public void copyFrom (Checkpoint src)
    {
    	cursorState.copy(src.cursorState);
        counters.copyFrom(src.counters);
        
        scores.copyFrom(src.scores);
        
        timestamp = src.timestamp;
        targetId = src.targetId;
        stage = src.stage;
    }

    public void reset()
    {
    	cursorState.reset();
    	
        counters.reset();
        scores.reset();
        // A timestamp of -1 and ids of -1 mark the checkpoint as empty.
        timestamp = -1.0F;
        targetId = stage = -1;
    }
}
