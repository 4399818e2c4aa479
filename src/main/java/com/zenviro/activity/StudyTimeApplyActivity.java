/*
 * Lists the logged-in user's study-time declarations and opens KJRZ_Activity from the kjrz button.
 * onCreate binds an empty dataList to the adapter and starts GetDeclareListThread. That thread
 * sends an HTTP GET carrying the user's id, parses the JSON reply with Gson into
 * StudyTimeApplyData objects, and posts a Runnable that replaces the contents of dataList and
 * notifies the adapter. reloadDeclareList starts the same thread again, so the list can be
 * refreshed after onCreate.
 */
package com.zenviro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviro.R;
import com.zenviro.adapter.StudyTimeApplyAdapter;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.StudyTimeApplyData;
import com.zenviro.http.GobalConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class StudyTimeApplyActivity extends BaseActivity {

	private StudyTimeApplyAdapter applyAdapter;

	private List<StudyTimeApplyData> dataList;
	
	private ListView listView;

	private Button kjrz;

	private ImageView backIv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studytimeapply);
		this.backIv = (ImageView) findViewById(R.id.pcBackIv);
		this.backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.kjrz = (Button) findViewById(R.id.studyTimeApply_KuaiJiRenZheng);
		this.listView = (ListView) findViewById(R.id.studyTimeApplyListView);
		dataList = new ArrayList<StudyTimeApplyData>();
		applyAdapter = new StudyTimeApplyAdapter(dataList,StudyTimeApplyActivity.this);
		listView.setAdapter(applyAdapter);
		this.kjrz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StudyTimeApplyActivity.this,KJRZ_Activity.class);
				startActivity(intent);
			}
		});
		// Each start makes a new thread and Handler. If two loads overlap, each posts its own
		// clear-and-fill, and the last one to run decides what the list shows.
		new GetDeclareListThread(this).start();
	}

	/** Loads the rows again, as after a declaration. */
	public void reloadDeclareList() {
		new GetDeclareListThread(this).start();
	}

	class GetDeclareListThread extends Thread{
		private Context context;
		Handler handler;
		public GetDeclareListThread(Context context) {
			this.context = context;
			// Built in the constructor, so it posts to the looper of the thread that creates this
			// object; onCreate creates it on the UI thread.
			this.handler =  new Handler();
		}
		@Override
		public void run() {
			try {
				// Builds DEFAULTPREFIX + "?method=GetDeclareList&UserID=" + id; for a user id of 7
				// the query part is "?method=GetDeclareList&UserID=7". MyApplication.myUser must
				// already be set when this runs.
				HttpResponse response = new DefaultHttpClient().execute(new HttpGet(GobalConstants.URL.DEFAULTPREFIX
						+ "?method=GetDeclareList&UserID=" + MyApplication.myUser.getUserID()));
				// Reads the body as UTF-8 and parses it as a JSON array. The TypeToken keeps the
				// generic element type, which List.class alone would lose.
				final List<StudyTimeApplyData> list = new Gson().fromJson(EntityUtils.toString(response.getEntity(), HTTP.UTF_8),
						new TypeToken<List<StudyTimeApplyData>>() {}.getType());
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Clearing and then adding replaces the rows in place on the UI thread,
						// where the ListView reads them.
						dataList.clear();
						dataList.addAll(list);
						applyAdapter.notifyDataSetChanged();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
