/*
 * Runs one ad request synchronously inside the constructor: internalStart asks the tracker URL
 * through readHttpResponse, takes zAdUrl, zBr, zTimeout and zMsg from the reply, builds the ad
 * server link and passes it to fetchAdXml. fetchAdXml walks the ad reply's child elements with
 * KXmlParser, and assignPrintAdvance hands each name and text to setResponseField, which fills
 * zapakAdXmlResponse. internalStart then copies those values, trimmed, into static fields of
 * Com_Shephertz_App_Context, the state this class shares with the rest of the app. Failures go to
 * zapakErrorTracker and set bol_Ad_Error, and bol_Service_Completed is set true when internalStart
 * finishes.
 */
package com.lanbero.lanbero;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Com_Shephertz_ZapakRestService 
{
	
	private String gameBuildId = null;
	private String zapakTrackerBaseURL = null;
	/**
	 * Sent as the vr parameter in the tracker URLs built by internalStart and zapakErrorTracker.
	 */
	private String buildVersion = "5";
	private String zapakTrackerHttpResponseMsg = null;
	private String str_Device_Maker = "";
	private String str_Device_Imei = "";
	private String zapakAdServerUrl = "";
	private StringBuffer stBuf_Device_Params = null;
	/**
	 * Filled field by field through setResponseField during fetchAdXml, then read by
	 * internalStart.
	 */
	private Com_Shephertz_ZapakAdXmlResponse zapakAdXmlResponse = new Com_Shephertz_ZapakAdXmlResponse() ;

	/**
	 * Stores the parameters and performs every request before returning, so construction blocks
	 * the calling thread while the network calls run.
	 */
	public Com_Shephertz_ZapakRestService(String zapakTrackerBaseURL, StringBuffer stBuf_Device_Params, String str_Game_Id,String str_Device_Maker,String str_Device_Imei)
	{

		// Both flags are cleared before any network work, so code polling
		// Com_Shephertz_App_Context sees this request as still in progress.
		Com_Shephertz_App_Context.bol_Service_Completed=false;
		Com_Shephertz_App_Context.bol_Ad_Error=false;
		try
		{
			this.stBuf_Device_Params = stBuf_Device_Params;
			this.str_Device_Imei =str_Device_Imei;
			this.str_Device_Maker =str_Device_Maker;
			this.gameBuildId = str_Game_Id;
			this.zapakTrackerBaseURL = zapakTrackerBaseURL;
			internalStart();
		}
		catch ( Exception ex)
		{
			ex.printStackTrace();

		}

	}


	/**
	 * Returns the body of a GET to urlStr, capped at 2500 characters, and only for HTTP 200. Any
	 * other code is reported to the tracker, sets bol_Ad_Error and yields an empty string, so the
	 * tag lookups in internalStart then find nothing.
	 */
	private String readHttpResponse(String urlStr) throws Exception
	{
		InputStream in = null;
		String response="";
		HttpURLConnection connection = null;

		StringBuffer sb= new StringBuffer();		
		try
		{
			URL url = new URL(Com_Shephertz_Utility.urlSpaceEncode(urlStr));
			Com_Shephertz_Utility.printLogs("Ad url request--",url.toString());

			connection = (HttpURLConnection) url.openConnection(); 

			connection.setRequestMethod("GET"); 
			connection.setRequestProperty( "Content-Type","application/x-www-form-urlencoded" ); 
			connection.setRequestProperty("Content-Language", "en-US"); 
			// Connect and read are each limited to 15 seconds.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);

			connection.setUseCaches(false); 
			connection.setDoInput(true); 

			int resCode = connection.getResponseCode();  
			if(resCode == HttpURLConnection.HTTP_OK)
			{
				in = connection.getInputStream();  
				int ccnt = 0;
				int ch ;
				// read at most 2500 characters of the response
				while(ccnt < 2500)
				{
					ch = in.read();
					if(ch == -1)
						break;

					// Each byte becomes one char, so a character encoded in several bytes comes
					// out as several chars.
					sb.append((char)ch);
					ccnt++;
				}
				response = sb.toString();
			}
			else 
			{
				Com_Shephertz_Utility.printLogs("HTTP Code", String.valueOf(resCode));
				zapakErrorTracker("Tracker", "resCode-" + resCode);
				Com_Shephertz_App_Context.bol_Ad_Error=true;
			}  
		}
		catch (Exception e)
		{
			// Rethrown after the finally block closes the stream and connection, so
			// internalStart's outer catch reports it.
			throw e;
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
				if (connection!=null) 
				{
					connection.disconnect();
				}
			} 
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * Sends a GET whose only result is the printed response code. With a non-null xml it builds a
	 * tracker URL carrying st=as, xml, stk and vr, each value URL-encoded; with null xml,
	 * stacktrace is taken as the complete URL, which is how internalStart passes its prepared
	 * st=adlandingpageblank URL.
	 */
	private void zapakErrorTracker( String xml, String stacktrace )
	{
		HttpURLConnection connection = null;
		String urlStr=((xml != null)?(zapakTrackerBaseURL + "?bid=" + gameBuildId + "&st=as&xml=" + Com_Shephertz_Utility.urlEncode(xml) + "&stk=" + Com_Shephertz_Utility.urlEncode(stacktrace) + "&vr=" + Com_Shephertz_Utility.urlEncode( buildVersion )):stacktrace);

		// Both wrappers are applied in either case before the URL is opened.
		urlStr=Com_Shephertz_Utility.get_Url_With_App_Id(Com_Shephertz_Utility.getUnique_Tracker(urlStr));

		try 
		{


			URL url = new URL(Com_Shephertz_Utility.urlSpaceEncode(urlStr));
			Com_Shephertz_Utility.printLogs("Error request Tracker--", url.toString());
			connection = (HttpURLConnection) url.openConnection(); 
			connection.setRequestMethod("GET");
			connection.setRequestProperty( "Content-Type",	"application/x-www-form-urlencoded" ); 
			connection.setRequestProperty("Content-Language", "en-US"); 
			connection.setConnectTimeout(15000);
			connection.setUseCaches(false); 
			connection.setDoInput(true); 

			// getResponseCode is what sends the request; the body is never read.
			int resCode = connection.getResponseCode(); 
			System.out.println("URL: called: " + resCode);
		}
		catch (MalformedURLException e) 
		{
			// Errors are only printed, so reporting a failure never interrupts the caller's own
			// error handling.
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if( connection != null )
			{
				try 
				{
					connection.disconnect();
				} 
				catch( Exception e ) 
				{
					e.printStackTrace();
				}
			}
		}
	}

	private void internalStart(){
		// zBr, zMsg and zTimeout are declared before the try so the outer catch can include
		// whatever had been read when the failure happened.
		String zBr = "";
		String zMsg = "";
		String zTimeout = "";


		try{

			// Kept in the shared context because other tracker URLs are derived from it by
			// swapping st=1r, as in the blank landing page report below. With gameBuildId g it
			// reads base?bid=g&st=1r&xml=<encoded maker>&vr=5.
			Com_Shephertz_App_Context.zapakActivityTrackerURL =  zapakTrackerBaseURL + "?bid="+gameBuildId+"&st=1r&xml="+
					Com_Shephertz_Utility.urlEncode(str_Device_Maker)+"&vr="+Com_Shephertz_Utility.urlEncode(buildVersion);
			this.zapakTrackerHttpResponseMsg = this.readHttpResponse( Com_Shephertz_Utility.get_Url_With_App_Id(Com_Shephertz_Utility.getUnique_Tracker(Com_Shephertz_App_Context.zapakActivityTrackerURL)));
			Com_Shephertz_Utility.printLogs("Response Ad Tracker--", zapakTrackerHttpResponseMsg);
			// After a non-200 tracker reply these lookups run on the empty string readHttpResponse
			// returned.
			String zAdUrl = Com_Shephertz_Utility.getStringInTags("zAdUrl", zapakTrackerHttpResponseMsg);
			zBr = Com_Shephertz_Utility.getStringInTags("zBr", zapakTrackerHttpResponseMsg);
			zTimeout = Com_Shephertz_Utility.getStringInTags("zTimeout", zapakTrackerHttpResponseMsg);
			try
			{
				// A missing or non-numeric zTimeout leaves ad_Time_Out at its previous value.
				Com_Shephertz_App_Context.ad_Time_Out=Integer.parseInt(zTimeout);
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			zMsg = Com_Shephertz_Utility.getStringInTags (
					"zMsg", this.zapakTrackerHttpResponseMsg);
			// This compares references, so it matches only when getStringInTags returns the same
			// empty string instance; an empty zMsg that is a different object still reaches the
			// Error check and may go on to the ad fetch.
			if (zMsg == "" || zMsg.indexOf("Error") > -1) 
			{
				// An error message ends the run early: it is reported with the EM marker and both
				// flags are set before returning, since the completion line at the end of the
				// method is not reached.
				zapakErrorTracker( "EM", zMsg);
				Com_Shephertz_App_Context.bol_Ad_Error=true;
				Com_Shephertz_App_Context.bol_Service_Completed=true;
				return;
			}

			zapakAdServerUrl = Com_Shephertz_Utility.buildZapakAdLink(zAdUrl,  
					zBr,str_Device_Imei,str_Device_Maker,this.stBuf_Device_Params) ;

			// fetchAdXml catches its own failures, so the steps below run even when it failed,
			// reading whatever zapakAdXmlResponse holds.
			fetchAdXml (Com_Shephertz_Utility.get_Url_With_App_Id(zapakAdServerUrl));

			String zapakAdFormat = zapakAdXmlResponse.getAd_Format().trim();
			Com_Shephertz_App_Context.str_Zapak_AdClick_Url =  Com_Shephertz_Utility.prefixHttp(zapakAdXmlResponse.getAd_ClickUrl().trim());
			Com_Shephertz_App_Context.str_Zapak_Impression_Url =  Com_Shephertz_Utility.prefixHttp(zapakAdXmlResponse.getAd_ImpressionUrl().trim());
			Com_Shephertz_App_Context.str_Zapak_Pixel_Url =  Com_Shephertz_Utility.prefixHttp(zapakAdXmlResponse.getAd_PixelUrl().trim());
			String zapakLandingPageURL =  Com_Shephertz_Utility.prefixHttp(zapakAdXmlResponse.getAd_LandingPageUrl().trim());

			try{

				// Reference comparison again: prefixHttp gives the literal "" for every empty
				// value, so each of them takes this branch.
				if (zapakLandingPageURL == "") {
					if (Com_Shephertz_App_Context.str_Zapak_AdClick_Url != "") {
						zapakLandingPageURL = Com_Shephertz_App_Context.str_Zapak_AdClick_Url;
					} else {
						// With neither a landing page nor a click URL, a tracker URL with
						// st=adlandingpageblank is reported in full and the landing page stays
						// empty.
						zapakErrorTracker(
								null,  Com_Shephertz_Utility.get_Url_With_App_Id(Com_Shephertz_Utility.getUnique_Tracker(Com_Shephertz_App_Context.zapakActivityTrackerURL.replaceAll("st=1r", "st=adlandingpageblank"))));
					}
					// Cleared in both branches, so a click URL moved into the landing page is not
					// kept separately as well.
					Com_Shephertz_App_Context.str_Zapak_AdClick_Url = "";
				}

				Com_Shephertz_App_Context.str_Landing_Page_Url =  Com_Shephertz_Utility.get_Url_With_App_Id(zapakLandingPageURL);
				Com_Shephertz_Utility.printLogs("log", "Step1");
			}
			catch (Exception e) 
			{
				Com_Shephertz_Utility.printLogs("tracker Url-Exception1",""+e);
				e.printStackTrace();
			}


			// Separate from the landing page try, so a failure there does not skip format
			// handling, and either failure still reaches the completion flag.
			try{
				String zapakAdCreative = zapakAdXmlResponse.getAd_CreativeUrl().trim();
				String zapakAdSupportive = zapakAdXmlResponse.getAd_SupportiveText().trim();

				// Matching ignores case and the format was trimmed, so a format of ' Video ' maps
				// to 3.
				if (zapakAdFormat.equalsIgnoreCase( "image"))
				{
					Com_Shephertz_App_Context.byte_Ad_Format =1;
				} 
				else if (zapakAdFormat.equalsIgnoreCase("text"))
				{
					Com_Shephertz_App_Context.byte_Ad_Format =2;
				} 
				else if (zapakAdFormat.equalsIgnoreCase("video"))
				{
					Com_Shephertz_App_Context.byte_Ad_Format =3;
				} 
				else if (zapakAdFormat.equalsIgnoreCase("html"))
				{
					Com_Shephertz_App_Context.byte_Ad_Format =4;
				} 
				else if (zapakAdFormat.equalsIgnoreCase("flash"))
				{
					// An unknown format leaves byte_Ad_Format unchanged, while the creative URLs
					// below are still stored.
					Com_Shephertz_App_Context.byte_Ad_Format =5;
				}
				Com_Shephertz_App_Context.str_Ad_creative_Url = zapakAdCreative;
				Com_Shephertz_App_Context.str_Ad_Supportive_Text=zapakAdSupportive;
				Com_Shephertz_Utility.printLogs("log", "Step2");
			}
			catch (Exception e) 
			{
				Com_Shephertz_Utility.printLogs("tracker Url-Exception2",""+e);
				e.printStackTrace();
			}
		}
		catch (Exception e) {
			
			// The exception text is appended straight after the device parameters with no
			// separator.
			zapakErrorTracker(
					"ER",
					"Browser: " + zBr + " Device IMEI: "+str_Device_Imei+" Device Maker: "+str_Device_Maker +" Device Params: "+stBuf_Device_Params+ e +" zMsg: " + zMsg + " zTimeout: " + zTimeout);
			Com_Shephertz_Utility.printLogs("tracker Url-Exception",""+e);
			Com_Shephertz_App_Context.bol_Ad_Error=true;
			Com_Shephertz_App_Context.bol_Service_Completed=true;
		}


		// Reached after success and after the outer catch; only the early zMsg return sets the
		// flag on its own path.
		Com_Shephertz_App_Context.bol_Service_Completed =true;


	}

	/**
	 * Parses the ad XML into zapakAdXmlResponse. A non-200 code is reported and a parse or I/O
	 * failure is printed, nothing is thrown, and fields already stored stay set.
	 */
	private void fetchAdXml(String urlStr) {
		InputStream in = null;
		KXmlParser parser= new KXmlParser();
		HttpURLConnection connection = null;

		try {
			URL url = new URL(Com_Shephertz_Utility.urlSpaceEncode(urlStr));
			Com_Shephertz_Utility.printLogs("request for Url xml--",url.toString());
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			connection.setRequestProperty("Content-Language", "en-US");
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setUseCaches(false);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			int resCode = connection.getResponseCode();
			if (resCode == HttpURLConnection.HTTP_OK) {
				try
				{
					in = connection.getInputStream();
					Com_Shephertz_Utility.printLogs("response for Url xml--",in.toString());
					parser.setInput(new InputStreamReader(in));
					// The first nextTag moves to the root start tag and the second to its first
					// child, which is where assignPrintAdvance expects to stand.
					parser.nextTag();
					parser.nextTag();

					// read the eight ad fields in order
						parser=assignPrintAdvance(parser);
						// Fields are matched by name, so child order does not matter; with fewer
						// than eight children the call that meets the root's end tag throws from
						// nextText and is caught below, and children past the eighth are ignored.
						parser=assignPrintAdvance(parser);
						parser=assignPrintAdvance(parser);
						parser=assignPrintAdvance(parser);
						parser=assignPrintAdvance(parser);
						parser=assignPrintAdvance(parser);
						parser=assignPrintAdvance(parser);
						parser=assignPrintAdvance(parser);
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}

			} else {
				Com_Shephertz_Utility.printLogs("HTTP Code for AdURL", String.valueOf(resCode));
				zapakErrorTracker( "Tracker", "resCode-" + resCode );
				Com_Shephertz_App_Context.bol_Ad_Error=true;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * nextText returns the element's text; when the parser is not then on END_TAG, one nextTag
	 * moves it on so the caller's require check can pass.
	 */
	private String safeNextText(XmlPullParser parser) throws XmlPullParserException,IOException 
	{
	    String result= parser.nextText();
	    if (parser.getEventType() !=  XmlPullParser.END_TAG) {        
	        parser.nextTag();
	    }
	    return result;
	}
	
	/**
	 * Must start on a child START_TAG. It reads the name and text, require throws unless the
	 * matching end tag is current, then nextTag moves to the next child or the parent's end tag.
	 * The field is stored only after that move, so an exception from nextTag leaves this field
	 * unset.
	 */
	private KXmlParser assignPrintAdvance(KXmlParser parser) throws Exception
	{
		String name= parser.getName();
		String text = safeNextText(parser);
		System.out.println(name+"--"+text);
		Com_Shephertz_Utility.printLogs("",name+"--"+text);
		parser.require(XmlPullParser.END_TAG, null, name);
		parser.nextTag();
		setResponseField(name, text.trim());
		return parser;
	}
	
	/**
	 * Matches names after lowercasing, so AdFormat and adformat both set the format; the
	 * impression URL accepts two spellings, and names matching none of the listed ones are
	 * ignored.
	 */
	private void setResponseField(String name, String text)
	{
		if( name.toLowerCase().equals( "adcreativeurl" ) )
		{
			zapakAdXmlResponse.setAd_CreativeUrl( text);
		} 
		else if( name.toLowerCase().equals( "adimpressurl" ) || name.toLowerCase().equals( "adimpressionurl")  )
		{
			zapakAdXmlResponse.setAd_ImpressionUrl( text);
		} 
		else if( name.toLowerCase().equals( "adclick" ) )
		{
			zapakAdXmlResponse.setAd_ClickUrl( text);
		} 
		else if( name.toLowerCase().equals( "landingpage" ) )
		{
			zapakAdXmlResponse.setAd_LandingPageUrl( text);
		} 
		else if( name.toLowerCase().equals( "adsupportive" ) )
		{
			zapakAdXmlResponse.setAd_SupportiveText( text);
		} 
		else if( name.toLowerCase().equals( "defaultad" ) )
		{
			zapakAdXmlResponse.setAd_DefaultTag(text);
		} 
		else if( name.toLowerCase().equals( "adpixelurl" ) )
		{
			zapakAdXmlResponse.setAd_PixelUrl( text);
		} 
		else if( name.toLowerCase().equals( "adformat" ) )
		{
			zapakAdXmlResponse.setAd_Format(text );
		} 
		else if( name.toLowerCase().equals( "adserver" ) )
		{
			zapakAdXmlResponse.setAd_Server(text);
		} 
		else if( name.toLowerCase().equals( "adinfo" ) )
		{
			zapakAdXmlResponse.setAd_Info(text);
		} 
	}

}
