/*
 * Shows the result screen after a payment. It reads the order id, owner id and owner phone from
 * the session and posts EventBus message 6 when it opens. The contact button posts message 6
 * again, reports the contact to the contactMember endpoint, and dials the owner's phone once
 * CALL_PHONE is granted through the generated proxy with request code 1003. The details button
 * opens OrderDetailActivity for the stored order id.
 */
package com.lx.huoyunsiji.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.ShopJiaCenerBean;
import com.lx.huoyunsiji.event.MessageEvent;
import com.lx.huoyunsiji.http.BaseCallback;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.utils.TellUtil;
import com.zhy.m.permission.MPermissions;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付成功以后的提示
 */
public class PaySuccessActivity extends BaseActivity {
    private static final String TAG = "PaySuccessActivity";

    @BindView(R.id.tv1Button)
    TextView tv1Button;//联系货主
    @BindView(R.id.tv2Button)
    TextView tv2Button;//查看详情
    private Intent intent;

    private String orderId;
    private String memberId;
    private String phone;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.paysuccess_activity);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        topTitle.setText("结果");
        // All three values come from the session. This screen takes nothing from its intent.
        orderId = SPTool.getSessionValue("memberOrderId");
        memberId = SPTool.getSessionValue("memberId");
        phone = SPTool.getSessionValue("huoZhuPhone");

        // Posted once when the screen opens, before any button is tapped.
        EventBus.getDefault().post(new MessageEvent(6, null, null, null, null, null, null, null, null));

        Log.e(TAG, "init: http" + " 货物订单 "+orderId+"---货主ID "+memberId+"---货主电话"+phone);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv1Button, R.id.tv2Button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv1Button:
                // Each tap posts type 6 again and reports the contact, even when no phone number
                // is stored. Dialling only happens when a number exists.
                EventBus.getDefault().post(new MessageEvent(6, null, null, null, null, null, null, null, null));
                contactMemberMe(memberId);
                if (!TextUtils.isEmpty(phone)) {
                    callPhone();
                }
                break;

            case R.id.tv2Button:
                intent = new Intent(mContext, OrderDetailActivity.class);
                // OrderDetailActivity receives the order id under the "orderId" extra key.
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }



    /**
     * Reports to the server that the user contacted the owner. Every callback is empty, so the
     * response and any failure are ignored.
     */
    private void contactMemberMe(String memberId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("memberId", memberId);

        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "contactMember",
                params, new BaseCallback<ShopJiaCenerBean>() {
                    @Override
                    public void onSuccess(Response response, ShopJiaCenerBean resultBean) {

                    }

                    @Override
                    public void onFailure(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(Response response) {

                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {

                    }
                });
    }

    /**
     * Dials the owner's phone. The proxy calls this after request code 1003 is granted, and
     * callPhone calls it directly below API 23.
     */
    public void pmsLocationSuccess() {
        TellUtil.tell(mContext, phone);
    }

    private void callPhone() {
        if (phone != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The request code must match the 1003 case in the generated proxy, or a grant
                // would not reach pmsLocationSuccess.
                MPermissions.requestPermissions(this, 1003, Manifest.permission.CALL_PHONE);
            } else {
                pmsLocationSuccess();
            }
        }
    }
}
