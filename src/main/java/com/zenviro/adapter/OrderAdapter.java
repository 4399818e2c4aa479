/*
 * Lists orders in a ListView, one row per OrderInfo, with order number, total, create time, and
 * either pay and cancel buttons or a status label. Tapping the row opens OrderDetailActivity. The
 * pay button asks the host's OnOrderClick whether paying is allowed, then offers a choice of two
 * methods and hands the chosen code back to the host. The cancel button confirms, then runs
 * CancelOrderThread, which calls CancelOrder in the background and, on success, marks the item
 * canceled in the shared list and redraws. The list is the caller's own, and payStyle is one field
 * shared by every row.
 */
package com.zenviro.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenviro.R;
import com.zenviro.activity.OrderDetailActivity;
import com.zenviro.bean.IsAllowInfo;
import com.zenviro.bean.OrderInfo;
import com.zenviro.http.CancelOrder;
import com.zenviro.interf.PayListener;
import com.zenviro.utils.ToastUtil;

import java.io.Serializable;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
    /**
     * The caller's list, stored as given and edited in place: a successful cancel sets an item's
     * status to 3 here, so the caller's list changes too.
     */
    private List<OrderInfo> dataList;
    private Context context;
    /**
     * Null until setOnOrderClick is called; while null, tapping pay does nothing.
     */
    private OnOrderClick onOrderClick;

    public void setPayInterface(PayListener payInterface) {
        this.payInterface = payInterface;
    }

    private PayListener payInterface;

    public OrderAdapter(List<OrderInfo> dataList, Context context) {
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
    /**
     * Index of the method picked in the open pay dialog, 0 or 1. One field serves every row, so it
     * is reset to 0 each time a dialog opens, to match the preselected first item.
     */
    private int payStyle = 0;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrderInfo orderInfo = dataList.get(position);
        HolderView holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_myorder, null);
            holder = new HolderView();
            holder.contentTv = (TextView) convertView.findViewById(R.id.orderContent);
            holder.CreateTimeTv = (TextView) convertView.findViewById(R.id.orderCreatime);
            holder.totalPrice = (TextView) convertView.findViewById(R.id.orderTotalPrice);
            holder.cancelTV = (TextView) convertView.findViewById(R.id.orderCancelOrder);
            holder.StatusTv = (TextView) convertView.findViewById(R.id.orderCancelStatus);
            holder.payTV = (TextView) convertView.findViewById(R.id.orderPay);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.orderClickToDetailLayout);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
            // A recycled row may come from a paid or canceled order whose buttons were hidden, so
            // both buttons are shown again and the label hidden before this order's state is
            // applied below.
            holder.cancelTV.setVisibility(View.VISIBLE);
            holder.payTV.setVisibility(View.VISIBLE);
            holder.StatusTv.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind so they capture this row's orderInfo and position,
        // not those of the order the view showed before.
        holder.ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rows without an ID don't open the detail screen; the status is passed as a
                // string, e.g. 3 becomes "3".
                if (orderInfo.getID() != null && !orderInfo.getID().equals("")) {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("OrderID", orderInfo.getID());
                    intent.putExtra("Status", orderInfo.getStatus() + "");
                    context.startActivity(intent);

                }
            }
        });
        // 支付事件
        holder.payTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The host's onOrderClick decides whether paying is allowed now: a null answer
                // does nothing, and any answer other than "true" shows its message in a toast.
                if (onOrderClick != null) {
                    IsAllowInfo IA = onOrderClick.onOrderClick();
                    Log.i("abcd", "触发监听");
                    if (IA != null) {
                        if ("true".equals(IA.getIsAllow())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("请选择支付方式");
                            String[] titles = new String[]{"银联","快捷支付"};
                            payStyle = 0;
                            // 设置单选
                            builder.setSingleChoiceItems(titles, 0, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            payStyle = 0;
                                            break;

                                        case 1:
                                            payStyle = 1;
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            });

                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {

                                    // The picked index maps to the code sent to onSelectPayWay: 0
                                    // (银联) sends "8", and 1 (快捷支付) sends "9". The order ID is read
                                    // from dataList when 确定 is pressed.
                                    switch (payStyle) {

                                        case 0:// 银联支付
                                            onOrderClick.onSelectPayWay(dataList.get(position).getID(), "8");
                                            break;
                                        case 1: // 快捷支付
                                            onOrderClick.onSelectPayWay(dataList.get(position).getID(), "9");
                                            break;
                                        default:

                                            break;

                                    }

                                }

                            });

                            builder.setNegativeButton("取消", null);
                            builder.show();
                        } else {
                            ToastUtil.showToast(IA.getIsAllowMessage());
                        }
                    }

                }
            }
        });

        holder.cancelTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel asks first; only 确定 starts the network call, which runs off the main
                // thread.
                new AlertDialog.Builder(context).setMessage("是否取消订单?").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        new CancelOrderThread(orderInfo.getID(), position).start();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        if (orderInfo != null) {
            holder.contentTv.setText("订单号:" + orderInfo.getID());
            holder.totalPrice.setText("总金额:" + orderInfo.getTotalPrice());
            // Status 1 and 3 hide both buttons and show the label instead: 1 shows 付款成功, and 3
            // shows 取消订单. Any other status keeps the buttons and hides the label.
            if (3 == orderInfo.getStatus()||1==orderInfo.getStatus()) {
            	holder.cancelTV.setVisibility(View.GONE);
            	holder.payTV.setVisibility(View.GONE);
            	holder.StatusTv.setVisibility(View.VISIBLE);
            } 
            else {
            	holder.StatusTv.setVisibility(View.GONE);
            }
            
            
            if(1==orderInfo.getStatus()){
            	holder.StatusTv.setText("付款成功");
            }
            if(3==orderInfo.getStatus()){
            	holder.StatusTv.setText("取消订单");
            }

            holder.CreateTimeTv.setText("订单时间:" + orderInfo.getCreateTime());
        }
        return convertView;
    }

    public void setOnOrderClick(OnOrderClick onOrderClick) {
        this.onOrderClick = onOrderClick;
    }

    /**
     * The Handler is made in the constructor, which runs on the main thread inside the dialog's
     * click listener, so the result is posted back there, where views may be touched.
     */
    class CancelOrderThread extends Thread {
        private String OrderID;
        Handler handler;
        private int position;

        public CancelOrderThread(String ID, int position) {
            this.OrderID = ID;
            this.position = position;
            handler = new Handler();
        }

        @Override
        public void run() {
            final int temp = new CancelOrder(OrderID).connect();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Only a result of 1 counts as success: it shows a toast, sets the item's
                    // status to 3 and redraws, which hides the row's buttons and shows 取消订单. Any
                    // other value changes nothing and shows nothing.
                    switch (temp) {
                        case 1:
                            Toast.makeText(context, "取消订单成功", Toast.LENGTH_SHORT).show();
                            dataList.get(position).setStatus(3);
                            OrderAdapter.this.notifyDataSetChanged();
                            break;

                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Caches a row's views in the row's tag so a recycled row skips findViewById; only the fields
     * set in getView are filled.
     */
    class HolderView implements Serializable {
        private static final long serialVersionUID = 8202294968497901240L;

        public TextView contentTv;

        public TextView totalPrice;

        public TextView CreateTimeTv;

        public TextView RemarkTv;

        public TextView cancelTV;
        public TextView CRTv;
        public TextView LATv;

        public TextView payTV;

        public LinearLayout ll;

        public TextView StatusTv;
        
        public RelativeLayout layout;

    }

    /**
     * Callback the host implements for paying: onOrderClick returns whether paying is allowed and,
     * if not, the message to show; onSelectPayWay receives the order ID and the code of the chosen
     * method.
     */
    public interface OnOrderClick {
        public IsAllowInfo onOrderClick();

        public void onSelectPayWay(String orderID, String payStyle);
    }

}
