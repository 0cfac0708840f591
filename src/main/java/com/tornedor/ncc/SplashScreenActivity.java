/*
 * Runs the splash screen: it picks a layout by screen resolution, records analytics, notes whether
 * the device has a phone radio, and loads a Tag Manager container in a background task. When the
 * task ends, it reads four values from the container into static fields. If a network connection
 * exists, it then posts a delayed message whose handler starts MainActivity with those values as
 * extras and closes this screen. Without a connection the no-network panel is shown, and the
 * splash does not move on by itself. The call button here and the one in MainActivity both read
 * the shared call flag set in onCreate.
 */
package com.tornedor.ncc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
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
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.tornedor.ncc.utils.AppConstants;
import com.tornedor.ncc.utils.MyApplication;
import com.tornedor.ncc.utils.Utils;

import java.util.concurrent.TimeUnit;

public class SplashScreenActivity extends Activity {

    /**
     * Message code for the delayed hand-off; it is the only code mHandler acts on and the one
     * removed in onDestroy.
     */
    private static final int MSG_CONTINUE = 1234;
    /**
     * Milliseconds to wait after the container values are read, so the splash stays up about five
     * more seconds.
     */
    private static final long DELAY = 5000;

    /**
     * Keys of the values read from the Tag Manager container; the same names appear in the map
     * pushed to the data layer in onStart.
     */
    private static final String DYNAMIC_BANNER_IMAGE = "BannerImageURL";
    private static final String DYNAMIC_BANNER_BTN_TXT = "BannerButtonTxt";
    private static final String REDIRECT_URL = "redirectUrl";
    private static final String APP_ON_OFF = "appOnOff";

    /**
     * These are static, so values read by one splash instance outlive it within the process; they
     * stay empty strings until onPostExecute assigns them.
     */
    private static String bannerImage = "";
    private static String bannerBtnTxt = "";
    private static String redirectUrl = "";
    private static String appOnOff = "";

    private LinearLayout layoutForNtwrk;
    public static String refreshedToken;

    /**
     * The activity's copy of the container holder, filled by setContainerHolder from the task's
     * own field of the same name.
     */
    private ContainerHolder mContainerHolder = null;
    private FirebaseAnalytics mFirebaseAnalytics;

