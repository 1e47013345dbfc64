/*
 * Sends the text typed into one box to the driverFeedback endpoint, with the session uid, when the
 * submit button is tapped. On success the server's note is shown and the screen closes; a failed
 * request leaves the text in place because onError is empty.
 */
package com.lx.huoyunsiji.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.common.PhoneStateBean;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.http.SpotsCallBack;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.utils.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 问题反馈
 */
public class FeedActivity extends BaseActivity {

    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.okID)
    TextView okID;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.feed_activity);
        ButterKnife.bind(this);
        topTitle.setText("问题反馈");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.okID)
    public void onClick(View view) {
        // The text is trimmed but not checked for length here, so an empty box is posted as an
        // empty content value.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("content", edit1.getText().toString().trim());
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "driverFeedback", params, new SpotsCallBack<PhoneStateBean>(mContext) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                // Closing only happens in onSuccess, so the driver can resubmit after a failure
                // without retyping.
                finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
