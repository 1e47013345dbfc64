/*
 * Shows a shop's name and a points amount from the launching intent, then pays those points to
 * that shop for the logged-in user. initView stores the shopId and name2 extras, initData uses
 * shopId to load the shop title through shopInfo, and the okID click posts uid, shopId and point
 * to driverPayPoint.
 */
package com.lx.huoyunsiji.activity;

import android.os.Bundle;
import android.widget.TextView;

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
import com.lx.huoyunsiji.utils.ToastFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 扫码兑换: pays the points of a scanned 收款 code (extras shopId, name2 = points) to the shop.
 */
public class SaoMaDuiActivity extends BaseActivity {

    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;

    /**
     * Both are set from intent extras in initView and sent unchanged to the server; point is the
     * same string shown in tv2, so the amount the user confirms is the amount that is paid.
     */
    private String shopId, point;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.saomadui_activity);
        ButterKnife.bind(this);
        topTitle.setText("积分兑换");
        shopId = getIntent().getStringExtra("shopId");
        point = getIntent().getStringExtra("name2");
        tv2.setText(point + "积分");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        // Only the shop title is used from the response; it fills tv1 so the user sees which shop
        // receives the points.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "shopInfo", params, new SpotsCallBack<ShopJiaCenerBean>(mContext) {
            @Override
            public void onSuccess(Response response, ShopJiaCenerBean resultBean) {
                tv1.setText(resultBean.getTitle());
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @OnClick(R.id.okID)
    public void onClick() {
        Map<String, String> params = new HashMap<>();
        // The payer is the uid kept in the session store, not anything passed in the intent.
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("shopId", shopId);
        params.put("point", point);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "driverPayPoint", params, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                // The screen closes after onSuccess runs, returning to the previous screen; the
                // toast shows the server's resultNote, whatever it says.
                finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }
}
