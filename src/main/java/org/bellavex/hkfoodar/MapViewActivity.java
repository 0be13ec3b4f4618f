/*
 * Shows a map centred on the device's location, with a pin for each shop from the local database
 * that lies within BOUND of that location. onCreate opens the database, shows a progress dialog
 * and gets the map. initMap then sets up the map and its info-window adapter and starts
 * zoomtoCurrentLocation, which polls until a location fix arrives. Once a fix arrives, it moves
 * the camera and calls loadMapData, which adds the markers and dismisses the dialog. Each marker's
 * title carries a shop_id, which the info-window adapter uses to look up the name and address and
 * onInfoWindowClick hands to ShopDetailsActivity through Globalvar.shop_clicked.
 */
package org.bellavex.hkfoodar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

public class MapViewActivity extends Activity implements
		GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMapLoadedCallback {

	private GoogleMap mMap;
	private Context mContext = this;
	/**
	 * These stay 0 until zoomtoCurrentLocation gets a fix; loadMapData measures distances from
	 * them, so it is only called after they are set.
	 */
	private double mLat = 0, mLng = 0;

	// Only shops closer than this are shown on the map
	private final double BOUND = 2000;

	/**
	 * Opened and closed around each query, both in loadMapData and in the info-window adapter,
	 * instead of being held open.
	 */
	DataAdapter mDbHelper = null;

	private String TAG = "MapViewActivity";

	/**
	 * Set to null after every dismiss, so onStop, onDestroy and loadMapData can run in any order
	 * and only the first of them dismisses it.
	 */
	ProgressDialog progressDialog = null;

	// Set in onDestroy, so a pending location retry does not run again.
	private boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapview_layout);

		mDbHelper = new DataAdapter(mContext);
		// createDatabase runs before any open call on the helper.
		mDbHelper.createDatabase();

		progressDialog = new ProgressDialog(mContext);

		progressDialog.setMessage(getResources().getString(R.string.loading));
		progressDialog.setIndeterminate(false);
		// The user can cancel the dialog with back; the markers are still added once a fix
		// arrives.
		progressDialog.setCancelable(true);

		// Show progress dialog

		progressDialog.show();

		// initMap uses mMap, so it must run after this lookup.
		mMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map))
				.getMap();
		initMap();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Globalvar.DEBUG)
			Log.d(TAG, TAG + " onResume");
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

		if (Globalvar.DEBUG) Log.d(TAG, TAG + " onStop");


		if (progressDialog!=null)
		{
			progressDialog.dismiss();
			progressDialog=null;
		}

	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (Globalvar.DEBUG) Log.d(TAG, TAG + " onDestroy");
		destroyed = true;

		if (progressDialog!=null)
		{
			progressDialog.dismiss();
			progressDialog=null;
		}
	}

	private void loadMapData() {

		// retrieve from database
		if (Globalvar.DEBUG)
			Log.i(TAG, TAG + " loadMapData");

		BitmapDescriptor icon = BitmapDescriptorFactory
				.fromResource(R.drawable.mappin);
		mDbHelper.open("read");
		// Get shop data from the database and add a marker for each nearby shop
		Cursor row = mDbHelper.getShopData();

		while (row.moveToNext()) {

			double lat = GlobalFunction.GetColumnDouble(row, "lat");
			double lng = GlobalFunction.GetColumnDouble(row, "lng");

			LatLng location = new LatLng(lat, lng);

			// Calculate the distance from the browsing point

			float dist = GlobalFunction.shopDistance(mLat, mLng, lat, lng);

			// For example, a shop at distance 1500 gets a marker, while one at 2000 or more does
			// not.
			if (dist < BOUND) {
				// The title holds shop_id rather than a display name; getInfoContents and
				// onInfoWindowClick read it back from the marker.
				mMap.addMarker(new MarkerOptions()
						.position(location)
						.title(GlobalFunction
								.GetColumnValue(row, "shop_id"))
						.icon(icon));
			}
		}

		row.close();
		mDbHelper.close();

		// The dialog closes only after every marker has been added.
		if (progressDialog!=null)
		{
			progressDialog.dismiss();
			progressDialog=null;
		}

	}

	/**
	 * getMyLocation gives null until the my-location layer has a fix. Until then this retries
	 * every retryDelay ms until the activity is destroyed, so markers load once, after the first
	 * fix, at zoom level 15.
	 */
	private void zoomtoCurrentLocation() {
		// Get current location from google map

		Location mLocation = mMap.getMyLocation();
		if (mLocation != null) {
			mLat = mLocation.getLatitude();
			mLng = mLocation.getLongitude();
			LatLng mLatLng = new LatLng(mLat, mLng);

			// Zoom level 15 is applied in the same animation that centres the camera on the fix.
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 15));

			loadMapData();
		} else {
			
			//delayed the retry
			countDownRetry();

		}
	}

	/**
	 * Delay in milliseconds between location polls; it never changes, so each retry waits the same
	 * time.
	 */
	private long retryDelay = 100;

	@SuppressLint("HandlerLeak")
	private void countDownRetry() {

		// The Handler is created on the calling thread, so handleMessage and the next
		// zoomtoCurrentLocation run on that thread's looper. The destroyed check is what ends the
		// retry chain.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (!destroyed) zoomtoCurrentLocation();
			}
		};
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, retryDelay);

	}

	// Triggered when user click the info window
	@Override
	public void onInfoWindowClick(Marker marker) {

		// Trigger shop details page
		Globalvar.shop_clicked = marker.getTitle();
		// The intent carries no extras; the shop to show is passed only through
		// Globalvar.shop_clicked, which is set just before.
		Intent i = new Intent(getBaseContext(), ShopDetailsActivity.class);

		startActivity(i);

	}

	@Override
	public void onMapLoaded() {

	}

	private void initMap() {
		if (Globalvar.DEBUG)
			Log.i(TAG, TAG + " initMap");
		// The my-location layer must be on for getMyLocation to return a fix.
		mMap.setMyLocationEnabled(true);
		mMap.setOnInfoWindowClickListener(this);

		mMap.setIndoorEnabled(false);
		mMap.getUiSettings().setMyLocationButtonEnabled(true);
		mMap.getUiSettings().setZoomControlsEnabled(true);
		mMap.getUiSettings().setCompassEnabled(true);
		mMap.setOnMapLoadedCallback(this);

		mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			@Override
			public View getInfoWindow(Marker marker) {
				// Returning null keeps the default window frame and asks getInfoContents for the
				// body.
				return null;
			}

			@Override
			public View getInfoContents(Marker marker) {
				View v = getLayoutInflater().inflate(
						R.layout.comp_map_infowindow, null);

				mDbHelper.open("read");

				String name = null;
				String address = null;

				Cursor row = mDbHelper.getShopDetails(marker.getTitle());

				// If no row matches the shop_id, the inflated views keep their layout text.
				if (row.moveToFirst()) {

					// For example, a locale such as "zh_TW" contains "zh" and takes the Chinese
					// columns, while "en_US" takes the English ones with a fallback to Chinese.
					if (Locale.getDefault().toString().contains("zh")) {
						name = GlobalFunction.GetColumnValue(row,
								"shop_name_cht");
						address = GlobalFunction.GetColumnValue(row,
								"address_cht");

					} else {
						name = GlobalFunction.GetColumnValue(row,
								"shop_name_eng");
						address = GlobalFunction.GetColumnValue(row,
								"address_eng");

						// Fall back to the Chinese values when no English ones exist
						if (name == null || name.length() == 0) {
							name = GlobalFunction.GetColumnValue(row,
									"shop_name_cht");
						}

						if (address == null || address.length() == 0) {
							address = GlobalFunction.GetColumnValue(row,
									"address_cht");
						}

					}

					TextView title = ((TextView) v.findViewById(R.id.title));
					title.setText(name);

					TextView note = ((TextView) v.findViewById(R.id.note));
					note.setText(address);

				}

				row.close();
				mDbHelper.close();
				return v;
			}
		});
		// Location polling starts last, once the listeners and adapter are in place, so markers
		// added after the fix are already clickable.
		zoomtoCurrentLocation();

	}
}
