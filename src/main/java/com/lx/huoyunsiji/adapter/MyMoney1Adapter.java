/*
 * Binds a list of income records to rows of item_mymoney1_layout. onCreateViewHolder inflates a
 * row and ButterKnife fills its three TextViews; onBindViewHolder then writes title, signed amount
 * and date from the item at that position. The constructor keeps the caller's list reference
 * itself, so changes the caller makes to that list show only after the adapter is notified.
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
import com.lx.huoyunsiji.bean.MyMoney1Bean;

import java.util.List;

/**
 * 总收入: one income record a row.
 */
public class MyMoney1Adapter extends RecyclerView.Adapter<MyMoney1Adapter.ViewHolder> {

    private Context mContext;
    private List<MyMoney1Bean.DataListBean> mData;

    public MyMoney1Adapter(Context mContext, List<MyMoney1Bean.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public MyMoney1Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mymoney1_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MyMoney1Adapter.ViewHolder holder, int position) {
        holder.tvTitle.setText(mData.get(position).getTitle());
        // The amount is concatenated as it comes, with no formatting or rounding, so money "12.5"
        // shows as "+12.5".
        holder.tvMoney.setText("+" + mData.get(position).getMoney());
        holder.tvDate.setText(mData.get(position).getCreateDate());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called against it.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvMoney)
        TextView tvMoney;
        @BindView(R.id.tvDate)
        TextView tvDate;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView; they stay null until this runs.
            ButterKnife.bind(this, itemView);
        }
    }
}
