/*
 * Shows one driver order. initData posts uid and the orderId extra to driverOrderDetail, then
 * writes eight labelled text fields from the response, including a state label and a list of
 * insurance lines. A failed request leaves the fields as the layout defines them.
 */
package com.lx.huoyunsiji.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.SiJiOrderDetailBean;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.http.SpotsCallBack;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.SPTool;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 司机订单详情 (extra orderId = 司机订单ID)
 */
public class OrderDetailActivity extends BaseActivity {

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
    @BindView(R.id.tv7)
    TextView tv7;
    @BindView(R.id.tv8)
    TextView tv8;

    /**
     * Order id read from the intent and sent as orderId.
     */
    private String orderId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.orderdetail_activity);
        ButterKnife.bind(this);
        topTitle.setText("订单详情");
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        getOrderDetail();
    }

    private void getOrderDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("orderId", orderId);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "driverOrderDetail", params, new SpotsCallBack<SiJiOrderDetailBean>(mContext) {
            @Override
            public void onSuccess(Response response, SiJiOrderDetailBean resultBean) {
                tv1.setText("订单编号：" + resultBean.getOrderId());
                // String.valueOf lets the state match as text whatever type getState returns; a
                // state other than 1 to 4 leaves tv2 unchanged.
                switch (String.valueOf(resultBean.getState())) {
                    case "1":
                        tv2.setText("待支付");
                        break;
                    case "2":
                        tv2.setText("已抢单");
                        break;
                    case "3":
                        tv2.setText("运输中");
                        break;
                    case "4":
                        tv2.setText("已完成");
                        break;
                }
                tv3.setText("装货地：" + resultBean.getOriginProvince() + resultBean.getOriginCity() + resultBean.getOriginArea());
                tv4.setText("卸货地：" + resultBean.getDestinationProvince() + resultBean.getDestinationCity() + resultBean.getDestinationArea());
                // Weight is shown with 吨 appended, so a weight of 5 reads "5吨".
                tv5.setText("货物信息：" + resultBean.getGoods() + " " + resultBean.getWeight() + "吨 " + resultBean.getTruck());
                tv6.setText("运费：¥ " + resultBean.getFreight() + "    支付金额：¥ " + resultBean.getAmount());
                // Builds one line per insurance item: two items named A and B priced 10 and 20
                // give "A ¥ 10\nB ¥ 20\n" before trimming.
                StringBuilder baoXian = new StringBuilder();
                // A null list is treated like an empty one.
                if (resultBean.getDataList() != null) {
                    for (SiJiOrderDetailBean.DataListBean bean : resultBean.getDataList()) {
                        baoXian.append(bean.getTitle()).append(" ¥ ").append(bean.getPrice()).append("\n");
                    }
                }
                // Empty text means there are no items, shown as 暂无保险; trim drops the newline after
                // the last item.
                tv7.setText(baoXian.length() == 0 ? "暂无保险" : baoXian.toString().trim());
                tv8.setText("下单时间：" + resultBean.getCreateDate());
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
