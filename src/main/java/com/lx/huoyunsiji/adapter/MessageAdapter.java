/*
 * Shows messages with title, content and time, and reports a tap on a row with its msgId, type and
 * url to one listener. A null list counts as empty, and handlers are attached only if a listener
 * was set before the row was bound.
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
import com.lx.huoyunsiji.bean.MessageBean;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference; the click handler reads it again on each tap.
     */
    private List<MessageBean.DataListBean> mData;

    public MessageAdapter(Context mContext, List<MessageBean.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final MessageAdapter.ViewHolder holder, final int position) {
        holder.tvTitle.setText(mData.get(position).getTitle());
        holder.tvContent.setText(mData.get(position).getContent());
        holder.tvTime.setText(mData.get(position).getCreateDate());
        if (onItemClickListener != null) {
            holder.llView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // These fields are read from mData when the tap happens rather than at bind
                    // time, so the bound position must still index this list at that moment.
                    onItemClickListener.OnItemClickListener(holder.llView, position,
                            mData.get(position).getMsgId(),
                            mData.get(position).getType(),
                            mData.get(position).getUrl());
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
         * msgID, type and urlOrId receive the message's getMsgId(), getType() and getUrl() values
         * unchanged.
         */
        public void OnItemClickListener(View view, int i, String msgID, String type, String urlOrId);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.llView)
        LinearLayout llView;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.tvTime)
        TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
