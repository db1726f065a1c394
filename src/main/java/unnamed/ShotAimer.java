/*
 * Manages the aiming cursor for a delivery. reset sizes a target zone below the crease, centres
 * the cursor and target in it and starts the sprite's first walker. The cursor then moves by key
 * steps in moveCursor, or eases toward a random target picked by selectZone through snapToTarget,
 * always clamped inside the zone. When the aim locks, setDone starts the second walker at the
 * cursor and computeZone encodes which quarter-within-quarter the cursor landed in as a two-digit
 * selection. update positions the sprite each frame and locks the aim when the first walker
 * finishes.
 */
package unnamed;

/**
 * Aiming cursor for a delivery; done means the aim is locked, and setDone(false) starts a fresh aim
 * through reset().
 */
public class ShotAimer {

	PathWalker sprite;
	boolean done;
	/**
	 * cursor is the live aim position, target is where snapToTarget eases it, and aimPoint is the
	 * zone centre set by reset.
	 */
	Point cursor, target, aimPoint;
	Rectangle zone, subZone;
	/**
	 * Two-digit sub-zone code, tens for the first split and units for the second; -1 until
	 * selectZone or computeZone sets it.
	 */
	int selection;
	final CricketMatch game;

	public ShotAimer(CricketMatch game) {
		this.game = game;
		sprite = new PathWalker(game.game);
		aimPoint = new Point();
		cursor = new Point();
		target = new Point();
		zone = new Rectangle();
		subZone = new Rectangle();
		sprite.loadAt(10240, 61440);
		reset();
	
	}
	
	/**
	 * Zone width is the batsman node width plus the stumps width, and height is 85% of that; both
	 * stay 0 while the batsman is not loaded.
	 */
	void adjustZone(int bowlerStrength) {
		int w = 0,h = 0;
		if ((game.batsman.isLoaded())) {
			Rectangle rect = game.batsman.anim.getNode(0, 0);
			w = rect.width+ game.stumps.bounds.width;
			h = (int) (w*0.85f);
		}
		// in state 0 the zone shrinks depending on the bowler strength
		if (game.state==0) {
		 // E.g. strength 0 turns w 100, h 85 into 70 and 80; strengths other than 0 and 1 keep the
		 // full size.
		 switch (bowlerStrength) {
		      case 0: w = (int) (w*0.7f);h = (int) (h*0.95f);break;
		      case 1: w = (int) (w*0.75f);h=(int) (h*0.98f);break;
		      default: break;
		    }
		 
		}
		// If the batsman is not loaded the zone keeps its previous value; otherwise its top sits
		// one batsman node height below the crease.
		if (game.batsman.isLoaded()) {
			Rectangle rect = game.batsman.anim.getNode(0, 0);
			// Centered on the stumps horizontally, e.g. stumps x 100, width 40, w 60 gives
			// 100+20-30 = 90 before the viewport origin.
			zone.set(game.stumps.bounds.x +(game.stumps.bounds.width>>1) - (w>>1) +game.viewport.origin.x,
					 CricketMatch.creasePos.y +rect.height +game.viewport.origin.y, 
					 w,h);
		}
		
	}
	
