/*
 * Keeps per-course video playback progress in one SQLite table, recording course number and id,
 * chapter position and id, time reached, total time and an offline flag. A per-user database
 * helper is built only when the application holds a user with an id; otherwise every method
 * returns at once with no effect, null, -1 or false. Each method opens its own database handle and
 * closes it before returning, so calls share no open connection. Rows are written or updated by
 * course id, read by offline flag, course number or course id, and deleted by offline flag.
 */
package com.zenviro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenviro.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class VideoSaveDao {

    /**
     * Null when no user id was available at construction; every method checks it first.
     */
    private BaseDBHelper helper;
    /**
     * All data columns are text, so nodePosition, though written as an int, is stored as text and
     * read back through getInt.
     */
    String sqlProgressInfo = "create table progressTable(_id integer primary key autoincrement," +
            "userId varchar(50), courseNumber varchar(50), courseID varchar(50), nodePosition varchar(200), " +
            "NodeId varchar(200),TimeNode varchar(50),TotalTime varchar(50),isOffline varchar(50) )";

    public VideoSaveDao(Context context) {
        if (MyApplication.myUser != null && MyApplication.myUser.getUserID() != null) {
            helper = new BaseDBHelper(context, MyApplication.myUser.getUserID());
        }
    }

    public void insertVedioProgress(String userId, String courseNumber, String courseId, int nodePosition, String nodeId, String timeNode, String totalTime, String isOffline) {
        if (helper == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // endTransaction in the finally block commits only if setTransactionSuccessful was
        // reached, and the handle is closed either way.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("userId", userId);
            values.put("courseNumber", courseNumber);
            values.put("courseID", courseId);
            values.put("nodePosition", nodePosition);
            values.put("NodeId", nodeId);
            values.put("TimeNode", timeNode);
            values.put("TotalTime", totalTime);
            values.put("isOffline", isOffline);
            db.insert("progressTable", null, values);
            db.setTransactionSuccessful();
            Log.e("insertVedioProgress", courseId + ":" + timeNode + ":" + totalTime + ":" + isOffline);
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Rewrites every row whose courseID matches, leaving userId and courseID untouched; with no
     * matching row nothing changes and nothing is inserted.
     */
    public void updateVedioProgress(String courseNumber, String courseId, int nodePosition, String nodeId, String timeNode, String totalTime, String isOffline) {
        if (helper == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("courseNumber", courseNumber);
            values.put("nodePosition", nodePosition);
            values.put("NodeId", nodeId);
            values.put("TimeNode", timeNode);
            values.put("TotalTime", totalTime);
            values.put("isOffline", isOffline);
            db.update("progressTable", values, "courseID=?", new String[]{courseId});
            db.setTransactionSuccessful();
            Log.e("updateVedioProgress", courseId + ":" + timeNode + ":" + isOffline);
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public void deleteofflineInfo(String isOffline) {
        if (helper == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes all rows carrying the given flag; the deleted count is only logged.
        int i = db.delete("progressTable", "isOffline=?", new String[]{isOffline});
        Log.e("多视频delete", i + "");
        db.close();
    }

    /**
     * Returns one four-string list per matching row, ordered courseNumber, NodeId, TimeNode,
     * TotalTime; gives null when no helper exists but an empty list when no rows match, and a
     * query error is printed and yields the rows read so far.
     */
    public ArrayList<List<String>> findCourselist(String isOffline) {
        ArrayList<List<String>> list = new ArrayList<>();
        if (helper == null) {
            return null;
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("progressTable", new String[]{"courseNumber", "NodeId", "TimeNode", "TotalTime"}, "isOffline=?", new String[]{isOffline}, null, null, null);
            while (cursor.moveToNext()) {
                List<String> cows = new ArrayList<>();
                cows.add(cursor.getString(0));
                cows.add(cursor.getString(1));
                cows.add(cursor.getString(2));
                cows.add(cursor.getString(3));
                list.add(cows);
                Log.e("findCourselist", cows.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Gives the nodePosition of the first row for the course number, or -1 when none matches or no
     * helper exists.
     */
    public int findPosition(String courseNumber) {
        int position = -1;
        if (helper == null) {
            return -1;
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("progressTable", new String[]{"nodePosition"}, "courseNumber=?", new String[]{courseNumber}, null, null, null);
        if (cursor.moveToNext()) {
            position = cursor.getInt(0);
        }
        db.close();
        cursor.close();
        Log.e("findPosition", courseNumber + ":" + position);
        return position;
    }

    /**
     * True only when a row with the course id exists and the first such row has a non-null userId.
     */
    public boolean isExite(String courseId) {
        boolean is = false;
        if (helper == null) {
            return false;
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("progressTable", new String[]{"userId"}, "courseID=?", new String[]{courseId}, null, null, null);
        if (cursor.moveToNext()) {
            if (cursor.getString(0) != null) {
                is = true;
            }
        }
        db.close();
        cursor.close();
        return is;
    }

    public void updateoffline(String courseID, String isOffline) {
        if (helper == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isOffline", isOffline);
        // SQLite column names ignore case, so courseId here matches the courseID column.
        db.update("progressTable", values, "courseId=?", new String[]{courseID});
        db.close();
    }
}
