/*
 * Shows a fixed sentence on a collection screen, coloring its last six characters in the app's
 * main color and underlining the whole text through the TextView's paint flags.
 */
package com.lx.huoyunsiji.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;

public class ShouKunaCodeActivity extends BaseActivity {

    private TextView tv1;
    private SpannableString msp;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.shoukunacode_activity);
        init();
    }

    private void init() {
        topTitle.setText("收款");
        String shouNumber=getIntent().getStringExtra("shouNumber");
        tv1=findViewById(R.id.tv1);

        String content="我是一个纯文本文字文件我的名字叫张三点击查看详情";
        setTextAppearanceSpan(content);
    }

    private void setTextAppearanceSpan(String content) {
        //字符串的最后6个字符设为主题色
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // Context.getColor(int) exists only from API 23.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ShouKunaCodeActivity.this.getColor(R.color.mainColor));
        new SpannableString(content);
        UnderlineSpan mUnderlineSpan = new UnderlineSpan();
        // The span covers [length-6, length), so the text needs at least six characters. The fixed
        // text has 24, so characters 18 to 23, "点击查看详情", get the color.
        builder.setSpan(colorSpan, content.length() - 6, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        tv1.setText(builder);
        // 给整段文字加下划线
        tv1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

}
