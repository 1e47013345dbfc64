/*
 * Lists points credited to a shop, one row per entry with the payer's nickname, the date and the
 * amount; rows have no click handling and a null list counts as empty.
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
import com.lx.huoyunsiji.bean.JiFenListBean;

import java.util.List;

/** Points a shop received (shopPointList). */
public class JiFenListAdapter extends RecyclerView.Adapter<JiFenListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Kept by reference from the constructor, so changes the caller makes to this list appear once
     * the adapter is notified.
     */
    private List<JiFenListBean.DataListBean> mData;

    public JiFenListAdapter(Context mContext, List<JiFenListBean.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public JiFenListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jifen_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final JiFenListAdapter.ViewHolder holder, final int position) {
        holder.tv1.setText(mData.get(position).getNickname());
        holder.tv2.setText(mData.get(position).getCreateDate());
        // The amount is shown with a plus sign and the unit, so a point value of 50 appears as
        // "+50积分"; the sign is fixed text and is added whatever the value.
        holder.tv3.setText("+" + mData.get(position).getPoint() + "积分");
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv1)
        TextView tv1;
        @BindView(R.id.tv2)
        TextView tv2;
        @BindView(R.id.tv3)
        TextView tv3;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
