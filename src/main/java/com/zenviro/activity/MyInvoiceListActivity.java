/*
 * Shows the user's issued invoices and a form for applying for a new one, switched by two tabs.
 * onCreate builds the views, wires the listeners (which also starts the profile request that
 * supplies the invoice-notice link) and then loads the invoice list. The progress dialog opened in
 * initView is closed on each exit path of RequestInvoiceList. The order field is filled from
 * ApplyOrderIDListActivity through request code 100, together with the amount. checkEdit copies
 * and validates the form, then RequestInsertInvoice submits it and closes the screen when the
 * reply reports success.
 */
package com.zenviro.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.adapter.MyInvoiceAdapter;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.ApplyOrderBean;
import com.zenviro.bean.InvoiceListBean;
import com.zenviro.bean.Profile;
import com.zenviro.http.retrofit.ResponseInfoApi;
import com.zenviro.http.retrofit.RetrofitUtil;
import com.zenviro.utils.MacUtil;
import com.zenviro.utils.NewDesECBUtils;
import com.zenviro.utils.ProgressDialogUtils;
import com.zenviro.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyInvoiceListActivity extends Activity{

	private ImageView invoiceIv;
	private TextView alreadyInvoiceTv;
	private TextView applyInvoiceTv;
	private ListView invoiceLv;
	//申请发票
	private LinearLayout invoiceApplyLl;

	private TextView invoiceOrderID;
	private EditText invoicePart;
	private EditText invoiceCreditCode;
	private EditText invoicephone;
	private TextView invoiceMoney;
	private Button invoiceConfirm;
	private TextView applyNoticeTv; //发票须知

	/**
	 * These five fields hold a snapshot of the form taken by checkEdit; RequestInsertInvoice sends
	 * these copies, not the live view text.
	 */
	private String OrderID;
	private String Money;
	private String InvoicePart;
	private String CreditCode;
	private String phone;
	private MyInvoiceAdapter myInvoiceAdapter;
	/**
	 * The adapter is given this same list instance, so adding to it and calling
	 * notifyDataSetChanged is what updates the rows.
	 */
	private List<InvoiceListBean> invoiceListBeanList=new ArrayList<InvoiceListBean>();
	/**
	 * Stays null until the profile response arrives; the notice click passes whatever value is
	 * present at that moment.
	 */
	String InvoiceUrl;//发票须知链接
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinvoice);

		// initView must run before initListener because the listeners are attached to views that
		// initView assigns.
		initView();
		initListener();
		loadData();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	private void initView() {
		// Shown before any request starts; RequestInvoiceList dismisses it on success, on failure,
		// and when no user is logged in.
		ProgressDialogUtils.showprogressDialog(MyInvoiceListActivity.this);
		invoiceIv = (ImageView) findViewById(R.id.invoiceIv);
		alreadyInvoiceTv = (TextView) findViewById(R.id.alreadyInvoiceTv);
		applyInvoiceTv = (TextView) findViewById(R.id.applyInvoiceTv);

		// The issued-invoices tab starts selected, matching the list being visible and the form
		// hidden.
		alreadyInvoiceTvBackgroud();
		invoiceLv = (ListView) findViewById(R.id.invoiceLv);
		myInvoiceAdapter = new MyInvoiceAdapter(MyInvoiceListActivity.this,invoiceListBeanList);
		invoiceLv.setAdapter(myInvoiceAdapter);

		invoiceApplyLl = (LinearLayout) findViewById(R.id.invoiceApplyLl);
		invoiceOrderID = (TextView) findViewById(R.id.invoiceOrderID);
		invoicePart = (EditText) findViewById(R.id.invoicePart);
		invoiceCreditCode = (EditText) findViewById(R.id.invoiceCreditCode);
		invoicephone = (EditText) findViewById(R.id.invoicephone);
		invoiceMoney = (TextView) findViewById(R.id.invoiceMoney);
		invoiceConfirm = (Button) findViewById(R.id.invoiceConfirm);
		applyNoticeTv = (TextView) findViewById(R.id.applyNoticeTv);

	}

	public void initListener() {
		//返回
		invoiceIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//已获发票
		alreadyInvoiceTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alreadyInvoiceTvBackgroud();
				invoiceLv.setVisibility(View.VISIBLE);
				invoiceApplyLl.setVisibility(View.GONE);
			}
		});
		//申请开票
		applyInvoiceTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyInvoiceTvBackgroud();
				invoiceApplyLl.setVisibility(View.VISIBLE);
				invoiceLv.setVisibility(View.GONE);
			}
		});
		//选择订单
		invoiceOrderID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MyInvoiceListActivity.this,ApplyOrderIDListActivity.class);
				// Request code 100 is the one onActivityResult checks before reading the chosen
				// order.
				startActivityForResult(intent,100);

			}
		});
		//确定申请
		invoiceConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkEdit();
			}
		});

		// The profile request reads the logged-in user's ID and password, so it runs only when a
		// user is present.
		if(MyApplication.myUser!=null){
			RequestProfileInfos();
		}
		applyNoticeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(MyInvoiceListActivity.this,WebActivity.class);
				intent.putExtra("Title","发票须知");
				// May be null if the profile reply has not arrived yet or carried no body.
				intent.putExtra("URL",InvoiceUrl);
				MyInvoiceListActivity.this.startActivity(intent);
			}
		});

	}


	/**
	 * 获取链接
	 */
	private void RequestProfileInfos() {
		// Repeats the login call with the DES-encrypted user ID and password plus the device MAC
		// address, only to read the invoice-notice URL from the returned Profile.
		Call<Profile> call = null;
		try {
			call =  RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class)
					.GetLogin("ValidateUserNew", NewDesECBUtils.encryptDES(MyApplication.myUser.getUserID()),
							NewDesECBUtils.encryptDES(MyApplication.myUser.getPassword()),
							MacUtil.getAdresseMAC(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		call.enqueue(new Callback<Profile>() {
			@Override
			public void onResponse(Call<Profile> call, Response<Profile> response) {
				// Retrofit gives a null body for unsuccessful responses, leaving InvoiceUrl
				// unchanged; onFailure also leaves it unchanged.
				Profile profile = response.body();
				if (profile!=null){
					InvoiceUrl=profile.getInvoiceUrl();
					Log.e("sx","lianjie ==="+profile.getInvoiceUrl());
				}
			}
			@Override
			public void onFailure(Call<Profile> call, Throwable t) {

			}
		});
	}

	public void loadData(){
		RequestInvoiceList();
	}

	/**
	 * The selected tab gets blue text on a blue drawable and the other tab gets white text on a
	 * white drawable; applyInvoiceTvBackgroud mirrors this.
	 */
	private void alreadyInvoiceTvBackgroud(){
		alreadyInvoiceTv.setTextColor(Color.parseColor("#386CD7"));
		alreadyInvoiceTv.setBackgroundResource(R.drawable.left_blue_drawable);
		applyInvoiceTv.setBackgroundResource(R.drawable.right_write_drawable);
		applyInvoiceTv.setTextColor(Color.parseColor("#ffffff"));
	}
	private void applyInvoiceTvBackgroud(){
		applyInvoiceTv.setTextColor(Color.parseColor("#386CD7"));
		applyInvoiceTv.setBackgroundResource(R.drawable.right_blue_drawable);
		alreadyInvoiceTv.setBackgroundResource(R.drawable.left_write_drawable);
		alreadyInvoiceTv.setTextColor(Color.parseColor("#ffffff"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request code 100 is used; the order arrives as a Serializable
		// ApplyOrderBean under the "result" extra.
		if(requestCode==100&&resultCode==RESULT_OK){
			ApplyOrderBean applyOrderBean= (ApplyOrderBean) data.getExtras().getSerializable("result");
		    	// Order ID and total price go into the same TextViews that checkEdit reads back,
		    	// so the amount always comes from the chosen order.
		    	invoiceOrderID.setText(applyOrderBean.getID()); //订单号
		    	invoiceOrderID.clearFocus();
		    	invoiceMoney.setText(applyOrderBean.getTotalPrice()); //金额
		}
	}
	private void RequestInvoiceList() {
		// Without a user there is nothing to request, so the dialog opened in initView is closed
		// here to keep it from staying on screen.
		if (MyApplication.myUser == null) {
			ProgressDialogUtils.dismissProgressDialog();
			return;
		}

		Call<List<InvoiceListBean>> call = RetrofitUtil.getRetrofitInstance()
                .create(ResponseInfoApi.class)
                .getMyInvoiceList("GetInvoiceList", "1",MyApplication.myUser.getUserID());
        call.enqueue(new Callback<List<InvoiceListBean>>() {
            @Override
            public void onResponse(Call<List<InvoiceListBean>> call, Response<List<InvoiceListBean>> response) {
            	ProgressDialogUtils.dismissProgressDialog();
            	List<InvoiceListBean> invoiceListBeen= response.body();
            	if(invoiceListBeen!=null){
					// Rows are appended, not replaced; in this file loadData is called only from
					// onCreate, so this runs once per activity instance.
					invoiceListBeanList.addAll(invoiceListBeen);
					// An empty list and a null body both produce the same no-data toast.
					if (invoiceListBeen.size()<=0){
						ToastUtil.showToast("暂无数据");
					}
				}else {
					ToastUtil.showToast("暂无数据");
				}
				// Runs on both branches, so the list redraws even when nothing was added.
				myInvoiceAdapter.notifyDataSetChanged();
            }
			@Override
			public void onFailure(Call<List<InvoiceListBean>> call, Throwable t) {
				ProgressDialogUtils.dismissProgressDialog();
			}
		});
	}

	/**
	 * Checks run in a fixed order (order ID, unit name, credit code, phone) and stop at the first
	 * empty one; for example, with an order chosen and a name entered but no credit code, only the
	 * credit-code toast shows and nothing is sent.
	 */
	private void checkEdit() {
		 OrderID = invoiceOrderID.getText().toString();
		 Money = invoiceMoney.getText().toString();
		 InvoicePart = invoicePart.getText().toString();
		 CreditCode = invoiceCreditCode.getText().toString();
		 phone = invoicephone.getText().toString();
		if(TextUtils.isEmpty(OrderID)){
			ToastUtil.showToast("请选择订单号");
			return;
		}
		if(TextUtils.isEmpty(InvoicePart)){
			ToastUtil.showToast("请输入单位名称");
			return;
		}
		if(TextUtils.isEmpty(CreditCode)){
			ToastUtil.showToast("请输入信用代码");
			return;
		}
		if(TextUtils.isEmpty(phone)){
			ToastUtil.showToast("请输入接收发票手机号");
			return;
		}
		RequestInsertInvoice();
	}

	private void RequestInsertInvoice() {
		// Returns without any toast when no user is logged in.
		if (MyApplication.myUser == null) {
			return;
		}

		Call<String> call = RetrofitUtil.getRetrofitInstance()
                .create(ResponseInfoApi.class)
                .getInsertInvoice("InsertInvoice", "1",MyApplication.myUser.getUserID(),OrderID,Money,InvoicePart,CreditCode,phone);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
				ProgressDialogUtils.dismissProgressDialog();
				String msg=response.body();
            	if(msg!=null){
            		ToastUtil.showToast(msg);
            		// Any reply is shown as a toast, but the screen closes only when it contains
            		// the success text; otherwise the form stays filled for another try.
            		if(msg.contains("申请成功")){
						finish();
					}
				}else {
					ToastUtil.showToast("申请失败");
				}
            }
			@Override
			public void onFailure(Call<String> call, Throwable t) {
            	ToastUtil.showToast("申请失败");
				ProgressDialogUtils.dismissProgressDialog();
			}
		});
	}

}
