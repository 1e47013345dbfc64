/*
 * Drives a freight-search home screen: a two-tab pager of child fragments under a filter bar with
 * four popups (sort, region, tag filters, subscribed routes) and a voice-input button. No choice
 * queries anything directly. Each is posted on EventBus as a MessageSortEvent, HyEvent or
 * MessageEvent for whatever subscribes. Region data is parsed from an asset JSON on a background
 * thread started through mHandler, and subscribed routes come from the driverRouteList request,
 * reloaded when a MessageEvent of type 1 or 6 arrives. onCreateView must run before any popup or
 * callback, since it creates adapter, the recognizer, the preferences and the views they all use.
 */
package com.lx.huoyunsiji.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.activity.AddLuXianActivity;
import com.lx.huoyunsiji.activity.LoginActivity;
import com.lx.huoyunsiji.adapter.MyLuXianAdapter;
import com.lx.huoyunsiji.adapter.Select3JiCityNameAdapter;
import com.lx.huoyunsiji.base.BaseFragment;
import com.lx.huoyunsiji.bean.CheListBean;
import com.lx.huoyunsiji.bean.JsonParser;
import com.lx.huoyunsiji.bean.LoadTimeBean;
import com.lx.huoyunsiji.bean.MyLuXianBean;
import com.lx.huoyunsiji.city.GetJsonDataUtil;
import com.lx.huoyunsiji.city.JsonBean;
import com.lx.huoyunsiji.event.HyEvent;
import com.lx.huoyunsiji.event.MessageEvent;
import com.lx.huoyunsiji.event.MessageSortEvent;
import com.lx.huoyunsiji.fragment.ZhaoHuo1Fragment;
import com.lx.huoyunsiji.fragment.ZhaoHuo2Fragment;
import com.lx.huoyunsiji.http.BaseCallback;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.utils.ToastFactory;
import com.lx.huoyunsiji.view.MyDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so one onClick switch serves the add, three filter, route and
 * voice views registered in onCreateView; filter state lives in fields shared between the popups
 * and their callbacks.
 */
public class Home2Fragment extends BaseFragment implements View.OnClickListener {
    /**
     * Two child pages filled in onCreateView and served by MyViewPagerAdapter; the array length
     * sets the page count.
     */
    private Fragment[] mFragmentArrays = new Fragment[2];
    /**
     * Tab titles indexed like mFragmentArrays and read by getPageTitle.
     */
    private String[] mTabTitles = new String[2];
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView tvLuXian,shaiTv1,shaiTv2,shaiTv3,tvResult;
    private LinearLayout addView,shaiView1,shaiView2,shaiView3,yuYin;
    private NiceSpinner niceSpinner;
    /**
     * Each popup is rebuilt by its init method every time it is opened, and a touch on its content
     * view dismisses it and sets the field to null, so code reading these fields checks for null
     * first.
     */
    private PopupWindow popupwindow,popupwindow2,popupwindow3,popupwindow4;
    private RecyclerView recyclerViewName,recyclerViewLuXian;
    /**
     * Region chosen in the region popup, as names; empty means the level was not chosen. All three
     * are cleared after each confirm, after the clear button and after a platform voice result.
     */
    private String cuiPro = "",cuiCity= "",cuiArea = "";
    private ImageView shaiImage1,shaiImage2,shaiImage3;
    private List<MyLuXianBean.DataListBean> luXianList;
    private MyLuXianAdapter myLuXianAdapter;
    /**
     * Position of the last route tapped in the route popup, handed to the adapter on the next
     * rebuild so the same row is marked.
     */
    private int ppItemPosition = 0;
    private List<LoadTimeBean.DataListBean> dataTimeList;
    private Intent intent;
    /**
     * Set true once either weight box holds text, which makes the confirm button send the typed
     * weights instead of the tapped bucket; cleared on confirm and whenever a weight tag is
     * tapped.
     */
    private boolean isEditInput = false;
    private int level = 0;

    private Button btnStart;
    private EditText editXiao,editDa;

    /**
     * Weight buckets. The confirm button splits middle entries on '-' into min and max, and treats
     * index 0 and index 6 apart because they contain no '-'; for example index 2 "5-10" gives min
     * "5" and max "10".
     */
    private String[] mVals = new String[] { "不限", "0-5", "5-10", "10-20",
            "20-30", "30-40", "40以上" };
    private TagAdapter weightAdapter,loadTimeAdapter,goodsAdapter,truckAdapter;
    /**
     * dataLoadTime is created afresh in initmPopupWindowView3 and filled by the load-time request;
     * dataListChe and dataListCheHuo stay null until their requests succeed, which the confirm
     * button tests.
     */
    private List<String> dataLoadTime,dataListChe,newCheList,dataListCheHuo,dataLoadTimeType1;
    /**
     * Joined voice text with Chinese comma and full stop removed, written by printResult.
     */
    private String stringName;
    private LinearLayout viewPagerType1,viewPagerType2;

