/*
 * Stands in for the J2ME MIDlet base on Android: subclasses implement the lifecycle callbacks,
 * while exit and openUrl act through the activity that DisplayHolder holds and do nothing when
 * there is none. Attributes come from setAttributes or are fetched lazily by getAttribute.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.javaground.android.AndroidBridgeActivity;

import java.util.Map;

/**
 * A base class to replace the MIDlet class in J2ME applications.
 */
public abstract class AndroidMidlet {

	public AndroidMidlet() {
		DisplayHolder.ignore(this);
		MediaSources.setup(getAttribute("MIDlet-Name"),
				getAttribute("MIDlet-Version"));
	}

	public abstract void onCreate();

	public final void setAttributes(Map attributes) {
		this.attributes = attributes;
	}

	public abstract void onDestroy();

	public final void exit() {
		final Activity activity = DisplayHolder.getActivity();
		if (activity != null) {
			activity.finish();
		}
	}

	public final String getAttribute(String key) {
		if (key == null) {
			throw new NullPointerException("The key must not be null");
            }
		// The constructor asks for MIDlet-Name and MIDlet-Version before setAttributes can run, so
		// this fallback to the bridge activity's map supplies them.
		if (attributes == null) {
			attributes = AndroidBridgeActivity.getAttributes();
         }
		return (String) attributes.get(key);
	}

	public final boolean openUrl(String url) {
		final Activity activity = DisplayHolder.getActivity();
		if (activity != null) {
			final Uri uri = Uri.parse(url);
         activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }

         return false;
	}

	private Map attributes;

	public abstract void onVisibilityChanged(boolean visibility);
}
