/*
 * Shows a shop's activity posts with image, title and date, and routes three actions on each row
 * (open, delete and edit) through one listener. Every action passes the clicked view, the position
 * and the post's articleId, so the caller tells the actions apart by the view.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.bean.HuoDongListBean;

import java.util.List;

/** 店铺活动 rows: open (llView), delete (tv1ButtonDel), edit (tv2ButtonEdit); id = articleId. */
public class HuoDongListAdapter extends RecyclerView.Adapter<HuoDongListAdapter.ViewHolder> {

    private Context mContext;
    private List<HuoDongListBean.DataListBean> mData;

    public HuoDongListAdapter(Context mContext, List<HuoDongListBean.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public HuoDongListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_huodong_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final HuoDongListAdapter.ViewHolder holder, final int position) {
        final HuoDongListBean.DataListBean bean = mData.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvDate.setText(bean.getCreateDate());
        // Glide loads the image URL into the row, showing the imageerror picture while loading and
        // when the load fails, so a recycled row shows that picture rather than the previous
        // post's image until the new one arrives.
        Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.imageerror)
                .error(R.mipmap.imageerror)).load(bean.getImage()).into(holder.imageView);
        // Handlers are attached only when a listener was set before this row was bound.
        if (onItemClickListener != null) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.OnItemClickListener(view, position, bean.getArticleId());
                }
            };
            // The same listener instance goes on the row, the delete button and the edit button;
            // the caller distinguishes them by the view argument.
            holder.llView.setOnClickListener(listener);
            holder.tv1ButtonDel.setOnClickListener(listener);
            holder.tv2ButtonEdit.setOnClickListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mData == null ? 0 : mData.size();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * id is the articleId of the tapped row.
         */
        void OnItemClickListener(View view, int i, String id);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.llView)
        LinearLayout llView;
        @BindView(R.id.imageView)
        ImageView imageView;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tv1ButtonDel)
        TextView tv1ButtonDel;
        @BindView(R.id.tv2ButtonEdit)
        TextView tv2ButtonEdit;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
