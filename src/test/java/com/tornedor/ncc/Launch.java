/*
 * Walks the app one screen at a time in a single test loop. Each turn builds and sets up the
 * activity the current intent names and advances the main looper. It then prints the window's view
 * tree, the latest toast and any dialog still showing. The next intent that activity started
 * becomes the new screen. The walk stops when no intent was started or the intent names no
 * component.
 */
package com.tornedor.ncc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The start: runs the app in Robolectric as a phone would. It creates the manifest's launcher
 * activity (or the one named by -Dactivity=), lets the splash's 5 s and background work pass,
 * follows each screen the app opens, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // Runnable::run makes each AsyncTask execute on the calling thread, so background results
        // are in place before the screen is printed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        String named = System.getProperty("activity");
        // Without -Dactivity the package's launcher intent is used; if there is none, intent is
        // null and the loop never runs.
        Intent intent = named != null ? new Intent().setClassName(app, named)
                : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            // The component's class is loaded by name and must be an Activity, or asSubclass
            // throws ClassCastException.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // Runs every main-looper task due within five seconds, such as a start of the next
            // screen posted with a delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            System.out.println("== " + activity.getLocalClassName());
            print(activity.getWindow().getDecorView());
            if (ShadowToast.shownToastCount() > 0) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                // Resetting keeps a toast from one screen from being printed again for the next.
                ShadowToast.reset();
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
            }
            // getNextStartedActivity removes the oldest started intent from the queue, so only the
            // first screen an activity opens is followed.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                System.out.println("opens: " + intent + (intent.getExtras() == null ? "" : " " + extras(intent)));
                // An implicit intent, such as a browser or dialer view, is printed but names no
                // class to build, so it ends the walk.
                if (intent.getComponent() == null) {
                    intent = null;
                }
            }
        }
    }

    /**
     * Lists each extra as key=value plus a space, for example "a=1 b=x ".
     */
    private static String extras(Intent intent) {
        StringBuilder text = new StringBuilder();
        for (String key : intent.getExtras().keySet()) {
            text.append(key).append('=').append(intent.getExtras().get(key)).append(' ');
        }
        return text.toString();
    }

    private static void print(View view) {
        // isShown is false if this view or any ancestor is hidden, so a whole hidden subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("text: " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println("web view: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
