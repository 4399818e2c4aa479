/*
 * Declares the server's remote calls as Retrofit service methods. Every call goes to the one
 * relative path ipad/default.aspx and is told apart only by the method argument, so the caller
 * must pass the matching method name each time. Most calls send @Query parameters with GET. Login,
 * registration, profile edits, password change, orders and uploads send @Field values as a
 * form-encoded POST body. The base URL and the converter come from RetrofitUtil's instance, which
 * decodes every return type from the body, including the Call<String> results.
 */
package com.zenviro.http.retrofit;

import com.zenviro.bean.ApplyOrderBean;
import com.zenviro.bean.EnrollBean;
import com.zenviro.bean.EnrollStage;
import com.zenviro.bean.GetDegreeList;
import com.zenviro.bean.GetJobType;
import com.zenviro.bean.GetSpotStage;
import com.zenviro.bean.GetZhiCheng;
import com.zenviro.bean.GroupListInfo;
import com.zenviro.bean.InvoiceListBean;
import com.zenviro.bean.LunBoPics;
import com.zenviro.bean.MarkUp_RenovateBean;
import com.zenviro.bean.Profile;
import com.zenviro.bean.Register;
import com.zenviro.bean.Result;
import com.zenviro.bean.SyncUserStudyData;
import com.zenviro.bean.getArticleChannelInfoList;
import com.zenviro.bean.getArticleInfoList;
import com.zenviro.bean.getCourseChannelInfoList;
import com.zenviro.bean.getCourseInfoList;
import com.zenviro.bean.getUserCourseInfoResult;
import com.zenviro.bean.resultInfo;
import com.zenviro.bean.shopcartInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * API 借助 gson converter 类库的Service 接口。
 * 
 */
public interface ResponseInfoApi {
	/**
	 * 
	 * @param Keyword
	 *            查id搜索关键字
	 * @param currentPage
	 *            分页
	 * @return
	 */
	@GET("ipad/default.aspx")
	Call<getCourseInfoList> getCourseInfoList(
			@Query("method") String method,
			@Query("channelname") String channelname,
			@Query("UserID") String userid, @Query("PageCount") int PageCount,
			@Query("Page") int currentPage, @Query("Keyword") String Keyword);

	@GET("ipad/default.aspx")
	Call<getCourseChannelInfoList> getChannelInfoList(
			@Query("method") String method,
			@Query("Portal1") String Portal1);

	/**
	 * 得到用户学习包列表
	 * 
	 * @param Coursenumber
	 *            课程号
	 * @param currentPage
	 *            页
	 */
	@GET("ipad/default.aspx")
	Call<getUserCourseInfoResult> getUserCourseInfo(
			@Query("method") String method, @Query("UserID") String userid,
			@Query("Coursenumber") String Coursenumber,
			@Query("Page") int currentPage, @Query("PageCount") int pageSize,
			@Query("Finish") String isFinish);

	/**
	 * The converter has to turn the body straight into a List of ApplyOrderBean. A list is
	 * produced only when the server answers with a JSON array rather than a wrapping object.
	 */
	@GET("ipad/default.aspx")
	Call<List<ApplyOrderBean>> getInvoiceOrderList(
			@Query("method") String method,
			@Query("portal") String portal,
			@Query("UserID") String userid);
	
	/**
	 * Although named as an insert, this is a GET, so all eight arguments travel in the URL query
	 * string. Money is a String, so the caller formats the amount, for example "12.50", before the
	 * call.
	 */
	@GET("ipad/default.aspx")
	Call<String> getInsertInvoice(			
			@Query("method") String method,
			@Query("portal") String portal,
			@Query("UserID") String userid,
			@Query("OrderID") String orderid,
			@Query("Money") String money,
			@Query("InvoicePart") String InvoicePart,
			@Query("CreditCode") String CreditCode,
			@Query("MobileNo") String MobileNo);

	/**
	 * Takes the same three query names as getInvoiceOrderList. In the declaration only the return
	 * type differs, here a List of InvoiceListBean, so which data comes back depends on the method
	 * value passed.
	 */
	@GET("ipad/default.aspx")
	Call<List<InvoiceListBean>> getMyInvoiceList(
			@Query("method") String method,
			@Query("portal") String portal,
			@Query("UserID") String userid);
	/**
	 * 
	 * @param Keyword
	 *            查id搜索关键字
	 * @param currentPage
	 *            分页
	 * @return
	 */
	@GET("ipad/default.aspx")
	Call<getArticleInfoList> getArticleInfoList(
			@Query("method") String method,
			@Query("Channel_id") String Channel_id,
			@Query("UserID") String userid, @Query("PageCount") int PageCount,
			@Query("Page") int currentPage, @Query("Keyword") String Keyword,@Query("Portal") String Portal);

