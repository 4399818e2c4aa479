/*
 * Runs the learnCourse permission request on a worker thread and hands whatever GetIsAllow.connect
 * returns, possibly null, to the handler as msg.obj with what left at 0.
 */
package com.zenviro.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenviro.bean.IsAllowInfo;
import com.zenviro.http.GetIsAllow;

/**
 * 查询能否学习课程（learnCourse），结果以 msg.obj 发给 handler
 */
public class GetIsAllowThread extends Thread {

	private Context mContext;

	private Handler mHandler;

	public GetIsAllowThread(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	public void run() {
		IsAllowInfo isAllow = new GetIsAllow(mContext, "learnCourse").connect();
		// obtainMessage ties the message to mHandler, so sendMessage delivers it on that handler's
		// thread.
		Message message = mHandler.obtainMessage();
		message.obj = isAllow;
		mHandler.sendMessage(message);
	}
}
