/*
 * Launch screen that shows a plain black full-screen layout while it decides whether to show an
 * ad. With no network it trims the cache and opens the application directly. Otherwise
 * FetchAdUrlAsyncTask shows a dialog and builds the device parameters, then constructs a
 * Com_Shephertz_ZapakRestService in the background. When that finishes, the shared bol_Ad_Error
 * flag chooses between the ad activity and the application. Each path finishes the launcher so it
 * does not stay on the back stack.
 */
package com.lanbero.lanbero;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class Com_Shephertz_ZapakLauncher extends Activity
{
	private ProgressDialog loadingDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setBackgroundColor(Color.BLACK);
		setContentView(linearLayout);
	}
	/**
	 * Fetches the ad when a network connection is available,
	 * otherwise goes straight to the application.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		// This check runs on every onStart, and both branches end by leaving the launcher.
		if(Com_Shephertz_Utility.haveNetworkConnection(this))
			new FetchAdUrlAsyncTask().execute();
		else{
			Com_Shephertz_Utility.trimCache(this);
	 		Intent intent = new Intent(Com_Shephertz_ZapakLauncher.this, INDVSAUS2013Activity.class);
			startActivity(intent);
			finish();
		}
	}
	@Override
	public void onStop()
	{
		super.onStop();
		if(loadingDialog!=null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	public void onReStart(){
		super.onRestart();
	}
	@Override
	public void onPause(){
		super.onPause();
	}
	@Override
	public void onResume(){
		super.onResume();
	}	
	class FetchAdUrlAsyncTask extends AsyncTask<String, Long, Integer> 
	{
		   @Override
		   protected void onPreExecute() 
		   {
			   super.onPreExecute();
			   // The dialog is indeterminate and cannot be cancelled. onStop dismisses it, and
			   // onPostExecute moves on only while it is still showing, so a launcher that was
			   // stopped mid-fetch does not navigate.
			   loadingDialog = ProgressDialog.show(Com_Shephertz_ZapakLauncher.this,
				        "Connecting...", "Please wait...", true, false);
		   }
		    /**
		    * Fetching the ad url from the ad server
		    */
		    @Override
		    protected Integer doInBackground(String... params)
		    {	
		    	try{
		    		// The result is always null and exceptions are only printed, so a failed fetch
		    		// still reaches onPostExecute, which decides only from bol_Ad_Error.
		    		TelephonyManager tm = (TelephonyManager) Com_Shephertz_ZapakLauncher.this.getSystemService(Context.TELEPHONY_SERVICE);
		    		Display display = getWindowManager().getDefaultDisplay();
		    		// The current display width and height are passed in, and the device
		    		// parameters are built from them.
		    		StringBuffer device_properties = Com_Shephertz_Utility.getDevice_Param(Com_Shephertz_ZapakLauncher.this,display.getWidth(), display.getHeight());
		    		// The service object is not kept, and its constructor is called only for its
		    		// effects.
		    		new Com_Shephertz_ZapakRestService(Com_Shephertz_App_Context.str_Tracker_Base_Url, 
		    										device_properties,"0",Build.MANUFACTURER,
		    										Com_Shephertz_Utility.emptyIfNull(tm.getDeviceId()));
		    	}catch (Exception e) {
					e.printStackTrace();
				}
		    	return null;
		    }

			@Override
			protected void onPostExecute(Integer result) 
			{
				super.onPostExecute(result);
				try{
				if(loadingDialog!=null && loadingDialog.isShowing())
				{
					loadingDialog.dismiss();
					// With no error flag set the ad activity is shown, and otherwise the
					// application is opened.
					if(!Com_Shephertz_App_Context.bol_Ad_Error)
					{
					Com_Shephertz_Utility.printLogs("Ad", "going to show ad");
					goToAd();
					}else{
						Com_Shephertz_Utility.printLogs("Ad", "going to show app");
						goToApp();
					}
				}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			private void goToAd()
			{
				// startActivity comes first, then finish removes the launcher so Back does not
				// return to it.
				Intent intent = new Intent(Com_Shephertz_ZapakLauncher.this, Com_Shephertz_ZapakAdActivity.class);
				startActivity(intent);
				finish();
			}
			private void goToApp()
			{
				Intent intent = new Intent(Com_Shephertz_ZapakLauncher.this, INDVSAUS2013Activity.class);
		 		startActivity(intent);
		 		finish();
			}
		 }
}
