/*
 * Lists the order log entries, one row each in item_orderdetail_layout: nickname and plate number,
 * weight in tons, and creation date. Rows have no click handling, and a null list shows no rows.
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
import com.lx.huoyunsiji.bean.ZhaoHuoDetailBean;

import java.util.List;

/**
 * 装货记录：已抢此单的司机
 */
public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.ViewHolder> {

    private Context mContext;
    private List<ZhaoHuoDetailBean.OrderLogBean> mData;

    public OrderDetailAdapter(Context mContext, List<ZhaoHuoDetailBean.OrderLogBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public OrderDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orderdetail_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderDetailAdapter.ViewHolder holder, int position) {
        // Nickname and plate are joined by one space; nickname "abc" and carnumber "X1" give "abc
        // X1".
        holder.tvName.setText(mData.get(position).getNickname() + " " + mData.get(position).getCarnumber());
        // The weight string gets a 吨 suffix, so "10" shows "10吨".
        holder.tvWeight.setText(mData.get(position).getWeight() + "吨");
        holder.tvTime.setText(mData.get(position).getCreateDate());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvWeight)
        TextView tvWeight;
        @BindView(R.id.tvTime)
        TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
