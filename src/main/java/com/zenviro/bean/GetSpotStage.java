/*
 * Holds a total count as text and a list of StagesBean entries. Each entry describes one stage by
 * ID, name, two counts held as Strings and an int enrolment flag. Both classes print every field
 * in toString, and the outer one prints the list, which renders each StagesBean through its own
 * toString.
 */
package com.zenviro.bean;

import java.util.List;

public class GetSpotStage {

    /**
     * totalCount is stored apart from stages, and nothing here checks it against stages.size().
     */
    private String totalCount;

    private List<StagesBean> stages;

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public List<StagesBean> getStages() {
        return stages;
    }

    public void setStages(List<StagesBean> stages) {
        this.stages = stages;
    }

    @Override
    public String toString() {
        return "GetSpotStage{" +
                "totalCount='" + totalCount + '\'' +
                ", stages=" + stages +
                '}';
    }

    /**
     * Because the class is static, entries can be created without an outer GetSpotStage instance.
     */
    public static class StagesBean {

        private String StageID;
        private String StageName;
        private String UserCount;
        private String BmCount;
        private int IsEnroll;

        public String getStageID() {
            return StageID;
        }

        public void setStageID(String StageID) {
            this.StageID = StageID;
        }

        public String getStageName() {
            return StageName;
        }

        public void setStageName(String StageName) {
            this.StageName = StageName;
        }

        public String getUserCount() {
            return UserCount;
        }

        public void setUserCount(String UserCount) {
            this.UserCount = UserCount;
        }

        public String getBmCount() {
            return BmCount;
        }

        public void setBmCount(String BmCount) {
            this.BmCount = BmCount;
        }

        public int getIsEnroll() {
            return IsEnroll;
        }

        public void setIsEnroll(int IsEnroll) {
            this.IsEnroll = IsEnroll;
        }

        @Override
        public String toString() {
            // IsEnroll is an int but is printed in quotes like the String fields, so a value of 1
            // appears as IsEnroll='1'.
            return "StagesBean{" +
                    "StageID='" + StageID + '\'' +
                    ", StageName='" + StageName + '\'' +
                    ", UserCount='" + UserCount + '\'' +
                    ", BmCount='" + BmCount + '\'' +
                    ", IsEnroll='" + IsEnroll + '\'' +
                    '}';
        }
    }
}
