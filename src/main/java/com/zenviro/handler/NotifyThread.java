/*
 * Polls the NotifyHandler once a second and reports progress through Filehelper.sendMsg: a
 * download length of -1 sends -1 and stops, 0 sends 0, a length below the handler's file length
 * sends 1, and a length at or above it sends 2 and stops.
 */
package com.zenviro.handler;

import android.content.Context;

import com.zenviro.utils.Filehelper;
import com.zenviro.version.NotifyHandler;

public class NotifyThread extends Thread {

	private NotifyHandler mNotifyHandler;

	private Context mContext;

	public NotifyThread(Context context, NotifyHandler notifyhandler) {
		this.mContext = context;
		this.mNotifyHandler = notifyhandler;
	}

	public void run() {
		while (true) {
			try {
				if (mNotifyHandler.getDownloadFileLength() != -1) {
					if (mNotifyHandler.getDownloadFileLength() == 0) {
						Filehelper.sendMsg(0, mNotifyHandler);
					} else if (mNotifyHandler.getDownloadFileLength() < mNotifyHandler
							.getFilelength()) {
						Filehelper.sendMsg(1, mNotifyHandler);
					} else {
						Filehelper.sendMsg(2, mNotifyHandler);
						break;
					}
				} else {
					Filehelper.sendMsg(-1, mNotifyHandler);
					break;
				}
				// Any exception, including an interrupt during this sleep, is caught below and the
				// loop polls again at once without waiting.
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
