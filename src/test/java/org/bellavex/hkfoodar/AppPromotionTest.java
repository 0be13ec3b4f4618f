/*
 * Robolectric tests for the app list screen and downloadJson, run against an AppListServer on
 * loopback. Each test gets a fresh server on a free port and points its url there. Background work
 * is awaited with waitFor, which also drains the main looper so posted results land. The tests
 * cover the list and its store link, the no-network alert, and downloadJson's success and failure
 * callbacks.
 */
package org.bellavex.hkfoodar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import applist.AppListServer;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** App promotion and downloadJson, against the app-list server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class AppPromotionTest {

	private AppListServer server;
	private String url;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back with getPort.
		server = new AppListServer(0);
		url = "http://127.0.0.1:" + server.getPort() + "/json_app_list.php?pkey=17&device_type=android";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the work handed to other threads has come back. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls for up to 500 rounds of 10 ms, about five seconds. Idling the main looper each
		// round runs callbacks posted from worker threads, such as ImageLoader's.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// Fails on the last check if time runs out.
		assertTrue(done.call());
	}

	@Test
	public void listsTheServersAppsAndOpensTheTappedOnesLink() throws Exception {
		// Pointed at the local server before the activity is built.
		Globalvar.APP_LIST_URL = url;
		IGTActivity activity = Robolectric.buildActivity(IGTActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.list_view);
		// The adapter appears only once the download has come back.
		waitFor(() -> list.getAdapter() != null);

		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is the second app the server lists.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("MTR Times", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("The next trains at every station.", ((TextView) row.findViewById(R.id.desc)).getText().toString());
		final ImageView icon = (ImageView) row.findViewById(R.id.imageViewIcon);
		// The icon arrives through ImageLoader on its own thread.
		waitFor(() -> icon.getDrawable() != null);

		// Tapping row 0 must open its store link with ACTION_VIEW.
		shadowOf(list).performItemClick(0);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=org.example.hktaxi", open.getDataString());
	}

	@Test
	public void withoutNetworkShowsTheAlertAndLoadsNothing() throws Exception {
		Globalvar.APP_LIST_URL = url;
		Context context = RuntimeEnvironment.getApplication();
		// No active network, so the screen must alert instead of fetching.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		IGTActivity activity = Robolectric.buildActivity(IGTActivity.class).setup().get();
		assertEquals(context.getString(R.string.internet_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// A fixed wait followed by a drain shows that no list arrives late.
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertNull(((ListView) activity.findViewById(R.id.list_view)).getAdapter());
	}

	@Test
	public void downloadJsonHandsTheJsonOrTheErrorToTheListener() throws Exception {
		AboutAppActivity activity = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
		final Object[] result = new Object[2];
		// The listener gets either the parsed object or an error.
		new downloadJson(activity, (json, error) -> { result[0] = json; result[1] = error; }, url).execute();
		final Dialog loading = ShadowDialog.getLatestDialog();
		// A loading dialog shows while the request runs and closes when it ends.
		assertTrue(loading.isShowing());
		waitFor(() -> result[0] != null || result[1] != null);
		assertNull(result[1]);
		assertEquals(2, ((JSONObject) result[0]).getJSONArray("app").length());
		assertFalse(loading.isShowing());

		// Opening and closing a socket yields a port with nothing listening, so the connection is
		// refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// result[0] still holds the first JSON until the listener replaces it with null, which the
		// later assertion checks.
		result[1] = null;
		new downloadJson(activity, (json, error) -> { result[0] = json; result[1] = error; },
				"http://127.0.0.1:" + closed.getLocalPort() + "/json_app_list.php", false).execute();
		waitFor(() -> result[1] != null);
		assertNull(result[0]);
		assertNotNull(result[1]);
	}
}
