package unnamed;

/**
 * The ball in flight: a point on the ground (x, y, in screen pixels) with a height above it. It
 * flies under gravity, bounces (each bounce divides the rise by the bounce factor and slows it on
 * the ground), then rolls to a stop. On screen the ball is drawn raised by its height above its
 * shadow. Angles are degrees: elevation above the ground, azimuth on the ground from the x axis
 * with y pointing up the screen (as screenBearing measures them).
 * Time runs in units of 1/TIME_SCALE seconds: update takes seconds, the times read here are units.
 */
public class Trajectory
{
	/** Gravity in pixels per time unit squared. */
	public static final float GRAVITY = 10.0F;
	/** Time units per second. A delivery then takes 0.7-1.1 s from the hand to the stumps, by its length: the
	 *  span of the strokes' timings (0.2-0.96 s from a stroke's start to contact, CricketMatch.setupShotData). */
	public static final float TIME_SCALE = 5.0F;
	/** A bounce that rises slower than this ends in rolling. */
	static final float MIN_RISE = 3.0F;
	/** Share of ground speed kept at each bounce, and the slowing while rolling (px/unit^2). */
	static final float BOUNCE_FRICTION = 0.8F;
	static final float ROLL_DECELERATION = 2.0F;
	/** The time step of the path predictions. */
	static final float PREDICT_STEP = 0.02F;

	public Rectangle ballRect;
	public Rectangle shadowRect;
	public float velocity, elevation, azimuth;

	float x, y, height;
	float vx, vy, vz;
	float currentTime;
	float flightTime;
	int bounceCount;
	/**
	 * Divides the rise at each bounce; reset sets 2, so each bounce rises at half the speed, a
	 * quarter of the height.
	 */
	float bounce;
	boolean rolling, stopped;
	boolean active, tracking, inPlay, visible;
	boolean swingEnabled, swingActive;
	ShotParams swing;
	/**
	 * The state at the bowler's hand, which timeAt replays from.
	 */
	float startX, startY, startHeight, startVx, startVy, startVz, startTime;
	// The aim preview's paths (CursorController) and the shot timer of the play screen
	/** The drawn sizes of the ball and its shadow, their colours, and the pace of update. */
	int ballW = 4, ballH = 4, shadowW = 4, shadowH = 2;
	int ballColor, trailColor, shadowColor;
	float timeStep = 1.0F;

	public Trajectory()
	{
		ballRect = new Rectangle();
		shadowRect = new Rectangle();
		reset();
	}

	public void reset()
	{
		x = y = height = vx = vy = vz = 0.0F;
		velocity = elevation = azimuth = 0.0F;
		currentTime = flightTime = 0.0F;
		bounceCount = 0;
		bounce = 2.0F;
		rolling = stopped = false;
		active = tracking = inPlay = visible = false;
		// Both flags start true, so a delivery swings whenever swing is set.
		swingEnabled = swingActive = true;
		swing = null;
		updateRects();
	}

	/**
	 * Starts a delivery from pos; the ball is then moved on t0 time units along its path, to the
	 * bowler's hand, where the swing begins and the predictions (timeAt) start.
	 */
	public void start(Vector2 pos, float v, float elev, float az, float t0, ShotParams swing)
	{
		// Swing is set only after step(t0), so the stretch before the hand does not swing.
		this.swing = null;
		x = pos.x;
		y = pos.y;
		height = 0.0F;
		flightTime = 0.0F;
		launch(v, elev, az);
		visible = true;
		// t0 is in time units, not seconds.
		step(t0);
		this.swing = swing;
		startX = x; startY = y; startHeight = height;
		startVx = vx; startVy = vy; startVz = vz; startTime = flightTime;
		updateRects();
	}

	/** Sends the ball off again from where it is: the shot. */
	public void launch(float v, float elev, float az)
	{
		velocity = v;
		elevation = elev;
		azimuth = az;
		// vy is negated because y grows down the screen while azimuth is measured with y up:
		// azimuth 90 moves the ball up the screen.
		float ground = v * FloatMath.cosDegrees(elev);
		vx = ground * FloatMath.cosDegrees(az);
		vy = -ground * FloatMath.sinDegrees(az);
		vz = v * FloatMath.sinDegrees(elev);
		// Only a delivery swings: start and aimAtWithSwing set the swing after this.
		swing = null;
		// currentTime counts the current arc; flightTime is kept and only start and aimAt reset
		// it.
		currentTime = 0.0F;
		bounceCount = 0;
		rolling = stopped = false;
	}

