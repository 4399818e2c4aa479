/*
 * Shows the logged-in user's invoice orders and returns the one the user taps to the calling
 * activity. onCreate builds the list view over applyOrderBeanList, wires the tap handler, then
 * sends one Retrofit request whose rows are appended to that same list, so the adapter only needs
 * notifyDataSetChanged. The progress dialog opened in initView is closed on each outcome: no user,
 * a response or a failure. A tapped row with state "1" goes back in the result intent under
 * "result" with RESULT_OK; any other row only shows a toast.
 */
package com.zenviro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.adapter.ApplyPayOrderAdapter;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.ApplyOrderBean;
import com.zenviro.http.retrofit.ResponseInfoApi;
import com.zenviro.http.retrofit.RetrofitUtil;
import com.zenviro.utils.ProgressDialogUtils;
import com.zenviro.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyOrderIDListActivity extends BaseActivity {

    private TextView confirmTv;
    private ListView applyOrderIdLv;
    /**
     * The adapter is built over this very list instance, so rows must be added to it in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<ApplyOrderBean> applyOrderBeanList = new ArrayList<>();
    private ApplyPayOrderAdapter applyPayOrderAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_order_id_list);
        initView();
        initListener();
        loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        // Opened before the request is sent and closed in RequestOrderList on every path it can
        // take.
        ProgressDialogUtils.showprogressDialog(this);
        confirmTv = (TextView) findViewById(R.id.confirmTv);
        applyOrderIdLv = (ListView) findViewById(R.id.applyOrderIdLv);
        applyPayOrderAdapter = new ApplyPayOrderAdapter(this, applyOrderBeanList);
        applyOrderIdLv.setAdapter(applyPayOrderAdapter);
    }

    public void initListener() {
        applyOrderIdLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows whose state is "1" can be picked. The bean itself is put in the
                // intent, so ApplyOrderBean must be a type putExtra accepts, such as Serializable
                // or Parcelable.
                if (applyOrderBeanList.get(position).getState().equals("1")) {
                    Intent intent = new Intent();
                    intent.putExtra("result", applyOrderBeanList.get(position));
                    setResult(RESULT_OK, intent);
                    ApplyOrderIDListActivity.this.finish();
                } else    //已放弃开票的
                {
                    ToastUtil.showToast("当前订单已放弃开票");
                }
            }
        });
    }

    public void loadData() {
        RequestOrderList();
    }

    /*请求订单号列表
   * */
    private void RequestOrderList() {
        // With no logged-in user, no request is sent and the progress dialog goes.
        if (MyApplication.myUser == null) {
            ProgressDialogUtils.dismissProgressDialog();
            return;
        }
        // Sends the action name "GetInvoiceOrderList", "1" and the user ID. enqueue runs the call
        // off the main thread, and Retrofit on Android delivers callbacks on the main thread, so
        // the adapter can be touched there.
        RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class)
                .getInvoiceOrderList("GetInvoiceOrderList", "1", MyApplication.myUser.getUserID())
                .enqueue(new Callback<List<ApplyOrderBean>>() {
                    @Override
                    public void onResponse(Call<List<ApplyOrderBean>> call, Response<List<ApplyOrderBean>> response) {
                        ProgressDialogUtils.dismissProgressDialog();
                        List<ApplyOrderBean> applyOrderBeen = response.body();
                        if (applyOrderBeen != null) {
                            // Rows are appended, not replaced; loadData runs only from onCreate,
                            // so the list starts empty.
                            applyOrderBeanList.addAll(applyOrderBeen);
                            // An empty list and a null body both end in the same no-data toast,
                            // with the list left empty.
                            if (applyOrderBeen.size() <= 0) {
                                ToastUtil.showToast("暂无数据");
                            }
                        } else {
                            ToastUtil.showToast("暂无数据");
                        }

                        applyPayOrderAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onFailure(Call<List<ApplyOrderBean>> call, Throwable t) {
                        // A failure only closes the dialog: there is no toast and the list stays
                        // empty.
                        ProgressDialogUtils.dismissProgressDialog();
                    }
                });
    }
}
