/*
 * Shows a driver's orders with id, route, goods and time, and maps each order's state to a label
 * and at most one action button. The row body, the load button and the delivered button all report
 * to one listener with the position, the clicked view and the orderId, leaving the caller to
 * decide which action that view means.
 */
package com.lx.huoyunsiji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.bean.SiJiOrderListBean;

import java.util.List;

/**
 * 我的订单 状态: 1待支付 2已抢单(可装车拉走) 3运输中(可确认送达) 4已完成
 */
public class Home4Adapter extends RecyclerView.Adapter<Home4Adapter.ViewHolder> {

    private Context mContext;
    private List<SiJiOrderListBean.DataListBean> mData;

    public Home4Adapter(Context mContext, List<SiJiOrderListBean.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public Home4Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home4_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Home4Adapter.ViewHolder holder, final int position) {
        final SiJiOrderListBean.DataListBean bean = mData.get(position);
        holder.tvOrderId.setText("订单编号：" + bean.getOrderId());
        holder.tvLuXian.setText(bean.getOriginCity() + " → " + bean.getDestinationCity());
        // Joins goods name, weight in tonnes and truck, e.g. goods "钢材", weight "10" and truck
        // "平板" give "钢材 10吨 平板".
        holder.tvGoods.setText(bean.getGoods() + " " + bean.getWeight() + "吨 " + bean.getTruck());
        holder.tvTime.setText(bean.getCreateDate());
        // Both buttons are hidden first because holders are recycled; without this, a button made
        // visible for one order would stay visible on a reused row of another state.
        holder.okIDButton.setVisibility(View.GONE);
        holder.OkIDSongDa.setVisibility(View.GONE);
        // String.valueOf lets the switch match whether getState returns a number or a string;
        // state 2 shows okIDButton, state 3 shows OkIDSongDa, and states 1, 4 or anything else
        // show neither, with an empty label for unknown states.
        switch (String.valueOf(bean.getState())) {
            case "1":
                holder.tvState.setText("待支付");
                break;
            case "2":
                holder.tvState.setText("已抢单");
                holder.okIDButton.setVisibility(View.VISIBLE);
                break;
            case "3":
                holder.tvState.setText("运输中");
                holder.OkIDSongDa.setVisibility(View.VISIBLE);
                break;
            case "4":
                holder.tvState.setText("已完成");
                break;
            default:
                holder.tvState.setText("");
                break;
        }
        // One listener is shared by the three views, and the hidden buttons keep it too; a view
        // set to GONE receives no taps, so only the visible button can fire.
        if (onItemClickListener != null) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.OnItemClickListener(position, view, bean.getOrderId());
                }
            };
            holder.frView.setOnClickListener(listener);
            holder.okIDButton.setOnClickListener(listener);
            holder.OkIDSongDa.setOnClickListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void OnItemClickListener(int position, View view, String orderId);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.frView)
        LinearLayout frView;
        @BindView(R.id.tvOrderId)
        TextView tvOrderId;
        @BindView(R.id.tvState)
        TextView tvState;
        @BindView(R.id.tvLuXian)
        TextView tvLuXian;
        @BindView(R.id.tvGoods)
        TextView tvGoods;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.okIDButton)
        TextView okIDButton;
        @BindView(R.id.OkIDSongDa)
        TextView OkIDSongDa;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
