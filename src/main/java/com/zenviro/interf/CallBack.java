/*
 * Groups the callback interfaces that presenters use to hand results back to their views; the
 * outer interface declares only a no-argument callBack, and each nested interface serves one
 * screen, such as login, video playback or rankings.
 */
package com.zenviro.interf;

import com.zenviro.bean.CourseListInfo;
import com.zenviro.bean.Node;
import com.zenviro.bean.Profile;
import com.zenviro.bean.RankInfo;
import com.zenviro.bean.UserStudyInfoList;

import java.util.List;

/**
 * 回调接口写在这个类里
 *
 */
public interface CallBack {

    void callBack();

    //登录的回调
    interface LogincallBack {
        void onErrorLogin(String message);
        /**
         * The result argument carries the server's login code, which LoginPresenter only sends
         * here as 1 or 6.
         */
        void onSucLogin(Profile profile, int result);
    }

    //课程回调的回调
    interface CourseCallBack {
        void onGetCourseInfoList(List<CourseListInfo> courseInfoList);
    }

    //我的课程列表的回调
    interface MyCourseListCallBack {

        void onFinishCourseList(List<CourseListInfo> finishCourseList);

        void onUnFinishCourseList(List<CourseListInfo> unFinishCourseList);
    }


    //播放视频界面的回调
    interface PlayVideoCallBack {
        void onNodeList(List<Node> lNodeInfoList, List<UserStudyInfoList> userStudyInfoList);
        void onNstdcList(List<CourseListInfo> nstdcList);
    }

    //视频完成播放的回调
    interface VideoCompelteInterface {
        void VideoCompelteListener();

    }

    //云培训课程中我的培训类的回调
    interface TrainingClassCallBack {
        void trainingClassCallBack(); //无参数

    }

    //排行榜的回调

    interface RankingCallBack {
        /**
         * The three lists arrive as class, group and person rankings, in that order.
         */
        void onRankingList(List<RankInfo> mListClass, List<RankInfo> mListGroup, List<RankInfo> mListPerson);
    }
}
