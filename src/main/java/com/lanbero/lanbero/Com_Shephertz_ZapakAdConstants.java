package com.lanbero.lanbero;

/**
 * Constants for the ad request: ANDROID_VERSIONS is indexed directly by Build.VERSION.SDK_INT and
 * gives the os= label sent with the device parameters, one plain label per API level.
 */
public class Com_Shephertz_ZapakAdConstants 
{
	/**
	 * Index n holds "android" plus n, so API levels 0 to 35 are covered. A higher level lies past
	 * the end of the array.
	 */
	public static final String[] ANDROID_VERSIONS = {
		"android0", "android1", "android2", "android3", "android4", "android5", "android6", "android7", "android8",
		"android9", "android10", "android11", "android12", "android13", "android14", "android15", "android16", "android17",
		"android18", "android19", "android20", "android21", "android22", "android23", "android24", "android25", "android26",
		"android27", "android28", "android29", "android30", "android31", "android32", "android33", "android34", "android35"
	};
}
