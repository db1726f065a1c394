/*
 * Four-corner polygon stored as a closed ring of five points, where the fifth repeats the first so
 * edge loops can read points[i+1]. center is the crossing of the two diagonals, recomputed by set
 * and expand. translate and setPivot shift center along with the points; scale leaves it
 * unchanged.
 */
package unnamed;

public class Quad {
	public Vector2 points[];
	public Vector2 center;
	
	public Quad() {
		points = new Vector2[5];
		for (int i = 0; i < 5; ++i) {
			points[i] = new Vector2();
		}
		center = new Vector2();

		reset();		
	}
	
	/**
	 * Positive when c lies counter-clockwise of the direction a to b; for example, a=(0,0),
	 * b=(1,0), c=(0,1) gives 1.
	 */
	public float cross(Vector2 a, Vector2 b, Vector2 c) {
	    return (b.x - a.x) * (c.y - a.y) - (c.x - a.x) * (b.y - a.y);
	}

	public void set(Vector2 a, Vector2 b, Vector2 c, Vector2 d) {
		reset();
		
		points[0].copy(a);
		points[1].copy(b);
		points[2].copy(c);
		points[3].copy(d);
		points[4].copy(a);
		
		center = computeCenter();
	}
	
	public void copy(Quad left) {
		for (int i = 4; i >= 0; --i) {
			points[i].copy(left.points[i]);
		}
		center.copy(left.center);
	}
	
	public Vector2 computeCenter() {
		Segment d1 = new Segment();
		Segment d2 = new Segment();
		
		d1.setPoints(points[0], points[2]);
		d2.setPoints(points[1], points[3]);
		// If the diagonals do not cross within their ends, the center comes back as (-1, -1).
		return Segment.intersectionOnFirst(d1, d2);
	}
	
	public void translate(Vector2 delta) {
		for (int i = 4; i >= 0; --i) {
			points[i].add(delta);
		}
		center.add(delta);	
	}

	public void setPivot(Vector2 pivot) {
		for (int i = 4; i >= 0; --i) {
			points[i].sub(pivot);
		}
		center.sub(pivot);
	}

	public void scale(Vector2 scale) {
		for (int i = 4; i >= 0; --i) {
			points[i].mul(scale);
		}
	}
	
	// Winding number test
	public boolean contains(Vector2 point) {
		int wn = 0;
		// Each upward edge crossing with the point on its left adds one, and each downward
		// crossing with the point on its right subtracts one. A nonzero total means inside,
		// whatever the corner order.
		for (int i = 0; i < 4; ++i) {
			if (points[i].y <= point.y) {
				if (points[i+1].y > point.y) {
					if (cross(points[i], points[i+1], point) > 0f) {
						++wn;
					}
				}
			} else {
				if (points[i+1].y <= point.y) {
					if (cross(points[i], points[i+1], point) < 0f) {
						--wn;
					}
				}				
			}
		}

		return wn != 0;
	}
	
	public void expand(float coef) {
		// coef is a percentage: 10 moves each corner 10% further from center, and a negative value
		// pulls the corners inward.
		float delta = coef * 0.01f;
		Vector2 diff = new Vector2();
		for (int i = 3; i >=0; --i) {
			diff.copy(points[i]);
			diff.sub(center);
			diff.x *= delta;
			diff.y *= delta;
			points[i].add(diff);
		}
		// Only corners 0 to 3 were moved, so the closing point is copied again.
		points[4].copy(points[0]);
		center = computeCenter();
	}
	
	public void reset() {
		for (int i = 4; i >= 0; --i) {
			points[i].reset();
		}
		center.reset();
	}
}
