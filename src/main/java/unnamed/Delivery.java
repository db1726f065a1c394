package unnamed;

/**
 * The launch of a ball: speed, elevation and azimuth (degrees). computeShotLaunch fills it for a
 * shot; a Checkpoint keeps one for the bowled ball.
 */
public class Delivery
{
	/**
	 * The match this delivery belongs to; it is fixed at construction.
	 */
	final CricketMatch game;
	public float velocity;
	public float elevation;
	public float azimuth;

	public Delivery(CricketMatch game)
	{
		this.game = game;
		reset();
	}

	public void set(float velocity, float elevation, float azimuth)
	{
		this.velocity = velocity;
		this.elevation = elevation;
		this.azimuth = azimuth;
	}

	public void copyFrom(Delivery src)
	{
		set(src.velocity, src.elevation, src.azimuth);
	}

	public void reset()
	{
		// All three are zero. The constructor calls this, so a new Delivery starts at zero.
		velocity = elevation = azimuth = 0.0F;
	}
}