	/** Turns the ball off the bat or body; unlike launch it keeps the bounces counted. */
	public void deflect(float v, float elev, float az)
	{
		// launch clears the count, so it is saved and put back.
		int bounces = bounceCount;
		launch(v, elev, az);
		bounceCount = bounces;
	}

	/** A throw or a plotted shot from one point to another at the given speed; launchHeight is the start height. */
	public void aimAt(Vector2 from, Vector2 to, float speed, float launchHeight)
	{
		x = from.x;
		y = from.y;
		float dist = distance2D(from, to);
		// sin(2e) = d g / v^2; out of reach it is thrown at 45 degrees and rolls on.
		float s = dist * GRAVITY / (speed * speed);
		// Example: dist 100, speed 50: s 0.4, asin 23.6, elevation 11.8 degrees, the lower of the
		// two angles. Speed 0 makes s infinite, so 45.
		float elev = s >= 1.0F ? 45.0F : FloatMath.toDegrees((float) Math.asin(s)) / 2.0F;
		launch(speed, elev, screenBearing(from, to));
		// The range formula assumes flat ground; started higher up, the ball carries further than
		// dist.
		height = launchHeight;
		flightTime = 0.0F;
		visible = true;
		updateRects();
	}

	public void aimAtWithSwing(Vector2 from, Vector2 to, float speed, int launchHeight, ShotParams swing)
	{
		aimAt(from, to, speed, launchHeight);
		this.swing = swing;
	}

	/** Moves the ball on by dt seconds. */
	public void update(float dt)
	{
		// Example: dt 0.05 s at timeStep 1 is 0.25 units, about 13 sub-steps.
		step(dt * TIME_SCALE * timeStep);
		updateRects();
	}

	void step(float units)
	{
		// Sub-steps of at most PREDICT_STEP keep live motion on the same path the predictions step
		// through; time left after the stop is dropped.
		while (units > 0.0F && !stopped)
		{
			float dt = units > PREDICT_STEP ? PREDICT_STEP : units;
			units -= dt;
			flightTime += dt;
			currentTime += dt;
			if (rolling)
			{
				// A zero speed gives a negative slower and stops, so the division below never sees
				// 0.
				float speed = FloatMath.sqrt(vx * vx + vy * vy);
				float slower = speed - ROLL_DECELERATION * dt;
				if (slower <= 0.0F)
				{
					vx = vy = 0.0F;
					stopped = true;
					continue;
				}
				vx *= slower / speed;
				vy *= slower / speed;
			}
			else if (swing != null && swingEnabled && swingActive && bounceCount == 0)
			{
				// Swing pushes the ball sideways to its path until it pitches.
				float ground = FloatMath.sqrt(vx * vx + vy * vy);
				if (ground > 0.0F)
				{
					// Adds a push perpendicular to the ground velocity of swingForce * dt / (2 *
					// TIME_SCALE) px per unit; the sign of swingForce picks the side. sideX is
					// taken first so both parts use the old velocity.
					float push = swing.swingForce * dt / TIME_SCALE / ground / 2.0F;
					float sideX = -vy * push;
					vy += vx * push;
					vx += sideX;
				}
			}
			x += vx * dt;
			y += vy * dt;
			if (!rolling)
			{
				// Exact for constant gravity over the sub-step.
				height += vz * dt - GRAVITY * dt * dt / 2.0F;
				vz -= GRAVITY * dt;
				// vz < 0 keeps a ball launched from the ground from bouncing at once.
				if (height <= 0.0F && vz < 0.0F)
				{
					height = 0.0F;
					bounceCount++;
					currentTime = 0.0F;
					// With bounce 2 a landing at 20 rises at 10, then 5, then 2.5, below MIN_RISE,
					// so it rolls from the third bounce; ground speed keeps 0.8 each time.
					vz = -vz / bounce;
					vx *= BOUNCE_FRICTION;
					vy *= BOUNCE_FRICTION;
					if (vz < MIN_RISE)
					{
						vz = 0.0F;
						rolling = true;
					}
				}
			}
		}
	}

