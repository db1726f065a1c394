/*
 * Acquires or releases a screen-bright wake lock that also wakes the device when acquired.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockHolder extends ListenerImpl
{
	private static final String TAG = "WakeLockHolder";
	private PowerManager.WakeLock wakeLock;

	/**
	 * Returns true without acting when asked for the state already reached. On release it returns
	 * true if the lock is no longer held. On acquire it returns whether the lock is held, or false
	 * if creating it throws.
	 */
	public boolean setAwake(boolean wake)
	{
		boolean awake = false;
		if (!wake || wakeLock != null)
		{
			if (wake || wakeLock == null)
			{
				awake = true;
			}
			else
			{
				wakeLock.release();
				awake = !wakeLock.isHeld();
				wakeLock = null;
			}
		}
		else
		{
			try
			{
				PowerManager pm = (PowerManager)DisplayHolder.getActivity().getSystemService(Context.POWER_SERVICE);
				if (pm != null)
					wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, TAG);
				if (wakeLock != null)
				{
					wakeLock.acquire();
					awake = wakeLock.isHeld();
				}
				else
					awake = false;
			}
			catch (Throwable exp)
			{
			}
		}
		return awake;
	}
}
