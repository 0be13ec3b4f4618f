/*
 * Process-wide static settings and shared state read and written across activities; only show_ad,
 * SUPPORT and MORE are final.
 */
package org.bellavex.hkfoodar;

public class Globalvar {
	
	/**
	 * Follows BuildConfig.DEBUG, which gates all the Log calls wrapped in this flag.
	 */
	public static boolean DEBUG = BuildConfig.DEBUG;
	public static String VERSIONNAME = "1.04";
	public static String contact_email = "contact@support.example";
	public static String ADMOB_BANNER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	public static String ADMOB_FULLPAGE = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	public static String GA_TRACKING_ID = "UA-XXXXXXXX-X";
	public static String APP_LIST_URL = "https://apps.example/json_app_list.php?pkey=17&device_type=android";
	public static final int show_ad = 5; //ad
    public static String shop_clicked = "";
    public static String shop_clicked_name = "";
    /**
     * Overwritten by DataAdapter.getsetting from the ad_time column.
     */
    public static int ad_time = 0 ;
	
	/**
	 * Set to SUPPORT or MORE by IGTActivity just before it starts MoreActivity.
	 */
	public static int tab = 0;//for screen
	public static int screen_width;
	public static int screen_height;
	public static final int SUPPORT = 1; 
	public static final int MORE = 2; 

}
