/*
 * Runs SplashScreenActivity, whose banner values come from the Tag Manager container in a raw
 * resource. It checks the MainActivity intent sent five seconds later and the error dialog shown
 * when the container can't be read. It also covers the no-network layout and the call button.
 * Background work is made to run inline before each test, so the container load is done once the
 * main looper idles.
 */
package com.tornedor.ncc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.tagmanager.TagManager;
import com.tornedor.ncc.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /** An application whose raw resources can't be read, so the default container fails to load. */
    public static class NoContainerApplication extends MyApplication {
        @Override
        public Resources getResources() {
            // The returned Resources keep the real assets, metrics and configuration, so layouts
            // and strings still load. Only openRawResource throws, which leaves ContainerHolder
            // with a failed status.
            Resources resources = super.getResources();
            return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                @Override
                public InputStream openRawResource(int id) {
                    throw new NotFoundException("raw " + id);
                }
            };
        }
    }

    @Before
    public void runBackgroundWorkInline() {
        // Runnable::run executes each AsyncTask on the calling thread instead of a background
        // pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static SplashScreenActivity launch() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Runs the tasks the container load posted to the main thread, such as the toast checked
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void opensMainActivityWithTheContainerValuesAfterFiveSeconds() {
        SplashScreenActivity splash = launch();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("bannerBtnTxt::::::Submit"));
        // TagManager keeps one instance per application, so this DataLayer is the one the activity
        // pushed appOnOff to.
        assertEquals("ON", TagManager.getInstance(splash).getDataLayer().get("appOnOff"));
        // Advancing five seconds lets the delayed start of MainActivity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Each extra must equal the matching value in the bundled container.
        assertEquals("https://training-institute.example/wp-content/uploads/2019/11/cropped-65555-1-e1589343861259.png",
                main.getStringExtra("bannerImage"));
        assertEquals("Submit", main.getStringExtra("bannerBtnTxt"));
        assertEquals("http://software-vendor.example/", main.getStringExtra("redirectUrl"));
        assertEquals("ON", main.getStringExtra("appOnOff"));
        assertTrue(splash.isFinishing());
    }

    @Test
    @Config(application = NoContainerApplication.class)
    public void aContainerThatCannotBeReadShowsTheErrorDialog() {
        SplashScreenActivity splash = launch();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error", shadowOf(error).getTitle());
        assertEquals(splash.getString(R.string.error_in_updatever), shadowOf(error).getMessage());
    }

    @Test
    public void withoutNetworkShowsTheNoNetworkLayoutAndStays() {
        // Network is cut before launch, so the splash's check sees no connection.
        SplashScreenMainTest.disconnect();
        SplashScreenActivity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.noNetworkLayout).getVisibility());
        // No intent is started, so the splash stays on its no-network layout.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void callButtonOpensTheDialerAndFinishes() {
        SplashScreenActivity splash = launch();
        splash.findViewById(R.id.callOnTxt).performClick();
        Intent dial = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The expected data keeps the space after "tel:" exactly as the activity builds it.
        assertEquals("tel: 5550100100", dial.getDataString());
        assertTrue(splash.isFinishing());
    }
}
