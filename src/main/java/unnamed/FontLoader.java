package unnamed;

import java.io.InputStream;

/**
 * Static entry points that only forward to MediaSources.
 */
public class FontLoader {
	private FontLoader() {
	}

	public static Component loadFromStream(InputStream data, String contentType) {
		return MediaSources.createTempSource(data, contentType);
	}

	public static Component loadByName(String name) {
		return MediaSources.createSource(name);
	}
}
