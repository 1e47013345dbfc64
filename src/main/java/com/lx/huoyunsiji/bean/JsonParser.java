/*
 * parseIatResult joins the first candidate word of each entry in the "ws" array into one string.
 */
package com.lx.huoyunsiji.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 语音听写结果解析
 */
public class JsonParser {

    public static String parseIatResult(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            // {"ws":[{"cw":[{"w":"你"}]},{"cw":[{"w":"好"}]}]} yields "你好".
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 每个词取第一个候选
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            // On malformed JSON or a missing key the loop stops and the words appended so far are
            // returned, which can be an empty string.
            e.printStackTrace();
        }
        return ret.toString();
    }
}
