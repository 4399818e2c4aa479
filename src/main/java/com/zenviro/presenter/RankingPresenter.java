package com.zenviro.presenter;

import android.os.AsyncTask;
import android.util.Log;

import com.zenviro.bean.RankInfo;
import com.zenviro.http.GetRankInfoList;
import com.zenviro.interf.CallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches three rankings in three separate tasks, keyed 1 for students, 2 for classes and anything
 * else for departments. Each finished task stores its list in the matching field and then calls
 * the view with all three lists. The view may therefore be called up to three times, and it sees
 * empty lists for rankings that have not loaded yet.
 */
public class RankingPresenter {
    private List<RankInfo> studentList = new ArrayList<>();
    private List<RankInfo> departmentList = new ArrayList<>();
    private List<RankInfo> classList = new ArrayList<>();
    CallBack.RankingCallBack rankingCallBack;

    public RankingPresenter(CallBack.RankingCallBack rankingCallBack) {
        this.rankingCallBack = rankingCallBack;
    }

    public void getRankingList() {//自己写线程组装数据
        new GetRankingListTask().execute("1");
        new GetRankingListTask().execute("2");
        new GetRankingListTask().execute("3");
    }

    /**
     * 线程内部类，获取排行榜数据
     *
     */
    private class GetRankingListTask extends AsyncTask<String, Void, String> {

        private String rankType = "";
        List<RankInfo> lRankInfoList = null;
        @Override
        protected String doInBackground(String... params) {
            // 向服务器发送访问请求
            rankType = params[0];
            GetRankInfoList updateInfo = new GetRankInfoList(String.valueOf(rankType), 200);
            lRankInfoList = updateInfo.connect();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // 此方法在主线程执行，任务执行的结果作为此方法的参数返回
            super.onPostExecute(result);
            // A null result leaves the stored list unchanged and skips the callback for that type.
            if (lRankInfoList != null) {
                if (rankType.equals("1")) {// 学生
                    studentList = lRankInfoList;
                } else if (rankType.equals("2")) {// 班级
                    classList = lRankInfoList;
                    Log.i("lRankInfoList", classList.toString());
                } else {// 部门
                    departmentList = lRankInfoList;
                }
                // The lists go out as class, department, student, matching the interface's class,
                // group, person order.
                rankingCallBack.onRankingList(classList, departmentList ,studentList);
            }
        }
    }

}
