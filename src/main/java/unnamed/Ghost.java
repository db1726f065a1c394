/*
 * Models a fielder as a Piece whose animation depends on a state and a compass direction in
 * degrees. Standing (state 0), running (1), fielding or catching (2) and throwing (3) each map a
 * direction onto one of eight handles and start that handle through playAt. startRun takes its
 * direction from angle, while the others use heading. update keeps states 0 and 1 looping by
 * replaying the handle once anim reports it finished. The statics, such as thrown, caught and the
 * tick times, are shared by all fielders, and every constructor call overwrites the shared
 * gameState.
 */
package unnamed;

class Ghost extends Piece {
  /**
   * Each of these statics holds one value shared by every fielder, not one per instance.
   */
  public static boolean ballFielded = false;
  public static float speed = 20.0f;
  public static int lastDirection = 0;
  public static float reactionTime = 0.0f;
  public static float height = 30.0f;
  public static int phase = 0;
  public static boolean caught = false;
  public static boolean thrown = false;
  public static boolean chased = false;
  public static long lastTickTime = 0L;
  public static long lastStopTime = 0L;
  
  public float width = 7.0f;
  public float targetX = 0.0f;
  public float targetY = 0.0f;
  public float distance = 0.0f;
  public float heading;
  public boolean moving;
  public boolean active = false;
  public int frame = 0;
  public float timer = 0.0f;
  public float angle = 0.0f;
  public boolean blocked = false;
  public float waitTime = 0.0f;
  public boolean visible = false;
  public Vector2 target = new Vector2();
  /**
   * Half-width in degrees of the arc that isAvailable tests on each side of heading.
   */
  public int fov = 90;
  public boolean ended = false;
  Vector2 start;
  Vector2 position;
  public Rectangle rect;
  public Rectangle prevPoint;
  // The fielder's part in the current play: catching or stopping the ball, running, arrived,
  // given a target, and its role and place in the field.
  public boolean catching, started, arrived, assigned;
  public int role, index;

  public Ghost(Engine gameState) {
    Ghost.gameState = gameState;
    this.start = new Vector2();
    this.position = new Vector2();
    this.rect = new Rectangle();
    this.prevPoint = new Rectangle();
  }

  
  /**
   * Sorts in place by ascending distance: each pass swaps into slot i any later fielder that is
   * closer. For example, 5,3,1 becomes 1,5,3 after the first pass and 1,3,5 after the second.
   */
  public static void sortByDistance(Ghost[] fielders) {
    for (int i = 0; i < fielders.length; i++) {
      new Ghost(gameState);
      for (int j = i; j < fielders.length; j++) {
        if (fielders[i].distance > fielders[j].distance) {
          Ghost tmp = fielders[i];
          fielders[i] = fielders[j];
          fielders[j] = tmp;
        }
      }
    }
  }


