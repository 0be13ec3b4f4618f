/*
 * Main menu screen. onCreate records an analytics screen view, stores the display size in
 * Globalvar and wires the buttons. It then uses DataAdapter twice: a read pass for settings, then
 * a write pass that applies a one-time data patch when the data version is below 2 and saves the
 * launch counter ad_time. Ads load only once that counter exceeds Globalvar.show_ad; otherwise the
 * ad container is hidden. onClick routes button presses to other activities. Map and AR open only
 * with an active network, and MoreActivity learns its mode from Globalvar.tab, which is set before
 * it starts.
 */
package org.bellavex.hkfoodar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zenbetra.augmented_reality.activity.Demo;

public class MenuActivity extends Activity implements View.OnClickListener {

	Context mContext = this;
	private String TAG = "MenuActivity";

	DataAdapter mDbHelper = null;

	/**
	 * btnMenu is given this listener, but onClick has no case for its id, so its clicks reach the
	 * default branch.
	 */
	LinearLayout btnMenu, btnAppPromotion, btnSupportUs, btnMore, btnAR,
			btnMap;

	private AdView adView;

	private InterstitialAd interstitial;

	protected void onCreate(Bundle savedInstanceState) {

		Log.d(TAG, TAG + " onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_layout);

		// Get tracker

		Tracker t = ((GoogleAnalyticsApp) getApplication())
				.getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);

		// Set screen name

		t.setScreenName("Android " + getResources().getString(R.string.app_name));

		// Send hit data

		t.send(new HitBuilders.AppViewBuilder().build());

		// Width and height are the default display's size in pixels, read once per onCreate.
		Display display = getWindowManager().getDefaultDisplay();

		// Get screen resolution
		Globalvar.screen_width = display.getWidth();
		Globalvar.screen_height = display.getHeight();

		// Get button elements from the layout
		btnAR = (LinearLayout) findViewById(R.id.btnAR);
		btnAR.setOnClickListener(this);

		btnMap = (LinearLayout) findViewById(R.id.btnMap);
		btnMap.setOnClickListener(this);

		// menubarinit has to run after setContentView, because it looks its views up by id.
		menubarinit();

		mDbHelper = new DataAdapter(mContext);
		// createDatabase runs before the first open of the helper.
		mDbHelper.createDatabase();

		mDbHelper.open("read");

		// Only the work done inside getsetting is wanted here; the cursor it returns is closed at
		// once.
		mDbHelper.getsetting().close();

		mDbHelper.close();

		// Count app launches; ads are shown once there have been more than 5
		Globalvar.ad_time++;

		// Write mode is needed for the updaterow and update_data_version calls that follow.
		mDbHelper.open("write");

		// Check version of the data

		int data_ver = mDbHelper.getVersion();

		// When data_ver is 1, the row is rewritten and the version is raised to 2; from then on
		// the check fails, so the patch runs once per database.
		if (data_ver < 2) {

			ContentValues cv = new ContentValues();
			cv.put("shop_name_eng", "\u8f1d\u82d1\u706b\u934b\u6d77\u9bae\u5c0f\u5eda");
			cv.put("shop_name_cht", "\u8f1d\u82d1\u706b\u934b\u6d77\u9bae\u5c0f\u5eda");
			cv.put("tel", "2517 1817");
			cv.put("address_cht", "\u897f\u74b0\u77f3\u5858\u5480\u5c71\u905354\u4e0062\u865f\u9069\u5b89\u5927\u5ec8\u5730\u4e0b");
			// The where clause selects the single shop whose shop_id is 9550; only the four
			// columns put into cv change.
			mDbHelper.updaterow("shop_database", "shop_id='9550'", cv);
			mDbHelper.update_data_version(2);
		}

		// Save ad time to db

		ContentValues cv = new ContentValues();
		cv.put("ad_time", Globalvar.ad_time);

		// The "1=1" clause matches every row of tbl_setting, so each row receives the new counter.
		mDbHelper.updaterow("tbl_setting", "1=1", cv);
		mDbHelper.close();

		// The comparison is strict: when ad_time equals show_ad, no ads are created yet.
		if (Globalvar.ad_time > Globalvar.show_ad) {
			createAdmobBanner();
			createAdMobFullpage();
		}
		else
		{
			// GONE removes the empty ad container from layout, so it takes no space.
			LinearLayout layout = (LinearLayout) findViewById(R.id.container);
			layout.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onStart() {

		super.onStart();
		if (Globalvar.DEBUG)
			Log.d(TAG, TAG + " onStart");

		// Report activity start and stop to Google Analytics
		GoogleAnalytics.getInstance(this).reportActivityStart(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (Globalvar.DEBUG)
			Log.d(TAG, TAG + " onStop");

		GoogleAnalytics.getInstance(this).reportActivityStop(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (Globalvar.DEBUG)
			Log.d(TAG, TAG + " onDestroy");

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Globalvar.DEBUG)
			Log.d(TAG, TAG + " onResume");
	}

	public void createAdmobBanner() {

		LinearLayout layout = (LinearLayout) findViewById(R.id.container);
		// Clearing the container first means a second call replaces the banner instead of adding
		// another one.
		layout.removeAllViews();

		adView = new AdView(this);
		adView.setAdUnitId(Globalvar.ADMOB_BANNER);
		adView.setAdSize(AdSize.BANNER);
		layout.addView(adView);

		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);

	}

	private void createAdMobFullpage() {

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(Globalvar.ADMOB_FULLPAGE);

		AdRequest adRequest = new AdRequest.Builder().build();

		interstitial.loadAd(adRequest);

		// Show the interstitial as soon as it has loaded
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				interstitial.show();

			}
		});
	}

	public void menubarinit() {
		btnMenu = (LinearLayout) findViewById(R.id.btnMenu);
		btnAppPromotion = (LinearLayout) findViewById(R.id.btnAppPromotion);
		btnSupportUs = (LinearLayout) findViewById(R.id.btnSupportUs);
		btnMore = (LinearLayout) findViewById(R.id.btnMore);

		btnMenu.setOnClickListener(this);
		btnAppPromotion.setOnClickListener(this);
		btnSupportUs.setOnClickListener(this);
		btnMore.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnAppPromotion: {
			Intent intent = new Intent();
			intent.setClass(mContext, IGTActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.btnSupportUs: {
			// MoreActivity reads Globalvar.tab in its onCreate, so the value must be set before
			// startActivity.
			Globalvar.tab = Globalvar.SUPPORT;
			Intent intent = new Intent();
			intent.setClass(mContext, MoreActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.btnMore: {
			Globalvar.tab = Globalvar.MORE;
			Intent intent = new Intent();
			intent.setClass(mContext, MoreActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.btnAR:

			if (isNetworkConnected()) {
				// GPS being off only triggers a warning; the AR screen opens either way.
				if (!isGPSEnabled()) {
					Toast.makeText(mContext,
							getResources().getString(R.string.gps_error),
							Toast.LENGTH_LONG).show();

				}

				// Open AR
				Intent ar = new Intent();
				ar.setClass(mContext, Demo.class);
				startActivity(ar);

			} else {

				// The alert's title uses the btn_map string, in this branch as well as in the map
				// branch.
				createAlertBox(
						mContext,
						getResources().getString(R.string.btn_map),
						getResources().getString(R.string.internet_error),
						getResources().getString(R.string.ok));
			}

			break;
		case R.id.btnMap:

			if (isNetworkConnected()) {
				// Open map
				Intent map = new Intent();
				map.setClass(mContext, MapViewActivity.class);
				startActivity(map);

			} else {

				createAlertBox(
						mContext,
						getResources().getString(R.string.btn_map),
						getResources().getString(R.string.internet_error),
						getResources().getString(R.string.ok));
			}

			break;
		default:
			break;
		}

	}

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Only the presence of an active network is checked; its connected state is not queried.
		if (ni == null) {
			// There are no active networks.
			return false;
		} else
			return true;
	}

	private boolean isGPSEnabled() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

			return true;
		} else {
			return false;
		}

	}

	/**
	 * The caller's context must be able to show a dialog; the single neutral button cancels it.
	 */
	public static void createAlertBox(Context mContext, String title,
			String msg, String option) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				mContext);

		alertDialogBuilder.setTitle(title);
		alertDialogBuilder
				.setMessage(msg)
				.setNeutralButton(option,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();

	}

}
