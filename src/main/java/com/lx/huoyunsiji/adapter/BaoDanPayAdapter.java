/*
 * Lists the insurance items selected on the payment page, one row per entry with its title and
 * price; the adapter only displays them and sets no click handling.
 */
package com.lx.huoyunsiji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.bean.QiangDanBean2;

import java.util.List;

/**
 * 支付页 已选保险
 */
public class BaoDanPayAdapter extends RecyclerView.Adapter<BaoDanPayAdapter.ViewHolder> {

    private Context mContext;
    private List<QiangDanBean2.DataListBean> mData;

    public BaoDanPayAdapter(Context mContext, List<QiangDanBean2.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public BaoDanPayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baodan_pay_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaoDanPayAdapter.ViewHolder holder, int position) {
        holder.tv1Name.setText(mData.get(position).getTitle());
        // The price gets a yen sign and a space in front, so a price of "30" shows as "¥ 30"; the
        // value itself is shown as given.
        holder.tv2Price.setText("¥ " + mData.get(position).getPrice());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data is present.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv1Name)
        TextView tv1Name;
        @BindView(R.id.tv2Price)
        TextView tv2Price;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
