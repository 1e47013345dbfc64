/*
 * Shows the signed-in driver's messages as a paged list fetched from the driverMsgList endpoint,
 * ten per page, with pull-to-refresh and pull-up load-more driven by the SmartRefreshLayout
 * listeners set up in init. Each fetch goes through getDataList, whose callback either replaces
 * the list (page 1) or appends to it, and records the server's page count that gates further
 * load-more. Tapping a row opens a detail screen chosen by the message type. The top-right text
 * opens a confirm dialog; confirming calls delAllMessage, which on success triggers a fresh
 * refresh from page 1.
 */
package com.lx.huoyunsiji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.adapter.MessageAdapter;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.MessageBean;
import com.lx.huoyunsiji.common.NoticeDetailActivity;
import com.lx.huoyunsiji.common.PhoneStateBean;
import com.lx.huoyunsiji.event.MessageEvent;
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

public class MessageActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MessageActivity";
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private MessageAdapter messageAdapter;
    /**
     * Created once in init and handed to messageAdapter; after that the code only clears it and
     * appends to it, then calls notifyDataSetChanged, so the adapter keeps working on this same
     * list object.
     */
    private List<MessageBean.DataListBean> allList;
    private LinearLayout noDataLinView;
    /**
     * Page count last reported by the server; starting at 1 means a pull-up before any reply finds
     * 1 < 1 false and requests nothing.
     */
    private int totalPage = 1;
    /**
     * One-based index of the last page requested; refresh resets it to 1, load-more raises it, and
     * onError lowers it again when a later page fails.
     */
    private int nowPageIndex = 1;

    private Intent intent;
    private int itemPosition;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before init runs, since init looks up the refresh layout, list
        // and empty view by id inside it.
        setContainer(R.layout.message_activity);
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

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void init() {
        topTitle.setText("消息");
        rightText.setText("清空");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        noDataLinView = findViewById(R.id.noDataLinView);

        allList = new ArrayList<>();
        messageAdapter = new MessageAdapter(mContext, allList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int i, String msgID, String type,String urlOrId) {
                // Only taps on the row view with id llView navigate; the type string picks the
                // screen and urlOrId becomes its extra, e.g. type "3" with "88" opens
                // OrderDetailActivity with orderId "88". Types outside "1" to "7" match no case
                // and do nothing.
                if (view.getId() == R.id.llView) {
                    itemPosition = i;
                    switch (type) {
                        case "1":
                            // Type 1 treats urlOrId as a page address, passed under titleUrl with
                            // an empty title.
                            intent = new Intent(mContext, NoticeDetailActivity.class);
                            intent.putExtra("title", "");
                            intent.putExtra("titleUrl",urlOrId);
                            startActivity(intent);

                            break;
                        case "2":
                            intent = new Intent(mContext, OrderDetail2Activity.class);
                            intent.putExtra("id", urlOrId);
                            startActivity(intent);

                            break;
                        case "3":
                            intent = new Intent(mContext, OrderDetailActivity.class);
                            intent.putExtra("orderId", urlOrId);
                            startActivity(intent);

                            break;
                        case "4":
                            // Type 4 opens the screen with no extras; urlOrId is not used.
                            intent = new Intent(mContext, KaiVipActivity.class);

                            startActivity(intent);

                            break;
                        case "5":
                            //提现
                            intent = new Intent(mContext, TiXianDetailActivity.class);
                            intent.putExtra("id", urlOrId);
                            startActivity(intent);
                            break;
                        case "6":
                            //保单
                            intent = new Intent(mContext, MyBaoDanDetailActivity.class);
                            intent.putExtra("id", urlOrId);
                            startActivity(intent);
                            break;
                        case "7":
                            //活动
                            intent = new Intent(mContext, HuoDongDetailActivity.class);
                            intent.putExtra("id", urlOrId);
                            startActivity(intent);
                            break;

                    }


                }
            }
        });
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing and notifying before the request empties the screen at once; the page-1
                // branch in onSuccess clears again when the reply lands.
                allList.clear();
                messageAdapter.notifyDataSetChanged();
                nowPageIndex = 1;
                getDataList(String.valueOf(nowPageIndex));
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with totalPage 3, successive pulls from page 1 ask for pages 2 and 3;
                // once at page 3 the else branch only closes the indicators.
                if (nowPageIndex < totalPage) {
                    nowPageIndex++;
                    getDataList(String.valueOf(nowPageIndex));
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The load-more indicator is closed right after the request is sent, not when
                    // its reply arrives.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    // Closes any refresh indicator after a 2000 ms delay, marked as successful.
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }


            }
        });

    }

    /**
     * Sends uid from the session store, the one-based page number and a fixed page size of 10; the
     * SpotsCallBack built with mContext handles the reply.
     */
    private void getDataList(String pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("pageNo", pageNo);
        params.put("pageSize", "10");
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "driverMsgList", params, new SpotsCallBack<MessageBean>(mContext) {
            @Override
            public void onSuccess(Response response, MessageBean resultBean) {
                smartRefreshLayout.finishRefresh();
                // A MessageEvent of type 4, with every other field null, is posted on the default
                // EventBus on each successful reply, before the body is checked.
                EventBus.getDefault().post(new MessageEvent(4, null, null, null, null, null, null, null,null));
                // A null dataList leaves the list, the visibility and totalPage unchanged.
                if (resultBean.getDataList() != null) {
                    // Visibility follows the size of the page just received.
                    if (resultBean.getDataList().size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noDataLinView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLinView.setVisibility(View.GONE);
                    }
                    totalPage = resultBean.getTotalPage();
                    // Page 1 replaces the list; later pages are appended to it.
                    if (nowPageIndex == 1) {
                        allList.clear();
                    }
                    allList.addAll(resultBean.getDataList());
                    messageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                smartRefreshLayout.finishRefresh();
                // A later page that fails leaves the loaded rows shown and is asked again on the
                // next load-more.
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
                // A transport failure is routed through onError with a null response and code 0,
                // so it gets the same page rollback or empty view.
                onError(null, 0, e);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // In the confirm dialog only the second button ("确定") runs delAllMessage; the first does
        // nothing.
        if (view.getId() == R.id.rightText) {
            StyledDialog.init(mContext);
            StyledDialog.buildIosAlert("", "\r是否清空消息?", new MyDialogListener() {
                @Override
                public void onFirst() {

                }

                @Override
                public void onSecond() {
                    delAllMessage();
                }
            }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0).setBtnText("取消", "确定").show();

        }
    }

    private void delAllMessage() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        // Only onSuccess acts; the failure, error and raw response callbacks are empty, so a
        // failed delete leaves the list as it is and shows nothing.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "deleteDriverMsg", params, new BaseCallback<PhoneStateBean>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                // autoRefresh goes through the refresh listener, which resets to page 1 and
                // reloads the now-cleared list.
                smartRefreshLayout.autoRefresh();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