	void updateRects()
	{
		// Truncated to whole pixels; the ball is drawn height pixels above its shadow.
		ballRect.set((int) x, (int) (y - height), ballW, ballH);
		shadowRect.set((int) x, (int) y, shadowW, shadowH);
	}

	public void setBox(int ballW, int ballH, int shadowW, int shadowH)
	{
		this.ballW = ballW;
		this.ballH = ballH;
		this.shadowW = shadowW;
		this.shadowH = shadowH;
		updateRects();
	}

	public void setColors(int ball, int trail, int shadow)
	{
		ballColor = ball;
		trailColor = trail;
		shadowColor = shadow;
	}

	/** Update runs the flight this many times as fast. */
	public void setTimeStep(float step)
	{
		timeStep = step;
	}

	/**
	 * Copies only the motion, not the start state, sizes or flags; the swing object is shared.
	 */
	Trajectory copyMotion()
	{
		Trajectory t = new Trajectory();
		t.x = x; t.y = y; t.height = height;
		t.vx = vx; t.vy = vy; t.vz = vz;
		t.currentTime = currentTime;
		t.flightTime = flightTime;
		t.bounceCount = bounceCount;
		t.bounce = bounce;
		t.rolling = rolling;
		t.stopped = stopped;
		t.swing = swing;
		t.swingEnabled = swingEnabled;
		t.swingActive = swingActive;
		return t;
	}

	/** The time (on the flight clock) at which the ground track passes nearest to p; its height goes into heightOut[0]. */
	public float timeAt(Vector2 p, float[] heightOut)
	{
		Trajectory t = copyMotion();
		t.x = startX; t.y = startY; t.height = startHeight;
		t.vx = startVx; t.vy = startVy; t.vz = startVz;
		t.flightTime = startTime;
		t.currentTime = 0.0F;
		t.bounceCount = 0;
		t.rolling = t.stopped = false;
		float best = Float.MAX_VALUE;
		float bestTime = 0.0F;
		float bestHeight = 0.0F;
		// At most 5000 steps, 100 units or 20 s; a longer path gives the nearest point within
		// that.
		for (int i = 0; i < 5000 && !t.stopped; i++)
		{
			float dx = t.x - p.x;
			float dy = t.y - p.y;
			float d = dx * dx + dy * dy;
			if (d < best)
			{
				best = d;
				bestTime = t.flightTime;
				bestHeight = t.height;
			}
			t.step(PREDICT_STEP);
		}
		if (heightOut != null)
			heightOut[0] = bestHeight;
		return bestTime;
	}

	/** Ten points of the path from here to the stop: x, y and the time from the start of this arc. */
	public void samplePath(float[][] out)
	{
		float stop = getStopTime();
		Trajectory t = copyMotion();
		float last = currentTime;
		for (int i = 0; i < out.length; i++)
		{
			// Samples are spread evenly in time, out.length of them, the last at the stop.
			float at = currentTime + (stop - currentTime) * (i + 1) / out.length;
			t.step(at - last);
			last = at;
			out[i][0] = t.x;
			out[i][1] = t.y;
			out[i][2] = at;
		}
	}

	/** When this arc comes down, counted like getCurrentTime from the start of the arc. */
	public float getLandingTime()
	{
		if (rolling)
			return currentTime;
		// Positive root of height + vz t - g t^2 / 2 = 0: vz 10 from the ground lands after 2
		// units. Swing is not counted.
		float a = vz * vz + 2.0F * GRAVITY * height;
		return currentTime + (vz + FloatMath.sqrt(a)) / GRAVITY;
	}

	/** Where this arc comes down; a swinging ball is followed there, as its path curves. */
	public Vector2 getLandingPoint()
	{
		Trajectory t = copyMotion();
		// Stops at the next bounce or at rolling, capped at 20000 steps (400 units).
		for (int i = 0; i < 20000 && t.bounceCount == bounceCount && !t.rolling; i++)
			t.step(PREDICT_STEP);
		return new Vector2(t.x, t.y);
	}

	/** When the ball comes to rest, counted from the start of this arc. */
	public float getStopTime()
	{
		Trajectory t = copyMotion();
		// Accurate to one step: the stop can fall partway through the last one.
		float time = currentTime;
		for (int i = 0; i < 20000 && !t.stopped; i++)
		{
			t.step(PREDICT_STEP);
			time += PREDICT_STEP;
		}
		return time;
	}

