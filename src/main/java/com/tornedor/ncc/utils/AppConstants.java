/*
 * Holds shared constants: the messaging topic, the site and package strings, the preference file
 * name, the notification ids, the font file names and the screen-resolution threshold used to
 * choose the splash layout.
 */
package com.tornedor.ncc.utils;

public class AppConstants {

    public static final String TOPIC_GLOBAL = "global";

    public static final String SITE_URL = "https://site.example/";

    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final String CONTAINER_ID = "YOUR_GTM_CONTAINER_ID";
    public static final String SHARED_PREF = "ah_firebase";
    public static final String APP_PACKAGE_NAME = "com.example.app";


    // id to handle the notification in the notification tray
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    public static final String FONT_ROBOTO_REGULAR = "roboto_regular.ttf";
    public static final String FONT_MOTOR_OIL = "motor_oil.ttf";
    /**
     * This field is not final, so it can be changed at runtime; SplashScreenMain compares against
     * it with <=.
     */
    public static int SMALL_SCREEN_SIZE_800 = 800;
}
