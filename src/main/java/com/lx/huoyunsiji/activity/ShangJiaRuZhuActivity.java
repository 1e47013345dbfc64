/*
 * Drives a merchant sign-up form: it loads shop categories into a spinner, takes a map location,
 * four uploaded photos, personal details and an SMS code, then posts them as one registration.
 * Each photo tile sets tuType and then asks for camera and storage permission. Once granted, a
 * single-image picker opens, and its result is compressed, previewed in the tapped tile and
 * uploaded, with the returned URL kept in the matching zhaoPian field. The map picker, using
 * request code 101, fills lonMe, latMe and the address box. The confirm button reads all of this
 * shared state, so it passes only after the uploads and the location have come back.
 */
package com.lx.huoyunsiji.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.FenLeiIDBean;
import com.lx.huoyunsiji.bean.TuBean;
import com.lx.huoyunsiji.common.PhoneStateBean;
import com.lx.huoyunsiji.ditu.MapSelectedAddressActivity;
import com.lx.huoyunsiji.event.MessageEvent;
import com.lx.huoyunsiji.http.BaseCallback;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.http.SpotsCallBack;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.MD5Util;
import com.lx.huoyunsiji.utils.MyCountDownTimer;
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

import okhttp3.Request;
import okhttp3.Response;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

public class ShangJiaRuZhuActivity extends BaseActivity {
    @BindView(R.id.okID)
    TextView okID;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.faCode)
    TextView faCode;
    @BindView(R.id.niceSpinner)
    NiceSpinner niceSpinner;
    @BindView(R.id.imageState1)
    ImageView imageState1;
    @BindView(R.id.imageState2)
    ImageView imageState2;
    @BindView(R.id.imageState3)
    ImageView imageState3;
    @BindView(R.id.imageState4)
    ImageView imageState4;
    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.edit2)
    EditText edit2;
    @BindView(R.id.edit3)
    EditText edit3;
    @BindView(R.id.edit4)
    EditText edit4;
    @BindView(R.id.edit5)
    EditText edit5;
    @BindView(R.id.edit6)
    EditText edit6;
    @BindView(R.id.selectType)
    LinearLayout selectType;
    @BindView(R.id.selectCity)
    LinearLayout selectCity;


    private static final String TAG = "ShangJiaRuZhuActivity";
    /**
     * Category names and IDs are appended together in one loop, so index i in one list always
     * matches index i in the other, and the spinner callback relies on that.
     */
    ArrayList<String> stringArrayList = new ArrayList<>();
    List<String> spinnerlist = new ArrayList<>();
    private boolean isSelect = false;
    private String fenLeiName;
    private String fenLeiID;
    private ArrayList<String> mSelectPath;
    /**
     * Request code for the image picker; it must stay different from 101, the map picker's code,
     * because onActivityResult tells the two apart by this number.
     */
    private static final int REQUEST_IMAGE = 1;
    /**
     * Server URLs of the logo, business licence, ID front and ID back, in that order. Each is set
     * only when its upload succeeds, so a picked image whose upload failed still leaves the field
     * empty and blocks submission.
     */
    private String zhaoPian1, zhaoPian2, zhaoPian3, zhaoPian4;
    /**
     * Photo slot "1" to "4" of the most recently tapped tile. It is read both when the picker
     * returns and again when the upload response arrives.
     */
    private String tuType = "1";
    /**
     * Filled only from the map picker result. lonMe holds the "lng" extra, and submission checks
     * it to know whether a location was chosen.
     */
    private String lonMe, latMe, addressMe;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout has to be set before ButterKnife.bind, because binding looks up the annotated
        // views in that layout.
        setContainer(R.layout.shangjiaruzhu_activity);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Runs before any picker can open, so the relaxed VM policy is already in place when
        // images are taken.
        initPhotoError();
        topTitle.setText("商家入驻");
        niceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes both parallel lists, so the ID and name sent later always
                // belong to the same category.
                fenLeiID = spinnerlist.get(position);
                fenLeiName = stringArrayList.get(position);
                isSelect = true;
                Log.i(TAG, "onItemSelected: spinner_type" + fenLeiName + "--" + fenLeiID);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Loaded once at start-up. Until the response arrives the spinner has no items, and
        // fenLeiID stays null.
        getFenLeiIDList();
    }

    /**
     * Posts with an empty parameter map. Failure, error and raw-response callbacks are left empty,
     * so on failure the spinner simply stays empty with no message.
     */
    private void getFenLeiIDList() {
        Map<String, String> params = new HashMap<>();
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "shopCategoryList", params, new BaseCallback<FenLeiIDBean>() {
            @Override
            public void onSuccess(Response response, FenLeiIDBean resultBean) {
                // Pre-selects the first category, because a submit without touching the spinner
                // still needs an ID; with an empty list, fenLeiID stays null.
                if (resultBean.getDataList().size() > 0) {
                    fenLeiID = resultBean.getDataList().get(0).getCategoryId();
                    fenLeiName = resultBean.getDataList().get(0).getCategoryName();
                    Log.i(TAG, "onSuccess: spinner_type" + fenLeiName + fenLeiID);
                }
                for (int i = 0; i < resultBean.getDataList().size(); i++) {
                    stringArrayList.add(resultBean.getDataList().get(i).getCategoryName());
                    spinnerlist.add(resultBean.getDataList().get(i).getCategoryId());
                }
                // Attached only after both lists are filled, so the spinner never shows a name
                // without its ID.
                niceSpinner.attachDataSource(stringArrayList);
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {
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

    @OnClick({R.id.faCode, R.id.imageState1, R.id.imageState2, R.id.imageState3, R.id.imageState4, R.id.okID, R.id.selectType, R.id.selectCity})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.selectType:
                fabuMethod1();
                // Dims the window to 30% alpha while the popup is open; the popup's dismiss
                // listener sets it back to full.
                lightoff();
                break;
            case R.id.selectCity:
                Intent intent =new Intent(ShangJiaRuZhuActivity.this, MapSelectedAddressActivity.class);
                // The result is handled in onActivityResult only when the picker returns result
                // code 1 with data.
                startActivityForResult(intent,101);
                break;
            case R.id.faCode:
                // The same phone checks are repeated on submit, because the number can be edited
                // after the code is sent.
                if (TextUtils.isEmpty(edit5.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "手机号不能为空").show();
                    return;
                }
                if (!StringUtilCui.isMobileNOCui(edit5.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "手机号码不正确").show();
                    return;
                }
                sendPhoneCodeMe(edit5.getText().toString().trim());
                break;
            case R.id.imageState1:
                // tuType has to be set before the permission request, because the grant callback
                // and the later result handling only know which tile was tapped through this
                // field.
                tuType = "1";
                // Runtime permissions exist from Android 6.0 on. Older versions grant them at
                // install, so the picker opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    MPermissions.requestPermissions(ShangJiaRuZhuActivity.this, 1005, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    pmsLocationSuccess();
                }
                break;
            case R.id.imageState2:
                tuType = "2";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    MPermissions.requestPermissions(ShangJiaRuZhuActivity.this, 1005, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    pmsLocationSuccess();
                }
                break;
            case R.id.imageState3:
                tuType = "3";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    MPermissions.requestPermissions(ShangJiaRuZhuActivity.this, 1005, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    pmsLocationSuccess();
                }
                break;
            case R.id.imageState4:
                tuType = "4";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    MPermissions.requestPermissions(ShangJiaRuZhuActivity.this, 1005, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    pmsLocationSuccess();
                }
                break;
            // Checks run in form order and stop at the first failure with a toast. For example, an
            // empty shop name is reported even if the photos are also missing.
            case R.id.okID:
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "店铺名称不能为空").show();
                    return;
                }
                // lonMe is set only by the map picker, so typing an address by hand without
                // choosing a spot on the map fails here.
                if (TextUtils.isEmpty(lonMe)) {
                    ToastFactory.getToast(mContext, "请在地图上选择店铺位置").show();
                    return;
                }
                if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "店铺地址不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(zhaoPian1)) {
                    ToastFactory.getToast(mContext, "店铺Logo不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(zhaoPian2)) {
                    ToastFactory.getToast(mContext, "营业执照不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(edit3.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "法人姓名不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(edit4.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "身份证号码不能为空").show();
                    return;
                }
                // The format check runs only after the empty check, so an empty field gets the
                // "cannot be empty" message rather than "incorrect".
                if (!StringUtilCui.IsIDcard(edit4.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "身份证号码不正确").show();
                    return;
                }
                if (TextUtils.isEmpty(edit5.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "手机号码不能为空").show();
                    return;
                }
                if (!StringUtilCui.isMobileNOCui(edit5.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "手机号码不正确").show();
                    return;
                }
                if (TextUtils.isEmpty(edit6.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "验证码不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(zhaoPian3)) {
                    ToastFactory.getToast(mContext, "身份证正面照不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(zhaoPian4)) {
                    ToastFactory.getToast(mContext, "身份证反面照不能为空").show();
                    return;
                }
                // Sends trimmed text values together with the stored upload URLs and map
                // coordinates.
                ruZhuMethod(fenLeiID, edit1.getText().toString().trim(), edit2.getText().toString().trim(), lonMe, latMe, zhaoPian1, zhaoPian2, edit3.getText().toString().trim(), edit4.getText().toString().trim(), edit5.getText().toString().trim(), edit6.getText().toString().trim(), zhaoPian3, zhaoPian4);
                break;
        }
    }

    /**
     * Built lazily on the first call of fabuMethod1 and reused afterwards.
     */
    private View popupView1;
    private PopupWindow popupWindow1;
    private TranslateAnimation animation1;

    /**
     * Shows a bottom sheet with two choices that write their label into tv1, plus two cancel
     * controls. The chosen label changes only tv1 and is not sent on submit.
     */
    private void fabuMethod1() {
        if (popupWindow1 == null) {
            popupView1 = View.inflate(this, R.layout.pop_layout_ben1_layout, null);
            TextView tv1Click = popupView1.findViewById(R.id.tv1);
            TextView tv2Click = popupView1.findViewById(R.id.tv2);
            popupWindow1 = new PopupWindow(popupView1, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            tv1Click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv1.setText("食宿");
                    popupWindow1.dismiss();
                    lighton();
                }
            });
            tv2Click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv1.setText("加油站");
                    popupWindow1.dismiss();
                    lighton();
                }
            });
            // A background drawable together with focusable and outside-touchable lets a tap
            // outside or the back key dismiss the popup, which then fires the dismiss listener
            // that restores brightness.
            popupWindow1.setBackgroundDrawable(new BitmapDrawable());
            popupWindow1.setFocusable(true);
            popupWindow1.setOutsideTouchable(true);
            // Starts one full parent height below its final position and slides up to its resting
            // place over 200 ms, speeding up as it goes.
            animation1 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);
            animation1.setInterpolator(new AccelerateInterpolator());
            animation1.setDuration(200);

            popupView1.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow1.dismiss();
                    lighton();
                }
            });
            popupView1.findViewById(R.id.cancelImage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow1.dismiss();
                    lighton();
                }
            });
        }
        // If the popup is already open it is closed first, so it is shown afresh and the slide
        // animation runs again.
        if (popupWindow1.isShowing()) {
            popupWindow1.dismiss();
            lighton();
        }
        // Anchored to the window of the view with id setting, at bottom centre with no offset.
        popupWindow1.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView1.startAnimation(animation1);
    }

    private void lightoff() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    private void lighton() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    /**
     * Called by the permission proxy when code 1005 is granted, and directly on versions before
     * 6.0. It opens the image picker, which is what needs camera and storage access.
     */
    public void pmsLocationSuccess() {
        addZiZhi();
    }

    private void addZiZhi() {
        Intent intent = new Intent(ShangJiaRuZhuActivity.this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        // Camera capture is allowed, and only one image can be picked, so the result list holds at
        // most one path.
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_SINGLE);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Called by the permission proxy when code 1005 is denied; the picker is not opened.
     */
    public void pmsLocationError() {
        ToastFactory.getToast(this, "权限被拒绝，无法使用该功能！").show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to MPermissions, which dispatches to the generated proxy's grant or
        // denied methods by request code.
        MPermissions.onRequestPermissionsResult(ShangJiaRuZhuActivity.this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initPhotoError() {
        // Installs a VM policy from a new builder, replacing the active one, so passing file-path
        // URIs to other apps such as the camera does not trigger the file-URI exposure penalty.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * 商家入驻
     */
    private void ruZhuMethod(String categoryId, String title, String address, String lon, String lat, String
            logo, String lincense, String username, String idnumber, String phone, String code,
                             String zhaoPian3, String zhaoPian4) {
        Map<String, String> params = new HashMap<>();
        // The user ID comes from the stored session.
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("categoryId", categoryId);
        params.put("title", title);
        params.put("address", address);
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("logo", logo);
        params.put("lincense", lincense);
        params.put("username", username);
        params.put("idnumber", idnumber);
        params.put("phone", phone);
        params.put("code", code);
        // Both ID photo URLs go in one field separated by a pipe, for example "urlA|urlB", front
        // first.
        params.put("idcards", (zhaoPian3 + "|" + zhaoPian4));
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "addShop", params, new SpotsCallBack<PhoneStateBean>(mContext) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                // Event code 1 with all other fields null tells subscribers that a shop was
                // registered.
                EventBus.getDefault().post(new MessageEvent(1, null, null, null, null, null, null, null, null));
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                // Waits 500 ms so the server's message toast can show before the success screen
                // opens and this screen finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(mContext, RuZhuSuccessActivity.class));
                        finish();
                    }
                }, 500);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });

    }

    /**
     * Requests an SMS code for the given number. On success it starts the resend countdown on the
     * send button.
     */
    private void sendPhoneCodeMe(String phone) {
        Map<String, String> params = new HashMap<>();
        // the signature must be computed from the same timestamp that is sent
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put("phone", phone);
        params.put("timestamp", timestamp);
        // The signature is the MD5 of the timestamp followed by a fixed suffix string.
        params.put("sign", MD5Util.encrypt(timestamp + "SIGN_SALT_PLACEHOLDER"));
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "sendSms", params, new SpotsCallBack<PhoneStateBean>(mContext) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                // Counts down 60000 ms in 1000 ms steps, so 60 ticks on the faCode button, and
                // starts only after the server accepts the request.
                MyCountDownTimer myCountDownTimer = new MyCountDownTimer(mContext, faCode, 60000, 1000);
                myCountDownTimer.start();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Map result: accepted only with result code 1. Province, city and town are logged but not
        // stored; only the coordinates and address are kept.
        if (requestCode == 101 && resultCode == 1 && data != null) {
            String provinceMe = data.getStringExtra("province");
            String cityMe = data.getStringExtra("city");
            String townMe = data.getStringExtra("town");
            String province_city_townMe = data.getStringExtra("province_city_town");
            latMe = data.getStringExtra("lat");
            lonMe = data.getStringExtra("lng");
            addressMe = data.getStringExtra("address");
            // The address box gets the map address but stays editable.
            edit2.setText(addressMe);
            Log.i(TAG, "onActivityResult: " + provinceMe + "--" + cityMe + "--" + townMe + "--" + province_city_townMe + "--" + latMe + "--" + lonMe + addressMe);
        }

        try {
            // The picker result is handled here whatever resultCode is, as long as data is
            // present.
            if (data != null && requestCode == REQUEST_IMAGE) {
                // The picker returns a list of file paths. With single-select mode only the first
                // one is previewed.
                mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                if (mSelectPath.size() > 0) {
                    String imgPath = mSelectPath.get(0);
                    Log.i(TAG, "onActivityResult: 图片地址5" + imgPath);
                    // Luban compresses every selected path and returns the compressed files. Its
                    // get() call can throw IOException, which the outer catch handles.
                    List<File> files = Luban.with(mContext).load(mSelectPath).get();
                    int tuType1 = -1;
                    // Maps tuType "1" to "4" onto indexes 0 to 3. For example, tapping imageState3
                    // sets "3", which becomes 2, so that tile shows the local image. Any other
                    // value stays -1 and matches no case.
                    switch (tuType) {
                        case "1":
                            tuType1 = 0;
                            break;
                        case "2":
                            tuType1 = 1;
                            break;
                        case "3":
                            tuType1 = 2;
                            break;
                        case "4":
                            tuType1 = 3;
                            break;
                    }
                    switch (tuType1) {
                        case 0:
                            imageState1.setImageBitmap(StringUtilCui.getLoacalBitmap(imgPath));
                            break;
                        case 1:
                            imageState2.setImageBitmap(StringUtilCui.getLoacalBitmap(imgPath));
                            break;
                        case 2:
                            imageState3.setImageBitmap(StringUtilCui.getLoacalBitmap(imgPath));
                            break;
                        case 3:
                            imageState4.setImageBitmap(StringUtilCui.getLoacalBitmap(imgPath));
                            break;
                    }
                    // With no network, the preview still shows but nothing is uploaded, so the
                    // zhaoPian field for that slot stays unchanged.
                    if (!NetUtil.isNetWorking(mContext)) {
                        ToastFactory.getToast(mContext, "网络错误,请稍后重试").show();
                        return;
                    }
                    Map<String, List<File>> filesParams = new HashMap<>();
                    // All compressed files go under the single form key "file".
                    filesParams.put("file", files);
                    OkHttpHelper.getInstance().post_file(mContext, "https://upload.example/api/uploadFile", filesParams, new SpotsCallBack<TuBean>(mContext) {
                        @Override
                        public void onSuccess(Response response, TuBean resultBean) {
                            int tuType1 = -1;
                            // tuType is read again when the response arrives, so the URL goes to
                            // the slot of the tile tapped most recently at that moment.
                            switch (tuType) {
                                case "1":
                                    tuType1 = 0;
                                    break;
                                case "2":
                                    tuType1 = 1;
                                    break;
                                case "3":
                                    tuType1 = 2;
                                    break;
                                case "4":
                                    tuType1 = 3;
                                    break;
                            }
                            switch (tuType1) {
                                case 0:
                                    zhaoPian1 = resultBean.getUrl();
                                    Log.i(TAG, "onSuccess: 上传后回显的地址" + zhaoPian1);
                                    break;
                                case 1:
                                    zhaoPian2 = resultBean.getUrl();
                                    Log.i(TAG, "onSuccess: 上传后回显的地址" + zhaoPian2);
                                    break;
                                case 2:
                                    zhaoPian3 = resultBean.getUrl();
                                    Log.i(TAG, "onSuccess: 上传后回显的地址" + zhaoPian3);
                                    break;
                                case 3:
                                    zhaoPian4 = resultBean.getUrl();
                                    Log.i(TAG, "onSuccess: 上传后回显的地址" + zhaoPian4);
                                    break;
                            }
                            Log.i(TAG, "onSuccess: 返回的照片--->店铺logo是" + zhaoPian1 + "---营业执照" + zhaoPian2 + "身份证正面" + zhaoPian3 + "---身份证反面" + zhaoPian4);
                        }

                        @Override
                        public void onError(Response response, int code, Exception e) {

                        }
                    });
                }
            }
        } catch (IOException e) {
            // A compression error is only printed. The preview may already be shown, but no upload
            // is sent for it.
            e.printStackTrace();
        }

    }
}
