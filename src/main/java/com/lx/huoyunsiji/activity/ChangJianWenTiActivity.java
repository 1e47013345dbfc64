/*
 * Loads the FAQ list from the faqList endpoint and builds one inflated row per entry into a
 * LinearLayout instead of using an adapter. Each row shows a title and content and opens
 * WenTiDetailActivity when tapped; the empty-state view appears only when the server returns no
 * entries.
 */
package com.lx.huoyunsiji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.WenTiBean;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.http.SpotsCallBack;
import com.lx.huoyunsiji.net.NetClass;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 常见问题
 */
public class ChangJianWenTiActivity extends BaseActivity {

    @BindView(R.id.llView)
    LinearLayout llView;
    @BindView(R.id.noDataLinView)
    LinearLayout noDataLinView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.changjianwenti_activity);
        ButterKnife.bind(this);
        topTitle.setText("常见问题");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "faqList", params, new SpotsCallBack<WenTiBean>(mContext) {
            @Override
            public void onSuccess(Response response, WenTiBean resultBean) {
                // Existing rows are removed first, so a second successful load does not append
                // duplicates.
                llView.removeAllViews();
                for (WenTiBean.DataListBean bean : resultBean.getDataList()) {
                    // Inflated with the parent but with attachToRoot false, so the layout params
                    // come from llView while addView below does the attaching.
                    View item = LayoutInflater.from(mContext).inflate(R.layout.item_wenti_layout, llView, false);
                    ((TextView) item.findViewById(R.id.tv1)).setText(bean.getTitle());
                    ((TextView) item.findViewById(R.id.tv2)).setText(bean.getContent());
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The detail screen is started without extras, so it receives nothing
                            // about which question was tapped.
                            startActivity(new Intent(mContext, WenTiDetailActivity.class));
                        }
                    });
                    llView.addView(item);
                }
                // An empty list shows the no-data view; any other count hides it.
                noDataLinView.setVisibility(resultBean.getDataList().size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
