/*
 * Shows one category's shops as a paged list. A pull-to-refresh resets the page to 1 and calls
 * getDataList. A load-more asks for the next page only while pages remain. The success handler of
 * getDataList reads nowPageIndex to decide whether to clear allList or append to it, then
 * refreshes the adapter and swaps in the empty view when nothing is left. The autoRefresh at the
 * end of onCreateView triggers the first load.
 */
package com.lx.huoyunsiji.fenleifragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.adapter.ShopListAdapter;
import com.lx.huoyunsiji.bean.ShopListBean;
import com.lx.huoyunsiji.http.BaseCallback;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.net.NetClass;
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

/**
 * 首页分类下的商家列表: shopList by the argument categoryId ("" = 全部), 10 a page.
 */
public class ShopJiaDetailFragment1 extends Fragment {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLinView;
    private ShopListAdapter shopListAdapter;
    /**
     * This same list object is given to the adapter at construction. It is cleared and appended to
     * in place before notifyDataSetChanged, never replaced.
     */
    private List<ShopListBean.DataListBean> allList = new ArrayList<>();
    /**
     * Starts at 1, so a load-more before the first reply asks for nothing.
     */
    private int totalPage = 1;
    /**
     * The 1-based page of the request in flight. It must be set before getDataList runs, because
     * the reply handler reads it to choose between clear and append.
     */
    private int nowPageIndex = 1;
    private String categoryId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shopjiadetail_fragment, container, false);
        // Needs an arguments Bundle. A missing key gives null, and OkHttpHelper.post then leaves
        // categoryId out of the form.
        categoryId = getArguments().getString("categoryId");
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataLinView = view.findViewById(R.id.noDataLinView);

        shopListAdapter = new ShopListAdapter(getActivity(), allList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(shopListAdapter);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset first so the reply for page 1 clears the old rows instead of appending to
                // them.
                nowPageIndex = 1;
                getDataList(String.valueOf(nowPageIndex));
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Example: totalPage 3 and nowPageIndex 3 sends nothing, while nowPageIndex 2
                // moves to 3 and requests page 3.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getDataList(String.valueOf(nowPageIndex));
                }
                // Called at once, whether or not a request went out, so the footer stops spinning
                // without waiting for the reply.
                smartRefreshLayout.finishLoadMore();
            }
        });
        // Triggers the refresh listener above, which loads page 1.
        smartRefreshLayout.autoRefresh();
        return view;
    }

    private void getDataList(String page) {
        Map<String, String> params = new HashMap<>();
        params.put("categoryId", categoryId);
        params.put("pageNo", page);
        params.put("pageSize", "10");
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "shopList", params, new BaseCallback<ShopListBean>() {
            @Override
            public void onSuccess(Response response, ShopListBean resultBean) {
                smartRefreshLayout.finishRefresh();
                totalPage = resultBean.getTotalPage();
                // Page 1 replaces the list; later pages add to its end. Example: 10 rows plus a
                // page of 4 gives 14.
                if (nowPageIndex == 1) {
                    allList.clear();
                }
                allList.addAll(resultBean.getDataList());
                shopListAdapter.notifyDataSetChanged();
                // Decided on the whole list, not on this page, so an empty later page keeps the
                // rows already shown.
                recyclerView.setVisibility(allList.isEmpty() ? View.GONE : View.VISIBLE);
                noDataLinView.setVisibility(allList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // On failure only the refresh header stops; the list and nowPageIndex stay as they
                // were.
                smartRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                smartRefreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }
}
