/*
 * Turns media locations and streams into Component sources backed by TempFileWriter. setup must
 * run first, because it sets cacheDir, which createTempSource writes into, and it empties that
 * folder. createSource sorts a URI into file path, network location or packaged raw resource. Both
 * create methods take the next value of the shared tempCounter, so each source they build gets a
 * distinct index.
 */
package unnamed;

import com.javaground.android.AndroidBridgeActivity;

import java.io.File;
import java.io.InputStream;

public class MediaSources {
   private static int tempCounter;

   private static File cacheDir;

   private static String[] audioMimeTypes = new String[]{
      "audio/x-ms-wma", "audio/amr", "audio/midi", "audio/x-wav", "audio/sp-midi", "audio/mpeg"
   };

   private static String[] localSchemes = new String[]{"apk", "file"};

   public static Component createTempSource(InputStream input, String contentType) {
      // cacheDir is null until setup has run.
      if (!cacheDir.exists()) {
         cacheDir.mkdirs();
         cacheDir.exists();
      }

      // The post-increment names the file after the current counter; with tempCounter 3 the file
      // is media3.tmp and the counter becomes 4.
      File target = new File(cacheDir, "media" + tempCounter++ + ".tmp");

      try {
         FileUtils.copyToFile(input, target);
      } catch (Exception e) {
      }

      // tempCounter - 1 is the same index used in the file name above.
      return new TempFileWriter(target.getPath(), contentType, tempCounter - 1, true);
   }

   private static void deleteRecursively(File directory) {
      if (directory.isDirectory()) {
         // Only the direct entries are deleted; a directory that is missing or is not a directory
         // is left as it is.
         File[] entries = directory.listFiles();

         for (File entry : entries) {
            entry.delete();
         }

         directory.delete();
      }
   }

   /**
    * Resets the counter and empties the cache folder <app cache>/<sanitized version>/media.
    */
   public static void setup(String midletName, String version) {
      tempCounter = 0;
      AndroidBridgeActivity activity = DisplayHolder.getActivity();
      String subPath = "/" + FileUtils.sanitizeName(version) + "/media";
      // For example, version "1/2" sanitizes to "12", so files go under <cache>/12/media.
      cacheDir = new File(activity.getCacheDir() + subPath);
      clearCache();
   }

   public static void cleanup() {
      clearCache();
   }

   private static void clearCache() {
      deleteRecursively(cacheDir);
   }

   public static Component createSource(String uri) {
      String scheme = uri.substring(0, Math.min(8, uri.length())).toLowerCase();
      String extension = FileUtils.getExtension(uri);
      String location = null;
      TempFileWriter source = null;
      if (scheme.startsWith("file://")) {
         location = uri.substring("file://".length());
      } else if (!scheme.startsWith("http://") && !scheme.startsWith("https://") && !scheme.startsWith("rtsp://")) {
         String path = uri;
         if (scheme.startsWith("apk://")) {
            path = uri.substring("apk://".length());
         }

         if (path.startsWith("/")) {
            path = path.substring(1);
         }

         if (path.startsWith("res/raw/")) {
            path = path.substring("res/raw/".length());
         }

         // Look the file up as a raw resource by its name without extension.
         int dot = path.indexOf('.');
         String resourceName;
         if (dot >= 0) {
            resourceName = path.substring(0, dot);
         } else {
            resourceName = path;
         }

         resourceName = resourceName.toLowerCase();
         AndroidBridgeActivity activity = DisplayHolder.getActivity();
         // Android's getIdentifier returns 0 when no raw resource has that name; that 0 is passed
         // on as is.
         int resourceId = activity.getResources().getIdentifier(resourceName, "raw", activity.getPackageName());
         source = new TempFileWriter(resourceId, extension, tempCounter++);
      } else {
         // Network URIs keep the whole string, scheme included, as the location.
         location = uri;
      }

      if (source == null) {
         // File and network locations are built with false, while createTempSource passes true.
         source = new TempFileWriter(location, extension, tempCounter++, false);
      }

      return source;
   }
}
