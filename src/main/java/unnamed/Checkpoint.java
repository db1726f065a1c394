/*
 * Keeps one delivery's plan in objects created once by the constructor. copyFrom and reset work on
 * those objects in place and never reassign the references.
 */
package unnamed;

/**
 * The plan of a delivery (launch, swing, start point, release frame) that can be copied with copyFrom.
 */
public class Checkpoint 
{
	final CricketMatch game;
    public Delivery launch;
    public ShotParams swing;
    public Vector2 startPos;
    public float timestamp;
    public int releaseFrame;
    public int bowlerType;

    public Checkpoint(CricketMatch game)
    {
    	this.game      = game;
        startPos       = new Vector2(); 
        launch         = new Delivery(game);
        swing          = new ShotParams();
        // reset can run only after the three objects exist, because it calls reset on each of
        // them.
        reset();
    }

    public void copyFrom (Checkpoint src)
    {
    	startPos.copy(src.startPos);
        launch.copyFrom(src.launch);
        
        swing.copyFrom(src.swing);
        
        timestamp = src.timestamp;
        releaseFrame = src.releaseFrame;
        bowlerType = src.bowlerType;
    }

    public void reset()
    {
    	startPos.reset();
    	
        launch.reset();
        swing.reset();
        // The value -1 in timestamp, releaseFrame and bowlerType marks a plan that has not been
        // set yet.
        timestamp = -1.0F;
        releaseFrame = bowlerType = -1;
    }
}
