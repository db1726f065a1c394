/*
 * Runs one effect sprite on an animation walker: init stores strength, type and facing and then
 * calls play, update adds elapsed time and advances the walker each tick, and reset clears the
 * sprite's fields and restarts the walker picked by type.
 */
package unnamed;

class EffectSprite extends Piece {
    public EffectSprite(Engine gameState) {
        // gameState is set through the class name, so every EffectSprite shares the engine passed
        // in last.
        EffectSprite.gameState = gameState;
        this.reset();
    }

    public void init(int type, int facing, Point target, int value, int strength) {
        this.setStrength(strength);
        this.setType(type);
        this.setFacing(facing);
        // Type 0 passes 0 as play's second argument; any other type passes 1.
        this.play(value, type == 0 ? 0 : 1, target);
    }

    public void update(float elapsed, long time) {
        this.elapsed += elapsed;
        this.anim.advance(time, this.handle);
        switch (this.state) {
            case 1:
                // In state 1 the walker is steered to targetFrame until it finishes.
                if (!this.anim.isFinished(this.handle)) {
                    this.anim.moveTo(this.handle, this.targetFrame);
                }
        }

    }

    public void reset() {
        this.targetFrame = -1;
        this.flagged = false;
        this.selected = true;
        this.state = 0;
        this.elapsed = 0.0F;
        this.speed = 0.0F;
        // Type 1 drives walker 1 and every other type drives walker 0. Facing 1 also sets walker
        // flag 2.
        if (this.type == 1) {
            this.handle = 1;
        } else {
            this.handle = 0;
        }

        if (this.anim.isLoaded()) {
            this.anim.startWalker(this.handle, 0, 0, 0, (byte) 1);
            if (this.facing == 1) {
                this.anim.setWalkerFlags(this.handle, (byte) 2);
            }
        }

    }
}
