/*
 * Shows the same paged order list as the route search, but filtered by a sort, a destination pick,
 * a voice search and cargo conditions. MessageSortEvent sets the sort, the destination or the
 * voice-search cities, and each kind clears the filters that conflict with it. HyEvent sets load
 * time, weight range, truck and goods. Every event stores its values in fields and then calls
 * autoRefresh. The refresh reloads page 1 through getDataList with all the fields, and load-more
 * walks the later pages. The response callbacks update allList, totalPage and nowPageIndex, which
 * the listeners also read.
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
import com.lx.huoyunsiji.event.HyEvent;
import com.lx.huoyunsiji.event.MessageSortEvent;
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
 * 货源列表 --排序与筛选
 */
public class ZhaoHuo2Fragment extends Fragment {

    private final static String TAG = "ZhaoHuo2Fragment";
    private ZhaoHuo1Adapter zhaoHuo1Adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout noDataLinView;
    /**
     * The list shared with the adapter. It is cleared and appended in place, so the adapter always
     * shows this same object.
     */
    private List<ZhaoHuoBean.DataListBean> allList;

    /**
     * The page count from the last successful response. Load-more stops once nowPageIndex reaches
     * it.
     */
    private int totalPage = 1;
    /**
     * The 1-based page last requested. It is reset to 1 on refresh and stepped back when a later
     * page fails.
     */
    private int nowPageIndex = 1;

    /**
     * Set by sort events, and reset to "" when a city is picked.
     */
    private String sortType = "";//排序方式

    private String loadType = "";//配载方式
    private String loadTime = "";//装车时间
    /**
     * The bounds are strings sent as they are. maxWeight is "" when the pick is unlimited or
     * open-ended.
     */
    private String minWeight = "";//重量区间最小值
    private String maxWeight = "";//重量区间最大值
    private String truck = "";//车厢类型
    private String goods = "";//可运货物

    /**
     * Set by a city pick or by a voice search, and cleared by sort events. All fields start as ""
     * rather than null.
     */
    private String destinationProvince = "";
    private String destinationCity = "";
    private String destinationArea = "";

    /**
     * Only type 9 sets this. Types 21, 1, 7 and 8 reset it to "".
     */
    private String originCity = "";//语音搜索的出发城市

    public static Fragment newInstance() {
        ZhaoHuo2Fragment fragment = new ZhaoHuo2Fragment();
        return fragment;
    }


