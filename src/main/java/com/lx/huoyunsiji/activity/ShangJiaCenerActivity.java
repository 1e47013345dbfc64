/*
 * Shop center screen that shows a shop's logo, title, masked phone and the two values the server
 * returns as today and total, and links to further screens for that shop. init reads the shopId
 * extra, keeps it in a field and posts it to the shopInfo endpoint; onSuccess then fills the bound
 * views from the returned bean. The same shopId is forwarded as an extra to each screen opened
 * from onClick. Failure and error callbacks are empty, so a failed load leaves the views as the
 * layout defines them.
 */
package com.lx.huoyunsiji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.ShopJiaCenerBean;
import com.lx.huoyunsiji.http.BaseCallback;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.StringUtilCui;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 商家中心
 */
public class ShangJiaCenerActivity extends BaseActivity {

    @BindView(R.id.llView0)
    LinearLayout llView0;
    @BindView(R.id.llView1)
    LinearLayout llView1;
    @BindView(R.id.llView2)
    LinearLayout llView2;
    @BindView(R.id.llView3)
    LinearLayout llView3;
    @BindView(R.id.llView5)
    LinearLayout llView5;
    private Intent intent;
    /**
     * Read once in init from the launching intent; if the extra is absent it is null and is still
     * sent and forwarded as is.
     */
    private String shopId;
    @BindView(R.id.roundedImageView)
    RoundedImageView roundedImageView;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.llView4)
    LinearLayout llView4;
    @BindView(R.id.llView6)
    LinearLayout llView6;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.shangjiacener_activity);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void initEvent() {

    }

    private void init() {

        topTitle.setText("商家中心");
        // Runs after ButterKnife.bind in initView, so the views that onSuccess writes to are
        // already bound.
        shopId=getIntent().getStringExtra("shopId");
        shopInfoMe(shopId);
    }

    @Override
    protected void initData() {
    }

    private void shopInfoMe(String shopId) {
        Map<String, String> maps = new HashMap<>();
        maps.put("shopId", shopId);

        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "shopInfo", maps, new BaseCallback<ShopJiaCenerBean>() {

            @Override
            public void onFailure(Request request, Exception e) {
                //适合对异常的处理,如果你不处理，那么上面的错误等错误将被忽略
            }

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onSuccess(Response response, ShopJiaCenerBean resultBean) {


                // Glide shows the imageerror image while the logo loads and keeps it when loading
                // fails.
                Glide.with(mContext)
                        .applyDefaultRequestOptions(new RequestOptions()
                                .placeholder(R.mipmap.imageerror)//占位
                                .error(R.mipmap.imageerror)
                        ).load(resultBean.getLogo())
                        .into(roundedImageView);

                tv1.setText(resultBean.getTitle());
                // The phone is passed through replacePhoneCui before display and gets three
                // leading spaces.
                tv2.setText("   "+StringUtilCui.replacePhoneCui(resultBean.getPhone()));
                tv3.setText(resultBean.getToday());
                tv4.setText(resultBean.getTotal());

            }


            @Override
            public void onError(Response response, int errorCode, Exception e) {
                //这里可以统一处理错误信息，如404，500
            }
        });
    }
    /**
     * Every branch passes shopId to the screen it opens.
     */
    @OnClick({R.id.llView0, R.id.llView1, R.id.llView2, R.id.llView3, R.id.llView4, R.id.llView5, R.id.llView6})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llView0:
                // Only the edit screen is opened together with finish(), so going back from it
                // does not return to this screen.
                intent=new Intent(mContext, ShopJiaEditActivity.class);
                intent.putExtra("shopId",shopId);
                startActivity(intent);
                finish();
                break;
            case R.id.llView3:
                intent=new Intent(mContext, MyJiFenActivity.class);
                intent.putExtra("shopId",shopId);
                startActivity(intent);
                break;
            case R.id.llView4:
                intent=new Intent(mContext, ShouKuanActivity.class);
                intent.putExtra("shopId",shopId);
                startActivity(intent);
                break;
            case R.id.llView5:
                intent=new Intent(mContext, FaBuHuoDongActivity.class);
                intent.putExtra("shopId",shopId);
                // An empty id is sent along with shopId.
                intent.putExtra("id","");
                startActivity(intent);
                break;
            case R.id.llView6:
                intent=new Intent(mContext, HuoDongListActivity.class);
                intent.putExtra("shopId",shopId);
                startActivity(intent);
                break;
        }
    }
}
