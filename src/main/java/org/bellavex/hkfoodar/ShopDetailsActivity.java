/*
 * Loads one shop's row from the local database, keyed by Globalvar.shop_clicked, into a FoodData
 * object and shows its name, address and phone, plus a map centred on the shop with a marker.
 * onCreate does everything in a fixed order. It finds the views, then opens, reads and closes the
 * database. It then runs handleData before any text comparison, and calls initMap once the
 * coordinates are loaded. Last, it either loads an ad banner or hides the ad container, depending
 * on two Globalvar counters.
 */
package org.bellavex.hkfoodar;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class ShopDetailsActivity extends Activity{

	private String TAG="ShopDetailsActivity";
    // Context
    Context mContext = this;
    // Database used for storage.
    DataAdapter mDbHelper=null;
    
    /**
     * Filled field by field from the cursor; if no row matches, its fields keep whatever FoodData
     * starts with, and handleData turns any null text into empty strings.
     */
    FoodData mShop=null;
    
    private GoogleMap mMap;
    
    private TextView tvShopName,tvShopAddress,tvShopTel;
    // 廣告嵌入
    private AdView adView;	
    
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	Log.d(TAG,TAG+" onCreate");
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.shop_details);
	        
	        tvShopName=(TextView) findViewById(R.id.tvShopName);
	        tvShopAddress=(TextView) findViewById(R.id.tvShopAddress);
	        tvShopTel=(TextView) findViewById(R.id.tvShopTel);
	        mShop=new FoodData();
			//connect to database
			mDbHelper = new DataAdapter(mContext);
			mDbHelper.createDatabase();		
			mDbHelper.open("read");
			Cursor allshop=mDbHelper.getShopDetails(Globalvar.shop_clicked);
			// Only the first row is read; any further rows for the same shop are ignored.
			if(allshop.moveToFirst())
	        {
	        		//assign Shop Object
	        		mShop.address_cht=GlobalFunction.GetColumnValue(allshop, "address_cht");
	        		mShop.address_eng=GlobalFunction.GetColumnValue(allshop, "address_eng");
	        		mShop.shop_name_cht=GlobalFunction.GetColumnValue(allshop, "shop_name_cht");
	        		mShop.shop_name_eng=GlobalFunction.GetColumnValue(allshop, "shop_name_eng");
	        		mShop.tel=GlobalFunction.GetColumnValue(allshop, "tel");
	        		mShop.lat=GlobalFunction.GetColumnDouble(allshop, "lat");
	        		mShop.lng=GlobalFunction.GetColumnDouble(allshop, "lng");
				}
			// Both the cursor and the helper can be closed here because every value needed later
			// has already been copied into mShop.
			allshop.close();
			mDbHelper.close();
			// Must run before the equals calls below, which would throw NullPointerException if a
			// name or address were still null.
			handleData();
	        if(Globalvar.DEBUG)Log.i(TAG,TAG+mShop.shop_name_cht);
	        //顯示資料到畫面上
	        if(mShop.shop_name_cht.equals(mShop.shop_name_eng))
	        tvShopName.setText(mShop.shop_name_cht);
	        else
	        tvShopName.setText(mShop.shop_name_cht+"\n"+mShop.shop_name_eng);
	        
	        // As with the name above, equal texts are shown once (two empty strings count as
	        // equal), otherwise the Chinese line comes first, e.g. "A" and "B" show as "A\nB".
	        if(mShop.address_cht.equals(mShop.address_eng))
		        tvShopAddress.setText(mShop.address_cht);
	        else
	        	tvShopAddress.setText(mShop.address_cht+"\n"+mShop.address_eng);
	        
	        tvShopTel.setText(mShop.tel);
	        
	        // Runs after loading because it reads mShop.lat, mShop.lng and the Chinese name and
	        // address.
	        initMap();
	       //如果尚未到時間，取消廣告
	        if(Globalvar.ad_time>Globalvar.show_ad){
				//載入廣告
				createAdmobBanner();	
			}else{
				// GONE, rather than INVISIBLE, also frees the space the container would take in
				// the layout.
				LinearLayout layoutlinear=(LinearLayout)findViewById(R.id.container);
				layoutlinear.setVisibility(View.GONE);
			}
	 }
	 
	 /**
	  * Called when the activity is about to be destroyed.
	  */
	 @Override
	 protected void onDestroy()
	 {
		 super.onDestroy();
		 if(Globalvar.DEBUG) Log.d(TAG,TAG+" onDestroy");
	 }

	 @Override
	 protected void onResume() 
	 {
	    super.onResume();
	    if(Globalvar.DEBUG) Log.d(TAG,TAG+" onResume");
	 }
	 
	 /**
	  * 處理可能的null
	  */
	 private void handleData(){
		 // Only the five text fields are checked; the coordinates are left as read.
		 if(mShop.address_cht==null) mShop.address_cht="";
		 if(mShop.address_eng==null) mShop.address_eng="";
		 if(mShop.shop_name_cht==null) mShop.shop_name_cht="";
		 if(mShop.shop_name_eng==null) mShop.shop_name_eng="";
		 if(mShop.tel==null) mShop.tel="";
	 }
	 
	//初始化Google map v2 部份
	   private void initMap() {
			// Fetches the map from the fragment declared in shop_details, so it depends on
			// setContentView having run first.
			mMap = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.frg_map)).getMap();
			mMap.setMyLocationEnabled(true);
			mMap.setIndoorEnabled(false);
			// Enable my location button
			mMap.getUiSettings().setMyLocationButtonEnabled(true);
			mMap.getUiSettings().setZoomControlsEnabled(true);
			mMap.getUiSettings().setCompassEnabled(true);
			LatLng mLocation = new LatLng(mShop.lat, mShop.lng);		
			// Zoom level 15 frames the shop's street area; the camera moves at once, without
			// animation.
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLocation, 15));
			// Adds a marker at the shop location
			mMap.addMarker(new MarkerOptions().title(mShop.shop_name_cht).snippet(mShop.address_cht).position(mLocation));
	    }
	   
	   /**
	    * 載入admob廣告
	    */
	   public void createAdmobBanner() {
			LinearLayout layoutlinear=(LinearLayout)findViewById(R.id.container);
			// Clearing the container first means a repeated call replaces the banner instead of
			// stacking a second one.
			layoutlinear.removeAllViews();
			adView=new AdView(this);
			// The ad unit id and size are set before the view is added and the ad is requested,
			// using a default AdRequest.
			adView.setAdUnitId(Globalvar.ADMOB_BANNER);
			adView.setAdSize(AdSize.BANNER);
			layoutlinear.addView(adView);	
			AdRequest adRequest = new AdRequest.Builder().build();			
			adView.loadAd(adRequest);
		}
}
