/*
 * Shows the user's VIP status and the VIP options on offer, and hands the chosen option to
 * PayVipActivity. init starts two independent requests, for the banner list and the option list,
 * while onResume fetches the account info each time the screen comes to the front, so the status
 * shown is reloaded after returning from payment. The option list's response and item clicks both
 * write the selected option into optionId, price and title, and the pay buttons read those fields
 * when starting PayVipActivity. Banner clicks open NoticeDetailActivity with the clicked item's
 * url.
 */
package com.lx.huoyunsiji.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.adapter.KaiVipListAdapter;
import com.lx.huoyunsiji.base.GlideImageLoader;
import com.lx.huoyunsiji.bean.BannerListBean;
import com.lx.huoyunsiji.bean.KaiVipBean;
import com.lx.huoyunsiji.bean.MyInfoBean;
import com.lx.huoyunsiji.common.NoticeDetailActivity;
import com.lx.huoyunsiji.http.BaseCallback;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.SPTool;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

// 开通会员
public class KaiVipActivity extends Activity implements View.OnClickListener {

    private ImageView imageFanHui;
    private CircleImageView circleImageView;
    private RelativeLayout relView1;
    /**
     * tv1 shows the nickname, tv2 the VIP status, tv3 the content text from the option list, tv4
     * the selected price, and tv5 acts as the open/renew button.
     */
    private TextView tv1,tv2,tv3,tv4,tv5;
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private Banner banner;
    /**
     * Banner image urls, appended in the same order as the banner response's dataList so a click
     * position indexes both; it is never cleared, and setLunBo runs only from init.
     */
    private List<String> imagesList = new ArrayList<>();
    private Intent intent;
    private KaiVipListAdapter kaiVipListAdapter;
    private List<KaiVipBean.DataListBean> vipList;
    /**
     * The currently selected option; null until the option list arrives or an item is clicked, and
     * passed as it stands to PayVipActivity.
     */
    private String optionId,price,title;

