/*
 * Collects a driver's profile (name, ID number, yard, plate number and five photos) and submits it
 * to the updateDriverInfo endpoint. Tapping a photo slot stores the slot number in tuType, asks
 * for camera and storage permissions on API 23 and up, and opens a single-image picker.
 * onActivityResult then previews the picked image, compresses it with Luban and uploads it, and
 * the upload callback stores the returned URL in the matching zhaoPian field. The yard is picked
 * in Select2Activity and comes back through onActivityResult with request code 101. Submitting
 * checks every field in a fixed order; on success it posts an EventBus message, marks the session
 * and closes the screen after 500 ms.
 */
package com.lx.huoyunsiji.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.TuBean;
import com.lx.huoyunsiji.common.PhoneStateBean;
import com.lx.huoyunsiji.event.MessageEvent;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.http.SpotsCallBack;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.NetUtil;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.utils.StringUtilCui;
import com.lx.huoyunsiji.utils.ToastFactory;
import com.zhy.m.permission.MPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

public class WanShanInfoActivity extends BaseActivity {

    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.edit2)
    EditText edit2;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.edit3)
    EditText edit3;
    @BindView(R.id.imageState1)
    ImageView imageState1;
    @BindView(R.id.imageState2)
    ImageView imageState2;
    @BindView(R.id.imageState3)
    ImageView imageState3;
    @BindView(R.id.imageState4)
    ImageView imageState4;
    @BindView(R.id.imageState5)
    ImageView imageState5;
    @BindView(R.id.okID)
    TextView okID;

    //定义图片集合
    private ArrayList<String> mSelectPath;

    /**
     * Holds the string returned by Select2Activity under the cheChangName extra. Submission is
     * blocked while it is empty, and it is sent as the truck parameter.
     */
    private String cheChangId = "";
    /**
     * Request code for the image picker, matched in onActivityResult; the yard picker uses 101
     * instead.
     */
    private static final int REQUEST_IMAGE = 1;
    private static final String TAG = "WanShanInfoActivity";
    /**
     * Set by each photo tap before the picker opens. It is read when the picker result arrives and
     * read again when the upload finishes, so it must still name the same slot until the upload
     * callback runs.
     */
    private String tuType = "1"; //当前选择的图片类型
    /**
     * URLs returned by the upload server, one per slot: 1 and 2 are the ID card front and back, 3
     * a recent photo, 4 the vehicle licence and 5 the driving licence. Each stays null until its
     * upload succeeds, and a null value blocks submission.
     */
    private String zhaoPian1;
    private String zhaoPian2;
    private String zhaoPian3;
    private String zhaoPian4;
    private String zhaoPian5;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.wanshaninfo_activity);
        // Binding must follow setContainer so the bound view ids exist in the inflated layout.
        ButterKnife.bind(this);
        init();
    }

    //拍照权限授权成功
    public void pmsLocationSuccess() {
        // Opens the picker directly; below API 23 the photo taps call this without asking for any
        // permission.
        addZiZhi();
    }

    private void addZiZhi() {
        // 启动图片选择器
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // Allows taking a new photo or choosing one, limited to a single image, so the result list
        // holds at most one path.
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_SINGLE);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    //拍照权限授权失败
    public void pmsLocationError() {
        // A denial only shows this toast; the picker is not opened and tuType keeps the tapped
        // slot.
        ToastFactory.getToast(this, "权限被拒绝，无法使用该功能！").show();
    }

    //权限申请结果回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to MPermissions, which routes request code 1005 to pmsLocationSuccess
        // or pmsLocationError.
        MPermissions.onRequestPermissionsResult(WanShanInfoActivity.this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    private void initPhotoError() {
        // android 7.0系统解决拍照的问题
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    private void init() {
        initPhotoError();
        topTitle.setText("完善资料");
    }

    @OnClick({R.id.okID, R.id.tv1, R.id.imageState1, R.id.imageState2, R.id.imageState3, R.id.imageState4, R.id.imageState5})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.okID:
                // Checks run in on-screen order and stop at the first failure with one toast. For
                // example, a valid name and ID number but no front ID photo stops at the
                // front-photo check.
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "司机姓名不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "身份证号码不能为空").show();
                    return;
                }
                // Format check of the trimmed ID number by StringUtilCui; the empty case is
                // already caught above.
                if (!StringUtilCui.IsIDcard(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "身份证号码不正确").show();
                    return;
                }
                // Photo fields are set only by a successful upload, so an image that was picked
                // but never uploaded still fails here.
                if (TextUtils.isEmpty(zhaoPian1)) {
                    ToastFactory.getToast(mContext, "身份证正面照不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(zhaoPian2)) {
                    ToastFactory.getToast(mContext, "身份证反面照不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(zhaoPian3)) {
                    ToastFactory.getToast(mContext, "本人近期照不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(cheChangId)) {
                    ToastFactory.getToast(mContext, "请先选择车场").show();
                    return;
                }
                if (TextUtils.isEmpty(edit3.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "车牌号不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(zhaoPian4)) {
                    ToastFactory.getToast(mContext, "行驶证照片不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(zhaoPian5)) {
                    ToastFactory.getToast(mContext, "驾驶证照片不能为空").show();
                    return;
                }
                wanShanInfoMethod(edit1.getText().toString().trim(), edit2.getText().toString().trim(),
                        zhaoPian1, zhaoPian2, zhaoPian3,
                        cheChangId, edit3.getText().toString().trim(),
                        zhaoPian4, zhaoPian5);
                break;
            case R.id.tv1:  //常用地址
                // The chosen yard comes back in onActivityResult with request code 101 and result
                // code 1.
                Intent intent = new Intent(mContext, Select2Activity.class);
                startActivityForResult(intent, 101);
                break;
            case R.id.imageState1:
                // Each photo case records its slot and then takes the same permission path; the
                // slot number decides which preview and which URL field the result fills.
                tuType = "1";
                //申请拍照权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Request code 1005 must match the one the permission proxy checks, or neither
                    // the grant nor the denial callback runs.
                    MPermissions.requestPermissions(WanShanInfoActivity.this, 1005,
                            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    pmsLocationSuccess();
                }
                break;
            case R.id.imageState2:
                tuType = "2";
                //申请拍照权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    MPermissions.requestPermissions(WanShanInfoActivity.this, 1005,
                            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    pmsLocationSuccess();
                }
                break;
            case R.id.imageState3:
                tuType = "3";
                //申请拍照权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    MPermissions.requestPermissions(WanShanInfoActivity.this, 1005,
                            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    pmsLocationSuccess();
                }
                break;
            case R.id.imageState4:
                tuType = "4";
                //申请拍照权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    MPermissions.requestPermissions(WanShanInfoActivity.this, 1005,
                            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    pmsLocationSuccess();
                }
                break;
            case R.id.imageState5:
                tuType = "5";
                //申请拍照权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    MPermissions.requestPermissions(WanShanInfoActivity.this, 1005,
                            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    pmsLocationSuccess();
                }
                break;
        }
    }

    private void wanShanInfoMethod(String name, String idNumber, String zhaoPian1,
                                   String zhaoPian2, String zhaoPian3, String cheChangId,
                                   String carNumber, String zhaoPian4, String zhaoPian5) {
        Map<String, String> params = new HashMap<>();
        // uid comes from the session store; every other value comes from the validated form.
        params.put("uid", SPTool.getSessionValue("uid"));  //司机uid
        params.put("nickname", name);                 //司机姓名
        params.put("idnumber", idNumber);        //身份证
        params.put("truck", cheChangId); //车场id
        params.put("carnumber", carNumber);        //车牌号
        // Front and back ID URLs are joined with a bar, so a.jpg and b.jpg are sent as
        // a.jpg|b.jpg.
        params.put("idcards", zhaoPian1 + "|" + zhaoPian2);      //证件照 1|2   1 正面  2 反面
        params.put("photo", zhaoPian3);   //本人近期照
        params.put("vehicleLicense", zhaoPian4);         //行驶证照片
        params.put("driverLicense", zhaoPian5);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "updateDriverInfo", params, new SpotsCallBack<PhoneStateBean>(mContext) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                // Event code 1 with all other arguments null is the signal posted after a
                // successful profile update.
                EventBus.getDefault().post(new MessageEvent(1, null, null, null, null, null, null, null, null));
                // Marks the profile as completed in the session under the key wan_shan with value
                // 1.
                SPTool.addSessionMap("wan_shan", "1");
                Handler handler = new Handler();
                // The screen closes 500 ms after success; an error leaves it open, and this code
                // shows no message for it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with data counts as a yard choice; a cancel keeps the previous value.
        if (requestCode == 101 && resultCode == 1 && data != null) {
            // The returned cheChangName string is both shown in tv1 and later sent as the truck
            // id.
            cheChangId = data.getStringExtra("cheChangName");
            tv1.setText(cheChangId);
            Log.i(TAG, "onActivityResult: 常用地址页面返回的数据" + cheChangId + "---");
        }
        try {
            // 选择的图片返回
            if (data != null && requestCode == REQUEST_IMAGE) {
                //图片选择结果
                mSelectPath = data.getStringArrayListExtra("select_result");
                if (mSelectPath.size() > 0) {
                    String imgPath = mSelectPath.get(0);
                    Log.i(TAG, "onActivityResult: 图片地址5" + imgPath);
                    // Compresses the selected files synchronously with Luban. An IOException here
                    // jumps to the catch, which skips both the preview and the upload.
                    List<File> files = Luban.with(mContext).load(mSelectPath).get();
                    // The preview shows the original, uncompressed image in the slot named by
                    // tuType.
                    switch (tuType) {
                        case "1":
                            imageState1.setImageBitmap(StringUtilCui.getLoacalBitmap(imgPath));
                            break;
                        case "2":
                            imageState2.setImageBitmap(StringUtilCui.getLoacalBitmap(imgPath));
                            break;
                        case "3":
                            imageState3.setImageBitmap(StringUtilCui.getLoacalBitmap(imgPath));
                            break;
                        case "4":
                            imageState4.setImageBitmap(StringUtilCui.getLoacalBitmap(imgPath));
                            break;
                        case "5":
                            imageState5.setImageBitmap(StringUtilCui.getLoacalBitmap(imgPath));
                            break;
                    }


                    // Without a network the preview stays but no URL is stored, so submission
                    // keeps failing for this slot until it is picked again.
                    if (!NetUtil.isNetWorking(mContext)) {
                        ToastFactory.getToast(mContext, "网络错误,请稍后重试").show();

                        return;
                    }
                    Map<String, List<File>> filesParams = new HashMap<>();
                    // The compressed files are uploaded under the multipart key file.
                    filesParams.put("file", files);
                    OkHttpHelper.getInstance().post_file(mContext, "http://upload.example/api/uploadFile", filesParams, new SpotsCallBack<TuBean>(mContext) {
                        @Override
                        public void onSuccess(Response response, TuBean resultBean) {
                            // tuType is read again when the response arrives, so the URL goes to
                            // whichever slot is current at that time.
                            switch (tuType) {
                                case "1":
                                    zhaoPian1 = resultBean.getUrl();
                                    Log.i(TAG, "onSuccess: 上传后回显的地址" + zhaoPian1);
                                    break;
                                case "2":
                                    zhaoPian2 = resultBean.getUrl();
                                    Log.i(TAG, "onSuccess: 上传后回显的地址" + zhaoPian2);
                                    break;
                                case "3":
                                    zhaoPian3 = resultBean.getUrl();
                                    Log.i(TAG, "onSuccess: 上传后回显的地址" + zhaoPian3);
                                    break;
                                case "4":
                                    zhaoPian4 = resultBean.getUrl();
                                    Log.i(TAG, "onSuccess: 上传后回显的地址" + zhaoPian4);
                                    break;
                                case "5":
                                    zhaoPian5 = resultBean.getUrl();
                                    Log.i(TAG, "onSuccess: 上传后回显的地址" + zhaoPian5);
                                    break;
                            }
                            Log.i(TAG, "onSuccess: 返回的照片--->身份证正面是" + zhaoPian1 + "---身份证反面" + zhaoPian2 + "近期照" + zhaoPian3 + "---行驶证" + zhaoPian4 + "---驾驶证" + zhaoPian5);

                        }

                        @Override
                        public void onError(Response response, int code, Exception e) {

                        }
                    });
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
