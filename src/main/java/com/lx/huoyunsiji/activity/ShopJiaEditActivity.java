/*
 * Lets a merchant change a shop's name and phone: initView keeps the shopId extra, initData
 * prefills edit1 and edit2 from shopInfo, and the okID click validates both fields before posting
 * them to editShopInfo. Input is trimmed first, the name must be non-empty and the phone must pass
 * StringUtilCui.isMobileNOCui; the first failing check shows a toast and returns, so at most one
 * error appears per tap.
 */
package com.lx.huoyunsiji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.ShopJiaCenerBean;
import com.lx.huoyunsiji.http.CommonBean;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.http.SpotsCallBack;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.utils.StringUtilCui;
import com.lx.huoyunsiji.utils.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 编辑店铺 (extra shopId): shop name and phone from shopInfo, saved by editShopInfo. The merchant
 * centre closed itself when it opened this screen, so saving opens it again.
 */
public class ShopJiaEditActivity extends BaseActivity {

    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.edit2)
    EditText edit2;

    private String shopId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.shopjiaedit_activity);
        ButterKnife.bind(this);
        topTitle.setText("编辑店铺");
        shopId = getIntent().getStringExtra("shopId");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        // Prefills the fields with the server's current values, so saving without edits sends
        // those same values back.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "shopInfo", params, new SpotsCallBack<ShopJiaCenerBean>(mContext) {
            @Override
            public void onSuccess(Response response, ShopJiaCenerBean resultBean) {
                edit1.setText(resultBean.getTitle());
                edit2.setText(resultBean.getPhone());
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @OnClick(R.id.okID)
    public void onClick() {
        // Trimming turns a name of only spaces, e.g. "   ", into an empty string, which the next
        // check rejects.
        String title = edit1.getText().toString().trim();
        String phone = edit2.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastFactory.getToast(mContext, "店铺名称不能为空").show();
            return;
        }
        if (!StringUtilCui.isMobileNOCui(phone)) {
            ToastFactory.getToast(mContext, "手机号码不正确").show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The uid comes from the session store, alongside the shopId extra read in initView.
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("shopId", shopId);
        params.put("title", title);
        params.put("phone", phone);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "editShopInfo", params, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                // The merchant-centre screen gets the same shopId, so it shows the shop just
                // edited; finish() then removes this editor from the back stack.
                Intent intent = new Intent(mContext, ShangJiaCenerActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }
}
