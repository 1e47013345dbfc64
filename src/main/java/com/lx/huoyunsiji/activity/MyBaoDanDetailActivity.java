/*
 * Shows one insurance policy's details and lets the driver either start a claim or call the
 * service line. The order id comes from the launching Intent's "id" extra, and the service phone
 * comes from the session store. A POST to insuranceOrderDetail fills the text views, and its
 * success callback uses the policy state to pick the status image and which views are visible.
 * Tapping okID opens ShenQingPeiFuActivity for the same order and closes this screen. Tapping
 * callView dials the stored phone, and on API 23 and above it first asks for CALL_PHONE with
 * request code 1004, whose grant reaches pmsLocationSuccess through the permission proxy.
 */
package com.lx.huoyunsiji.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.BaoDanDetailBean;
import com.lx.huoyunsiji.http.BaseCallback;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.utils.TellUtil;
import com.zhy.m.permission.MPermissions;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class MyBaoDanDetailActivity extends BaseActivity {


    @BindView(R.id.imageState)
    ImageView imageState;
    @BindView(R.id.stateTV)
    TextView stateTV;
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
    @BindView(R.id.tv9)
    TextView tv9;
    @BindView(R.id.tv10)
    TextView tv10;
    @BindView(R.id.okID)
    TextView okID;
    @BindView(R.id.callView)
    LinearLayout callView;
    /**
     * Order id taken from the Intent. It is sent in the detail request and handed on to the claim
     * screen as "insuranceOrderId".
     */
    private String insuranceOrderId;
    /**
     * Service phone, read once in init. An empty value stops dialing in onClick, and a null value
     * stops it in callPhone.
     */
    private String phone;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout is set before binding so that the @BindView ids can be found in it.
        setContainer(R.layout.mybaodandetail_activity);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        topTitle.setText("我的保单");
        insuranceOrderId = getIntent().getStringExtra("id");
        phone = SPTool.getSessionValue("KeFu_Phone");
        tv10.setText(phone);

        // This runs even if the "id" extra is absent, in which case a null value is put into the
        // request params.
        getDetail(insuranceOrderId);
    }

    private void getDetail(String insuranceOrderId) {

        Map<String, String> params = new HashMap<>();
        params.put("insuranceOrderId", insuranceOrderId);
        OkHttpHelper.getInstance().post(mContext,
                NetClass.BASE_URL + "insuranceOrderDetail",
                params,
                new BaseCallback<BaoDanDetailBean>() {
                    @Override
                    public void onFailure(Request request, Exception e) {

                    }

                    @Override
                    public void onSuccess(Response response,
                                          BaoDanDetailBean resultBean) {
                        tv3.setText("投保人：" + resultBean.getUsername());
                        // Masks the ID number to its first 3 and last 4 characters, with eight
                        // asterisks between them. For an 18-character number this shows characters
                        // 0 to 2, then the asterisks, then characters 14 to 17. The number must
                        // have at least 4 characters, or substring throws.
                        tv4.setText("投保身份证：" + resultBean.getIdnumber().substring(0,
                                3) + "********" + resultBean
                                .getIdnumber().substring(resultBean
                                        .getIdnumber()
                                        .length() - 4,
                                resultBean
                                        .getIdnumber().length()));
                        tv5.setText("投保时间至：" + resultBean.getFinishDate());
                        tv6.setText("订单编号：" + resultBean.getOrderId());
                        tv7.setText(resultBean.getCreateDate());
                        tv8.setText(resultBean.getInsuranceOrderId());
                        tv9.setText(resultBean.getCompany());
                        //保单状态 0 未生效  1 投保中 2 已到期 3 审核中 4 审核成功 5 已拒绝
                        switch (resultBean.getState()) {
                            case "0":
                                //未生效 都看不到
                                stateTV.setText("未生效");
                                // INVISIBLE keeps the image's space in the layout, while the other
                                // hidden views use GONE and give theirs up.
                                imageState.setVisibility(View.INVISIBLE);
                                okID.setVisibility(View.GONE);
                                tv1.setVisibility(View.GONE);
                                tv2.setVisibility(View.GONE);
                                break;
                            case "1":
                                stateTV.setText("投保中");
                                imageState.setImageResource(R.mipmap.baodan_toubaozhong);
                                okID.setVisibility(View.VISIBLE);
                                tv1.setVisibility(View.GONE);
                                tv2.setVisibility(View.GONE);
                                // Only in state 1 is the status text hidden, leaving the image and
                                // the claim button okID as the visible cues.
                                stateTV.setVisibility(View.GONE);
                                break;
                            case "2":
                                stateTV.setText("已到期");
                                imageState.setImageResource(R.mipmap.baodan_yidaoqi);
                                // tv1 is only made visible here, and its text is not set in this
                                // method.
                                tv1.setVisibility(View.VISIBLE);
                                okID.setVisibility(View.GONE);
                                tv2.setVisibility(View.GONE);
                                break;
                            case "3":
                                stateTV.setText("正在等待平台审核");
                                imageState.setImageResource(R.mipmap.baodan_peifuz);
                                okID.setVisibility(View.GONE);
                                tv1.setVisibility(View.GONE);
                                tv2.setVisibility(View.GONE);
                                break;
                            case "4":
                                stateTV.setText("审核成功");
                                imageState.setImageResource(R.mipmap.baodan_yipeifu);
                                // tv1's visibility is not touched in this case, so it keeps its
                                // layout value.
                                tv2.setVisibility(View.VISIBLE);
                                tv2.setText("本次赔付: ¥" + resultBean.getAmount() + "元，可在余额中查看");
                                okID.setVisibility(View.GONE);
                                break;
                            case "5":
                                stateTV.setText("已拒绝");
                                imageState.setImageResource(R.mipmap.baodan_yijujue);
                                tv1.setVisibility(View.GONE);
                                // Only tv2's text is set in this case, and its visibility stays as
                                // laid out.
                                tv2.setText("拒绝原因: " + resultBean.getRemarks());
                                okID.setVisibility(View.GONE);
                                break;
                        }
                    }

                    @Override
                    public void onError(Response response, int
                            errorCode, Exception e) {

                    }

                    @Override
                    public void onResponse(Response response) {

                    }
                });


    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.okID, R.id.callView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.okID:
                // The id is passed under the key "insuranceOrderId", not the "id" key this screen
                // reads.
                Intent intent = new Intent(mContext, ShenQingPeiFuActivity.class);
                intent.putExtra("insuranceOrderId", insuranceOrderId);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so pressing back on the claim
                // screen does not return here.
                finish();
                break;
            case R.id.callView:
                // An empty or null phone makes the tap do nothing, with no message to the user.
                if (!TextUtils.isEmpty(phone)) {
                    callPhone();
                }
                break;
        }
    }

    // Called by the permission proxy once CALL_PHONE (request 1004) is granted
    public void pmsLocationSuccess() {
        // Reached directly below API 23, and otherwise through the proxy's grant for request 1004.
        // The actual dialing is delegated to TellUtil.
        TellUtil.tell(mContext, phone);

    }

    private void callPhone() {
        if (phone != null) {
            // Runtime permission requests exist only from API 23 (M). Below that, CALL_PHONE is
            // granted at install, so the call goes straight through.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The result arrives later. Only a grant leads to dialing, and a denial ends
                // silently according to the proxy.
                MPermissions.requestPermissions(this, 1004, Manifest.permission.CALL_PHONE);
            } else {
                pmsLocationSuccess();
            }
        }
    }
}
