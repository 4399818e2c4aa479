/*
 * Fills list rows from ApplyedInvoice records with the order id, creation time, amount, and a sent
 * or not-sent label chosen from an integer flag. getView inflates a row only when the list view
 * offers no recycled view. It stores the four text views in a HolderView through its setters and
 * keeps the holder as the view's tag. On every call it reads the views back through the getters
 * and overwrites what they show.
 */
package com.zenviro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.bean.ApplyedInvoice;

import java.util.List;

public class ApplyedInvoiceAdapter extends BaseAdapter {
    /**
     * Kept by reference from the constructor; rows index straight into it, so it must be non-null.
     */
    private List<ApplyedInvoice> dataList;
    private Context context;
    public ApplyedInvoiceAdapter(List<ApplyedInvoice> list,Context context){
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
        // The position is the id, so an id does not follow its invoice when the list changes order
        // or size.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ApplyedInvoice invoice = dataList.get(i);
        HolderView holderView =null;
        if (view == null) {
            holderView = new HolderView();
            // Inflated with a null parent, so the row root's layout parameters are not applied
            // against the list.
            view = LayoutInflater.from(context).inflate(R.layout.applyedinvoiceadapter, null);
            holderView.setTitle((TextView) view.findViewById(R.id.applyedinvoiceOrder));
            holderView.setTime((TextView) view.findViewById(R.id.applyedinvoiceTime));
            holderView.setMoney((TextView)view.findViewById(R.id.applyedinvoiceMoney));
            holderView.setIsSend((TextView) view.findViewById(R.id.applyedinvoiceIsSend));
            view.setTag(holderView);
        }else{
            holderView = (HolderView) view.getTag();
        }
        // All four views are rewritten on each bind, because a reused row still holds the last
        // invoice drawn into it.
        holderView.getTitle().setText("订单号:"+invoice.getOrderID());
        // The creation time is shown exactly as the bean returns it, with no label and no
        // trimming.
        holderView.getTime().setText(invoice.getCreatetime());
        holderView.getMoney().setText("金额:"+invoice.getMoney());
        // Only the value 1 counts as sent; 0 or any other number shows the not-sent label.
        if(invoice.getIsSend() == 1){
            holderView.getIsSend().setText("已发出");
        }else{
            holderView.getIsSend().setText("未发出");
        }
        return view;
    }

    /**
     * Cache of one row's views. The four-argument constructor fills it in one step, while getView
     * uses the empty constructor and the setters.
     */
    class HolderView{
        private TextView title;
        private TextView time;
        private TextView money;
        private TextView isSend;
        public HolderView(TextView title,TextView time,TextView money,TextView isSend){
            this.title = title;
            this.time = time;
            this.money = money;
            this.isSend = isSend;
        }
        public HolderView(){

        }
        public TextView getTitle() {
            return title;
        }

        public void setTitle(TextView title) {
            this.title = title;
        }

        public TextView getTime() {
            return time;
        }

        public void setTime(TextView time) {
            this.time = time;
        }

        public TextView getMoney() {
            return money;
        }

        public void setMoney(TextView money) {
            this.money = money;
        }

        public TextView getIsSend() {
            return isSend;
        }

        public void setIsSend(TextView isSend) {
            this.isSend = isSend;
        }
    }
}
