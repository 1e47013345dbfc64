/*
 * Shows a paged list of goods orders from the memberOrderList endpoint, filtered by an origin and
 * destination route. A MessageEvent of type 1, 6 or 7 stores the six route fields and starts a
 * refresh. A refresh reloads page 1, and a load-more asks for the next page while one remains.
 * getDataList posts the route, the session uid and the session coordinates. Its callbacks then
 * rewrite allList, totalPage and nowPageIndex, which the refresh and load-more listeners share.
 * The subscriber uses views bound in onCreateView, so events must not arrive before that method
 * has run.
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.OrderDetail2Activity;
import com.lx.huoyunsiji.adapter.ZhaoHuo1Adapter;
import com.lx.huoyunsiji.bean.ZhaoHuoBean;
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

/**
 * 找货列表界面
 */
public class ZhaoHuo1Fragment extends Fragment {

    private final static String TAG = "ZhaoHuo1Fragment";

    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout noDataLinView;
    /**
     * The list the adapter shows. It is emptied and refilled in place, and replaced only when
     * onCreateView builds a new adapter around a new list.
     */
    private List<ZhaoHuoBean.DataListBean> allList;
    private ZhaoHuo1Adapter zhaoHuo1Adapter;

    /**
     * The route filters start as null and stay null until a MessageEvent sets them. They are sent
     * as they are with every request.
     */
    private String originProvince;//原始省份
    private String originCity;//原始城市
    private String originArea;//原始地区


    private String destinationProvince;//目的省份
    private String destinationCity;//目的城市
    private String destinationArea;//目的地区


    /**
     * The page count from the last successful response. It starts at 1, so no load-more request is
     * made before a response arrives.
     */
    private int totalPage = 1;
    /**
     * The 1-based page last requested. The response callbacks read this field, not getDataList's
     * string argument, to decide whether to replace or append.
     */
    private int nowPageIndex = 1;

    /**
     * No arguments are set here; the filters only arrive later through events.
     */
    public static Fragment newInstance() {
        ZhaoHuo1Fragment fragment = new ZhaoHuo1Fragment();
        return fragment;
    }

