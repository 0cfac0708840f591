/*
 * Shows the splash layout, logs an app-open event to analytics and starts listening on the "users"
 * database node for four values: banner image, button text, redirect URL and on/off flag. The
 * values are kept in static fields. If a network connection exists, a message reaches the handler
 * after five seconds, and _continue passes whatever values have arrived to MainActivity and
 * finishes the splash. Without a connection, the no-network layout is shown and nothing advances.
 * Call capability is read from the phone type into CheckCallFacility and checked when the call
 * text is tapped. onDestroy cancels the pending message and detaches the listener.
 */
package com.tornedor.ncc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.tornedor.ncc.utils.AppConstants;
import com.tornedor.ncc.utils.MyApplication;
import com.tornedor.ncc.utils.Utils;

public class SplashScreenMain extends Activity {

    /**
     * Wait in milliseconds before _continue runs; database values that arrive after these five
     * seconds are not passed on for this launch.
     */
    private static final long DELAY = 5000;
    /**
     * The same value is used when queuing the delayed message and in onDestroy's removeMessages,
     * so the two must stay equal for cancellation to work.
     */
    private static final int MSG_CONTINUE = 1234;
    /**
     * These are matched case-insensitively against child keys of the "users" node, so
     * "bannerimageurl" also fills bannerImage.
     */
    private static final String DYNAMIC_BANNER_IMAGE = "BannerImageURL", DYNAMIC_BANNER_BTN_TXT = "BannerButtonTxt",
            REDIRECT_URL = "redirectUrl", APP_ON_OFF = "appOnOff";
    public static String refreshedToken;
    /**
     * Because these are static, they start empty only once per process; a later splash in the same
     * process begins with the previous values, and any key never received reaches MainActivity as
     * an empty string.
     */
    private static String bannerImage = "", bannerBtnTxt = "", redirectUrl = "", appOnOff = "";
    private LinearLayout layoutForNtwrk;
    private TextView txtViewRapid, txtView;
    /**
     * The handler is created with the activity on the main thread, so _continue runs there;
     * exceptions are caught and printed, which leaves the splash on screen.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONTINUE:
                    try {
                        _continue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseDatabase mFirebaseInstance;
    private DatabaseReference mFirebaseDatabase;
    private ChildEventListener mUsersListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Utils.getScreenResolution decides the layout: a value of 800 picks the small layout, and
        // 801 picks the regular one.
        if (Utils.getScreenResolution(this) <= AppConstants.SMALL_SCREEN_SIZE_800) {
            setContentView(R.layout.activity_splash_small);
        } else {
            setContentView(R.layout.activity_splash);
        }

        txtViewRapid = findViewById(R.id.txtRapid);
        txtView = findViewById(R.id.txt1);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");
        txtView.setTypeface(font);
        txtViewRapid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link opens in a browser only when Utils reports a connection; otherwise a
                // short toast is shown instead.
                if (Utils.haveNetworkConnection(SplashScreenMain.this)) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://developer.example/"));
                    startActivity(browserIntent);
                } else {
                    Toast.makeText(SplashScreenMain.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The token is stored in a public static field so that other classes can read it after the
        // splash.
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        MyApplication.isOpened = false;
        // Any tracker failure, including a failed cast of getApplication(), is caught so that the
        // rest of onCreate still runs.
        try {
            Tracker t = ((MyApplication) getApplication())
                    .getTracker(MyApplication.TrackerName.APP_TRACKER);
            t.setScreenName("Splash Screen");
            t.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception me) {
            me.printStackTrace();
        }

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "app_open");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, params);

        // read the dynamic banner image, banner button text, redirect url
        // and app on/off flag from firebase.
        try {
            mFirebaseInstance = FirebaseDatabase.getInstance();
            mFirebaseDatabase = mFirebaseInstance.getReference("users");
            // Only onChildAdded acts, so a value changed on the server while the splash is showing
            // is not picked up until the next launch. onDestroy removes the listener.
            mUsersListener = mFirebaseDatabase
                    .orderByValue().addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                    // onChildAdded fires once for each child already present and again for each
                    // child added later; keys outside the four are ignored.
                    if (dataSnapshot.getKey().equalsIgnoreCase(DYNAMIC_BANNER_IMAGE)) {
                        bannerImage = dataSnapshot.getValue().toString();
                    } else if (dataSnapshot.getKey().equalsIgnoreCase(DYNAMIC_BANNER_BTN_TXT)) {
                        bannerBtnTxt = dataSnapshot.getValue().toString();
                    } else if (dataSnapshot.getKey().equalsIgnoreCase(REDIRECT_URL)) {
                        redirectUrl = dataSnapshot.getValue().toString();
                    } else if (dataSnapshot.getKey().equalsIgnoreCase(APP_ON_OFF)){
                        appOnOff = dataSnapshot.getValue().toString();
                    }
                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {

                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // check whether your device have a call functionality or not.
        try {
            // This view is looked up before the telephony check, because the network branch at the
            // end of onCreate needs it.
            layoutForNtwrk = findViewById(R.id.noNetworkLayout);

            // get reference to the TelephonyManager service
            TelephonyManager telephonyManager = (TelephonyManager) getApplicationContext().
                    getSystemService(Context.TELEPHONY_SERVICE);

            // check the phone type
            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                CheckCallFacility.setCheckCallFacility(false);
            } else {
                CheckCallFacility.setCheckCallFacility(true);
            }
            clickOnCallUsButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Network availability is checked only once here; without a connection no message is
        // queued, so the app stays on the splash until it is relaunched.
        if (Utils.haveNetworkConnection(this)) {
            mHandler.sendEmptyMessageDelayed(MSG_CONTINUE, DELAY);
        } else {
            layoutForNtwrk.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending message stops _continue from starting MainActivity after this
        // activity is gone.
        mHandler.removeMessages(MSG_CONTINUE);
        if (mUsersListener != null) {
            mFirebaseDatabase.orderByValue().removeEventListener(mUsersListener);
        }
        super.onDestroy();
    }

    /**
     * Copies the four static values into extras under lower-camel names that MainActivity reads.
     * finish() removes the splash from the back stack, so Back from MainActivity does not return
     * here.
     */
    private void _continue() {
        try {
            // Intent to be called MainActivity & Banner image url
            Intent intent = new Intent(SplashScreenMain.this, MainActivity.class);
            intent.putExtra("bannerImage", bannerImage);
            intent.putExtra("bannerBtnTxt", bannerBtnTxt);
            intent.putExtra("redirectUrl", redirectUrl);
            intent.putExtra("appOnOff", appOnOff);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * this method is for dialing a number from splash screen
     */
    public void clickOnCallUsButton() {
        TextView textCallButton = findViewById(R.id.callOnTxt);
        textCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at tap time; ACTION_DIAL only pre-fills the dialer and places
                // no call, so no call permission is required.
                if (CheckCallFacility.getCheckCallFacility()) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel: 5550100123"));
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Your device have not call facility.",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
