/*
 * Drives MoreActivity through the static Globalvar.tab, which each test sets before the activity
 * is built, because the screen it shows is chosen while it is being created. The tests then press
 * the menu buttons and read what the activity did: the intents recorded by its shadow, the latest
 * toast, or the latest dialog. Expected texts come from the app's string resources, so only the
 * market link, the toast text and the version number are fixed here. A tab value that matches
 * neither menu must make the activity finish.
 */
package org.bellavex.hkfoodar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Support us (tab 1), More (tab 2) and About. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	/**
	 * The application context, used only to look up the string resources the screens are expected
	 * to show.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * setup() runs create, start and resume in one go, so the tab has to be in place before the
	 * build call or the activity would pick its menu from a leftover value.
	 */
	private MoreActivity start(int tab) {
		Globalvar.tab = tab;
		return Robolectric.buildActivity(MoreActivity.class).setup().get();
	}

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
	 * layout has no view with that id.
	 */
	private String text(MoreActivity more, int id) {
		return ((TextView) more.findViewById(id)).getText().toString();
	}

	@Test
	public void supportUsSharesAndRatesTheApp() {
		MoreActivity more = start(Globalvar.SUPPORT);
		assertEquals(context.getString(R.string.share_app), text(more, R.id.tvMenu1));

		// Sharing goes through a chooser, so the actual share intent is read from the chooser's
		// EXTRA_INTENT extra rather than from the started intent itself.
		more.findViewById(R.id.btnMenu1).performClick();
		Intent chooser = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(context.getString(R.string.message), share.getStringExtra(Intent.EXTRA_TEXT));

		more.findViewById(R.id.btnMenu2).performClick();
		// getNextStartedActivity removes the intent it returns, so each click's intent is read
		// right after that click and the share intent is not seen again here.
		Intent rate = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=org.bellavex.hkfoodar", rate.getDataString());

		// With checkActivities on, startActivity throws ActivityNotFoundException for an intent
		// nothing resolves, so the same rate click must now end in the fallback toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		more.findViewById(R.id.btnMenu2).performClick();
		assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sponsorShowsTheLoadedFullPageAdThenLoadsTheNext() {
		Globalvar.tab = Globalvar.SUPPORT;
		// Built with create() alone. The first click comes before the main looper has run
		// anything, so the stub interstitial is not loaded yet and no dialog may appear.
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).create().get();
		more.findViewById(R.id.btnMenu3).performClick();
		assertNull(ShadowDialog.getLatestDialog());

		// Runs the load that the stub posted to the main looper, which marks the ad loaded.
		ShadowLooper.idleMainLooper();
		more.findViewById(R.id.btnMenu3).performClick();
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());

		// show() used the first ad up, so the activity is expected to request another. Idling
		// completes that load, and the third click must put up a fresh dialog, which assertNotSame
		// tells apart from the first.
		ShadowLooper.idleMainLooper();
		more.findViewById(R.id.btnMenu3).performClick();
		assertNotSame(first, ShadowDialog.getLatestDialog());
	}

	@Test
	public void moreOpensAboutAndContactAndTabsSwitchInPlace() {
		MoreActivity more = start(Globalvar.MORE);
		assertEquals(context.getString(R.string.contact_us), text(more, R.id.tvMenu2));
		// The More tab has no third entry, so its label is expected to be empty.
		assertEquals("", text(more, R.id.tvMenu3));
		// The highlighted tab button has a background and the other has none, which is how these
		// checks tell which tab is current.
		assertTrue(more.findViewById(R.id.btnMore).getBackground() != null);
		assertNull(more.findViewById(R.id.btnSupportUs).getBackground());

		more.findViewById(R.id.btnMenu1).performClick();
		Intent about = shadowOf(more).getNextStartedActivity();
		assertEquals(AboutAppActivity.class.getName(), about.getComponent().getClassName());
		// The About screen is built from the very intent that was started. The version literal is
		// fixed here, so it must change whenever the shown version does.
		AboutAppActivity aboutApp = Robolectric.buildActivity(AboutAppActivity.class, about).setup().get();
		assertEquals(context.getString(R.string.app_ver) + "1.04",
				((TextView) aboutApp.findViewById(R.id.textView2)).getText().toString());

		more.findViewById(R.id.btnMenu2).performClick();
		// Contact also goes through a chooser; the wrapped mail intent must name exactly one
		// recipient, the contact address.
		Intent mail = shadowOf(more).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { Globalvar.contact_email }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// Switching tabs is expected to happen in place: Globalvar.tab changes, the third row
		// gains the sponsor label, the backgrounds swap, and the activity does not finish.
		more.findViewById(R.id.btnSupportUs).performClick();
		assertEquals(Globalvar.SUPPORT, Globalvar.tab);
		assertEquals(context.getString(R.string.sponsor), text(more, R.id.tvMenu3));
		assertTrue(more.findViewById(R.id.btnSupportUs).getBackground() != null);
		assertNull(more.findViewById(R.id.btnMore).getBackground());
		assertTrue(!more.isFinishing());
	}

	@Test
	public void anotherTabValueClosesTheScreen() {
		// A tab of 0 is expected to match neither SUPPORT nor MORE, so the activity finishes
		// during setup.
		assertTrue(start(0).isFinishing());
	}
}
