/*
 * Lets the user pay for a membership option passed in through the intent, by account balance,
 * WeChat or Alipay, and call the support number stored in the session. Clicking one of three rows
 * sets payType to "0", "1" or "2" and swaps the selection icons. The confirm button maps that
 * string to an integer and posts uid, option id and a server type code to the same buyVip
 * endpoint. Balance payment closes the screen after a successful reply. Alipay runs its SDK on a
 * worker thread and reports back through mHandler on the main thread. WeChat hands a server-signed
 * request to the WeChat app, and the screen closes when an EventBus message of type 16 arrives;
 * the dial button asks for CALL_PHONE through MPermissions on Android 6.0 and later.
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

public class PayVipActivity extends BaseActivity {


    private static final String TAG = "PayActivity";

    @BindView(R.id.phoneTV)
    TextView phoneTV;
    @BindView(R.id.okID)
    TextView okID;
    @BindView(R.id.relView1)
    RelativeLayout relView1;
    @BindView(R.id.imageState1)
    ImageView imageState1;
    @BindView(R.id.relView2)
    RelativeLayout relView2;
    @BindView(R.id.imageState2)
    ImageView imageState2;
    @BindView(R.id.relView3)
    RelativeLayout relView3;
    @BindView(R.id.imageState3)
    ImageView imageState3;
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
    @BindView(R.id.callPhoneView)
    LinearLayout callPhoneView;


    /**
     * Selected payment method as a string ("0" balance, "1" WeChat, "2" Alipay); it starts at
     * balance and only the row cases in onClick change it.
     */
    private String payType = "0";
    private Intent intent;


    private String optionId;//选项id
    private String price;//充值金额
    /**
     * Replaced in init by the session value; onClick dials only when it is neither null nor empty.
     */
    private String phone = "";//客服电话
    private String title;//选项名


    /**
     * Runs on the posting thread for every MessageEvent; only type 16 has an effect, closing this
     * screen 500 ms later. Registration happens in init.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent message) {
        if (message.getMessageType() == 16) {
            Log.i(TAG, "getEventmessage: http WXPayEntryActivity  支付保证金收到消息");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();//关闭此界面
                }
            }, 500);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be in place before ButterKnife.bind, or the @BindView fields that init
        // uses would not be found.
        setContainer(R.layout.payvip_activity);
        ButterKnife.bind(this);

        init();
    }

    private void init() {

        topTitle.setText("支付");
        /**接收从微信返回的消息*/
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册eventBus
        }

        // A missing extra reads as null; optionId is later sent unchanged as the order's option
        // id.
        optionId = getIntent().getStringExtra("optionId");
        price = getIntent().getStringExtra("price");
        title = getIntent().getStringExtra("title");

        Log.e(TAG, "init:  http   会员的选项" + optionId + "---" + price + "---" + title);

        phone = SPTool.getSessionValue("KeFu_Phone");//客服电话
        phoneTV.setText(phone);

        // Only the price is put on screen; the three payment rows keep their layout icons until
        // one is clicked.
        tv0.setText(price);

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    /**
     * One handler serves the five bound views; each row case marks its own icon as selected and
     * the other two as unselected, so exactly one shows selected.
     */
    @OnClick({R.id.callPhoneView, R.id.okID, R.id.relView1, R.id.relView2, R.id.relView3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.callPhoneView://拨打电话
                if (!TextUtils.isEmpty(phone)) {
                    callPhone();
                }
                break;
            case R.id.okID:
                // Uses the current payType, so if no row has been clicked the balance method "0"
                // is used.
                buyServerOrder(view, payType, optionId, price);
                break;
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
        }
    }


    // 拨号权限授予后回调(1004)
    public void pmsLocationSuccess() {
        //打电话
        TellUtil.tell(mContext, phone);
    }

    //拨打电话
    private void callPhone() {
        if (phone != null) {
            // Runtime permissions exist from Android 6.0 (API 23); below that the permission is
            // granted at install time, so the call goes straight to TellUtil.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The result comes back through PayVipActivity$$PermissionProxy: a grant of 1004
                // calls pmsLocationSuccess, and a denial does nothing.
                MPermissions.requestPermissions(this, 1004, Manifest.permission.CALL_PHONE);
            } else {
                TellUtil.tell(mContext, phone);
            }
        }
    }


    /**
     * 购买会员并支付
     */
    private void buyServerOrder(View view, String type, String pid, String
            price) {//支付类型:0是余额支付,1微信,2支付宝

        Log.i(TAG, "buyServerOrder: 0是余额支付,1微信,2支付宝--------输出-->" + type);

        // The string choice is turned into an int; an unknown string keeps -1, the next switch
        // matches no case, and no request is sent.
        int payType = -1;
        switch (type) {
            case "0"://余额
                payType = 0;
                break;
            case "1"://微信
                payType = 1;
                break;
            case "2"://支付宝
                payType = 2;
                break;
        }

        switch (payType) {//0是余额支付,1微信,2支付宝
            case 0:
                // The third argument is the server's type code, which differs from the UI code:
                // balance sends "0", WeChat (UI "1") sends "2", and Alipay (UI "2") sends "1".
                payYuE(SPTool.getSessionValue("uid"), pid, "0");//余额支付
                break;
            case 1:
                //微信支付
                wxPay(SPTool.getSessionValue("uid"), pid, "2");

                // Stores "3" under wxPayType in the session, for code outside this class to read
                // when WeChat returns.
                SPTool.addSessionMap("wxPayType", "3");//添加session,返回界面接收
                break;
            case 2:
                //支付宝
                aliPay(SPTool.getSessionValue("uid"), pid, "1");
                break;

        }
    }


    /**
     * 支付宝支付 1
     */


    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created while the Activity is constructed on the main thread, so handleMessage runs on the
     * main thread and can show toasts and call finish; the Alipay worker thread posts its result
     * here.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    // Only resultStatus decides the toast: "9000" leads to success and finish, and
                    // any other value, null included, shows the failure toast and keeps the screen
                    // open.
                    String resultStatus = payResult.getResultStatus();
                    payResult.getResult();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(PayVipActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();//关闭此界面
                            }
                        }, 500);
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(PayVipActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };


    /**
     * Asks the server for an Alipay order string, read from Lialipaybean.getBody, and then pays it
     * on a new thread, because PayTask.payV2 blocks until the Alipay flow returns.
     */
    private void aliPay(String uid, String optionId, String type) {

        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("optionId", optionId);
        params.put("type", type);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "buyVip", params
                , new SpotsCallBack<Lialipaybean>(mContext)
        {
            @Override
            public void onSuccess(Response response, Lialipaybean lialipaybean) {


                //支付宝接口返回的订单详情字符串
                try {
                    //支付宝
                    final String orderInfo = lialipaybean.getBody();//后台返回的orderInfo

                    // orderInfo is final so the anonymous Runnable can capture it.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // PayTask needs the Activity to open the Alipay payment screen; the
                            // second payV2 argument, true, asks the SDK to show its loading
                            // indicator.
                            PayTask alipay = new PayTask(PayVipActivity.this);
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            // The result map crosses to the main thread as msg.obj under
                            // SDK_PAY_FLAG, because the toast and finish in mHandler must run
                            // there.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };


                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });

    }


    /**
     * 微信支付
     */
    private void wxPay(String uid, String optionId, String type) {

        // Same endpoint and parameters as the other two payment methods; only the type "2" and the
        // reply class differ.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("optionId", optionId);
        params.put("type", type);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "buyVip", params
                , new SpotsCallBack<Pay_itembean>(mContext)
        {
            @Override
            public void onSuccess(Response response, Pay_itembean createOrder_body_bean) {

                //请求微信
                IWXAPI api = WXAPIFactory.createWXAPI(PayVipActivity.this, null);
                api.registerApp(createOrder_body_bean.getBody().getAppid());

                // Every PayReq field, the sign included, is copied from the server's reply body,
                // so nothing is signed on the device.
                PayReq request = new PayReq();
                request.appId = createOrder_body_bean.getBody().getAppid();//微信支付appID
                request.partnerId = createOrder_body_bean.getBody().getPartnerid();//商户号(即微信支付分配的商户号)
                request.prepayId = createOrder_body_bean.getBody().getPrepayid();//预支付交易会话ID
                request.packageValue = createOrder_body_bean.getBody().getPackageX();//扩展字段
                request.nonceStr = createOrder_body_bean.getBody().getNoncestr();//随机字符串
                request.timeStamp = createOrder_body_bean.getBody().getTimestamp();//时间戳
                request.sign = createOrder_body_bean.getBody().getSign();//签名

                // sendReq only passes the request to the WeChat app; the outcome does not come
                // back here, and this screen closes only when getEventmessage receives type 16.
                api.sendReq(request);//请求支付
                Log.e(TAG, "checkArgs=" + request.checkArgs());//看request参数是否设置完整
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });

    }


    /**
     * 余额支付
     */
    private void payYuE(String uid, String optionId, String type) {

        // Balance payment needs no client SDK step: any success reply closes the screen after 500
        // ms, and its body is not read.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("optionId", optionId);
        params.put("type", type);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "buyVip", params
                , new SpotsCallBack<Pay_itembean>(mContext)
        {
            @Override
            public void onSuccess(Response response, Pay_itembean createOrder_body_bean) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();//关闭此界面
                    }
                }, 500);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });

    }

}
