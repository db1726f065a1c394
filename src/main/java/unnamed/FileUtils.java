/*
 * Static helpers for streams and file names. copyToFile writes an input stream to a file through
 * copyStream. sanitize and sanitizeName use the same per-character test as isSafeName to keep
 * letters, digits and a few punctuation marks. getExtension returns the text after the last dot.
 * None of these methods keeps state between calls.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
   /**
    * Reads chunks of up to 8192 bytes until read returns -1 and returns the byte count; neither
    * stream is closed here.
    */
   public static int copyStream(OutputStream output, InputStream input) throws IOException {
      byte[] buffer = new byte[8192];
      int total = 0;

      while (true) {
         int read = input.read(buffer);
         if (read == -1) {
            return total;
         }

         output.write(buffer, 0, read);
         total += read;
      }
   }

   // Replaces unsafe characters; a replacement of '*' drops them.
   public static String sanitize(String value, char replacement) {
      String result = "";
      // A name made only of safe characters is returned unchanged; a null value throws inside
      // isSafeName.
      if (isSafeName(value)) {
         result = value;
      } else {
         StringBuilder builder = new StringBuilder();

         for (char c : value.toCharArray()) {
            if (!isSafeChar(c)) {
               c = replacement;
            }

            // For example, "a/b" becomes "a_b" with replacement '_' but "ab" with '*', because the
            // '*' put in for '/' is then skipped.
            if (c != '*') {
               builder.append(c);
            }
         }

         result = builder.toString();
      }

      return result;
   }

   public static void copyToFile(InputStream data, File file) throws IOException {
      InputStream input = data;
      // A ByteArrayInputStream is already in memory, so only other streams get a buffering
      // wrapper.
      if (!(data instanceof ByteArrayInputStream)) {
         input = new BufferedInputStream(data);
      }

      FileOutputStream stream = new FileOutputStream(file);
      try {
         copyStream(stream, input);
      } finally {
         stream.close();
      }
   }

   private static boolean isSafeChar(char value) {
      boolean safe;
      if (Character.isLetterOrDigit(value)) {
         safe = true;
      } else {
         switch (value) {
            case ' ':
            case '\'':
            case '+':
            case '-':
            case '.':
            case '_':
            case '~':
               safe = true;
               break;
            default:
               safe = false;
         }
      }

      return safe;
   }

   public static String getExtension(String name) {
      String ext = "";
      if (name != null) {
         // 46 is the character code of '.'. For example, "a.tar.gz" gives "gz", while ".hidden"
         // (dot at 0) and "name." (dot last) both give "".
         int dot = name.lastIndexOf(46);
         if (dot > 0 && dot < name.length() - 1) {
            ext = name.substring(dot + 1);
         }
      }

      return ext;
   }

   public static String sanitizeName(String value) {
      return sanitize(value, '*');
   }

   public static boolean isSafeName(String value) {
      boolean allSafe = true;
      // A null value throws here, and an empty string counts as safe.
      int len = value.length();

      for (int i = 0; i < len; i++) {
         if (!isSafeChar(value.charAt(i))) {
            allSafe = false;
            break;
         }
      }

      return allSafe;
   }
}
