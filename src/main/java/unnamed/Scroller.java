/*
 * Moves a scroll position along a path walker. reset centres the start horizontally over the field
 * and records the walker's last-frame bounds as origin. Each update clears delta and, when the
 * walker advances, stores that step's offset in delta and adds it to speed.
 */
package unnamed;

public class Scroller {
    int frameIndex;
    final CricketMatch owner;
    public Point position;
    public Point speed;
    public Point delta;
    public Point origin;
    PathWalker animation;

    public Scroller(CricketMatch owner) {
        this.owner = owner;
        this.position = new Point();
        this.speed = new Point();
        this.delta = new Point();
        this.origin = new Point();
        this.animation = new PathWalker(owner.game);
        this.animation.loadAt(11264, 11265);
        this.reset();
    }

    public void update(long time) {
        this.delta.reset();
        if (this.animation.advance(time, 0)) {
            Rectangle step = this.animation.getBounds(0, this.animation.getCurrent(0), this.animation.getPrevious(0));
            this.delta.set(step.x, step.y);
            this.speed.x += step.x;
            this.speed.y += step.y;
        }

    }

    public void stop() {
        this.animation.paintAt(0);
    }

    public void reset() {
        this.frameIndex = 0;
        // Example: fieldWidth 480 and screenWidth 240 give -(240) >> 1 = -120, which centres the
        // field.
        this.position.set(-(Engine.layout.fieldWidth - Engine.screenWidth) >> 1, Engine.layout.fieldTop);
        this.speed.reset();
        this.delta.reset();
        if (this.animation.isLoaded()) {
            this.animation.restartWalker(0, 0, this.position.x, this.position.y);
            Rectangle last = this.animation.getBounds(0, this.animation.getLastFrame(0), 0);
            this.origin.set(last.x, last.y);
        }

    }
}
