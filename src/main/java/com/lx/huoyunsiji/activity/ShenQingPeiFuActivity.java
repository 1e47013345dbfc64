/*
 * Screen for filing a compensation claim on an insurance order: the user types a reason, picks up
 * to nine photos, and submits. Tapping "add" asks for storage and camera permission from Android M
 * on, or opens the multi-image selector directly on older versions. The permission grant comes
 * back through the proxy into pmsExternalStorageSuccess. The chosen paths return in
 * onActivityResult, where they are shown as thumbnails, compressed with Luban and uploaded, and
 * the returned URLs are joined into duoTuStr. Submitting sends the order id, the reason and
 * duoTuStr to applyCompensation, posts a MessageEvent on success and closes the screen after half
 * a second.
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
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.DuoTuBean;
import com.lx.huoyunsiji.common.PhoneStateBean;
import com.lx.huoyunsiji.event.MessageEvent;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.http.SpotsCallBack;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.tu.FeedBackGridView;
import com.lx.huoyunsiji.tu.GridImgAdapter;
import com.lx.huoyunsiji.tu.ImageItem;
import com.lx.huoyunsiji.tu.StringUtil;
import com.lx.huoyunsiji.utils.NetUtil;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.utils.ToastFactory;
import com.zhy.m.permission.MPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

public class ShenQingPeiFuActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ShenQingPeiFuActivity";

    private EditText edit1;
    private FeedBackGridView gvImage;
    private TextView okID;

    /**
     * insuranceOrderId comes from the launching intent. duoTuStr holds the uploaded image URLs
     * joined with "|" and stays null until an upload succeeds or a thumbnail is deleted.
     */
    private String insuranceOrderId,duoTuStr;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.shenqingpeifu_activity);
        init();
    }

    /**
     * Paths returned by the selector; they are passed back as origin so the picker reopens with
     * them preselected. This stays null until the first successful pick.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Backing list of the grid adapter; it is rebuilt from mSelectPath after each pick and trimmed
     * on delete.
     */
    private ArrayList<ImageItem> reasonSelectPath = new ArrayList<>();
    private static final int REQUEST_IMAGE = 2;

    /**
     * "6" selects multi-pick mode. The add listener sets it before asking for permission, and
     * onActivityResult only handles results while it is "6".
     */
    private String typeImage = "6";



    private void checkPmsExternalStorage() {
        MPermissions.requestPermissions(this, 1005, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA);
    }
    /**
     * Runs on a permission grant or directly below Android M. A count of 9 matches the adapter's
     * setMaxSize(9).
     */
    public void pmsExternalStorageSuccess() {
        if (typeImage.equals("6")) {
            MultiImageSelector.create(mContext)
                    .showCamera(true)
                    .count(9)
                    .multi()
                    .origin(mSelectPath)
                    .start(this, REQUEST_IMAGE);

        }else {
            MultiImageSelector.create(mContext)
                    .showCamera(true)
                    .single()
                    .start(this, REQUEST_IMAGE);
        }
    }

    /**
     * Called first in init, so the process VM policy is replaced before the camera or picker is
     * used.
     */
    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    private GridImgAdapter imagesAdapter;
    /**
     * Copied from adapter.getNumber() on each delete; only -1 lets the delete go through.
     */
    private int currentImage = -2;
    private List<String> imgs = new ArrayList<>();
    /**
     * URLs returned by the upload, in response order; joined into duoTuStr.
     */
    private ArrayList<String> duoTuList=new ArrayList<>();
    ArrayList<String> YaSouList = new ArrayList<>();
    private List<LocalMedia> selectList = new ArrayList<>();
    private void init() {
        initPhotoError();
        insuranceOrderId=getIntent().getStringExtra("insuranceOrderId");
        topTitle.setText("申请赔付");
        edit1=findViewById(R.id.edit1);
        gvImage=findViewById(R.id.gvBannerImage);
        okID=findViewById(R.id.okID);
        okID.setOnClickListener(this);

        // The adapter reads reasonSelectPath directly, so changing that list and calling
        // notifyDataSetChanged refreshes the grid.
        imagesAdapter = new GridImgAdapter(this, reasonSelectPath, -1);
        gvImage.setAdapter(imagesAdapter);
        imagesAdapter.setMaxSize(9);
        imagesAdapter.setAddImageListencer(new GridImgAdapter.AddImageListencer() {
            @Override
            public void addImageClicked(GridImgAdapter adapter) {
                // Runtime permission requests exist only from Android M; older versions already
                // hold the manifest permissions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    typeImage="6";
                    checkPmsExternalStorage();
                } else {
                    pmsExternalStorageSuccess();
                }
            }
        });
        imagesAdapter.setDelImageListencer(new GridImgAdapter.DelImageListencer() {
            @Override
            public void delImageAtPostion(int postion, GridImgAdapter adapter) {
                currentImage = adapter.getNumber();
                // The same position is removed from the picker paths, the thumbnails and the URLs,
                // because all three follow the order of the selection. mSelectPath is non-null
                // here, since thumbnails are only built from it.
                if (currentImage == -1) {
                    mSelectPath.remove(postion);
                    reasonSelectPath.remove(postion);
                    // The URL list can be shorter than the thumbnails if the upload failed or has
                    // not returned yet. Example: three photos picked and the upload failed, so the
                    // list is empty; deleting position 1 then touches only the two path lists.
                    if (postion < duoTuList.size()) duoTuList.remove(postion);
                    // Rejoined so that the string sent on submit matches the remaining images.
                    duoTuStr = StringUtil.listToString3(duoTuList, "|");
                    imagesAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK&&typeImage.equals("6")) {
                mSelectPath = data.getStringArrayListExtra("select_result");
                // The picker returns the whole selection, including the preselected origin, so the
                // thumbnails are replaced rather than appended.
                reasonSelectPath.clear();
                for (String p : mSelectPath) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setThumbnailPath(p);
                    reasonSelectPath.add(imageItem);
                }
                imagesAdapter.notifyDataSetChanged();

                imgs.clear();
                // The full selection is uploaded again below, so old URLs would otherwise be
                // duplicated. Example: pick 2 and get 2 URLs, then reopen and add 1; the selection
                // is now 3, the list is cleared, and 3 fresh URLs arrive.
                if (mSelectPath.size() > 0) {
                    duoTuList.clear();
                }

                List<File> files = null;
                try {
                    // Luban's get() compresses synchronously on the calling thread, here the UI
                    // thread, before anything is uploaded.
                    files = Luban.with(this)
                            .load(mSelectPath) //传人要压缩的图片列表
                            .get();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Nothing was compressed, so nothing can be uploaded; the thumbnails stay shown.
                    ToastFactory.getToast(mContext, "图片压缩失败,请重新选择").show();
                    return;
                }
                for (int i=0;i<files.size();i++){
                    YaSouList.add(files.get(i).toString());
                }
                // When offline, the thumbnails stay shown but nothing is uploaded for this
                // selection.
                if (!NetUtil.isNetWork(this)) {
                    ToastFactory.getToast(mContext, "网络错误,请稍后重试").show();
                    return;
                }

                // All compressed files go under the single multipart key "file".
                Map<String, List<File>> filesParams = new HashMap<>();
                filesParams.put("file", files);

                OkHttpHelper.getInstance().post_file(mContext, "http://api.example/api/uploadFile", filesParams, new SpotsCallBack<DuoTuBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, DuoTuBean resultBean) {

                        // URLs are appended in response order, and duoTuStr is rebuilt with "|" as
                        // separator so that the next submit sends all of them.
                        List<String> dataarr = resultBean.getUrls();
                        for (int i=0;i<dataarr.size();i++){
                            duoTuList.add(dataarr.get(i));
                        }
                        duoTuStr = StringUtil.listToString3(duoTuList, "|");
                        Log.e(TAG, "onSuccess: http 集合"+duoTuList.size()+"---"+duoTuStr );
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
            }
        }
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.okID:
                // Only the reason is required. images may still be null when no upload has
                // finished, and it is sent as is.
                if (TextUtils.isEmpty(edit1.getText().toString().trim())){
                    ToastFactory.getToast(mContext,"赔付原因不能为空").show();
                    return;
                }
                addPeiFu(insuranceOrderId,edit1.getText().toString().trim(),duoTuStr);
                break;
        }
    }

    private void addPeiFu(String insuranceOrderId,String reason,String images) {
        Map<String, String> params = new HashMap<>();
        // uid is read from the session store at submit time.
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("insuranceOrderId", insuranceOrderId);
        params.put("reason", reason);
        params.put("images", images);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "applyCompensation", params, new SpotsCallBack<PhoneStateBean>(mContext) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                // Posts a MessageEvent with code 2 and no payload, so that other EventBus
                // subscribers can react to the new claim.
                EventBus.getDefault().post(new MessageEvent(2, null, null, null, null, null, null, null, null));
                ToastFactory.getToast(mContext,resultBean.getResultNote()).show();

                // The screen closes 500 ms after the server's result note is toasted.
                new Handler().postDelayed(new Runnable() {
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
}
