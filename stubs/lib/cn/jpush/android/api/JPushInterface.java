// Stand-in for JPush (cn.jpush.android.api): the push service is not reachable here, so init does
// nothing and no registration id is ever assigned ("").
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
