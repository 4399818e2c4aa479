/*
 * Lists the user's orders with pull-to-refresh and runs a payment flow, using worker threads that
 * post their results back to the UI thread through Handlers. onCreate sets a tinted translucent
 * status bar on KitKat and later, starts a one-time permission fetch, and builds the adapter. The
 * adapter's callback reads that permission and starts payment. onResume shows a progress dialog
 * and reloads the orders each time the screen becomes visible. Payment runs insertPayOrderThread,
 * then GetPayUrlThread, then OrderPayActivity under request code 1, and a RESULT_OK reply reloads
 * the orders. The shared progress field is opened when payment starts and dismissed at each end of
 * that chain.
 */
package com.zenviro.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenviro.R;
import com.zenviro.adapter.OrderAdapter;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.IsAllowInfo;
import com.zenviro.bean.OrderInfo;
import com.zenviro.http.GetIsAllow;
import com.zenviro.http.GetOrderInfoList;
import com.zenviro.http.GetPayUrl;
import com.zenviro.http.InsertPayOrder;
import com.zenviro.utils.ProgressDialogUtils;
import com.zenviro.utils.SystemBarTintManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyOrderActivity extends Activity{

    private OrderAdapter adapter;
    private PullToRefreshListView pullToRefreshListView;
    private List<OrderInfo> data;
    private ImageView back;
    private ProgressDialog progress=null;
    private String oid;
    private String money;
    private String mid="YOUR_MERCHANT_ID";
    private String mark;
    private TextView tv;
    private String md5Key="YOUR_MD5_KEY";
    /**
     * Null until getIsAllowThread finishes; it is written from that worker thread and read on the
     * UI thread by the adapter callback.
     */
    IsAllowInfo isAllow;
    private Button backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*添加沉浸式状态栏*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            // 设置状态栏颜色
            tintManager.setStatusBarTintColor(Color.parseColor("#37abfc"));
        }         /*添加沉浸式状态栏*/
        setContentView(R.layout.activity_myorder);
        ((TextView)findViewById(R.id.titie)).setText("我的订单");
        back=(ImageView) findViewById(R.id.icon_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshListView=(PullToRefreshListView) findViewById(R.id.yklistview);
        // BOTH enables pull-down and pull-up, and both run the same full reload below.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetOrderInfoThread().start();
            }
        });
        new getIsAllowThread().start();
        data=new ArrayList<OrderInfo>();
        adapter=new OrderAdapter(data, this);
        adapter.setOnOrderClick(new OrderAdapter.OnOrderClick() {
            @Override
            public IsAllowInfo onOrderClick() {
                // Returns the current value, which is still null if the permission fetch has not
                // completed.
                return isAllow;
            }

            @Override
            public void onSelectPayWay(String orderid, String paytype) {
                new insertPayOrderThread(orderid,paytype).start();
                // Created with cancelable set to true, so the user can back out of the wait while
                // the threads continue.
                progress = ProgressDialog.show(MyOrderActivity.this, "", "请稍等。。。。", true,true);
            }
        });
        pullToRefreshListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on return from OrderPayActivity, so the list reloads then as well.
        ProgressDialogUtils.showprogressDialog(MyOrderActivity.this);
        new GetOrderInfoThread().start();
    }

    private static String getDateStringByPattern(Date date, String pattern)
    {
        if (date==null)
        {
            return "";
        }
        SimpleDateFormat sf = new SimpleDateFormat(pattern);
        return sf.format(date);
    }




    class GetOrderInfoThread extends Thread{

        /**
         * new Handler() binds to the looper of the thread that constructs the object; this field
         * initializer runs on the UI thread, so posts land on the UI thread.
         */
        private Handler handler=new Handler();
        @Override
        public void run() {
            // Blocking network call, kept off the UI thread by running inside this thread.
            GetOrderInfoList get=new GetOrderInfoList(MyOrderActivity.this,MyApplication.myUser.getUserID());
            final List<OrderInfo> result=get.connect();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The rows change on the UI thread, where the list reads them.
                    if (result!=null&&result.size()>0){
                        // A null or empty result leaves the previous rows in place instead of
                        // clearing the list.
                        data.clear();
                        data.addAll(result);
                    }
                    // These three steps run whether or not data arrived, so the spinner and the
                    // pull indicator always stop.
                    ProgressDialogUtils.dismissProgressDialog();
                    adapter.notifyDataSetChanged();
                    pullToRefreshListView.onRefreshComplete();
                }
            });
        }
    }
    class getIsAllowThread extends Thread{

        private Handler handler=new Handler();
        public getIsAllowThread( ) {

        }
        @Override
        public void run() {
            super.run();
            // The result is assigned directly from this worker thread, with no post to the UI
            // thread.
            GetIsAllow getIsAllow=new GetIsAllow(MyOrderActivity.this,"buyCourse");
            isAllow=getIsAllow.connect();
        }
    }
    class insertPayOrderThread extends Thread{
        String PayType;
        String orderId;
        public insertPayOrderThread(String orderId,String PayType){
            this.orderId=orderId;
            this.PayType=PayType;
            // Created in the constructor, which runs on the UI thread inside onSelectPayWay, so
            // the post below reaches the UI thread.
            handler=new Handler();
        }

        Handler handler;
        public void run(){
            InsertPayOrder insertPayOrder=new InsertPayOrder(MyOrderActivity.this,orderId,MyApplication.myUser.getUserID(),PayType);
            final String resulu= insertPayOrder.connect();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only the exact "提交成功" reply moves on to fetching a pay URL; any
                            // other reply just closes the dialog. Pay type "8" requests the
                            // "yinlian" URL type and every other type requests "kuaijie".
                            if("提交成功".equals(resulu)){
                                if(PayType.equals("8")){
                                    new GetPayUrlThread(orderId,"yinlian").start();
                                }else {
                                    new GetPayUrlThread(orderId,"kuaijie").start();
                                }

                            }else{
                                if(progress!=null){
                                    progress.dismiss();
                                }

                            }
                        }
                    });
            }
        }
    class GetPayUrlThread extends Thread{
        String type;
        String orderId;
        public GetPayUrlThread(String orderId,String type){
            this.type=type;
            this.orderId=orderId;
        }

        private Handler handler=new Handler();
        @Override
        public void run() {
            super.run();
            GetPayUrl getPayUrl=new GetPayUrl(orderId,type);
            final String url=getPayUrl.connect();
            // An empty or null URL ends the flow here by closing the dialog without opening the
            // pay screen.
            if(!TextUtils.isEmpty(url)){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(progress!=null){
                            progress.dismiss();
                        }
                        Intent intent=new Intent(MyOrderActivity.this,OrderPayActivity.class);
                        intent.putExtra("url",url);
                        // Request code 1 is what onActivityResult checks before reloading the
                        // orders.
                        startActivityForResult(intent,1);
                    }
                });
            }else {
                if(progress!=null){
                    progress.dismiss();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK&&requestCode==1){
            //刷新订单
            new GetOrderInfoThread().start();
        }
    }
}
