// Stand-in for zxinglibrary (com.yzq.zxinglibrary): the scanner screen. There is no camera here, so
// it answers at once with the text of the System property "standin.scan" as RESULT_OK extra
// "codedContent", or RESULT_CANCELED when the property is unset. The "zxingConfig" extra is ignored.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = System.getProperty("standin.scan");
        if (TextUtils.isEmpty(content)) setResult(RESULT_CANCELED);
        else setResult(RESULT_OK, new Intent().putExtra("codedContent", content));
        finish();
    }
}
