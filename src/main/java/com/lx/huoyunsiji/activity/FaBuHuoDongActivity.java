/*
 * When an id extra is present, initData fills the title, content and cover from articleDetail;
 * otherwise the form starts blank. The image field is shared by the detail load, the picker result
 * and the save request, so whichever of them set it last decides the cover URL that saveArticle
 * sends. The content box and the WebView swap places on the preview toggle, and submit checks
 * title and content before posting.
 */
package com.lx.huoyunsiji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.HuoDongDetailBean;
import com.lx.huoyunsiji.bean.TuBean;
import com.lx.huoyunsiji.event.MessageEvent;
import com.lx.huoyunsiji.http.CommonBean;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.http.SpotsCallBack;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.utils.StringUtilCui;
import com.lx.huoyunsiji.utils.ToastFactory;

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
 * 发布/编辑活动 (extras id: "" = new, shopId): title, cover image, content (edited as text,
 * previewed in the WebView), saved by saveArticle; then MessageEvent 3 reloads the activity list.
 * Bound by the checked-in FaBuHuoDongActivity_ViewBinding.
 */
public class FaBuHuoDongActivity extends BaseActivity {

    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.imageState)
    ImageView imageState;
    @BindView(R.id.edit2)
    EditText edit2;
    @BindView(R.id.addWebView)
    RelativeLayout addWebView;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.okID)
    TextView okID;
    @BindView(R.id.editBianJi)
    TextView editBianJi;

    /**
     * Request code passed to the image picker and matched again in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 1;
    /**
     * id and shopId come from the intent and are sent back unchanged on save. image holds a remote
     * URL from the detail or the upload, never the local path, and stays null until one of them
     * sets it.
     */
    private String id, shopId, image;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.fabuhuodong_activity);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        shopId = getIntent().getStringExtra("shopId");
        topTitle.setText(TextUtils.isEmpty(id) ? "发布活动" : "编辑活动");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // A blank or missing id means a new article, so there is nothing to load.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("articleId", id);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "articleDetail", params, new SpotsCallBack<HuoDongDetailBean>(mContext) {
            @Override
            public void onSuccess(Response response, HuoDongDetailBean resultBean) {
                edit1.setText(resultBean.getTitle());
                edit2.setText(resultBean.getContent());
                image = resultBean.getImage();
                // Glide loads the stored URL into the same view that a later pick replaces with
                // the local file.
                Glide.with(mContext).load(image).into(imageState);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @OnClick({R.id.imageState, R.id.addWebView, R.id.okID})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageState:
                // Single-selection mode with a camera entry; count(1) caps the picked images at
                // one.
                MultiImageSelector.create(mContext).showCamera(true).count(1).single().start(this, REQUEST_IMAGE);
                break;
            case R.id.addWebView:
                // 预览 shows the content as a page; 编辑 goes back to the text.
                boolean preview = edit2.getVisibility() == View.VISIBLE;
                if (preview) {
                    // The text is loaded as HTML with no base URL, so relative links in it have
                    // nothing to resolve against.
                    webView.loadDataWithBaseURL(null, edit2.getText().toString(), "text/html", "utf-8", null);
                }
                edit2.setVisibility(preview ? View.GONE : View.VISIBLE);
                webView.setVisibility(preview ? View.VISIBLE : View.GONE);
                // The label names the mode the next tap leads to: after switching to preview it
                // reads 编辑, and after switching back it reads 预览.
                editBianJi.setText(preview ? "编辑" : "预览");
                break;
            case R.id.okID:
                // Both checks trim first, so a title made only of spaces counts as empty.
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "活动标题不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(mContext, "活动内容不能为空").show();
                    return;
                }
                saveArticle();
                break;
        }
    }

    /**
     * Posts the trimmed title and content with uid, shopId, articleId and image; for a new
     * article, articleId carries the same empty or null id read in initView. On success it toasts
     * the server note, posts event code 3 and closes the screen.
     */
    private void saveArticle() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("shopId", shopId);
        params.put("articleId", id);
        params.put("title", edit1.getText().toString().trim());
        params.put("image", image);
        params.put("content", edit2.getText().toString().trim());
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "saveArticle", params, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                EventBus.getDefault().post(new MessageEvent(3, null, null, null, null, null, null, null, null));
                finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a pick that returned no data, leaves the form unchanged.
        if (requestCode != REQUEST_IMAGE || data == null) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // The local file is shown at once, before compression and upload finish.
        imageState.setImageBitmap(StringUtilCui.getLoacalBitmap(paths.get(0)));
        try {
            Map<String, List<File>> filesParams = new HashMap<>();
            // Luban's get() compresses the picked files on the calling thread and can throw
            // IOException, which is caught below.
            filesParams.put("file", Luban.with(mContext).load(paths).get());
            OkHttpHelper.getInstance().post_file(mContext, NetClass.Base_FileCui, filesParams, new SpotsCallBack<TuBean>(mContext) {
                @Override
                public void onSuccess(Response response, TuBean resultBean) {
                    // Only the returned URL is kept; saveArticle later sends it as image.
                    image = resultBean.getUrl();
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