  /**
   * Records the run start time and picks a running handle from 8 to 15 using angle. For example,
   * angle 90 lies in 68 to 123 and gives 12, and angles 350 and 10 both fall in the wrapped sector
   * and give 15.
   */
  public void startRun() {
    lastTickTime = System.currentTimeMillis();
    this.active = true;
    this.state = 1;
    this.selected = true;
    if (this.angle >= 33.0f && this.angle < 68.0f) {
      this.handle = 9;
    } else if (this.angle >= 68.0f && this.angle < 123.0f) {
      this.handle = 12;
    } else if (this.angle >= 123.0f && this.angle < 148.0f) {
      this.handle = 8;
    } else if (this.angle >= 148.0f && this.angle < 213.0f) {
      this.handle = 14;
    } else if (this.angle >= 213.0f && this.angle < 238.0f) {
      this.handle = 10;
    } else if (this.angle >= 238.0f && this.angle < 303.0f) {
      this.handle = 13;
    } else if (this.angle >= 303.0f && this.angle < 328.0f) {
      this.handle = 11;
    } else if (this.angle >= 328.0f || this.angle < 33.0f) {
      this.handle = 15;
    }
    // Starts from start truncated to int, not from the current position.
    playAt(this.state, this.handle, (int) start.x, (int) start.y);
    this.timer = 0.0f;
  }

  
  /**
   * Throwing handles run from 24 to 31, with sector bounds at 23, 78, 113 and so on, the same
   * bounds catchBall and setStanding use; heading 180 gives 30.
   */
  public void throwBall() {
    this.selected = true;
    this.state = 3;
    if (this.heading >= 23.0f && this.heading < 78.0f) {
      this.handle = 25;
    } else if (this.heading >= 78.0f && this.heading < 113.0f) {
      this.handle = 28;
    } else if (this.heading >= 113.0f && this.heading < 158.0f) {
      this.handle = 24;
    } else if (this.heading >= 158.0f && this.heading < 203.0f) {
      this.handle = 30;
    } else if (this.heading >= 203.0f && this.heading < 248.0f) {
      this.handle = 26;
    } else if (this.heading >= 248.0f && this.heading < 293.0f) {
      this.handle = 29;
    } else if (this.heading >= 293.0f && this.heading < 338.0f) {
      this.handle = 27;
    } else if (this.heading >= 338.0f || this.heading < 23.0f) {
      this.handle = 31;
    }
    playAt(this.state, this.handle, this.getPosition().x, this.getPosition().y);
    this.timer = 0.0f;
  }

  /**
   * Fielding and catching the ball both set state 2; they differ in handle range (16 to 23 against 32 to
   * 39) and sector bounds.
   */
  public void fieldBall() {
    this.state = 2;
    this.selected = true;
    // For example, heading 100 lies in 68 to 123 here and gives 20, while catchBall maps the same
    // heading to 36 through its 78 to 113 sector.
    if (this.heading >= 33.0f && this.heading < 68.0f) {
      this.handle = 17;
    } else if (this.heading >= 68.0f && this.heading < 123.0f) {
      this.handle = 20;
    } else if (this.heading >= 123.0f && this.heading < 148.0f) {
      this.handle = 16;
    } else if (this.heading >= 148.0f && this.heading < 213.0f) {
      this.handle = 22;
    } else if (this.heading >= 213.0f && this.heading < 238.0f) {
      this.handle = 18;
    } else if (this.heading >= 238.0f && this.heading < 303.0f) {
      this.handle = 21;
    } else if (this.heading >= 303.0f && this.heading < 328.0f) {
      this.handle = 19;
    } else if (this.heading >= 328.0f || this.heading < 33.0f) {
      this.handle = 23;
    }
    playAt(this.state, this.handle, this.getPosition().x, this.getPosition().y);
    this.timer = 0.0f;
  }

