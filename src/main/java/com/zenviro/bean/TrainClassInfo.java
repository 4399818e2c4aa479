/*
 * Holds one training project's data: id, name, sign-up and training time windows, host, venue,
 * plan, parent id, synopsis, target, credits and a published flag. It is Serializable without a
 * serialVersionUID, so the JVM computes one from the class shape, and after any field change,
 * reading previously serialized copies fails. No constructor is declared, so the implicit one
 * leaves the three ints at 0 and every String null.
 */
package com.zenviro.bean;

import java.io.Serializable;

public class TrainClassInfo implements Serializable {
	// tc_ID 项目ID
	// tc_Name 项目名称
	// tc_SignStartTime 报名开始时间
	// tc_SignEndTime 报名截至时间
	// tc_StartTime 培训开始时间
	// tc_EndTime 培训截至时间
	// tc_HostedGroup 主办方
	// tc_HostedAdd 举办地
	// tc_Plan 培训计划
	// tc_MainID 委培ID
	// tc_Synopsis 项目概要
	// tc_ClassCredits 学分
	// tc_isup 是否已经发布 0未发布

	private int tc_ID;
	private String tc_Name;
	/**
	 * All four times are Strings that each setter stores as given. Nothing checks that a start
	 * precedes its end or that sign-up closes before training begins.
	 */
	private String tc_SignStartTime;
	private String tc_SignEndTime;
	private String tc_StartTime;
	private String tc_EndTime;
	private String tc_HostedGroup;
	private String tc_HostedAdd;
	private String tc_Plan;
	private int tc_MainID;
	private String tc_Synopsis;
	private String tc_Target;
	/**
	 * tc_ClassCredits is a String while the ids are ints, so credits need parsing before summing,
	 * for example "2.5" through Double.parseDouble.
	 */
	private String tc_ClassCredits;
	private int tc_isup;

	public int getTc_ID() {
		return tc_ID;
	}

	public void setTc_ID(int tc_ID) {
		this.tc_ID = tc_ID;
	}

	public String getTc_Name() {
		return tc_Name;
	}

	public void setTc_Name(String tc_Name) {
		this.tc_Name = tc_Name;
	}

	public String getTc_SignStartTime() {
		return tc_SignStartTime;
	}

	public void setTc_SignStartTime(String tc_SignStartTime) {
		this.tc_SignStartTime = tc_SignStartTime;
	}

	public String getTc_SignEndTime() {
		return tc_SignEndTime;
	}

	public void setTc_SignEndTime(String tc_SignEndTime) {
		this.tc_SignEndTime = tc_SignEndTime;
	}

	public String getTc_StartTime() {
		return tc_StartTime;
	}

	public void setTc_StartTime(String tc_StartTime) {
		this.tc_StartTime = tc_StartTime;
	}

	public String getTc_EndTime() {
		return tc_EndTime;
	}

	public void setTc_EndTime(String tc_EndTime) {
		this.tc_EndTime = tc_EndTime;
	}

	public String getTc_HostedGroup() {
		return tc_HostedGroup;
	}

	public void setTc_HostedGroup(String tc_HostedGroup) {
		this.tc_HostedGroup = tc_HostedGroup;
	}

	public String getTc_HostedAdd() {
		return tc_HostedAdd;
	}

	public void setTc_HostedAdd(String tc_HostedAdd) {
		this.tc_HostedAdd = tc_HostedAdd;
	}

	public String getTc_Plan() {
		return tc_Plan;
	}

	public void setTc_Plan(String tc_Plan) {
		this.tc_Plan = tc_Plan;
	}

	public int getTc_MainID() {
		return tc_MainID;
	}

	public void setTc_MainID(int tc_MainID) {
		this.tc_MainID = tc_MainID;
	}

	public String getTc_Synopsis() {
		return tc_Synopsis;
	}

	public void setTc_Synopsis(String tc_Synopsis) {
		this.tc_Synopsis = tc_Synopsis;
	}

	public String getTc_Target() {
		return tc_Target;
	}

	public void setTc_Target(String tc_Target) {
		this.tc_Target = tc_Target;
	}

	public String getTc_ClassCredits() {
		return tc_ClassCredits;
	}

	public void setTc_ClassCredits(String tc_ClassCredits) {
		this.tc_ClassCredits = tc_ClassCredits;
	}

	public int getTc_isup() {
		return tc_isup;
	}

	public void setTc_isup(int tc_isup) {
		this.tc_isup = tc_isup;
	}

}
