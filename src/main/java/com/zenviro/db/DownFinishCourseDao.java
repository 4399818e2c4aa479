/*
 * Records the names of courses whose download finished, in the same per-user database. When nobody
 * is logged in the helper is null, so writes do nothing and lookups return false.
 */
package com.zenviro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenviro.application.MyApplication;

/**
 * 已经下载完成的课程名。
 */
public class DownFinishCourseDao {

    private BaseDBHelper helper;

    public DownFinishCourseDao(Context context) {
        if (MyApplication.myUser != null && MyApplication.myUser.getUserID() != null) {
            helper = new BaseDBHelper(context, MyApplication.myUser.getUserID());
        }
    }

    /**
     * Duplicates are not checked, so repeated calls add extra rows. Lookups and deletes still
     * treat the name as one entry.
     */
    public void addFinishCourse(String userId, String courseName) {
        if (helper == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("courseName", courseName);
        helper.getWritableDatabase().insert("downFinishTable", null, values);
    }

    public boolean findFinishCourse(String courseName) {
        if (helper == null) {
            return false;
        }
        Cursor cursor = helper.getReadableDatabase().query("downFinishTable", new String[]{"_id"}, "courseName=?", new String[]{courseName}, null, null, null);
        // Any matching row makes this true. Only the _id column is fetched, since the row's
        // presence is all that matters.
        boolean is = cursor.moveToNext();
        cursor.close();
        return is;
    }

    public void deleteFinishCourse(String courseName) {
        if (helper == null) {
            return;
        }
        helper.getWritableDatabase().delete("downFinishTable", "courseName=?", new String[]{courseName});
    }
}
