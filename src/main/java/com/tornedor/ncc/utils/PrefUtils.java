/*
 * Wraps a single SharedPreferences file. The file is opened once from the application context by
 * the first constructor call and then shared by every instance through a static field. Each
 * instance lazily creates its own Editor.
 */
package com.tornedor.ncc.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {
  private static final String TAG = "Prefs";

  private static final String PREFS_NAME = "com.org.trendy.utils.prefs";

  public static final String APP_VERSION = "app_version";
  public static final String USER_ID = "User_Id";
  public static final String USER_PHONE = "Mobileno";
  public static final String pref_isLoggedIn = "isLoggedIn";


  private Context mContext;
  private SharedPreferences.Editor mEditor;

  private static SharedPreferences mPrefs;


  public PrefUtils(Context mContext) {
    this.mContext = mContext;
    if (mPrefs == null) {
      mPrefs = mContext.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
    }
  }

  public SharedPreferences getPrefs() {
    return mPrefs;
  }

  public SharedPreferences.Editor editor() {
    if (mEditor == null) {
      mEditor = mPrefs.edit();
    }
    return mEditor;
  }

    public static void saveBooleanValue(SharedPreferences.Editor editor,
                                        String key, boolean value) {
        editor.putBoolean(key, value);

        // commit() writes synchronously on the calling thread and returns only after the write has
        // finished.
        editor.commit();
    }
}
