/*
 * Shows the driver's orders of list state "3" as a paged, pull-to-refresh list, with the same row
 * actions as its state-"2" counterpart. onCreateView registers on EventBus, binds allList to
 * home4Adapter and starts a refresh. The listeners call getDataList for ten orders per page,
 * clearing on page 1 and appending later pages. Confirmed row buttons call finishDriverOrder or
 * overDriverOrder and, on success, post an EvenDyname that every registered subscriber uses to set
 * the matching row's state. MessageEvent types 1, 5 and 6 reload from page 1, and nowPageIndex
 * with totalPage carries paging state between calls.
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

public class OrderFragment4 extends Fragment {

    private static final String TAG = "OrderFragment4";
    private RecyclerView recyclerView;
    private Home4Adapter home4Adapter;
    private Intent intent;
    /**
     * Backing list that home4Adapter was built on; later code only clears or fills it.
     */
    private List<SiJiOrderListBean.DataListBean> allList;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Highest page number from the last good reply; it caps load-more and starts at 1 until a
     * reply arrives.
     */
    private int totalPage = 1;
    /**
     * Current page: 1 after each refresh, one higher per load-more, one lower after a failed later
     * page.
     */
    private int nowPageIndex = 1;//页码
    /**
     * Stored on a button tap.
     */
    private int itemPosition;//点击的订单的索引值

    public static Fragment newInstance() {
        return new OrderFragment4();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when the fragment itself is destroyed, matching the isRegistered check
        // done on each view creation.
        EventBus.getDefault().unregister(this);
    }

    //处理消息事件,刷新订单列表
    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent mMessageEvent) {
        // Types 1, 5 and 6 trigger a full reload through the refresh listener; the rest are
        // ignored.
        int messageType = mMessageEvent.getMessageType();
        if (messageType == 1 || messageType == 5 || messageType == 6) {//刷新订单状态
            smartRefreshLayout.autoRefresh();
        }

    }

    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(EvenDyname mEvenDyname) {
        // Called on the posting thread for every EvenDyname, including those posted by this
        // fragment; the adapter redraws even if no row matched.
        VideoActionBean videoActionBean = mEvenDyname.getVideoActionBean();
        // Only the row of the event's order, if this list shows it, takes the new state.
        for (SiJiOrderListBean.DataListBean bean : allList) {
            if (videoActionBean.getOrderId().equals(bean.getOrderId())) bean.setState(videoActionBean.getState());
        }
        home4Adapter.notifyDataSetChanged();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // container supplies the context and must therefore be non-null; the inflated view has no
        // parent.
        View view = View.inflate(container.getContext(), R.layout.order_list_layout, null);
        // The check keeps a rebuilt view on the same instance from registering a second time,
        // which EventBus would refuse.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);

        // Starts a refresh whose page-1 load is done by the refresh listener attached below.
        smartRefreshLayout.autoRefresh();

        allList = new ArrayList<>();
        // Adapter and fragment share allList, which is why each change is followed by
        // notifyDataSetChanged.
        home4Adapter = new Home4Adapter(getActivity(), allList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(home4Adapter);

        home4Adapter.setOnItemClickListener(new Home4Adapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(int position, View v, String orderId) {
                // Selects by the tapped view's id inside the row; other ids are ignored.
                switch (v.getId()) {
                    case R.id.okIDButton://手动拉走
                        itemPosition = position;
                        // Each alert re-initialises the dialog library with the current activity
                        // first.
                        StyledDialog.init(getActivity());
                        StyledDialog.buildIosAlert("", "\r货已装车拉走?", new MyDialogListener() {
                            @Override
                            public void onFirst() {
                            }

                            // The second button, 确定, runs the request; the first, 取消, does
                            // nothing.
                            @Override
                            public void onSecond() {
                                finishDriverOrderMe(orderId);
                            }
                        }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0).setBtnText("取消", "确定").show();
                        break;
                    case R.id.OkIDSongDa://发车送达
                        itemPosition = position;
                        StyledDialog.init(getActivity());
                        StyledDialog.buildIosAlert("", "\r货已送达?", new MyDialogListener() {
                            @Override
                            public void onFirst() {

                            }

                            @Override
                            public void onSecond() {
                                SongDaMethod(orderId);
                            }
                        }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0).setBtnText("取消", "确定").show();
                        break;
                    case R.id.frView://查看海单
                        // Hands the row's order id to the detail screen as "orderId".
                        intent = new Intent(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        break;
                }
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {//下拉刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears the rows and the page index before requesting page 1 of state "3".
                allList.clear();
                home4Adapter.notifyDataSetChanged();
                nowPageIndex = 1;
                getDataList(String.valueOf(nowPageIndex), "3");
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {//上拉加载更多
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Example: totalPage 2 allows one extra request, page 2; after that 2 < 2 fails
                // and nothing is sent.
                if (nowPageIndex < totalPage) {
                    nowPageIndex = nowPageIndex + 1;
                    getDataList(String.valueOf(nowPageIndex), "3");
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // Closed without waiting for the reply; the rows come later from getDataList.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // On the last page both header and footer are closed, the header after 2000 ms
                    // and marked successful.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });

        return view;
    }


    //发车送达
    private void SongDaMethod(String orderId) {
        // Request body: session uid plus order id; the parsed ShopJiaCenerBean reply goes unread.
        Map<String, String> mStringMap = new HashMap<>();
        mStringMap.put("uid", SPTool.getSessionValue("uid"));
        mStringMap.put("orderId", orderId);

        // Every callback other than onSuccess is empty, so a failed request leaves the row as it
        // was.
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "overDriverOrder", mStringMap, new BaseCallback<ShopJiaCenerBean>() {
            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onSuccess(Response response, ShopJiaCenerBean resultBean) {
                // The delivered state "4" is applied through the event, reaching each subscribed
                // list's row for this order.
                VideoActionBean videoActionBean = new VideoActionBean();
                videoActionBean.setState("4");
                videoActionBean.setOrderId(orderId);
                EventBus.getDefault().post(new EvenDyname(videoActionBean));//发送订单状态变更的通知
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }


    //手动拉走
    private void finishDriverOrderMe(String orderId) {
        Map<String, String> mStringMap = new HashMap<>();
        mStringMap.put("uid", SPTool.getSessionValue("uid"));
        mStringMap.put("orderId", orderId);

        // Same body as SongDaMethod against finishDriverOrder, with the same silent failure path.
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "finishDriverOrder", mStringMap, new BaseCallback<ShopJiaCenerBean>() {
            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onSuccess(Response response, ShopJiaCenerBean resultBean) {
                // Success broadcasts state "3" for this order to every EvenDyname subscriber.
                VideoActionBean videoActionBean = new VideoActionBean();
                videoActionBean.setState("3");
                videoActionBean.setOrderId(orderId);
                EventBus.getDefault().post(new EvenDyname(videoActionBean));//发送订单状态变更的通知
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    //没有数据显示的container控件
    private LinearLayout noDataLinView;

    //请求司机订单列表
    private void getDataList(String pageNo, String state) {
        //先判断，是否登录
        if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
            // Runs only with a stored uid; ten orders per page, with pageNo and state passed
            // already as strings.
            Map<String, String> mStringMap = new HashMap<>();
            mStringMap.put("uid", SPTool.getSessionValue("uid"));
            mStringMap.put("state", state);
            mStringMap.put("pageNo", pageNo);
            mStringMap.put("pageSize", "10");
            Log.e(TAG, "getDataList: http  页面执行了刷新方法");
            // SpotsCallBack takes the activity, and its own onFailure runs before the rollback
            // below.
            OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "driverOrderList", mStringMap, new SpotsCallBack<SiJiOrderListBean>(getActivity()) {
                @Override
                public void onSuccess(Response response, SiJiOrderListBean resultBean) {
                    // The header closes before the count update is posted. Type 10 only has
                    // Home4Fragment update its counters.
                    smartRefreshLayout.finishRefresh();
                    EventBus.getDefault().post(new MessageEvent(10, null, null, null, null, null, null, null, null));//发送刷新列表通知,更新数量
                    // A null list changes nothing further; totalPage and the rows stay as they
                    // were.
                    if (resultBean.getDataList() != null) {
                        // Only an empty first page shows the empty view; an empty later page leaves
                        // the rows shown.
                        if (resultBean.getDataList().size() == 0 && nowPageIndex == 1) {//没有数据的时候
                            recyclerView.setVisibility(View.GONE);
                            noDataLinView.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            noDataLinView.setVisibility(View.GONE);
                        }

                        // Each successful reply resets the load-more limit from the server's
                        // count.
                        totalPage = resultBean.getTotalPage();
                        // A first page replaces the rows, so nothing from an earlier reply stays
                        // above it.
                        if (nowPageIndex == 1) {
                            allList.clear();
                        }
                        // Example: page 3 appends rows 21 to 30 after the 20 already shown.
                        allList.addAll(resultBean.getDataList());
                        home4Adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Response response, int code, Exception e) {
                    // A failed later page keeps the rows shown and is asked again on the next
                    // pull; a failed first page shows the empty view.
                    smartRefreshLayout.finishRefresh();
                    // Example: a failure at page 2 returns nowPageIndex to 1, so the next pull
                    // asks for page 2 again.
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
                    // Network failures reuse the error path, with no response and code 0.
                    onError(null, 0, e);
                }
            });
        } else { //未登录的时候
            // With no stored uid no request is made; the header closes and the empty view replaces
            // the list.
            smartRefreshLayout.finishRefresh();
            recyclerView.setVisibility(View.GONE);
            noDataLinView.setVisibility(View.VISIBLE);
        }
    }
}
