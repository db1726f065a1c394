/*
 * Shows one full-screen ad, whose kind and content come from static fields of
 * Com_Shephertz_App_Context, and then hands over to the application's main activity. onCreate
 * picks the ad view by byte_Ad_Format and lays a Skip button over it. For every format except
 * video, it also starts a timer that leaves the ad on its own. onStart fires the display trackers
 * once per instance, and touches or clicks on the ad go through open_Ad_Browser, which fires click
 * trackers and opens the landing page. Skip, the timer, the end of the video and any build error
 * all leave through go_To_Application, which cancels the timer, dismisses the progress dialog,
 * hides any HTML video custom view, finishes this activity and starts the application.
 */
package com.lanbero.lanbero;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * onClick and onTouch find the view that was hit by comparing references with the fields below, so
 * those fields must hold the very instances that were added to the layout.
 */
@SuppressWarnings("deprecation")
public class Com_Shephertz_ZapakAdActivity extends Activity implements View.OnClickListener,View.OnTouchListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener
{
	private Button skipBtn;
	private WebView webView;
	private ImageView imgView;
	private TextView txtAd;
	private Timer timer;
	/**
	 * This is set after the first onStart, so the trackers are not hit again when onStart runs
	 * after the user comes back from the landing page.
	 */
	private boolean bol_Tracker_hit = false;
	VideoView videoView;
	Com_Shephertz_HtmlVideo htmlVideo;
	ProgressDialog progressVideo;
	FrameLayout frame_Layout;
	/**
	 * width and height are read only by MyVideoView.onMeasure, and setScreenWidthHeight fills them
	 * only for format 3.
	 */
	private int width;
	private int height;
	/**
	 * This is set in onPrepared, so onResume restarts playback only once the video has been
	 * prepared.
	 */
	private boolean videoPrepared= false;
	
