/*
 * Robolectric tests for the menu activity's launch work and its buttons. Each start builds a new
 * MenuActivity through onResume. Between launches the tests read the database to follow three
 * things: the launch counter in tbl_setting's ad_time, a one-time change to shop 9550, and the
 * data version. They then check the banner and full-page ad from the sixth launch on, the screen
 * each button opens, and the alert shown when there is no network.
 */
package org.bellavex.hkfoodar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;
import com.zenbetra.augmented_reality.activity.Demo;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The menu's start-up, its ads and its navigation. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Each call is a new launch, which raises ad_time by one.
	 */
	private MenuActivity start() {
		return Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	/**
	 * Returns shop 9550's row with the cursor positioned on it.
	 */
	private Cursor shop9550(DataAdapter db) {
		Cursor row = db.getShopDetails("9550");
		row.moveToFirst();
		return row;
	}

	@Test
	public void startUpCountsLaunchesPatchesShop9550OnceAndSendsTheScreenView() {
		MenuActivity menu = start();
		DataAdapter db = new DataAdapter(context).createDatabase().open("write");
		// After the first launch the stored version is 2.
		assertEquals(2, db.getVersion());
		assertEquals("\u8f1d\u82d1\u706b\u934b\u6d77\u9bae\u5c0f\u5eda", GlobalFunction.GetColumnValue(shop9550(db), "shop_name_eng"));
		assertEquals("2517 1817", GlobalFunction.GetColumnValue(shop9550(db), "tel"));
		// Overwriting tel shows whether the next launch changes this row again.
		ContentValues cv = new ContentValues();
		cv.put("tel", "0000 0000");
		db.updaterow("shop_database", "shop_id='9550'", cv);
		db.close();

		start();
		db.open("read");
		db.getsetting();
		// Two launches so far, so ad_time is 2.
		assertEquals(2, Globalvar.ad_time);
		// The tel written above survives the second launch, so the change to 9550 ran only once.
		assertEquals("0000 0000", GlobalFunction.GetColumnValue(shop9550(db), "tel"));
		db.close();

		// A launch stores the display size in Globalvar.
		assertEquals(menu.getWindowManager().getDefaultDisplay().getWidth(), Globalvar.screen_width);
		assertEquals(menu.getWindowManager().getDefaultDisplay().getHeight(), Globalvar.screen_height);
		assertTrue(Globalvar.screen_width > 0);

		Tracker tracker = ((GoogleAnalyticsApp) menu.getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
		Map<String, String> hit = tracker.getHits().get(0);
		// The launch sent a screen view under this name.
		assertEquals("Android HK Food AR", hit.get("screenName"));
		assertEquals("appview", hit.get("hitType"));
	}

	@Test
	public void adsAppearFromTheSixthLaunch() {
		DataAdapter db = new DataAdapter(context).createDatabase().open("write");
		ContentValues cv = new ContentValues();
		// With the counter at 4, the next launch is the fifth.
		cv.put("ad_time", 4);
		db.updaterow("tbl_setting", "1=1", cv);
		db.close();

		MenuActivity fifth = start();
		ShadowLooper.idleMainLooper();
		// On the fifth launch the ad container stays GONE and no dialog appears.
		assertEquals(View.GONE, fifth.findViewById(R.id.container).getVisibility());
		assertNull(ShadowDialog.getLatestDialog());

		MenuActivity sixth = start();
		ShadowLooper.idleMainLooper();
		// On the sixth launch the container holds one AdView and a full-page ad dialog shows.
		LinearLayout container = (LinearLayout) sixth.findViewById(R.id.container);
		assertEquals(View.VISIBLE, container.getVisibility());
		assertEquals(1, container.getChildCount());
		assertTrue(container.getChildAt(0) instanceof AdView);
		Dialog fullPage = ShadowDialog.getLatestDialog();
		assertTrue(fullPage.isShowing());
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		MenuActivity menu = start();

		menu.findViewById(R.id.btnMap).performClick();
		assertEquals(MapViewActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// With GPS off, the AR screen still opens, along with the gps_error toast.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		menu.findViewById(R.id.btnAR).performClick();
		assertEquals(Demo.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertEquals(context.getString(R.string.gps_error), ShadowToast.getTextOfLatestToast());

		menu.findViewById(R.id.btnAppPromotion).performClick();
		assertEquals(IGTActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		menu.findViewById(R.id.btnSupportUs).performClick();
		assertEquals(MoreActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// The support and more buttons both open MoreActivity and differ only in Globalvar.tab.
		assertEquals(Globalvar.SUPPORT, Globalvar.tab);

		menu.findViewById(R.id.btnMore).performClick();
		assertEquals(MoreActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Globalvar.MORE, Globalvar.tab);
	}

	@Test
	public void mapAndArWithoutNetworkShowTheAlert() {
		MenuActivity menu = start();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, neither map nor AR opens; each shows the internet alert instead.
		shadowOf(cm).setActiveNetworkInfo(null);

		for (int button : new int[] { R.id.btnMap, R.id.btnAR }) {
			menu.findViewById(button).performClick();
			assertNull(shadowOf(menu).getNextStartedActivity());
			ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals(context.getString(R.string.internet_error), alert.getMessage());
			// Both alerts carry the map button's title.
			assertEquals(context.getString(R.string.btn_map), alert.getTitle());
		}
	}
}
