/*
 * Holds a user's profile: identity and contact details, department and title, credit totals,
 * course counts, account balance and photo. Every field except Result is a String, including the
 * numeric-looking credits, counts and balance, so callers parse them before doing arithmetic. No
 * constructor is declared, so the implicit one leaves each String null and Result at 0 until
 * setters run. Only getUserID substitutes a value for null; every other getter returns its field
 * as stored.
 */
package com.zenviro.bean;

/**
 * 保存个人信息
 */
public class Profile {
    /**
     * CheckPwd and InvoiceUrl are plain Strings; their setters store whatever they are given,
     * including null, with no validation.
     */
    private String CheckPwd;
    private String InvoiceUrl;
    private String userID;
    private String UserZhicheng;
    private String TotalCredit;
    /**
     * Result is the only int field and reads 0 until setResult is called, so a stored 0 cannot be
     * told apart from an unset value.
     */
    private int Result;
    /**
     * Learncount is a String count, so "12" must go through Integer.parseInt before incrementing.
     * An empty string there makes parseInt throw NumberFormatException.
     */
    private String Learncount;
    private String ScoreRank;
    private String Username;
    private String Usergroup;
    private String UserZhiWu;
    /**
     * NeedCredit, NeedRequiredCredit, RequiredCredit, ElectiveCredit and TotalCredit are stored
     * independently and none is derived from another. Updating RequiredCredit, for instance, does
     * not change TotalCredit or NeedCredit.
     */
    private String NeedCredit;
    private String NeedRequiredCredit;
    private String RequiredCredit;
    private String ElectiveCredit;
    private String UserSex;
    /**
     * UserMobile and PhoneNo are two separate fields with separate setters; neither is copied into
     * the other, so a caller reading a contact number must pick the one it needs.
     */
    private String UserMobile;
    private String UserDepart;
    private String UserIdCard;
    private String UserEmail;
    private String UserDegree;
    private String UserBrith;
    private String UserAddr;
    private String PhoneNo;
    /**
     * Remain is a String, so a balance such as "105.30" must be parsed, for example with
     * BigDecimal, before comparing or subtracting.
     */
    private String Remain;
    /**
     * iskuaiji is a String flag, so tests compare with equals, as in "1".equals(getIskuaiji()).
     * That form also yields false rather than throwing when the field is null.
     */
    private String iskuaiji;
    private String UserPhoto;		// 用户头像

    /**
     * 检查通过密码
     * @return
     */
    public String getCheckPwd() {
        return CheckPwd;
    }

    /**
     * 设置检查通过密码
     * @param checkPwd
     */
    public void setCheckPwd(String checkPwd) {
        CheckPwd = checkPwd;
    }

    /**
     * 获取发票url
     * @return
     */
    public String getInvoiceUrl() {
        return InvoiceUrl;
    }

    /**
     * 设置发票url
     * @param invoiceUrl
     */
    public void setInvoiceUrl(String invoiceUrl) {
        InvoiceUrl = invoiceUrl;
    }

    /**
     * 获取用户id，为空时返回空字符串
     *
     * @return
     */
    public String getUserID() {

        // Returning "" instead of null lets callers chain string calls. Before setUserID runs, or
        // after setUserID(null), getUserID().isEmpty() is true instead of throwing
        // NullPointerException.
        return userID == null ? "" : userID;
    }

    /**
     * @param userID 设置用户id
     */
    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * 获取用户职称
     *
     * @return
     */
    public String getUserZhicheng() {
        return UserZhicheng;
    }

    public void setUserZhicheng(String userZhicheng) {
        UserZhicheng = userZhicheng;
    }

    /**
     * 获取总的学术学分
     */
    public String getTotalCredit() {
        return TotalCredit;
    }

    /**
     * 设置总的学术学分
     */
    public void setTotalCredit(String totalCredit) {
        TotalCredit = totalCredit;
    }