	@GET("ipad/default.aspx")
	Call<getArticleChannelInfoList> getArticleChannelInfoList(
			@Query("method") String method,
			@Query("Portal") String Portal);
	
	/**
	 * Uses the same field names as the ValidateUser class (method, UserID, password, mac) and
	 * decodes into the same Profile type. As a form-encoded POST, it keeps the password in the
	 * body rather than the URL.
	 */
	@FormUrlEncoded
	@POST("ipad/default.aspx")
	Call<Profile> GetLogin(@Field("method") String method,
			@Field("UserID") String userid,
			@Field("password") String password, @Field("mac") String mac);

	/**
	 * UserSex and UserDegree are int, so they are always sent, even as 0. String parameters left
	 * null are dropped from the form. It carries the same fields as register plus UserZhicheng.
	 */
	@FormUrlEncoded
	@POST("ipad/default.aspx")
	Call<Register> InfoModify(
			@Field("method") String method,
			@Field("UserID") String UserID,
			@Field("UserName") String UserName,
			@Field("UserPwd") String UserPwd,
			@Field("UserSex") int UserSex,
			@Field("UserMobile") String UserMobile,
			@Field("UserDepart") String UserDepart,
			@Field("UserIdCard") String UserIdCard,
			@Field("UserEmail") String UserEmail,
			@Field("UserGroupID") String UserGroupID,
			@Field("UserZhiWu") String UserZhiWu,
			@Field("UserDegree") int UserDegree,
			@Field("UserBrith") String UserBrith,
			@Field("UserAddr") String UserAddr,
			@Field("ZipCode") String zipcode, @Field("PhoneNo") String phone,
			@Field("Province") String Province, @Field("City") String City,
			@Field("City1") String City1,
			@Field("UserZhicheng") String UserZhicheng,
			@Field("Type") String type, @Field("JobType") String jobtype);

	/**
	 * The Retrofit counterpart of the UpdateUserCourse class. It uses the same query names and the
	 * same resultInfo result, but sends them with GET where that class uses POST.
	 */
	@GET("ipad/default.aspx")
	Call<resultInfo> UpdateUserCourse(
			@Query("method") String method,
			@Query("UserID") String UserID,
			@Query("CourseNumber") String CourseNumber,
			@Query("AddAndDel") String AddAndDel);
	
	@FormUrlEncoded
	@POST("ipad/default.aspx")
	Call<Register> register(
			@Field("method") String method,
			@Field("UserID") String UserID,
			@Field("UserName") String UserName,
			@Field("UserPwd") String UserPwd,
			@Field("UserSex") int UserSex,
			@Field("UserMobile") String UserMobile,
			@Field("UserDepart") String UserDepart,
			@Field("UserIdCard") String UserIdCard,
			@Field("UserEmail") String UserEmail,
			@Field("UserGroupID") String UserGroupID,
			@Field("UserZhiWu") String UserZhiWu,
			@Field("UserDegree") int UserDegree,
			@Field("UserBrith") String UserBrith,
			@Field("UserAddr") String UserAddr,
			@Field("ZipCode") String zipcode, @Field("PhoneNo") String phone,
			@Field("Province") String Province, @Field("City") String City,
			@Field("City1") String City1,
			@Field("Type") String type, @Field("JobType") String jobtype);

	/**
	 * 更新用户头像
	 * 
	 * @param method
	 * @param UserID
	 * @param imageCode
	 *            头像图片编码
	 * @return
	 */
	@FormUrlEncoded
	@POST("ipad/default.aspx")
	Call<EnrollStage> UpdateUserPhoto(@Field("method") String method,
			@Field("UserID") String UserID,
			@Field("imageCode") String imageCode);

	/**
	 * 修改用户密码
	 * 
	 * @param method
	 * @param UserID
	 * @param newpwd
	 *            新密码
	 * @param oldpwd
	 *            原始密码
	 * @return
	 */
	@FormUrlEncoded
	@POST("ipad/default.aspx")
	Call<Result> SetUserPassword(@Field("method") String method,
			@Field("UserID") String UserID, @Field("newpwd") String newpwd,@Field("oldpwd") String oldpwd);

	/**
	 * 当前用户、当前课程已经报名的阶段
	 * 
	 * @param method
	 * @param UserID
	 * @param courseid
	 * @param stageID
	 * @param type
	 * @return
	 */
	@GET("ipad/default.aspx")
	Call<EnrollStage> EnrollStage(
			@Query("method") String method,
			@Query("UserID") String UserID, @Query("courseid") String courseid,
			@Query("stageID") String stageID, @Query("type") String type);

