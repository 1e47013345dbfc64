/*
 * Shows the driver's orders as a paged list and lets the driver open an order or confirm loading
 * or delivery. Each request to driverOrderList asks for ten rows with an empty state value.
 * Pull-to-refresh and pull-up both go through getDataList, which fills the shared allList drawn by
 * home4Adapter, while nowPageIndex and totalPage decide which page comes next. The two confirm
 * actions post to the server and, on success, broadcast an EvenDyname event that every registered
 * order tab applies to its matching row, this one included. Registration happens in onCreateView
 * and is undone in onDestroy; MessageEvent types 1, 5 and 6 start a fresh refresh.
 */
package com.lx.huoyunsiji.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.OrderDetailActivity;
import com.lx.huoyunsiji.adapter.Home4Adapter;
import com.lx.huoyunsiji.bean.ShopJiaCenerBean;
import com.lx.huoyunsiji.bean.SiJiOrderListBean;
import com.lx.huoyunsiji.event.EvenDyname;
import com.lx.huoyunsiji.event.MessageEvent;
import com.lx.huoyunsiji.event.VideoActionBean;
import com.lx.huoyunsiji.http.BaseCallback;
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

public class OrderFragment1 extends Fragment {
    private static final String TAG = "OrderFragment1";
    /**
     * Page count last reported by the server; starting at 1 means pull-up loads nothing until a
     * first page has answered.
     */
    private int totalPage = 1;
    /**
     * Page the list currently reaches; onLoadMore raises it before the request and onError lowers
     * it again, so callbacks read the page just asked for.
     */
    private int nowPageIndex = 1;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLinView;
    private Home4Adapter home4Adapter;
    /**
     * Handed once to the adapter and afterwards only cleared and appended in place, each change
     * followed by notifyDataSetChanged.
     */
    private List<SiJiOrderListBean.DataListBean> allList;
    private Intent intent;
    /**
     * Row the driver last confirmed in a dialog.
     */
    private int itemPosition;


    public static Fragment newInstance() {
        return new OrderFragment1();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment stays subscribed while its view is recreated; only destroying the fragment
        // ends the subscription.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent messageEvent) {
        // Types 1, 5 and 6 each restart pull-to-refresh, which reloads from page 1; type 10,
        // posted by getDataList itself, matches none, so a finished load does not set off another.
        int num = messageEvent.getMessageType();
        if (num == 1) {
            smartRefreshLayout.autoRefresh();
        }
        if (num == 5 || num == 6) {
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Copies the event's state onto the row of the event's order, if this list shows it, and
     * redraws the whole list. Every order tab receives the event, whichever tab sent it.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(EvenDyname evenDyname) {
        // Receives the states posted by SongDaMethod ("4") and finishDriverOrderMe ("3"), so a
        // confirmed row changes only after the server answered, not when the dialog closes.
        VideoActionBean videoActionBean = evenDyname.getVideoActionBean();
        // Every row is checked rather than stopping at the first match; an order not on this list
        // leaves it unchanged but it is still redrawn.
        for (SiJiOrderListBean.DataListBean bean : allList) {
            if (videoActionBean.getOrderId().equals(bean.getOrderId())) bean.setState(videoActionBean.getState());
        }
        home4Adapter.notifyDataSetChanged();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = View.inflate(container.getContext(), R.layout.order_list_layout, null);
        // The guard prevents a second registration when onCreateView runs again for this instance,
        // since unregistering waits for onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        smartRefreshLayout = root.findViewById(R.id.smartRefreshLayout);
        recyclerView = root.findViewById(R.id.recyclerView);
        noDataLinView = root.findViewById(R.id.noDataLinView);

        // The refresh listener that loads page 1, and the list and adapter it fills, are only set
        // further down, so the first load relies on the refresh callback firing after this method
        // returns.
        smartRefreshLayout.autoRefresh();
        allList = new ArrayList<>();// 创建集合
        home4Adapter = new Home4Adapter(getActivity(), allList);// 创建适配器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//设置recyclerView布局管理器
        recyclerView.setAdapter(home4Adapter);//设置适配器
        // The adapter passes the tapped row's position, the clicked child view and that row's
        // orderId; the child view's id picks the action.
        home4Adapter.setOnItemClickListener(new Home4Adapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(int position, View view, String orderId) {
                switch (view.getId()) {
                    case R.id.frView:
                        // 查看订单详情
                        intent = new Intent(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);

                        break;
                    case R.id.okIDButton:
                        // Set before the dialog opens, so it holds the tapped row even when the
                        // driver cancels.
                        itemPosition = position;
                        // The dialog helper is initialised with the current activity right before
                        // each dialog is built.
                        StyledDialog.init(getActivity());
                        StyledDialog.buildIosAlert("", "\r货已装车拉走?", new MyDialogListener() {
                            // The first button does nothing; only the second one sends the
                            // request.
                            @Override
                            public void onFirst() {

                            }

                            @Override
                            public void onSecond() {
                                // Sends finishDriverOrder; the row's new state "3" arrives through
                                // the EvenDyname broadcast on success.
                                finishDriverOrderMe(orderId);
                            }
                        }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0).setBtnText("取消", "确定").show();


                        break;
                    case R.id.OkIDSongDa:
                        itemPosition = position;
                        StyledDialog.init(getActivity());
                        StyledDialog.buildIosAlert("", "\r货已送达?", new MyDialogListener() {
                            @Override
                            public void onFirst() {

                            }

                            @Override
                            public void onSecond() {
                                // Sends overDriverOrder; the row's new state "4" arrives through
                                // the EvenDyname broadcast on success.
                                SongDaMethod(orderId);
                            }
                        }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0).setBtnText("取消", "确定").show();

                        break;
                }
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 数据刷新处理
                // 每次刷新的时候需要清空allList
                allList.clear();
                // Redrawn at once so the old rows vanish while page 1 is still loading.
                home4Adapter.notifyDataSetChanged();
                // 刷新的时候页数需要重置为第一页
                nowPageIndex = 1;
                // This tab sends an empty state value where OrderFragment2 sends "1".
                getDataList(String.valueOf(nowPageIndex), "");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");

            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // 上拉加载的时候 需要将nowPageIndex 进行++操作； 总页数判断
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getDataList(String.valueOf(nowPageIndex), "");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The footer is closed right after the request is sent, not when its answer
                    // arrives.
                    smartRefreshLayout.finishLoadMore();// 结束上拉加载
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // Also closes any running header refresh after a 2000 ms delay, marked as
                    // successful.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();// 结束上拉加载
                }
            }
        });

        return root;
    }

