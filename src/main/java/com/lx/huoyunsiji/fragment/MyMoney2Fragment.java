/*
 * Shows a paged list of withdrawal records for the session user, fetched from driverCashList ten
 * rows at a time with type fixed to "1". Pull-down restarts at page 1, and pull-up asks for the
 * next page while nowPageIndex is below totalPage. Both call getDataList, whose callback appends
 * rows to allList, the same list the adapter holds, and switches between the list and the no-data
 * view. Tapping a row's llView opens TiXianDetailActivity for that record, and a type 4 EventBus
 * message forces a reload.
 */
package com.lx.huoyunsiji.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.TiXianDetailActivity;
import com.lx.huoyunsiji.adapter.MyMoney2Adapter;
import com.lx.huoyunsiji.bean.MyMoney2Bean;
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

public class MyMoney2Fragment extends Fragment {

    private static final String TAG = "MyMoney2Fragment";
    private SmartRefreshLayout smartRefreshLayout;//上下拉控件
    private RecyclerView recyclerView;
    private MyMoney2Adapter myMoney2Adapter;
    /**
     * Shared with the adapter and changed only in place, by clear and addAll, so the adapter
     * always reads the current rows.
     */
    private List<MyMoney2Bean.DataListBean> allList;
    /**
     * Set from each successful response that has a dataList; pull-up requests stop once
     * nowPageIndex reaches it.
     */
    private int totalPage = 1;//总页数,默认为1只有1页
    private int nowPageIndex = 1;//当前页，默认从第一页开始请求
    private LinearLayout noDataLinView;


    public static Fragment newInstance() {
        return new MyMoney2Fragment(); //不带参数的构造方法
    }
    /**
     * Runs on the posting thread, and the handler calls into the refresh view, so posts must come
     * from the main thread.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent messageEvent) {
        // Only type 4 is acted on; any other message type is ignored.
        switch (messageEvent.getMessageType()) {

            case 4://刷新界面
                smartRefreshLayout.autoRefresh();
                break;


        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(container.getContext(), R.layout.mymoney2fragment_layout, null);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView=view.findViewById(R.id.recyclerView);
        noDataLinView=view.findViewById(R.id.noDataLinView);
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);  //注册eventBus
        }

        allList=new ArrayList<MyMoney2Bean.DataListBean>();//实例化集合
        myMoney2Adapter=new MyMoney2Adapter(getActivity(),allList);//实例化适配器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(myMoney2Adapter);

        //点击事件
        myMoney2Adapter.setOnItemClickListener(new MyMoney2Adapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int position,String detailsId) {
                // The adapter passes the tapped view, its position and the record id; only taps on
                // llView act, and the id travels to the detail screen as the "id" extra.
                switch (view.getId()){
                    case R.id.llView:
                        Intent intent=new Intent(getActivity(),TiXianDetailActivity.class);
                        intent.putExtra("id",detailsId);
                        startActivity(intent);
                        break;
                }
            }
        });


        // Asks for the first load as soon as the view is built.
        smartRefreshLayout.autoRefresh();

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the rows and resetting the page before the request makes every refresh
                // start from page 1 with an empty list.
                allList.clear();
                myMoney2Adapter.notifyDataSetChanged();
                nowPageIndex=1;
                // Type is always "1" here, in both the refresh and the load-more requests.
                getDataList(String.valueOf(nowPageIndex),"1");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });


        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // Example: with totalPage 2, a pull from page 1 requests page 2; the next pull
                // finds 2 not below 2 and takes the else branch.
                if (nowPageIndex < totalPage) {
                    //只要当前页小于总页数，页面就一直可以刷新
                    nowPageIndex++;

                    getDataList(String.valueOf(nowPageIndex),"1");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The load-more indicator is closed once the request is sent, without waiting
                    // for its response.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // Nothing is requested; the indicators are only closed, the refresh one after
                    // 2000 ms.
                    smartRefreshLayout.finishRefresh(2000,true);
                    smartRefreshLayout.finishLoadMore();
                }

            }
        });




        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the register made in onCreateView, so a rebuilt view registers again and no
        // events arrive while no view exists.
        EventBus.getDefault().unregister(this);
    }



    //获取提现列表
    private void getDataList(String pageNo,String type) {
        Map<String, String> params = new HashMap<String, String>();
        // The uid comes from the saved session and the page size is fixed at 10 rows.
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("pageNo", pageNo);
        params.put("pageSize", "10");
        params.put("type", type);
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "driverCashList", params, new SpotsCallBack<MyMoney2Bean>(getActivity()) {

            @Override
            public void onSuccess(Response response, MyMoney2Bean resultBean) {
                // When dataList is null nothing else changes: rows, totalPage and visibility stay
                // as they were.
                smartRefreshLayout.finishRefresh();
                if (resultBean.getDataList()!=null) {
                    // The list or the no-data view is chosen only from the size of this page, not
                    // from the rows already collected.
                    if(resultBean.getDataList().size()==0){
                        recyclerView.setVisibility(View.GONE);
                        noDataLinView.setVisibility(View.VISIBLE);
                    }else{
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLinView.setVisibility(View.GONE);
                    }
                    totalPage = resultBean.getTotalPage();
                    // A page-1 response replaces the list instead of adding to it, so its rows
                    // never stack on earlier ones.
                    if (nowPageIndex==1){
                        allList.clear();
                    }
                    allList.addAll(resultBean.getDataList());
                    myMoney2Adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // A later page that fails keeps the rows on show and steps the page index back, so
                // the next pull-up asks for it again. On page 1 the list is hidden and the no-data
                // view shown.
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
                // SpotsCallBack's own failure handling runs first, then onError is called with no
                // response and code 0 so the page step-back and views behave as for any error.
                super.onFailure(request, e);
                onError(null, 0, e);
            }
        });


    }

}
