/*
 * Shows a price passed in the intent and lets the user pick balance, WeChat or Alipay payment,
 * then places a deposit order through the addBailOrder endpoint. Each payment path posts the same
 * parameters with a different server type code. Balance payment completes inside the request
 * callback, WeChat gets a signed request handed to the WeChat SDK, and Alipay runs the SDK on a
 * worker thread and reports back through mHandler. Balance or Alipay success posts EventBus
 * messages 1 and 21 and closes the screen after 500 ms. An incoming type 15 event also closes it.
 * A customer service number from the session can be dialled once CALL_PHONE is granted through the
 * generated proxy.
 */
package com.lx.huoyunsiji.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.event.MessageEvent;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.http.SpotsCallBack;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.paybean.Lialipaybean;
import com.lx.huoyunsiji.paybean.PayResult;
import com.lx.huoyunsiji.paybean.Pay_itembean;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.utils.TellUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.m.permission.MPermissions;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayBaoActivity extends BaseActivity {

    private static final String TAG = "PayActivity";
    @BindView(R.id.tv0)
    TextView tv0;//金额
    @BindView(R.id.phoneTV)
    TextView phoneTV;//客服电话
    @BindView(R.id.callPhoneView)
    LinearLayout callPhoneView;//打电话按钮
    @BindView(R.id.tv1)
    TextView tv1;//支付方式
    @BindView(R.id.imageState1)
    ImageView imageState1;//支付方式选定图片
    @BindView(R.id.relView1)
    RelativeLayout relView1;
    @BindView(R.id.tv2)
    TextView tv2;//支付方式
    @BindView(R.id.imageState2)
    ImageView imageState2;//支付方式选定图片
    @BindView(R.id.relView2)
    RelativeLayout relView2;
    @BindView(R.id.tv3)
    TextView tv3;//支付方式
    @BindView(R.id.imageState3)
    ImageView imageState3;//支付方式选定图片
    @BindView(R.id.relView3)
    RelativeLayout relView3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.okID)
    TextView okID;



    private Intent intent;

    /**
     * Selection read by buyServerOrder when okID is tapped; it starts as balance, so a user who
     * never taps a row pays from balance.
     */
    private String payType = "0";//0是余额支付，1微信，2支付宝--------
    /**
     * Starts as an empty string so the isEmpty check on the call button holds before init replaces
     * it with the session value.
     */
    private String phone = "";
    private String optionId;
    /**
     * Filled from the "price" intent extra in init and shown in tv0.
     */
    private String  price;
    /**
     * Runs on whatever thread posts the event. Only type 15, which the log ties to the WeChat pay
     * result screen, is handled: the screen closes 500 ms later. Other types are ignored.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent messageEvent) {
        if (messageEvent.getMessageType() == 15) {
            Log.i(TAG, "getEventmessage: http WXPayEntryActivity  支付保证金收到消息");
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    PayBaoActivity.this.finish();
                }
            }, 500);
        }
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife binds the views, and init runs after binding
        // because it writes to bound views.
        setContainer(R.layout.payvip_activity);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        topTitle.setText("支付");
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        price = getIntent().getStringExtra("price");
        Log.e(TAG, "init:  http   会员的选项" + price);
        // The service number comes from the session key "KeFu_Phone"; an empty value disables the
        // call button in onClick.
        phone = SPTool.getSessionValue("KeFu_Phone");
        phoneTV.setText(phone);
        tv0.setText(price);

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.relView1, R.id.relView2, R.id.relView3,  R.id.okID, R.id.callPhoneView})
    public void onClick(View view) {
        // Each payment row sets payType and marks its own image as selected and the other two as
        // unselected, so exactly one row looks chosen.
        switch (view.getId()) {
            case R.id.relView1:
                payType = "0";
                imageState1.setImageResource(R.mipmap.zhifu_yixuan);
                imageState2.setImageResource(R.mipmap.zhifu_weixuan);
                imageState3.setImageResource(R.mipmap.zhifu_weixuan);
                break;
            case R.id.relView2:
                payType = "1";
                imageState2.setImageResource(R.mipmap.zhifu_yixuan);
                imageState1.setImageResource(R.mipmap.zhifu_weixuan);
                imageState3.setImageResource(R.mipmap.zhifu_weixuan);
                break;
            case R.id.relView3:
                payType = "2";
                imageState3.setImageResource(R.mipmap.zhifu_yixuan);
                imageState1.setImageResource(R.mipmap.zhifu_weixuan);
                imageState2.setImageResource(R.mipmap.zhifu_weixuan);
                break;

            case R.id.okID:
                buyServerOrder(view,payType,optionId,price);
                break;

            case R.id.callPhoneView:
                // Tapping the call button does nothing when no service number is stored.
                if (!TextUtils.isEmpty(phone)) {
                    callPhone();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dials the service number. The proxy calls this after request code 1004 is granted, and
     * callPhone calls it directly on systems without runtime permissions.
     */
    public void pmsLocationSuccess() {
        TellUtil.tell(mContext, phone);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding lets MPermissions route the result to the generated proxy, which calls
        // pmsLocationSuccess on a grant.
        MPermissions.onRequestPermissionsResult(PayBaoActivity.this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private void callPhone() {
        if (phone != null) {
            // Runtime permission requests exist only from API 23 (M); on older systems the
            // manifest grant is enough, so the phone is dialled directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                MPermissions.requestPermissions(this, 1004, Manifest.permission.CALL_PHONE);
            } else {
                pmsLocationSuccess();
            }
        }
    }

    private void buyServerOrder(View view, String payType, String optionId, String price) {
        //0是余额支付，1微信，2支付宝--------
        Log.i(TAG, "buyServerOrder: 0是余额支付,1微信,2支付宝--------输出-->"+payType);

           // payType values differ from the server type codes: "0" (balance) sends type "0", "1"
           // (WeChat) sends type "2", and "2" (Alipay) sends type "1". Any other payType matches
           // no case and sends nothing.
           switch (payType) {
            case "0":
                payYuE(SPTool.getSessionValue("uid"), optionId,"0");
                break;
            case "1":
                wxPay(SPTool.getSessionValue("uid"), optionId,"2");
                // The session value is written just after the request is queued, so it is already
                // set before the asynchronous WeChat response arrives.
                SPTool.addSessionMap("wxPayType", "2");
                break;
            case "2":
                aliPay(SPTool.getSessionValue("uid"), optionId,"1");
                break;
        }
    }
    /**
     * Creates an Alipay order on the server, then passes the returned order string to the Alipay
     * SDK. The result comes back through mHandler.
     */
    private void aliPay(String uid, String openPriceId, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("optionId", openPriceId);
        params.put("type", type);

            String url = NetClass.BASE_URL + "addBailOrder";
            OkHttpHelper.getInstance().post(mContext, url, params, new SpotsCallBack<Lialipaybean>(mContext) {
                         @Override
                         public void onSuccess(Response response, Lialipaybean resultBean) {
                             try {
                                 final String orderInfo = resultBean.getBody();
                                 Runnable payRunnable = new Runnable() {
                                     @Override
                                     public void run() {
                                         // payV2 blocks until the Alipay flow ends, so it runs on
                                         // a new thread rather than the callback's thread.
                                         PayTask alipay = new PayTask(PayBaoActivity.this);
                                         Map<String, String> result = alipay.payV2(orderInfo, true);
                                         Message msg = new Message();
                                         msg.what = SDK_PAY_FLAG;
                                         msg.obj = result;
                                         // The result map is sent to mHandler tagged SDK_PAY_FLAG,
                                         // so the toast and finish run on the main thread.
                                         mHandler.sendMessage(msg);
                                     }
                                 };
                                 Thread payThread = new Thread(payRunnable);
                                 payThread.start();
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }
                         }


                         @Override
                         public void onError(Response response, int errorCode, Exception e) {
                         }
                     }
        );
    }
    /**
     * 微信支付
     */
    private void wxPay(String uid, String openPriceId, String typeId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("optionId", openPriceId);
        params.put("type", typeId);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "addBailOrder",
                params, new SpotsCallBack<Pay_itembean>(mContext) {
                    @Override
                    public void onSuccess(Response response, Pay_itembean resultBean) {
                        // The API object is created without an app id; the id returned by the
                        // server is registered before the request is sent.
                        IWXAPI api = WXAPIFactory.createWXAPI(PayBaoActivity.this, null);
                        api.registerApp(resultBean.getBody().getAppid());
                        PayReq request = new PayReq();
                        // Every PayReq field, including the signature, is copied from the server
                        // response, so the client computes nothing.
                        request.appId = resultBean.getBody().getAppid();
                        request.partnerId = resultBean.getBody().getPartnerid();
                        request.prepayId = resultBean.getBody().getPrepayid();
                        request.packageValue = resultBean.getBody().getPackageX();
                        request.nonceStr = resultBean.getBody().getNoncestr();
                        request.timeStamp = resultBean.getBody().getTimestamp();
                        request.sign = resultBean.getBody().getSign();
                        // sendReq hands control to WeChat without returning a result here. This
                        // screen closes only when a type 15 event arrives.
                        api.sendReq(request);
                        // checkArgs is only logged; the request has already been sent whatever it
                        // returns.
                        Log.e(TAG, "checkArgs=" + request.checkArgs());
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {

                    }
                });
    }
    /**
     * 余额支付
     */
    private void payYuE(String uid, String openPriceId, String typeId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("optionId", openPriceId);
        params.put("type", typeId);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "addBailOrder", params, new SpotsCallBack<Pay_itembean>(mContext) {
            @Override
            public void onSuccess(Response response, Pay_itembean resultBean) {
                // Type 1 is posted before type 21, and both reach POSTING subscribers before the
                // delayed finish.
                EventBus.getDefault().post(new MessageEvent(1, null, null, null, null, null, null, null, null));
                //保证金支付成功
                EventBus.getDefault().post(new MessageEvent(21, null, null, null, null, null, null, null, null));
                // Closing is delayed 500 ms after the events are posted, the same delay used on
                // the other success paths.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        PayBaoActivity.this.finish();
                    }
                }, 500);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }



    /**
     * Only tags Alipay result messages so mHandler can tell them apart; no other message types are
     * sent.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * The handler is created during field initialisation on the main thread, so its messages are
     * handled on the main looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    // Any status other than "9000", including a missing one, shows the failure
                    // toast and leaves the screen open.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(PayBaoActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Posts the same events as the balance path, so subscribers see one
                        // success signal for either payment method.
                        EventBus.getDefault().post(new MessageEvent(1, null, null, null, null, null, null, null, null));
                        //保证金支付成功
                        EventBus.getDefault().post(new MessageEvent(21, null, null, null, null, null, null, null, null));
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                PayBaoActivity.this.finish();
                            }
                        }, 500);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(PayBaoActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


}
