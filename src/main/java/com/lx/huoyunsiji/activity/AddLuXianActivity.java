/*
 * Lets the driver pick a route as two province-city-area triples and then submits it. The province
 * tree is read once from the bundled province.json, and one list of names, shared with the
 * adapter, is refilled each time a level is chosen. The fields which and level form a small state
 * machine: choose() steps from province to city to area and stores each pick in place. After the
 * origin's area is picked it jumps straight to the destination's provinces. Submitting needs both
 * areas set; on success an event with code 1 is posted and the screen closes.
 */
package com.lx.huoyunsiji.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.adapter.Select3JiCityNameAdapter;
import com.lx.huoyunsiji.base.BaseActivity;
import com.lx.huoyunsiji.city.GetJsonDataUtil;
import com.lx.huoyunsiji.city.JsonBean;
import com.lx.huoyunsiji.common.PhoneStateBean;
import com.lx.huoyunsiji.event.MessageEvent;
import com.lx.huoyunsiji.http.OkHttpHelper;
import com.lx.huoyunsiji.http.SpotsCallBack;
import com.lx.huoyunsiji.net.NetClass;
import com.lx.huoyunsiji.utils.SPTool;
import com.lx.huoyunsiji.utils.ToastFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加订阅路线：依次选择出发地、目的地的省、市、区
 */
public class AddLuXianActivity extends BaseActivity {

    @BindView(R.id.tvStart)
    TextView tvStart;
    @BindView(R.id.tvEnd)
    TextView tvEnd;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Parsed province tree; its positions match the rows shown at level 0, so provincePoi and
     * cityPoi index back into it.
     */
    private List<JsonBean> jsonBean;
    /**
     * Backing list handed to the adapter by reference, so clearing and refilling it here changes
     * what the list shows.
     */
    private List<String> names = new ArrayList<>();
    private Select3JiCityNameAdapter adapter;
    /** 0 出发地 1 目的地 */
    private int which = 0;
    /** 0 省 1 市 2 区 */
    private int level = 0;
    /**
     * Positions tapped at level 0 and level 1, kept so the next level can walk back down the tree
     * to the chosen city.
     */
    private int provincePoi, cityPoi;
    /**
     * Row 0 is the origin and row 1 the destination; columns 0, 1 and 2 hold province, city and
     * area, and a null cell means that level has not been chosen yet.
     */
    private String[][] place = new String[2][3];

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.addluxian_activity);
        ButterKnife.bind(this);
        topTitle.setText("添加路线");
        jsonBean = new Gson().fromJson(new GetJsonDataUtil().getJson(mContext, "province.json"), new TypeToken<List<JsonBean>>() {
        }.getType());
        adapter = new Select3JiCityNameAdapter(mContext, names);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new Select3JiCityNameAdapter.OnItemClickListener() {
            @Override
            public void nameTitleOnItemClickListener(int position) {
                choose(position);
            }
        });
        // Start with the origin's province list.
        showProvince(0);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Restarts the pick for one end of the route: its row is replaced with empty cells so the old
     * choice disappears from the labels, and the list is refilled with every province name.
     */
    private void showProvince(int which) {
        this.which = which;
        level = 0;
        place[which] = new String[3];
        showPlace();
        names.clear();
        for (int i = 0; i < jsonBean.size(); i++) {
            names.add(jsonBean.get(i).getName());
        }
        adapter.setSelectPoi(-1);
    }

    /**
     * Handles a tap at the current level. For example, at level 0 tapping row 2 stores province
     * 2's name, lists its cities and moves to level 1. At level 1, tapping row 0 stores city 0 of
     * province 2, lists its areas and moves to level 2. At level 2 the area name is stored and
     * level returns to 0.
     */
    private void choose(int position) {
        // The list is cleared before any branch, so after an area pick that does not jump to the
        // destination the list stays empty until a label is tapped.
        names.clear();
        if (level == 0) {
            provincePoi = position;
            place[which][0] = jsonBean.get(position).getName();
            for (JsonBean.CityBean cityBean : jsonBean.get(position).getCityList()) {
                names.add(cityBean.getName());
            }
            level = 1;
        } else if (level == 1) {
            cityPoi = position;
            JsonBean.CityBean cityBean = jsonBean.get(provincePoi).getCityList().get(position);
            place[which][1] = cityBean.getName();
            names.addAll(cityBean.getArea());
            level = 2;
        } else {
            // The area lookup goes through the saved province and city positions, because position
            // now indexes only the area list.
            place[which][2] = jsonBean.get(provincePoi).getCityList().get(cityPoi).getArea().get(position);
            level = 0;
            // 出发地选完接着选目的地
            if (which == 0 && TextUtils.isEmpty(place[1][2])) {
                showProvince(1);
                // showProvince has already refreshed the labels and the list, so the rest of this
                // method is not needed.
                return;
            }
        }
        showPlace();
        adapter.setSelectPoi(-1);
    }

    private void showPlace() {
        tvStart.setText("出发地：" + name(place[0]));
        tvEnd.setText("目的地：" + name(place[1]));
    }

    /**
     * Builds a label from one row: "请选择" when no province is set, otherwise the three names joined
     * by spaces, with a missing city or area shown as empty. With only a province chosen, the
     * result is that name followed by two spaces.
     */
    private String name(String[] p) {
        if (TextUtils.isEmpty(p[0])) {
            return "请选择";
        }
        return p[0] + " " + (p[1] == null ? "" : p[1]) + " " + (p[2] == null ? "" : p[2]);
    }

    @OnClick({R.id.tvStart, R.id.tvEnd, R.id.okID})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvStart:
                showProvince(0);
                break;
            case R.id.tvEnd:
                showProvince(1);
                break;
            case R.id.okID:
                // The area cell is filled only at the last level, so checking it confirms the
                // whole triple was chosen.
                if (TextUtils.isEmpty(place[0][2])) {
                    ToastFactory.getToast(mContext, "请选择出发地").show();
                    return;
                }
                if (TextUtils.isEmpty(place[1][2])) {
                    ToastFactory.getToast(mContext, "请选择目的地").show();
                    return;
                }
                addDriverRoute();
                break;
        }
    }

    /**
     * Sends the session uid and the six names. On success it shows the server's note, posts a
     * MessageEvent with code 1 and all other fields null, and closes the screen; a failed request
     * leaves the screen open with its selections.
     */
    private void addDriverRoute() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SPTool.getSessionValue("uid"));
        params.put("originProvince", place[0][0]);
        params.put("originCity", place[0][1]);
        params.put("originArea", place[0][2]);
        params.put("destinationProvince", place[1][0]);
        params.put("destinationCity", place[1][1]);
        params.put("destinationArea", place[1][2]);
        OkHttpHelper.getInstance().post(mContext, NetClass.BASE_URL + "addDriverRoute", params, new SpotsCallBack<PhoneStateBean>(mContext) {
            @Override
            public void onSuccess(Response response, PhoneStateBean resultBean) {
                ToastFactory.getToast(mContext, resultBean.getResultNote()).show();
                EventBus.getDefault().post(new MessageEvent(1, null, null, null, null, null, null, null, null));
                finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
