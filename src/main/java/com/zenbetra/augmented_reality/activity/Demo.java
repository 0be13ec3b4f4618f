/*
 * Shows the camera preview with shop markers laid over it, and opens a shop's details when its
 * marker is tapped. onCreate loads the markers once and stacks a SurfaceView under the transparent
 * ARView in a FrameLayout, while the surface callbacks own the camera. Between onResume and
 * onPause, the sensor and location callbacks update the shared heading and location fields and
 * invalidate ARView. ARView's onDraw turns each marker's bearing into a screen x and records where
 * the marker landed, and onTouchEvent hit-tests those rectangles.
 */
package com.zenbetra.augmented_reality.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbetra.augmented_reality.data.LocalDataSource;
import com.zenbetra.augmented_reality.ui.Marker;

import java.util.List;

import org.bellavex.hkfoodar.Globalvar;
import org.bellavex.hkfoodar.ShopDetailsActivity;

/**
 * The AR view: the camera preview with the shops' markers over it. Each marker is placed across
 * the screen by the bearing from the user to the shop against the compass heading of the camera,
 * and drawn only while it lies within VIEW_ANGLE. Tapping a marker opens that shop's details.
 */
public class Demo extends Activity implements SensorEventListener, LocationListener, SurfaceHolder.Callback {

	/** Degrees of the world seen across the width of the screen. */
	private static final float VIEW_ANGLE = 60;

	private SensorManager sensorManager;
	private LocationManager locationManager;
	private Camera camera;
	/**
	 * Latest accelerometer and magnetometer readings, cloned because the event's array may be
	 * reused. Both stay null until the first event of each kind arrives, and no heading is
	 * computed before then.
	 */
	private float[] gravity, geomagnetic;
	/**
	 * Camera azimuth in degrees from -180 to 180, with 0 at magnetic north; it stays 0 until both
	 * sensors have reported.
	 */
	private float heading = 0;
	/**
	 * Null until some provider reports, and while it is null onDraw hides every marker.
	 */
	private Location location;
	List<Marker> markers;
	ARView arView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		markers = new LocalDataSource(getResources(), this).getMarkers();

		SurfaceView preview = new SurfaceView(this);
		preview.getHolder().addCallback(this);
		arView = new ARView(this);
		FrameLayout frame = new FrameLayout(this);
		frame.addView(preview);
		frame.addView(arView);
		setContentView(frame);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Takes the last known location of the first enabled provider that has one, so markers can
		// appear before any update arrives.
		for (String provider : locationManager.getProviders(true)) {
			if (location == null) location = locationManager.getLastKnownLocation(provider);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
				SensorManager.SENSOR_DELAY_UI);
		for (String provider : locationManager.getProviders(true)) {
			// Asks every enabled provider for updates at most every 1000 ms and after 1 m of
			// movement; whichever provider reports last wins.
			locationManager.requestLocationUpdates(provider, 1000, 1, this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registrations in onResume, so no sensor or location listener keeps
		// running while the activity is paused.
		sensorManager.unregisterListener(this);
		locationManager.removeUpdates(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) gravity = event.values.clone();
		if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) geomagnetic = event.values.clone();
		float[] r = new float[9];
		// getRotationMatrix returns false when the readings give no usable rotation, such as in
		// free fall, and the previous heading is then kept.
		if (gravity != null && geomagnetic != null && SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) {
			// The phone is held upright, so the heading is where the camera looks.
			float[] camera = new float[9];
			SensorManager.remapCoordinateSystem(r, SensorManager.AXIS_X, SensorManager.AXIS_Z, camera);
			float[] orientation = new float[3];
			SensorManager.getOrientation(camera, orientation);
			// orientation[0] is the azimuth in radians.
			heading = (float) Math.toDegrees(orientation[0]);
			arView.invalidate();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
		arView.invalidate();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			// The preview is always turned 90 degrees, which suits a portrait screen.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			// No camera to be had: the markers are drawn over a blank view.
			surfaceDestroyed(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The null check matters because this also runs from surfaceCreated's failure path, where
		// the camera may never have opened.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** The transparent view over the preview that draws the markers and takes the taps. */
	class ARView extends View {

		ARView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float[] result = new float[2];
			for (Marker marker : markers) {
				// Every marker is hidden first, so a marker that has left the view keeps no stale
				// rectangle for onTouchEvent to hit.
				marker.hide();
				if (location == null) continue;
				// result[1] receives the initial bearing from the user to the shop, in degrees.
				Location.distanceBetween(location.getLatitude(), location.getLongitude(), marker.latitude,
						marker.longitude, result);
				// Brings the difference into -180..180, and the +540 keeps Java's signed % from
				// going negative. Example: bearing 170 and heading -170 give 340, then 880 % 360 =
				// 160, then -20, which places the shop 20 degrees left of centre.
				float angle = ((result[1] - heading) % 360 + 540) % 360 - 180;
				if (Math.abs(angle) <= VIEW_ANGLE / 2) {
					// Maps -30..30 degrees onto the full width. For example, angle -15 on a 1080
					// px view gives 540 - 270 = 270 px; every marker sits at mid-height.
					marker.draw(canvas, getWidth() / 2f + angle / VIEW_ANGLE * getWidth(), getHeight() / 2f);
				}
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Every event is consumed, so ACTION_DOWN is claimed and the ACTION_UP that follows
			// reaches this view; only the UP acts.
			if (event.getAction() != MotionEvent.ACTION_UP) return true;
			// Walks backwards because later markers are drawn on top, so the topmost marker wins
			// when rectangles overlap.
			for (int i = markers.size() - 1; i >= 0; i--) {
				Marker marker = markers.get(i);
				if (marker.getDrawnAt() != null && marker.getDrawnAt().contains(event.getX(), event.getY())) {
					// The shop id is handed over through Globalvar.shop_clicked, not as an Intent
					// extra.
					Globalvar.shop_clicked = marker.shop_id;
					startActivity(new Intent(Demo.this, ShopDetailsActivity.class));
					break;
				}
			}
			return true;
		}
	}
}