	/**
	 * Each digit picks a half-size box of the previous one: 0 or 1 top-right, 2 top-left, 3 or 6
	 * bottom-left, 4 or 7 bottom-right, any other digit the centred box.
	 */
	public void selectZone(int zoneId) {
		reset();
		int loop = 0;
		Rectangle prevRect = new Rectangle();
		prevRect.set(zone.x, zone.y, zone.width, zone.height);
		
		 if (zoneId==-1) {
		      int tensDigit;
		      // r values of 0, 6 and 7 become tens digits 1, 3 and 4; other values are used as
		      // they are.
		      int r = (Engine.random(79)%8);
		      if (r == 0) tensDigit = 1;
		      else if(r == 6) tensDigit = 3; 
		      else if(r == 7) tensDigit = 4;
		      else tensDigit = r;

		      int setIndex = game.game.getTeamIndex(1,game.state);
		      int kind = Engine.cardSet.slots[setIndex].players[CricketMatch.profile.entries[CricketMatch.profile.currentEntry].playerIndex].hasFlag(64) ? 1 : 0;
		      // The current profile entry's player without flag 64 gets tens digit 5 (centred box
		      // first) and a random units digit; with the flag, a random tens digit and units 5.
		      zoneId = 10*((kind == 0?5:tensDigit)) + ((kind == 1?5:(Engine.random(79)%8)));
		    }
		    selection = zoneId;
		    int second;
		    loop=0;
		    // first pass uses the tens digit, second pass the units digit
		    while (loop < 2) {
		      // E.g. zone 0,0,100,80 with id 24: tens 2 gives 0,0,50,40, then units 4 gives
		      // 25,20,25,20.
		      second = (loop ==0?(zoneId/10):-1);
		      if (loop == 1) second = zoneId%10;
		      
		      switch (second) {
		        case 0:
		        case 1: subZone.x = prevRect.x + (prevRect.width>>1); subZone.y = prevRect.y; subZone.width = prevRect.width>>1; subZone.height = prevRect.height>>1; break;
		        case 2: subZone.x = prevRect.x; subZone.y = prevRect.y; subZone.width = prevRect.width>>1; subZone.height  =prevRect.height>>1; break;
		        case 3: 
		        case 6: subZone.x = prevRect.x; subZone.y = prevRect.y+ (prevRect.height>>1); subZone.width = prevRect.width>>1; subZone.height = prevRect.height>>1; break;
		        case 4:
		        case 7: subZone.x = prevRect.x+ (prevRect.width>>1); subZone.y = prevRect.y+ (prevRect.height>>1); subZone.width = prevRect.width>>1; subZone.height = prevRect.height>>1; break;
		        default: subZone.x = prevRect.x+ (prevRect.width>>2); subZone.y = prevRect.y+ (prevRect.height>>2); subZone.width = prevRect.width>>1; subZone.height = prevRect.height>>1; break;
		      }
		      prevRect.set(subZone.x, subZone.y, subZone.width, subZone.height);
		      loop++;
		    }
		    // The target becomes a random point in the final sub-zone and the cursor returns to
		    // the zone centre, for snapToTarget to move from.
		    if (!done) {
		    	target.x = Engine.randomRange(subZone.x, subZone.x +subZone.width);
		    	target.y = Engine.randomRange(subZone.y, subZone.y +subZone.height);
		    	clampCursor(aimPoint);
		    }
	}
	
	/**
	 * Direction codes move 5 units: 1/18 up, 6/24 down, 2/20 left, 5/22 right; 8, 21 and 27 lock
	 * the aim at the current cursor.
	 */
	public void moveCursor(int dir) {
		Point newPos;
	    if (!done) {
	      newPos = new Point(); newPos.x = cursor.x; newPos.y = cursor.y;
	      switch (dir) {
	        case 1: 
	        case 18: newPos.y -=5; break;
	        case 6: 
	        case 24: newPos.y +=5; break;
	        case 2: 
	        case 20: newPos.x -=5; break;
	        case 5:
	        case 22: newPos.x +=5; break;
	        case 8:
	        case 21:
	        case 27: clampCursor(newPos); 
	          setDone(true); break;
	        default: break;
	      }
	      clampCursor(newPos);
	    }
	}
	
	public void animateSprite() {
		if (!done) {
			sprite.paintAt(0);
		} else sprite.paintAt(1);
	}
	
	/**
	 * Does nothing once locked, so the cursor stays where it was when done became true.
	 */
	public void clampCursor(Point ptNew) {
		if (!done) {
			cursor.x = clamp(ptNew.x, zone.x, zone.x +zone.width);
			cursor.y = clamp(ptNew.y, zone.y, zone.y +zone.height);
		}
	}
	
	public Point getCursor() {
		Point pt = new Point();
		pt.copy(cursor);
		return pt;
	}
	
	/**
	 * Tests a 4x4 box around the cursor against boxes 1 to 5 in order at each of two levels, and
	 * the first box that intersects adds the next digit. If none does, no digit is added, but the
	 * centred box still becomes the next level.
	 */
	public void computeZone() {
		Rectangle prevRect, currRect;
	    if (selection==-1) {
	      prevRect = new Rectangle();
	      currRect = new Rectangle();
	      prevRect.set(zone.x, zone.y, zone.width, zone.height);
	      currRect.set((getCursor()).x -2, (getCursor()).y -2, 4, 4);
	      selection = 0;
	      int c;
	      for (int i = 0; i < 2; i++) {
	        for (c = 1; c <= 5; c++) {
	          switch (c) {
	            case 1: subZone.x = prevRect.x + (prevRect.width>>1); subZone.y = prevRect.y; subZone.width = prevRect.width>>1; subZone.height = prevRect.height>>1; break;
	            case 2: subZone.x = prevRect.x; subZone.y = prevRect.y; subZone.width = prevRect.width>>1; subZone.height  =prevRect.height>>1; break;
	            case 3: subZone.x = prevRect.x; subZone.y = prevRect.y+ (prevRect.height>>1); subZone.width = prevRect.width>>1; subZone.height = prevRect.height>>1; break;
	            case 4: subZone.x = prevRect.x+ (prevRect.width>>1); subZone.y = prevRect.y+ (prevRect.height>>1); subZone.width = prevRect.width>>1; subZone.height = prevRect.height>>1; break;
	            default: subZone.x = prevRect.x+ (prevRect.width>>2); subZone.y = prevRect.y+ (prevRect.height>>2); subZone.width = prevRect.width>>1; subZone.height = prevRect.height>>1; break;
	          }
	          if (Engine.intersects(subZone, currRect)) {
	          // Digits build as tens then units, e.g. 1 then 2 gives 12.
	          selection = c + selection*10;
	          break;
	          }
	        }
	        prevRect.set(subZone.x, subZone.y, subZone.width, subZone.height);
	      }
	    }
	}
	
