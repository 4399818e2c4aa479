package com.zenviro.downmanager;

import android.util.Log;

import com.zenviro.adapter.DownNodeAdapter;
import com.zenviro.adapter.DownloadCourseAdapter;
import com.zenviro.application.MyApplication;
import com.zenviro.utils.CommonUtil;
import com.zenviro.utils.Filehelper;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Single shared instance. The executor runs one download at a time, and the rest queue.
 */
public class DownManager {

    public static final int STATE_DOWNLOADING = 1;// 下载中
    public static final int STATE_PAUSE = 2;// 暂停
    public static final int STATE_WAITING = 3;// 等待下载（排队中....）
	public static final int STATE_FINISH = 4;// 下载完成
	public static final int STATE_ERROR = 5;// 下载失败

	private static DownManager mInstance = new DownManager();
	private DownNodeAdapter downNodeAdapter;
	private DownloadCourseAdapter downloadCourseAdapter;

	/**
	 * Pool size 1: xUtils locks each download by a hash of its path that leaves out the last bytes of a
	 * path with Chinese characters, so two chapters of one course run together collide
	 * (FileLockedException). The second argument is the FIFO-ordering flag.
	 */
	private PriorityExecutor executor = new PriorityExecutor(1,true);
	public static DownManager getInstance(){
		return mInstance;
	}

	private DownManager(){
	}

	public void download(final DownFileInfo downloadInfo){
		// An entry that is already waiting is not re-marked and the list is not refreshed.
		if (downloadInfo.getState()!=STATE_WAITING){
			downloadInfo.setState(DownManager.STATE_WAITING);
			CommonUtil.runOnUIThread(new Runnable() {
				@Override
				public void run() {
					if (getAdapter()!=null){
						downNodeAdapter.notifyDataSetChanged();
					}
				}
			});
		}
		// downMap key is infoName + courseName, and the callbacks below must use the same key.
		MyApplication.downMap.put(downloadInfo.getInfoName()+downloadInfo.getCourseName(),downloadInfo);
		RequestParams params = new RequestParams(downloadInfo.getDownloadUrl());
		String extensionName = Filehelper.getInstance().getExtensionName(downloadInfo.getDownloadUrl());
		Log.e("DownManager",extensionName+"getDownloadUrl"+downloadInfo.getDownloadUrl());
		// For example, sdPath/N5.mp4. Auto-resume continues from a partial file at this path, so
		// the path must stay the same between pause and resume.
		params.setSaveFilePath(downloadInfo.getSdPath() + "/" +downloadInfo.getCourseName()+ "." + extensionName);
		params.setAutoRename(true);
		params.setAutoResume(true);
		params.setCancelFast(true);
		params.setExecutor(executor);

		Callback.Cancelable cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
			@Override
			public void onWaiting(){
			}
			@Override
			public void onStarted() {
			}
			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				if (downloadInfo.getState() != STATE_DOWNLOADING){
					downloadInfo.setState(STATE_DOWNLOADING);
				}
				downloadInfo.setState(STATE_DOWNLOADING);
				// For current 512 and total 2048 this gives 25. An unknown total (0 or less) gives 0.
				int progress = total > 0 ? (int) (current * 100.0F / total) : 0;
				downloadInfo.setProgress(progress);
				String currentSize = Filehelper.getInstance().convertFileSize(current);
				String totalSize = Filehelper.getInstance().convertFileSize(total);
				Log.e("convertFileSize",currentSize+"--//"+totalSize);
				downloadInfo.setCurrentLength(currentSize);
				downloadInfo.setSize(totalSize);
				MyApplication.downMap.put(downloadInfo.getInfoName()+downloadInfo.getCourseName(),downloadInfo);
				Log.e("onLoading",progress+"");
				CommonUtil.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						if (getAdapter()!=null){
							downNodeAdapter.notifyDataSetChanged();
						}
					}
				});
			}
			@Override
			public void onSuccess(File result) {
				// On completion, both the node list and the course list are refreshed.
				downloadInfo.setState(STATE_FINISH);
				downloadInfo.setProgress(100);
				MyApplication.downMap.put(downloadInfo.getInfoName()+downloadInfo.getCourseName(),downloadInfo);
				CommonUtil.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						if (getAdapter()!=null){
							downNodeAdapter.notifyDataSetChanged();
						}
					}
				});
				CommonUtil.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						if (getDownCourseAdapter()!=null){
							downloadCourseAdapter.notifyDataSetChanged();
						}
					}
				});
				Log.e("onSuccess",downloadInfo.getCourseName());
				Log.e("onSuccess",result.getName());
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("onError",ex.toString());
				downloadInfo.setState(STATE_ERROR);
				MyApplication.downMap.put(downloadInfo.getInfoName()+downloadInfo.getCourseName(),downloadInfo);
				CommonUtil.runOnUIThread(new Runnable() {
					@Override
					public void run() {
						if (getAdapter()!=null){
							downNodeAdapter.notifyDataSetChanged();
						}
					}
				});
			}
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Log.e("onCancelled","onCancelled");
				// Cancelling from pause() ends here and marks the entry paused. No adapter is
				// notified.
				downloadInfo.setState(DownManager.STATE_PAUSE);
				MyApplication.downMap.put(downloadInfo.getInfoName()+downloadInfo.getCourseName(),downloadInfo);
			}
			@Override
			public void onFinished() {

			}

		});
		// The handle is keyed by courseName alone. Callers start only a new or paused entry, so a
		// stored handle belongs to an ended request and pause() must get this one.
		MyApplication.downloadInfoMap.put(downloadInfo.getCourseName(),cancelable);
		Log.e("downloadInfoMap","put");
	}

	/**
	 * Removing the handle lets the next download() store a fresh one. With no stored handle, only
	 * the removal happens.
	 */
	public void pause(DownFileInfo downFileInfo) {
		Callback.Cancelable cancelable = MyApplication.downloadInfoMap.get(downFileInfo.getCourseName());
		if (cancelable!=null){
			cancelable.cancel();
		}
		MyApplication.downloadInfoMap.remove(downFileInfo.getCourseName());
	}


	public void setAdapter(DownNodeAdapter downNodeAdapter) {
		this.downNodeAdapter = downNodeAdapter;
	}
	public DownNodeAdapter getAdapter() {
		return this.downNodeAdapter;
	}

	public void setDownCourseAdapter(DownloadCourseAdapter downloadCourseAdapter) {
		this.downloadCourseAdapter = downloadCourseAdapter;
	}
	public DownloadCourseAdapter getDownCourseAdapter() {
		return this.downloadCourseAdapter;
	}
}
