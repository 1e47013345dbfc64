/*
 * Detail screen for one withdrawal record. The caller passes the cash id as the "id" extra, and
 * this screen posts it to driverCashDetail. The reply fills the amount, fee, net money, bank and
 * account labels, and each amount gets the suffix 元. The record's state string then picks the
 * status icon and decides which of the arrival and rejection rows is visible. Tapping llView
 * closes the screen.
 */
package com.lx.huoyunsiji.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.TiXianDetailBean;
import com.lx.huoyunsiji.http.BaseCallback;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.net.NetClass;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class TiXianDetailActivity extends BaseActivity {

    @BindView(R.id.okID)
    TextView okID;
    @BindView(R.id.llView)
    LinearLayout llView;
    @BindView(R.id.imageState)
    ImageView imageState;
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
    @BindView(R.id.tv6)
    TextView tv6;
    @BindView(R.id.daoZhangView)
    LinearLayout daoZhangView;
    @BindView(R.id.tv7)
    TextView tv7;
    @BindView(R.id.beiJuView)
    LinearLayout beiJuView;
    private String id;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.tixiandetail_activity);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        topTitle.setText("详情");
        // The caller must pass the record id under the key "id"; it becomes the cashId request
        // parameter.
        id = getIntent().getStringExtra("id");
        getTiXianDetail(id);
    }

    //获取提现记录详情接口
    private void getTiXianDetail(String cashId) {
        Map<String, String> params = new HashMap<>();
        params.put("cashId", cashId);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "driverCashDetail", params, new BaseCallback<TiXianDetailBean>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, TiXianDetailBean resultBean) {
                tv1.setText(resultBean.getAmount() + "元");
                tv2.setText(resultBean.getFee() + "元");
                tv3.setText(resultBean.getMoney() + "元");
                tv4.setText(resultBean.getBank());
                tv5.setText(resultBean.getAccount());
                //0：待审核;  1：成功； 2:被拒
                switch (resultBean.getState()) {
                    // Pending hides both the arrival row and the rejection row, leaving only the
                    // icon.
                    case "0":
                        imageState.setImageResource(R.mipmap.dingdan_daishenhe);
                        daoZhangView.setVisibility(View.GONE);
                        beiJuView.setVisibility(View.GONE);
                        break;
                    case "1":
                        // Success shows the arrival row, with the audit date as its text.
                        daoZhangView.setVisibility(View.VISIBLE);
                        beiJuView.setVisibility(View.GONE);
                        tv6.setText(resultBean.getAuditDate());
                        imageState.setImageResource(R.mipmap.tixianchengg);
                        break;
                    case "2":
                        // Rejection shows the row holding the remarks from the reply.
                        daoZhangView.setVisibility(View.GONE);
                        beiJuView.setVisibility(View.VISIBLE);
                        tv7.setText(resultBean.getRemarks());
                        imageState.setImageResource(R.mipmap.dingdan_shenheshibai);
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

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
     * Tapping llView only closes this screen; nothing is returned to the caller.
     */
    @OnClick(R.id.llView)
    public void onClick() {
        finish();
    }
}
