/*
 * Keeps one lazily made analytics tracker for each TrackerName on the Application object, so every
 * screen sends through the same instance.
 */
package org.bellavex.hkfoodar;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The app's Application: keeps one analytics tracker for each TrackerName.
 */
public class GoogleAnalyticsApp extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Synchronized so that two callers cannot each create a tracker for the same name; every
	 * tracker uses Globalvar.GA_TRACKING_ID.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			mTrackers.put(trackerId, analytics.newTracker(Globalvar.GA_TRACKING_ID));
		}
		return mTrackers.get(trackerId);
	}
}
