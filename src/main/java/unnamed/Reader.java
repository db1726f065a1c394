/*
 * Reads bytes and two-byte shorts from a DataInputStream. A read error gives 0, so end of stream
 * cannot be told apart from a zero value.
 */
package unnamed;

import java.io.DataInputStream;

public class Reader {
   public static final short toShort(byte a, byte b) {
      // The & 255 masks stop sign extension: bytes 0x01 and 0xFF give 0x01FF, which is 511, with
      // the first byte as the high byte.
      return (short)((a & 255) << 8 | b & 255);
   }

   public byte readByte(DataInputStream reader) {
      byte b = 0;

      try {
         b = reader.readByte();
      } catch (Exception e) {
      }

      return b;
   }

   // Reads a little-endian short.
   public short readShort(DataInputStream reader) {
      short s = 0;

      try {
         byte a = reader.readByte();
         byte b = reader.readByte();
         // The bytes are passed in reverse order, so the second byte read becomes the high byte.
         s = toShort(b, a);
      } catch (Exception e) {
      }

      return s;
   }
}