    //送达方法
    private void SongDaMethod(String orderId) {
        // Posts uid and orderId to overDriverOrder; the answer body is not read, and the failure,
        // error and raw-response callbacks are empty, so a failed call changes nothing on screen.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("orderId", orderId);
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "overDriverOrder", params, new BaseCallback<ShopJiaCenerBean>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, ShopJiaCenerBean shopJiaCenerBean) {
                // Broadcast rather than editing allList directly, so this tab and every other
                // registered order tab set state "4" on their row for orderId.
                VideoActionBean videoActionBean = new VideoActionBean();
                videoActionBean.setState("4");
                videoActionBean.setOrderId(orderId);
                EventBus.getDefault().post(new EvenDyname(videoActionBean));
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void finishDriverOrderMe(String orderId) {
        // Same request shape as SongDaMethod but against finishDriverOrder; only success has any
        // effect.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("orderId", orderId);
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "finishDriverOrder", params, new BaseCallback<ShopJiaCenerBean>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, ShopJiaCenerBean shopJiaCenerBean) {
                // Broadcasts state "3" for this order to all registered order tabs, this one
                // included.
                VideoActionBean videoActionBean = new VideoActionBean();
                videoActionBean.setState("3");
                videoActionBean.setOrderId(orderId);
                EventBus.getDefault().post(new EvenDyname(videoActionBean));
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    // 下拉上拉刷新的方法
    private void getDataList(String pageNo, String state) {
        // Without a stored uid no request is made: the header is closed and the empty view shown.
        if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", SPTool.getSessionValue("uid"));
            params.put("state", state);
            params.put("pageNo", pageNo);//第几页
            // Fixed page size of 10; the totalPage in the answer then limits how far pull-up can
            // go.
            params.put("pageSize", "10");
            Log.e(TAG, "getDataList: http  页面执行了刷新方法");
            OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "driverOrderList", params, new SpotsCallBack<SiJiOrderListBean>(getActivity()) {

                @Override
                public void onSuccess(Response response, SiJiOrderListBean resultBean) {
                    // Posted on every successful answer, whatever its data list holds.
                    smartRefreshLayout.finishRefresh();
                    EventBus.getDefault().post(new MessageEvent(10, null, null, null, null, null, null, null, null));
                    if (resultBean.getDataList() != null) {
                        // Only an empty first page shows the empty view; an empty later page leaves
                        // the rows shown.
                        if (resultBean.getDataList().size() == 0 && nowPageIndex == 1) {
                            recyclerView.setVisibility(View.GONE);
                            noDataLinView.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            noDataLinView.setVisibility(View.GONE);
                        }

                        // Overwritten by every page, so the limit follows the server's latest
                        // count.
                        totalPage = resultBean.getTotalPage();

                        // Clearing again here makes a page-1 answer replace whatever the list
                        // holds when it arrives, such as rows from an earlier overlapping load.
                        if (nowPageIndex == 1) {
                            allList.clear();
                        }

                        // Later pages append; nowPageIndex here is the value at answer time,
                        // already raised by onLoadMore.
                        allList.addAll(resultBean.getDataList());

                        home4Adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Response response, int code, Exception e) {
                    // A failed later page keeps the rows shown and is asked again on the next
                    // pull; a failed first page shows the empty view.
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
                    // Routes transport failures through the same rollback as server errors, with
                    // no response and code 0.
                    onError(null, 0, e);
                }
            });
        } else {

            smartRefreshLayout.finishRefresh();
            recyclerView.setVisibility(View.GONE);
            noDataLinView.setVisibility(View.VISIBLE);
        }

    }

}
