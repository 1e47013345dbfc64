/*
 * Receives WeChat Pay results and turns a successful payment into an EventBus event. initView
 * creates an IWXAPI and hands it the launching intent. onNewIntent does the same for intents that
 * reach an existing instance, so the SDK calls back onResp. Only pay responses are handled. On
 * success the screen reads "wxPayType" from the session store and posts the matching MessageEvent;
 * for "1" it also opens PaySuccessActivity. Any other error code shows a failure toast, and a pay
 * response closes the screen either way.
 */
package com.lx.huoyunsiji.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.lx.huoyunsiji.activity.PaySuccessActivity;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.event.MessageEvent;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.utils.ToastFactory;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果 wxPayType: 1订单(21) 2保证金(15) 3会员(16)
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void initView(Bundle savedInstanceState) {
        topTitle.setText("支付结果");
        api = WXAPIFactory.createWXAPI(this, null);
        // handleIntent reads the SDK's payload from the intent and calls onReq or onResp on this
        // handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the one that
        // first launched the screen.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types are ignored, and the screen stays open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                ToastFactory.getToast(mContext, "支付成功").show();
                // A value other than "1", "2" or "3" posts nothing, but the screen still finishes
                // below.
                switch (SPTool.getSessionValue("wxPayType")) {
                    case "1"://订单
                        EventBus.getDefault().post(new MessageEvent(21, null, null, null, null, null, null, null, null));
                        startActivity(new Intent(mContext, PaySuccessActivity.class));
                        break;
                    case "2"://保证金
                        EventBus.getDefault().post(new MessageEvent(15, null, null, null, null, null, null, null, null));
                        break;
                    case "3"://会员
                        EventBus.getDefault().post(new MessageEvent(16, null, null, null, null, null, null, null, null));
                        break;
                }
            } else {
                ToastFactory.getToast(mContext, "支付失败").show();
            }
            finish();
        }
    }
}
