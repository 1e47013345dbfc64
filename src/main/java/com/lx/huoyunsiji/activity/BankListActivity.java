/*
 * Shows the driver's saved bank cards from driverCardList and lets the user delete a card after a
 * confirm dialog, or pick a card and return it to the caller. The list is fetched in onResume, so
 * it reloads each time the screen comes back, including after AddBankNameActivity closes. allList
 * is the single list shared by the adapter, the fetch callback and the delete callback, and each
 * change to it is followed by notifyDataSetChanged. The okID button opens AddBankNameActivity with
 * an empty cardId.
 */
package com.lx.huoyunsiji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.adapter.BankListAdapter;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.BankListBean;
import com.lx.huoyunsiji.common.PhoneStateBean;
import com.lx.huoyunsiji.http.BaseCallback;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.http.SpotsCallBack;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.SPTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 银行卡列表
 */
public class BankListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BankListActivity";
    private RecyclerView recyclerView;
    private LinearLayout noDataLinView;
    /**
     * The same instance is handed to the adapter in init. It is cleared and refilled in place
     * rather than replaced, so the adapter keeps seeing current data.
     */
    private List<BankListBean.DataListBean> allList;
    private BankListAdapter bankListAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.banklist_activity);
        init();
    }

    private void init() {
        topTitle.setText("银行卡管理");
        TextView okID = findViewById(R.id.okID);
        okID.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        noDataLinView = findViewById(R.id.noDataLinView);

        allList = new ArrayList<>();
        bankListAdapter = new BankListAdapter(mContext, allList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(bankListAdapter);

        // The listener receives the clicked child view, the row position and the card's fields;
        // the child view's id decides the action.
        bankListAdapter.setOnItemClickListener(new BankListAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View v, final int i,String kaName, String kaNumber, final String kaId,String userName) {
                switch (v.getId()) {
                    case R.id.delImage:
                        StyledDialog.init(mContext);
                        // Only the second button, labelled 确定, deletes the card; the first
                        // button's handler does nothing here.
                        StyledDialog.buildIosAlert("", "\r是否删除银行卡?", new MyDialogListener() {
                            @Override
                            public void onFirst() {
                            }

                            @Override
                            public void onSecond() {
                                delBankId(i, kaId);
                            }
                        }).setBtnColor(R.color.mainColor2, R.color.mainColor1, 0).setBtnText("取消", "确定").show();
                        break;
                    case R.id.llView:
                        // Tapping the row returns the card to the caller with result code 1 and
                        // the extras bankId, KaName, KaNumber and KaUserName, then closes this
                        // screen.
                        Intent intent = new Intent();
                        intent.putExtra("bankId", kaId);
                        intent.putExtra("KaName", kaName);
                        intent.putExtra("KaNumber", kaNumber);
                        intent.putExtra("KaUserName", userName);
                        BankListActivity.this.setResult(1,intent);
                        finish();
                        break;
                }

            }
        });
    }

    private void delBankId(final int i, String kaId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("cardId", kaId);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "deleteDriverCard", params, new SpotsCallBack<PhoneStateBean>(mContext) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                // The row is removed locally only after the server reports success, using the
                // position captured when the row was clicked.
                allList.remove(i);
                bankListAdapter.notifyDataSetChanged();
                // Deleting the last card hides the list and shows the empty view, matching what
                // getData shows for an empty result.
                if (allList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    noDataLinView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in init keeps the list current after returning from
        // AddBankNameActivity.
        getData();
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        // Uses a plain BaseCallback rather than SpotsCallBack. Its failure and error handlers are
        // empty, so the current list stays as it is.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "driverCardList", params, new BaseCallback<BankListBean>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, BankListBean resultBean) {
                // A null list leaves both the views and allList untouched, while an empty list
                // shows noDataLinView in place of the list.
                if (resultBean.getDataList() != null) {
                    if (resultBean.getDataList().size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noDataLinView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLinView.setVisibility(View.GONE);
                    }
                    // Clearing and then adding keeps the same list object that the adapter holds.
                    allList.clear();
                    allList.addAll(resultBean.getDataList());
                    bankListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okID:
                Intent intent = new Intent(mContext, AddBankNameActivity.class);
                // The empty cardId is passed through to the saveDriverCard request.
                intent.putExtra("cardId", "");
                startActivity(intent);
                break;
        }
    }
}
