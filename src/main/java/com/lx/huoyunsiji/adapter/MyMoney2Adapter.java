/*
 * Shows withdrawals in rows of item_mymoney2_layout: amount with a 元 suffix, date, and a status
 * label mapped from the state code. If a listener was set through setOnItemClickListener, tapping
 * a row's llView hands it the row's view, position and cashId. The listener is read at bind time,
 * so rows bound before it was set get no click handler until they are bound again.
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
import com.lx.huoyunsiji.bean.MyMoney2Bean;

import java.util.List;

/**
 * 提现中: one withdrawal a row; llView opens its detail.
 */
public class MyMoney2Adapter extends RecyclerView.Adapter<MyMoney2Adapter.ViewHolder> {

    private Context mContext;
    private List<MyMoney2Bean.DataListBean> mData;

    public MyMoney2Adapter(Context mContext, List<MyMoney2Bean.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public MyMoney2Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mymoney2_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyMoney2Adapter.ViewHolder holder, final int position) {
        holder.tvMoney.setText(mData.get(position).getAmount() + "元");
        holder.tvDate.setText(mData.get(position).getCreateDate());
        //0：待审核;  1：成功； 2:被拒
        String state = mData.get(position).getState();
        // "1" maps to 已到账 and "2" to 被拒; anything else, "0" and null included, falls through to
        // 待审核. Calling equals on the literal keeps a null state from throwing.
        holder.tvState.setText("1".equals(state) ? "已到账" : "2".equals(state) ? "被拒" : "待审核");
        // Each bind replaces the click handler left on a recycled holder by its previous item.
        if (onItemClickListener != null) {
            holder.llView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one captured at bind time, while mData is read again at
                    // click time to fetch that index's cashId.
                    onItemClickListener.OnItemClickListener(holder.llView, position, mData.get(position).getCashId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Null until setOnItemClickListener is called; onBindViewHolder checks it before attaching
     * handlers.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * detailsId receives the cashId of the tapped row.
         */
        public void OnItemClickListener(View view, int position, String detailsId);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.llView)
        LinearLayout llView;
        @BindView(R.id.tvMoney)
        TextView tvMoney;
        @BindView(R.id.tvState)
        TextView tvState;
        @BindView(R.id.tvDate)
        TextView tvDate;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
