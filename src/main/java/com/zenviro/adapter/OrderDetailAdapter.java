/*
 * Shows the line items of one order: each OrderDetail row gets its product name, count, unit
 * price, total price and a type label. Views are found once per inflated row, cached in a
 * HolderView kept as the row's tag, and refilled on every bind.
 */
package com.zenviro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.bean.OrderDetail;

import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
    /**
     * Stored as given; getCount and getView read it directly, so edits by the caller show after
     * notifyDataSetChanged.
     */
    private List<OrderDetail> dataList;
    private Context context;

    public OrderDetailAdapter(List<OrderDetail> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderDetail data = dataList.get(position);
        HolderView holder;
        // A new row is inflated and its TextViews found once; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.orderdetailadapterlayout, null);
            holder= new HolderView();
            holder.setOrderTitle((TextView) convertView.findViewById(R.id.orderDetailTitle));
            holder.setOrderCount((TextView) convertView.findViewById(R.id.orderDetailCount));
            holder.setOrderPrice((TextView) convertView.findViewById(R.id.orderDetailPrice));
            holder.setOrderType((TextView) convertView.findViewById(R.id.orderDetailType));
            holder.setOrderTotalPrice((TextView) convertView.findViewById(R.id.orderDetailTotalPrice));

            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        // Numbers are joined into the labels as text, e.g. a count of 2 shows 数量：2.
        holder.getOrderCount().setText("数量："+data.getCount()+"");
        holder.getOrderPrice().setText("单价："+data.getPrice()+"");
        holder.getOrderTitle().setText(data.getProductName());
        holder.getOrderTotalPrice().setText("总价："+data.getTotalPrice()+"");
        // Only the exact value "course" gets 课程; any other product type, including one that
        // differs in case, shows 资料. getProductType must not return null, as equals is called on
        // it.
        if(data.getProductType().equals("course")){
            holder.getOrderType().setText("类型:课程");
        }else{
            holder.getOrderType().setText("类型:资料");
        }

        return convertView;
    }

    /**
     * Holds the five TextViews of a row. getView uses the no-argument constructor and the setters;
     * the five-argument constructor sets the same fields at once.
     */
    class HolderView {
        private TextView orderTitle;
        private TextView orderType;
        private TextView orderCount;
        private TextView orderPrice;
        private TextView orderTotalPrice;



        public HolderView() {
        }

        public HolderView(TextView orderTitle, TextView orderType, TextView orderCount, TextView orderPrice, TextView orderTotalPrice) {
            this.orderTitle = orderTitle;
            this.orderType = orderType;
            this.orderCount = orderCount;
            this.orderPrice = orderPrice;
            this.orderTotalPrice = orderTotalPrice;
        }

        public TextView getOrderTitle() {
            return orderTitle;
        }

        public void setOrderTitle(TextView orderTitle) {
            this.orderTitle = orderTitle;
        }

        public TextView getOrderType() {
            return orderType;
        }

        public void setOrderType(TextView orderType) {
            this.orderType = orderType;
        }

        public TextView getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(TextView orderCount) {
            this.orderCount = orderCount;
        }

        public TextView getOrderPrice() {
            return orderPrice;
        }

        public void setOrderPrice(TextView orderPrice) {
            this.orderPrice = orderPrice;
        }

        public TextView getOrderTotalPrice() {
            return orderTotalPrice;
        }

        public void setOrderTotalPrice(TextView orderTotalPrice) {
            this.orderTotalPrice = orderTotalPrice;
        }
    }
}
