/*
 * Line segment between two points, plus static helpers for where two segments cross. intersection
 * returns the parametric positions along each segment. The other two helpers accept only crossings
 * within both segments, with a 0.005 tolerance at the ends.
 */
package unnamed;

public class Segment {
	public Vector2 start;
	public Vector2 end;
	
	public Segment() {
		start = new Vector2();
		end = new Vector2();
		reset();
	}
	
	// Returns the parameters of the crossing point along s1 (x) and s2 (y), or (-1, -1) for parallel segments
	public static Vector2 intersection(Segment s1, Segment s2) {
		Vector2 result = new Vector2();
		result.set(-1f, -1f);
	
	    // A zero denominator means the segments are parallel or collinear; result stays (-1, -1),
	    // which falls outside the accepted range.
	    float denominator = ((s2.end.y - s2.start.y)*(s1.end.x - s1.start.x) - (s2.end.x - s2.start.x)*(s1.end.y - s1.start.y));
	    
	    if (denominator != 0f) {
	        // ua is the fraction along s1 and ub the fraction along s2. For example, s1
	        // (0,0)-(2,0) and s2 (1,-1)-(1,1) give a denominator of 4 and ua = ub = 0.5.
	        float ua = ((s2.end.x - s2.start.x)*(s1.start.y - s2.start.y) - (s2.end.y - s2.start.y)*(s1.start.x - s2.start.x))/denominator;
	        float ub = ((s1.end.x - s1.start.x)*(s1.start.y - s2.start.y) - (s1.end.y - s1.start.y)*(s1.start.x - s2.start.x))/denominator;
	        result.x = ua;
	        result.y = ub;
	    }
	    
		return result;
	}

	public static boolean intersects(Segment s1, Segment s2) {
		Vector2 result = new Vector2();
		result.set(-1f, -1f);
		
		result = intersection(s1, s2);
		
		// The range [-0.005, 1.005] lets a crossing at an endpoint count despite float rounding.
		return (result.x >= -0.005f && result.x <= 1.005f && result.y >= -0.005f && result.y <= 1.005f);
	}
	
	public static Vector2 intersectionOnFirst(Segment s1, Segment s2) {
		Vector2 result = new Vector2();
		Vector2 params = new Vector2();
		result.set(-1f, -1f);
		
	    params = intersection(s1, s2);
	    if (params.x >= -0.005f && params.x <= 1.005f && params.y >= -0.005f && params.y <= 1.005f) {
	    	// The point is built from s1 and ua alone; the example above gives (1, 0). Rejected
	    	// crossings return (-1, -1).
	    	result.x = s1.start.x + params.x * (s1.end.x - s1.start.x);
	    	result.y = s1.start.y + params.x * (s1.end.y - s1.start.y);
	    }
	    
		return result;		
	}
	
	public void setPoints(Vector2 a, Vector2 b) {
		start.copy(a);
		end.copy(b);
	}

	public void reset() {
		start.reset();
		end.reset();				
	}

	public void set(float x, float y, float x2, float y2) {
		start.set(x, y);
		end.set(x2, y2);	
	}
}
