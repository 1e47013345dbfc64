/*
 * Lists cargo offers in item_zhaohuo_layout rows. The route, cargo summary, loading time and
 * freight text are all built from one DataListBean per row. A listener registered through
 * setOnItemClickListener before binding receives the tapped llView, its position and the row's
 * memberOrderId. A null list shows no rows.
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
import com.lx.huoyunsiji.bean.ZhaoHuoBean;

import java.util.List;

public class ZhaoHuo1Adapter extends RecyclerView.Adapter<ZhaoHuo1Adapter.ViewHolder> {

    private Context mContext;
    private List<ZhaoHuoBean.DataListBean> mData;

    public ZhaoHuo1Adapter(Context mContext, List<ZhaoHuoBean.DataListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public ZhaoHuo1Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhaohuo_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ZhaoHuo1Adapter.ViewHolder holder, final int position) {
        ZhaoHuoBean.DataListBean bean = mData.get(position);
        // City and area are joined with no separator on each side: "A市", "B区", "C市", "D区" give
        // "A市B区 → C市D区".
        holder.tvRoute.setText(bean.getOriginCity() + bean.getOriginArea() + " → " + bean.getDestinationCity() + bean.getDestinationArea());
        // Example: goods "钢材", weight "20", truck "高栏", distance "350" give "钢材 | 20吨 | 高栏 |
        // 约350KM".
        holder.tvInfo.setText(bean.getGoods() + " | " + bean.getWeight() + "吨 | " + bean.getTruck() + " | 约" + bean.getDistance() + "KM");
        holder.tvTime.setText("装车时间：" + bean.getLoadTime());
        // freightType "2" appends "/吨", so freight "80" shows "¥ 80/吨". Any other type, null
        // included, shows "¥ 80".
        holder.tvMoney.setText("¥ " + bean.getFreight() + ("2".equals(bean.getFreightType()) ? "/吨" : ""));
        if (onItemClickListener != null) {
            holder.llView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mData is read at click time with the bind-time position, and that row's
                    // memberOrderId is passed as id.
                    onItemClickListener.OnItemClickListener(holder.llView, position, mData.get(position).getMemberOrderId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Null until setOnItemClickListener is called; each bind checks it before attaching a handler.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClickListener(View view, int position, String id);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.llView)
        LinearLayout llView;
        @BindView(R.id.tvRoute)
        TextView tvRoute;
        @BindView(R.id.tvInfo)
        TextView tvInfo;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvMoney)
        TextView tvMoney;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
