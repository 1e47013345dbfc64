/*
 * Shows one driver's records from the driverHistoryList endpoint as a paged list, ten rows per
 * page, keyed by the session uid. A pull-to-refresh, an event of type 1 or 6, and the first view
 * creation all load page 1. Load-more moves nowPageIndex forward until it reaches totalPage, and
 * each response appends rows to allList. Tapping a row's call icon stores its number in
 * callPhoneStr. On API 23 and above, CALL_PHONE is then requested with code 1003, and the
 * permission proxy routes a grant to pmsLocationSuccess, which dials.
 */
package com.lx.huoyunsiji.common;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.adapter.Home3Adapter;
import com.lx.huoyunsiji.base.BaseFragment;
import com.lx.huoyunsiji.bean.TongHuaListBean;
import com.lx.huoyunsiji.event.MessageEvent;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.http.SpotsCallBack;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.utils.TellUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.m.permission.MPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Home3Fragment extends BaseFragment {

    private static final String TAG = "Home3Fragment";
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * The adapter receives this list when it is created; the fragment only clears it or appends to
     * it, then calls notifyDataSetChanged.
     */
    private List<TongHuaListBean.DataListBean> allList;
    private Home3Adapter home3Adapter;
    /**
     * Replaced by every successful response; the starting value of 1 makes load-more do nothing
     * until a response arrives.
     */
    private int totalPage=1;
    /**
     * The 1-based page last requested; load-more raises it before sending, and a failed later page
     * lowers it again.
     */
    private int nowPageIndex=1;
    private LinearLayout noDataLinView;

    /**
     * Runs on whichever thread posted the event; autoRefresh goes through the refresh listener, so
     * the list reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent event) {

        int messageType = event.getMessageType();
        if (messageType==1||messageType==6){
            smartRefreshLayout.autoRefresh();
        }
    }
    /**
     * The number from the last tapped call icon, read later when the permission result arrives.
     */
    private String callPhoneStr;

    /**
     * Reached directly below API 23, or through the permission proxy once code 1003 is granted.
     */
    public void pmsLocationSuccess() {
        TellUtil.tell(getActivity(),callPhoneStr);
    }
    private void callPhone(){
        if (callPhoneStr!=null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The result comes back through onRequestPermissionsResult, so this method returns
                // before any call is placed.
                MPermissions.requestPermissions(this, 1003, Manifest.permission.CALL_PHONE);
            }else {
                pmsLocationSuccess();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to MPermissions is what reaches the proxy's grant method; without it,
        // pmsLocationSuccess would never run on API 23 and above.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = View.inflate(container.getContext(), R.layout.home3fragment_layout, null);
        // EventBus throws if one subscriber registers twice; onDestroyView unregisters, so a
        // recreated view registers again here.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        smartRefreshLayout = inflate.findViewById(R.id.smartRefreshLayout);
        recyclerView = inflate.findViewById(R.id.recyclerView);
        noDataLinView = inflate.findViewById(R.id.noDataLinView);
        allList = new ArrayList<>();
        home3Adapter = new Home3Adapter(getActivity(), allList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(home3Adapter);
        home3Adapter.setOnItemClickListener(new Home3Adapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int position, String dataString) {
                // Only the callImage view in a row starts a call, and an empty number is ignored.
                if (view.getId() == R.id.callImage) {
                    callPhoneStr=dataString;
                    if (!TextUtils.isEmpty(callPhoneStr)){
                        callPhone();
                    }
                }
            }
        });

        // First load; as on a manual pull, it resets to page 1.
        smartRefreshLayout.autoRefresh();//第一次进入触发自动刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Stale rows are cleared at once, and the page resets to 1, so onSuccess and
                // onError treat the reply as a first page.
                allList.clear();
                home3Adapter.notifyDataSetChanged();
                nowPageIndex=1;
                getDataList(String.valueOf(nowPageIndex));
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with totalPage 3 and nowPageIndex 3, no request is sent and only the
                // loading indicators are closed.
                if (nowPageIndex>=totalPage){
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    smartRefreshLayout.finishRefresh(2000,true);
                    smartRefreshLayout.finishLoadMore();//关闭正在加载
                }else {
                    nowPageIndex++;
                    getDataList(String.valueOf(nowPageIndex));
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The load-more indicator closes as soon as the request is sent, not when the
                    // reply arrives.
                    smartRefreshLayout.finishLoadMore();//关闭正在加载
                }
            }
        });
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }


    /**
     * The parameter hides the field of the same name, so the callbacks use
     * Home3Fragment.this.nowPageIndex to read the field's value at reply time.
     */
    private void getDataList(String nowPageIndex) {
        // Without a session uid, no request is made and the empty view is shown.
        if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", SPTool.getSessionValue("uid"));//ID
            map.put("pageNo", nowPageIndex);//页数
            map.put("pageSize", "10");//每页条数
            OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "driverHistoryList", map, new SpotsCallBack<TongHuaListBean>(getActivity()) {

                @Override
                public void onSuccess(Response response, TongHuaListBean resultBean) {
                    // Every outcome ends the refresh spinner, whether the reply came from a pull
                    // or from load-more.
                    smartRefreshLayout.finishRefresh();
                    if (resultBean.getDataList() != null) {
                        // Only an empty first page shows the empty view. A null dataList leaves
                        // list and views unchanged.
                        if (resultBean.getDataList().size()==0&&Home3Fragment.this.nowPageIndex==1){
                            recyclerView.setVisibility(View.GONE);
                            noDataLinView.setVisibility(View.VISIBLE);
                        }else {
                            recyclerView.setVisibility(View.VISIBLE);
                            noDataLinView.setVisibility(View.GONE);
                        }
                        // Sets the upper bound that onLoadMore checks before asking for the next
                        // page.
                        totalPage = resultBean.getTotalPage();
                        // A first page replaces the rows instead of adding to them, even if rows
                        // were appended after the refresh cleared the list.
                        if (Home3Fragment.this.nowPageIndex==1){
                            allList.clear();
                        }
                        allList.addAll(resultBean.getDataList());
                        home3Adapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onError(Response response, int code, Exception e) {
                    smartRefreshLayout.finishRefresh();
                    // A failed later page keeps the rows shown and is asked again on the next pull.
                    if (Home3Fragment.this.nowPageIndex>1){
                        Home3Fragment.this.nowPageIndex--;
                    }else {
                        // A failed first page shows the empty view in place of the list.
                        recyclerView.setVisibility(View.GONE);
                        noDataLinView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    super.onFailure(request, e);
                    // With no response at all, the default handling runs first, then the same
                    // rollback as onError, using a null response and code 0.
                    onError(null, 0, e);
                }
            });

        }else {
            smartRefreshLayout.finishRefresh();
            recyclerView.setVisibility(View.GONE);
            noDataLinView.setVisibility(View.VISIBLE);
        }
    }
}
