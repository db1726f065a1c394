package unnamed;

class CursorController {

	public CursorController(Game game) {
		this.engine = game;

		this.mainPath = new Trajectory();
		this.previewPath = new Trajectory();
		this.transform = new ShotParams();
		this.startPoint = new Vector2();
		this.endPoint = new Vector2();

		reset();
	}

	
	/**
	 * Must run before any aim, because aim reads transform.
	 */
	public void updateTransform() {
		this.transform.swingForce = ShotParams.getAngleOffset(Game.baseAngle,
				Game.match.bowler.getType());
		this.transform.timeStep = ShotParams.getScale(
				this.engine.deliveryWalker.getCurrent(2), Game.match.bowler.getType());
		this.transform.scaleY = ShotParams.computeSpeed(
				Game.match.aimer.getZone(),
				Game.match.aimer.getCursor().y,
				Game.match.bowler.getType());
		this.transform.offsetX = ShotParams.computeDuration(this.transform.scaleY);
		this.transform.setMarked(true);
	}

	
	public void configure(Vector2 startPoint, Vector2 direction,
			ShotParams transform, Checkpoint plan, int maxY) {
		this.startPoint.copy(startPoint);
		this.endPoint.copy(direction);
		this.maxY = maxY;
		this.transform.copyFrom(transform);
		
		// mainPath is the main path and previewPath is drawn with the colours set below.
		this.mainPath.setBox(2, 2, 1, 1);
		this.speed = plan.launch.elevation;
		this.startTime = plan.timestamp;
		aim(this.mainPath);
		
		this.previewPath.setBox(3, 3, 1, 1);
		aim(this.previewPath);
		this.previewPath.setColors(-16776961, 0, -256);

		// The helper is configured only outside these phase values and state 10.
		if (Game.currentMenu != 27 && Game.currentMenu != 28 && Game.currentMenu != 29
				&& Game.currentMenu != 31 && Game.state != 10) {
			this.engine.ball.aimAt(startPoint, direction,
					this.speed, 0);
		}
	}
	

	/**
	 * Re-aims the path from startPoint to the piece's current position and restarts it at the
	 * plan's time with swing on.
	 */
	public void aim(Trajectory path) {
		
		updateTransform();
		
		Point position = Game.match.aimer.getCursor();
		this.endPoint.set(position.x, position.y);
		path.aimAtWithSwing(this.startPoint, this.endPoint, this.speed, 0, this.transform);
		path.setFlightTime(this.startTime);
		path.setSwingEnabled(true);
		path.setSwingActive(true);
	}

	
	public void update(float stepMs) {

		updateTransform();
		
		if (this.dirty) {
			aim(this.mainPath);
			// Steps the path in 0.1 increments until its ball reaches maxY. It does not end if
			// the path never gets there.
			while (this.mainPath.ballRect.y > this.maxY) {
				this.mainPath.update(0.1f);
				this.mainPath.updateRects();
			}
		}
		
		this.previewPath.setTimeStep(this.transform.timeStep);
		if (!Game.paused)
			this.previewPath.update(0.1f);
		
		this.previewPath.updateRects();
		// Once previewPath is above maxY it is re-aimed, so the preview restarts.
		if (this.previewPath.ballRect.y < this.maxY)
			aim(this.previewPath);		
	}
	
	
	public void reset() {
		this.mainPath.reset();
		this.previewPath.reset();
		this.speed = 0;
		this.startTime = 0;
		this.dirty = true;
	}

	
	final Game engine;
	Trajectory mainPath;
	Trajectory previewPath;
	ShotParams transform;
	Vector2 startPoint;
	Vector2 endPoint;
	
	float speed;
	float startTime;
	int maxY;
	boolean dirty;
}
