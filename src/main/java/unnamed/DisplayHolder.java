/*
 * Stores the current surface holder, bridge activity, view and surface format in static fields,
 * with getters for all but the format. The holder's setter and getter are synchronized and the
 * holder and format are volatile; activity and view are plain statics with unsynchronized
 * accessors. clearState and ignore have empty bodies.
 */
package unnamed;

import android.view.SurfaceHolder;
import android.view.View;

import com.javaground.android.AndroidBridgeActivity;

public class DisplayHolder {

	private static volatile SurfaceHolder surfaceHolder = null;
	private static AndroidBridgeActivity activity = null;
	private static View view = null;
	private static volatile int surfaceFormat;
	
    public synchronized static void setSurfaceHolder(SurfaceHolder s) {
    	DisplayHolder.surfaceHolder = s;
    }
	
    public synchronized static SurfaceHolder getSurfaceHolder() { return surfaceHolder; }
    
    public static void setActivity(AndroidBridgeActivity act) {
    	activity = act;
    }
    
    public static AndroidBridgeActivity getActivity() { return activity; }
    
    public static void setView(View v) {
    	view = v;
    }
    
    public static View getView() { return view; }
    
    public static synchronized void setSurfaceFormat(int format) {
    	DisplayHolder.surfaceFormat = format;
    }
    
    public static void clearState() {
    }
    
    public static void ignore(Object o) {
    }
}
