/*
 * Holds the mutable per-sprite data of a CricketMatch: five hit-area quads, a position, a contact
 * point, a time and several frame and index values. The objects are allocated once in the
 * constructor. reset clears them in place and sets every scalar field to -1, and copyFrom
 * overwrites them field by field from another instance.
 */
package unnamed;

public class SpriteState {
    final CricketMatch owner;
    Quad[] hitAreas;
    Vector3 contact;
    Vector2 position;
    float time;
    public int shot;
    int side, index;

    int targetFrame;
    int zone;
    int matchedIndex;
    int frame;

    public SpriteState(CricketMatch owner){
        this.owner = owner;
        this.hitAreas = new Quad[5];
        for(int i = 4; i>=0; i--) {
            // Filled once here, so that reset and copyFrom can always work on existing quads
            // instead of allocating new ones.
            hitAreas[i] = new Quad();
        }
        this.position = new Vector2();
        this.contact = new Vector3();

        reset();
    }
    /**
     * Copies values into the existing hitAreas, position and contact instead of sharing them, so
     * later changes to other do not show here.
     */
    public void copyFrom(SpriteState other){
        for(int i = 4; i>=0; i--) {
            hitAreas[i].copy(other.hitAreas[i]);
        }
        position.copy(other.position);
        contact.copy(other.contact);
        time = other.time;
        shot = other.shot;
        side = other.side;
        index = other.index;

        targetFrame = other.targetFrame;
        zone = other.zone;
        matchedIndex = other.matchedIndex;
        frame = other.frame;
    }
    public void reset(){
        for(int i = 4; i>=0; i--) {
            hitAreas[i].reset();
        }
        position.reset();
        contact.reset();
        // -1 in every scalar field is the cleared value, which a real time or index can only match
        // if a caller stores -1 itself.
        time = -1;
        shot = -1;
        side = index = -1;

        targetFrame = -1;
        zone = matchedIndex = frame = -1;
    }
}
