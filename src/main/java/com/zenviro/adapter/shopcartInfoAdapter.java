/*
 * Shows shopping-cart entries as list rows and lets the user change quantities or delete an entry,
 * while keeping a running cart total in step. getView binds each shopcartInfo to a cached
 * HolderView and attaches listeners. Add and reduce change the entry's count and row total and
 * move the running total by one unit price. Delete disables the buy button and starts a
 * DelteShopCartThread, which calls the server off the UI thread and posts the result back through
 * a Handler; on success it subtracts the row total, removes the entry and refreshes the list. The
 * context must be a ShopCartActivity, because every listener casts it.
 */
package com.zenviro.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenviro.R;
import com.zenviro.activity.ShopCartActivity;
import com.zenviro.bean.shopcartInfo;
import com.zenviro.http.DelteShopCart;

import java.io.Serializable;
import java.util.List;

public class shopcartInfoAdapter extends BaseAdapter {
	private List<shopcartInfo> dataList;
	private Context context;
	/**
	 * Running total for the whole cart. It is seeded by the constructor or setBottomTotalSize,
	 * then moved by each add, reduce and successful delete, and every change is sent to
	 * ShopCartActivity.setTotalPrice.
	 */
	private float bottomTotalSize;

	public shopcartInfoAdapter(List<shopcartInfo> list, Context context,float totalPrice) {

		dataList = list;
		this.context = context;
		this.bottomTotalSize=totalPrice;
	}
	/**
	 * Later button presses add to or subtract from whatever value is set here, so it has to match
	 * the total the activity shows.
	 */
	public void setBottomTotalSize(float bottomTotalSize)
	{
		this.bottomTotalSize=bottomTotalSize;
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

		return i;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup arg2) {

		HolderView hv;
		shopcartInfo shopcartInfo = dataList.get(i);

		// Views are looked up only when a row is inflated; recycled rows reuse the HolderView kept
		// in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.shopcart, null);
			hv = new HolderView();
			hv.setTvID((TextView) convertView.findViewById(R.id.shopcartID));
			hv.setTvUNM((TextView) convertView
					.findViewById(R.id.shopcartUSER_NM));
			hv.setCount((TextView) convertView
					.findViewById(R.id.shopcartProductCount));
			hv.setPrice((TextView) convertView
					.findViewById(R.id.shopcartPrice));
			hv.setProductID((TextView) convertView
					.findViewById(R.id.shopcartProductID));
			hv.setProductName((TextView) convertView
					.findViewById(R.id.shopcartProductName));
			hv.setProductType((TextView) convertView
					.findViewById(R.id.shopcartProductType));
			hv.setTotalPrice((TextView) convertView
					.findViewById(R.id.shopcartTotalPrice));
			hv.setBtn((Button) convertView.findViewById(R.id.shopCartDelteBtn));
			hv.setCountLinearLayout((LinearLayout)convertView.findViewById(R.id.shopCartCountLayout));
			hv.setAddCountBtn((Button)convertView.findViewById(R.id.shopCartAddCountButton));
			hv.setReduceCountBtn((Button)convertView.findViewById(R.id.shopCartReduceCountButton));
			hv.setChangeCount((TextView)convertView.findViewById(R.id.shopCartShowCountTV));
			convertView.setTag(hv);
		} else {
			hv = (HolderView) convertView.getTag();
		}
		// A one-element array lets the anonymous listeners below change the count. Each getView
		// call makes a new one, which is shared by this row's add and reduce listeners and seeded
		// from the entry's count just below.
		final int[] countNum={0};
		if (shopcartInfo != null) {
			hv.getTvID().setText("编号:" + shopcartInfo.getID());
			hv.getProductType().setText("类型:" + shopcartInfo.getProductType());

			hv.getPrice().setText("单价:" + shopcartInfo.getPrice());

			hv.getCount().setText("数量:" + shopcartInfo.getCount());

			hv.getProductID().setText("商品ID:" + shopcartInfo.getProductID());

			hv.getProductName().setText(
					"名称:" + shopcartInfo.getProductName());

			hv.getTvUNM().setText("用户:" + shopcartInfo.getUSER_NM());

			hv.getTotalPrice().setText(
					"总价:" + shopcartInfo.getTotalPrice());
			hv.getChangeCount().setText(shopcartInfo.getCount());
			// The count is parsed back from the field just set, so a count that is not a whole
			// number throws NumberFormatException here.
			countNum[0]=Integer.parseInt(hv.getChangeCount().getText().toString());

			// The row total comes off the running total only once the delete succeeds. The buy
			// button stays disabled until the delete thread reports back, whether the delete
			// succeeded or failed.
			hv.getBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((ShopCartActivity) (context)).setBuyBtnUseble(false);
					// The ID is read from the list at tap time, using the position this row was
					// bound with.
					new DelteShopCartThread(dataList.get(i).getID(), i).start();
				}
			});

			// Course entries hide the quantity buttons, so their count stays as loaded. Other
			// types show them again, which a recycled row needs.
			if (shopcartInfo.getProductType().equals("course")) {
				hv.getAddCountBtn().setVisibility(View.INVISIBLE);
				hv.getReduceCountBtn().setVisibility(View.INVISIBLE);
			}
			else
			{
				hv.getAddCountBtn().setVisibility(View.VISIBLE);
				hv.getReduceCountBtn().setVisibility(View.VISIBLE);
			}
			hv.getAddCountBtn().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Example: a count of 2 at a unit price of 3.5 becomes a count of 3, the
					// running total grows by 3.5 and the row total is set to 10.5.
					countNum[0]=countNum[0]+1;
					float price=Float.parseFloat(dataList.get(i).getPrice());
					//最下边总价更改
					bottomTotalSize =bottomTotalSize+price;
					//商品总价
					dataList.get(i).setTotalPrice((price*countNum[0])+"");
					hv.getChangeCount().setText(countNum[0]+"");
					hv.getTotalPrice().setText(dataList.get(i).getTotalPrice());
					dataList.get(i).setCount(countNum[0]+"");
					((ShopCartActivity) (context)).setTotalPrice(bottomTotalSize);
				}
			});
			hv.getReduceCountBtn().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// This button never takes the count below 1; at 1 a press does nothing, and
					// removing the entry is left to the delete button.
					if(countNum[0]>1)
					{
						countNum[0]=countNum[0]-1;
						float price=Float.parseFloat(dataList.get(i).getPrice());
						bottomTotalSize =bottomTotalSize-price;
						dataList.get(i).setTotalPrice((price*countNum[0])+"");
						hv.getTotalPrice().setText(dataList.get(i).getTotalPrice());
						hv.getChangeCount().setText(countNum[0]+"");
						dataList.get(i).setCount(countNum[0]+"");
						((ShopCartActivity) (context)).setTotalPrice(bottomTotalSize);
					}
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Returns the adapter's own list, not a copy, so it carries the counts and totals changed by
	 * the buttons and no longer holds deleted entries.
	 */
	public List<shopcartInfo> getDataList() {
		if (this.dataList != null) {
			return this.dataList;
		} else
			return null;
	}

	/**
	 * Runs one delete request off the UI thread. It must be constructed on the UI thread, because
	 * its Handler and item snapshot are taken in the constructor.
	 */
	class DelteShopCartThread extends Thread {
		private String ID;
		Handler handler;
		private int position;
		private shopcartInfo item;
		public DelteShopCartThread(String ID, int position) {
			this.ID = ID;
			// The no-argument Handler binds to the constructing thread's Looper, here the UI
			// thread from onClick, so the posted result may touch views, the list and the adapter.
			handler = new Handler();
			this.position = position;
			this.item = dataList.get(position);
		}

		@Override
		public void run() {
			// A blocking network call: 1 means the server deleted the entry, and any other value
			// takes the failure branch, which leaves the list and the total unchanged.
			final int delteResponse = new DelteShopCart(ID).connect();
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (delteResponse == 1) {
						Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT)
								.show();
						// Removes the row that was tapped, wherever an earlier delete has moved it.
						float curTotalPrice = Float
								.parseFloat(item.getTotalPrice());
						// Uses the row total stored in the entry, which the add and reduce buttons
						// keep current; for example, a running total of 20 and a row total of 7.5
						// leave 12.5.
						bottomTotalSize =bottomTotalSize-curTotalPrice;
						((ShopCartActivity) (context)).setTotalPrice(bottomTotalSize);
						dataList.remove(item);
						((ShopCartActivity) (context)).setBuyBtnUseble(true);
						// Rebinding after the removal gives each remaining row fresh listeners
						// with its new position.
						notifyDataSetChanged();

					} else {
						Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT)
								.show();
						((ShopCartActivity) (context)).setBuyBtnUseble(true);
					}
				}
			});
			super.run();
		}

	}

	/**
	 * Caches one row's views so getView avoids repeated findViewById calls; it is stored as the
	 * row view's tag.
	 */
	class HolderView implements Serializable {
		private static final long serialVersionUID = 8202294968497901240L;

		private TextView tvID;
		private TextView tvUNM;
		private Button btn;
		private Button addCountBtn;
		private Button reduceCountBtn;
		private LinearLayout CountLinearLayout;
		private TextView ChangeCount;
		public TextView getChangeCount() {
			return ChangeCount;
		}
		public void setChangeCount(TextView changeCount) {
			ChangeCount = changeCount;
		}
		public Button getAddCountBtn() {
			return addCountBtn;
		}
		public void setAddCountBtn(Button addCountButton) {
			this.addCountBtn = addCountButton;
		}
		public Button getReduceCountBtn() {
			return reduceCountBtn;
		}
		public void setReduceCountBtn(Button reduceCountButton) {
			this.reduceCountBtn = reduceCountButton;
		}
		public LinearLayout getCountLinearLayout() {
			return CountLinearLayout;
		}
		public void setCountLinearLayout(LinearLayout countLinearLayout) {
			CountLinearLayout = countLinearLayout;
		}
		public Button getBtn() {
			return btn;
		}
		public void setBtn(Button btn) {
			this.btn = btn;
		}
		public RelativeLayout getLayout() {
			return layout;
		}
		public void setLayout(RelativeLayout layout) {
			this.layout = layout;
		}
		private RelativeLayout layout;

		public TextView getTvID() {
			return tvID;
		}

		public void setTvID(TextView tvID) {
			this.tvID = tvID;
		}

		public TextView getTvUNM() {
			return tvUNM;
		}

		public void setTvUNM(TextView tvUNM) {
			this.tvUNM = tvUNM;
		}

		public TextView getProductID() {
			return ProductID;
		}

		public void setProductID(TextView productID) {
			ProductID = productID;
		}

		public TextView getProductName() {
			return ProductName;
		}

		public void setProductName(TextView productName) {
			ProductName = productName;
		}

		public TextView getProductType() {
			return ProductType;
		}

		public void setProductType(TextView productType) {
			ProductType = productType;
		}

		public TextView getCount() {
			return Count;
		}

		public void setCount(TextView count) {
			Count = count;
		}

		public TextView getPrice() {
			return Price;
		}

		public void setPrice(TextView price) {
			Price = price;
		}

		public TextView getTotalPrice() {
			return TotalPrice;
		}

		public void setTotalPrice(TextView totalPrice) {
			TotalPrice = totalPrice;
		}

		private TextView ProductID;
		private TextView ProductName;
		private TextView ProductType;
		private TextView Count;
		private TextView Price;
		private TextView TotalPrice;
	}

}
