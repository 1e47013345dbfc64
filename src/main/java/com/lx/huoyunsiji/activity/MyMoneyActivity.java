/*
 * Shows a driver's money screen: a balance label, a date-range label, and two tabbed fragment
 * pages whose titles carry the income and in-withdrawal amounts passed in the starting intent.
 * onCreate lays out the screen and calls init, which wires the views, registers with EventBus and
 * builds the pager. The balance is then fetched from the driverBalance endpoint on every onResume,
 * and again whenever an EventBus message of type 1 or 4 arrives. Picking a new range in the time
 * dialog rewrites the label and broadcasts the range as a type 6 message. The registration made in
 * init is released in onDestroy.
 */
package com.lx.huoyunsiji.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.bean.UserMoney;
import com.lx.huoyunsiji.dialog.TimeChooseDialogFra;
import com.lx.huoyunsiji.event.MessageEvent;
import com.lx.huoyunsiji.fragment.MyMoney1Fragment;
import com.lx.huoyunsiji.fragment.MyMoney2Fragment;
import com.lx.huoyunsiji.http.BaseCallback;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.SPTool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyMoneyActivity extends AppCompatActivity implements View.OnClickListener {


    private static final String TAG = "MyMoneyActivity";
    private ImageView imageFanHui;
    private TextView tvButton1;
    private TextView tvButton2;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Reused for whichever screen a button opens; each click replaces it, so it only ever holds
     * the last launched intent.
     */
    private Intent intent;
    /**
     * Income and in-withdrawal amounts: init overwrites both from the intent extras, and each
     * successful balance request overwrites them again.
     */
    private String money1 = "0";
    private String money2 = "0";
    /**
     * Pages and their tab titles share indexes 0 and 1; the adapter reads both arrays by the same
     * position, so the two arrays must stay the same length.
     */
    private Fragment[] mFragmentArrays = new Fragment[2];
    private String[] mTabTitles = new String[2];
    private TextView tvAllMoney;
    private LinearLayout searchView;
    private TextView time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar is only requested on API 19 (KITKAT) and up, where the flag
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4及以上
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.mymoney_activity);
        init();
    }

    /**
     * Only message types 1 and 4 trigger a fresh balance request; every other type is ignored
     * here, including the type 6 that this screen posts itself.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent messageEvent) {
        int type = messageEvent.getMessageType();
        if (type == 1 || type == 4) {
            getUserMoney();
            Log.e(TAG, "getEventmessage: 更新我的资料  http");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init; without it the bus would keep this finished
        // activity as a subscriber.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume brings the balance up to date after returning from the
        // screens opened in onClick.
        getUserMoney();
    }

    private void init() {
        imageFanHui = findViewById(R.id.imageFanHui);
        tvButton1 = findViewById(R.id.tvButton1);
        tvButton2 = findViewById(R.id.tvButton2);
        tvAllMoney = findViewById(R.id.tvAllMoney);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        searchView =findViewById(R.id.searchView);
        time =findViewById(R.id.time);
        // The isRegistered guard keeps a second register call from throwing if init ever runs
        // twice on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //获取当前系统毫秒数
        long now = System.currentTimeMillis();
        //创建Date实例
        Date date = new Date();
        date.setTime(now);

        //初始化SimpleDateFormat
        SimpleDateFormat finalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //将Date以常量字符串形式输出
        System.out.println("格式化后的时间------->" + finalFormat.format(date));
        // The full timestamp is only logged; its first ten characters, the yyyy-MM-dd part, are
        // reused below as the end of the range.
        Log.i(TAG, "格式化后的时间------->" + finalFormat.format(date));


        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        Calendar calendar = Calendar.getInstance();

        // Calendar clamps the day when the previous month is shorter, so stepping back from the
        // 31st into a 30-day month lands on the 30th.
        calendar.add(Calendar.MONTH, -1);//-1 代表上一个月， +1代表下一个月

        // start is only printed and logged; the label below is built separately from the same
        // calendar.
        String start = format.format(calendar.getTime()) + " 00:00:00";
        System.out.println("输出的结果---->>>>" + start);
        Log.i(TAG, "输出的结果---->>>>" + start);

        // The label reads the start date, then 至, then today's date, both in yyyy-MM-dd form.
        time.setText(format.format(calendar.getTime()) + " 至 " + finalFormat.format(date).substring(0,10) + "  ");
        imageFanHui.setOnClickListener(this);
        tvButton1.setOnClickListener(this);
        tvButton2.setOnClickListener(this);
        this.time.setOnClickListener(this);

        // getStringExtra returns null when an extra is missing, and the string concatenation below
        // then puts the word null into the tab title.
        money1 = getIntent().getStringExtra("money1");
        money2 = getIntent().getStringExtra("money2");

        // Titles are built once here; later updates to money1 and money2 in getUserMoney do not
        // change them.
        mTabTitles[0] = "总收入 " + money1;
        mTabTitles[1] = "提现中 " + money2;

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        mFragmentArrays[0] = MyMoney1Fragment.newInstance();
        mFragmentArrays[1] = MyMoney2Fragment.newInstance();

        PagerAdapter mAdapter=new MyViewPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The search bar is shown only on the first page and hidden on any other page.
                if (position != 0){
                    searchView.setVisibility(View.GONE);
                }else{
                    searchView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 所有页面都保留在内存中
        viewPager.setOffscreenPageLimit(mTabTitles.length);
    }


    /**
     * Posts the session uid to the driverBalance endpoint; only onSuccess acts, so on failure or
     * error the screen keeps its previous values.
     */
    private void getUserMoney() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post(this, NetClass.BASE_URL + "driverBalance", params, new BaseCallback<UserMoney>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, UserMoney resultBean) {
                money1 = resultBean.getIncome();
                money2 = resultBean.getCash();
                // Only the balance label is redrawn from the response.
                tvAllMoney.setText(resultBean.getBalance());
            }


            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageFanHui:
                finish();
                break;
            case R.id.time:
               // The dialog hands back the two chosen dates; the label is rewritten and the range
               // goes out as a type 6 MessageEvent, with the remaining fields null, for any
               // subscriber to reload with.
               new TimeChooseDialogFra().setOnConfirmClick(new TimeChooseDialogFra.OnConfirmClick() {
                    @Override
                    public void onConform(String time1, String time2) {
                        time.setText(time1 + " 至 " + time2 + " ");
                        Log.i(TAG, "onConform: "+time1+"-----"+time2);
                        EventBus.getDefault().post(new MessageEvent(6,time1,time2,null,null,null,null,null,null));

                    }
                }).show(getSupportFragmentManager(),"Menu");
                break;
            case R.id.tvButton1:
                intent = new Intent(this, ChongZhiActivity.class);

                startActivity(intent);

                break;
            case R.id.tvButton2:
                intent = new Intent(this, TiXianActivity.class);
                startActivity(intent);

                break;

        }


    }

    /**
     * Serves the prebuilt fragments from mFragmentArrays rather than creating new ones, and takes
     * each title from mTabTitles at the same index.
     */
    final class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        //返回ViewPager下面的Fragment
        @Override
        public Fragment getItem(int position) {
            return mFragmentArrays[position];
        }

        //获取Fragment的数量
        @Override
        public int getCount() {
            return mFragmentArrays.length;
        }

        //返回ViewPager页面的标题
        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles[position];
        }
    }
}
