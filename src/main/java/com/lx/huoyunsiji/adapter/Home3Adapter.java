/*
 * Shows call-record rows with the other party's nickname, phone, route and time, and forwards taps
 * on each row's call icon to one listener together with that row's phone number. A null list
 * counts as empty.
 */
package com.lx.huoyunsiji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.bean.TongHuaListBean;

import java.util.List;

/**
 * 通话记录
 */
public class Home3Adapter extends RecyclerView.Adapter<Home3Adapter.ViewHolder> {

    private Context mContext;
    private List<TongHuaListBean.DataListBean> mData;

    public Home3Adapter(Context mContext, List<TongHuaListBean.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public Home3Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home3_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Home3Adapter.ViewHolder holder, final int position) {
        final TongHuaListBean.DataListBean bean = mData.get(position);
        holder.tvName.setText(bean.getNickname());
        holder.tvPhone.setText(bean.getPhone());
        // The route reads origin city, an arrow, then destination city, e.g. "Shanghai → Nanjing".
        holder.tvLuXian.setText(bean.getOriginCity() + " → " + bean.getDestinationCity());
        holder.tvTime.setText(bean.getCreateDate());
        // The call icon gets a handler only if a listener was set before binding; registering
        // later affects only rows bound afterwards.
        if (onItemClickListener != null) {
            holder.callImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes callImage itself, the row position and the phone number shown in
                    // tvPhone, so the receiver gets the number without looking up the list.
                    onItemClickListener.OnItemClickListener(holder.callImage, position, bean.getPhone());
                }
            });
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
        /**
         * dataString carries the phone number of the row whose call icon was tapped.
         */
        public void OnItemClickListener(View view, int position, String dataString);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvPhone)
        TextView tvPhone;
        @BindView(R.id.tvLuXian)
        TextView tvLuXian;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.callImage)
        ImageView callImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
