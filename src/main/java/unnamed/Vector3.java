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

	public void copy(Vector3 v)
	{
		x = v.x; 
		y = v.y; 
		depth = v.depth; 
	}

	/**
	 * Each component is rounded half away from zero, so 2.5
	 * becomes 3 and -2.5 becomes -3.
	 */
	public void snap()
	{
		x = FloatMath.round(x); 
		y = FloatMath.round(y); 
		depth = FloatMath.round(depth);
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
