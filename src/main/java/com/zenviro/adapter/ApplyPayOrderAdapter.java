/*
 * Binds a list of ApplyOrderBean orders to list rows that show the order id, total price, payment
 * time and an invoice status label. The list view calls getCount and getView. getView inflates a
 * row only when no recycled view is offered, caches its four text views in a HolderView kept as
 * the view's tag, and on reuse reads that tag back instead of searching the layout again.
 */
package com.zenviro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.bean.ApplyOrderBean;

import java.util.List;

public class ApplyPayOrderAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; getCount and getView index it directly, so it must be
     * non-null.
     */
    private List<ApplyOrderBean> dataList;
    private Context context;
    public ApplyPayOrderAdapter(Context context,List<ApplyOrderBean> list){
        this.dataList = list;
        this.context = context;

    }
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids do not stay with an item when items are
        // inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ApplyOrderBean bean = dataList.get(i);
        HolderView holderView;
        if (view == null) {
            // Inflated with a null parent, so the row layout's root layout parameters are not
            // resolved against the list.
            view = LayoutInflater.from(context).inflate(R.layout.item_apply_pay_order_adapter, null);

            holderView = new HolderView();
            holderView.orderID = (TextView) view.findViewById(R.id.orderID);
            holderView.money = (TextView) view.findViewById(R.id.orderMoney);
            holderView.orderTime = (TextView) view.findViewById(R.id.orderTime);
            holderView.orderState = (TextView) view.findViewById(R.id.orderState);
            // The tag ties the holder to this view, so a recycled view skips the findViewById
            // lookups.
            view.setTag(holderView);
        }else{
            holderView  = (HolderView) view.getTag();
        }
        // Every text view is written on each call, because a recycled row still shows the previous
        // order's values.
        holderView.orderID.setText("订单号："+bean.getID());
        holderView.money.setText("金额："+bean.getTotalPrice());
        holderView.orderTime.setText("支付时间："+bean.getPayTime());
        // The constant is the receiver, so a null state falls to the else branch instead of
        // throwing.
        if("1".equals(bean.getState())){  //1可以开票，其余是不可以开票的
            holderView.orderState.setText("可以开票");
        }else{
            holderView.orderState.setText("已放弃开票");
        }

        return view;
    }
    /**
     * Row cache; getView assigns the public fields directly rather than through the setters.
     */
    class HolderView{
        public TextView orderID;
        public TextView money;
        public TextView orderTime;
        public TextView orderState;
        public HolderView(){ }
        public TextView getOrderID() {
            return orderID;
        }

        public void setOrderID(TextView orderID) {
            this.orderID = orderID;
        }

        public TextView getMoney() {
            return money;
        }

        public void setMoney(TextView money) {
            this.money = money;
        }

        public TextView getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(TextView orderTime) {
            this.orderTime = orderTime;
        }


        public TextView getOrderState() {
            return orderState;
        }

        public void setOrderState(TextView orderState) {
            this.orderState = orderState;
        }
    }


}
