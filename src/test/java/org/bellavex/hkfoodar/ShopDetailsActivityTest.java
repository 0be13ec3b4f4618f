/*
 * Opens ShopDetailsActivity for one row of the bundled shop database, chosen through the static
 * Globalvar.shop_clicked, with Globalvar.ad_time deciding whether the banner appears. open() sets
 * both fields before setup(), because the screen is filled in while it is being created. Expected
 * names, address, phone and coordinates are the contents of those rows. The map is checked through
 * the GoogleMap stub, which keeps its camera and markers for reading.
 */
package org.bellavex.hkfoodar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shop details, and the banner on that screen. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailsActivityTest {

	private ShopDetailsActivity open(String shopId, int adTime) {
		Globalvar.shop_clicked = shopId;
		Globalvar.ad_time = adTime;
		return Robolectric.buildActivity(ShopDetailsActivity.class).setup().get();
	}

	private String text(ShopDetailsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsBothNamesPhoneAndTheShopOnTheMap() {
		// With ad_time at 5 the banner container is expected to stay GONE; the second test uses 6,
		// where it shows.
		ShopDetailsActivity activity = open("1001", 5);
		// When the Chinese and English fields differ, both are shown, Chinese first, joined by a
		// newline.
		assertEquals("一壽司 (中環)\nIchi Sushi (Central)", text(activity, R.id.tvShopName));
		assertEquals("中環士丹利街20號\n20 Stanley Street, Central", text(activity, R.id.tvShopAddress));
		assertEquals("2123 4567", text(activity, R.id.tvShopTel));

		// The stub MapFragment creates its GoogleMap once and then hands back the same one, so
		// this is the map the activity placed its camera and marker on.
		GoogleMap map = ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.frg_map)).getMap();
		// The tolerance of 1e-9 means the row's coordinates must reach the camera unchanged, with
		// zoom exactly 15.
		assertEquals(22.2817, map.getCameraTarget().latitude, 1e-9);
		assertEquals(114.1562, map.getCameraTarget().longitude, 1e-9);
		assertEquals(15f, map.getCameraZoom(), 0);
		Marker marker = map.getMarkers().get(0);
		assertEquals("一壽司 (中環)", marker.getTitle());
		assertEquals(22.2817, marker.getPosition().latitude, 1e-9);

		assertEquals(View.GONE, activity.findViewById(R.id.container).getVisibility());
	}

	@Test
	public void equalNamesAndAddressesShowOnceAndTheBannerFromTheSixthLaunch() {
		// Before the activity opens, rewrites row 1003 in the app's own database so that its
		// English name and address carry the text the test then expects as the whole of each
		// field. Equal values must therefore show once, with no newline.
		DataAdapter db = new DataAdapter(RuntimeEnvironment.getApplication()).createDatabase().open("write");
		ContentValues cv = new ContentValues();
		cv.put("shop_name_eng", "泰巷");
		cv.put("address_eng", "中環威靈頓街60號");
		db.updaterow("shop_database", "shop_id='1003'", cv);
		db.close();

		ShopDetailsActivity activity = open("1003", 6);
		assertEquals("泰巷", text(activity, R.id.tvShopName));
		assertEquals("中環威靈頓街60號", text(activity, R.id.tvShopAddress));

		LinearLayout container = (LinearLayout) activity.findViewById(R.id.container);
		assertEquals(View.VISIBLE, container.getVisibility());
		// Exactly one child means the banner was added once, and as an AdView.
		assertEquals(1, container.getChildCount());
		assertTrue(container.getChildAt(0) instanceof AdView);
	}
}
