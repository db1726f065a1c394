package unnamed;

public class SpriteState {
    final GameActivity owner;
    Quad[] layers;
    Vector3 cursor;
    Vector2 transform;
    float scale;
    public int width;
    int offsetX, offsetY;

    int frameIndex;
    int boundsLeft;
    int boundsTop;
    int boundsRight;

    public SpriteState(GameActivity owner){
        this.owner = owner;
        // Always five layers; copyFrom and reset index 0 through 4 and assume the same count on
        // both sides.
        this.layers = new Quad[5];
        for(int i = 4; i>=0; i--) {
            layers[i] = new Quad();
        }
        this.transform = new Vector2();
        this.cursor = new Vector3();

        reset();
    }
    /**
     * Copies values into the existing layers, transform and cursor instead of sharing them, so
     * later changes to other do not show here.
     */
    public void copyFrom(SpriteState other){
        for(int i = 4; i>=0; i--) {
            layers[i].copyFrom(other.layers[i]);
        }
        transform.copyFrom(other.transform);
        cursor.copyFrom(other.cursor);
        scale = other.scale;
        width = other.width;
        offsetX = other.offsetX;
        offsetY = other.offsetY;

        frameIndex = other.frameIndex;
        boundsLeft = other.boundsLeft;
        boundsTop = other.boundsTop;
        boundsRight = other.boundsRight;
    }
    public void reset(){
        for(int i = 4; i>=0; i--) {
            layers[i].reset();
        }
        transform.reset();
        cursor.reset();
        // Every scalar field gets -1 after reset, so -1 reads as unset.
        scale = -1;
        width = -1;
        offsetX = offsetY = -1;

        frameIndex = -1;
        boundsLeft = boundsTop = boundsRight = -1;
    }
}
