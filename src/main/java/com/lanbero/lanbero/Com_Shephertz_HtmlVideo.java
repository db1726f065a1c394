/*
 * Builds a view tree that shows the ad creative as HTML inside a WebView and lets that page put
 * its video into a full-screen view. getLayout creates both frames and the WebView, loading the
 * shared Com_Shephertz_App_Context.str_Ad_creative_Url string as markup. The chrome client only
 * exists after getLayout, so hideCustomView must not be called before it. The inner chrome client
 * swaps a custom video view into video_Frame while hiding the WebView, and reverses that on hide.
 * The first touch on the WebView sends one tracker request on a background thread.
 */
package com.lanbero.lanbero;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class Com_Shephertz_HtmlVideo implements OnTouchListener {
		
	Context context;
	private FrameLayout video_Frame;
	WebView webView;
	private FrameLayout frame_Layout;
	/**
	 * Created in buildWebView, so it stays null until getLayout has run.
	 */
	private MyWebChromeClient mWebChromeClient = null;
	private CustomViewCallback mCustomViewCallback;
	private View mCustomView=null;
	/**
	 * Set on the first touch so each instance sends the touch tracker only once.
	 */
	private boolean tracked=false;
	
	public Com_Shephertz_HtmlVideo (Context mcontext)
	{
		context=mcontext;
	}
	public FrameLayout getLayout()
    {
    	frame_Layout          = new FrameLayout(context);
    	video_Frame = new FrameLayout(context);

    	webView = buildWebView();
    	// With a null base URL the string is rendered as HTML markup rather than fetched as an
    	// address.
    	webView.loadDataWithBaseURL(null, Com_Shephertz_App_Context.str_Ad_creative_Url , "text/html", "UTF-8", null);
    	frame_Layout.addView(webView);
    	// The WebView sits inside frame_Layout, while custom video views are added next to it,
    	// directly into video_Frame.
    	video_Frame.addView(frame_Layout);
		return video_Frame;
    	
    }
	@SuppressLint("SetJavaScriptEnabled")
	private WebView buildWebView()
	{
		WebView        myWebView = new WebView (context);
		myWebView.bringToFront();
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setAllowFileAccess(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		mWebChromeClient = new MyWebChromeClient();
		myWebView.setWebChromeClient(mWebChromeClient);
		myWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		myWebView.setOnTouchListener(this);
		return myWebView;
	}
	/**
	 * True while a full-screen view supplied by the page is attached to video_Frame.
	 */
	public boolean inCustomView() {
        return (mCustomView != null);
    }
	
	public void hideCustomView() {
        mWebChromeClient.onHideCustomView();
    }

    private class MyWebChromeClient extends WebChromeClient {
        private View           mVideoProgressView;

       
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);
            return true;  
        }
        @Override
        public void onShowCustomView(View view,CustomViewCallback callback)
        {
        	// The WebView is hidden first, even when a second request is then declined.
        	webView.setVisibility(View.GONE);
            // Only one custom view is held at a time; a further request is declined at once
            // through its own callback.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            video_Frame.addView(view);
            mCustomView = view;
            mCustomViewCallback = callback;
            video_Frame.setVisibility(View.VISIBLE);
           
            
        }

        @Override
        public void onHideCustomView() {

            if (mCustomView == null)
            {
                return;
            }
            
            mCustomView.setVisibility(View.GONE);
            video_Frame.removeView(mCustomView);
            mCustomView = null;
            video_Frame.setVisibility(View.GONE);
            // Reports the hide back to the WebView through the callback stored in
            // onShowCustomView.
            mCustomViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
            
        }

        @Override
        public View getVideoLoadingProgressView() {

            // The spinner layout is built on first use and reused after that.
            if (mVideoProgressView == null) 
            {
                LinearLayout linlay = new LinearLayout(context);
                ProgressBar progress = new ProgressBar(context);
                linlay.addView(progress);
                mVideoProgressView = linlay;
            }
            return mVideoProgressView;
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID)
        {
        	
           System.out.println("console" + message);
        }
		@Override
		public void onReceivedTitle(WebView view, String title) 
		{
			((Activity) context).setTitle(title);
		}
        /**
         * Window progress runs from 0 to 10000, so the 0 to 100 percentage is multiplied by 100;
         * for example, 50 becomes 5000. The context must be an Activity, or the cast throws.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
          
        	((Activity) context).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress*100);
            
        }
        @Override
		public void onCloseWindow(WebView window) {
			// Closing the page window also tears down any full-screen view.
			mWebChromeClient.onHideCustomView();
		}
        
    }
	
    @Override
	public boolean onTouch(View view, MotionEvent event) {
		if(!tracked){
			// replaceAll treats the pattern as a regex, but "st=1r" has no special characters, so
			// every literal occurrence becomes "st=4c" before the ui and aid parameters are
			// appended.
			String tracker_Url =	Com_Shephertz_App_Context.zapakActivityTrackerURL.replaceAll("st=1r", "st=4c");
			Com_Shephertz_Utility.trackerRequest(Com_Shephertz_Utility.get_Url_With_App_Id(Com_Shephertz_Utility.getUnique_Tracker(tracker_Url)));
			 tracked=true;
			
		}
		// Returning false leaves the event unconsumed, so the WebView still handles the touch
		// itself.
		return false;
	}
}
