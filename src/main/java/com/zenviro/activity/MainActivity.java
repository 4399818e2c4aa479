/*
 * Hosts the four bottom tabs as fragments in one container, and the RadioGroup selects them by
 * child index. Each fragment is added on its first visit and after that is only hidden or shown,
 * so its state survives tab switches. On create it starts the version check and may force a
 * password change. On each resume with a network, a background thread uploads locally stored
 * offline progress. The back key opens an exit dialog that reports logout and cancels downloads
 * before finishing.
 */
package com.zenviro.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenviro.R;
import com.zenviro.application.MyApplication;
import com.zenviro.db.NstdcProgressDao;
import com.zenviro.db.VideoSaveDao;
import com.zenviro.fragment.CourseCenterFragment;
import com.zenviro.fragment.HomeFragment;
import com.zenviro.fragment.InformationFragment;
import com.zenviro.fragment.MineFragment;
import com.zenviro.http.CheckLoginStatus;
import com.zenviro.http.UpdateLoginStatus;
import com.zenviro.http.UploadTimeNode;
import com.zenviro.http.retrofit.ResponseInfoApi;
import com.zenviro.http.retrofit.RetrofitUtil;
import com.zenviro.utils.MacUtil;
import com.zenviro.utils.NetworkStatus;
import com.zenviro.version.CheckVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 此类用于 显示 首页、课程中心、咨询 、及 我的 的切换
 */
public class MainActivity extends BaseActivity {

	/**
	 * Child order must match fragmentList: 0 home, 1 course center, 2 information, 3 mine; the
	 * listener maps a checked button to its fragment by this index alone.
	 */
	private RadioGroup radioGroup;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	/**
	 * Fragments already added to main_fragment_container; addShowHideFragment consults it to
	 * choose between add and show.
	 */
	private List<Fragment> hasAddedFragment = new ArrayList<Fragment>();
	/**
	 * The fragment hidden on the next switch; null until the first tab is shown.
	 */
	private Fragment currentFragment;
	private NstdcProgressDao dao;
	private VideoSaveDao vedioProgressDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MyApplication.oList.add(this);//把此activity假如到集合中去，用来关闭所以activity

		HomeFragment homeFragment = new HomeFragment();
		final InformationFragment informationFragme = new InformationFragment();
		// A notice tap on the home page jumps to the information tab (index 2); checking its
		// button also fires checkListener for the same index.
		homeFragment.setOnHomeNoticClickListener(new HomeFragment.OnHomeNoticClickListener() {
			@Override
			public void onclick() {
				addShowHideFragment(fragmentList.get(2));
				((RadioButton)radioGroup.getChildAt(2)).setChecked(true);
				informationFragme.setHorizontalListSelect(MainActivity.this);
			}
		});
		// Insertion order below fixes each fragment's index and must stay aligned with the
		// RadioGroup children.
		radioGroup = (RadioGroup) findViewById(R.id.main_radioGroup);
		fragmentList.add(homeFragment); // 添加 首页到集合
		fragmentList.add(new CourseCenterFragment());//添加 课程中心到集合
		fragmentList.add(informationFragme);//添加 资讯到集合

		MineFragment mineFragment= new MineFragment();
		mineFragment.setOnNoticClickListener(new MineFragment.OnNoticClickListener() {
			@Override
			public void onclick() {
				addShowHideFragment(fragmentList.get(2));
				((RadioButton)radioGroup.getChildAt(2)).setChecked(true);
				informationFragme.setHorizontalListSelect(MainActivity.this);
			}
		});
		fragmentList.add(mineFragment);//添加 我的 到集合
		// The listener is attached before button 0 is checked, so that check runs checkListener
		// and shows the home fragment as the first screen.
		radioGroup.setOnCheckedChangeListener(checkListener);
		((RadioButton)radioGroup.getChildAt(0)).setChecked(true);

		//判断 是否应该更新版本
		CheckVersion cv = new CheckVersion(MainActivity.this);
		cv.startCheck();

