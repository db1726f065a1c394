package unnamed;

import java.io.InputStream;

/**
 * Static entry points that only forward to MediaSources.
 */
public class FontLoader {
	private FontLoader() {
	}

	public static Component loadFromStream(InputStream data, String suffix) {
		return MediaSources.createTempSource(data, suffix);
	}

	public static Component loadByName(String name) {
		return MediaSources.createSource(name);
	}
}