    private static final String TAG = "KaiVipActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag lets the layout draw under the status bar; it exists only
        // from API 19 (KITKAT).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.kaivip_activity);
        init();
    }

    private void init(){
        imageFanHui = findViewById(R.id.imageFanHui);
        banner = findViewById(R.id.banner);
        circleImageView = findViewById(R.id.circleImageView);
        relView1 = findViewById(R.id.relView1);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv5 = findViewById(R.id.tv5);
        recyclerView1 = findViewById(R.id.recyclerView1);
        recyclerView2 = findViewById(R.id.recyclerView2);



        imageFanHui.setOnClickListener(this);
        tv5.setOnClickListener(this);
        relView1.setOnClickListener(this);

        // The two requests run independently; neither uses the other's result.
        setLunBo(banner);
        vipOptionList();

        vipList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal so the options sit side by side in one scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView1.setLayoutManager(layoutManager);
        kaiVipListAdapter = new KaiVipListAdapter(this,vipList);
        recyclerView1.setAdapter(kaiVipListAdapter);
        kaiVipListAdapter.setOnItemClickListener(new KaiVipListAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int i, String optionId1, String price1, String point1,String title1) {
                switch (view.getId()){
                    case R.id.frView:
                        // Tapping an item replaces the default taken from the first option and
                        // shows its price in tv4.
                        optionId = optionId1;
                        price = price1;
                        title = title1;
                        tv4.setText(price);
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called here rather than in init so the nickname, avatar and VIP status are fetched again
        // whenever the screen returns to the front.
        getMyInfo();
    }

    /**
     * 获取开通会员option列表
     */
    private void vipOptionList(){
        Map<String,String> params = new HashMap<>();
        params.put("uid",SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post(this,NetClass.BASE_URL + "vipOptionList",params,new BaseCallback<KaiVipBean>(){
            @Override
            public void onSuccess(Response response, KaiVipBean resultBean) {
                // tv3 is set even when the option list comes back empty.
                tv3.setText(resultBean.getContent());
                // The first option becomes the default selection, so paying without tapping an
                // item uses it; with no options the selection fields stay null.
                if(resultBean.getDataList() != null && resultBean.getDataList().size() != 0){
                    tv4.setText(resultBean.getDataList().get(0).getPrice());
                    optionId = resultBean.getDataList().get(0).getOptionId();
                    price = resultBean.getDataList().get(0).getPrice();
                    title = resultBean.getDataList().get(0).getTitle();
                    // Appended, not replaced; vipOptionList is called once, from init.
                    vipList.addAll(resultBean.getDataList());
                    kaiVipListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    /**
     * 当前登陆账号信息
     */
    private void getMyInfo(){
        Map<String,String> params = new HashMap<>();
        params.put("uid",SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post(this, NetClass.BASE_URL +"driverInfo", params, new BaseCallback<MyInfoBean>() {
            @Override
            public void onSuccess(Response response, MyInfoBean resultBean) {
                tv1.setText(resultBean.getNickname());
                // The same imageerror image is shown while the avatar loads and if loading fails.
                Glide.with(KaiVipActivity.this).applyDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.mipmap.imageerror)   //图片加载出来前，显示的图片
                        .error(R.mipmap.imageerror))    //图片加载失败后，显示的图片
                        .load(resultBean.getIcon()).into(circleImageView);

                // Only "0" and "1" change the texts; any other value leaves tv2 and tv5 as the
                // layout set them.
                switch (resultBean.getVip()){
                    case "0":
                        tv2.setText("您还不是会员");
                        break;
                    case "1":
                        // An existing member sees 续费 on the pay button and the expiry date instead
                        // of the not-a-member text.
                        tv5.setText("续费");
                        tv2.setText("到期时间 " + resultBean.getVipEndDate());
                        break;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    /**
     * 设置轮播图
     */
    private void setLunBo(Banner banner) {
        Map<String, String> params = new HashMap<>();
        // pageNo 1 with pageSize 10000 asks for all banners of type 2 in a single page.
        params.put("type", "2");
        params.put("pageNo", "1");
        params.put("pageSize", "10000");
        OkHttpHelper.getInstance().post(this, NetClass.BASE_URL + "bannerList", params, new BaseCallback<BannerListBean>() {
            @Override
            public void onSuccess(Response response, BannerListBean resultBean) {
                // With a null dataList the banner is not configured or started.
                if(resultBean.getDataList() != null){
                    for (int i = 0; i < resultBean.getDataList().size() ; i++) {
                        imagesList.add(resultBean.getDataList().get(i).getImage());
                    }

                    banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                    banner.setImageLoader(new GlideImageLoader());
                    // 设置轮播效果
                    banner.setBannerAnimation(Transformer.DepthPage);
                    banner.setIndicatorGravity(BannerConfig.CENTER);
                    // 4000 ms between slides.
                    banner.setDelayTime(4000);
                    banner.isAutoPlay(true);
                    banner.setIndicatorGravity(BannerConfig.CENTER);
                    banner.setImages(imagesList).setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            Log.i(TAG, "OnBannerClick: " + imagesList.get(position));
                            // position indexes dataList directly because imagesList was built from
                            // it in the same order; types "1" and "2" both open
                            // NoticeDetailActivity with an empty title and the item's url, and
                            // other types do nothing.
                            switch (resultBean.getDataList().get(position).getType()){
                                case "1":
                                    intent = new Intent(KaiVipActivity.this,NoticeDetailActivity.class);
                                    intent.putExtra("title","");
                                    intent.putExtra("titleUrl",resultBean.getDataList().get(position).getUrl());
                                    startActivity(intent);
                                    break;
                                case "2":
                                    intent = new Intent(KaiVipActivity.this,NoticeDetailActivity.class);
                                    intent.putExtra("title","");
                                    intent.putExtra("titleUrl",resultBean.getDataList().get(position).getUrl());
                                    startActivity(intent);
                                    break;
                            }
                        }
                    });
                    /* banner设置结束 */
                    banner.start();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imageFanHui:
                finish();
                break;
            // Both the panel and tv5 start payment with whichever option is selected at that
            // moment.
            case R.id.relView1:
            case R.id.tv5:
                // 立即开通/续费
                Intent intent1 = new Intent(this,PayVipActivity.class);
                // These are null if the option list has not loaded or came back empty.
                intent1.putExtra("price",price);
                intent1.putExtra("optionId",optionId);
                intent1.putExtra("title",title);
                startActivity(intent1);
                break;
        }
    }
}