	public Vector2 getEndPoint()
	{
		Trajectory t = copyMotion();
		for (int i = 0; i < 20000 && !t.stopped; i++)
			t.step(PREDICT_STEP);
		return new Vector2(t.x, t.y);
	}

	public Vector2 getPosition()
	{
		return new Vector2(x, y - height);
	}

	public Vector2 getGroundPosition()
	{
		return new Vector2(x, y);
	}

	public float getSpeed()
	{
		return FloatMath.sqrt(vx * vx + vy * vy + vz * vz);
	}

	public float getCurrentTime()
	{
		return currentTime;
	}

	public float getFlightTime()
	{
		return flightTime;
	}

	public float getTimeScale()
	{
		return TIME_SCALE;
	}

	public int getBounceCount()
	{
		return bounceCount;
	}

	public boolean isRolling()
	{
		return rolling;
	}

	public boolean hasLanded()
	{
		return bounceCount > 0 || rolling;
	}

	public void setBounce(float bounce)
	{
		this.bounce = bounce;
	}

	public void setFlightTime(float time)
	{
		flightTime = time;
	}

	public void setSwingEnabled(boolean on)
	{
		swingEnabled = on;
	}

	public void setSwingActive(boolean on)
	{
		swingActive = on;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public boolean isActive()
	{
		return active;
	}

	public void setTracking(boolean tracking)
	{
		this.tracking = tracking;
	}

	public void setInPlay(boolean inPlay)
	{
		this.inPlay = inPlay;
	}

	public boolean isVisible()
	{
		return visible;
	}

	/** A ground point as a state: the same x and y at height 0 (the caller sets the height). */
	public static Vector3 toState3D(Vector2 p)
	{
		Vector3 v = new Vector3();
		v.x = p.x;
		v.y = p.y;
		return v;
	}

	/** Where a state is seen: its height raises it up the screen. */
	public static Vector2 toScreen(Vector3 v)
	{
		// depth is the height above the ground.
		return new Vector2(v.x, v.y - v.depth);
	}

	public static float distance3D(Vector3 a, Vector3 b)
	{
		float dx = b.x - a.x, dy = b.y - a.y, dz = b.depth - a.depth;
		return FloatMath.sqrt(dx * dx + dy * dy + dz * dz);
	}

	public static float distance2D(Vector2 a, Vector2 b)
	{
		float dx = b.x - a.x, dy = b.y - a.y;
		return FloatMath.sqrt(dx * dx + dy * dy);
	}

	public static float bearing(Vector3 from, Vector3 to)
	{
		return angle(to.x - from.x, from.y - to.y);
	}

	/** Degrees 0-360 from the x axis, y up the screen. */
	public static float screenBearing(Vector2 from, Vector2 to)
	{
		return angle(to.x - from.x, from.y - to.y);
	}

	static float angle(float dx, float dy)
	{
		float a;
		// A zero dx would divide by zero; dx and dy both 0 give 90.
		if (dx == 0.0F)
			a = dy >= 0.0F ? 90.0F : 270.0F;
		else
		{
			a = FloatMath.toDegrees(FloatMath.atan(dy / dx));
			if (dx < 0.0F)
				a += 180.0F;
		}
		// Example: dx -1, dy -1 gives 45 + 180 = 225; dx 1, dy -1 gives -45, so 315.
		return a < 0.0F ? a + 360.0F : a;
	}

	/** The launch speed that carries a ball dist pixels on flat ground at this elevation. */
	public static float launchSpeed(float dist, float elevation)
	{
		// Elevation must lie strictly between 0 and 90, or sin is 0 and the speed is infinite.
		// Example: dist 100 at 45 needs about 31.6.
		return FloatMath.sqrt(dist * GRAVITY / FloatMath.sinDegrees(2.0F * elevation));
	}

	/** The top of the arc above the launch point. */
	public static float arcHeight(float v, float elevation)
	{
		float rise = v * FloatMath.sinDegrees(elevation);
		// Example: 31.6 at 45 rises at 22.4, a top 25 px up.
		return rise * rise / (2.0F * GRAVITY);
	}

	/** The time to cover dist over the ground at this launch. */
	public static float groundTime(float dist, float v, float elevation, float azimuth)
	{
		// Holds for the first arc only; bounces and rolling slow the ball after it.
		return dist / (v * FloatMath.cosDegrees(elevation));
	}
}
