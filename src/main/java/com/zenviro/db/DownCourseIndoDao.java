/*
 * Stores one row per downloaded course in the current user's database, with the course and its
 * file list serialized to JSON by Gson. Rows are read back by course name or by user id. Every
 * method depends on the helper created in the constructor: when nobody is logged in it stays null,
 * writes do nothing, and reads return null or an empty list.
 */
package com.zenviro.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.CourseListInfo;
import com.zenviro.bean.Node;
import com.zenviro.downmanager.DownFileInfo;
import com.zenviro.utils.GsonFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载的课程，每门课一行：课程信息和它的下载文件列表存成json。
 */
public class DownCourseIndoDao {

    private BaseDBHelper helper;
    /**
     * One Gson instance both serializes and parses the two JSON columns, so writes and reads use
     * the same settings.
     */
    private Gson gson = GsonFactory.getGsonInstance();

    public DownCourseIndoDao(Context context) {
        if (MyApplication.myUser != null && MyApplication.myUser.getUserID() != null) {
            // The database is chosen from the logged-in user at construction. If the user changes
            // later, this object still uses the earlier file.
            helper = new BaseDBHelper(context, MyApplication.myUser.getUserID());
        }
    }

    /**
     * There is no uniqueness check, so inserting the same courseName twice adds a second row. The
     * find methods then read whichever row the cursor returns first.
     */
    public void insertDownCoureseInfo(String userId, String courseName, CourseListInfo info, ArrayList<DownFileInfo> files) {
        if (helper == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("courseName", courseName);
        values.put("courseInfo", gson.toJson(info));
        values.put("fileList", gson.toJson(files));
        helper.getWritableDatabase().insert("downCourseTable", null, values);
    }

    /**
     * 没有记录时返回null。
     */
    public CourseListInfo findCourseInfo(String courseName) {
        if (helper == null) {
            return null;
        }
        CourseListInfo info = null;
        Cursor cursor = helper.getReadableDatabase().query("downCourseTable", new String[]{"courseInfo"}, "courseName=?", new String[]{courseName}, null, null, null);
        // Only the first matching row is read, and the cursor is closed before returning in both
        // outcomes.
        if (cursor.moveToNext()) {
            info = gson.fromJson(cursor.getString(0), CourseListInfo.class);
        }
        cursor.close();
        return info;
    }

    /**
     * 没有记录时返回null。
     */
    public List<DownFileInfo> findCourseInfoList(String courseName) {
        if (helper == null) {
            return null;
        }
        List<DownFileInfo> files = null;
        Cursor cursor = helper.getReadableDatabase().query("downCourseTable", new String[]{"fileList"}, "courseName=?", new String[]{courseName}, null, null, null);
        if (cursor.moveToNext()) {
            files = parseFiles(cursor.getString(0));
        }
        cursor.close();
        return files;
    }

    /**
     * 单视频的记录存入时没有章节列表，这里每个文件补一个章节，下载中心才能数出总数。
     */
    public List<CourseListInfo> findCourseList(String userId) {
        List<CourseListInfo> list = new ArrayList<CourseListInfo>();
        if (helper == null) {
            return list;
        }
        Cursor cursor = helper.getReadableDatabase().query("downCourseTable", new String[]{"courseInfo", "fileList"}, "userId=?", new String[]{userId}, null, null, null);
        while (cursor.moveToNext()) {
            CourseListInfo info = gson.fromJson(cursor.getString(0), CourseListInfo.class);
            // A null node list marks a single-video record. For three files, one of them without a
            // node, three nodes are built, the missing one as an empty Node.
            if (info.getNodeList() == null) {
                List<Node> nodes = new ArrayList<Node>();
                for (DownFileInfo file : parseFiles(cursor.getString(1))) {
                    nodes.add(file.getNode() == null ? new Node() : file.getNode());
                }
                info.setNodeList(nodes);
            }
            list.add(info);
        }
        cursor.close();
        return list;
    }

    public void deleteDownInfoByName(String courseName) {
        if (helper == null) {
            return;
        }
        // Removes every row with that name, including duplicates from repeated inserts.
        helper.getWritableDatabase().delete("downCourseTable", "courseName=?", new String[]{courseName});
    }

    /**
     * The TypeToken carries the generic element type, so Gson builds DownFileInfo objects rather
     * than untyped maps.
     */
    private List<DownFileInfo> parseFiles(String json) {
        return gson.fromJson(json, new TypeToken<List<DownFileInfo>>() {
        }.getType());
    }
}
