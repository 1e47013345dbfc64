/*
 * Collects a bank name, a cardholder name and an account number, checks them, and posts them with
 * the session uid and the cardId extra to the saveDriverCard endpoint. The okID click handler runs
 * the checks in order and calls addBankName only when every check passes. After a successful post
 * the screen closes itself half a second later.
 */
package com.lx.huoyunsiji.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.lx.huoyunsiji.utils.StringUtilCui;
import com.lx.huoyunsiji.utils.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class AddBankNameActivity extends BaseActivity {

    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.edit2)
    EditText edit2;
    @BindView(R.id.edit3)
    EditText edit3;
    @BindView(R.id.okID)
    TextView okID;
    /**
     * Read from the launching intent in init and sent unchanged as the cardId parameter;
     * BankListActivity passes an empty string here.
     */
    private String cardId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.addbankname_activity);
        // Binding must come after setContainer so the layout's views exist when the @BindView
        // fields are looked up.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        topTitle.setText("添加储蓄卡");
        cardId = getIntent().getStringExtra("cardId");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }


    @OnClick(R.id.okID)
    public void onClick() {
        // The checks run top to bottom, and the first failure shows its toast and returns, so each
        // tap shows at most one message. For example, with edit1 filled but edit2 and edit3 blank,
        // only the cardholder-name toast appears.
        if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
            ToastFactory.getToast(mContext, "银行卡名称不能为空").show();
            return;
        }
        if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
            ToastFactory.getToast(mContext, "持卡人姓名不能为空").show();
            return;
        }
        if (TextUtils.isEmpty(edit3.getText().toString().trim())) {
            ToastFactory.getToast(mContext, "提现账户不能为空").show();
            return;
        }
        // The account format test runs only after the account is known to be non-blank.
        if (!StringUtilCui.isBankNumber(edit3.getText().toString().trim())) {
            ToastFactory.getToast(mContext, "银行卡账号错误").show();
            return;
        }
        addBankName(edit1.getText().toString().trim(),
                edit2.getText().toString().trim(),
                edit3.getText().toString().trim(),
                cardId);
    }

    private void addBankName(String bank, String name, String number, String cardId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("bank", bank);
        params.put("username", name);
        params.put("account", number);
        params.put("cardId", cardId);
        // The endpoint name is appended to NetClass.BASE_URL, and the uid comes from the stored
        // session values.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "saveDriverCard", params, new SpotsCallBack<PhoneStateBean>(mContext) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                // The screen closes 500 ms after success rather than at once. BankListActivity
                // refetches its list in onResume, so the new card appears on return.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 500);
            }

            // Errors are ignored here, so the form stays open with its input for another try.
            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

}
