/*
 * RecyclerView adapter for a list of insurance options. Each row shows a title, a price and a
 * selected or unselected image taken from the item's isSlect flag. Taps on the image or the info
 * text are passed to one listener together with the item's insurance id, URL, price and days, and
 * the view passed tells the caller which of the two was tapped. The adapter only shows selection:
 * the caller changes isSlect and refreshes the list.
 */
package com.lx.huoyunsiji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.bean.BaoXianBean;

import java.util.List;

public class BaoXianListAdapter extends RecyclerView.Adapter<BaoXianListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list is stored as given, so changes the caller makes to it appear after the
     * next refresh.
     */
    private List<BaoXianBean.DataListBean> mData;

    public BaoXianListAdapter() {
    }

    public BaoXianListAdapter(Context mContext, List<BaoXianBean.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public BaoXianListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baoxian_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaoXianListAdapter.ViewHolder holder, final int position) {
         holder.tv1Name.setText(mData.get(position).getTitle());
         holder.tv2Price.setText(mData.get(position).getPrice());
        // The icon is set in both branches, so a recycled holder never keeps the image of its
        // previous row.
        if (mData.get(position).isSlect) {
            holder.imageState.setImageResource(R.mipmap.yi_xuanze);
        } else {
            holder.imageState.setImageResource(R.mipmap.wei_xuanze);
        }
        // Click handlers are attached only if a listener was set before the row was bound; rows
        // bound earlier get none until they are bound again.
        if (onItemClickListener != null) {
            holder.imageState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured at bind time, so the row reports the index it
                    // had when it was last bound.
                    onItemClickListener.OnItemClickListener(holder.imageState,position,
                            mData.get(position).getInsuranceId(),
                            mData.get(position).getUrl(),
                            mData.get(position).getPrice(),
                            mData.get(position).getDays());

                }
            });
            holder.infoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.OnItemClickListener(holder.infoText,position,
                            mData.get(position).getInsuranceId(),
                            mData.get(position).getUrl(),
                            mData.get(position).getPrice(),
                            mData.get(position).getDays());

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return mData == null ? 0 : mData.size();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Arguments arrive in the order insurance id as uuid, URL, price and days as day.
         */
        public void OnItemClickListener(View view, int position, String uuid, String URL,String price,String day);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageState)
        ImageView imageState;
        @BindView(R.id.tv1Name)
        TextView tv1Name;
        @BindView(R.id.tv2Price)
        TextView tv2Price;
        @BindView(R.id.allSelect)
        LinearLayout allSelect;
        @BindView(R.id.infoText)
        TextView infoText;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