    /**
     * ThreadMode.POSTING runs this method on the poster's thread. It calls smartRefreshLayout, so
     * it needs onCreateView to have run.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageSortEvent event) {
        int messageType = event.getMessageType();

        // Types 21, 1 and 7 set the sort order and drop the destination filter and a voice
        // search's origin city. The HyEvent filters are kept.
        if ((messageType == 21) || (messageType == 1) || (messageType == 7)) {//时间排序  信息排序的广播

            sortType = event.getKeyWord1();

            //1.清空城市
            destinationProvince = "";
            destinationCity = "";
            destinationArea = "";
            originCity = "";

            Log.e(TAG, "getEventmessage: 得到的时间排序 http" + sortType);

            smartRefreshLayout.autoRefresh();
        }

        // keyWord1 must be non-null and hold at least three comma-separated parts. For example,
        // "P,C,A" gives province P, city C and area A; a part left empty (a province-only or
        // province+city pick) stays "". Choosing a city clears sortType and a voice search's
        // origin city, so the city and the sort are not combined.
        if (messageType == 8) {//选择城市

            String cityNameString = event.getKeyWord1();
            String[] splits = cityNameString.split(",", -1); //省市区

            destinationProvince = splits[0];
            destinationCity = splits[1];
            destinationArea = splits[2];
            sortType = "";
            originCity = "";


            Log.e(TAG, "getEventmessage: 得到的城市 http" + cityNameString + "----" + splits[0] + "----" + splits[1] + "----" + splits[2]);

            smartRefreshLayout.autoRefresh();
        }

        // Type 9 takes the origin city from keyWord1 and the destination city from keyWord2. It
        // clears the destination province and area, and keeps sortType.
        if ((messageType == 9)) {//语音搜索的地址


            destinationProvince = "";
            destinationArea = "";

            originCity = event.getKeyWord1();
            destinationCity = event.getKeyWord2();


            Log.e(TAG, "getEventmessage:  http----语音搜索" + originCity + "----" + destinationCity);

            // The refresh sends the voice-search cities together with the current sort and cargo
            // filters.
            smartRefreshLayout.autoRefresh();


        }


    }


    /**
     * Replaces the load time, minimum weight, truck and goods with the event's values. It then
     * turns the "不限" choice into "" and starts a refresh; the sort and destination are kept.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(HyEvent event) {
        loadTime = event.getLoadTime();
        minWeight = event.getMinWeight();
        truck = event.getTruck();
        goods = event.getGoods();


        Log.e(TAG, "getEventmessage: http 传递的信息是---接收页面1111---" + loadTime + "---" + minWeight + "---" + truck + "---" + goods);

        // equals matches the whole value, so only a value that is exactly "不限" is replaced, which
        // leaves an empty string.
        if (loadTime.equals("不限")) {
            loadTime = loadTime.replace("不限", "");
        }

        if (truck.equals("不限")) {
            truck = truck.replace("不限", "");
        }

        if (goods.equals("不限")) {
            goods = goods.replace("不限", "");
        }

        Log.e(TAG, "getEventmessage:传递的信息是  http" + minWeight + "--->>>");

        // There are three weight cases. Exactly "不限" clears both bounds. A value containing "以上"
        // becomes an open minimum: "20以上" gives min "20" and max "". Otherwise both bounds are
        // taken from the event.
        if (minWeight.equals("不限")) {
            minWeight = minWeight.replace("不限", "");
            maxWeight = "";
        } else if (minWeight.contains("以上")) {

            minWeight = minWeight.replace("以上", "");
            maxWeight = "";//以上的话max要传空
        } else {


            // minWeight is read from the event again, and the upper bound comes from getMaxWeight.
            minWeight = event.getMinWeight();
            maxWeight = event.getMaxWeight();


        }

        // The refresh reloads page 1 with the new cargo filters and the current sort and
        // destination.
        smartRefreshLayout.autoRefresh();

        Log.e(TAG, "getEventmessage: http 传递的信息是---接收页面2222---" + loadTime + "---" + minWeight + "---" + truck + "---" + goods);

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent and with the container's context, so container must
        // be non-null. Registration is skipped if this object is already subscribed.
        View view = View.inflate(container.getContext(), R.layout.zhaohuo1fragment_layout, null);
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
        zhaoHuo1Adapter.setOnItemClickListener(new ZhaoHuo1Adapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int postion, String id) {

                // Only a tap on the view with id llView opens the detail screen with the order id
                // as the "id" extra.
                if (view.getId() == R.id.llView) {

                    Intent intent = new Intent(getActivity(), OrderDetail2Activity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);

                }
            }
        });

        // Starts the first load with the fields' initial values, all of which are "".
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The rows are cleared and the counter reset before the request, so the response
                // for page 1 starts a fresh list.
                allList.clear();
                zhaoHuo1Adapter.notifyDataSetChanged();
                nowPageIndex = 1;

                // The session coordinates sstringj and sstringw are read again on each refresh.
                // "1" is passed as the today value, followed by the voice-search origin city.
                getDataList(String.valueOf(nowPageIndex)
                        , SPTool.getSessionValue("sstringj")
                        , SPTool.getSessionValue("sstringw")
                        , sortType
                        , loadType
                        , loadTime
                        , minWeight, maxWeight, truck, goods, destinationProvince, destinationCity, destinationArea, "1", originCity
                );


                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Example: with totalPage 2, a pull on page 1 fetches page 2, and a further pull
                // sends nothing.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;


                    getDataList(String.valueOf(nowPageIndex)
                            , SPTool.getSessionValue("sstringj")
                            , SPTool.getSessionValue("sstringw")
                            , sortType
                            , loadType
                            , loadTime
                            , minWeight, maxWeight, truck, goods, destinationProvince, destinationCity, destinationArea, "1", originCity
                    );

                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The indicator is closed as soon as the request is sent, before the response
                    // arrives.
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
     * The parameters hide the fields of the same names: nowPageIndex is the page as a string,
     * while the callbacks read the int field. With no stored uid, no request is made.
     */
    private void getDataList(String nowPageIndex,
                             String lon,
                             String lat,
                             String sortType,
                             String loadType,
                             String loadTime,
                             String minWeight,
                             String maxWeight,
                             String truck,
                             String goods,
                             String destinationProvince,
                             String destinationCity,
                             String destinationArea, String today, String originCity) {

        if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {

            Map<String, String> params = new HashMap<String, String>();

            params.put("uid", SPTool.getSessionValue("uid"));
            params.put("lon", lon);
            params.put("lat", lat);
            // Every filter is sent even when it is "", so the request always carries the same set
            // of keys.
            params.put("sortType", sortType);
            params.put("loadType", loadType);
            params.put("loadTime", loadTime);
            params.put("minWeight", minWeight);
            params.put("maxWeight", maxWeight);
            params.put("truck", truck);
            params.put("goods", goods);

            params.put("destinationProvince", destinationProvince);
            params.put("destinationCity", destinationCity);
            params.put("destinationArea", destinationArea);

            params.put("pageNo", nowPageIndex);//当前页
            // Each page holds 50 rows, and the server's totalPage is counted in pages of this
            // size.
            params.put("pageSize", "50");//每页条数

            params.put("today", today);
            params.put("originCity", originCity);


            OkHttpHelper.getInstance().post(getActivity()
                    , NetClass.BASE_URL + "memberOrderList"
                    , params, new SpotsCallBack<ZhaoHuoBean>(getActivity()) {

                        @Override
                        public void onSuccess(Response response, ZhaoHuoBean resultBean) {

                            // The indicator is stopped first. A null dataList then leaves the
                            // rows, the visibility and totalPage unchanged.
                            smartRefreshLayout.finishRefresh();

                            if (resultBean.getDataList() != null) {

                                // Which view is visible depends only on the size of this response.
                                if (resultBean.getDataList().size() == 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    noDataLinView.setVisibility(View.VISIBLE);
                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    noDataLinView.setVisibility(View.GONE);
                                }

                                totalPage = resultBean.getTotalPage();//总页数

                                // The int field decides the outcome: page 1 replaces the rows and
                                // later pages are appended. Example: pages 1 and 2 of 50 rows each
                                // leave 100 rows.
                                if (ZhaoHuo2Fragment.this.nowPageIndex == 1) {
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

                            // Example: if page 3 fails, the counter drops back to 2, so the next
                            // pull asks for page 3 again.
                            if (ZhaoHuo2Fragment.this.nowPageIndex > 1) {
                                ZhaoHuo2Fragment.this.nowPageIndex--;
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
