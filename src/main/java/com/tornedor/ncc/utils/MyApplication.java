package com.tornedor.ncc.utils;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class MyApplication extends Application {

    /**
     * Placeholder Google Analytics property id that must be replaced with a real one before use.
     */
    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

    public static boolean isOpened = false;

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    /**
     * Makes the tracker of each name once and hands the same one out afterwards.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        // The check and the put run under the method's lock, so two threads asking for the same
        // name still share one tracker.
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
        }
        return mTrackers.get(trackerId);
    }
}
