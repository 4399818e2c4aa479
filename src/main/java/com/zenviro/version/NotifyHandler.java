/*
 * Shared state between the update download thread and the main thread. The download thread writes
 * the byte counts into the volatile fields, and messages on this handler's thread turn them into a
 * horizontal progress dialog, then a toast on completion or failure. It is created in the upgrade
 * dialog's click handler, so it runs on the main Looper. Messages 0 and 1 create the dialog when
 * needed and set the percentage; 2 and -1 close it.
 */
package com.zenviro.version;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 新版本下载进度。下载线程写入两个长度，NotifyThread 每秒读取并发来
 * 0 未开始、1 下载中、2 已完成、-1 失败。
 */
public class NotifyHandler extends Handler {

    private Context mContext;
    /**
     * Created by the first 0 or 1 message and reused by later ones.
     */
    private ProgressDialog mProgressDialog;
    /**
     * -1 = failed, 0 = not started, otherwise the bytes written so far.
     */
    volatile long downloadFileLength;
    /**
     * Total size taken from Content-Length; -1 when the server gives none.
     */
    volatile long filelength;

    public NotifyHandler(Context context) {
        this.mContext = context;
    }

    /**
     * Getter for the polling code that decides which message to send.
     */
    public long getDownloadFileLength() {
        return downloadFileLength;
    }

    public long getFilelength() {
        return filelength;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            case 1:
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(mContext);
                    mProgressDialog.setTitle("正在下载新版本");
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    // Not cancelable, so only a 2 or -1 message closes it.
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                }
                // Skipped when the total is unknown (-1) or 0, which avoids dividing by zero. The
                // multiplication is done in long: 2,500,000 of 10,000,000 bytes gives 25.
                if (filelength > 0) {
                    mProgressDialog.setProgress((int) (downloadFileLength * 100 / filelength));
                }
                break;
            case 2:
                dismiss();
                Toast.makeText(mContext, "新版本下载完成", Toast.LENGTH_SHORT).show();
                break;
            case -1:
                dismiss();
                Toast.makeText(mContext, "新版本下载失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Safe to call when no progress dialog was ever created.
     */
    private void dismiss() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
