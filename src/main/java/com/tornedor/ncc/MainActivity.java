/*
 * Shows the app's main screen from four values passed in by the splash screen: a banner image, a
 * banner button label, the button's redirect link and an on/off switch. The switch picks between
 * two layouts, and only the "off" layout gets website and contact-developer buttons. With a
 * network connection it loads a fixed site into a WebView, and the WebView's client keeps web
 * links inside the view and shows a progress dialog for each page load. Without a connection it
 * only shows a blocking alert that closes the activity.
 */
package com.tornedor.ncc;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.tornedor.ncc.utils.MyApplication;
import com.tornedor.ncc.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class MainActivity extends AppCompatActivity {
    private WebView wvOffersActivity;
    /**
     * Created in initialize only after the first load has started, so it is null until then;
     * displayDialog and hideDialog both check for that.
     */
    private ProgressDialog progressBar;
    private ImageView imgOffer;
    private TextView bannerBtnTxt, websiteCont, contactToDev;
    private RelativeLayout offerLayout;
    private LinearLayout imgClose;
    /**
     * These four values are replaced by intent extras in onCreate; getStringExtra gives null for
     * an absent extra, so the initial empty strings do not survive.
     */
    private String banrImg = "";
    private String banrBtnTxt = "";
    private String redirectUrl = "";
    private String appONOFF = "";
    /**
     * Page loaded into the WebView by initialize.
     */
    String URL_CALL = "https://training-institute.example/";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why it comes before the
        // layout is chosen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();

        banrImg = getIntent().getStringExtra("bannerImage");
        banrBtnTxt = getIntent().getStringExtra("bannerBtnTxt");
        redirectUrl = getIntent().getStringExtra("redirectUrl");
        appONOFF = getIntent().getStringExtra("appOnOff");

        // Any value other than ON, ignoring case, gives the off layout; for example "on" or "On"
        // still chooses activity_main.
        if (appONOFF.equalsIgnoreCase("ON")) {
            setContentView(R.layout.activity_main);

        } else {
            setContentView(R.layout.activity_main_off);
            // These two views are only looked up here, so they stay null in ON mode, and their
            // listeners are attached only in the matching branch further down.
            websiteCont = findViewById(R.id.websitecont);
            contactToDev = findViewById(R.id.contactToDev);
        }

        // Both layouts must contain these four IDs, since they are looked up whichever layout was
        // set.
        offerLayout = findViewById(R.id.offer_layout);
        bannerBtnTxt = findViewById(R.id.bannerBtnTxt);
        imgOffer = findViewById(R.id.img_offer);
        imgClose = findViewById(R.id.img_layout_cross);

        // Without a connection nothing below is wired up, not even the WebView; only the alert in
        // the else branch is shown.
        if (Utils.haveNetworkConnection(MainActivity.this)) {
            try {
                // sending track of screen with Google analytics
                Tracker t = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
                t.setScreenName("Main Screen");
                t.send(new HitBuilders.AppViewBuilder().build());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // A null, empty or whitespace-only label hides the button entirely, so it can't be
            // tapped.
            if (banrBtnTxt != null && !banrBtnTxt.trim().equalsIgnoreCase("")) {
                bannerBtnTxt.setText(banrBtnTxt);
            } else {
                bannerBtnTxt.setVisibility(View.GONE);
            }

            // The banner panel is made visible only once Picasso has loaded the image into it; a
            // failed load leaves the panel as the layout defines it.
            if (banrImg != null && !banrImg.equalsIgnoreCase("")) {
                Picasso.with(getApplicationContext()).load(banrImg).into(imgOffer,
                        new Callback() {
                            @Override
                            public void onSuccess() {
                                offerLayout.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {

                            }
                        });
            } else {
                offerLayout.setVisibility(View.GONE);
            }

            initialize();

            bannerBtnTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v == bannerBtnTxt) {
                        // A blank redirect link makes the button do nothing; otherwise the link
                        // goes to whatever app handles ACTION_VIEW for it.
                        if (redirectUrl != null && !redirectUrl.trim().equalsIgnoreCase("")) {
                            Uri uri = Uri.parse(redirectUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }
                }
            });

            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing only hides the panel for this activity instance; nothing is stored,
                    // so it can reappear next time.
                    offerLayout.setVisibility(View.GONE);
                }
            });
            // The ON branch is empty because websiteCont and contactToDev exist only in the off
            // layout.
            if (appONOFF.equalsIgnoreCase("ON")) {
            }else {
                websiteCont.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The connection is checked again at tap time, since it may have dropped
                        // after onCreate.
                        if (Utils.haveNetworkConnection(MainActivity.this)) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse("http://software-vendor.example/"));
                            startActivity(browserIntent);
                            // finish removes this screen, so returning from the browser does not
                            // land back here.
                            finish();
                        } else {
                            Toast.makeText(MainActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                contactToDev.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // open the dialer if the device can place calls
                        if (CheckCallFacility.getCheckCallFacility()) {
                            Intent dial = new Intent();
                            dial.setAction(Intent.ACTION_DIAL);
                            // ACTION_DIAL only fills the number into the dialer; the user still
                            // has to place the call.
                            dial.setData(Uri.parse("tel: 5550100100"));
                            startActivity(dial);
                            finish();
                        } else {
                            // The flag read above is set by SplashScreenActivity from the phone
                            // type, so a device without a phone radio ends up here.
                            Toast.makeText(getApplicationContext(), "Your device have not call facility.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

        } else {
            ShowAlert("Oops!", getString(R.string.no_internet),"OK",this);
        }
    }

    /**
     * Builds a non-cancellable alert, so back presses and outside taps are ignored; the only way
     * out is the button, which finishes this activity.
     */
    public void ShowAlert(String title, String msg, String btnTitle, Context mContext){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(btnTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
        Dialog dialog = builder.create();
        dialog.show();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initialize() {
        wvOffersActivity = findViewById(R.id.webview_offers);
        wvOffersActivity.getSettings().setJavaScriptEnabled(true);
        wvOffersActivity.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        startWebView(URL_CALL);
        progressBar = new ProgressDialog(this);
        progressBar.setMessage(getResources().getString(R.string.loading));
        progressBar.setCanceledOnTouchOutside(false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void startWebView(String url) {

        // Web links open inside this WebView instead of an outside browser, other links such as
        // phone, mail and map go to the app that handles them, and every page start and finish
        // shows and hides the progress dialog.
        wvOffersActivity.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (URLUtil.isNetworkUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // A scheme that no installed app handles is logged, and the tap does
                        // nothing.
                        e.printStackTrace();
                    }
                }
                // Returning true stops the WebView from handling the URL on its own, so network
                // URLs load only through the loadUrl call above and other schemes only through the
                // intent.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                displayDialog();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideDialog();
            }
        });

        wvOffersActivity.getSettings().setJavaScriptEnabled(true);
        wvOffersActivity.loadUrl(url);

    }


    /**
     * Redirects can fire onPageStarted several times in a row; the isShowing check keeps show from
     * being called on a dialog that is already showing.
     */
    private void displayDialog() {
        if (progressBar != null && !progressBar.isShowing()) {
            progressBar.show();
        }
    }

    /**
     * Does nothing if the dialog is null or already hidden, so extra onPageFinished calls have no
     * effect.
     */
    private void hideDialog() {
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    /**
     * Back closes the activity at once instead of stepping back through the WebView's page
     * history.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
