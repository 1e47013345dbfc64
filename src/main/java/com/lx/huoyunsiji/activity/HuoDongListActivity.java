/*
 * Shows one shop's activities as a paged, pull-to-refresh list and lets the user open, edit,
 * delete or publish them. init wires the views, adapter and refresh callbacks, then triggers a
 * refresh. Each refresh or load-more calls getDataList, whose response fills allList, the list the
 * adapter renders. nowPageIndex and totalPage carry the paging state between those callbacks, and
 * the error path winds nowPageIndex back. A successful delete removes the row locally instead of
 * reloading, and an EventBus message of type 3 forces a fresh first-page load. The shopId from the
 * launching intent is sent with every request and passed to the edit and publish screens.
 */
package com.lx.huoyunsiji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.adapter.HuoDongListAdapter;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.HuoDongListBean;
import com.lx.huoyunsiji.event.MessageEvent;
import com.lx.huoyunsiji.http.CommonBean;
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

// 活动列表界面
public class HuoDongListActivity extends BaseActivity implements View.OnClickListener {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLinView;



    private HuoDongListAdapter huoDongListAdapter;
    /**
     * The list handed to the adapter; code here changes it in place and then calls
     * notifyDataSetChanged so the rows update.
     */
    private List<HuoDongListBean.DataListBean> allList;

    /**
     * Page count last reported by the server; starting at 1 means load-more sends nothing until a
     * response raises it.
     */
    private int totalPage = 1;
    /**
     * 1-based number of the page most recently requested; a refresh resets it to 1.
     */
    private int nowPageIndex = 1;
    private Intent intent;
    /**
     * Shop whose activities are listed, taken from the launching intent and sent with list, delete
     * and edit requests.
     */
    private String shopId;

    private static final String TAG = "HuoDongListActivity";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.huodonglist_activity);
        init();
    }

    /**
     * A posted MessageEvent of type 3 makes this screen reload from page 1; other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent messageEvent) {
        // 执行刷新的方法
        if(messageEvent.getMessageType() == 3){
            // 活动列表刷新
            smartRefreshLayout.autoRefresh();
            Log.i(TAG, "getEventmessage: 活动列表刷新");
        }
    }

    @Override
    protected void initEvent() {

    }

    private void init(){
        topTitle.setText("活动管理");
        rightText.setText("发布活动");
        rightText.setVisibility(View.VISIBLE);

        // The check avoids the exception EventBus throws when the same subscriber registers twice;
        // onDestroy unregisters it.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        shopId = getIntent().getStringExtra("shopId");
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        noDataLinView = findViewById(R.id.noDataLinView);



        rightText.setOnClickListener(this);
        // 先调用获取列表的方法
        smartRefreshLayout.autoRefresh();

        allList = new ArrayList<>();
        huoDongListAdapter = new HuoDongListAdapter(mContext,allList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(huoDongListAdapter);
        huoDongListAdapter.setOnItemClickListener(new HuoDongListAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int i,String id) {
                switch (view.getId()){
                    case R.id.llView:
                        intent = new Intent(mContext,HuoDongDetailActivity.class);
                        intent.putExtra("id",id);
                        startActivity(intent);
                        break;
                    case R.id.tv1ButtonDel:
                        // 删除
                        StyledDialog.init(mContext);
                        // onSecond belongs to the second button, labelled 确定 by setBtnText, so
                        // only confirming deletes; the first button (取消) does nothing.
                        StyledDialog.buildIosAlert("", "\r是否删除活动?", new MyDialogListener() {
                            @Override
                            public void onFirst() {

                            }

                            @Override
                            public void onSecond() {
                                delHuoDong(i,id,shopId);
                            }
                        }).setBtnColor(R.color.mainColor2,R.color.mainColor1,0).setBtnText("取消","确定").show();
                        break;
                    case R.id.tv2ButtonEdit:
                        // 修改
                        intent = new Intent(mContext,FaBuHuoDongActivity.class);
                        intent.putExtra("id",id);
                        intent.putExtra("shopId",shopId);
                        startActivity(intent);
                        break;
                }
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Empties the list before the request and tells the adapter at once.
                allList.clear();
                huoDongListAdapter.notifyDataSetChanged();
                // Resetting to 1 before the request makes the response handler treat the result as
                // a first page and replace the list.
                nowPageIndex = 1;
                getDataList(String.valueOf(nowPageIndex),shopId);
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Example: totalPage is 3 after page 1; two pulls raise the index to 2, then 3; on
                // the next pull 3 < 3 fails and the else branch only closes the indicators.
                if(nowPageIndex < totalPage){
                    nowPageIndex ++ ;
                    getDataList(String.valueOf(nowPageIndex),shopId);
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The load-more indicator is closed right after sending, not when the response
                    // arrives.
                    smartRefreshLayout.finishLoadMore();
                }else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // Closes both indicators without a request; the 2000 ms delay applies to the
                    // refresh header.
                    smartRefreshLayout.finishRefresh(2000,true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * 删除
     */
    private void delHuoDong(int position,String id,String shopId){
        // articleId carries the activity id; uid is the logged-in user read through
        // SPTool.getSessionValue.
        Map<String,String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("articleId",id);
        params.put("shopId",shopId);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL +"deletaArticle", params, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                // Removes the row at the index captured at click time instead of requesting the
                // list again.
                allList.remove(position);
                huoDongListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }


    /**
     *
     * @param page 加载到那一页
     * @param shopId 店铺id
     */
    private void getDataList(String page,String shopId){
        Map<String,String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("shopId",shopId);
        params.put("pageNo",page);
        // Fixed page size of 10; pageNo is the 1-based index taken from nowPageIndex.
        params.put("pageSize","10");
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL +"shopArticleList", params, new SpotsCallBack<HuoDongListBean>(mContext) {
            @Override
            public void onSuccess(Response response, HuoDongListBean resultBean) {
                // Only the refresh header is finished here; load-more already closed its own
                // indicator when it sent the request.
                smartRefreshLayout.finishRefresh();
                // A null dataList leaves the rows, the visibility and totalPage untouched.
                if(resultBean.getDataList() != null){
                    // Visibility follows the size of the page just returned: 0 rows shows the
                    // no-data view.
                    if(resultBean.getDataList().size() == 0){
                        recyclerView.setVisibility(View.GONE);
                        noDataLinView.setVisibility(View.VISIBLE);
                    }else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLinView.setVisibility(View.GONE);
                    }

                    // Updated on every page so later load-more checks use the server's current
                    // count.
                    totalPage = resultBean.getTotalPage();

                    // Page 1 replaces the list; later pages are appended after the rows already
                    // shown.
                    if(nowPageIndex == 1){
                        allList.clear();
                    }
                    allList.addAll(resultBean.getDataList());
                    huoDongListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // 错误情况
                smartRefreshLayout.finishRefresh();
                // An error on a later page keeps the rows shown and steps back, so that page is
                // asked again; an error on page 1 shows the no-data view.
                if(nowPageIndex > 1){
                    nowPageIndex--;
                    return;
                }
                recyclerView.setVisibility(View.GONE);
                noDataLinView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // A transport failure gets the same handling as an error response, with no
                // response and code 0.
                onError(null, 0, e);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rightText:
                intent = new Intent(mContext,FaBuHuoDongActivity.class);
                // The empty id distinguishes publishing a new activity from editing one, which
                // passes a real id.
                intent.putExtra("id","");
                intent.putExtra("shopId",shopId);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in init so the bus stops delivering to this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

}
