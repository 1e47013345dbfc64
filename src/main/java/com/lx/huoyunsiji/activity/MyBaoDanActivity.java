/*
 * Lists the signed-in driver's insurance orders from the insuranceOrderList endpoint, ten per
 * page, with pull-to-refresh and pull-up load-more wired in init. getDataList's callback replaces
 * the list for page 1 and appends for later pages, records the server's page count, and drops a
 * reply whose page is no longer the current one. Tapping a row opens MyBaoDanDetailActivity with
 * its id. The activity registers on the default EventBus in init and reloads from page 1 when a
 * MessageEvent of type 2 arrives; onDestroy unregisters it.
 */
package com.lx.huoyunsiji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.adapter.MyBaoDanAdapter;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.MyBaoDanBean;
import com.lx.huoyunsiji.event.MessageEvent;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.http.SpotsCallBack;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.SPTool;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBaoDanActivity extends BaseActivity {
    private static final String TAG = "MyBaoDanActivity";
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private MyBaoDanAdapter myBaoDanAdapter;
    private List<MyBaoDanBean.DataListBean> allList;
    private LinearLayout noDataLinView;
    /**
     * Server page count from the last good reply; at its start value 1, load-more sends nothing
     * until a reply raises it.
     */
    private int totalPage = 1;
    /**
     * One-based page last asked for; the stale check in onSuccess compares each reply's page
     * against it.
     */
    private int nowPageIndex = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.mybaodan_activity);
        init();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING runs this on the poster's thread and autoRefresh touches views, so type-2 events
     * must be posted from the main thread. Every other event type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent event) {
        if (event.getMessageType() == 2) {
            smartRefreshLayout.autoRefresh();
            Log.i(TAG, "getEventmessage: 刷新我的保单");
        }
    }

    private void init() {
        topTitle.setText("我的保单");
        // The isRegistered check keeps a repeated init from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        noDataLinView = findViewById(R.id.noDataLinView);

        allList = new ArrayList<>();
        myBaoDanAdapter = new MyBaoDanAdapter(mContext, allList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(myBaoDanAdapter);
        myBaoDanAdapter.setOnItemClickListener(new MyBaoDanAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int i, String id) {
                // Only taps on the frView child navigate.
                if (view.getId() == R.id.frView) {
                    Intent intent = new Intent(mContext, MyBaoDanDetailActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            }
        });
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting nowPageIndex to 1 before the request lets the stale check in onSuccess
                // discard a later page still in flight. Example: page 2 is sent, then a refresh
                // starts; the page-2 reply finds "2" not equal to "1" and returns.
                allList.clear();
                myBaoDanAdapter.notifyDataSetChanged();
                nowPageIndex = 1;
                getDataList(String.valueOf(nowPageIndex));
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With totalPage 2, the first pull-up asks for page 2; the next reaches the else
                // branch and only closes the indicators.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getDataList(String.valueOf(nowPageIndex));
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // Closed right after sending; the reply arrives later and is handled by the
                    // callback alone.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }


            }
        });
    }

    /**
     * pageNo is the text form of nowPageIndex at call time, and the callback keeps it to spot
     * stale replies.
     */
    private void getDataList(String pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("pageNo", pageNo);
        params.put("pageSize", "10");
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "insuranceOrderList", params, new SpotsCallBack<MyBaoDanBean>(mContext) {
            @Override
            public void onSuccess(Response response, MyBaoDanBean resultBean) {
                // The answer to a later page that a refresh overtook is stale and dropped.
                if (!pageNo.equals(String.valueOf(nowPageIndex))) {
                    return;
                }
                smartRefreshLayout.finishRefresh();
                // A null dataList leaves the list and page count as they were, though the refresh
                // indicator has already been closed.
                if (resultBean.getDataList() != null) {
                    if (resultBean.getDataList().size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noDataLinView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLinView.setVisibility(View.GONE);
                    }
                    totalPage = resultBean.getTotalPage();
                    // Page 1 replaces the list.
                    if (nowPageIndex == 1) {
                        allList.clear();
                    }
                    allList.addAll(resultBean.getDataList());
                    myBaoDanAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // A later page that fails keeps the rows on show and steps the page index back, so
                // the next pull-up asks for it again. On page 1 the empty view is shown.
                smartRefreshLayout.finishRefresh();
                if (nowPageIndex > 1) {
                    nowPageIndex--;
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noDataLinView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // Transport failures take the same path as server errors, with a null response and
                // code 0.
                onError(null, 0, e);
            }
        });
    }
}
