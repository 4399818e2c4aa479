/*
 * SQLite helper that creates every table used by the download and progress DAOs, in a separate
 * database file for each user.
 */
package com.zenviro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 每个用户一个数据库，库名是用户id。
 */
public class BaseDBHelper extends SQLiteOpenHelper {

    /**
     * VERSION is kept at 1 and onUpgrade is empty, so a database file already on disk never
     * receives schema changes made later in onCreate.
     */
    private static final int VERSION = 1;

    public BaseDBHelper(Context context, String userId) {
        // The file name is the user id plus .db, so user id 42 opens 42.db.
        super(context, userId + ".db", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 与VideoSaveDao.sqlProgressInfo相同
        db.execSQL("create table progressTable(_id integer primary key autoincrement," +
                "userId varchar(50), courseNumber varchar(50), courseID varchar(50), nodePosition varchar(200), " +
                "NodeId varchar(200),TimeNode varchar(50),TotalTime varchar(50),isOffline varchar(50) )");
        // 单视频课程的播放位置（毫秒）
        db.execSQL("create table nstdcProgressTable(_id integer primary key autoincrement," +
                "courseNumber varchar(50), TimeNode varchar(50), position integer, isOffline varchar(50))");
        // 多视频课程每一章的播放位置（毫秒）
        db.execSQL("create table nodeProgressTable(_id integer primary key autoincrement," +
                "userId varchar(50), courseID varchar(50), courseNumber varchar(50), NodeId varchar(200), position integer)");
        // 下载的课程：课程信息和文件列表都存成json
        db.execSQL("create table downCourseTable(_id integer primary key autoincrement," +
                "userId varchar(50), courseName varchar(200), courseInfo text, fileList text)");
        // Only records names of finished downloads. DownFinishCourseDao looks rows up by
        // courseName alone, not by userId.
        db.execSQL("create table downFinishTable(_id integer primary key autoincrement," +
                "userId varchar(50), courseName varchar(200))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
