/*
 * Shopping-cart screen: it loads the user's cart on creation, shows the rows with a computed
 * total, and lets the user turn the cart into an order. After an order call succeeds, RequestData
 * runs again, so the list, total and button state come from the reloaded cart.
 */
package com.zenviro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.adapter.shopcartInfoAdapter;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.shopcartInfo;
import com.zenviro.http.retrofit.ResponseInfoApi;
import com.zenviro.http.retrofit.RetrofitUtil;
import com.zenviro.utils.LogUtils;
import com.zenviro.utils.ProgressDialogUtils;
import com.zenviro.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 购物车：列表、合计，结算生成订单
 */
public class ShopCartActivity extends BaseActivity {

	private List<shopcartInfo> mCartList = new ArrayList<>();
	private ListView listView;
	private TextView totalPrice;
	private Button buyBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopcart);
		((TextView) findViewById(R.id.titie)).setText("购物车");
		ImageView icon_back = (ImageView) findViewById(R.id.icon_back);
		icon_back.setVisibility(View.VISIBLE);
		icon_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.shopcart_lv);
		totalPrice = (TextView) findViewById(R.id.shopcart_total);
		buyBtn = (Button) findViewById(R.id.shopcart_buy);
		buyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InsertOrder();
			}
		});
		RequestData();
	}

	/**
	 * The button is enabled only when the caller allows it and the cart has at least one row, so
	 * an empty cart keeps it disabled.
	 */
	public void setBuyBtnUseble(boolean useble) {
		buyBtn.setEnabled(useble && !mCartList.isEmpty());
	}

	public void setTotalPrice(float total) {
		// The float is appended directly, so a total of 20 shows as 合计:20.0.
		totalPrice.setText("合计:" + total);
	}

	private void RequestData() {
		// With no logged-in user nothing is requested, and the screen keeps its initial state.
		if (MyApplication.myUser == null) {
			return;
		}
		ProgressDialogUtils.showprogressDialog(this);
		RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class)
				.GetShoppingCart("GetShoppingCart", MyApplication.myUser.getUserID())
				.enqueue(new Callback<List<shopcartInfo>>() {
					@Override
					public void onResponse(Call<List<shopcartInfo>> call, Response<List<shopcartInfo>> response) {
						ProgressDialogUtils.dismissProgressDialog();
						// Clearing before adding makes a reload replace the old rows. A null body
						// yields an empty cart.
						mCartList.clear();
						if (response.body() != null) {
							mCartList.addAll(response.body());
						}
						float total = 0;
						for (shopcartInfo info : mCartList) {
							// Each row's TotalPrice is a string parsed here, so rows of 12.5 and
							// 7.5 sum to 20.0. A value that is not a number throws
							// NumberFormatException inside the callback.
							total += Float.parseFloat(info.getTotalPrice());
						}
						// A new adapter is built on every load, with the list and the total.
						listView.setAdapter(new shopcartInfoAdapter(mCartList, ShopCartActivity.this, total));
						setTotalPrice(total);
						setBuyBtnUseble(true);
					}

					@Override
					public void onFailure(Call<List<shopcartInfo>> call, Throwable t) {
						ProgressDialogUtils.dismissProgressDialog();
						LogUtils.e("GetShoppingCart", t.toString());
					}
				});
	}

	/**
	 * 购物车生成订单，提示服务器返回的内容后刷新购物车
	 */
	private void InsertOrder() {
		// Disabling first blocks a second tap while the request is in flight. Success re-enables
		// the button through the reload, and failure re-enables it directly.
		buyBtn.setEnabled(false);
		RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class)
				.InsertOrder("InsertOrder", MyApplication.myUser.getUserID())
				.enqueue(new Callback<String>() {
					@Override
					public void onResponse(Call<String> call, Response<String> response) {
						ToastUtil.showToast(response.body());
						RequestData();
					}

					@Override
					public void onFailure(Call<String> call, Throwable t) {
						ToastUtil.showToast("网络连接失败.");
						setBuyBtnUseble(true);
					}
				});
	}
}
