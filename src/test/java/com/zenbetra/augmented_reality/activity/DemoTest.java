/*
 * Robolectric tests for the AR view and for the icons LocalDataSource picks. The first test places
 * a user near a shop and feeds synthetic sensor readings so the camera faces south. It then draws
 * ARView onto a bitmap, checks where markers land and checks that a tap opens the shop. The second
 * test adds a shop to the database and compares each marker's bitmap with its expected drawable.
 */
package com.zenbetra.augmented_reality.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zenbetra.augmented_reality.data.LocalDataSource;
import com.zenbetra.augmented_reality.ui.IconMarker;
import com.zenbetra.augmented_reality.ui.Marker;

import java.util.List;

import org.bellavex.hkfoodar.DataAdapter;
import org.bellavex.hkfoodar.FoodData;
import org.bellavex.hkfoodar.Globalvar;
import org.bellavex.hkfoodar.R;
import org.bellavex.hkfoodar.ShopDetailsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The AR view, and LocalDataSource's icon rule. */
@RunWith(RobolectricTestRunner.class)
public class DemoTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Finds a marker by shop id, or fails the test.
	 */
	private Marker marker(List<Marker> markers, String shopId) {
		for (Marker marker : markers) {
			if (marker.shop_id.equals(shopId)) return marker;
		}
		throw new AssertionError("no marker " + shopId);
	}

	@Test
	public void shopAheadIsDrawnInTheMiddleAndOpensOnTap() {
		// Just north of Thai Lane (1003), so it lies due south; 1004 lies to the north.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(22.2840);
		here.setLongitude(114.1548);
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Set before the activity starts, so onCreate picks it up as the last known location.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		// Registered so that onResume's getDefaultSensor calls find these sensors and
		// sendSensorEventToListeners reaches Demo.
		shadowOf(sm).addSensor(accelerometer);
		shadowOf(sm).addSensor(compass);

		// setup runs onCreate through onResume, so the listeners are registered before the events
		// below.
		Demo demo = Robolectric.buildActivity(Demo.class).setup().get();
		// Held upright, the camera looking south: the field's north points back at the user.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 0, 9.81f, 0 }).build());
		// Gravity along +y marks the device as upright, and with this field the heading comes out
		// near 180, the bearing of shop 1003.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(compass).setValues(new float[] { 0, -30, 40 }).build());

		// A non-zero width shows that setup laid the view out, which the x positions depend on.
		int width = demo.arView.getWidth(), height = demo.arView.getHeight();
		assertTrue(width > 0);
		// draw calls onDraw, which fills in each marker's drawnAt.
		demo.arView.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
		Marker ahead = marker(demo.markers, "1003");
		// A bearing equal to the heading maps to the centre; the 1 px tolerance allows for
		// rounding.
		assertEquals(width / 2f, ahead.getDrawnAt().centerX(), 1);
		assertEquals(height / 2f, ahead.getDrawnAt().centerY(), 1);
		// 1004 lies behind the camera, far outside ±30 degrees, so onDraw leaves it hidden.
		assertNull(marker(demo.markers, "1004").getDrawnAt());

		long now = SystemClock.uptimeMillis();
		// The down event is only consumed; the up at the same point hits 1003's rectangle.
		demo.arView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width / 2f, height / 2f, 0));
		demo.arView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, width / 2f, height / 2f, 0));
		Intent details = shadowOf(demo).getNextStartedActivity();
		assertEquals(ShopDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The shop id reaches the details screen through Globalvar, not through the Intent.
		assertEquals("1003", Globalvar.shop_clicked);
	}

	@Test
	public void namedClientsCarryTheirOwnIcons() {
		// Shop 2001 is written first, so the data source sees it alongside the shops loaded at
		// creation.
		DataAdapter db = new DataAdapter(context).createDatabase().open("write");
		FoodData lookalike = new FoodData();
		lookalike.id = "2001";
		lookalike.shop_name_cht = "泰巷 (灣仔)";
		db.saveShopData(lookalike);
		db.close();

		// Each shop id paired with the drawable its marker must carry. 1006 and 2001 fall back to
		// the plain icon, even though 2001's Chinese name resembles 1003's.
		String[][] expected = { { "1001", "icon_sushi" }, { "1002", "icon_namkee" }, { "1003", "icon_thai" },
				{ "1004", "icon_nganlung" }, { "1005", "icon_maiwong" }, { "1006", "icon" }, { "2001", "icon" } };
		List<Marker> markers = new LocalDataSource(context.getResources(), context).getMarkers();
		for (String[] shop : expected) {
			// The cast fails the test if a marker is not an IconMarker.
			Bitmap icon = ((IconMarker) marker(markers, shop[0])).getBitmap();
			int id = context.getResources().getIdentifier(shop[1], "drawable", context.getPackageName());
			// sameAs compares pixels, because the two bitmaps are decoded separately.
			assertTrue(shop[0] + " " + shop[1], icon.sameAs(BitmapFactory.decodeResource(context.getResources(), id)));
		}
	}
}
