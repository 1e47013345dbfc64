/*
 * Shows the driver's avatar, nickname and masked phone from driverInfo, and lets the driver change
 * the avatar or start the phone-change flow. Profile data is reloaded in onResume, so it refreshes
 * on first show and after returning from other screens. Changing the avatar takes three steps: the
 * picked image is compressed and uploaded to the file endpoint, the returned URL is saved with
 * editDriverIcon, and then an event with code 1 is posted and the profile is fetched again.
 */
package com.lx.huoyunsiji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.MyInfoBean;
import com.lx.huoyunsiji.bean.TuBean;
import com.lx.huoyunsiji.common.PhoneStateBean;
import com.lx.huoyunsiji.event.MessageEvent;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.http.SpotsCallBack;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.utils.StringUtilCui;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

/**
 * 个人信息
 */
public class MyInfoActivity extends BaseActivity {

    /**
     * Request code for the picker, checked in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 1;
    @BindView(R.id.llView1)
    LinearLayout llView1;
    @BindView(R.id.circleImageView1)
    CircleImageView circleImageView1;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.llView2)
    LinearLayout llView2;
    @BindView(R.id.tv2)
    TextView tv2;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.myinfo_activity);
        ButterKnife.bind(this);
        topTitle.setText("个人信息");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Fetching here instead of in initData means each return to this screen, such as after
     * YanZhengSFActivity, shows current data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getMyInfo();
    }

    @OnClick({R.id.llView1, R.id.llView2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llView1: //头像
                // Single-image mode with a camera entry; the result arrives in onActivityResult
                // under REQUEST_IMAGE.
                MultiImageSelector.create(mContext)
                        .showCamera(true)
                        .single()
                        .start(this, REQUEST_IMAGE);
                break;
            case R.id.llView2: //更换手机号
                startActivity(new Intent(mContext, YanZhengSFActivity.class));
                break;
        }
    }

    private void getMyInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "driverInfo", params, new SpotsCallBack<MyInfoBean>(mContext) {
            @Override
            public void onSuccess(Response response, MyInfoBean resultBean) {
                // The same placeholder image shows while loading and when the load fails.
                Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror)
                        .error(R.mipmap.imageerror)).load(resultBean.getIcon()).into(circleImageView1);
                tv1.setText(resultBean.getNickname());
                // The phone is passed through StringUtilCui.replacePhoneCui before display instead
                // of being shown as received.
                tv2.setText(StringUtilCui.replacePhoneCui(resultBean.getPhone()));
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs the matching request code, RESULT_OK and a data intent; a cancelled pick skips all
        // of the steps below.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            if (paths == null || paths.size() == 0) {
                return;
            }
            try {
                // Compression runs first and can throw IOException; in that case the preview below
                // is skipped and nothing is uploaded.
                List<File> files = Luban.with(mContext).load(paths).get();
                // The preview comes from the original local path, not the compressed file, and is
                // set before the upload finishes.
                circleImageView1.setImageBitmap(StringUtilCui.getLoacalBitmap(paths.get(0)));
                Map<String, List<File>> filesParams = new HashMap<>();
                filesParams.put("file", files);
                // Files go under the "file" key; only the URL in the response is used.
                OkHttpHelper.getInstance().post_file(mContext, NetClass.Base_FileCui, filesParams, new SpotsCallBack<TuBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, TuBean resultBean) {
                        editIcon(resultBean.getUrl());
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //修改司机头像
    private void editIcon(String icon) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("icon", icon);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "editDriverIcon", params, new SpotsCallBack<PhoneStateBean>(mContext) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                EventBus.getDefault().post(new MessageEvent(1, null, null, null, null, null, null, null, null));
                getMyInfo();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