	/**
	 * 常年学习课程重学课程
	 */
	@GET("ipad/default.aspx")
	Call<MarkUp_RenovateBean> RenovateCourse(@Query("method") String method,
			@Query("UserID") String UserID, @Query("courseid") String courseid);

	/**
	 * 补报当前阶段
	 */
	@GET("ipad/default.aspx")
	Call<MarkUp_RenovateBean> MarkUpStage(@Query("method") String method,
			@Query("UserID") String UserID, @Query("courseid") String courseid);

	/**
	 * 增加下拉数据接口
	 */
	@GET("ipad/default.aspx")
	Call<GetZhiCheng> GetZhiCheng(@Query("method") String method);

	/**
	 * This call and GetZhiCheng and GetDegreeList take only the method name. They differ only in
	 * the type the body is decoded into.
	 */
	@GET("ipad/default.aspx")
	Call<GetJobType> GetJobType(@Query("method") String method);

	/**
	 * With a single query parameter, the request is just the path plus ?method= and the given
	 * value. For example, passing "GetDegreeList" produces ipad/default.aspx?method=GetDegreeList.
	 */
	@GET("ipad/default.aspx")
	Call<GetDegreeList> GetDegreeList(@Query("method") String method);

	/**
	 * 轮播图
	 */
	@GET("ipad/default.aspx")
	Call<LunBoPics> GetSlideImage(@Query("method") String method);

	/**
	 * 生成订单
	 */
	@FormUrlEncoded
	@POST("ipad/default.aspx")
	Call<String> InsertOrder(@Field("method") String method,
			@Field("UserID") String UserID);

	/**
	 * 网关链接生成
	 */
	@FormUrlEncoded
	@POST("ipad/default.aspx")
	Call<String> InsertSxyzfLink(@Field("method") String method,
			@Field("userid") String UserID, @Field("orderid") String orderid,
			@Field("v_oid") String v_oid, @Field("pmode") String pmode);

	/**
	 * 时间节点
	 */
	@FormUrlEncoded
	@POST("ipad/default.aspx")
	Call<String> UploadTimeNode(@Field("method") String method,
			@Field("userid") String userid,
			@Field("coursenumber") String coursenumber,
			@Field("timenode") String timenode);

	/**
	 * 查询课程所属课程组（多个）
	 */
	@GET("ipad/default.aspx")
	Call<GroupListInfo> GetGroupName(@Query("method") String method);

	/**
	 * 查询购物车
	 */
	@GET("ipad/default.aspx")
	Call<List<shopcartInfo>> GetShoppingCart(
			@Query("method") String method,
			@Query("UserID") String userid);

	/**
	 * 更新购物车
	 */
	@GET("ipad/default.aspx")
	Call<String> InsertShoppingCart(@Query("method") String method,
			@Query("UserID") String UserID,
			@Query("ProductID") String ProductID,
			@Query("ProductType") String ProductType);

	/**
	 * 同步用户数据
	 */
	@GET("ipad/default.aspx")
	Call<SyncUserStudyData> SyncUserStudyDataSpecial(
			@Query("method") String method, @Query("userid") String userid,
			@Query("coursenumber") String coursenumber);

	/**
	 * 查询阶段
	 */
	@GET("ipad/default.aspx")
	Call<GetSpotStage> GetSpotStage(@Query("method") String method,
			@Query("UserID") String UserID, @Query("courseid") String courseid);

	/**
	 * 上传时间节点
	 * 
	 * @param method
	 * @param UserID
	 * @param CourseNumber
	 * @param TimeNode
	 * @param NodeId
	 * @param TotalTime
	 * @return
	 */
	@FormUrlEncoded
	@POST("ipad/default.aspx")
	Call<String> UploadTimeNodeSpecial(@Field("method") String method,
			@Field("UserID") String UserID,
			@Field("CourseNumber") String CourseNumber,
			@Field("TimeNode") String TimeNode,
			@Field("NodeId") String NodeId,
			@Field("TotalTime") String TotalTime);

	/**
	 * 同步用户信息（上传）
	 * 
	 */
	@FormUrlEncoded
	@POST("ipad/default.aspx")
	Call<String> SyncUserStudyData(@Field("method") String method,
			@Field("UserID") String UserID,
			@Field("coursenumber") String coursenumber,
			@Field("Data") String Data);

	// getEnroll
	@GET("ipad/default.aspx")
	Call<EnrollBean> getEnroll(
			@Query("method") String method,
			@Query("UserID") String UserID,
			@Query("Coursenumber") String Coursenumber,
			@Query("Page") int PageIndex, @Query("PageCount") int PageCount,
			@Query("Finish") String Finish);
}
