package unnamed;

/**
 * Mutable holder for an int array, shared by reference.
 */
public class IntArrayHolder {
  int[] values;
}
