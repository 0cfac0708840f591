/*
 * Drives MainActivity under Robolectric with four extras: banner image URL, button text, redirect
 * URL and the on/off switch. It checks what each setting shows and where each tap leads. Network
 * state and call ability are set per test. One test serves a real PNG from a local HTTP server so
 * it can wait for the banner image to load.
 */
package com.tornedor.ncc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Puts the four extras on one intent; setup() takes the activity through create, start and
     * resume and makes it visible.
     */
    private static MainActivity open(String bannerImage, String bannerBtnTxt, String redirectUrl, String appOnOff) {
        Intent intent = new Intent().putExtra("bannerImage", bannerImage).putExtra("bannerBtnTxt", bannerBtnTxt)
                .putExtra("redirectUrl", redirectUrl).putExtra("appOnOff", appOnOff);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void onShowsTheSiteAndTheBannerOnceItsImageLoads() throws Exception {
        // A real PNG from the app's drawables is served so the image decodes; the path is relative
        // to the directory the tests run in.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/offer_placeholder.png"));
        // Port 0 lets the system choose a free port, which getAddress() reports when the banner
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/banner.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            MainActivity main = open("http://127.0.0.1:" + server.getAddress().getPort() + "/banner.png",
                    "Join now", "http://offer.example/", "on");
            View offer = main.findViewById(R.id.offer_layout);
            // The offer layout stays hidden until the banner image has arrived.
            assertEquals(View.GONE, offer.getVisibility());
            // The image loads off the main thread. Each round sleeps 50 ms, then runs main-looper
            // work due in the next 50 ms. At most 100 rounds, about 5 s, pass before the final
            // assertion.
            for (int i = 0; i < 100 && offer.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertEquals(View.VISIBLE, offer.getVisibility());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void onKeepsWebLinksInTheWebViewHandsOthersToAppsAndShowsTheLoadingDialog() {
        // The test above passes "on" and this one "ON"; both expect the online content to be
        // shown.
        MainActivity main = open("", "Join now", "http://offer.example/", "ON");
        WebView web = main.findViewById(R.id.webview_offers);
        assertEquals("https://training-institute.example/", shadowOf(web).getLastLoadedUrl());
        // The Tracker hit log holds the screen name set just before the hit was sent.
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("Main Screen"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // True means the client handled the URL itself. A web link is loaded in the same web view.
        // The mailto link below leaves the last URL unchanged and starts an ACTION_VIEW intent
        // instead.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://training-institute.example/courses"));
        assertEquals("https://training-institute.example/courses", shadowOf(web).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:info@training-institute.example"));
        assertEquals("https://training-institute.example/courses", shadowOf(web).getLastLoadedUrl());
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:info@training-institute.example", mail.getDataString());
        // The page callbacks are called directly. They must show a ProgressDialog on start and
        // dismiss it on finish.
        client.onPageStarted(web, "https://training-institute.example/courses", null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        client.onPageFinished(web, "https://training-institute.example/courses");
        assertFalse(loading.isShowing());
    }

    @Test
    public void bannerButtonShowsItsTextAndOpensTheRedirectUrl() {
        MainActivity main = open("", "Join now", "http://offer.example/", "ON");
        TextView button = main.findViewById(R.id.bannerBtnTxt);
        assertEquals("Join now", button.getText().toString());
        button.performClick();
        assertEquals("http://offer.example/", shadowOf(main).getNextStartedActivity().getDataString());
        // The cross hides the whole offer layout.
        main.findViewById(R.id.img_layout_cross).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.offer_layout).getVisibility());
    }

    @Test
    public void blankBannerValuesHideTheButtonAndItOpensNothing() {
        // Space-only button text and redirect URL hide the button, and a click on it still starts
        // nothing.
        MainActivity main = open("", " ", " ", "ON");
        TextView button = main.findViewById(R.id.bannerBtnTxt);
        assertEquals(View.GONE, button.getVisibility());
        button.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void offOpensTheVendorSiteAndFinishes() {
        // With appOnOff "OFF" the vendor website entry is shown; tapping it opens the vendor site
        // and finishes the activity.
        MainActivity main = open("", "", "", "OFF");
        assertTrue(main.findViewById(R.id.websitecont).isShown());
        main.findViewById(R.id.websitecont).performClick();
        assertEquals("http://software-vendor.example/", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void offWebsiteLinkWithoutNetworkToasts() {
        // An empty appOnOff also leads to the screen with the website entry.
        MainActivity main = open("", "", "", "");
        // Network is cut after opening, so only the click sees no connection.
        SplashScreenMainTest.disconnect();
        main.findViewById(R.id.websitecont).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void offContactOpensTheDialerWhenTheDeviceCanCall() {
        // setCheckCallFacility is static; this test sets true for the first activity and false
        // before opening the second.
        CheckCallFacility.setCheckCallFacility(true);
        MainActivity main = open("", "", "", "");
        main.findViewById(R.id.contactToDev).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(main.isFinishing());

        CheckCallFacility.setCheckCallFacility(false);
        main = open("", "", "", "");
        main.findViewById(R.id.contactToDev).performClick();
        assertEquals("Your device have not call facility.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void withoutNetworkTheOopsAlertClosesTheActivity() {
        // Network is cut before opening, so the check at start-up raises the alert.
        SplashScreenMainTest.disconnect();
        MainActivity main = open("", "", "", "ON");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Oops!", shadowOf(alert).getTitle());
        assertEquals(main.getString(R.string.no_internet), shadowOf(alert).getMessage());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button click, which finishes the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backClosesTheActivity() {
        MainActivity main = open("", "", "", "ON");
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
