package unnamed;

/**
 * Raw int[] wrapper: a mutable holder for an int array, shared by reference.
 */
public class IntArrayHolder {
  /**
   * Holds the given array without copying it, so changes show through both references.
   */
  int[] values;

  public IntArrayHolder() {
  }

  public IntArrayHolder(int[] buf) {
    this.values = buf;
  }
}
