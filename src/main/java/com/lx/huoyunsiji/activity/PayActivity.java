/*
 * Lets a driver pay an order by balance, WeChat Pay or Alipay, and can also show a list of
 * insurance items and a button to call a support phone number. init reads the order data from
 * Intent extras and registers for EventBus; when an insurance id is present, a server call fills
 * the recycler list. Tapping a payment row sets payType and swaps the tick images, and the confirm
 * button sends that choice through buyServerOrder to one of three payDriverOrder requests. The
 * Alipay result comes back from a worker thread through mHandler, balance success opens
 * PaySuccessActivity at once, and a type 21 EventBus event closes the screen.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.adapter.BaoDanPayAdapter;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.QiangDanBean2;
import com.lx.huoyunsiji.event.MessageEvent;
import com.lx.huoyunsiji.http.BaseCallback;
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

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseActivity {

    private static final String TAG = "PayActivity";
    @BindView(R.id.tv0)
    TextView tv0;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.okID)
    TextView okID;
    @BindView(R.id.relView1)
    RelativeLayout relView1;
    @BindView(R.id.relView2)
    RelativeLayout relView2;
    @BindView(R.id.relView3)
    RelativeLayout relView3;
    @BindView(R.id.imageState1)
    ImageView imageState1;
    @BindView(R.id.imageState2)
    ImageView imageState2;
    @BindView(R.id.imageState3)
    ImageView imageState3;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.callPhoneView)
    LinearLayout callPhoneView;
    @BindView(R.id.baoXianView)
    LinearLayout baoXianView;
    @BindView(R.id.phoneTV)
    TextView phoneTV;

    /**
     * Reused for each balance-payment success; it holds only the last Intent started.
     */
    private Intent intent;

    /**
     * UI choice of payment method: "0" balance, "1" WeChat, "2" Alipay. It starts at "0" so
     * confirming without tapping a row pays from the balance, matching a layout where row 1 is
     * preselected.
     */
    private String payType = "0";
    /**
     * Support number read from the session in init; callPhoneView does nothing while it is empty.
     */
    private String phone = "";
    /**
     * orderId, memberId, amount and insuranceId all come from Intent extras and may be null if the
     * caller omitted them.
     */
    private String orderId;
    private String memberId;
    private String amount;
    private String insuranceId;

    /**
     * what-code that mHandler uses to tell an Alipay result message from others.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.pay_activity);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        topTitle.setText("支付");
        // Read once at startup, so a later change to the session value is not shown until the
        // activity is recreated.
        phone = SPTool.getSessionValue("KeFu_Phone");

        // Guards against a second register call, which EventBus rejects for an already registered
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        orderId = getIntent().getStringExtra("orderId");
        memberId = getIntent().getStringExtra("memberId");
        amount = getIntent().getStringExtra("amount");
        insuranceId = getIntent().getStringExtra("insuranceId");
        // amount is shown as the raw extra string, with no formatting or currency applied.
        tv0.setText(amount);
        phoneTV.setText(phone);

        // An empty or null insuranceId hides the insurance section and skips the network request
        // entirely.
        if (TextUtils.isEmpty(insuranceId)) {
            baoXianView.setVisibility(View.GONE);
        } else {
            baoXianView.setVisibility(View.VISIBLE);
            //保单 付款
            getAddDriverOrder(SPTool.getSessionValue("uid"), memberId, "1", insuranceId);
        }
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init so the finished activity no longer receives events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent event) {
        // Only type 21 reacts; it finishes the activity after a 500 ms delay, posted on a Handler
        // bound to the posting thread's looper, so a short toast or transition can show first.
        if (event.getMessageType() == 21) {
            Log.i(TAG, "getEventmessage: http WXPayEntryActivity  支付保证金收到消息");
            //关闭界面
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }
    }

    //获取货主电话
    private void getAddDriverOrder(String uid, String memberOrderId, String insurance, String insuranceId) {
        // Sends insurance "1" together with the member order and insurance id; the reply carries a
        // phone number and the list of policy rows.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("memberOrderId", memberOrderId);
        params.put("insurance", insurance);
        params.put("insuranceId", insuranceId);

        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "addDriverOrder", params,
                new BaseCallback<QiangDanBean2>() {
                    @Override
                    public void onFailure(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(Response response) {

                    }

                    @Override
                    public void onSuccess(Response response, QiangDanBean2 resultBean) {
                        // Stored in its own field, separate from phone; the call button dials
                        // phone, not this value.
                        huoZHuphone = resultBean.getPhone();

                        // The layout manager and adapter are set only here, so the list stays
                        // empty if the request fails or insuranceId was empty.
                        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                        recyclerView.setAdapter(new BaoDanPayAdapter(mContext, resultBean.getDataList()));
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }

    private String huoZHuphone;

    @OnClick({R.id.callPhoneView, R.id.relView1, R.id.relView2, R.id.relView3, R.id.okID})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.callPhoneView:
                // Without a number there is nothing to dial, so the tap is ignored silently.
                if (!TextUtils.isEmpty(phone)) {
                    callPhone();
                }
                break;
            case R.id.relView1:
                // Each payment row selects itself and clears the other two images, so exactly one
                // tick is visible after any tap.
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
            // The current payType, orderId and amount are read at tap time; amount reaches
            // buyServerOrder as price but is not sent to the server.
            case R.id.okID:
                buyServerOrder(view, payType, orderId, amount);
                break;
        }
    }

    //打电话
    public void pmsLocationSuccess() {
        // Reached either from the permission proxy after a 1004 grant or directly on
        // pre-Marshmallow devices, where CALL_PHONE is granted at install.
        TellUtil.tell(mContext, phone);
    }

    private void callPhone() {
        if (phone != null) {
            // From API 23 the call waits for the permission dialog; the grant arrives
            // asynchronously through onRequestPermissionsResult and the generated proxy.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                MPermissions.requestPermissions(PayActivity.this, 1004, Manifest.permission.CALL_PHONE);
            } else {
                pmsLocationSuccess();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to MPermissions, which looks up the generated proxy and calls its grant
        // or denied method for this request code.
        MPermissions.onRequestPermissionsResult(PayActivity.this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //去支付
    //支付方式： 0是余额支付,1微信,2支付宝
    private void buyServerOrder(View view, String payType, String orderId, String price) {

        Log.i(TAG, "buyServerOrder: 0是余额支付,1微信,2支付宝--------输出-->" + payType);

        // The server's type codes differ from the UI's for the two external methods. For example,
        // UI "1" (WeChat) is sent as type "2", UI "2" (Alipay) as type "1", and balance stays "0".
        // An unknown payType matches no case and sends nothing.
        switch (payType) {
            case "0": //余额
                payYuE(SPTool.getSessionValue("uid"), orderId, "0");
                break;
            case "1": //微信
                wxPay(SPTool.getSessionValue("uid"), orderId, "2");
                // wxPay first clears wxPayType synchronously, then this line sets it to "1", so
                // the session value is already "1" before the network reply arrives.
                SPTool.addSessionMap("wxPayType","1");
                break;
            case "2": //支付宝
                aliPay(SPTool.getSessionValue("uid"), orderId, "1");
                break;
        }
    }

    private void aliPay(String uid, String orderId, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("orderId", orderId);
        params.put("type", type);

        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "payDriverOrder", params,
                new SpotsCallBack<Lialipaybean>(mContext) {
                    @Override
                    public void onSuccess(Response response, Lialipaybean resultBean) {
                        try {
                            // getBody holds the order string passed unchanged to the Alipay SDK.
                            final String orderInfo = resultBean.getBody();
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // payV2 blocks until the user finishes in the Alipay UI, which
                                    // is why it runs on a new Thread rather than the network
                                    // callback. The true argument lets the SDK show its loading
                                    // indicator.
                                    PayTask alipay = new PayTask(PayActivity.this);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);

                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    // The result map is posted back so handleMessage can show
                                    // toasts and start activities on the main thread.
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
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }

    /**
     * Created during construction of the activity on the main thread, so it processes messages on
     * the main looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();// 同步返回需要验证的信息
                    // Any status other than the success code, including user cancellation, shows
                    // the failure toast and keeps the page open for another attempt.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Success opens the result page and finishes this one, so Back does not
                        // return to a paid order.
                        startActivity(new Intent(mContext, PaySuccessActivity.class));
                        finish();
                    } else {
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void wxPay(String uid, String orderId, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("orderId", orderId);
        params.put("type", type);

        // Resets the flag before the request; buyServerOrder sets it to "1" right after this
        // method returns.
        SPTool.addSessionMap("wxPayType", "");
        //微信
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "payDriverOrder", params, new SpotsCallBack<Pay_itembean>(mContext) {
            @Override
            public void onSuccess(Response response, Pay_itembean resultBean) {
                // A null app id here is made up for by registering the id from the server reply
                // before sending the request.
                IWXAPI api = WXAPIFactory.createWXAPI(PayActivity.this, null);
                api.registerApp(resultBean.getBody().getAppid());

                PayReq request = new PayReq();
                // Every PayReq field is copied from the server-signed body, so the server must
                // supply them all for the WeChat app to accept the request.
                request.appId = resultBean.getBody().getAppid();
                request.partnerId = resultBean.getBody().getPartnerid();
                request.prepayId = resultBean.getBody().getPrepayid();
                request.packageValue = resultBean.getBody().getPackageX();
                request.nonceStr = resultBean.getBody().getNoncestr();
                request.timeStamp = resultBean.getBody().getTimestamp();
                request.sign = resultBean.getBody().getSign();

                // Only launches the WeChat app; the payment outcome is not returned here and is
                // awaited as an EventBus event.
                api.sendReq(request);
                // checkArgs reports whether the request fields pass the SDK's own validation; the
                // result is only logged.
                Log.e(TAG, "checkArgs=" + request.checkArgs());
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    //余额支付
    private void payYuE(String uid, String orderId, final String type) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("orderId", orderId);
        params.put("type", type);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "payDriverOrder", params, new SpotsCallBack<Pay_itembean>(mContext) {
            @Override
            public void onSuccess(Response response, Pay_itembean resultBean) {
                // type is "0" whenever this is called from buyServerOrder, so a successful reply
                // always opens PaySuccessActivity; the response body is not inspected.
                switch (type) {
                    case "0":
                        intent = new Intent(mContext, PaySuccessActivity.class);
                        startActivity(intent);
                        PayActivity.this.finish();
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
