/*
 * Withdrawal form for a driver. On creation it requests the withdrawal fee rate and the driver's
 * bank cards, and it preselects the first card. Each change to the amount field recomputes the
 * amount left after the fee. The fee rate lands in cashProp, and the card details land in bankId,
 * kaName, kaNumber and kaUserName. Asynchronous callbacks or the card picker's result fill these
 * fields, so they may still be empty when the user acts. Confirming checks that a card and an
 * amount exist, submits the request, and on success hands over to the result screen.
 */
package com.lx.huoyunsiji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.BankListBean;
import com.lx.huoyunsiji.bean.UserMoney;
import com.lx.huoyunsiji.common.PhoneStateBean;
import com.lx.huoyunsiji.event.MessageEvent;
import com.lx.huoyunsiji.http.BaseCallback;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.http.SpotsCallBack;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.utils.ToastFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class TiXianActivity extends BaseActivity {

    private static final String TAG = "TiXianActivity";
    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.relView1)
    RelativeLayout relView1;
    @BindView(R.id.okID)
    TextView okID;
    /**
     * Empty until a card is loaded or picked; the confirm handler reads empty as "no card chosen",
     * so it starts as "" rather than null.
     */
    private String bankId = "";
    /**
     * Fee rate as a decimal string from driverBalance, e.g. "0.006"; it stays null until that
     * reply arrives, and the amount watcher checks for that before computing.
     */
    private String cashProp;
    private String kaName;
    private String kaNumber;
    private String kaUserName;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.tixian_activity);
        ButterKnife.bind(this);
        // init sends both requests and attaches the amount watcher to edit1, so it must run after
        // bind has filled the view fields.
        init();

    }

    private void getUserMoney() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "driverBalance", params, new BaseCallback<UserMoney>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, UserMoney resultBean) {
                cashProp = resultBean.getCashProp();
                // Stripping zeros gives 100 a scale of -2, so the product keeps few decimals: a
                // rate of "0.006" makes the label read 0.6% rather than 0.600%.
                BigDecimal num1 = new BigDecimal("100").stripTrailingZeros();
                BigDecimal num2 = new BigDecimal(resultBean.getCashProp());
                tv2.setText(num1.multiply(num2).toString() + "%");
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void init() {
        topTitle.setText("提现");
        getUserMoney();
        //提现金额输入框
        edit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (!TextUtils.isEmpty(text.trim())) {
                    // A bare 0 is rejected; clearing the field re-enters this watcher with empty
                    // text, which the emptiness check above skips.
                    if (text.equals("0")) {
                        edit1.setText("");
                        ToastFactory.getToast(mContext, "金额输入有误,请重新输入").show();
                    } else if (cashProp != null && !text.trim().equals(".")) {
                        // Nothing is computed before the fee rate has answered, nor for a lone
                        // decimal point typed as the start of an amount.
                        BigDecimal num1 = new BigDecimal(cashProp);
                        BigDecimal num2 = new BigDecimal(s.toString().trim());
                        // The fee is amount times rate, rounded up to cents: an amount of 55.5 at
                        // rate 0.006 gives 0.333, which rounds up to 0.34.
                        String shiJiMoney = num1.multiply(num2).setScale(2, RoundingMode.UP).toString();
                        // Shows the amount minus the rounded fee, so the example above displays
                        // ¥55.16; the field is read again here but holds the same text as s.
                        tv3.setText("¥" + new BigDecimal(edit1.getText().toString().trim()).subtract(new BigDecimal(shiJiMoney)));
                    }
                }
            }
        });
        // Sent right after the fee request; the two replies may arrive in either order, and each
        // callback writes only its own fields.
        getBankListData();
    }

    //获取银行卡信息
    private void getBankListData() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "driverCardList", params, new BaseCallback<BankListBean>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, BankListBean resultBean) {
                // A null list leaves the card label untouched; an empty list prompts the user to
                // choose a card and leaves bankId empty.
                if (resultBean.getDataList() != null) {
                    if (resultBean.getDataList().size() == 0) {
                        tv1.setText("请选择银行卡");
                    } else {
                        // Only the first card in the list is preselected; these four fields are
                        // what the confirm handler later submits.
                        kaNumber = resultBean.getDataList().get(0).getAccount();
                        kaName = resultBean.getDataList().get(0).getBank();
                        bankId = resultBean.getDataList().get(0).getCardId();
                        kaUserName = resultBean.getDataList().get(0).getUsername();
                        // The label is the bank name plus the account's last four characters, e.g.
                        // account 6222001234 shows (1234).
                        tv1.setText(resultBean.getDataList().get(0).getBank() + "(" + resultBean.getDataList().get(0).getAccount().substring(resultBean.getDataList().get(0).getAccount().length() - 4
                                , resultBean.getDataList().get(0).getAccount().length()) + ")");

                    }
                }


            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 matches the request code used when opening BankListActivity; only result code 1 with
        // data replaces the preselected card.
        if (requestCode == 101 && resultCode == 1) {
            if (data != null) {
                bankId = data.getStringExtra("bankId");
                kaName = data.getStringExtra("KaName");
                kaNumber = data.getStringExtra("KaNumber");
                kaUserName = data.getStringExtra("KaUserName");
                // Same bank-and-last-four label as the list reply, so a picked card replaces the
                // preselected one on screen and in the submitted fields.
                tv1.setText(kaName + "(" + kaNumber.substring(kaNumber.length() - 4, kaNumber.length()) + ")");
                Log.i(TAG, "onActivityResult: 子页面返回的数据" + bankId + "---" + kaName + "----" + kaNumber + "----" + kaUserName);
            }
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.okID, R.id.relView1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relView1:
                startActivityForResult(new Intent(mContext, BankListActivity.class), 101);
                break;
            case R.id.okID:
                // bankId stays empty until the card list reply or the picker supplies a card.
                if (TextUtils.isEmpty(bankId)) {
                    ToastFactory.getToast(mContext, "请先选择提现的银行卡").show();
                    return;
                }
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "提现金额不能为空").show();
                    return;
                }
                // The trimmed amount is sent exactly as typed; the computed fee and net amount are
                // only shown on screen.
                tiXianMe(bankId, edit1.getText().toString().trim(), kaName, kaNumber, kaUserName);
                break;
        }
    }

    //提现申请接口
    private void tiXianMe(String bankId, String amount, String bank, String account, String username) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("bankId", bankId);
        params.put("amount", amount);
        params.put("bank", bank);
        params.put("account", account);
        params.put("username", username);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "addDriverCash", params, new SpotsCallBack<PhoneStateBean>(mContext) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                // Posts a MessageEvent built from 4 and eight nulls on the default EventBus before
                // leaving, so subscribers elsewhere learn of the new request.
                EventBus.getDefault().post(new MessageEvent(4,null,null,null,null,null,null,null,null));
                startActivity(new Intent(mContext, TiXianSuccessActivity.class));
                // Finishing removes the form, so backing out of the result screen does not return
                // to it.
                finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
