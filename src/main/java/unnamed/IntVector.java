/*
 * Growable array of ints with a public backing array and count, growing by a fixed step or by
 * doubling. equals compares only the used elements, and toString prints them in brackets.
 */
package unnamed;

public class IntVector
{
    public int[] data;
    public int elementCount;
    public int capacityIncrement;

    public IntVector() {
        this(16);
    }

    public IntVector(int initialCapacity) {
        // Clamps to at least 1, so a zero or negative request gives a one-slot array instead of an
        // exception.
        this(Math.max(1, initialCapacity), 0);
    }

    public IntVector(int initialCapacity, int capacityIncrement) {
        if (initialCapacity < 0) {
            throw new IllegalArgumentException("Illegal Capacity: " + initialCapacity);
        } else {
            this.data = new int[initialCapacity];
            this.elementCount = 0;
            this.capacityIncrement = capacityIncrement;
        }
    }

    /**
     * Orders by count first, returning the raw difference, then by the first differing element as
     * -1 or 1; counts 3 and 2 give 1.
     */
    private static int compareArrays(int[] a, int aCount, int[] b, int bCount) {
        int result;
        if (a == b) {
            result = 0;
        } else if (a == null) {
            result = -1;
        } else if (b == null) {
            result = 1;
        } else {
            result = aCount - bCount;
            if (result == 0) {
                int i = 0;

                while (true) {
                    if (i >= aCount) {
                        result = 0;
                        break;
                    }

                    int val = a[i] - b[i];
                    if (val != 0) {
                        if (val < 0) {
                            result = -1;
                        } else {
                            result = 1;
                        }
                        break;
                    }

                    ++i;
                }
            }
        }

        return result;
    }

    public int get(int index) {
        // Bounded by the array length, not by elementCount.
        return data[index];
    }

    public void add(int element) {
        if (elementCount >= data.length) {
            // After growing, the recursive call always finds room and takes the store branch.
            this.ensureCapacity(elementCount + 1);
            this.add(element);
        } else {
            data[elementCount++] = element;
        }

    }

    public void ensureCapacity(int minCapacity) {
        int oldCapacity = this.data.length;
        // With length 16, minCapacity 17 gives 32 when capacityIncrement is 0, or 21 when it is 5;
        // a step too small for minCapacity is replaced by minCapacity.
        if (minCapacity > oldCapacity) {
            int newCapacity;
            if (this.capacityIncrement > 0) {
                newCapacity = oldCapacity + this.capacityIncrement;
            } else {
                newCapacity = oldCapacity << 1;
            }

            if (newCapacity < minCapacity) {
                newCapacity = minCapacity;
            }

            int[] newArray = new int[newCapacity];
            System.arraycopy(this.data, 0, newArray, 0, Math.min(this.data.length, newCapacity));
            this.data = newArray;
        }
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (obj instanceof IntVector) {
            IntVector otherVector = (IntVector) obj;
            // Spare capacity is ignored, so vectors with different array lengths but the same used
            // elements are equal.
            result = compareArrays(this.data, this.elementCount, otherVector.data, otherVector.elementCount) == 0;
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public String toString() {
        String result;
        if (this.elementCount == 0) {
            result = "[]";
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append('[');

            // Elements 1, 2, 3 print as "[1, 2, 3]".
            for (int i = 0; i < this.elementCount; ++i) {
                if (i != 0) {
                    sb.append(", ");
                }

                sb.append(this.data[i]);
            }

            result = sb.append(']').toString();
        }

        return result;
    }
}
