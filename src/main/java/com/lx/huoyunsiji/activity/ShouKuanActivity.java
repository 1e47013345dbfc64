/*
 * Screen for collecting points from a shop as payment. On start it loads the driver's info from
 * driverInfo and shows the exchange value. On confirm it encodes shopId and the typed points into
 * a QR code shown in a full-screen popup. Opening the popup dims the activity window with
 * lightoff, and any dismissal, whether by an outside tap or the close button, brightens it again
 * through lighton. The popup fields persist across calls, so confirming while it is showing
 * reopens it.
 */
package com.lx.huoyunsiji.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.bean.MyInfoBean;
import com.lx.huoyunsiji.http.BaseCallback;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.KeyboardUtil;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.utils.ToastFactory;
import com.yzq.zxinglibrary.encode.CodeCreator;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class ShouKuanActivity extends BaseActivity {

    private static final String TAG = "ShouKuanActivity";
    @BindView(R.id.edit1)
    EditText edit1;
    @BindView(R.id.okID)
    TextView okID;

    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;

    /**
     * Taken from the intent and used as the first part of the QR payload. When the extra is
     * absent, string concatenation writes "null".
     */
    private String shopId;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.shoukuan_activity);
        // Binding must follow setContainer so the fields find inflated views; the driverInfo
        // callback later writes to tv1 and tv2.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        topTitle.setText("收款");
        shopId=getIntent().getStringExtra("shopId");

        getMyInfo();
    }

    private void getMyInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        Log.e(TAG, "getMyInfo: http  更新个人中心" );
        // A plain BaseCallback shows no loading spinner, and every failure path is silent.
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "driverInfo", params, new BaseCallback<MyInfoBean>() {
            @Override
            public void onSuccess(Response response, MyInfoBean resultBean) {
                // Example: an exchange of "100" shows "100积分". The 1元 label next to it is fixed
                // text.
                String exchange=resultBean.getExchange();
                tv1.setText(exchange+"积分");
                tv2.setText("1元");
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.okID)
    public void onClick() {
        // Empty or whitespace-only input is rejected. Any other text, numeric or not, goes into
        // the QR code.
        if (TextUtils.isEmpty(edit1.getText().toString().trim())){
            ToastFactory.getToast(mContext,"积分不能为空").show();
            return;
        }

        // The popup is shown first, then the window is dimmed and the keyboard hidden.
        fabuMethod4();
        lightoff();
        KeyboardUtil.hideKeyboard(this);
    }

    private View popupView4;
    private PopupWindow popupWindow4;
    private TranslateAnimation animation4;

    private void fabuMethod4() {
        // The popup, QR code and its text are built each time the popup opens, from the points
        // typed now. Only a call while it is still showing reuses them.
        if (popupWindow4 == null || !popupWindow4.isShowing()) {
            popupView4 = View.inflate(this, R.layout.dialog_shoucode_layout, null);
            ImageView reCode = popupView4.findViewById(R.id.ReCode);
            TextView tv1 = popupView4.findViewById(R.id.tv1);
            // The popup fills the screen; its own layout supplies the centred card and close
            // button.
            popupWindow4 = new PopupWindow(popupView4, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow4.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });

            try {
                Bitmap hostbitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                //  生成二维码

                Bitmap mBitmap = CodeCreator.createQRCode(shopId+","+edit1.getText().toString().trim(), 400, 400,null);
                // The payload is shopId and points joined by a comma, drawn at 400x400 with no
                // logo. Example: shopId "12" and "50" points give "12,50".
                tv1.setText("本次收取"+edit1.getText().toString().trim()+"积分");
                reCode.setImageBitmap(mBitmap);

            } catch (Exception e) {
                // If QR creation throws, the image stays empty but the popup is still shown.
                e.printStackTrace();
            }

            // 需要设置一下此参数，点击外边可消失
            popupWindow4.setBackgroundDrawable(new BitmapDrawable());
            // 设置此参数获得焦点，否则无法点击
            popupWindow4.setFocusable(true);
            //设置点击窗口外边窗口消失
            popupWindow4.setOutsideTouchable(true);

            //设置popupWindow显示的动画
            animation4 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f,
                    Animation.RELATIVE_TO_PARENT, 0f);
            // The animation slides the view up from one parent height below to its place over 200
            // ms, speeding up as it goes.
            animation4.setInterpolator(new AccelerateInterpolator());
            animation4.setDuration(200);

            // The dismiss listener also calls lighton; both set the alpha to 1.0.
            popupView4.findViewById(R.id.guanBiView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow4.dismiss();
                    lighton();

                }
            });

        }
        // showAtLocation does nothing on a popup that is already showing, so it is dismissed first
        // and then shown again.
        if (popupWindow4.isShowing()) {
            popupWindow4.dismiss();
            lighton();

        }
        // 设置PopupWindow显示在中间
        popupWindow4.showAtLocation((View) findViewById(R.id.setting), Gravity.CENTER, 0, 0);
        //开始动画
        popupView4.startAnimation(animation4);
    }

    /**
     * Lowers the whole activity window to 0.3 alpha behind the popup.
     */
    private void lightoff() {
        // 0.0 全透明 1.0 不透明
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);

    }

    /**
     * Restores full opacity; it runs from both the close button and the dismiss listener.
     */
    private void lighton() {
        // 0.0 全透明 1.0 不透明
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);

    }

}
