package unnamed;

/**
 * Raw int[] wrapper: a mutable holder for an int array, shared by reference.
 */
public class IntArrayHolder {
  int[] values;

  public IntArrayHolder() {
  }

  /**
   * Holds the given array without copying it, so changes show through both references.
   */
  public IntArrayHolder(int[] buf) {
    this.values = buf;
  }
}
