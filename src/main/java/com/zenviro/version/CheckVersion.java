/*
 * Checks for a newer app version and downloads it. startCheck fetches the update file on a worker
 * thread and parses it as Properties. When its versionCode is above the installed one, it posts an
 * upgrade dialog to mHandler. Confirming the dialog creates a NotifyHandler and starts two
 * threads: one writes the download into the app's external files directory and records byte counts
 * in the handler, and a NotifyThread reports progress. Network or parse failures are only printed,
 * so the user sees nothing.
 */
package com.zenviro.version;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.zenviro.handler.NotifyThread;
import com.zenviro.http.GobalConstants;
import com.zenviro.http.HttpUrlConnectionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Properties;

/**
 * 版本检查：读取升级描述文件（versionCode、versionName、url、description 各一行），
 * 服务器版本较新时提示升级，确认后下载安装包到应用的外部文件目录。
 */
public class CheckVersion {

    private Context mContext;
    /**
     * Created with the constructor's thread's Looper. CheckVersion must therefore be built on a
     * thread with a Looper, normally the main one, so the dialog is shown there.
     */
    private Handler mHandler = new Handler();

    public CheckVersion(Context context) {
        this.mContext = context;
    }

    public void startCheck() {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = HttpUrlConnectionUtil.download(GobalConstants.URL.UPDATEURL);
                    // A failed connection ends the check silently.
                    if (conn == null) {
                        return;
                    }
                    final Properties info = new Properties();
                    // Properties reads key=value lines, so the file is expected to hold lines such
                    // as versionCode=12 and url=... .
                    info.load(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    conn.disconnect();
                    // Version code of the installed package, compared as an int.
                    int localCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
                    // A missing versionCode makes getProperty return null and trim throw. The
                    // catch then swallows it, and no dialog appears. With a server value of 12 and
                    // a local value of 11 the dialog is shown, but equal values show nothing.
                    if (Integer.parseInt(info.getProperty("versionCode").trim()) > localCode) {
                        // Posted because an AlertDialog must be created on mHandler's Looper
                        // thread, not on this worker.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showUpdateDialog(info);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void showUpdateDialog(final Properties info) {
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本 " + info.getProperty("versionName", ""))
                .setMessage(info.getProperty("description", ""))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The handler is created before the download starts so the download thread
                        // has fields to write into. Message 0 opens the progress dialog right
                        // away.
                        NotifyHandler notifyHandler = new NotifyHandler(mContext);
                        notifyHandler.sendEmptyMessage(0);
                        // A missing url property throws here inside the click handler.
                        download(info.getProperty("url").trim(), notifyHandler);
                        // Started after the download thread, and reads the same NotifyHandler the
                        // download writes to.
                        new NotifyThread(mContext, notifyHandler).start();
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /**
     * 在子线程下载，边写边更新 notifyHandler 的长度，失败时置为 -1
     */
    private void download(final String url, final NotifyHandler notifyHandler) {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = HttpUrlConnectionUtil.download(url);
                    // getContentLength gives -1 when the server sends no length. NotifyHandler
                    // only computes a percentage when this is above 0.
                    notifyHandler.filelength = conn.getContentLength();
                    // The file name is the last path segment of the URL, so ".../app.apk" is saved
                    // as "app.apk", replacing any earlier file of that name.
                    File file = new File(mContext.getExternalFilesDir(null), url.substring(url.lastIndexOf('/') + 1));
                    InputStream in = conn.getInputStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long length = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        length += len;
                        // Updated after every chunk, so the progress reader sees bytes written so
                        // far.
                        notifyHandler.downloadFileLength = length;
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    // -1 marks the failure for the progress reader. It also covers a null
                    // connection, whose getContentLength call throws.
                    notifyHandler.downloadFileLength = -1;
                }
            }
        }.start();
    }
}
