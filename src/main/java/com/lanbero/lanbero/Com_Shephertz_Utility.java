/*
 * Static helpers that build and send ad and tracker URLs and probe the device. buildZapakAdLink
 * joins a base URL, a random number, the query from getDevice_Param and the encoded browser, make
 * and IMEI values. Tracker URLs get a time-based ui value from getUnique_Tracker and an aid from
 * get_Url_With_App_Id. trackerRequest then fires a GET on a new thread. urlEncode escapes single
 * parameter values, while zapakTrackUrl escapes only spaces in whole URLs. Other helpers clear the
 * cache directory, check connectivity and pull text out from between tags.
 */
package com.lanbero.lanbero;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Random;

public class Com_Shephertz_Utility {

	/**
	 * Only spaces become %20; every other character, including '&' and '?', passes through, so it
	 * fits whole URLs but not single values.
	 */
	public static String urlSpaceEncode(String sUrl) {
		StringBuffer urlOK = new StringBuffer();
		for (int i = 0; i < sUrl.length(); i++) {
			char ch = sUrl.charAt(i);
			switch (ch) {
			
			case ' ':
				urlOK.append("%20");
				break;
            
			default:
				urlOK.append(ch);
				break;
			}
		}

		return urlOK.toString();
	}
	 public static String emptyIfNull(String str) {
	        return ((str == null) ? "" : str);
		}
	 
	 /**
	  * If a '?' appears after the first character, aid is added as a further parameter; otherwise
	  * a query is started with it.
	  */
	 public static String get_Url_With_App_Id(String str_url) {
			
			if(str_url.indexOf('?')>0){
				str_url =str_url+"&aid=YOUR_APP_ID";
			}  
			else 
				if(str_url!=""){
				str_url = str_url+"?aid=YOUR_APP_ID";
	
			}
			return str_url;
		}
	 /**
	  * Any exception is swallowed, so a partial delete leaves the rest of the cache in place
	  * without notice.
	  */
	 public  static void trimCache(Context context)
	 {
		try 
		 {
            File dir = context.getCacheDir();
            if(dir!= null && dir.isDirectory())
            {
            	Com_Shephertz_Utility.deleteDir(dir);
            }
	     }
		 catch (Exception e) 
		 {
	     }	
	     
	 }
	 /**
	  * Depth-first: children are deleted before their parent, and the first failure stops the walk
	  * and returns false. A plain file skips the loop and is deleted directly.
	  */
	 public static boolean deleteDir(File dir)
	 {
		if (dir != null && dir.isDirectory()) 
	    {
	        String[] children = dir.list();
	        for (int i = 0; i < children.length; i++) 
	        {
	            boolean success = deleteDir(new File(dir, children[i]));
	            if (!success) 
	            {
	                return false;
	            }
	        }
	    }

	    // The directory is now empty so delete it
	    return dir.delete();
	 }
	 /**
	  * Always joins with '&', so the input is expected to carry a query already.
	  */
	 public static String getUnique_Tracker(String strUrl)
		{
			return strUrl + "&ui=" + getUnique_Id();
			
		}
		
