/*
 * Shows the detail rows of one order whose ID comes from the "OrderID" intent extra. onCreate
 * connects dataList to the adapter and then starts GetOrderDetailThread. That thread calls
 * GetOrderDetail away from the UI thread and posts the result through a Handler that was created
 * on the UI thread. The posted Runnable is the only code that changes dataList after setup.
 */
package com.zenviro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.adapter.OrderDetailAdapter;
import com.zenviro.bean.OrderDetail;
import com.zenviro.http.GetOrderDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情页面
 */
public class OrderDetailActivity extends BaseActivity {
    private ImageView backBtn;
    private Button buyButton;
    private ListView listView;
    private OrderDetailAdapter adapter;
    private List<OrderDetail> dataList;
    private String OrderID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);

        TextView title = (TextView) findViewById(R.id.titie);
        title.setText("订单详情");
        backBtn = (ImageView) findViewById(R.id.icon_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dataList=new ArrayList<OrderDetail>();
        adapter=new OrderDetailAdapter(dataList,this);
        listView=(ListView) findViewById(R.id.yklistview);
        listView.setAdapter(adapter);
        // If the extra is missing, OrderID is null and is passed on unchanged.
        OrderID=getIntent().getStringExtra("OrderID");
       new GetOrderDetailThread(OrderID).start();

    }

    class GetOrderDetailThread extends Thread{
        Handler handler;
        private String OrderID;
        public GetOrderDetailThread(String OrderID) {
            this.OrderID=OrderID;
            // The Handler is created here, while onCreate runs on the UI thread, so the posted
            // Runnable runs on that thread. Created inside run(), it would belong to the worker
            // thread, which has no Looper.
            handler=new Handler();
        }
        public void run(){
            GetOrderDetail getOrderDetail=new GetOrderDetail(OrderID);
            final List<OrderDetail> temp=getOrderDetail.connect();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A null or empty result keeps whatever rows are already shown instead of
                    // clearing them. The rows change on the UI thread, where the list reads them.
                    if(temp!=null&&temp.size()>0){
                        dataList.clear();
                        dataList.addAll(temp);
                    }
                    // The list is only redrawn when there are rows, so an empty first result
                    // leaves it as it was built.
                    if(dataList!=null&&dataList.size()>0){
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

}
