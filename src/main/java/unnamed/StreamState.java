/*
 * Holds cursor and code-tracking fields for reading a byte range, tied to a Level. reset clears
 * the data and counters and marks every index and code as unset with -1; the constructor calls it
 * too.
 */
package unnamed;

public class StreamState {
  public int currentIndex;
  public int lastIndex;
  public byte[] data;
  public int dataOffset;
  public int dataLength;
  public int markIndex;
  public int bitCount;
  public int codeIndex;
  public int codeBits;
  public int prevCode;
  public int firstCode;
  final Level owner;

  public StreamState(Level owner) {
    this.owner = owner;
    reset();
  }
  public void reset() {
    data = null;
    dataOffset = 0;
    dataLength = 0;
    currentIndex = -1;
    lastIndex = -1;
    markIndex = -1;
    bitCount = 0;
    codeIndex = -1;
    codeBits = 0;
    prevCode = -1;
    firstCode = -1;
  }
}
