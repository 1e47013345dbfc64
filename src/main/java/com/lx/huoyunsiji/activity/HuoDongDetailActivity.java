/*
 * Shows one article read-only. initData posts the id extra as articleId to articleDetail, then
 * sets the title and date, adds the cover to a one-item image list and loads the content into a
 * WebView as HTML.
 */
package com.lx.huoyunsiji.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.adapter.TieZiDetailInImageAdapter;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.HuoDongDetailBean;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.http.SpotsCallBack;
import com.lx.huoyunsiji.net.NetClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/** 活动详情 (extra id = articleId): title, date, image and the HTML content (articleDetail). */
public class HuoDongDetailActivity extends BaseActivity {

    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Shared by reference with TieZiDetailInImageAdapter, so adding to it here and notifying the
     * adapter is how the cover reaches the list.
     */
    private List<String> images = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.huodongdetail_activity);
        ButterKnife.bind(this);
        topTitle.setText("活动详情");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is built around the still-empty list, which onSuccess fills later.
        recyclerView.setAdapter(new TieZiDetailInImageAdapter(mContext, images));
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("articleId", getIntent().getStringExtra("id"));
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "articleDetail", params, new SpotsCallBack<HuoDongDetailBean>(mContext) {
            @Override
            public void onSuccess(Response response, HuoDongDetailBean resultBean) {
                tv1.setText(resultBean.getTitle());
                tv2.setText(resultBean.getCreateDate());
                // A blank image URL adds nothing, leaving the list with no rows.
                if (!TextUtils.isEmpty(resultBean.getImage())) {
                    images.add(resultBean.getImage());
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                // The content is treated as UTF-8 HTML with no base URL, so relative links in it
                // have nothing to resolve against.
                webView.loadDataWithBaseURL(null, resultBean.getContent(), "text/html", "utf-8", null);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }
}
