/*
 * Robolectric tests for the nearby-shops map. The activity is expected to keep checking the last
 * known location until one appears. It then centres the map, adds markers for shops within 2 km
 * and shows localised info windows. The second test checks that this checking ends once the
 * activity is destroyed, and the locale, which tests change, is restored after each one.
 */
package org.bellavex.hkfoodar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The map of nearby shops. */
@RunWith(RobolectricTestRunner.class)
public class MapViewActivityTest {

	/**
	 * Captured at construction so that restoreLocale can undo the test's changes.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	private GoogleMap map(MapViewActivity activity) {
		// Reaches the map through the MapFragment laid out as R.id.map.
		return ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/**
	 * Markers are titled with their shop id.
	 */
	private Marker marker(GoogleMap map, String shopId) {
		for (Marker marker : map.getMarkers()) {
			if (marker.getTitle().equals(shopId)) return marker;
		}
		throw new AssertionError("no marker " + shopId);
	}

	private String text(View window, int id) {
		return ((TextView) window.findViewById(id)).getText().toString();
	}

	/** The device's location fix arrives, in Central. */
	private void fixInCentral() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(22.2820);
		here.setLongitude(114.1550);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	@Test
	public void firstFixCentresTheMapAndMarksTheShopsWithin2km() {
		MapViewActivity activity = Robolectric.buildActivity(MapViewActivity.class).setup().get();
		GoogleMap map = map(activity);
		// After 300 ms with no location yet, there are no markers.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertTrue(map.getMarkers().isEmpty());

		fixInCentral();
		// Once a location exists, 100 ms is enough for the next check to run.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

		assertEquals(22.2820, map.getCameraTarget().latitude, 1e-9);
		assertEquals(114.1550, map.getCameraTarget().longitude, 1e-9);
		// Centred on the user at zoom 15.
		assertEquals(15f, map.getCameraZoom(), 0);
		// 9550 (about 2.2 km off) and 1007 (Mong Kok) are left out.
		Set<String> titles = new TreeSet<String>();
		// A TreeSet sorts the titles, so the string comparison does not depend on marker order.
		for (Marker marker : map.getMarkers()) {
			titles.add(marker.getTitle());
			assertEquals(R.drawable.mappin, marker.getIcon().resourceId);
		}
		assertEquals("[1001, 1002, 1003, 1004, 1005, 1006]", titles.toString());

		// The default locale picks which name and address columns the info window shows.
		Locale.setDefault(Locale.TRADITIONAL_CHINESE);
		View window = map.openInfoWindow(marker(map, "1003"));
		assertEquals("泰巷", text(window, R.id.title));
		assertEquals("中環威靈頓街60號", text(window, R.id.note));

		Locale.setDefault(Locale.ENGLISH);
		window = map.openInfoWindow(marker(map, "1003"));
		assertEquals("Thai Lane", text(window, R.id.title));
		assertEquals("60 Wellington Street, Central", text(window, R.id.note));
		// No English name: the Chinese one stands in.
		window = map.openInfoWindow(marker(map, "1006"));
		assertEquals("德記茶餐廳", text(window, R.id.title));
		assertEquals("1 Queen's Road Central", text(window, R.id.note));

		// Clicking the window opens the details screen with the id in Globalvar.shop_clicked.
		map.clickInfoWindow(marker(map, "1006"));
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShopDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("1006", Globalvar.shop_clicked);
	}

	@Test
	public void leavingBeforeAFixStopsTheRetries() {
		ActivityController<MapViewActivity> controller = Robolectric.buildActivity(MapViewActivity.class).setup();
		GoogleMap map = map(controller.get());
		controller.get().finish();
		// The lifecycle runs through to destroy before any location exists.
		controller.pause().stop().destroy();

		fixInCentral();
		// Even with a location available and 300 ms of idling, the map stays empty and uncentred.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

		assertNull(map.getCameraTarget());
		assertTrue(map.getMarkers().isEmpty());
	}
}