		// A checkPwd of "0" forces the password-change prompt; no prompt appears when no user is
		// signed in.
		if(MyApplication.myUser != null ){
			if("0".equals(MyApplication.myUser.getCheckPwd())){
				changePwdialog();
			}
		}
	}

	/**
	 * The dialog cannot be cancelled, so its only way out opens PwdModifyAcitivity and finishes
	 * this activity.
	 */
	protected void changePwdialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("您好！您的密码过于简单，请修改密码！");
		final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(MainActivity.this,PwdModifyAcitivity.class);
				MainActivity.this.startActivity(intent);
				dialog.dismiss();
				MainActivity.this.finish();
			}
		};
		builder.setPositiveButton("确定", listener);
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Uses the checked button's position in the group, not its view id, as the fragment
			// index.
			int idx = group.indexOfChild(group.findViewById(checkedId));
			// Without a signed-in user the information tab is refused: re-checking button 0 fires
			// this listener again with idx 0, which shows home.
			if (MyApplication.myUser == null && idx == 2) {
				((RadioButton)group.getChildAt(0)).setChecked(true);
			} else {
				Fragment f = fragmentList.get(idx);
				addShowHideFragment(f);
			}
		}
	};

	/**
	 * Hides the current fragment and shows or adds the target in one transaction. Example: home is
	 * current and "mine" is tapped for the first time, so home is hidden and mine is added;
	 * tapping home later hides mine and shows home.
	 */
	public void addShowHideFragment(Fragment fragment) {
		FragmentManager fManager = getFragmentManager();
		FragmentTransaction ft = fManager.beginTransaction();
		if (currentFragment != null) {
			ft.hide(currentFragment);
		}
		if (hasAddedFragment.contains(fragment)) {
			ft.show(fragment);
		} else {
			ft.add(R.id.main_fragment_container, fragment);
			hasAddedFragment.add(fragment);
		}
		ft.commit();
		currentFragment = fragment;
	}
	/**
	 * Replaces the container's contents without touching hasAddedFragment or currentFragment, so
	 * after it runs those no longer describe what the container holds.
	 */
	@TargetApi(11)
	public void replaceFragment(Fragment fragment) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.main_fragment_container, fragment);
		transaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		int status= NetworkStatus.getNetWorkStatus(MainActivity.this);
		// Only a positive status from NetworkStatus starts the upload; zero or below skips it
		// until the next resume.
		if(status>0){
			new SendOfflineThread().start();
		}
	}

	/**
	 * Runs off the main thread in two phases: it first uploads offline time-node records through
	 * UploadTimeNode, then sends offline study rows through Retrofit and marks each row online on
	 * success.
	 */
	class SendOfflineThread extends Thread{
		String url,result;
		public SendOfflineThread(){}
		public void run(){
			if(MyApplication.myUser==null) return;
			if(TextUtils.isEmpty(MyApplication.myUser.getUserID())) return;
			//首先执行视频播放记录
			dao=new NstdcProgressDao(MainActivity.this);
			// Each entry is sent as the key/value pair UploadTimeNode takes after the user id; a
			// null result is treated as no records.
			HashMap<String, String> map=dao.findCourseNum("offline");
			if(map==null) map=new HashMap<String, String>();
			Iterator<Map.Entry<String, String>> entries = map.entrySet().iterator();
			// The records stay for the next sync unless every upload got an answer.
			boolean sent = true;
			while (entries.hasNext()) {
				Map.Entry<String, String> entry = entries.next();
				// An empty reply counts as a failure, but the loop still tries every entry.
				// Example: of three entries the second fails, so none are deleted and all three
				// are sent again next time.
				if (TextUtils.isEmpty(new UploadTimeNode(MyApplication.myUser.getUserID(), entry.getKey(),entry.getValue()).connect())) sent = false;
			}
			// Deletes all "offline" records at once, so a partial success leaves the whole set in
			// place.
			if (sent) dao.deleteofflineInfo("offline");
			//执行学习记录
			vedioProgressDao=new VideoSaveDao(MainActivity.this);
			ArrayList<List<String>> lists=vedioProgressDao.findCourselist("offline");
			if(lists==null || lists.size()==0 ) return;

			for (int i = 0; i < lists.size(); i++) {
				List<String> data = lists.get(i);//0 courseNumber，1 NodeId，2 TimeNode，3 TotalTime
				// The key updateoffline uses for the row is courseNumber followed by NodeId, for
				// example "C01" + "N5" gives "C01N5".
				final String courseId = data.get(0) + data.get(1);
				// enqueue returns at once; the callbacks run later, possibly after this thread has
				// ended.
				RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class)
						.UploadTimeNodeSpecial("UploadTimeNodeSpecial",MyApplication.myUser.getUserID(),data.get(0),data.get(2),data.get(1),data.get(3)).enqueue(new retrofit2.Callback<String>() {
							@Override
							public void onResponse(Call<String> call,  Response<String> response) {
								// Only a successful HTTP response flips the row to "online";
								// failed rows stay offline and are retried on a later resume.
								if (response.isSuccessful()) vedioProgressDao.updateoffline(courseId, "online");
							}

							@Override
							public void onFailure(Call<String> call, Throwable t) {
								Log.e("syncUserStudyDataCall",t.toString());
							}
						});
			}
		}

	}
	/**
	 * Runs the login-status network calls off the main thread; when CheckLoginStatus answers "1"
	 * for this user and MAC, it reports status "0" through UpdateLoginStatus.
	 */
	class updateLoginThread extends Thread{
		private String userId;
		String result;

		public updateLoginThread(String userId) {
			this.userId = userId;
		}
		public void run() {

			result = new CheckLoginStatus(userId,MacUtil.getAdresseMAC(MainActivity.this)).connect();
			if(result.equals("1")){
				new UpdateLoginStatus(userId,"0",MacUtil.getAdresseMAC(MainActivity.this)).connect();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.oList.remove(this);//当此activity被关闭时，需要移除集合中对应的activity对象

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			dialog();
			// Back never closes the screen directly; the exit dialog decides. Returning true for
			// menu consumes that key.
			return false;
		}else if(keyCode == KeyEvent.KEYCODE_MENU){
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * On confirm it reports logout for a signed-in user, cancels every pending download in
	 * downloadInfoMap, skipping null entries, then finishes only this activity. Cancel just closes
	 * the dialog.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("您确定退出吗？");
		final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				//更新用户登录状态为退出
				if (MyApplication.myUser != null)
					new updateLoginThread(MyApplication.myUser.getUserID()).start();
				//强制退出取消下载视频

				for (Callback.Cancelable cancelable : MyApplication.downloadInfoMap.values()) {
					if (cancelable != null) {
						cancelable.cancel();
					}
				}
				MainActivity.this.finish();
			}
		};
		builder.setPositiveButton("确定", listener);

		DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		};
		builder.setNegativeButton("取消", listener2);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

}