	private String html_Img_Tag = "<center>"
								+"<img align='middle' src='@imgUrl@'/>"
								+"</center>";
	private String htmlPre = "<!DOCTYPE html>"
						+"<html lang='en'>"
						+"<head>"
						+"<meta charset='utf-8'>"
						+"<body style='margin:0; pading:0; background-color: black;'>";
	private String htmlPost = "</body></html>";

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		try
		{
				// A window feature has to be requested before setContentView, and that call comes
				// later in this method.
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				frame_Layout = new FrameLayout(this);
				// Format 1 shows an image, 4 shows the HTML video layout and 3 shows a native
				// video view. Any other value gets a web view: format 2 adds text views, and
				// format 5 loads the creative string as HTML.
				if(Com_Shephertz_App_Context.byte_Ad_Format==1)
				{
					Com_Shephertz_Utility.printLogs("Image", "going to show image");
					imgView = getImageView();
					frame_Layout.addView(imgView);
					Com_Shephertz_Utility.printLogs("Image", "Image view added");
				}else if(Com_Shephertz_App_Context.byte_Ad_Format==4) {
					htmlVideo = new Com_Shephertz_HtmlVideo(this);
					frame_Layout.addView(htmlVideo.getLayout());
				}else if(Com_Shephertz_App_Context.byte_Ad_Format!=3){
					webView = buildWebView(Com_Shephertz_App_Context.byte_Ad_Format);
					frame_Layout.addView(buildCenterView(webView));
				}else{
					// The size must be known before the video view is measured, because
					// MyVideoView takes its measured size from these fields.
					setScreenWidthHeight();
					frame_Layout.addView(buildVideoView());
				}
				frame_Layout.setBackgroundColor(Color.BLACK);				
				// The button bar is added after the ad view, so in the FrameLayout it is drawn on
				// top of the ad.
				ViewGroup viewGroup = buildBottomButtonsView();
				frame_Layout.addView(viewGroup);
				
				setContentView(frame_Layout);
				// A video ad has no timer and leaves only through onCompletion or Skip.
				// ad_Time_Out is the delay in milliseconds passed to Timer.schedule.
				if(Com_Shephertz_App_Context.byte_Ad_Format!=3)
					startTimer_To_SkipAd();
		}catch(Exception e){Com_Shephertz_Utility.printLogs("Error", e.getMessage());go_To_Application();}
	}
	private void setScreenWidthHeight(){
		Display display = getWindowManager().getDefaultDisplay(); 
		width = display.getWidth();  // deprecated
		height = display.getHeight();  // deprecated
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only MyVideoView uses width and height, so the size is read again only for the video
		// format, for example after a rotation.
		if(Com_Shephertz_App_Context.byte_Ad_Format==3)
		   setScreenWidthHeight();
	}
	private class MyVideoView extends VideoView{

		public MyVideoView(Context context) {
			super(context);
		}
		/**
		 * The measure specs are ignored and the view always takes the screen size. On a 480x800
		 * display the video view is measured at 480x800 whatever the video's aspect ratio.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(width, height);
		}

	}
	
	/**
	 * Playback starts at once, and a non-cancelable progress dialog stays up until onPrepared
	 * dismisses it. A touch listener is attached only when a landing page URL is present.
	 */
	private VideoView buildVideoView() {
		videoView = new MyVideoView(this);
		videoView.setVideoURI(Uri.parse(Com_Shephertz_App_Context.str_Ad_creative_Url));
		progressVideo = ProgressDialog.show(this, "Loading...", "Video...", true, false);
		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);
		if(Com_Shephertz_App_Context.str_Landing_Page_Url!=null && Com_Shephertz_App_Context.str_Landing_Page_Url.length()>0)
			videoView.setOnTouchListener(this);
		videoView.requestFocus();
		videoView.start();
		return videoView;
	}
	// Build new layout, put web view vertically centered
	private RelativeLayout buildCenterView(WebView webView)
	{
		RelativeLayout my_Rel_Layout = buildRelativeLayout();
		//Align Rule
		RelativeLayout.LayoutParams rel_Rule_Params = buildLayoutParams(RelativeLayout.CENTER_VERTICAL);
		my_Rel_Layout.addView(webView, rel_Rule_Params);
		if(Com_Shephertz_App_Context.str_Landing_Page_Url!=null && Com_Shephertz_App_Context.str_Landing_Page_Url.length()>0)
			webView.setOnTouchListener(this);
		return my_Rel_Layout;
	}
	/**
	 * For format 2 the creative URL string is shown as bold text inside the web view, and the
	 * supportive text may follow as a second text view. Only format 5 loads anything into the page
	 * itself.
	 */
	private WebView buildWebView(byte byte_Ad_Format)
	{
		WebView myWebView = getWebView();
		myWebView.setBackgroundColor(Color.BLACK);
		if(byte_Ad_Format == 2)
		{
			txtAd = buildTextView(Com_Shephertz_App_Context.str_Ad_creative_Url, Gravity.CENTER,Color.WHITE);
			if(Com_Shephertz_App_Context.str_Landing_Page_Url!=null && Com_Shephertz_App_Context.str_Landing_Page_Url.length()>0)
				txtAd.setOnClickListener(this);
			myWebView.addView(txtAd);
			if(Com_Shephertz_App_Context.str_Ad_Supportive_Text!="")
			{
				TextView txtSupportive = buildTextView(Com_Shephertz_App_Context.str_Ad_Supportive_Text, Gravity.CENTER,Color.WHITE);
				myWebView.addView(txtSupportive);
			}
		}
		else if(byte_Ad_Format == 5)
		{
			// The creative field is treated as the HTML markup itself and loaded with no base URL.
			myWebView.loadDataWithBaseURL(null, Com_Shephertz_App_Context.str_Ad_creative_Url,"text/html", "UTF-8", null);
		}
		return myWebView;
	}
	/**
	 * These settings are shared by all web-view formats. JavaScript and plugins are on and file
	 * access is off, and the wide viewport with overview mode scales the content to fit the screen
	 * width.
	 */
	private WebView getWebView()
	{
		WebView myWebView = new WebView(this);
		myWebView.bringToFront();
		WebSettings webSettings =myWebView.getSettings();
		webSettings.setAllowFileAccess(false);
		webSettings.setPluginsEnabled(true);
		webSettings.setRenderPriority(RenderPriority.HIGH);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setPluginState(PluginState.ON);
		myWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
   		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		return myWebView;
	}
	/**
	 * The image view is returned empty, and the bitmap is set later in onPostExecute once
	 * Com_Shephertz_LoadImage finishes.
	 */
	private ImageView getImageView() throws IOException
	{
		final ImageView myImageView = new ImageView(this);
		myImageView.bringToFront();
		Com_Shephertz_Utility.printLogs("Image", Com_Shephertz_App_Context.str_Ad_creative_Url);
		Com_Shephertz_LoadImage loadImageTask = new Com_Shephertz_LoadImage(this) {
			@Override
			protected void onPostExecute(Bitmap bitmap) {
				myImageView.setImageBitmap(bitmap);
			}
		};
       	loadImageTask.execute(Com_Shephertz_App_Context.str_Ad_creative_Url);
		myImageView.setScaleType(ScaleType.CENTER);
		if(Com_Shephertz_App_Context.str_Landing_Page_Url!=null && Com_Shephertz_App_Context.str_Landing_Page_Url.length()>0)
			myImageView.setOnTouchListener(this);
		
		return myImageView;
	}

	/**
	 * Any earlier timer is cancelled first, so only one skip is ever pending. TimerTask runs on
	 * the Timer's own thread, so it posts onSkipTimeout to the UI thread before touching the
	 * activity.
	 */
	private void startTimer_To_SkipAd()
	{
		if(timer!=null)
		{
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
            public void run() {
            	runOnUiThread(new Runnable() {
            		public void run() {
            			onSkipTimeout();
            		}
            	});
            }
      }, Com_Shephertz_App_Context.ad_Time_Out);
	}	
	// Skip timeout elapsed: leave the ad and go to the application
	private void onSkipTimeout()
	{	timer.cancel();
		// The reference is cleared so that later null checks in go_To_Application and onStop skip
		// it.
		timer = null;
			go_To_Application();
	}
	private String get_Image_Html()
	{
		// Every @imgUrl@ placeholder in the image tag is replaced by the creative URL, and then
		// the tag is wrapped in the htmlPre and htmlPost page shell.
		String html_Ad_Tag = html_Img_Tag.replaceAll("@imgUrl@", Com_Shephertz_App_Context.str_Ad_creative_Url);
		if(Com_Shephertz_App_Context.str_Ad_Supportive_Text!="")
		{
			html_Ad_Tag += "<p><center><font color='white' size='6'>"+Com_Shephertz_App_Context.str_Ad_Supportive_Text+"</font><center></p>";
		}
		String htmlcode = htmlPre + html_Ad_Tag + htmlPost;
		return htmlcode;
	}
	//Build text view
	private TextView buildTextView(String str_Text, int iGravity,int iColor)
	{
		TextView myTextView = new TextView(this);
		myTextView.setText(str_Text);
		myTextView.setGravity(iGravity);
		myTextView.setTextColor(iColor);
		myTextView.bringToFront();
		myTextView.setTypeface(null, Typeface.BOLD);
		myTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		return myTextView;
	}
	//Build Button view
	private Button buildButtonView(String str_Text,int iGravity)
	{
		Button myButton = new Button(this);
		myButton.setTextColor(Color.BLACK);
		myButton.setText(str_Text);
		myButton.setGravity(iGravity);
		myButton.bringToFront();
		myButton.setTypeface(null, Typeface.BOLD);
		myButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		return myButton;
	}
	// BUild New Relative Layout
	private RelativeLayout buildRelativeLayout()
	{
		RelativeLayout my_Rel_Layout = new RelativeLayout(this);
		RelativeLayout.LayoutParams lay_Params = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT); 
   		my_Rel_Layout.setLayoutParams(lay_Params); 
   		return my_Rel_Layout;
	}
	private RelativeLayout.LayoutParams buildLayoutParams(int iRelative_rule)
	{
		RelativeLayout.LayoutParams rel_Rule_Params = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		rel_Rule_Params.addRule(iRelative_rule);
		return rel_Rule_Params;
	}
	/**
	 * The bar is a full-size RelativeLayout holding only the Skip button, and this activity is
	 * registered as the button's click listener.
	 */
	private ViewGroup buildBottomButtonsView()
	{
		RelativeLayout rel_Layout = buildRelativeLayout();
		rel_Layout.setGravity(Gravity.BOTTOM);
		RelativeLayout.LayoutParams rel_Rule_Skip = buildLayoutParams(RelativeLayout.CENTER_IN_PARENT);
		
		skipBtn = buildButtonView("  Skip  ",Gravity.LEFT);
		rel_Layout.addView(skipBtn, rel_Rule_Skip);
		skipBtn.setOnClickListener(this);
		return rel_Layout;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	};
	@Override
	public void onStart()
	{
		super.onStart();
		// bol_Ad_Clicked is static, so resetting it on every start lets the first click of each
		// showing fire the click tracker again.
		Com_Shephertz_App_Context.bol_Ad_Clicked = false;
		if(!bol_Tracker_hit)
		{
			// The impression and pixel URLs are each requested, with the app id added, only when
			// they are non-empty.
			if(Com_Shephertz_App_Context.str_Zapak_Impression_Url.length()>0)
			{
				Com_Shephertz_Utility.trackerRequest(Com_Shephertz_Utility.get_Url_With_App_Id(Com_Shephertz_App_Context.str_Zapak_Impression_Url));
			}
			if(Com_Shephertz_App_Context.str_Zapak_Pixel_Url.length()>0)
			{
				Com_Shephertz_Utility.trackerRequest(Com_Shephertz_Utility.get_Url_With_App_Id(Com_Shephertz_App_Context.str_Zapak_Pixel_Url));
			}
			if(Com_Shephertz_App_Context.str_Ad_creative_Url!="")
			{
				// Every "st=1r" in the shared tracker URL is replaced with "st=3p" before the URL
				// is made unique and given the app id. For example, "...&st=1r&..." becomes
				// "...&st=3p&...". The click path uses "st=4c" instead.
				String tracker_Url = Com_Shephertz_App_Context.zapakActivityTrackerURL.replaceAll("st=1r", "st=3p");
				Com_Shephertz_Utility.trackerRequest(Com_Shephertz_Utility.get_Url_With_App_Id(Com_Shephertz_Utility.getUnique_Tracker(tracker_Url)));
			}
		}
		bol_Tracker_hit = true;
	}
	public void onReStart() {
		super.onRestart();
	}
		@Override
	protected void onPause() {
		super.onPause();
			// The video is paused when the activity leaves the foreground, and onResume starts it
			// again if it was prepared.
			if(videoView != null && videoView.isPlaying())
				videoView.pause();
	}
		@Override
	protected void onResume() {
		super.onResume();
		if(videoView != null && videoPrepared)
			videoView.start();
	}
	/**
	 * finish is called before startActivity, and the launch still happens because finish only
	 * schedules this activity to close.
	 */
	private void go_To_Application()
	{
		if(timer!=null)
			timer.cancel();
		if(progressVideo!=null && progressVideo.isShowing()){
			progressVideo.dismiss();
		}
		hideVideoIfPlaying();
		Intent intent = new Intent(Com_Shephertz_ZapakAdActivity.this, INDVSAUS2013Activity.class);
		finish();
		startActivity(intent);
	}
	private void hideVideoIfPlaying(){
		if(htmlVideo != null && htmlVideo.inCustomView())
			htmlVideo.hideCustomView();
	}
	@Override
	public void onClick(View v) {
		if(v == skipBtn)
		{
			// The Skip button turns orange (255, 102, 0) as feedback just before leaving.
			skipBtn.setBackgroundColor(Color.rgb(255, 102, 0));
			go_To_Application();
		}else if(v == txtAd){
			open_Ad_Browser();
		}
	}
	private void open_Ad_Browser()
	{
		// The "st=4c" tracker fires once per showing, guarded by the static flag that onStart
		// resets, while the AdClick URL is requested on every call. The listeners that reach this
		// method are attached only when a landing page URL is present.
		if(!Com_Shephertz_App_Context.bol_Ad_Clicked)
		{
			String tracker_Url = Com_Shephertz_App_Context.zapakActivityTrackerURL.replaceAll("st=1r", "st=4c");
			Com_Shephertz_Utility.trackerRequest(Com_Shephertz_Utility.get_Url_With_App_Id(Com_Shephertz_Utility.getUnique_Tracker(tracker_Url)));
			Com_Shephertz_App_Context.bol_Ad_Clicked = true;
		}
		if(Com_Shephertz_App_Context.str_Zapak_AdClick_Url.length()>0)
		{
			Com_Shephertz_Utility.trackerRequest(Com_Shephertz_Utility.get_Url_With_App_Id(Com_Shephertz_App_Context.str_Zapak_AdClick_Url));			
		}
		// The landing page is opened with a VIEW intent, so whichever app handles the URL (usually
		// a browser) comes to the front and this activity stops.
		Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(Com_Shephertz_App_Context.str_Landing_Page_Url));
		startActivity(viewIntent);
	}
	@Override
	public void onStop()
	{
		super.onStop();
		// onStop dismisses the dialog, cancels the timer and hides the custom video view. Since
		// onStart never restarts the timer, an ad the user returns to from the landing page no
		// longer skips itself.
		if(progressVideo!=null && progressVideo.isShowing()){
			progressVideo.dismiss();
		}
		if(timer!=null)
		{
			timer.cancel();
			timer = null;
		}
		if(htmlVideo != null && htmlVideo.inCustomView()){
			htmlVideo.hideCustomView();
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN opens the landing page. Returning false leaves the event for the view
		// itself, so scrolling and scripts still get the touch.
		if(event.getAction() != MotionEvent.ACTION_DOWN)
			return false;
		if(v == webView){
			open_Ad_Browser();
		}else if(v == videoView){
			open_Ad_Browser();
		}else if(v == imgView){
			open_Ad_Browser();
		}
		return false;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		go_To_Application();
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		// This dismisses the loading dialog that buildVideoView showed, and marks the video as
		// ready for onResume.
		progressVideo.dismiss();
		videoPrepared = true;
	}
}
