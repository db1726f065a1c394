package unnamed;

/**
 * Raw int[] wrapper
 */ 
public class IntArrayHolder2 {
    /**
     * Holds the given array without copying it, so changes show through both references.
     */
    int[] data = null;

    public IntArrayHolder2(int[] buf) {
        this.data = buf;
    }

}
