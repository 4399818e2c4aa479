/*
 * Stores and reads a playback position for each chapter in nodeProgressTable, keyed by the pair
 * courseNumber and NodeId. The helper is only created when a logged-in user with an id exists at
 * construction. Without it, every method returns at once, and find reports -1. Callers choose
 * between add, which inserts a new row, and update, which only rewrites position on a row that
 * already exists.
 */
package com.zenviro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenviro.application.MyApplication;

/**
 * 多视频课程每一章的播放位置（毫秒）。取较大值由调用方决定，这里只读写。
 */
public class NodeProgressDao {

    /**
     * Built with the current user's id. Stays null when no user id was available, which turns
     * every method into a no-op.
     */
    private BaseDBHelper helper;

    public NodeProgressDao(Context context) {
        if (MyApplication.myUser != null && MyApplication.myUser.getUserID() != null) {
            helper = new BaseDBHelper(context, MyApplication.myUser.getUserID());
        }
    }

    /**
     * 没有记录时返回-1。
     */
    public int findNodeProgress(String courseNumber, String nodeId) {
        int position = -1;
        if (helper == null) {
            return -1;
        }
        // Both keys must match. If add was called twice for the same pair, the first row the query
        // returns is used.
        Cursor cursor = helper.getReadableDatabase().query("nodeProgressTable", new String[]{"position"}, "courseNumber=? and NodeId=?", new String[]{courseNumber, nodeId}, null, null, null);
        if (cursor.moveToNext()) {
            position = cursor.getInt(0);
        }
        cursor.close();
        return position;
    }

    /**
     * Changes only the position column. When no row matches the pair, SQLite updates nothing and
     * no row is created, so a first save must go through addNodeProgress.
     */
    public void updateNodeProgress(String courseNumber, String nodeId, int position) {
        if (helper == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("position", position);
        helper.getWritableDatabase().update("nodeProgressTable", values, "courseNumber=? and NodeId=?", new String[]{courseNumber, nodeId});
    }

    public void addNodeProgress(String userId, String courseId, String courseNumber, String nodeId, int position) {
        if (helper == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("courseID", courseId);
        values.put("courseNumber", courseNumber);
        values.put("NodeId", nodeId);
        values.put("position", position);
        // Inserts without checking for an existing row with the same courseNumber and NodeId.
        helper.getWritableDatabase().insert("nodeProgressTable", null, values);
    }
}
