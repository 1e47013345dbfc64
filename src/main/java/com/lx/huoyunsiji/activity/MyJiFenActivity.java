/*
 * Lists the shop's points records ten per page, with pull-to-refresh and load-more. A refresh
 * resets the page counter to 1; getDataList replaces the list on page 1 and appends on later
 * pages. The totalPage value from each response limits how far load-more may go. initData starts
 * the first load through autoRefresh, which fires the refresh listener.
 */
package com.lx.huoyunsiji.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.adapter.JiFenListAdapter;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.JiFenListBean;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.http.SpotsCallBack;
import com.lx.huoyunsiji.net.NetClass;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/** 积分明细 (extra shopId): the points the shop received (shopPointList), 10 a page. */
public class MyJiFenActivity extends BaseActivity {

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.noDataLinView)
    LinearLayout noDataLinView;

    private JiFenListAdapter jiFenListAdapter;
    /**
     * Shared with the adapter by reference. It is cleared only when a page-1 response arrives, so
     * old rows stay visible while a refresh is in flight.
     */
    private List<JiFenListBean.DataListBean> allList = new ArrayList<>();
    /**
     * Starts at 1 until the first response replaces it with the server's count.
     */
    private int totalPage = 1;
    private int nowPageIndex = 1;
    private String shopId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.myjifen_activity);
        ButterKnife.bind(this);
        topTitle.setText("积分明细");
        shopId = getIntent().getStringExtra("shopId");
        jiFenListAdapter = new JiFenListAdapter(mContext, allList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(jiFenListAdapter);
    }

    @Override
    protected void initEvent() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                nowPageIndex = 1;
                getDataList(String.valueOf(nowPageIndex));
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Example: with totalPage 3 and nowPageIndex 3 nothing is requested; with
                // nowPageIndex 2, page 3 is fetched.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getDataList(String.valueOf(nowPageIndex));
                }
                // Called right after the request is sent, not when its response arrives, so the
                // footer's loading state ends at once.
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void initData() {
        smartRefreshLayout.autoRefresh();
    }

    private void getDataList(String page) {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("pageNo", page);
        params.put("pageSize", "10");
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "shopPointList", params, new SpotsCallBack<JiFenListBean>(mContext) {
            @Override
            public void onSuccess(Response response, JiFenListBean resultBean) {
                // finishRefresh is called on both success and error, so the pull-down indicator
                // stops either way.
                smartRefreshLayout.finishRefresh();
                totalPage = resultBean.getTotalPage();
                // nowPageIndex, not the page argument, decides whether to clear; a refresh sets it
                // to 1 before the call.
                if (nowPageIndex == 1) {
                    allList.clear();
                }
                allList.addAll(resultBean.getDataList());
                jiFenListAdapter.notifyDataSetChanged();
                // The list and the empty view are shown as opposites, depending on whether any row
                // has been loaded.
                recyclerView.setVisibility(allList.isEmpty() ? View.GONE : View.VISIBLE);
                noDataLinView.setVisibility(allList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                smartRefreshLayout.finishRefresh();
            }
        });
    }
}
