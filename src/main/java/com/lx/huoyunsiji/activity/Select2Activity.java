/*
 * Shows the truck types returned by the truckList endpoint as tags in a TagFlowLayout and hands
 * the chosen one back to the caller. The server reply fills dataList and the tag adapter, and the
 * select listener stores the picked tag's index in nextIndex, or -1 when nothing is picked. When
 * okID is tapped with an index set, that tag's text goes into the result under "cheChangName" with
 * result code 1 and the screen finishes; with -1 a toast asks the user to choose first.
 */
package com.lx.huoyunsiji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.CheListBean;
import com.lx.huoyunsiji.http.BaseCallback;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.ToastFactory;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

public class Select2Activity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "Select2Activity";
    private TagFlowLayout tagFlowLayout;
    private String[] mVals = new String[0];
    private List<String> dataList;
    /**
     * -1 means nothing is selected; any other value is an index into dataList, written by the
     * select listener and read in onClick.
     */
    private int nextIndex = -1;


    @Override
    protected void initView(Bundle savedInstanceState) {

        setContainer(R.layout.select2_activity);

        init();


    }

    private TextView okID;


    private void init() {
        topTitle.setText("");

        tagFlowLayout = findViewById(R.id.tagFlowLayout);

        okID = findViewById(R.id.okID);
        okID.setOnClickListener(this);


        // The request starts as soon as the views are found; until it succeeds dataList is null
        // and nextIndex stays -1, so tapping okID only shows the toast.
        cheList();
    }


    private void cheList() {

        // The request sends no parameters.
        Map<String, String> params = new HashMap<>();
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "truckList", params, new BaseCallback<CheListBean>() {

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, CheListBean carListBean) {

                dataList = carListBean.getDataList();

                tagFlowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                // Each tag inflates R.layout.tv with tagFlowLayout as the parent but not attached,
                // so the flow layout's layout params apply and the adapter adds the view itself.
                tagFlowLayout.setAdapter(new TagAdapter<String>(dataList) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        final TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv, tagFlowLayout, false);
                        tv.setText(s);
                        return tv;
                    }
                });

                // 设置监听回调接口
                tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {

                        //得到你选中的item的下标值的集合
                        if (selectPosSet.size() == 0) {
                            //没有选择项
                            nextIndex = -1;
                            return;
                        }

                        Log.i(TAG, "onSelected:11111 " + selectPosSet.toString());

                        // The loop keeps the last index the set yields; for example, a set
                        // iterated as 0 then 2 leaves nextIndex at 2.
                        for (Integer integer : selectPosSet) {
                            nextIndex = integer;
                            Log.i(TAG, "onSelected: 选择的索引----" + nextIndex);
                        }
                    }
                });
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });


    }

    private String cheChangName;

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.okID:
                if (nextIndex == -1) {
                    ToastFactory.getToast(mContext, "请先选择车辆").show();
                } else {
                    // nextIndex came from the adapter built on this same dataList, so it lies
                    // within its range.
                    cheChangName = dataList.get(nextIndex);
                    Log.i(TAG, "onSelected: 选择的索引----" + cheChangName);
                    Intent intent = new Intent();
                    intent.putExtra("cheChangName", cheChangName);
                    // Result code 1, not RESULT_OK (-1), so the calling screen has to check for 1.
                    setResult(1, intent);
                    finish();
                }
                break;

        }
    }
}
