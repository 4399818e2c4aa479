/*
 * Holds a batch of study records, a total count plus the record list. Nothing ties totalCount to
 * the list's size, so each is set on its own.
 */
package com.zenviro.bean;

import java.util.List;

/**
 * 学习数据实体类
 */
public class SyncUserStudyData {
	private int totalCount;
	private List<UserStudyInfoList> UserStudyInfoList;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<UserStudyInfoList> getUserStudyInfoList() {
		return UserStudyInfoList;
	}

	public void setUserStudyInfoList(
			List<UserStudyInfoList> userStudyInfoList) {
		UserStudyInfoList = userStudyInfoList;
	}

	@Override
	public String toString() {
		// String concatenation prints a null list as "null" and otherwise uses the list's own
		// toString.
		return "SyncUserStudyData{" +
				"totalCount=" + totalCount +
				", UserStudyInfoList=" + UserStudyInfoList +
				'}';
	}
}
