/*
 * Lets the user pick a recharge amount and a payment method, then starts a WeChat or Alipay
 * payment. On creation the screen binds its views, asks the server for preset amounts and labels
 * five radio buttons with them. The buttons, the custom amount field and the three payment rows
 * only update two string fields, isSelectString and payType. The confirm button hands both to
 * buyServerOrder, which resolves the amount and calls wxPay or aliPay. Each of those posts to
 * addRecharge and feeds the returned order data to the payment SDK; Alipay's result comes back to
 * mHandler, which reports it and closes the screen on success.
 */
package com.lx.huoyunsiji.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.ChongZhiMoRenBean;
import com.lx.huoyunsiji.event.MessageEvent;
import com.lx.huoyunsiji.http.BaseCallback;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.http.SpotsCallBack;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.paybean.Lialipaybean;
import com.lx.huoyunsiji.paybean.PayResult;
import com.lx.huoyunsiji.paybean.Pay_itembean;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.utils.ToastFactory;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ChongZhiActivity extends BaseActivity {
    private static final String TAG = "ChongZhiActivity";

    @BindView(R.id.RadioButton1)
    RadioButton RadioButton1;
    @BindView(R.id.RadioButton2)
    RadioButton RadioButton2;
    @BindView(R.id.RadioButton3)
    RadioButton RadioButton3;
    @BindView(R.id.RadioButton4)
    RadioButton RadioButton4;
    @BindView(R.id.RadioButton5)
    RadioButton RadioButton5;
    @BindView(R.id.RadioButton6)
    RadioButton RadioButton6;
    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.imageState1)
    ImageView imageState1;
    @BindView(R.id.imageState2)
    ImageView imageState2;
    @BindView(R.id.imageState3)
    ImageView imageState3;
    @BindView(R.id.okID)
    TextView okID;
    /**
     * Preset amounts in the order the server returned them, so selection "n" (1 to 5) reads index
     * n-1; it stays empty until rechargeOptionList answers.
     */
    List<String> chongZhiList=new ArrayList<>();
    @BindView(R.id.relView1)
    RelativeLayout relView1;
    @BindView(R.id.relView2)
    RelativeLayout relView2;
    @BindView(R.id.relView3)
    RelativeLayout relView3;
    /**
     * Selected amount: "1" to "5" name a preset button and "6" means the typed amount in edit1; it
     * starts on the first preset.
     */
    private String  isSelectString="1";
    /**
     * Payment method code read by buyServerOrder: "0" only shows a balance-payment toast, "1" pays
     * by WeChat and "2" by Alipay; it starts on WeChat.
     */
    private String  payType="1";

    /**
     * 用于获取支付宝支付业务的状态码
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created as a field while the activity is constructed, so it is bound to the main thread's
     * looper. handleMessage therefore runs on the UI thread even though the Alipay result is sent
     * from a worker thread, which lets it show toasts and finish the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
    {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SDK_PAY_FLAG:
                {
                    // msg.obj is the map returned by PayTask.payV2, wrapped so its status and
                    // result can be read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000"))
                    {
                        Toast.makeText(ChongZhiActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Posts a MessageEvent with code 1 to EventBus subscribers, then closes
                        // this screen.
                        EventBus.getDefault().post(new MessageEvent(1,null,null,null,null,null,null,null,null));
                        finish();
                    }
                    else
                    {
                        // Any status other than 9000, a cancel included, is reported as a failure
                        // and the screen stays open, so the user can try again.
                        Toast.makeText(ChongZhiActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }

                default:
                    break;
            }
        };
    };

    @Override
    protected void initView(Bundle savedInstanceBundle) {
        // The layout is set before ButterKnife.bind so that the bound views exist when bind looks
        // them up.
        setContainer(R.layout.chongzhi_activity);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        topTitle.setText("充值");
        // The request is asynchronous, so the preset buttons keep their layout text until it
        // answers.
        getRechargeOptionList();
        // Focusing the custom amount field is what selects it: the selection becomes "6", the five
        // preset buttons are unchecked and the field is highlighted. A plain click on edit1 only
        // logs.
        edit1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    isSelectString="6";
                    RadioButton1.setChecked(false);
                    RadioButton2.setChecked(false);
                    RadioButton3.setChecked(false);
                    RadioButton4.setChecked(false);
                    RadioButton5.setChecked(false);
                    edit1.setBackground(getResources().getDrawable(R.drawable.button_shape12));
                    edit1.setTextColor(getResources().getColor(R.color.mainColor));
                }else {
                    edit1.clearFocus();
                }
            }
        });
    }

    private void getRechargeOptionList() {
        // 初始化Map
        Map<String, String> params = new HashMap<>();
// 发送网络通讯
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "rechargeOptionList", params, new BaseCallback<ChongZhiMoRenBean>() {
            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, ChongZhiMoRenBean resultBean) {
                // The first five entries label the preset buttons with a yuan suffix; every entry,
                // including any beyond the fifth, is appended to chongZhiList.
                List<String> strList=resultBean.getDataList();
                RadioButton1.setText(strList.get(0)+"元");
                RadioButton2.setText(strList.get(1)+"元");
                RadioButton3.setText(strList.get(2)+"元");
                RadioButton4.setText(strList.get(3)+"元");
                RadioButton5.setText(strList.get(4)+"元");
                for (int i=0;i<strList.size();i++){
                    chongZhiList.add(strList.get(i));
                }

            }

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    /**
     * A preset click clears the custom field's focus, checks only the clicked button, greys out
     * the field and records the selection. A payment row sets payType and swaps the selected and
     * unselected icons. Nothing is sent until okID is clicked.
     */
    @OnClick({R.id.edit1,R.id.RadioButton1,R.id.RadioButton2,R.id.RadioButton3, R.id.RadioButton4, R.id.RadioButton5, R.id.relView2, R.id.relView3, R.id.RadioButton6, R.id.relView1, R.id.okID})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit1:
                Log.i(TAG, "onClick: 选择第666666666666");
                break;
            case R.id.RadioButton1:
                Log.i(TAG, "onClick: 选择第111111111111");
                edit1.clearFocus();
                RadioButton1.setChecked(true);
                RadioButton2.setChecked(false);
                RadioButton3.setChecked(false);
                RadioButton4.setChecked(false);
                RadioButton5.setChecked(false);
                edit1.setBackground(getResources().getDrawable(R.drawable.button_shape13));
                edit1.setTextColor(getResources().getColor(R.color.mainColor666));
                isSelectString="1";
                break;
            case R.id.RadioButton2:
                Log.i(TAG, "onClick: 选择第22222222222222");
                edit1.clearFocus();
                RadioButton1.setChecked(false);
                RadioButton2.setChecked(true);
                RadioButton3.setChecked(false);
                RadioButton4.setChecked(false);
                RadioButton5.setChecked(false);
                edit1.setBackground(getResources().getDrawable(R.drawable.button_shape13));
                edit1.setTextColor(getResources().getColor(R.color.mainColor666));
                isSelectString="2";
                break;
            case R.id.RadioButton3:
                Log.i(TAG, "onClick: 选择第333333333333333");
                edit1.clearFocus();
                RadioButton1.setChecked(false);
                RadioButton2.setChecked(false);
                RadioButton3.setChecked(true);
                RadioButton4.setChecked(false);
                RadioButton5.setChecked(false);
                edit1.setBackground(getResources().getDrawable(R.drawable.button_shape13));
                edit1.setTextColor(getResources().getColor(R.color.mainColor666));
                isSelectString="3";
                break;
            case R.id.RadioButton4:
                Log.i(TAG, "onClick: 选择第4444444444444");
                edit1.clearFocus();
                RadioButton1.setChecked(false);
                RadioButton2.setChecked(false);
                RadioButton3.setChecked(false);
                RadioButton4.setChecked(true);
                RadioButton5.setChecked(false);
                edit1.setBackground(getResources().getDrawable(R.drawable.button_shape13));
                edit1.setTextColor(getResources().getColor(R.color.mainColor666));
                isSelectString="4";
                break;
            case R.id.RadioButton5:
                Log.i(TAG, "onClick: 选择第55555555555");
                edit1.clearFocus();
                RadioButton1.setChecked(false);
                RadioButton2.setChecked(false);
                RadioButton3.setChecked(false);
                RadioButton4.setChecked(false);
                RadioButton5.setChecked(true);
                edit1.setBackground(getResources().getDrawable(R.drawable.button_shape13));
                edit1.setTextColor(getResources().getColor(R.color.mainColor666));
                isSelectString="5";
                break;
            // relView2 selects WeChat ("1"), relView3 Alipay ("2") and relView1 balance ("0");
            // after each click exactly one of the three icons shows as selected.
            case R.id.relView2:
                payType="1";
                imageState2.setImageResource(R.mipmap.zhifu_yixuan);
                imageState1.setImageResource(R.mipmap.zhifu_weixuan);
                imageState3.setImageResource(R.mipmap.zhifu_weixuan);
                break;
            case R.id.relView3:
                payType="2";
                imageState3.setImageResource(R.mipmap.zhifu_yixuan);
                imageState1.setImageResource(R.mipmap.zhifu_weixuan);
                imageState2.setImageResource(R.mipmap.zhifu_weixuan);
                break;
            case R.id.relView1:
                payType="0";
                imageState1.setImageResource(R.mipmap.zhifu_yixuan);
                imageState2.setImageResource(R.mipmap.zhifu_weixuan);
                imageState3.setImageResource(R.mipmap.zhifu_weixuan);
                break;
            case R.id.okID:
                // Passes the current field values, so the last amount and method chosen before
                // confirming are the ones used.
                buyServerOrder(view, payType,isSelectString);
                break;
        }
    }

    /**
     * Maps payType to 0, 1 or 2; any other value leaves -1, which matches no case, so nothing
     * happens. Within each method, s from "1" to "5" picks chongZhiList index 0 to 4, and "6"
     * reads the trimmed text of edit1 and refuses an empty one with a toast.
     */
    private void buyServerOrder(View view, String payType, String s) {
        int payType1 = -1;
        if (payType.equals("0")) {
            payType1 = 0;
        } else if (payType.equals("1")) {
            payType1 = 1;
        } else if (payType.equals("2")) {
            payType1 = 2;
        }
        // The presets come from rechargeOptionList; until it has answered, or when it failed,
        // only a typed amount can be paid.
        if (!s.equals("6") && chongZhiList.size() < Integer.parseInt(s)) {
            // Example: selection "4" needs at least four loaded presets because it reads index 3;
            // with "6" the list is never consulted.
            ToastFactory.getToast(mContext, "充值金额加载中,请稍后重试").show();
            return;
        }
        switch (payType1) {
            // The balance case only shows a toast with the amount and sends no request.
            case 0:
                if (s.equals("1")){
                    ToastFactory.getToast(mContext, "余额支付"+chongZhiList.get(0)).show();
                }else if (s.equals("2")){
                    ToastFactory.getToast(mContext, "余额支付"+chongZhiList.get(1)).show();

                }else if (s.equals("3")){
                    ToastFactory.getToast(mContext, "余额支付"+chongZhiList.get(2)).show();

                }else if (s.equals("4")){
                    ToastFactory.getToast(mContext, "余额支付"+chongZhiList.get(3)).show();

                }else if (s.equals("5")){
                    ToastFactory.getToast(mContext, "余额支付"+chongZhiList.get(4)).show();

                }else if (s.equals("6")){
                    if (TextUtils.isEmpty(edit1.getText().toString().trim())){
                        ToastFactory.getToast(mContext, "充值金额不能为空").show();
                        return;
                    }
                    ToastFactory.getToast(mContext, "余额支付"+edit1.getText().toString().trim()).show();

                }
                break;
            // WeChat payments go to addRecharge with type "2" and the user id from the stored
            // session.
            case 1:
                if (s.equals("1")){
                    wxPay(SPTool.getSessionValue("uid"), chongZhiList.get(0), "2");

                }else if (s.equals("2")){
                    wxPay(SPTool.getSessionValue("uid"), chongZhiList.get(1), "2");

                }else if (s.equals("3")){
                    wxPay(SPTool.getSessionValue("uid"), chongZhiList.get(2), "2");

                }else if (s.equals("4")){
                    wxPay(SPTool.getSessionValue("uid"), chongZhiList.get(3), "2");

                }else if (s.equals("5")){
                    wxPay(SPTool.getSessionValue("uid"), chongZhiList.get(4), "2");

                }else if (s.equals("6")){
                    if (TextUtils.isEmpty(edit1.getText().toString().trim())){
                        ToastFactory.getToast(mContext, "充值金额不能为空").show();
                        return;
                    }
                    wxPay(SPTool.getSessionValue("uid"), edit1.getText().toString().trim(), "2");

                }
                break;
            // Alipay payments go to addRecharge with type "1".
            case 2:
                if (s.equals("1")){
                    aliPay(SPTool.getSessionValue("uid"), chongZhiList.get(0), "1");
                }else if (s.equals("2")){
                    aliPay(SPTool.getSessionValue("uid"), chongZhiList.get(1), "1");

                }else if (s.equals("3")){
                    aliPay(SPTool.getSessionValue("uid"), chongZhiList.get(2), "1");

                }else if (s.equals("4")){
                    aliPay(SPTool.getSessionValue("uid"), chongZhiList.get(3), "1");

                }else if (s.equals("5")){
                    aliPay(SPTool.getSessionValue("uid"), chongZhiList.get(4), "1");

                }else if (s.equals("6")){
                    if (TextUtils.isEmpty(edit1.getText().toString().trim())){
                        ToastFactory.getToast(mContext, "充值金额不能为空").show();
                        return;
                    }
                    aliPay(SPTool.getSessionValue("uid"), edit1.getText().toString().trim(), "1");

                }
                break;
        }
    }

    /**
     * Posts uid, money and type to addRecharge. The response body is the Alipay order string, and
     * it is passed unchanged to PayTask.
     */
    private void aliPay(String loginUid, String money, String type) {
        // 初始化Map
        Map<String, String> params = new HashMap<>();
        // 存入数据
        params.put("uid", loginUid);
        params.put("money", money);
        params.put("type", type);
// 发送网络通讯
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "addRecharge", params, new SpotsCallBack<Lialipaybean>(mContext) {
            @Override
            public void onSuccess(Response response, Lialipaybean resultBean) {
                try {
                    final String orderInfo =resultBean.getBody();
                    // payV2 blocks until the user finishes in the Alipay app or page, so it runs
                    // on a new thread. Its result is handed back to mHandler on the main thread as
                    // an SDK_PAY_FLAG message.
                    Runnable payRunnable = new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(ChongZhiActivity.this);
                            // 调用支付接口，获取支付结果
                            Map<String, String> result = alipay.payV2(orderInfo, true);

                            // The true argument passed to payV2 above asks the SDK to show its
                            // loading indicator while it works.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Errors do nothing here, so a failed order request leaves the screen as it was.
            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    /**
     * Posts the same fields as aliPay; here the response body carries the values that WeChat's
     * PayReq needs.
     */
    private void wxPay(String loginUid, String money, String type) {
        // 初始化Map
        Map<String, String> params = new HashMap<>();
        // 存入数据
        params.put("uid", loginUid);
        params.put("money", money);
        params.put("type", type);
// 发送网络通讯
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "addRecharge", params, new SpotsCallBack<Pay_itembean>(mContext) {
            @Override
            public void onSuccess(Response response, Pay_itembean resultBean) {
                // The app id comes from the server response and is registered before sendReq,
                // because the WeChat SDK must have the app registered before it accepts requests.
                IWXAPI api = WXAPIFactory.createWXAPI(ChongZhiActivity.this, null);
                api.registerApp(resultBean.getBody().getAppid());
                PayReq request = new PayReq();
                request.appId = resultBean.getBody().getAppid();
                request.partnerId = resultBean.getBody().getPartnerid();
                request.prepayId = resultBean.getBody().getPrepayid();
                request.packageValue = resultBean.getBody().getPackageX();
                request.nonceStr = resultBean.getBody().getNoncestr();
                request.timeStamp =resultBean.getBody().getTimestamp();
                request.sign = resultBean.getBody().getSign();
                // sendReq only hands the request to the WeChat app; this class does not handle the
                // payment result. checkArgs is logged to show whether every required field was
                // filled.
                api.sendReq(request);
                Log.e(TAG, "checkArgs=" + request.checkArgs());

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }
}
