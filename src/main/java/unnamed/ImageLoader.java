/*
 * Static facade over one shared ChunkedImageLoader for fetching entries as images, bytes, streams
 * or paths, plus helpers that decode images from arrays or streams. swapPayload walks the PNG
 * chunk list of an in-memory image through findPalette, which leaves the chunk's data offset in
 * the static paletteOffset for swapPayload to read right after.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoader {
   private static final BaseLoader loader = new ChunkedImageLoader();
   private static int paletteOffset;

   private ImageLoader() {
   }

   public static BitmapImage getImage(int id, byte[] buffer) {
      return loader.readEntry(id, buffer);
   }

   /**
    * Exchanges payload with the image bytes at the found chunk's data, byte for byte; being a
    * swap, a second call with the same arguments restores both arrays. Any exception, including
    * running past the array end, stops the swap where it is and is ignored.
    */
   public static void swapPayload(byte[] image, int offset, byte[] payload) {
      if (payload != null) {
         DataInputStream stream = newStream(image, offset, image.length - offset);

         try {
            if (findPalette(stream) != -1) {
               int payloadPos = 0;

               // paletteOffset is relative to offset, so offset is added back to index into image.
               for(int imagePos = paletteOffset + offset; payloadPos < payload.length; ++imagePos) {
                  byte swapped = image[imagePos];
                  image[imagePos] = payload[payloadPos];
                  payload[payloadPos] = swapped;
                  ++payloadPos;
               }
            }
         } catch (Exception e) {
         }
      }

   }

   public static BitmapImage readImage(InputStream stream) {
      touch();
      BitmapImage image = BitmapImage.createImage(stream);
      touch();
      return image;
   }

   static String getString(int id) {
      return loader.getEntryPath(id);
   }

   public static DataInputStream getStream(int id) {
      DataInputStream stream = loader.openEntry(id);
      if (stream.markSupported()) {
         stream.mark(0);
      }

      return stream;
   }

   public static byte getEntryKind(int id) {
      return loader.getEntryKind(id);
   }

   // Walks the PNG chunks; returns the PLTE length, or -1 once IEND is reached
   private static int findPalette(DataInputStream stream) throws IOException {
      // After the eight-byte signature each chunk is length, type, data and a four-byte CRC;
      // paletteOffset ends just past the matched chunk's type, at its data. If a first chunk of
      // length 13 doesn't match, the offset goes 8, 16, 33, then 41 for the second chunk.
      stream.skipBytes(8);
      paletteOffset = 8;
      int result = -1;

      while(true) {
         int length = stream.readInt();
         int type = stream.readInt();
         paletteOffset += 8;
         if (1347179589 == type) {
            result = length;
            break;
         }

         if (1229278788 == type) {
            break;
         }

         stream.skipBytes(length + 4);
         paletteOffset += length + 4;
      }

      return result;
   }

   public static void clearCache() {
      loader.unloadAll();
   }

   public static void touch() {
   }

   public static BitmapImage createImage(byte[] data, int offset, int length) {
      touch();
      BitmapImage image = BitmapImage.createImage(data, offset, length);
      touch();
      return image;
   }

   public static DataInputStream newStream(byte[] data, int offset, int length) {
      return new DataInputStream(new ByteArrayInputStream(data, offset, length));
   }

   public static byte[] getBytes(int id) {
      return loader.getBytes(id);
   }

   public static BitmapImage getImage(int id) {
      return getImage(id, null);
   }
}
