/*
 * Lists the user's insurance policies with company, a state label and the coverage period, and
 * reports a tap on a row with the policy's insuranceOrderId to one listener. A null list counts as
 * empty.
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
import com.lx.huoyunsiji.bean.MyBaoDanBean;

import java.util.List;

public class MyBaoDanAdapter extends RecyclerView.Adapter<MyBaoDanAdapter.ViewHolder> {

    private Context mContext;
    private List<MyBaoDanBean.DataListBean> mData;

    public MyBaoDanAdapter(Context mContext, List<MyBaoDanBean.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public MyBaoDanAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mybaodan_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyBaoDanAdapter.ViewHolder holder, final int position) {
        holder.tvCompany.setText(mData.get(position).getCompany());
        //保单状态 0 未生效  1 投保中 2 已到期 3 审核中 4 审核成功 5 已拒绝
        String[] states = {"未生效", "投保中", "已到期", "审核中", "审核成功", "已拒绝"};
        String state = mData.get(position).getState();
        // matches needs the whole string to be one digit from 0 to 5, so it also rejects null,
        // "12" and "-1". For example "3" indexes states[3] and shows 审核中, while anything else
        // shows an empty label, so parseInt never fails and the index stays in range.
        holder.tvState.setText(state != null && state.matches("[0-5]") ? states[Integer.parseInt(state)] : "");
        // The period reads as the fixed 保障期限 prefix, then createDate, then 至, then finishDate.
        holder.tvDate.setText("保障期限：" + mData.get(position).getCreateDate() + " 至 " + mData.get(position).getFinishDate());
        // A handler is attached only if a listener was set before the row was bound.
        if (onItemClickListener != null) {
            holder.frView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is read from mData at tap time using the bind-time position.
                    onItemClickListener.OnItemClickListener(holder.frView, position, mData.get(position).getInsuranceOrderId());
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
        public void OnItemClickListener(View view, int i, String id);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.frView)
        FrameLayout frView;
        @BindView(R.id.tvCompany)
        TextView tvCompany;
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
