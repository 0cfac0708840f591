/*
 * Runs SplashScreenMain, which reads banner values from the database under "users" and starts
 * MainActivity five seconds later. It checks that timing and the extras, and that a destroyed
 * splash stops listening. It also checks the height-based layout choice and the no-network,
 * developer-link and call paths. Every splash a test launches is destroyed after it, so no
 * listener carries over to the next test.
 */
package com.tornedor.ncc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenMainTest {

    /**
     * With no active network, Utils.haveNetworkConnection returns false. The method is
     * package-private so the other activity tests reuse it.
     */
    static void disconnect() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Keeps each launched controller so destroySplashes can end all of them once the test is over.
     */
    private final List<ActivityController<SplashScreenMain>> launched = new ArrayList<>();

    private SplashScreenMain launch() {
        launched.add(Robolectric.buildActivity(SplashScreenMain.class).setup());
        return launched.get(launched.size() - 1).get();
    }

    @After
    public void destroySplashes() {
        for (ActivityController<SplashScreenMain> splash : launched) {
            splash.destroy();
        }
    }

    @Test
    public void opensMainActivityWithTheDatabaseValuesAfterFiveSeconds() {
        // Values are written before launch, so they are present when the splash starts reading the
        // database.
        DatabaseReference users = FirebaseDatabase.getInstance().getReference("users");
        users.child("BannerImageURL").setValue("http://banner.example/offer.png");
        users.child("BannerButtonTxt").setValue("Join now");
        users.child("redirectUrl").setValue("http://offer.example/");
        users.child("appOnOff").setValue("ON");

        SplashScreenMain splash = launch();
        // At 4.9 s nothing has started yet. peek leaves the queue untouched, and the next 100 ms
        // reaches the five-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("http://banner.example/offer.png", main.getStringExtra("bannerImage"));
        assertEquals("Join now", main.getStringExtra("bannerBtnTxt"));
        assertEquals("http://offer.example/", main.getStringExtra("redirectUrl"));
        assertEquals("ON", main.getStringExtra("appOnOff"));
        assertTrue(splash.isFinishing());
        // The first Tracker and FirebaseAnalytics log entries show the screen hit and the app_open
        // event sent at start.
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("Splash Screen"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("app_open"));
    }

    @Test
    public void aDestroyedSplashStopsListeningToTheDatabase() {
        DatabaseReference redirect = FirebaseDatabase.getInstance().getReference("users").child("redirectUrl");
        redirect.setValue("http://first.example/");
        ActivityController<SplashScreenMain> first = Robolectric.buildActivity(SplashScreenMain.class).setup();
        // idle() delivers the first value before the key is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        redirect.setValue(null);
        first.destroy();
        redirect.setValue("http://late.example/");
        shadowOf(Looper.getMainLooper()).idle();
        redirect.setValue(null);

        SplashScreenMain second = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The second splash launches with the key cleared. Its extra must still be the first
        // value, never the late one.
        assertEquals("http://first.example/", shadowOf(second).getNextStartedActivity().getStringExtra("redirectUrl"));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void screensUpTo800PixelsGetTheSmallLayoutWithTheAssetFont() {
        TextView title = launch().findViewById(R.id.txt1);
        // getTextSize returns pixels, and a tolerance of 0 asks for exactly 32.
        assertEquals(32, title.getTextSize(), 0);
        // The title must use the Pacifico font loaded from assets.
        assertEquals("fonts/Pacifico.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    @Config(qualifiers = "h801dp")
    public void screensTallerThan800PixelsGetTheLargeLayout() {
        TextView title = launch().findViewById(R.id.txt1);
        assertEquals(48, title.getTextSize(), 0);
    }

    @Test
    public void withoutNetworkShowsTheNoNetworkLayoutStaysAndTheDeveloperLinkToasts() {
        disconnect();
        SplashScreenMain splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.noNetworkLayout).getVisibility());
        // With no network the developer link shows a toast instead of opening the browser.
        splash.findViewById(R.id.txtRapid).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void developerLinkOpensTheBrowser() {
        SplashScreenMain splash = launch();
        splash.findViewById(R.id.txtRapid).performClick();
        Intent browser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://developer.example/", browser.getDataString());
    }

    @Test
    public void callButtonWithoutTelephonyToasts() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // PHONE_TYPE_NONE marks the device as unable to call, so the call button shows a toast and
        // starts no dialer.
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        SplashScreenMain splash = launch();
        splash.findViewById(R.id.callOnTxt).performClick();
        assertEquals("Your device have not call facility.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
