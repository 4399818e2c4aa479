/*
 * Keeps the resume position and TimeNode of each single-video course in nstdcProgressTable, split
 * by an isOffline flag of "online" or "offline". saveProgress always upserts the online row and,
 * when asked, an offline copy too. findCourseNum and deleteofflineInfo read and clear all rows for
 * one flag. When no user id existed at construction, helper is null and every method does nothing,
 * returning null or -1.
 */
package com.zenviro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenviro.application.MyApplication;

import java.util.HashMap;

/**
 * 单视频课程的播放进度。和VideoSaveDao一样，没有用户id时所有方法都不做事。
 */
public class NstdcProgressDao {

    /**
     * Null when no logged-in user id was present at construction, which disables all methods.
     */
    private BaseDBHelper helper;

    public NstdcProgressDao(Context context) {
        if (MyApplication.myUser != null && MyApplication.myUser.getUserID() != null) {
            helper = new BaseDBHelper(context, MyApplication.myUser.getUserID());
        }
    }

    /**
     * 课程编号 -> TimeNode；没有记录时返回null。
     */
    public HashMap<String, String> findCourseNum(String isOffline) {
        if (helper == null) {
            return null;
        }
        // Built fresh on each call. A repeated courseNumber under the same flag keeps the last
        // row's TimeNode.
        HashMap<String, String> map = new HashMap<String, String>();
        Cursor cursor = helper.getReadableDatabase().query("nstdcProgressTable", new String[]{"courseNumber", "TimeNode"}, "isOffline=?", new String[]{isOffline}, null, null, null);
        while (cursor.moveToNext()) {
            map.put(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
        // An empty result is turned into null, so callers test for null only, never for an empty
        // map.
        return map.isEmpty() ? null : map;
    }

    public void deleteofflineInfo(String isOffline) {
        if (helper == null) {
            return;
        }
        // Removes every row with the given flag, for example all "offline" rows once they have
        // been uploaded.
        helper.getWritableDatabase().delete("nstdcProgressTable", "isOffline=?", new String[]{isOffline});
    }

    /**
     * 保存一门课的播放位置（毫秒）和TimeNode，供下次续播；离线时另存一条"offline"记录，由MainActivity联网后上传并删除。
     */
    public void saveProgress(String courseNumber, String timeNode, int position, boolean offline) {
        if (helper == null) {
            return;
        }
        // The online row is written on every call, so findProgress has something to read whether
        // or not the save happened offline.
        save(courseNumber, timeNode, position, "online");
        if (offline) {
            save(courseNumber, timeNode, position, "offline");
        }
    }

    /**
     * Upsert keyed by courseNumber plus flag, so each course keeps at most one row per flag when
     * saved only through here.
     */
    private void save(String courseNumber, String timeNode, int position, String isOffline) {
        ContentValues values = new ContentValues();
        values.put("courseNumber", courseNumber);
        values.put("TimeNode", timeNode);
        values.put("position", position);
        values.put("isOffline", isOffline);
        SQLiteDatabase db = helper.getWritableDatabase();
        // update returns the number of rows changed. Zero means this course has no row for this
        // flag yet. For example, the first online save of course "A" inserts a row, and later
        // saves overwrite it.
        if (db.update("nstdcProgressTable", values, "courseNumber=? and isOffline=?", new String[]{courseNumber, isOffline}) == 0) {
            db.insert("nstdcProgressTable", null, values);
        }
    }

    /**
     * 返回播放位置（毫秒），没有记录时返回-1。
     */
    public int findProgress(String courseNumber) {
        int position = -1;
        if (helper == null) {
            return -1;
        }
        // Filters on courseNumber only, so it can match the online or the offline row; whichever
        // the query returns first gives the position.
        Cursor cursor = helper.getReadableDatabase().query("nstdcProgressTable", new String[]{"position"}, "courseNumber=?", new String[]{courseNumber}, null, null, null);
        if (cursor.moveToNext()) {
            position = cursor.getInt(0);
        }
        cursor.close();
        return position;
    }
}