    private void setContainerHolder(ContainerHolder containerHolder) {
        this.mContainerHolder = containerHolder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resolutions at or below SMALL_SCREEN_SIZE_800 get the small splash layout.
        if (Utils.getScreenResolution(SplashScreenActivity.this) <= AppConstants.SMALL_SCREEN_SIZE_800) {
            setContentView(R.layout.activity_splash_small);
        } else {
            setContentView(R.layout.activity_splash);
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        refreshedToken = FirebaseInstanceId.getInstance().getToken();
	
        // Loads the container off the UI thread; the task's onPostExecute then drives the rest of
        // the hand-off.
        new DownloadContainerTask().execute("GTM-XXXXXXX");

        MyApplication.isOpened = false;

        try {
            // sending track of screen with Google analytics
            Tracker t = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
            t.setScreenName("Splash Screen");
            t.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logs a Firebase APP_OPEN event, with app_open as the item name, each time this screen is
        // created.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "app_open");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);

        try {
            layoutForNtwrk = findViewById(R.id.noNetworkLayout);

            // PHONE_TYPE_NONE means no phone radio, so the dial buttons are turned off; the call is
            // inside the try, so if it throws the flag keeps its old value.
            if (((TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                CheckCallFacility.setCheckCallFacility(false);
            } else {
                CheckCallFacility.setCheckCallFacility(true);
            }

            // This call sits in the same try as the telephony lookup, so if that lookup throws,
            // the call button gets no listener at all.
            clickOnCallUsButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    /**
     * The no-argument Handler binds to the creating thread's looper, here the UI thread, so
     * _continue can start the next activity directly; any exception from it is logged, and the
     * splash stays.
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

    @Override
    protected void onDestroy() {
        // Drops a pending hand-off so MainActivity is not launched after this screen is gone, for
        // example when the user leaves during the delay.
        mHandler.removeMessages(MSG_CONTINUE);
        super.onDestroy();
    }

    /**
     * Passes the four container values as extras under the keys MainActivity reads, and finish
     * keeps the splash out of the back stack.
     */
    private void _continue() {
        try {
            Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
            intent.putExtra("bannerImage", bannerImage);
            intent.putExtra("bannerBtnTxt", bannerBtnTxt);
            intent.putExtra("redirectUrl", redirectUrl);
            // MainActivity calls equalsIgnoreCase on this extra to pick its layout, so this value
            // decides between the on and off screens.
            intent.putExtra("appOnOff", appOnOff);

            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clickOnCallUsButton() {
        TextView callOn = findViewById(R.id.callOnTxt);
        callOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckCallFacility.getCheckCallFacility()) {
                    Intent dial = new Intent();
                    dial.setAction(Intent.ACTION_DIAL);
                    dial.setData(Uri.parse("tel: 5550100100"));
                    startActivity(dial);
                    // finish closes the splash, and onDestroy then removes any pending
                    // MSG_CONTINUE, so MainActivity is not opened afterwards.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Your device have not call facility.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * The OK button only dismisses the dialog; the hand-off scheduled in onPostExecute is not
     * affected by it.
     */
    private void displayErrorToUser(int stringKey) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setTitle("Error");
        alertDialog.setMessage(getResources().getString(stringKey));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // close the dialog.
                    }
                }
        );
        alertDialog.show();
    }
    /**
     * Runs on every start, including a return from another app, pushing the same fixed values each
     * time: once with push and once more with pushEvent.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Get a reference to the DataLayer.
        DataLayer dataLayer = TagManager.getInstance(this).getDataLayer();
        dataLayer.push(DataLayer.mapOf("event","appLock","BannerImageURL","https://training-institute.example/wp-content/uploads/2019/11/cropped-65555-1-e1589343861259.png","BannerButtonTxt","Submit","redirectUrl","http://software-vendor.example/","appOnOff","ON"));
        dataLayer.pushEvent("appLock",DataLayer.mapOf("event","appLock","BannerImageURL","https://training-institute.example/wp-content/uploads/2019/11/cropped-65555-1-e1589343861259.png","BannerButtonTxt","Submit","redirectUrl","http://software-vendor.example/","appOnOff","ON"));


    }
    /**
     * Loads the container by ID in the background, preferring a non-default saved or downloaded
     * version over the bundled raw resource.
     */
    private class DownloadContainerTask extends AsyncTask<String, Void, Boolean> {
        private final static int DEFAULT_CONTAINER_RESOURCE_ID = R.raw.gtm_t3pngb3;
        /**
         * Upper bound passed to await, so the background thread waits at most 2000 ms for the
         * container.
         */
        private final static long TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS = 2000;
        /**
         * This field shadows the activity's field of the same name; onPostExecute copies it across
         * through setContainerHolder.
         */
        private ContainerHolder mContainerHolder;
        private Activity mActivity;

        public DownloadContainerTask() {
            super();
            mActivity = SplashScreenActivity.this;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String containerId = params[0];
            PendingResult<ContainerHolder> pending =
                    TagManager.getInstance(mActivity).loadContainerPreferNonDefault(containerId,
                            DEFAULT_CONTAINER_RESOURCE_ID);

            // wait up to the timeout for the container to load
            mContainerHolder = pending.await(TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS,
                    TimeUnit.MILLISECONDS);

            // A load without a success status returns false, but onPostExecute ignores that flag
            // and checks only whether the holder is null.
            if (!mContainerHolder.getStatus().isSuccess()) {
                // tell the user the container could not be updated; dialogs must be created on the UI thread
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        displayErrorToUser(R.string.error_in_updatever);
                    }
                });
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // refresh the container and read the dynamic values from it
            setContainerHolder(mContainerHolder);
            // With a null holder no values are read and no hand-off is queued, so the splash stays
            // where it is.
            if (mContainerHolder != null) {
                // refresh asks for a newer container, while the getString calls below read the
                // container the holder has at this moment.
                mContainerHolder.refresh();

                // These assignments overwrite the static fields, which _continue later puts into
                // the intent.
                bannerImage = mContainerHolder.getContainer().getString(DYNAMIC_BANNER_IMAGE);
                bannerBtnTxt = mContainerHolder.getContainer().getString(DYNAMIC_BANNER_BTN_TXT);
                redirectUrl = mContainerHolder.getContainer().getString(REDIRECT_URL);
                appOnOff = mContainerHolder.getContainer().getString(APP_ON_OFF);

                // Echoes the four values to standard output and in a long toast.
                System.out.println("bannerImage:::::::::::::"+bannerImage);
                System.out.println("bannerBtnTxt:::::::::::::"+bannerBtnTxt);
                System.out.println("redirectUrl:::::::::::::"+redirectUrl);
                System.out.println("appOnOff:::::::::::::"+appOnOff);

                
                Toast.makeText(getApplicationContext(), "bannerImage:::::::"+bannerImage +
                        "bannerBtnTxt::::::" + bannerBtnTxt +
                        "redirectUrl:::::::" + redirectUrl +
                        "appOnOff::::::::::" + appOnOff, Toast.LENGTH_LONG).show();


                // The network is checked only at this point; with no connection the no-network
                // panel appears, no MSG_CONTINUE is queued, and the splash waits.
                if (Utils.haveNetworkConnection(SplashScreenActivity.this)) {
                    mHandler.sendEmptyMessageDelayed(MSG_CONTINUE, DELAY);
                } else {
                    layoutForNtwrk.setVisibility(View.VISIBLE);
                }
            }
        }

    }
}
