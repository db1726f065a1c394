/*
 * Pairs a byte array and an index into it with the ByteSource it belongs to.
 */
package unnamed;

class BufferCursor {
  byte[] buf;
  int index;
  final ByteSource owner;

    BufferCursor(ByteSource owner) {
      this.owner = owner;
    }
  }
