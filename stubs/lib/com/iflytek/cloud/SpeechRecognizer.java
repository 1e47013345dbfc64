// Stand-in for iFlytek MSC (com.iflytek.cloud): the recogniser's parameter store. Creating it
// reports onInit(SUCCESS), posted; setParameter(PARAMS, null) clears every parameter.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Map<String, String> params = new HashMap<>();

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) params.clear();
        else params.put(key, value);
        // This always returns true because nothing here checks the key or the value; the real
        // recogniser returns false when setting a parameter fails.
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }
}