    /**
     * Dims the whole activity window to 30% alpha by rewriting its layout params.
     */
    private void lightoff() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.3f;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Restores full window alpha; called by the sort choices and the filter confirm button.
     */
    private void lighton() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1f;
        getActivity().getWindow().setAttributes(lp);
    }
    /**
     * Builds the sort popup. Each of the three choices sets the sort label, turns the arrow back
     * down, posts a MessageSortEvent of type 7 whose key is "", "1" or "2", closes the popup and
     * restores brightness.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initmPopupWindowView1() {
        // 获取自定义布局文件的视图
        View customView = getLayoutInflater().inflate(R.layout.popview_item,
                null, false);
        // 创建PopupWindow实例
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置动画效果 [R.style.AnimationFade 是自己事先定义好的]
        popupwindow.setAnimationStyle(R.style.AnimationFade);
        // 自定义view添加触摸事件
        customView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch that reaches the content view itself closes the popup and drops the
                // reference, so onClick rebuilds it next time; returning false leaves the event
                // unconsumed.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                return false;
            }
        });

        // Lets a touch outside the window dismiss it as well.
        popupwindow.setOutsideTouchable(true);
        TextView tv1 = customView.findViewById(R.id.tv1);
        TextView tv2 = customView.findViewById(R.id.tv2);
        TextView tv3 = customView.findViewById(R.id.tv3);
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shaiTv1.setText("智能排序");
                shaiImage1.setImageResource(R.mipmap.dingdan_xiangxia);
                EventBus.getDefault().post(new MessageSortEvent(7,"",null,null,null,null,null,null,null,null,null,null,null,null,null,null));
                popupwindow.dismiss();
                lighton();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shaiTv1.setText("时间排序");
                shaiImage1.setImageResource(R.mipmap.dingdan_xiangxia);
                EventBus.getDefault().post(new MessageSortEvent(7,"1",null,null,null,null,null,null,null,null,null,null,null,null,null,null));
                popupwindow.dismiss();
                lighton();
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shaiTv1.setText("距离排序");
                shaiImage1.setImageResource(R.mipmap.dingdan_xiangxia);
                EventBus.getDefault().post(new MessageSortEvent(7,"2",null,null,null,null,null,null,null,null,null,null,null,null,null,null));
                popupwindow.dismiss();
                lighton();
            }
        });

    }
    /**
     * Builds the province/city/area picker. A single list, names, and a single adapter are reused
     * for all three levels, and level records which one is on screen: 0 province, 1 city, 2
     * area. Index 0 of names is always a "whole" entry (全国/全省/全市), so a list position p maps to
     * data index p-1. For example, provincePoi 3 refers to jsonBean.get(2). A value of -1 means
     * the level has not been chosen. The method needs adapter from onCreateView and jsonBean from
     * the background load.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initmPopupWindowView2() {
        // 获取自定义布局文件的视图
        View customView = getLayoutInflater().inflate(R.layout.popview_item_2,
                null, false);
        // 创建PopupWindow实例
        popupwindow2 = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,1100);
        // 设置动画效果 [R.style.AnimationFade 是自己事先定义好的]
        popupwindow2.setAnimationStyle(R.style.AnimationFade);
        // 自定义view添加触摸事件
        customView.setOnTouchListener(new View.OnTouchListener() {

            // Same close-on-touch rule as the sort popup; the null field makes the next open in
            // onClick build a new window.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindow2 != null && popupwindow2.isShowing()) {
                    popupwindow2.dismiss();
                    popupwindow2 = null;
                }
                return false;
            }
        });

        popupwindow2.setOutsideTouchable(true);
        TextView tvProvince = customView.findViewById(R.id.tvProvince);
        TextView tvCity = customView.findViewById(R.id.tvCity);
        TextView tvArea = customView.findViewById(R.id.tvArea);

        TextView caoButton1 =  customView.findViewById(R.id.caoButton1);
        TextView caoButton2 = customView.findViewById(R.id.caoButton2);

        // The shared adapter is created at the end of onCreateView, so this popup can only be
        // built after that; each rebuild attaches the same adapter and names list to a fresh
        // RecyclerView.
        recyclerViewName = customView.findViewById(R.id.recyclerViewName);
        recyclerViewName.setAdapter(adapter);
        recyclerViewName.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A row tap only records the position for the level on screen and shows its name; the list
        // contents change only when a level header is tapped.
        adapter.setOnItemClickListener(new Select3JiCityNameAdapter.OnItemClickListener() {
            @Override
            public void nameTitleOnItemClickListener(int position) {
                Log.e(TAG, "nameTitleOnItemClickListener: http  选择的城市"+names.get(position));
                // Example: with the city level showing 全省 at 0 and cities from 1, tapping position
                // 2 sets cityPoi 2, which the confirm button later maps to the second city of the
                // chosen province.
                if (level ==0){
                    provincePoi = position;
                    tvProvince.setText(names.get(position));
                }else if (level ==1){
                    cityPoi = position;
                    tvCity.setText(names.get(position));
                }else if (level ==2){
                    areaPoi = position;
                    tvArea.setText(names.get(position));
                }
            }
        });
        tvProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back to the province level clears the deeper picks, since a city or area
                // position belongs to one province only.
                level = 0;
                // 获取省列表，用适配器进行填装
                getProvince();
                // Restores the earlier highlight, or highlights the whole-country row at 0 when
                // nothing has been chosen.
                if (provincePoi !=-1){
                    adapter.setSelectPoi(provincePoi);
                }else {
                    adapter.setSelectPoi(0);
                }
                tvCity.setText("请选择");
                tvArea.setText("请选择");
                cityPoi = -1;
                areaPoi = -1;
            }
        });
        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 根据选择的省获取市列表
                if (provincePoi < 1){
                    ToastFactory.getToast(getActivity(),"请先选择省").show();
                    return;
                }
                // getCity must run before the highlight is set, because it replaces the contents
                // of names that the highlight indexes.
                getCity();
                if (cityPoi !=-1){
                    adapter.setSelectPoi(cityPoi);
                }else {
                    adapter.setSelectPoi(0);
                }
                level = 1;
                tvArea.setText("请选择");
                areaPoi = -1;
            }
        });
        tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cityPoi 0 (全省) or -1 has no area list, and getArea reads the city at cityPoi-1.
                if (cityPoi < 1){
                    ToastFactory.getToast(getActivity(),"请先选择市").show();
                    return;
                }
                // 根据选择的市获取区/县列表
                level = 2;
                getArea();
                if (areaPoi !=-1){
                    adapter.setSelectPoi(areaPoi);
                }else {
                    adapter.setSelectPoi(0);
                }
            }
        });
        // Clear button: reloads the province list and resets the level, all three positions, the
        // header texts and the chosen names, leaving the popup open.
        caoButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 清除选中状态
                getProvince();
                adapter.setSelectPoi(0);
                level = 0;
                provincePoi = -1;
                cityPoi = -1;
                areaPoi = -1;
                tvProvince.setText("选择省");
                tvCity.setText("选择城市");
                tvArea.setText("选择区/县");
                cuiPro = "";
                cuiCity= "";
                cuiArea = "";
            }
        });
        caoButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A name is taken only when its level has a real pick above 0. For example
                // provincePoi 3, cityPoi 0 and areaPoi -1 set cuiPro from jsonBean.get(2) and
                // leave city and area empty.
                if (provincePoi>0){
                    cuiPro = jsonBean.get(provincePoi-1).getName();
                }
                if (cityPoi >0){
                    cuiCity = jsonBean.get(provincePoi-1).getCityList().get(cityPoi-1).getName();
                }
                if (areaPoi>0){
                    cuiArea = jsonBean.get(provincePoi-1).getCityList().get(cityPoi-1).getArea().get(areaPoi-1);
                }
                Log.e(TAG, "onClick: http 选择城市"+cuiPro+"--"+cuiCity+"---"+cuiArea);
                // The label shows the province name when one was picked; with no province it falls
                // through the nested checks to 全国, where an extra type 7 event with an empty key
                // is also posted.
                if (!TextUtils.isEmpty(cuiPro)){
                    shaiTv2.setText(cuiPro);
                }else {
                    if (!TextUtils.isEmpty(cuiCity)){
                        shaiTv2.setText(cuiPro+cuiCity);
                    }else{
                        if (!TextUtils.isEmpty(cuiArea)){
                            shaiTv2.setText(cuiPro+cuiCity+cuiArea);
                        }else{
                            shaiTv2.setText("全国");
                            EventBus.getDefault().post(new MessageSortEvent(7,"",null,null,null,null,null,null,null,null,null,null,null,null,null,null));
                        }
                    }
                }
                // Type 8 carries the three names joined by commas, with empty parts for unchosen
                // levels; a province alone gives its name followed by two commas.
                EventBus.getDefault().post(new MessageSortEvent(8,cuiPro+","+cuiCity+","+cuiArea,null,null,null,null,null,null,null,null,null,null,null,null,null,null));
                popupwindow2.dismiss();
                shaiImage2.setImageResource(R.mipmap.dingdan_xiangxia);
                // 清除选中状态
                getProvince();
                adapter.setSelectPoi(0);
                level = 0;
                provincePoi = -1;
                cityPoi = -1;
                areaPoi = -1;
                cuiPro = "";
                cuiCity= "";
                cuiArea = "";
                tvProvince.setText("选择省");
                tvCity.setText("选择城市");
                tvArea.setText("选择区/县");
            }
        });
    }
    /**
     * Builds the filter popup with four tag groups: load time, weight, truck type and goods type.
     * Each group keeps the chosen position in nextIndex1..4, and position 0 is always "不限".
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initmPopupWindowView3() {
        // A new list for every opening; the load-time request appends to it, and the confirm
        // button reads it by tag position.
        dataLoadTime = new ArrayList<>();

        // 获取自定义布局文件的视图
        View customView = getLayoutInflater().inflate(R.layout.popview_item_3,
                null, false);
        // 创建PopupWindow实例
        popupwindow3 = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,1100);
        // 设置动画效果 [R.style.AnimationFade 是自己事先定义好的]
        popupwindow3.setAnimationStyle(R.style.AnimationFade);
        // 自定义view添加触摸事件
        customView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindow3 != null && popupwindow3.isShowing()) {
                    popupwindow3.dismiss();
                    popupwindow3 = null;
                }
                return false;
            }
        });

        popupwindow3.setOutsideTouchable(true);
        TagFlowLayout tagFlowLayout1 = customView.findViewById(R.id.tagFlowLayout1);
        TagFlowLayout tagFlowLayout2 = customView.findViewById(R.id.tagFlowLayout2);
        TagFlowLayout tagFlowLayout3 = customView.findViewById(R.id.tagFlowLayout3);
        TagFlowLayout tagFlowLayout4 = customView.findViewById(R.id.tagFlowLayout4);

        TextView caoButton1 =  customView.findViewById(R.id.caoButton1);
        TextView caoButton2 = customView.findViewById(R.id.caoButton2);

        editXiao = customView.findViewById(R.id.editXiao);
        editDa = customView.findViewById(R.id.editDa);

        // Focusable so the two weight boxes inside the popup can take keyboard input.
        popupwindow3.setFocusable(true);
        editXiao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String minString = editable.toString();
                // Typing a minimum clears every weight tag and marks typed input; emptying it
                // reselects 不限 and leaves isEditInput as it was.
                if (!TextUtils.isEmpty(minString)) {
                    Log.i(TAG, "afterTextChanged: 最小值" + minString);
                    isEditInput = true;
                    // Called with no positions, so no weight tag stays marked while a typed value
                    // is present.
                    weightAdapter.setSelectedList();

                } else {
                    weightAdapter.setSelectedList(new int[]{0});
                    Log.i(TAG, "afterTextChanged: 最小值" + minString + "<<<----");
                }

            }
        });
        editDa.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String maxString = editable.toString();
                if (!TextUtils.isEmpty(maxString)) {
                    Log.i(TAG, "afterTextChanged: 最大值" + maxString);
                    isEditInput = true;
                    weightAdapter.setSelectedList();

                } else {
                    // Emptying the maximum reselects 不限 only when the minimum is empty too, so a
                    // lone minimum keeps the tags cleared.
                    if (!TextUtils.isEmpty(editXiao.getText().toString())) {
                        Log.i(TAG, "afterTextChanged: 最小值" + maxString);
                    } else {
                        weightAdapter.setSelectedList(new int[]{0});
                        Log.i(TAG, "afterTextChanged: 最大值" + maxString + "<<<----");
                    }
                }

            }
        });
        // The load-time, truck and goods lists arrive through requests, so their adapters can
        // still be null when the buttons below are pressed; the weight group is built at once from
        // mVals.
        loadTimeList(tagFlowLayout1);

        WeightDataList(tagFlowLayout2);

        cheList(tagFlowLayout3);
        HuoWuList(tagFlowLayout4);

        // This button calls only setSelectedList; it assigns none of nextIndex1..4, the weight
        // boxes or isEditInput, which keep their values until a tag tap or confirm.
        caoButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 清除选中状态; a group whose list has not arrived has no adapter yet
                weightAdapter.setSelectedList(new int[]{0});
                if (loadTimeAdapter != null) loadTimeAdapter.setSelectedList(new int[]{0});
                if (goodsAdapter != null) goodsAdapter.setSelectedList(new int[]{0});
                if (truckAdapter != null) truckAdapter.setSelectedList(new int[]{0});
            }
        });
        caoButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm: closes the popup, restores brightness and posts a HyEvent built from
                // the remembered tag positions and the weight input.
                popupwindow3.dismiss();
                shaiImage3.setImageResource(R.mipmap.dingdan_xiangxia);
                lighton();
                HyEvent hyEvent = new HyEvent();
                hyEvent.loadType = "装载方式";
                // Each nextIndex is a position in a list whose index 0 was inserted as "不限", so
                // position 0 always sends "不限", as does a list that has not arrived.
                hyEvent.loadTime = dataLoadTime.isEmpty() ? "不限" : dataLoadTime.get(nextIndex1);
                hyEvent.truck = dataListChe == null ? "不限" : dataListChe.get(nextIndex3);
                hyEvent.goods = dataListCheHuo == null ? "不限" : dataListCheHuo.get(nextIndex4);
                // Typed weights take priority over the bucket and are sent exactly as typed, so
                // either bound may be empty.
                if (isEditInput){
                    hyEvent.minWeight = editXiao.getText().toString();
                    hyEvent.maxWeight = editDa.getText().toString();
                }else {
                    // Index 0 (不限) sends no bounds and index 6 (40以上) sends a minimum of 40 with
                    // an open maximum, because neither entry can be split on '-'.
                    if (nextIndex2 == 0||nextIndex2 == 6){
                        if (nextIndex2 == 6){
                            hyEvent.minWeight = "40";
                            hyEvent.maxWeight = "";
                        }else if (nextIndex2 == 0){
                            hyEvent.minWeight = "";
                            hyEvent.maxWeight = "";
                        }
                    }else {
                        // Middle buckets split on '-'; for example index 3 "10-20" gives min "10"
                        // and max "20".
                        hyEvent.minWeight = mVals[nextIndex2].split("-")[0];
                        hyEvent.maxWeight = mVals[nextIndex2].split("-")[1];
                    }
                }

                Log.e(TAG, "onClick: http  传递的信息是----"+hyEvent.loadTime+"---"+mVals[nextIndex2]+"----"+hyEvent.truck+"----"+hyEvent.goods);
                EventBus.getDefault().post(hyEvent);
                // Positions and the typed flag reset after each confirm, and popupwindow3 is
                // dropped so the next open rebuilds the popup and repeats its requests.
                nextIndex1 = 0;
                nextIndex2 = 0;
                nextIndex3 = 0;
                nextIndex4 = 0;
                popupwindow3 = null;
                isEditInput = false;
            }
        });
    }

    /**
     * Requests load-time options and shows those whose type is "1" as tags in the first group,
     * with 不限 inserted at index 0. It appends to dataLoadTime, so initmPopupWindowView3 must
     * create that list first; on failure or error no adapter is set for this group.
     */
    private void loadTimeList(TagFlowLayout tagFlowLayout1) {
        Map<String, String> params = new HashMap<>();
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "loadTimeList", params, new BaseCallback<LoadTimeBean>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, LoadTimeBean resultBean) {
                dataTimeList = resultBean.getDataList();
                for (int i = 0; i < dataTimeList.size(); i++) {
                    // Only type "1" entries become tags; dataTimeList keeps the full response.
                    if (dataTimeList.get(i).getType().equals("1")){
                        dataLoadTime.add(dataTimeList.get(i).getTitle());
                    }
                }
                tagFlowLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

                // Inserting after the loop puts 不限 at index 0, so tag position p is
                // dataLoadTime.get(p), which is how the confirm button reads it.
                dataLoadTime.add(0, "不限");
                loadTimeAdapter = new TagAdapter<String>(dataLoadTime) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) LayoutInflater.from(getActivity())
                                .inflate(R.layout.tv, tagFlowLayout1, false);
                        tv.setText(s);
                        return tv;
                    }
                };
                loadTimeAdapter.setSelectedList(new int[]{0});
                tagFlowLayout1.setAdapter(loadTimeAdapter);
                tagFlowLayout1.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {
                        // An empty set, after the user untaps the current tag, is turned back into
                        // 不限 being highlighted.
                        if (selectPosSet.size() ==0){
                            loadTimeAdapter.setSelectedList(new int[]{0});
                            return;
                        }
                        Log.i(TAG, "onSelected:11111 " + selectPosSet.toString());
                        //判断的是点击了哪个
                        Iterator<Integer> it = selectPosSet.iterator();
                        // The set is walked to its end, so nextIndex1 takes the last element the
                        // iterator returns.
                        while(it.hasNext()){
                            nextIndex1 =it.next();
                            Log.i(TAG, "onSelected: 选择的索引----"+nextIndex1);
                        }

                    }

                });
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Weight tags come from the local mVals, so no request is needed and weightAdapter exists as soon
     * as this returns.
     */
    private void WeightDataList(TagFlowLayout tagFlowLayout2) {
        // 适配器
        weightAdapter = new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(getActivity())
                        .inflate(R.layout.tv, tagFlowLayout2, false);
                tv.setText(s);
                return tv;
            }
        };
        // 不限 starts highlighted, matching the initial nextIndex2 of 0.
        weightAdapter.setSelectedList(new int[]{0});
        //设置适配器
        tagFlowLayout2.setAdapter(weightAdapter);
        //选中
        tagFlowLayout2.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // An empty selection is turned back into 不限 being highlighted; nextIndex2 keeps
                // its last value.
                if (selectPosSet.size() ==0){
                    weightAdapter.setSelectedList(new int[]{0});
                    return;
                }
                Log.i(TAG, "onSelected:11111 " + selectPosSet.toString());
                Iterator<Integer> it = selectPosSet.iterator();
                while(it.hasNext()){
                    nextIndex2 =it.next();
                    Log.i(TAG, "onSelected: 选择的索引----"+nextIndex2);
                    // Clearing the text fields fires their watchers, which reset the highlight to
                    // "不限" and set isEditInput only for non-empty text. The next line then
                    // reselects the tapped bucket, so these two steps must stay in this order.
                    // The tapped bucket replaces any typed weight.
                    editXiao.setText("");
                    editDa.setText("");
                    isEditInput = false;
                    weightAdapter.setSelectedList(new int[]{nextIndex2});
                }
            }

        });
    }

    /**
     * Loads truck types into tagFlowLayout3.
     */
    private void cheList(TagFlowLayout tagFlowLayout3) {
        // 适配器数据从后台获取
        Map<String, String> params = new HashMap<>();
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "truckList", params, new BaseCallback<CheListBean>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, CheListBean resultBean) {
                // The returned list itself gains 不限 at index 0, so tag position p is
                // dataListChe.get(p), as the confirm button reads it.
                dataListChe = resultBean.getDataList();
                tagFlowLayout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

                dataListChe.add(0, "不限");
                newCheList = new ArrayList<>();
                for (int i = 0; i < dataListChe.size(); i++) {
                    newCheList.add(dataListChe.get(i));
                }
                truckAdapter = new TagAdapter<String>(dataListChe) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) LayoutInflater.from(getActivity())
                                .inflate(R.layout.tv, tagFlowLayout3, false);
                        tv.setText(s);
                        return tv;
                    }
                };
                // 不限 starts highlighted, matching the initial nextIndex3 of 0.
                truckAdapter.setSelectedList(new int[]{0});
                //设置适配器
                tagFlowLayout3.setAdapter(truckAdapter);
                //选中
                tagFlowLayout3.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {
                        if (selectPosSet.size() ==0){
                            truckAdapter.setSelectedList(new int[]{0});
                            return;
                        }
                        Log.i(TAG, "onSelected:11111 " + selectPosSet.toString());
                        Iterator<Integer> it = selectPosSet.iterator();
                        while(it.hasNext()){
                            // Same last-element rule as the load-time group, writing nextIndex3.
                            nextIndex3 =it.next();
                            Log.i(TAG, "onSelected: 选择的索引----"+nextIndex3);
                        }

                    }

                });
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
    /**
     * Loads goods types into tagFlowLayout4 using the same response type as the truck list.
     */
    private void HuoWuList(TagFlowLayout tagFlowLayout4) {
        // 适配器数据从后台获取
        Map<String, String> params = new HashMap<>();
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "goodsList", params, new BaseCallback<CheListBean>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, CheListBean resultBean) {
                // Like the truck list, this list gains 不限 at index 0, so tag position p is
                // dataListCheHuo.get(p).
                dataListCheHuo = resultBean.getDataList();

                tagFlowLayout4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

                dataListCheHuo.add(0, "不限");
                goodsAdapter = new TagAdapter<String>(dataListCheHuo) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) LayoutInflater.from(getActivity())
                                .inflate(R.layout.tv, tagFlowLayout4, false);
                        tv.setText(s);
                        return tv;
                    }
                };
                goodsAdapter.setSelectedList(new int[]{0});
                //设置适配器
                tagFlowLayout4.setAdapter(goodsAdapter);
                //选中
                tagFlowLayout4.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {
                        if (selectPosSet.size() ==0){
                            goodsAdapter.setSelectedList(new int[]{0});
                            return;
                        }
                        Log.i(TAG, "onSelected:11111 " + selectPosSet.toString());
                        Iterator<Integer> it = selectPosSet.iterator();
                        while(it.hasNext()){
                            // Same last-element rule as the other groups, writing nextIndex4.
                            nextIndex4 =it.next();
                            Log.i(TAG, "onSelected: 选择的索引----"+nextIndex4);
                        }

                    }

                });
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
    /**
     * Builds the subscribed-route popup. getMyLuXian is called before luXianList exists, and its
     * response appends to the list only if luXianList is non-null when it arrives. Tapping a route
     * shows it in the label, remembers its row and posts a MessageEvent of type 7 with the six
     * place names.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initmPopupWindowView4() {
        // 获取自定义布局文件的视图
        View customView = getLayoutInflater().inflate(R.layout.popview_item_4,
                null, false);
        // 创建PopupWindow实例
        popupwindow4 = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, 800);
        // 设置动画效果 [R.style.AnimationFade 是自己事先定义好的]
        popupwindow4.setAnimationStyle(R.style.AnimationFade);
        // 自定义view添加触摸事件
        customView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindow4 != null && popupwindow4.isShowing()) {
                    popupwindow4.dismiss();
                    popupwindow4 = null;
                }
                return false;
            }
        });

        popupwindow4.setOutsideTouchable(true);
        getMyLuXian();
        recyclerViewLuXian = customView.findViewById(R.id.recyclerViewLuXian);
        luXianList = new ArrayList<>();
        myLuXianAdapter = new MyLuXianAdapter(getActivity(),luXianList);
        recyclerViewLuXian.setAdapter(myLuXianAdapter);
        recyclerViewLuXian.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Marks the row tapped on an earlier opening.
        myLuXianAdapter.MyPosition(ppItemPosition);
        myLuXianAdapter.setOnItemClickListener(new MyLuXianAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(int pp, String OriginProvince, String OriginCity, String OriginArea, String DestinationProvince, String DestinationCity, String DestinationArea) {
                ppItemPosition = pp;
                // The label here joins the names with no spaces, unlike the spaced form set by
                // getMyLuXian.
                tvLuXian.setText(OriginProvince+OriginCity+OriginArea+"-"+DestinationProvince+DestinationCity+DestinationArea);
                EventBus.getDefault().post(new MessageEvent(7,OriginProvince,OriginCity,OriginArea,DestinationProvince, DestinationCity,DestinationArea,null,null));
                Log.e(TAG, "OnItemClickListener: 执行方法   http");
                popupwindow4.dismiss();
            }
        });
    }

    private SpeechRecognizer mIat;//语音识别器
    private static final String TAG = "Home2Fragment";
    /**
     * Dispatches clicks from the views registered in onCreateView. The three filter views and the
     * route label share one rule: if any popup is showing, the tap only closes it; otherwise the
     * tapped view's popup is rebuilt and shown under it, 5 pixels down.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.addView:
                // A non-empty session uid marks a signed-in user; otherwise the tap opens the
                // login screen instead.
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))){
                    intent = new Intent(getActivity(), AddLuXianActivity.class);
                    startActivity(intent);
                }else {
                    ToastFactory.getToast(getActivity(),"请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.shaiView1:
                // Only the first showing popup found is dismissed, so the requested popup opens on
                // the next tap.
                if (popupwindow !=null && popupwindow.isShowing()){
                    popupwindow.dismiss();
                }else if (popupwindow2 !=null && popupwindow2.isShowing()){
                    popupwindow2.dismiss();
                }else if (popupwindow3 !=null && popupwindow3.isShowing()){
                    popupwindow3.dismiss();
                }else if (popupwindow4 !=null && popupwindow4.isShowing()){
                    popupwindow4.dismiss();
                }else {
                    initmPopupWindowView1();
                    // Opening the sort popup also resets the region label to 全国.
                    shaiTv2.setText("全国");
                    shaiImage1.setImageResource(R.mipmap.dingdan_xiangshang);
                    popupwindow.showAsDropDown(view, 0, 5);
                }
                break;
            case R.id.shaiView2:
                if (popupwindow !=null && popupwindow.isShowing()){
                    popupwindow.dismiss();
                }else if (popupwindow2 !=null && popupwindow2.isShowing()){
                    popupwindow2.dismiss();
                }else if (popupwindow3 !=null && popupwindow3.isShowing()){
                    popupwindow3.dismiss();
                }else if (popupwindow4 !=null && popupwindow4.isShowing()){
                    popupwindow4.dismiss();
                }else {
                    initmPopupWindowView2();
                    shaiImage2.setImageResource(R.mipmap.dingdan_xiangshang);
                    popupwindow2.showAsDropDown(view, 0, 5);
                }
                break;
            case R.id.shaiView3:
                if (popupwindow !=null && popupwindow.isShowing()){
                    popupwindow.dismiss();
                }else if (popupwindow2 !=null && popupwindow2.isShowing()){
                    popupwindow2.dismiss();
                }else if (popupwindow3 !=null && popupwindow3.isShowing()){
                    popupwindow3.dismiss();
                }else if (popupwindow4 !=null && popupwindow4.isShowing()){
                    popupwindow4.dismiss();
                }else {
                    initmPopupWindowView3();
                    shaiImage3.setImageResource(R.mipmap.dingdan_xiangshang);
                    popupwindow3.showAsDropDown(view, 0, 5);
                }
                break;
            case R.id.tvLuXian:
                if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))){
                    if (popupwindow !=null && popupwindow.isShowing()){
                        popupwindow.dismiss();
                    }else if (popupwindow2 !=null && popupwindow2.isShowing()){
                        popupwindow2.dismiss();
                    }else if (popupwindow3 !=null && popupwindow3.isShowing()){
                        popupwindow3.dismiss();
                    }else if (popupwindow4 !=null && popupwindow4.isShowing()){
                        popupwindow4.dismiss();
                    }else {
                        initmPopupWindowView4();
                        popupwindow4.showAsDropDown(view, 0, 5);
                    }
                }else {
                    ToastFactory.getToast(getActivity(),"请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.yuYin://语音识别
                // isZhidao is stored once a signed-in user confirms the voice intro dialog; until
                // then that dialog appears before each recognition.
                boolean isZhidao = SPTool.getSessionValue("isZhidao",false);
                if (isZhidao){
                    // 语音识别
                    if (null == mIat) {
                        // 创建单例失败
                        showMsg("创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化");
                        return;
                    }
                    // Segments are keyed by segment number, so the map is emptied before each
                    // session; otherwise old segments would be joined into the new text.
                    mIatResults.clear();
                    // 设置参数
                    setParam();
                    // The listener hands every segment to printResult.
                    mIatDialog.setListener(mRecognizerDialogListener);
                    mIatDialog.show();

                }else {
                    // First-use dialog; it cannot be cancelled, so only the zhidao button closes
                    // it, and that button then starts recognition the same way.
                    View view1 = getLayoutInflater().inflate(R.layout.dialog_goutong4, null);
                    MyDialog mMyDialog = new MyDialog(getActivity(),0,0,view1, R.style.DialogTheme2);
                    mMyDialog.setCancelable(false);
                    mMyDialog.show();
                    view1.findViewById(R.id.zhidao).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMyDialog.dismiss();
                            if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))){
                                SPTool.addSessionMap("isZhidao",true);
                            }
                            mIatResults.clear();
                            // 设置参数
                            setParam();
                            mIatDialog.setListener(mRecognizerDialogListener);
                            mIatDialog.show();
                        }
                    });
                }


                break;
        }
    }

    /**
     * Request code that onActivityResult checks for a platform RecognizerIntent result.
     */
    private static final int VOICE_RECOGNITION_REQUEST_CODE = 0X01;//语音识别请求码
    /**
     * Handles a platform recognizer result: takes the first candidate, needs a 到 between origin
     * and destination, resets the region filter to 全国 and posts MessageSortEvent type 9 with the
     * two halves; for example 北京到上海 gives 北京 and 上海.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful result for this request code is handled; the super call runs in every
        // case.
        if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results.size() == 0) {
                Toast.makeText(getActivity(), "识别识别,请重试", Toast.LENGTH_LONG).show();
                return;
            }
            String string = results.get(0);


            if (!string.contains("到")) {
                Toast.makeText(getActivity(), "解析失败,请重试", Toast.LENGTH_LONG).show();
            } else {
                String[] nameList = string.split("到");
                String name1 = nameList[0];
                String name2 = nameList[1];

                shaiTv2.setText("全国");
                cuiPro = "";
                cuiCity= "";
                cuiArea = "";
                Log.e(TAG, "onActivityResult: 输出的城市   http  "+name1+"---"+name2+"-----集合的长度"+results.size());
                EventBus.getDefault().post(new MessageSortEvent(9,name1,name2,null,null,null,null,null,null,null,null,null,null,null,null,null));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Types 1 and 6 both reload the subscribed routes and any other type is ignored; POSTING runs
     * this on the thread that posted the event.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.POSTING)
    public void getEventmessage(MessageEvent msgEvent){
        int messageType = msgEvent.getMessageType();
        if (messageType == 1){
            getMyLuXian();
        }
        if (messageType == 6){
            getMyLuXian();
        }
    }

    //=================开启子线程获取省市区数据============================================
//初始化一些变量
    private Thread thread;
    /**
     * Static, so it is shared by every instance of this fragment once any load succeeds.
     */
    private static boolean isLoaded = false;
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * Parsed regions from the asset file, empty when parsing fails at the first entry; written on
     * the loader thread and read by getProvince and the region popup.
     */
    ArrayList<JsonBean> jsonBean;
    /**
     * Bound to the thread that constructs the fragment. MSG_LOAD_DATA starts the loader thread,
     * MSG_LOAD_SUCCESS sets isLoaded, and MSG_LOAD_FAILED does nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // thread is assigned only here, so a second MSG_LOAD_DATA on the same instance
                    // does not parse again.
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData();
                            }
                        });
                        // 写子线程中的操作,解析省市区数据
                        thread.start();

                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;
                case MSG_LOAD_FAILED:
                    break;
            }
        }
    };
    private List<JsonBean> options1Items = new ArrayList<>();
    Select3JiCityNameAdapter adapter;
    private List<String> names = new ArrayList<>();
    /**
     * Runs on the loader thread: reads province.json from assets, parses it, and stores the same
     * list in both jsonBean and options1Items, so they are one object. It ends with getProvince,
     * which fills names and needs adapter to exist.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(getActivity(), "province.json");//获取assets目录下的json文件数据

        jsonBean = parseData(JsonData);//用Gson 转成实体

        options1Items = jsonBean;

        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
        getProvince();
    }
    int provincePoi = -1,cityPoi = -1,areaPoi = -1;
    /**
     * Rebuilds names as 全国 followed by every province in file order, so n provinces give n+1 rows
     * and row p is province p-1.
     */
    private void getProvince() {
        names.clear();
        names.add("全国");
        for (int i = 0; i <jsonBean.size() ; i++) {
            names.add(jsonBean.get(i).getName());
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Needs provincePoi of 1 or more; lists 全省 followed by that province's cities.
     */
    private void getCity() {
        names.clear();
        List<JsonBean.CityBean> cityBeans = options1Items.get(provincePoi-1).getCityList();
        names.add("全省");
        for (int i = 0; i <cityBeans.size() ; i++) {
            names.add(cityBeans.get(i).getName());
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Needs provincePoi and cityPoi of 1 or more; lists 全市 followed by the area names of that
     * city.
     */
    private void getArea() {
        names.clear();
        names.add("全市");
        List<JsonBean.CityBean> list = options1Items.get(provincePoi-1).getCityList();
        List<String> strings = list.get(cityPoi-1).getArea();
        for (int i = 0; i <strings.size() ; i++) {
            names.add(strings.get(i));
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Parses the array one element at a time with Gson. Any exception stops the loop, sends
     * MSG_LOAD_FAILED and returns the entries parsed so far, possibly none.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }



    //----------语音识别需要-------------
    private int nextIndex1,nextIndex2,nextIndex3,nextIndex4;
    /**
     * Preferences named ASR, opened in onCreateView; setParam reads accent and endpoint settings
     * from it and uses its defaults when a key is absent.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * LinkedHashMap keeps segments in arrival order keyed by sn, so printResult joins them in
     * order and a repeated sn replaces its earlier text.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    private RecognizerDialog mIatDialog;
    /**
     * Engine, language and result format passed to the recognizer by setParam.
     */
    private String mEngineType = "cloud";
    private String language = "zh_cn";//识别语言
    private String resultType = "json";//结果内容数据格式
    /**
     * 获取权限列表，录音、网络状态、文件读写权限
     */
    private void initPermission() {
        // Collects only the permissions not yet granted and requests them together with code 123;
        // nothing is requested when all are held, and the method does not wait for an answer.
        String permissions[] = {Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };

        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(getActivity(), perm)) {
                toApplyList.add(perm);
                //进入到这里代表没有权限.
            }
        }
        // Sized to the list so toArray fills this array instead of allocating another.
        String tmpList[] = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(getActivity(), toApplyList.toArray(tmpList), 123);
        }

    }
    /**
     * Permission answers are not acted on here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }
    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // Called when the recognizer and dialog created in onCreateView finish initialising;
            // any code other than ErrorCode.SUCCESS is shown in a toast.
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                showMsg("初始化失败，错误码：" + code + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            }
        }
    };

    private void showMsg(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
    /**
     * 听写监听器。
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {

        // Called for each result segment; isLast marks the end of the utterance.
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results, isLast);
        }

        /**
         * 识别回调错误.
         */
        public void onError(SpeechError error) {
            // Shows the SDK's plain description of the error.
            showMsg(error.getPlainDescription(true));
        }

    };


    /**
     * Source for the route spinner: onItemSelected reads the entry at the tapped position.
     */
    ArrayList<String> stringArrayList = new ArrayList<>();
    /**
     * Stores each segment; once the last one has arrived, joins them and removes any Chinese comma
     * or full stop. The text is then split on "到" and posted as type 9 when the split gives at
     * least two parts.
     */
    private void printResult(RecognizerResult results, boolean isLast) {

        // Text comes from JsonParser, and the segment number sn from the same raw JSON; if that
        // JSON does not parse, sn stays null and the text is stored under the null key, which
        // LinkedHashMap allows.
        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mIatResults.put(sn, text);
        // Segments before the last are only stored.
        if (!isLast) {
            return;
        }

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        Log.i(TAG, "printResult: " + resultBuffer.toString());
        stringName = resultBuffer.toString();
        if (stringName.contains("，")){
            stringName = stringName.replace("，","");
        }
        if (stringName.contains("。")){
            stringName = stringName.replace("。","");
        }
        // Example: 北京到上海 splits into 北京 and 上海; 到上海 gives an empty origin, and a text ending in 到
        // splits into one part and reaches the toast. With several 到 only the first two parts are
        // sent.
        if (stringName.contains("到") && stringName.split("到").length >= 2){
            String cityName1 = stringName.split("到")[0];
            String cityName2 = stringName.split("到")[1];
            EventBus.getDefault().post(new MessageSortEvent(9,cityName1,cityName2,null,null,null,null,null,null,null,null,null,null,null,null,null));
        }else {
            ToastFactory.getToast(getActivity(),"解析失败,请重试").show();
        }

    }
    /**
     * 参数设置
     */
    public void setParam() {
        // Passing null for PARAMS resets earlier settings, so each session starts from the values
        // set below.
        mIat.setParameter(SpeechConstant.PARAMS, null);

        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, resultType);

        // language is zh_cn as declared, so the accent is read from iat_language_preference, with
        // mandarin when absent.
        if (language.equals("zh_cn")) {
            String lag = mSharedPreferences.getString("iat_language_preference",
                    "mandarin");
            Log.e(TAG, "language:" + language);// 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            mIat.setParameter(SpeechConstant.ACCENT, lag);
        } else {

            mIat.setParameter(SpeechConstant.LANGUAGE, language);
        }
        Log.e(TAG, "last language:" + mIat.getParameter(SpeechConstant.LANGUAGE));

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, mSharedPreferences.getString("iat_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, mSharedPreferences.getString("iat_vadeos_preference", "1000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, mSharedPreferences.getString("iat_punc_preference", "1"));

        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // The recording goes to msc under external storage, which needs the storage permission
        // requested in initPermission.
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }
    //============语音------输入框解析-------结束---------------

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: EventBus, the recognizer, dialog and preferences used by setParam, and
        // the region-load message are set up before the views, and adapter is created last; the
        // region popup and getProvince both need adapter.
        View view = View.inflate(container.getContext(), R.layout.home2fragment_layout, null);

        // Guarded because EventBus throws when the same subscriber registers twice; onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //加载语音需要
        mIat = SpeechRecognizer.createRecognizer(getActivity(), mInitListener);
        mIatDialog = new RecognizerDialog(getActivity(), mInitListener);
        mSharedPreferences = getActivity().getSharedPreferences("ASR",
                getActivity().MODE_PRIVATE);
        initPermission();

        // Queues the region load; the handler starts the loader thread when it handles the
        // message.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);

        tvLuXian = view.findViewById(R.id.tvLuXian);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        addView = view.findViewById(R.id.addView);
        niceSpinner = view.findViewById(R.id.niceSpinner);

        viewPagerType1 = view.findViewById(R.id.viewPagerType1);
        viewPagerType2 = view.findViewById(R.id.viewPagerType2);

        addView.setOnClickListener(this);
        tvLuXian.setOnClickListener(this);

        shaiView1 = view.findViewById(R.id.shaiView1);
        shaiView2 = view.findViewById(R.id.shaiView2);
        shaiView3 = view.findViewById(R.id.shaiView3);
        yuYin = view.findViewById(R.id.yuYin);

        shaiTv1 = view.findViewById(R.id.shaiTv1);
        shaiTv2 = view.findViewById(R.id.shaiTv2);
        shaiTv3 = view.findViewById(R.id.shaiTv3);


        shaiImage1 = view.findViewById(R.id.shaiImage1);
        shaiImage2 = view.findViewById(R.id.shaiImage2);
        shaiImage3 = view.findViewById(R.id.shaiImage3);

        mTabTitles[0] = "订阅路线";
        mTabTitles[1] = "当天货源";

        // Spinner entries hold space-separated names. An entry of four or more characters is split
        // into origin province, city, area and destination province, city, area and posted as
        // MessageEvent type 7; a shorter entry posts type 7 with every name null.
        niceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String sName =  stringArrayList.get(position);
                Log.i(TAG, "onItemSelected: "+sName);
                if (sName.length() >=4){
                    String originProvince = sName.split(" ")[0];
                    String originCity = sName.split(" ")[1];
                    String originArea = sName.split(" ")[2];
                    String destinationProvince = sName.split(" ")[3];
                    String destinationCity = sName.split(" ")[4];
                    String destinationArea = sName.split(" ")[5];
                    Log.i(TAG, "onItemSelected: "+originProvince+"--"+originCity+"--"+originArea+"--"+destinationProvince+"--"+destinationCity+"--"+destinationArea);
                    EventBus.getDefault().post(new MessageEvent(7,originProvince,originCity,originArea,destinationProvince,destinationCity,destinationArea,null,null));
                }else {
                    EventBus.getDefault().post(new MessageEvent(7,null,null,null,null,null,null,null,null));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Routes load at start only for a signed-in user; later reloads come from events of type 1
        // or 6.
        if (!TextUtils.isEmpty(SPTool.getSessionValue("uid"))){
            getMyLuXian();
        }




        shaiView1.setOnClickListener(this);
        shaiView2.setOnClickListener(this);
        shaiView3.setOnClickListener(this);
        yuYin.setOnClickListener(this);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        //创建Fragment并为每个Tab绑定一个
        mFragmentArrays[0] = ZhaoHuo1Fragment.newInstance();
        mFragmentArrays[1] = ZhaoHuo2Fragment.newInstance();

        //创建FragmentAdapter，为ViewPager提供样式
        PagerAdapter pagerAdapter = new MyViewPagerAdapter(getChildFragmentManager());

        //为ViewPager绑定样式
        viewPager.setAdapter(pagerAdapter);

        //将ViewPager与TabLayout绑定起来
        tabLayout.setupWithViewPager(viewPager);

        // Opens on the second tab; the page listener is added after this call, so it does not run
        // for the starting page.
        viewPager.setCurrentItem(1);

        //Tab页面切换时候的监听回调，动态设置状态
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 shows viewPagerType1 and hides viewPagerType2; page 1 does the reverse.
                switch (i){
                    case 0:
                        viewPagerType2.setVisibility(View.GONE);
                        viewPagerType1.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        viewPagerType1.setVisibility(View.GONE);
                        viewPagerType2.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Shares the names list that getProvince, getCity and getArea rewrite in place before
        // calling notifyDataSetChanged.
        adapter = new Select3JiCityNameAdapter(getActivity(),names);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, which registers again if the view is
        // recreated.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Posts the session uid to driverRouteList and handles only a successful response; failures
     * and errors leave the label and list as they were.
     */
    private void getMyLuXian(){
        Map<String, String> params = new HashMap<>();
        params.put("uid",SPTool.getSessionValue("uid"));
        Log.e(TAG, "getMyLuXian: http 更新我的订阅路线");
        OkHttpHelper.getInstance().post(getActivity(), NetClass.BASE_URL + "driverRouteList", params, new BaseCallback<MyLuXianBean>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, MyLuXianBean resultBean) {
                // An empty result shows 请选择 in the route label and posts nothing.
                if (resultBean.getDataList().size() == 0){
                    tvLuXian.setText("请选择");
                }else {
                    // The first route fills the label with spaces between names and " -" before
                    // the destination, then is posted as MessageEvent type 7.
                    tvLuXian.setText(resultBean.getDataList().get(0).getOriginProvince()+" "+resultBean.getDataList().get(0).getOriginCity()+" "+resultBean.getDataList().get(0).getOriginArea()+
                            " -"+resultBean.getDataList().get(0).getDestinationProvince()+" "+resultBean.getDataList().get(0).getDestinationCity()+" "+resultBean.getDataList().get(0).getDestinationArea());
                    String originProvince = resultBean.getDataList().get(0).getOriginProvince();
                    String OriginCity = resultBean.getDataList().get(0).getOriginCity();
                    String OriginArea = resultBean.getDataList().get(0).getOriginArea();
                    String DestinationProvince = resultBean.getDataList().get(0).getDestinationProvince();
                    String DestinationCity = resultBean.getDataList().get(0).getDestinationCity();
                    String DestinationArea = resultBean.getDataList().get(0).getDestinationArea();
                    EventBus.getDefault().post(new MessageEvent(7,originProvince,OriginCity,OriginArea,DestinationProvince, DestinationCity,DestinationArea,null,null));
                    // 路线列表只在路线弹窗创建后存在
                    if (luXianList != null) {
                        // Appends rather than replaces, so the list gains every response received
                        // while the route popup's list exists.
                        luXianList.addAll(resultBean.getDataList());
                        myLuXianAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Serves the two fragment instances created in onCreateView, with titles from mTabTitles;
     * getItem returns those same objects instead of building new ones.
     */
    final class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            return mFragmentArrays[i];
        }
        //页面个数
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