    /**
     * ThreadMode.POSTING runs this method on the poster's thread, and it calls smartRefreshLayout,
     * which is bound in onCreateView.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent event) {
        int messageType = event.getMessageType();

        // Types 1, 6 and 7 are handled the same way: keywords 1 to 3 become the origin, keywords 4
        // to 6 become the destination, and a refresh starts. Other types change nothing.
        if (messageType == 1) {
            originProvince = event.getKeyWord1();
            originCity = event.getKeyWord2();
            originArea = event.getKeyWord3();

            destinationProvince = event.getKeyWord4();
            destinationCity = event.getKeyWord5();
            destinationArea = event.getKeyWord6();


            // autoRefresh triggers the onRefresh listener, which reloads page 1 with the filters
            // just stored.
            smartRefreshLayout.autoRefresh();
            Log.e(TAG, "getEventmessage: http 搜索页面接收到的是" + originProvince + "---" + originCity + "---" + destinationProvince
                    + "---" + destinationProvince + "---" + destinationCity
                    + "---" + destinationArea
            );


        }

        if ((messageType == 6) || (messageType == 7)) {
            originProvince = event.getKeyWord1();
            originCity = event.getKeyWord2();
            originArea = event.getKeyWord3();

            destinationProvince = event.getKeyWord4();
            destinationCity = event.getKeyWord5();
            destinationArea = event.getKeyWord6();


            smartRefreshLayout.autoRefresh();
            Log.e(TAG, "getEventmessage: http 搜索页面接收到的是" + originProvince + "---" + originCity + "---" + destinationProvince
                    + "---" + destinationProvince + "---" + destinationCity
                    + "---" + destinationArea
            );


        }

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent and with the container's context, so container must
        // be non-null here.
        View view = View.inflate(container.getContext(), R.layout.zhaohuo1fragment_layout, null);

        // EventBus throws when the same subscriber is registered twice, hence the check;
        // onDestroyView unregisters, so a recreated view registers again. Events are received
        // only after the views below are bound.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);

        allList = new ArrayList<>();
        zhaoHuo1Adapter = new ZhaoHuo1Adapter(getActivity(), allList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(zhaoHuo1Adapter);
        // Only a tap on the view with id llView opens the detail screen. The order id from the
        // adapter is passed as the "id" extra.
        zhaoHuo1Adapter.setOnItemClickListener(new ZhaoHuo1Adapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int postion, String id) {

                if (view.getId() == R.id.llView) {

                    Intent intent = new Intent(getActivity(), OrderDetail2Activity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);

                }
            }
        });

        // Starts the first load with the current filters, which are still null at this point.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The rows are cleared and the page counter reset before the request, so the
                // response for page 1 starts a fresh list.
                allList.clear();
                zhaoHuo1Adapter.notifyDataSetChanged();
                nowPageIndex = 1;

                // Sends the stored route filters, with "0" as the today value.
                getDataList(String.valueOf(nowPageIndex)
                        , "0"
                        , originProvince
                        , originCity
                        , originArea
                        , destinationProvince
                        , destinationCity
                        , destinationArea

                );
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");

            }

        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Example: with totalPage 3, pulls from pages 1 and 2 fetch pages 2 and 3, and a
                // pull on page 3 sends no request.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;

                    getDataList(String.valueOf(nowPageIndex)
                            , "0"
                            , originProvince
                            , originCity
                            , originArea
                            , destinationProvince
                            , destinationCity
                            , destinationArea


                    );

                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The load-more indicator is closed as soon as the request is sent, not when
                    // the response arrives.
                    smartRefreshLayout.finishLoadMore();

                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // There is no further page, so both indicators are closed without a request.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }

            }
        });


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The parameters hide the fields of the same names: nowPageIndex here is the page as a string,
     * while the callbacks read the int field. With no stored uid, no request is made.
     */
    private void getDataList(String nowPageIndex,
                             String today,
                             String originProvince,
                             String originCity,
                             String originArea,
                             String destinationProvince,
                             String destinationCity,
                             String destinationArea
    ) {

        if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {

            Map<String, String> params = new HashMap<String, String>();

            params.put("uid", SPTool.getSessionValue("uid"));
            // lon and lat are read from the session values sstringj and sstringw on every call.
            params.put("lon", SPTool.getSessionValue("sstringj"));
            params.put("lat", SPTool.getSessionValue("sstringw"));


            params.put("originProvince", originProvince);
            params.put("originCity", originCity);
            params.put("originArea", originArea);
            params.put("destinationProvince", destinationProvince);
            params.put("destinationCity", destinationCity);
            params.put("destinationArea", destinationArea);


            params.put("pageNo", nowPageIndex);//当前页
            // The page size is fixed at 10, and the server's totalPage is counted in pages of this
            // size.
            params.put("pageSize", "10");//每页条数
            params.put("today", today);//今日

            OkHttpHelper.getInstance().post(getActivity()
                    , NetClass.BASE_URL + "memberOrderList"
                    , params, new SpotsCallBack<ZhaoHuoBean>(getActivity()) {

                        @Override
                        public void onSuccess(Response response, ZhaoHuoBean resultBean) {


                            // The indicator is stopped first. A null dataList then leaves the
                            // rows, the visibility and totalPage unchanged.
                            smartRefreshLayout.finishRefresh();

                            if (resultBean.getDataList() != null) {

                                // Which view is visible depends only on the size of this response,
                                // not on the rows already shown.
                                if (resultBean.getDataList().size() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    noDataLinView.setVisibility(View.VISIBLE);
                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    noDataLinView.setVisibility(View.GONE);
                                }

                                totalPage = resultBean.getTotalPage();//总页数

                                // Page 1 replaces the rows and any later page is appended.
                                // Example: pages 1 and 2 with 10 rows each leave 20 rows.
                                if (ZhaoHuo1Fragment.this.nowPageIndex == 1) {
                                    allList.clear();
                                }

                                allList.addAll(resultBean.getDataList());
                                zhaoHuo1Adapter.notifyDataSetChanged();

                            }

                        }

                        @Override
                        public void onFailure(Request request, Exception e) {
                            super.onFailure(request, e);
                            // A network failure takes the same path as an error response, with a
                            // null response and code 0.
                            onError(null, 0, e);
                        }

                        @Override
                        public void onError(Response response, int code, Exception e) {

                            // A failed later page keeps the pages already shown and is asked
                            // again on the next pull; a failed page 1 shows the empty view.
                            smartRefreshLayout.finishRefresh();

                            if (ZhaoHuo1Fragment.this.nowPageIndex > 1) {
                                ZhaoHuo1Fragment.this.nowPageIndex--;
                                return;
                            }
                            recyclerView.setVisibility(View.GONE);
                            noDataLinView.setVisibility(View.VISIBLE);

                        }
                    });
        } else {
            // Without a uid, the indicator is stopped and the empty view is shown, with no request
            // sent.
            smartRefreshLayout.finishRefresh();
            recyclerView.setVisibility(View.GONE);
            noDataLinView.setVisibility(View.VISIBLE);
        }
    }

}
