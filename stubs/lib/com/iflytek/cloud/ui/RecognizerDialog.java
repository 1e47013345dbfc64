// Stand-in for iFlytek MSC (com.iflytek.cloud): the dictation dialog is the microphone's stand-in.
// show() answers, posted to the main looper, with the phrase in the System property
// "standin.speech" as one final result in iFlytek's dictation JSON (one "ws" word per
// space-separated part, joined without spaces), or onError("没有说话") when the property is unset.
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog {
    private final Handler main = new Handler(Looper.getMainLooper());
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, final InitListener initListener) {
        if (initListener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
    }

    public void setListener(RecognizerDialogListener l) {
        listener = l;
    }

    public void show() {
        final String phrase = System.getProperty("standin.speech");
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (TextUtils.isEmpty(phrase)) listener.onError(new SpeechError(10118, "没有说话"));
                else listener.onResult(new RecognizerResult(dictation(phrase)), true);
            }
        });
    }

    private static String dictation(String phrase) {
        try {
            JSONArray ws = new JSONArray();
            for (String word : phrase.trim().split("\\s+")) {
                JSONObject w = new JSONObject().put("sc", 0).put("w", word);
                ws.put(new JSONObject().put("bg", 0).put("cw", new JSONArray().put(w)));
            }
            return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
