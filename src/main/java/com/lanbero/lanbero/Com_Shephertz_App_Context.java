package com.lanbero.lanbero;

public class Com_Shephertz_App_Context 
{
	
	/**
	 * Process-wide ad state shared by static access; values are set and read across classes with
	 * no synchronisation.
	 */
	public static byte byte_Ad_Format=1;
	public static String str_Ad_creative_Url="";
	public static String str_Ad_Supportive_Text="";
	public static String str_Landing_Page_Url="";
	public static int ad_Time_Out=10000;
	public static String zapakActivityTrackerURL="";
	public static boolean bol_Ad_Error=false;
	public static boolean bol_Service_Completed=false;
	public static String str_Zapak_Impression_Url="";
	public static String str_Zapak_Pixel_Url="";
	public static String str_Zapak_AdClick_Url="";
	public static boolean bol_Ad_Clicked=false;
	// Base URL of the ad tracker; the system property ad.tracker.url points runs and tests at a stand-in.
	public static String str_Tracker_Base_Url=System.getProperty("ad.tracker.url", "http://adconnect.example/zcw/index.php/wrapper/glogAnd");
	
}
