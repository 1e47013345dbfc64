/*
 * Shows a QR code that encodes the app's download page and lets the user share a web card for that
 * page to WEIXIN, QQ or WEIXIN_CIRCLE through the share SDK. initView inflates the layout into the
 * base screen, binds the views with ButterKnife and then calls init, which sets the title and
 * draws the first code. Clicks on the five bound rows go to onClick: the first two redraw the code
 * and clear the isZhuApp flag, and the last three start a share. Every share reports to
 * shareListener, whose callbacks take no action.
 */
package com.lx.huoyunsiji.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.utils.AppUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yzq.zxinglibrary.encode.CodeCreator;

public class MyShareActivity extends BaseActivity {


    private static final String TAG = "MyShareActivity";
    @BindView(R.id.llView1)
    LinearLayout llView1;
    @BindView(R.id.llView2)
    LinearLayout llView2;
    @BindView(R.id.llView3)
    LinearLayout llView3;
    @BindView(R.id.llView4)
    LinearLayout llView4;
    @BindView(R.id.llView5)
    LinearLayout llView5;
    @BindView(R.id.imageLogo)
    ImageView imageLogo;
    /**
     * Starts true; clicking llView1 or llView2 sets it true and then inverts it, so after either
     * of those clicks it is false. The share cases branch on it, but both branches build the same
     * card.
     */
    private boolean isZhuApp = true;
    /**
     * Text encoded in the QR code; init and the first two click cases all set it to the same
     * download page address.
     */
    private String appUrlS;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout is placed through BaseActivity's setContainer before binding, so the bound
        // views exist when ButterKnife looks them up.
        setContainer(R.layout.myshare_activity);
        // Binding must come before init, which draws into imageLogo.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        topTitle.setText("分享");
        appUrlS = "http://app.example/download.html";
        BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        // Builds a 400 by 400 pixel bitmap from appUrlS, with null as the last argument, and shows
        // it in imageLogo.
        Bitmap qrBitmap = CodeCreator.createQRCode(appUrlS, 400, 400, null);
        imageLogo.setImageBitmap(qrBitmap);
    }

    /**
     * Nothing to do here; all setup runs from initView.
     */
    @Override
    protected void initEvent() {

    }

    /**
     * Left empty as well; this screen loads no data.
     */
    @Override
    protected void initData() {

    }

    /**
     * One handler for all five rows; the view id picks the case, and an id not listed falls
     * through the switch and does nothing.
     */
    @OnClick({R.id.llView1, R.id.llView2, R.id.llView3, R.id.llView4, R.id.llView5})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llView1:
                isZhuApp = true;
                appUrlS = "http://app.example/download.html";
                Bitmap qrBitmap = CodeCreator.createQRCode(appUrlS, 400, 400, null);
                imageLogo.setImageBitmap(qrBitmap);
                // Inverts the true set just above, so this case always leaves isZhuApp false.
                isZhuApp = !isZhuApp;

                break;
            case R.id.llView2:
                isZhuApp = true;
                appUrlS = "http://app.example/download.html";
                // Redraws the same code as llView1, so these two rows behave the same.
                Bitmap qrBitmap1 = CodeCreator.createQRCode(appUrlS, 400, 400, null);
                imageLogo.setImageBitmap(qrBitmap1);
                isZhuApp = !isZhuApp;

                break;
            case R.id.llView3:
                // The log line is the only place the flag's value shows; both branches share the
                // same web card to WEIXIN.
                Log.e(TAG, "onClick: 当前是 微信 http " + isZhuApp);
                if (!isZhuApp) {
                    UMImage outer = new UMImage(mContext, "http://app.example/huozhu.png");//外部网络图片
                    UMImage thumb = new UMImage(mContext, "http://app.example/huozhu.png");
                    outer.setThumb(thumb);

                    // The card links to the download page and is titled 欢迎使用 plus the app name
                    // from AppUtils, with the app name as its description and the thumb as its
                    // image.
                    UMWeb web = new UMWeb("http://app.example/download.html");
                    web.setTitle("欢迎使用" + AppUtils.getAppName(mContext));//标题
                    web.setThumb(thumb);  //缩略图
                    web.setDescription(AppUtils.getAppName(mContext));//描述
                    // withMedia, setPlatform and setCallback configure the action and share()
                    // sends it; the outcome comes back through shareListener.
                    new ShareAction(this)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .share();
                } else {

                    UMImage image = new UMImage(mContext, "http://app.example/huozhu.png");//外部网络图片
                    UMImage thumb = new UMImage(mContext, "http://app.example/huozhu.png");
                    image.setThumb(thumb);

                    UMWeb web = new UMWeb("http://app.example/download.html");
                    web.setTitle("欢迎使用" + AppUtils.getAppName(mContext));//标题
                    web.setThumb(thumb);  //缩略图
                    web.setDescription(AppUtils.getAppName(mContext));//描述
                    new ShareAction(this)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .share();

                }
                break;
            case R.id.llView4:
                // Same card as the WEIXIN case, sent to QQ instead; only the platform differs.
                Log.e(TAG, "onClick: 当前是 QQ http " + isZhuApp);
                if (!isZhuApp) {
                    UMImage outer = new UMImage(mContext, "http://app.example/huozhu.png");//外部网络图片
                    UMImage thumb = new UMImage(mContext, "http://app.example/huozhu.png");
                    outer.setThumb(thumb);

                    UMWeb web = new UMWeb("http://app.example/download.html");
                    web.setTitle("欢迎使用" + AppUtils.getAppName(mContext));//标题
                    web.setThumb(thumb);  //缩略图
                    web.setDescription(AppUtils.getAppName(mContext));//描述
                    new ShareAction(this)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(shareListener)
                            .share();
                } else {

                    UMImage image = new UMImage(mContext, "http://app.example/huozhu.png");//外部网络图片
                    UMImage thumb = new UMImage(mContext, "http://app.example/huozhu.png");
                    image.setThumb(thumb);

                    UMWeb web = new UMWeb("http://app.example/download.html");
                    web.setTitle("欢迎使用" + AppUtils.getAppName(mContext));//标题
                    web.setThumb(thumb);  //缩略图
                    web.setDescription(AppUtils.getAppName(mContext));//描述
                    new ShareAction(this)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(shareListener)
                            .share();

                }
                break;
            case R.id.llView5:
                // Same card again, sent to WEIXIN_CIRCLE.
                Log.e(TAG, "onClick: 当前是 朋友圈 http " + isZhuApp);
                if (!isZhuApp) {
                    UMImage outer = new UMImage(mContext, "http://app.example/huozhu.png");//外部网络图片
                    UMImage thumb = new UMImage(mContext, "http://app.example/huozhu.png");
                    outer.setThumb(thumb);

                    UMWeb web = new UMWeb("http://app.example/download.html");
                    web.setTitle("欢迎使用" + AppUtils.getAppName(mContext));//标题
                    web.setThumb(thumb);  //缩略图
                    web.setDescription(AppUtils.getAppName(mContext));//描述
                    new ShareAction(this)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .share();
                } else {

                    UMImage image = new UMImage(mContext, "http://app.example/huozhu.png");//外部网络图片
                    UMImage thumb = new UMImage(mContext, "http://app.example/huozhu.png");
                    image.setThumb(thumb);

                    UMWeb web = new UMWeb("http://app.example/download.html");
                    web.setTitle("欢迎使用" + AppUtils.getAppName(mContext));//标题
                    web.setThumb(thumb);  //缩略图
                    web.setDescription(AppUtils.getAppName(mContext));//描述
                    new ShareAction(this)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .share();

                }
                break;
        }
    }

    /**
     * Created with the activity, so it exists before any share starts; all four callbacks are
     * empty, so start, success, failure and cancel leave the screen unchanged.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
}
