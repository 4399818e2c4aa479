/*
 * Screen showing the user's name and a row of entries. The notice entry is handed to an outside
 * listener, and each other entry opens its own activity. The view is inflated once and reused when
 * the fragment's view is rebuilt. The name is refreshed in onResume, so it follows login changes
 * made while another screen was in front.
 */
package com.zenviro.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.activity.InfoModifyActivity;
import com.zenviro.activity.MyInvoiceListActivity;
import com.zenviro.activity.MyOrderActivity;
import com.zenviro.activity.PwdModifyAcitivity;
import com.zenviro.activity.ShopCartActivity;
import com.zenviro.activity.StudyTimeApplyActivity;
import com.zenviro.activity.TestListAcitivity;
import com.zenviro.application.MyApplication;

/**
 * 我的：用户名、通知公告，以及个人信息、修改密码、订单、发票、购物车、课后测试、学时申报的入口
 */
public class MineFragment extends Fragment implements View.OnClickListener {

	/**
	 * Kept across onCreateView calls, so the layout is inflated only the first time.
	 */
	private View view;
	private TextView name;
	private OnNoticClickListener onNoticClickListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_mine, null);
		}
		// Looked up on every onCreateView, because onResume writes to it.
		name = (TextView) view.findViewById(R.id.mine_name);
		// Each id here gets this fragment as click listener. Each id must also have a case in
		// onClick.
		int[] ids = {R.id.mine_notice, R.id.mine_info, R.id.mine_pwd, R.id.mine_order, R.id.mine_invoice,
				R.id.mine_shopcart, R.id.mine_test, R.id.mine_studytime};
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reads MyApplication.myUser each time the fragment resumes, so a login or logout
		// elsewhere shows up on return.
		name.setText(MyApplication.myUser == null ? "未登录" : MyApplication.myUser.getUsername());
	}

	@Override
	public void onClick(View v) {
		Class<?> target = null;
		switch (v.getId()) {
			case R.id.mine_notice:
				// setOnNoticClickListener must have been called before the notice entry is tapped,
				// since the listener is called without a null check.
				onNoticClickListener.onclick();
				return;
			case R.id.mine_info:
				target = InfoModifyActivity.class;
				break;
			case R.id.mine_pwd:
				target = PwdModifyAcitivity.class;
				break;
			case R.id.mine_order:
				target = MyOrderActivity.class;
				break;
			case R.id.mine_invoice:
				target = MyInvoiceListActivity.class;
				break;
			case R.id.mine_shopcart:
				target = ShopCartActivity.class;
				break;
			case R.id.mine_test:
				target = TestListAcitivity.class;
				break;
			case R.id.mine_studytime:
				target = StudyTimeApplyActivity.class;
				break;
		}
		// Every registered id other than the notice one sets target in the switch, so an Intent is
		// always built with a real class here.
		startActivity(new Intent(getActivity(), target));
	}

	/**
	 * 我的界面通知点击的回调
	 */
	public interface OnNoticClickListener {
		void onclick();
	}

	public void setOnNoticClickListener(OnNoticClickListener onNoticClickListener) {
		this.onNoticClickListener = onNoticClickListener;
	}
}
