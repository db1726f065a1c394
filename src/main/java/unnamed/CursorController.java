package unnamed;

class CursorController {

	public CursorController(Game game) {
		this.engine = game;

		this.scrollA = new Trajectory();
		this.scrollB = new Trajectory();
		this.transform = new ShotParams();
		this.startPoint = new Vector2();
		this.endPoint = new Vector2();

		reset();
	}

	
	/**
	 * Must run before any aim, because applySpring reads transform.
	 */
	public void updateTransform() {
		this.transform.swingForce = ShotParams.getAngleOffset(Game.baseAngle,
				Game.match.bowler.getType());
		this.transform.timeStep = ShotParams.getScale(
				this.engine.deliveryWalker.getCurrent(2), Game.match.bowler.getType());
		this.transform.scaleY = ShotParams.computeSpeed(
				Game.match.umpire.getZone(),
				Game.match.umpire.getCursor().y,
				Game.match.bowler.getType());
		this.transform.offsetX = ShotParams.computeDuration(this.transform.scaleY);
		this.transform.setMarked(true);
	}

	
	public void configure(Vector2 startPoint, Vector2 direction,
			ShotParams transform, Checkpoint checkpoint, int maxY) {
		this.startPoint.copy(startPoint);
		this.endPoint.copy(direction);
		this.maxY = maxY;
		this.transform.copyFrom(transform);
		
		// scrollA is the main path and scrollB is drawn with the colours set below.
		this.scrollA.setBox(2, 2, 1, 1);
		this.zoom = checkpoint.launch.elevation;
		this.scrollOffset = checkpoint.timestamp;
		applySpring(this.scrollA);
		
		this.scrollB.setBox(3, 3, 1, 1);
		applySpring(this.scrollB);
		this.scrollB.setColors(-16776961, 0, -256);

		// The helper is configured only outside these phase values and state 10.
		if (Game.currentMenu != 27 && Game.currentMenu != 28 && Game.currentMenu != 29
				&& Game.currentMenu != 31 && Game.state != 10) {
			this.engine.shotTimer.aimAt(startPoint, direction,
					this.zoom, 0);
		}
	}
	

	/**
	 * Re-aims the path from startPoint to the piece's current position and restarts it at the
	 * checkpoint time with swing on.
	 */
	public void applySpring(Trajectory scroll) {
		
		updateTransform();
		
		Point position = Game.match.umpire.getCursor();
		this.endPoint.set(position.x, position.y);
		scroll.aimAtWithSwing(this.startPoint, this.endPoint, this.zoom, 0, this.transform);
		scroll.setFlightTime(this.scrollOffset);
		scroll.setSwingEnabled(true);
		scroll.setSwingActive(true);
	}

	
	public void update(float stepMs) {

		updateTransform();
		
		if (this.dirty) {
			applySpring(this.scrollA);
			// Steps the path in 0.1 increments until its muzzle reaches maxY. It does not end if
			// the path never gets there.
			while (this.scrollA.ballRect.y > this.maxY) {
				this.scrollA.update(0.1f);
				this.scrollA.updateRects();
			}
		}
		
		this.scrollB.setTimeStep(this.transform.timeStep);
		if (!Game.paused)
			this.scrollB.update(0.1f);
		
		this.scrollB.updateRects();
		// Once scrollB is above maxY it is re-aimed, so the preview restarts.
		if (this.scrollB.ballRect.y < this.maxY)
			applySpring(this.scrollB);		
	}
	
	
	public void reset() {
		this.scrollA.reset();
		this.scrollB.reset();
		this.zoom = 0;
		this.scrollOffset = 0;
		this.dirty = true;
	}

	
	final Game engine;
	Trajectory scrollA;
	Trajectory scrollB;
	ShotParams transform;
	Vector2 startPoint;
	Vector2 endPoint;
	
	float zoom;
	float scrollOffset;
	int maxY;
	boolean dirty;
}