	 /**
	  * Current epoch milliseconds as decimal digits; urlEncode leaves digits unchanged, so the id
	  * is the plain number. Two calls in the same millisecond give the same id.
	  */
	 public static String getUnique_Id()
		{
			String uniqueId = "";
			
			Date dt = new Date();
			
			Long ln = new Long(dt.getTime());
			
			uniqueId =   Com_Shephertz_Utility.urlEncode(ln.toString());
			
			
			return uniqueId;
		}
	 public static String prefixHttp(String url) {
			if (url == null || url.length() == 0) {
				url = "";
			} else {
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					url = "http://" + url;
				}
			}
			return url;
		}
	  /**
	   * Returns the text between the first start tag and the first end tag; for example, tag "a"
	   * with "<a>hi</a>" gives "hi".
	   */
	  public static String getStringInTags(String tag, String source)
		{
			String starttag = "<" + tag + ">";
			String endtag = "</" + tag + ">";
			int index = source.indexOf(starttag);
			String data = source.substring(index + starttag.length(), source.indexOf(endtag));
			return data;
		}  
	  /**
	   * Returns 1 when the package com.adobe.flashplayer is installed and 0 when the lookup
	   * reports it missing.
	   */
	  public static int getFlashSupport(Context context) {

			int iFlash_Support = 0;

			try {
				PackageManager pkManager = context.getPackageManager();
				ApplicationInfo ai = pkManager.getApplicationInfo(
						"com.adobe.flashplayer", 0);
				if (ai != null)
					iFlash_Support = 1;
			} catch (PackageManager.NameNotFoundException e) {
			
			}

			return iFlash_Support;
		}
	  /**
	   * Builds the device part of the ad query, for example "ht=800&wd=480&os=...". If any step
	   * throws, the buffer built so far is returned, so later parameters can be absent.
	   */
	  public static StringBuffer getDevice_Param(Context context,int width,int height) 
	    {
	    	StringBuffer strbuf=new StringBuffer();
	        try
	        {

	    	    
	            TelephonyManager tm = (TelephonyManager) context
	    				.getSystemService(Context.TELEPHONY_SERVICE);
	           
	            strbuf.append("ht="+height);
	            strbuf.append("&wd="+width);
	            strbuf.append("&os=");
	            int version  = Build.VERSION.SDK_INT;
	          	if(version>0 && version<Com_Shephertz_ZapakAdConstants.ANDROID_VERSIONS.length){
	           		// The SDK level indexes ANDROID_VERSIONS directly; a level past its end is sent
	           		// as "android".
	           		strbuf.append(Com_Shephertz_ZapakAdConstants.ANDROID_VERSIONS[version]);
	           	}
	           	else{
	           		strbuf.append("android");
	           	}
	              // emptyIfNull keeps the text "null" out of the query when no device id is
	              // available.
	              strbuf.append("&ad="+emptyIfNull(tm.getDeviceId())); 
	              strbuf.append("&model="+Build.MODEL);
	              strbuf.append("&country="+tm.getNetworkCountryIso());
	              strbuf.append("&carrier="+tm.getNetworkOperatorName()); 
	              strbuf.append("&tch=1");
	              strbuf.append("&flash="+com.lanbero.lanbero.Com_Shephertz_Utility.getFlashSupport(context));
	        }
	        catch (Exception e) 
	        {
	        	e.printStackTrace();
	    	} 
		    return strbuf;
	    
	    }
	  /**
	   * True when any WIFI or MOBILE entry reports connected; any exception leaves the result
	   * false.
	   */
	  public static boolean haveNetworkConnection (Context context)
	  {
			boolean result=false;
			 boolean haveConnectedWifi = false;
			    boolean haveConnectedMobile = false;

			    try 
			    {
			        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			        for (NetworkInfo ni : netInfo) {
			            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
			                if (ni.isConnected())
			                    haveConnectedWifi = true;
			            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
			                if (ni.isConnected())
			                    haveConnectedMobile = true;
			        }
			    } catch (Exception e) {
			    }
			    if (haveConnectedWifi || haveConnectedMobile)
			    	result = true;
			    return result;
		}
	  /**
	   * Returns the absolute value of one random int as a decimal string; it varies each ad link.
	   */
	  public static String getRandomNo()
	  {
		  Random random = new Random();
		  int value = random.nextInt();
		  random.setSeed(System.currentTimeMillis());
		  value = Math.abs(value);
		  return ""+value;
	  }
    public static String buildZapakAdLink(String adbaseurl, String browser, String imeino, String make, StringBuffer stBuf_Device_Params) 
	{
		String str_Param_Server="";
		String shortBrowser = browser;
		String shortMake=make;
		// The server's own query is cut off here and re-appended at the end, after the device
		// parameters.
		if(adbaseurl.indexOf('?')>0)
		{
			str_Param_Server=adbaseurl.substring(adbaseurl.indexOf('?')+1);
			adbaseurl=adbaseurl.substring(0, adbaseurl.indexOf('?'));
		}
		else
		{
			str_Param_Server="size=0&acid=0";
		} 
		// Values longer than 25 characters keep only their first 24; a 25-character value stays
		// whole.
		if(browser.length()>25)
		{
			shortBrowser = browser.substring(0, 24);
		}
		if(make.length()>25)
		{
			shortMake = make.substring(0, 24);
		}

		StringBuffer strbuf = new StringBuffer();
		strbuf.append(adbaseurl);
		// The random digits go straight after the base path with no separator, before the '?'.
		strbuf.append(getRandomNo());
		strbuf.append("?");
		strbuf.append(stBuf_Device_Params);
		strbuf.append("&br=");
		strbuf.append(urlEncode(shortBrowser));
		strbuf.append("&make=");
		strbuf.append(urlEncode(shortMake));
		strbuf.append("&im=");
		strbuf.append(urlEncode(imeino));
		strbuf.append("&"+str_Param_Server);

		printLogs("Ad link--", strbuf.toString());
		return strbuf.toString();
	}
	public static void printLogs(String tag, String str_Log) 
    {
    }
	static OutputStreamWriter myOutWriter;
	static FileOutputStream fOut;
	static File myFile;
	public static boolean create = false;
	private static File getLogFile() 
    {
		    File logFile = null;
		    
		    try {
                  logFile = new File("sdcard/Wrapper.txt");
                
                  if (!logFile.exists()) {
                      
                  try {
                      logFile.createNewFile();

                  } catch (Exception e) 
                  {
                     e.printStackTrace();
                  }
                  }
                  
                 
            } 
            catch (Exception e) 
            {
                     e.printStackTrace(System.err);
            }
		   return logFile;
		}

	/**
	 * Percent-encodes a single parameter value; for example, "a b-c" becomes "a%20b%2Dc".
	 */
	public static String urlEncode(String sUrl) {
		StringBuffer urlOK = new StringBuffer();
		for (int i = 0; i < sUrl.length(); i++) {
			char ch = sUrl.charAt(i);
			switch (ch) {
			case ':':
				urlOK.append("%3A");
				break;
			case '/':
				urlOK.append("%2F");
				break;
			case '<':
				urlOK.append("%3C");
				break;
			case '>':
				urlOK.append("%3E");
				break;
			case '?':
				urlOK.append("%3F");
				break;
			case '=':
				urlOK.append("%3D");
				break;
			case '-':
				urlOK.append("%2D");
				break;
			case ' ':
				urlOK.append("%20");
				break;
			// Line breaks are dropped entirely rather than encoded.
			case '\n':
				break;
			case '\r':
				break;
			case '&':
				urlOK.append("%26");
				break;
			default:
				int chi = ch;
				// ASCII letters and digits pass unchanged; every other unlisted character is
				// percent-encoded as UTF-8 by Uri.encode, which keeps "_!.~'()*" as they are.
				if ((chi >= 48 && chi <= 57) || (chi >= 65 && chi <= 90)
						|| (chi >= 97 && chi <= 122))
					urlOK.append(ch);
				else
					urlOK.append(Uri.encode(String.valueOf(ch)));
				break;
			}
		}

		return urlOK.toString();
	}
	/**
	 * Each call starts its own thread and returns at once; neither the result nor any failure
	 * reaches the caller.
	 */
	public static void trackerRequest(final String tracker_Url)
	{
		new Thread() {
            public void run() 
            {
            	zapakTrackUrl(tracker_Url);
            }
			}.start();
		
	}
	/**
	 * Sends one GET with a 15-second connect timeout. Any exception is printed and swallowed, and
	 * the connection is always disconnected in finally.
	 */
	public static void zapakTrackUrl(String urlStr)
	{
      
      HttpURLConnection connection = null;
      try {  
         urlStr=urlSpaceEncode(urlStr);
         URL url = new URL(urlStr);
         printLogs("tracker Url--",url.toString());
         connection = (HttpURLConnection) url.openConnection();
      connection.setRequestMethod("GET");
      connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");  
      connection.setRequestProperty("Content-Language","en-US");
      connection.setConnectTimeout(15*1000);
      connection.setUseCaches(false);
      connection.setDoInput(true); 
      // getResponseCode is what actually sends the request and waits for the reply.
      printLogs("tracker Url-respopnse code-",""+connection.getResponseCode());
      } catch (Exception e) {
    	
    	  printLogs("tracker Url-Exception",""+e);
    	  e.printStackTrace();
      }
      finally
      {
          if (connection != null)
          {
             try
              {
                  connection.disconnect();
              }
              catch (Exception e)
              {
                  e.printStackTrace();  
              }
          }
      }
}
	
	
	
}
