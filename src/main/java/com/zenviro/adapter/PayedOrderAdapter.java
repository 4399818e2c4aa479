/*
 * Lists paid orders with their number and amount, and marks chosen rows with a blue background.
 * The chosen rows come from the caller's list of positions, passed in through setChooseItem, and
 * getView checks each row's position against that list on every bind.
 */
package com.zenviro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.bean.OrderInfo;

import java.util.List;

public class PayedOrderAdapter extends BaseAdapter {
    private List<OrderInfo> dataList;
    private Context context;
    /**
     * Positions of chosen rows, owned by the caller. It is null until setChooseItem is called, and
     * getView reads it, so it must be set before the list draws.
     */
    private List<Integer> chooseList;

    public PayedOrderAdapter(List<OrderInfo> dataList, Context context) {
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
        OrderInfo orderInfo = dataList.get(position);
        HolderView holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.payedorderadapter, null);
            holder = new HolderView();
            holder.setOrderID((TextView) convertView.findViewById(R.id.payedOrderAdapterOrderID));
            holder.setMoney((TextView) convertView.findViewById(R.id.payedOrderAdapterMoney));
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        holder.getOrderID().setText("订单号:" + orderInfo.getID());
        holder.getMoney().setText("金额:" + orderInfo.getTotalPrice());


        // Looked up on every bind rather than cached in the holder.
        LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.payedorderadapter_ll);

        // Linear scan, so a position listed more than once still counts once. E.g. with chooseList
        // [0, 2], row 2 turns blue and row 1 white. Every row gets a color, so recycled views
        // don't keep an old highlight.
        boolean flag = false;
        for (int i = 0; i < chooseList.size(); i++) {
            if (chooseList.get(i) == position) {
                flag = true;
            }
        }

        if (flag) {
            linearLayout.setBackgroundColor(Color.parseColor("#69ABCF"));
        } else {
            linearLayout.setBackgroundColor(Color.WHITE);
        }

        return convertView;
    }


    /**
     * Keeps the list itself, so later edits by the caller show on the next redraw, such as after
     * notifyDataSetChanged.
     */
    public void setChooseItem(List<Integer> chooseList) {

        this.chooseList = chooseList;

    }

    class HolderView {
        private TextView orderID;
        private TextView money;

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


    }
}
