/*
 * Hosts four order tabs in a ViewPager tied to a TabLayout, and shows two counters above them. The
 * counters come from the count1 and count2 fields of a driverOrderList reply for page 1 with an
 * empty state. That request runs when the view is created and on events of type 1, 6 or 10. Only
 * the counts are read from the reply; the list data it returns is not used here. Failed requests
 * leave the counters as they were.
 */
package com.lx.huoyunsiji.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.base.BaseFragment;
import com.lx.huoyunsiji.bean.SiJiOrderListBean;
import com.lx.huoyunsiji.event.MessageEvent;
import com.lx.huoyunsiji.fragment.OrderFragment1;
import com.lx.huoyunsiji.fragment.OrderFragment2;
import com.lx.huoyunsiji.fragment.OrderFragment3;
import com.lx.huoyunsiji.fragment.OrderFragment4;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.http.SpotsCallBack;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.SPTool;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单Fragment
 */
public class Home4Fragment extends BaseFragment {

    private static final String TAG = "Home4Fragment";
    /**
     * The adapter reads these four pages and mTabTitles by the same position, so both arrays must
     * keep the same order and length.
     */
    private Fragment[] mFragmentArrays = new Fragment[4];
    private String[] mTabTitles = new String[4];

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView tv1Number, tv2Number;
    /**
     * The last counts received, shown in parentheses; for example "3" becomes "(3)".
     */
    private String count1, count2;


    /**
     * Message types 1, 6 and 10 (an order tab loaded a page) re-request page 1 for all states, only to refresh the two counters.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false)
    public void getEventmessage(MessageEvent event) {

        int messageType = event.getMessageType();
        if (messageType==1||messageType==6||messageType==10){
            getDataList("1","");
            Log.e(TAG, "getEventmessage: http  收到信息" );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = View.inflate(container.getContext(), R.layout.home4fragment_layout, null);
        // The guard prevents EventBus from throwing on a second registration of this instance.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        viewPager = inflate.findViewById(R.id.viewPager);
        tabLayout = inflate.findViewById(R.id.tabLayout);
        tv1Number = inflate.findViewById(R.id.tv1Number);
        tv2Number = inflate.findViewById(R.id.tv2Number);
        mTabTitles[0] = "全部";
        mTabTitles[1] = "已抢单";
        mTabTitles[2] = "进行中";
        mTabTitles[3] = "已完成";
        // In fixed mode all four tabs share the bar's width and do not scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        mFragmentArrays[0]= OrderFragment1.newInstance();
        mFragmentArrays[1]= OrderFragment2.newInstance();
        mFragmentArrays[2]= OrderFragment3.newInstance();
        mFragmentArrays[3]= OrderFragment4.newInstance();
        // The child fragment manager is used because the order pages are nested inside this
        // fragment.
        viewPager.setAdapter(new MyViewPagerAdapter(getChildFragmentManager()));
        // The tab labels are taken from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        getDataList("1","");
        return inflate;
    }

    /**
     * Tab数据请求
     * @param pageNo 页数
     * @param state 状态
     */
    private void getDataList(String pageNo,String state) {
        // Without a session uid, no request is sent and the counters keep their current text.
        if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", SPTool.getSessionValue("uid"));//ID
            map.put("state", state);//状态 传空全部
            map.put("pageNo", pageNo);//页数
            map.put("pageSize", "10");//每页条数
            Log.e(TAG, "getDataList: http  页面执行了刷新方法");
            OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "driverOrderList", map, new SpotsCallBack<SiJiOrderListBean>(getActivity()) {

                @Override
                public void onSuccess(Response response, SiJiOrderListBean resultBean) {
                    // The counts are stored in fields and then written into both TextViews.
                    count1 = resultBean.getCount1();
                    count2 = resultBean.getCount2();
                    tv1Number.setText("("+count1+")");
                    tv2Number.setText("("+count2+")");
                }

                // Errors are ignored, so the counters keep their last values.
                @Override
                public void onError(Response response, int code, Exception e) {

                }
            });
        }
    }
    /**
     * Returns the fragments created in onCreateView by position, 0 to 3.
     */
    final class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);

        }
        @Override
        public Fragment getItem(int position) {
            return mFragmentArrays[position];
        }
        @Override
        public int getCount() {
            return mFragmentArrays.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {

            return mTabTitles[position];
        }
    }
}
