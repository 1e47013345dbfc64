/*
 * Binds membership options to rows showing title and price, and hands a tapped option's optionId,
 * price, point and title to one listener, so the caller can act on the choice without reading the
 * list again. A null list counts as empty.
 */
package com.lx.huoyunsiji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lx.huoyunsiji.R;
import com.lx.huoyunsiji.bean.KaiVipBean;

import java.util.List;

/** 会员选项 (vipOptionList) in a horizontal list; a tap on a row selects that option. */
public class KaiVipListAdapter extends RecyclerView.Adapter<KaiVipListAdapter.ViewHolder> {

    private Context mContext;
    private List<KaiVipBean.DataListBean> mData;

    public KaiVipListAdapter(Context mContext, List<KaiVipBean.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public KaiVipListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaivip_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final KaiVipListAdapter.ViewHolder holder, final int position) {
        final KaiVipBean.DataListBean bean = mData.get(position);
        holder.tv1.setText(bean.getTitle());
        // The price gets a yen sign with no space, e.g. "99" shows as "¥99".
        holder.tv2.setText("¥" + bean.getPrice());
        // Tap handling exists only if setOnItemClickListener ran before this row was bound.
        if (onItemClickListener != null) {
            holder.frView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes frView rather than the click argument, plus the position and four
                    // fields of the bound option, all taken from bean as captured at bind time.
                    onItemClickListener.OnItemClickListener(holder.frView, position, bean.getOptionId(),
                            bean.getPrice(), bean.getPoint(), bean.getTitle());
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
         * After the view and position come, in order, optionId, price, point and title, all as
         * strings.
         */
        void OnItemClickListener(View view, int i, String optionId, String price, String point, String title);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.frView)
        FrameLayout frView;
        @BindView(R.id.tv1)
        TextView tv1;
        @BindView(R.id.tv2)
        TextView tv2;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