    /**
     * 获取线下
     *
     * @return
     */
    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }

    /**
     * 获取学习过的课程数
     */
    public String getLearncount() {
        return Learncount;
    }

    /**
     * 设置学习过的课程数
     */
    public void setLearncount(String learncount) {
        Learncount = learncount;
    }

    /**
     * 获取总学分
     */
    public String getScoreRank() {
        return ScoreRank;
    }

    /**
     * 设置总学分
     */
    public void setScoreRank(String scoreRank) {
        ScoreRank = scoreRank;
    }

    /**
     * 获取用户名
     *
     *
     * @return
     */
    public String getUsername() {
        return Username;
    }

    /**
     * 设置用户名
     *
     * @param username
     */
    public void setUsername(String username) {
        Username = username;
    }

    /**
     * 获取用户组
     * @return
     */
    public String getUsergroup() {
        return Usergroup;
    }

    public void setUsergroup(String usergroup) {
        Usergroup = usergroup;
    }

    public String getUserZhiWu() {
        return UserZhiWu;
    }

    public void setUserZhiWu(String userZhiWu) {
        UserZhiWu = userZhiWu;
    }

    /**
     * 获取必修课程、选修课程还要修的学分
     */
    public String getNeedCredit() {
        return NeedCredit;
    }

    /**
     * 设置必修课程、选修课程还要修的学分
     */
    public void setNeedCredit(String needCredit) {
        NeedCredit = needCredit;
    }

    /**
     * 获取必修课程还要修的学分
     */
    public String getNeedRequiredCredit() {
        return NeedRequiredCredit;
    }

    /**
     * 设置必修课程还要修的学分
     */
    public void setNeedRequiredCredit(String needRequiredCredit) {
        NeedRequiredCredit = needRequiredCredit;
    }

    /**
     * 获取所有校修课的学分
     */
    public String getRequiredCredit() {
        return RequiredCredit;
    }

    /**
     * 设置所有校修课的学分
     */
    public void setRequiredCredit(String requiredCredit) {
        RequiredCredit = requiredCredit;
    }

    /**
     * 获取所有选修课的学分
     */
    public String getElectiveCredit() {
        return ElectiveCredit;
    }

    /**
     * 设置所有选修课的学分
     */
    public void setElectiveCredit(String electiveCredit) {
        ElectiveCredit = electiveCredit;
    }

    /**
     * 获取性别
     *
     * @return
     */
    public String getUserSex() {
        return UserSex;
    }

    /**
     * 设置性别
     */
    public void setUserSex(String userSex) {
        UserSex = userSex;
    }

    /**
     * 获取手机号码
     *
     * @return
     */
    public String getUserMobile() {
        return UserMobile;
    }

    /**
     * 设置手机号码
     */
    public void setUserMobile(String userMobile) {
        UserMobile = userMobile;
    }

    /**
     * 获取部门
     *
     * @return
     */
    public String getUserDepart() {
        return UserDepart;
    }

    /**
     * 设置部门
     */
    public void setUserDepart(String userDepart) {
        UserDepart = userDepart;
    }

    /**
     * 获取身份证号码
     *
     * @return
     */
    public String getUserIdCard() {
        return UserIdCard;
    }

    /**
     * 设置身份证号码
     */
    public void setUserIdCard(String userIdCard) {
        UserIdCard = userIdCard;
    }

    /**
     * 获取邮箱
     *
     * @return
     */
    public String getUserEmail() {
        return UserEmail;
    }

    /**
     * 设置邮箱
     */
    public void setUserEmail(String userEmail) {
        UserEmail = userEmail;
    }

    /**
     * 获取学位
     *
     * @return
     */
    public String getUserDegree() {
        return UserDegree;
    }

    /**
     * 设置学位
     */
    public void setUserDegree(String userDegree) {
        UserDegree = userDegree;
    }

    /**
     * 获取生日
     *
     * @return
     */
    public String getUserBrith() {
        return UserBrith;
    }

    /**
     * 设置生日
     */
    public void setUserBrith(String userBrith) {
        UserBrith = userBrith;
    }

    /**
     * 获取地址
     *
     * @return
     */
    public String getUserAddr() {
        return UserAddr;
    }

    /**
     * 设置地址
     */
    public void setUserAddr(String userAddr) {
        UserAddr = userAddr;
    }

    /**
     * 获取联系电话
     *
     * @return
     */
    public String getPhoneNo() {
        return PhoneNo;
    }

    /**
     * 设置联系电话
     */
    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    /**
     * 获取公司账户余额
     * @return
     */
    public String getRemain() {
        return Remain;
    }

    /**
     * 设置取公司账户余额
     */
    public void setRemain(String remain) {
        Remain = remain;
    }

    /**
     * 获取课程是否扣费 0收费	1免费
     * @return
     */
    public String getIskuaiji() {
        return iskuaiji;
    }

    /**
     * 设置 设置是否扣费 0收费	1免费
     * @param iskuaiji
     */
    public void setIskuaiji(String iskuaiji) {
        this.iskuaiji = iskuaiji;
    }

    /**
     * 获取用户头像
     * @return
     */
    public String getUserPhoto() {
        return UserPhoto;
    }

    /**
     * 设置用户头像
     */
    public void setUserPhoto(String userPhoto) {
        UserPhoto = userPhoto;
    }

}