	/**
	 * Moves a quarter of the remaining distance per call, e.g. 40 away moves 10. Snapping within 4
	 * units reaches the cursor only when both axes snap in the same call, which then locks the
	 * aim.
	 */
	public void snapToTarget() {
		if (!done) {
			Point newPos = new Point(), delta = new Point();
			Point pt = getCursor();
			delta.x = target.x - pt.x;
			delta.y = target.y - pt.y;
			pt.x +=delta.x>>2;
			pt.y +=delta.y>>2;
			clampCursor(pt);
			if ((int) FloatMath.abs(delta.x) <=4) {
				pt.x = target.x;
				}
			if ((int) FloatMath.abs(delta.y) <=4) {
				pt.y = target.y;
				}
			if ((pt.x == target.x) && (pt.y == target.y)) {
			  pt.copy(target);
			  delta.x = delta.y = 0;
			  clampCursor(pt);
			  setDone(true);
			}
		}
	}
	
	public Rectangle getZone() {
		Rectangle r = new Rectangle();
		r.copyFrom(zone);
		return r;
	}
	
	public void update(float t, long time) {
		Rectangle rect;
		// While aiming, walker 0 is centred on the cursor plus the viewport delta; once locked,
		// walker 1's own position is shifted by that delta.
		if (!done) {
		    sprite.advance(time, 0);
		    rect = sprite.getNode(0, sprite.getCurrent(0));
		    sprite.setOffset(0, game.viewport.delta.x +cursor.x - (rect.width>>1), game.viewport.delta.y +cursor.y - (rect.height>>1));
		} else {
		    sprite.advance(time, 1);
		    Point p = sprite.getPosition(1); p.add(game.viewport.delta);
		    sprite.setOffsetPoint(1, p);
		}
		if (!done) {
		    // The aim also locks on its own when walker 0 finishes.
		    if (sprite.isFinished(0)) {
		    setDone(true);
		}
		}
	}
	
	/**
	 * Clamps a into b..c with the upper bound checked first, e.g. clamp(120, 0, 100) is 100.
	 */
	public int clamp(int a, int b, int c) {
		return ((a > c) ? c : ((a < b)?b:a));
	}
	
	boolean isDone() {
		return done;
	}
	
	/**
	 * Locking starts walker 1 centred on the cursor in viewport coordinates and then derives
	 * selection; unlocking runs reset, which sets selection back to -1.
	 */
	public void setDone(boolean val) {
		done = val;
		if (done) {
			Rectangle rect = new Rectangle();
		    rect = sprite.getNode(1, 0);
		    sprite.restartWalker(1, 0, (game.viewport.origin.x +cursor.x - (rect.width>>1)),(game.viewport.origin.y +cursor.y - (rect.height>>1)));
		    computeZone();
		} else reset();
	}
	
	/**
	 * Rebuilds the zone from the bowler's strength, puts cursor and target at its centre, and
	 * restarts walker 0 there if the sprite is loaded.
	 */
	public void reset() {
		done = false;
		adjustZone(game.bowler.getStrength());
		subZone.copyFrom(zone);
		selection = -1;
		aimPoint.set( zone.x+(zone.width>>1),zone.y+(zone.height>>1));
		clampCursor(aimPoint);
		target.copy(aimPoint);
		if (sprite.isLoaded()) {
			Rectangle R = sprite.getNode(0,0);
			sprite.startWalker(0, 0, (game.viewport.origin.x +aimPoint.x - (R.width>>1)),(game.viewport.origin.y +aimPoint.y - (R.height>>1)),
								(byte)1);
		}		
	}

}
