// Stand-in for Umeng sign-in (com.umeng.socialize): the WeChat account of this phone is the one
// that the System property "standin.wechat" names as "openid,nickname,iconurl". Authorisation and
// profile requests answer (posted to the main looper) onStart, then onComplete with "uid" (and,
// for the profile, "name" and "iconurl"); with the property unset, no platform app is installed
// here and they answer onError(platform, action, "未安装客户端"). action: 0 authorise, 2 get profile.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 0, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 2, listener);
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final String account = System.getProperty("standin.wechat");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (account == null) {
                    listener.onError(platform, action, new Throwable("未安装客户端"));
                    return;
                }
                String[] parts = account.split(",", 3);
                Map<String, String> data = new HashMap<>();
                data.put("uid", parts[0]);
                if (action == 2) {
                    data.put("name", parts.length > 1 ? parts[1] : "");
                    data.put("iconurl", parts.length > 2 ? parts[2] : "");
                }
                listener.onComplete(platform, action, data);
            }
        });
    }

    public void release() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
