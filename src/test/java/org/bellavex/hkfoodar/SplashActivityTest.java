/*
 * Checks that the manifest's launcher intent resolves to SplashActivity, and that the splash
 * starts nothing at first. Only after one second of main-looper time does it start MenuActivity
 * and finish. The menu is then built from that same started intent.
 */
package org.bellavex.hkfoodar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The app's start, from the manifest's launcher activity through the splash to the menu. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void launcherShowsSplashThenOpensMenuAfterOneSecond() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// Robolectric answers this from the manifest's MAIN/LAUNCHER intent filter, so a manifest
		// change that moves the launcher fails here.
		Intent launcher = pm.getLaunchIntentForPackage("org.bellavex.hkfoodar");
		assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		// Nothing may be started during setup, so the move to the menu has to be posted with a
		// delay rather than made in onCreate.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());

		// Advances the main looper's clock by one second and runs what falls due. A delay longer
		// than that would leave the next intent null.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// The menu it opens starts up in full.
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
		// isShown is true only if the button and every ancestor are visible and attached, so this
		// checks the menu's layout really came up.
		assertTrue(menu.findViewById(R.id.btnAR).isShown());
	}
}
