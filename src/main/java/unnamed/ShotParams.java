package unnamed;

public class ShotParams {
	public float offsetX;
	public float swingForce;
	public float scaleY;
	public float timeStep;	
	
	private boolean marked;
	
	public ShotParams() {
		reset();
	}
	
	/**
	 * Angle 2 and any unlisted value give no offset; bowler type 1 uses wider offsets, 35 instead of
	 * 25.
	 */
	public static float getAngleOffset(int angle, int bowlerType) {
		float offset = 0;
		if (bowlerType == 1) {
			switch (angle) {
			case 0: offset = 35.0f; break;
			case 1: offset = 20.0f; break;
			case 3: offset = -20.0f; break;
			case 4: offset = -35.0f; break;
			}
		} else {
			switch (angle) {
			case 0: offset = 25.0f; break;
			case 1: offset = 10.0f; break;
			case 3: offset = -10.0f; break;
			case 4: offset = -25.0f; break;
			}
		}
		return offset;
	}
	
	public static float getScale(int angle, int bowlerType) {
		float result = 0f;
		if (bowlerType == 1) {
			result = 3f + 0.2f * angle; 
		} else {
			result = 3f + 0.35f * angle; 
		}
		// Capped at 9; for example, angle 4 for bowler type 0 gives 3 + 0.35 * 4 = 4.4.
		return (result > 9f) ? 9f : result;
	}

	public static float computeSpeed(Rectangle area, int amount, int bowlerType) {
		// Example: amount 50 over area.y + area.height = 100 gives coef 0.5, so bowler type 1 yields 25 +
		// 17.5 = 42.5, capped at 85.
		float coef = (float) amount / (float) (area.y + area.height);
		float result = 25f + coef * ((bowlerType == 1) ? 35f : 30f);
		return (result > 85f) ? 85f : result;
	}
	
	// sqrt(2000 / sin(2 * fi)), fi being the launch angle in degrees
	static float computeDuration(float fi) {
		return FloatMath.sqrt(2000f / FloatMath.sinDegrees(2f * fi));
	}
	
	public void setMarked(boolean value) {
		marked = value;
	}

	public void copyFrom(ShotParams left) {
		offsetX = left.offsetX; 
		swingForce = left.swingForce; 
		scaleY = left.scaleY; 
		timeStep = left.timeStep;
		marked = left.marked;
	}
	
	public boolean getMarked() {
		return marked;
	}
	
	public void reset() {
		offsetX = swingForce = scaleY = timeStep = 0f;
		marked = false;
	}

	/**
	 * Arguments come as scaleY before swingForce, and marked is left unchanged.
	 */
	public void set(float offsetX, float scaleY, float swingForce, float timeStep) {
		this.offsetX = offsetX;
		this.swingForce = swingForce;
		this.scaleY = scaleY;
		this.timeStep = timeStep;
	}
	
}
