// Stand-in for versionchecklib (com.allenliu.versionchecklib): shared settings. apkLength (bytes,
// as text) is the size used for the progress when the server sends no Content-Length.
package com.allenliu.versionchecklib;

public class AppConstant {
    public static String apkLength;
}
