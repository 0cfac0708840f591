// Stand-in for the support library's AppCompatActivity (not served by any registry here):
// a plain Activity that hands out the platform action bar through getSupportActionBar().
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        // Never null here, unlike AppCompat, which gives null when there is no bar.
        return new ActionBar(getActionBar());
    }
}
