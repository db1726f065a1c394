package unnamed;

/**
 * A three-float vector whose third component is named depth.
 */
public class Vector3 
{
	public float x; 
	public float y; 
	public float depth; 

	public Vector3()
	{
		reset();
	}

	public void copyFrom(Vector3 v)
	{
		x = v.x; 
		y = v.y; 
		depth = v.depth; 
	}

	/**
	 * Despite the name, this does not clamp: each component is rounded half away from zero, so 2.5
	 * becomes 3 and -2.5 becomes -3.
	 */
	public void clampValues()
	{
		x = FloatMath.roundHalfAway(x); 
		y = FloatMath.roundHalfAway(y); 
		depth = FloatMath.roundHalfAway(depth);
	}

	public void add(Vector3 v)
	{
		x += v.x; 
		y += v.y; 
		depth += v.depth; 
	}

	public void subtract(Vector3 v)
	{
		x -= v.x; 
		y -= v.y; 
		depth -= v.depth; 
	}

	public void reset()
	{
		x = y = depth = 0.0f; 
	}
}
