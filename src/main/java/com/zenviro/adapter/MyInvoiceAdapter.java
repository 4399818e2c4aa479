/*
 * Binds invoice request records to rows showing order number, request time, amount, application
 * state and whether the invoice has been issued. setData and clearData change the list in place
 * and redraw.
 */
package com.zenviro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.bean.InvoiceListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * description：发票记录列表界面的适配器
 */
public class MyInvoiceAdapter extends BaseAdapter {
    /**
     * Refers to the list given to the constructor, so setData and clearData also clear and refill
     * the caller's list.
     */
    private List<InvoiceListBean> invoiceListBeanList = new ArrayList<>();
    private Context mContext;

    public MyInvoiceAdapter(Context context, List<InvoiceListBean> noticeInfoLists) {
        this.mContext = context;
        this.invoiceListBeanList = noticeInfoLists;
    }

    /**
     * A null argument empties the list rather than failing.
     */
    public void setData(List<InvoiceListBean> data) {
        invoiceListBeanList.clear();
        if (data != null) {
            invoiceListBeanList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        invoiceListBeanList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return invoiceListBeanList.size();
    }

    @Override
    public InvoiceListBean getItem(int position) {
        return invoiceListBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        final InvoiceListBean invoiceListBean = invoiceListBeanList.get(i);
        final ViewHolder holder;
        // Views are looked up once per new row and kept in the tag for recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_invoice_item, parent, false);
            holder = new ViewHolder();
            holder.invoiceCodeTv = (TextView) convertView.findViewById(R.id.invoiceCodeTv);
            holder.invoiceTimeTv = (TextView) convertView.findViewById(R.id.invoiceTimeTv);
            holder.invoiceMoneyTv = (TextView) convertView.findViewById(R.id.invoiceMoneyTv);
            holder.invoiceStateTv = (TextView) convertView.findViewById(R.id.invoiceStateTv);
            holder.isSendTv = (TextView) convertView.findViewById(R.id.isSendTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.invoiceCodeTv.setText("订单编号：" + invoiceListBean.getID());
        holder.invoiceTimeTv.setText("申请发票时间：" + invoiceListBean.getCreateTime());
        holder.invoiceMoneyTv.setText("开票金额：" + invoiceListBean.getMoney());
        holder.invoiceStateTv.setText(invoiceListBean.getApplyState());
        // Only the exact value "否" shows "未开票"; any other value, including null, shows "已开票", and
        // putting the constant first keeps a null from throwing.
        if ("否".equals(invoiceListBean.getIsInvoice())) {
            holder.isSendTv.setText("未开票");
        } else {
            holder.isSendTv.setText("已开票");
        }
        return convertView;
    }

    private class ViewHolder {
        /**
         * One holder per row keeps the five text views found at inflation, so binding needs no
         * further lookups.
         */
        public TextView invoiceCodeTv, invoiceTimeTv, invoiceMoneyTv, invoiceStateTv, isSendTv;
    }
}
