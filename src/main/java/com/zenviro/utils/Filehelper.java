/*
 * File-system and storage helpers used through a shared singleton or static methods. They count
 * files in a folder by suffix or by excluded text, list file names, format byte sizes, and get
 * file extensions. They also create the app's data folder under external storage with a ".nomedia"
 * subfolder, open asset streams, and post bare Handler messages. Two SharedPreferences are read
 * from MyApplication's context when the class loads.
 */
package com.zenviro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenviro.application.MyApplication;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 　　* @description: 文件工具类
 */
public class Filehelper {
    /**
     * Created eagerly when the class loads. It holds no instance state, so sharing it carries no
     * per-caller data.
     */
    private static Filehelper mInstance = new Filehelper();

    public static Filehelper getInstance() {
        return mInstance;
    }

    /**
     * Both preferences are read when the class loads, so MyApplication's context must exist before
     * Filehelper is first used.
     */
    private static SharedPreferences saveCourseINfoSP = MyApplication.getContext().getSharedPreferences("sp_saveCourseInfo", Context.MODE_PRIVATE);
    private static SharedPreferences saveDownInfoSP = MyApplication.getContext().getSharedPreferences("sp_saveDownInfo", Context.MODE_PRIVATE);

    /**
     * @MethodName :GetMp4Num
     * @Description :获取目录下以指定后缀结尾的文件数量
     */
    public int GetMp4Num(String path, String filetypename) {
        // Counts plain files whose path ends with filetypename. Subfolders are neither counted nor
        // searched.
        File file = new File(path);
        if (!file.exists()) {
            return 0;
        }

        int mp4num = 0;
        File[] files = file.listFiles();
        // A path that is a file, or a folder that cannot be read, lists nothing.
        if (files == null) {
            return 0;
        }
        int length = files.length;
        for (int i = 0; i < length; i++) {
            File file1 = files[i];
            if (file1.isFile()) {
                int filetypesize = filetypename.length();
                String temppath = file1.getPath();
                String location = temppath.substring(temppath.length() - filetypesize);
                // Only the file's end is lowercased, so filetypename must be given in lower case:
                // ".mp4" matches "A.MP4", but ".MP4" matches nothing.
                location = location.toLowerCase();        //将路径改小写

                if (location.equals(filetypename)) {
                    mp4num++;
                }

            }
        }
        return mp4num;
    }

    /**
     * @MethodName :convertFileSize
     * @Description :把字节大小转换成带单位的字符串
     * @ParamMap :size 字节数
     */
    public String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        // Binary units of 1024. 1536 bytes gives "1.5 KB". 150 MiB gives "150 MB", because values
        // above 100 drop the decimal, while exactly 100 MiB still gives "100.0 MB".
        if (size >= gb) {
            return String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else
            return String.format("%d B", size);
    }

    /**
     * 　　* @description:获取文件的大小
     * 　　
     */
    public String getFileOrFilesSize(String filePath) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            // A missing path or a directory gives size 0, which formats as "0 B".
            if (file.exists() && file.isFile()) {
                blockSize = file.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return convertFileSize(blockSize);
    }


    /**
     * 获取扩展名，不带扩展名返回原文件名
     *
     * @param filename:
     * @return: java.lang.String
     * @description: 获取扩展名
     */
    public String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            // Only the text after the last dot is returned. "a.b.txt" gives "txt", while "name."
            // and "name" are returned whole, and null or "" are returned as they are.
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    public int GetNotTempNum(String path, String filetypename) {
        File file = new File(path);
        if (!file.exists()) {
            return 0;
        }

        int num = 0;
        File[] files = file.listFiles();
        // A path that is a file, or a folder that cannot be read, lists nothing.
        if (files == null) {
            return 0;
        }
        int length = files.length;
        for (int i = 0; i < length; i++) {
            File file1 = files[i];
            if (file1.isFile()) {
                String temppath = file1.getPath();
                // The whole path, including parent folders, is searched. If the folder path itself
                // contains filetypename, every file is skipped and the count is 0.
                if (!temppath.contains(filetypename)) {
                    num++;
                }
            }
        }
        return num;
    }


    /**
     * Sends only the what code, with no arguments or object attached.
     */
    public static void sendMsg(int mstwhat, Handler handler) {
        Message message = new Message();
        message.what = mstwhat;
        handler.sendMessage(message);
    }

    /**
     * @MethodName :fileIsExists
     * @Description :判断文件路径是否是存在
     */
    public boolean fileIsExists(String path) {
        try {
            File f = new File(path);
            // Existence alone is checked, so a directory also gives true.
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {

            return false;
        }
        return true;
    }

    /**
     * @MethodName :fileNum
     * @Description :获取文件夹内的文件数量
     */
    public int fileNum(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return 0;
        }

        File[] files = file.listFiles();
        if (files == null) {
            return 0;
        }
        // Counts folders as well as files, one level deep.
        return files.length;
    }

    /**
     * @MethodName :fileNamesList
     * @Description :获取文件列表中的文件名集合
     */
    public List<String> fileNamesList(String path) {

        List<String> filenames = new ArrayList<>();

        File file = new File(path);
        if (!file.exists()) {
            // Null for a missing or unlistable path, but an empty list for an empty folder.
            // Callers must handle both.
            return null;
        }

        File files[] = file.listFiles();
        if (files == null) {
            return null;
        }

        for (int i = 0; i < files.length; i++) {
            String filename = files[i].getName();
            filenames.add(filename);
        }

        return filenames;
    }

    /**
     * 获取数据目录
     * /storage/emulated/0/zenviro/data/
     */
    public static String getDataPath() {
        // Gives a path ending in a separator, which setNoMediaPath needs to append ".nomedia/" as
        // a subfolder.
        String str = Environment.getExternalStorageDirectory().toString() + File.separator + "zenviro" + File.separator + "data" + File.separator;
        // mkdirs on the ".nomedia" subfolder also creates the data folder as its parent. The check
        // below then only acts if that creation failed.
        setNoMediaPath(str);
        File f = new File(str);
        if (!f.isDirectory()) {
            f.mkdirs();
        }
        return str;
    }

    public static String setNoMediaPath(String path) {
        String str = path + ".nomedia/";
        File f = new File(str);
        if (!f.isDirectory()) {
            f.mkdirs();
        }
        return str;
    }

    /**
     * 读取asset文件夹下的文件
     *
     * @param name 文件名
     * @return
     */
    public static InputStream getFromAssets(String name) {
        try {
            // The caller owns the returned stream and must close it. Null means the asset could
            // not be opened.
            return MyApplication.getContext().getResources().getAssets().open(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
