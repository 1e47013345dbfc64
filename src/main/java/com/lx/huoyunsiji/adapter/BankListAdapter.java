/*
 * Binds a list of bank cards to rows showing bank, account and holder name, and reports taps to
 * one listener. The adapter keeps the list it was given, counts a null list as empty, and passes
 * the tapped card's bank, account, cardId and username with the tapped view and its position.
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
import com.lx.huoyunsiji.bean.BankListBean;

import java.util.List;

/**
 * 银行卡列表: one card a row; delImage deletes it, llView picks it.
 */
public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.ViewHolder> {

    private Context mContext;
    private List<BankListBean.DataListBean> mData;

    public BankListAdapter(Context mContext, List<BankListBean.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public BankListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banklist_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final BankListAdapter.ViewHolder holder, final int position) {
        final BankListBean.DataListBean bean = mData.get(position);
        holder.tvBank.setText(bean.getBank());
        holder.tvAccount.setText(bean.getAccount());
        holder.tvUserName.setText(bean.getUsername());
        // Click handlers are attached only when a listener is already set at bind time, so
        // setOnItemClickListener must be called before rows are bound, or those rows stay without
        // handlers.
        if (onItemClickListener != null) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete image and the row share this listener; the receiver tells the two
                    // actions apart by the view passed in.
                    onItemClickListener.OnItemClickListener(view, position, bean.getBank(), bean.getAccount(), bean.getCardId(), bean.getUsername());
                }
            };
            holder.delImage.setOnClickListener(listener);
            holder.llView.setOnClickListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return mData == null ? 0 : mData.size();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Arguments are, in order: the clicked view, the row position, and the bank, account,
         * cardId and username of that row's card.
         */
        public void OnItemClickListener(View v, int i, String kaName, String kaNumber, String kaId, String userName);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.llView)
        LinearLayout llView;
        @BindView(R.id.tvBank)
        TextView tvBank;
        @BindView(R.id.tvAccount)
        TextView tvAccount;
        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.delImage)
        ImageView delImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