  /**
   * Unlike fieldBall, this activates at start rather than the current position.
   */
  public void catchBall() {
    this.selected = true;
    this.state = 2;
    if (this.heading >= 23.0f && this.heading < 78.0f) {
      this.handle = 33;
    } else if (this.heading >= 78.0f && this.heading < 113.0f) {
      this.handle = 36;
    } else if (this.heading >= 113.0f && this.heading < 158.0f) {
      this.handle = 32;
    } else if (this.heading >= 158.0f && this.heading < 203.0f) {
      this.handle = 38;
    } else if (this.heading >= 203.0f && this.heading < 248.0f) {
      this.handle = 34;
    } else if (this.heading >= 248.0f && this.heading < 293.0f) {
      this.handle = 37;
    } else if (this.heading >= 293.0f && this.heading < 338.0f) {
      this.handle = 35;
    } else if (this.heading >= 338.0f || this.heading < 23.0f) {
      this.handle = 39;
    }
    playAt(this.state, this.handle, (int) start.x, (int) start.y);
    this.timer = 0.0f;
  }

  
  // True when angle lies within fov degrees on either side of heading, handling wrap-around at 360.
  public boolean isAvailable() {
    // rangeStart wraps by modulo and rangeEnd by adding 360. Each half then uses an or-test when
    // its bound has wrapped past heading and an and-test otherwise. With heading 350 and fov 90,
    // rangeStart is 80, so angle 20 passes. The comparisons are strict, so an angle exactly at
    // heading or at either bound returns false.
    float rangeStart = (this.heading + (float) this.fov) % 360.0f;
    float rangeEnd = this.heading - (float) this.fov;
    if (rangeEnd < 0.0f) {
      rangeEnd += 360.0f;
    }
    if (rangeStart < this.heading) {
      if (this.angle > this.heading || this.angle < rangeStart) {
        return true;
      }
    } else if (this.angle > this.heading && this.angle < rangeStart) {
      return true;
    }
    if (rangeEnd < this.heading) {
      if (this.angle < this.heading && this.angle > rangeEnd) {
        return true;
      }
    } else if (this.angle < this.heading || this.angle > rangeEnd) {
      return true;
    }
    return false;
  }

  
  public void update(float deltaTime, long currentTime) {
    // Only active fielders advance. States 0 and 1 restart their handle at the current position
    // when it finishes, so standing and running loop; states 2 and 3 are not replayed here.
    if (this.active) {
      anim.advance(currentTime, this.handle);
      if (anim.isFinished(this.handle) && (this.state == 0 || this.state == 1)) {
        playAt(this.state, this.handle, this.getPosition().x, this.getPosition().y);
      }
    }
  }

  
  public void setStanding(boolean stop) {
    // lastStopTime is recorded whether or not stop is set. With stop true the fielder becomes
    // inactive, so update no longer advances it; with stop false it stays active and the standing
    // handle loops.
    lastStopTime = System.currentTimeMillis();
    if (stop) {
      this.active = false;
      this.ended = false;
    }
    this.selected = true;
    this.state = 0;
    // Standing handles run from 0 to 7; for example, heading 270 lies in 248 to 293 and gives 5.
    if (this.heading >= 23.0f && this.heading < 78.0f) {
      this.handle = 1;
    } else if (this.heading >= 78.0f && this.heading < 113.0f) {
      this.handle = 4;
    } else if (this.heading >= 113.0f && this.heading < 158.0f) {
      this.handle = 0;
    } else if (this.heading >= 158.0f && this.heading < 203.0f) {
      this.handle = 6;
    } else if (this.heading >= 203.0f && this.heading < 248.0f) {
      this.handle = 2;
    } else if (this.heading >= 248.0f && this.heading < 293.0f) {
      this.handle = 5;
    } else if (this.heading >= 293.0f && this.heading < 338.0f) {
      this.handle = 3;
    } else if (this.heading >= 338.0f || this.heading < 23.0f) {
      this.handle = 7;
    }
    playAt(this.state, this.handle, this.getPosition().x, this.getPosition().y);
    this.timer = 0.0f;
  }

  /**
   * Repositions the fielder and clears motion flags. It also clears the static thrown and
   * caught flags, which affects every fielder.
   */
  public void set(float x, float y) {
    this.start.x = x;
    this.start.y = y;
    this.position.x = x;
    this.position.y = y;
    this.timer = 0.0f;
    this.active = false;
    this.moving = false;
    this.blocked = false;
    thrown = false;
    caught = false;
    // Fresh Rectangle objects are allocated, so any caller holding the old rect or prevPoint
    // keeps a stale copy.
    this.rect = new Rectangle();
    this.prevPoint = new Rectangle();
    // Both rectangles take the start point truncated toward zero, so 12.7 becomes 12 and -1.5
    // becomes -1.
    this.rect.x = (int) start.x;
    this.rect.y = (int) start.y;
    this.prevPoint.x = this.rect.x;
    this.prevPoint.y = this.rect.y;
  }
}
