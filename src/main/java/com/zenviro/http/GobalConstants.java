/*
 * Holds shared constants for the HTTP request classes: the server method names sent as the method
 * parameter, base and auxiliary addresses, a cache folder path, the platform number, and signing
 * settings. Request classes in this package read Method names and URL.PlatformNo when they build
 * form fields or query strings. Most members are compile-time String constants. The exceptions are
 * downrootPath, which is computed at class initialization, and the SignInfo fields, which can be
 * reassigned.
 */
package com.zenviro.http;

import android.os.Environment;

public class GobalConstants {


	/**
	 * Declared as a non-static inner class, but every member is a static final String constant, so
	 * each is reached as GobalConstants.Method.X without any instance.
	 */
	public class Method {

		//注册接口
		public static final String Register = "Register";

		//xinxi
		public static final String getArticleChannelInfoList ="getArticleChannelInfoList";//文章栏目列表
		public static final String getArticleInfoList = "getArticleInfoList";//文章列表保存到数据库
		public static final String getChannelInfoList= "getChannelInfoList";//点击指定栏目得到列表的信息
		public static final String getNoticeInfoList="getNoticeInfoList";//得到文章的公共标题
		public static final String getNoticeInfoContent="getNoticeInfoContent";//得到文章的具体内容

		//课程
		public static final String getCourseInfoList = "getCourseInfoList";//课程列表
		public static final String getUserCourseInfo = "getUserCourseInfo";//正在学习的课程列表
		public static final String getUserCourseInfoFinish = "getUserCourseInfoFinish";//已完成的课程列表
		public static final String UpdateUserCourse = "UpdateUserCourse";//报名更新学习的课程列表

		public static final String GetDegreeList = "GetDegreeList";//查询全部学历接口
		public static final String GetGroupName = "GetGroupName";//查询全部学科、专业
		public static final String GetZhiCheng = "GetZhiCheng";//查询全部职称
		public static final String GetJobType = "GetJobType";//查询全部工种
		
		public static final String InsertOrder = "InsertOrder";//插入订单
		

		//登录
		public static final String ValidateUser = "ValidateUserNew";//用户登录接口
		public static final String CheckLoginStatus = "CheckLoginStatus";//登录有效性验证功能校验接口
		public static final String SetUserPassword = "SetUserPassword";//重置密码接口
		public static final String SyncUserStudyData = "SyncUserStudyData";//云课登陆的课程同步
		public static final String SyncUserStudyDataSpecial = "SyncUserStudyDataSpecial";//特殊同步云课登陆

		//考试
		public static final String GetExamList = "GetExamList";//课后测试列表信息接口
		public static final String GetExam = "GetExam";//课后测试选项接口
		public static final String getRankInfoList = "getRankInfoList";//得到排行榜列表
		
		//个人中心-个人信息
		public static final String GetInvoiceList = "GetInvoiceList";//查询发票信息
		public static final String InsertInvoice = "InsertInvoice";//保存发票
		public static final String GetOrderList = "GetOrderList";//查询订单列表
		public static final String GetOrderDetailList = "GetOrderDetailList";//查询用户订单详情
		public static final String CancelOrder = "CancelOrder";//取消订单
		public static final String RenovateCourse = "RenovateCourse";//续费操作
		public static final String UpdateUserPhoto = "UpdateUserPhoto";//修改头像
		
		//预约时间
		public static final String EnrollStage = "EnrollStage";//政务号考试阶段接口
		public static final String MarkUpStage = "MarkUpStage";//政务号考试阶段接口
		/**
		 * Here too the value carries a suffix the name lacks, so Method.GetIsAllow sends
		 * "GetIsAllowFunc".
		 */
		public static final String GetIsAllow = "GetIsAllowFunc";//是否允许用户登录
		public static final String GetSpotStage = "GetSpotStage";//政务号考试阶段接口
		
		//首页图片
		public static final String GetSlideImage = "GetSlideImage";//首页滚动图片

		
		//购物车
		public static final String GetShoppingCart = "GetShoppingCart";//获取购物车信息
		public static final String InsertShoppingCart = "InsertShoppingCart";//插入购物车
		public static final String UpdateShoppingCart = "UpdateShoppingCart";//修改购物车
		public static final String DeleteShoppingCart = "DeleteShoppingCart";//删除购物车
		//发票
		public static final String GetInvoiceOrderList = "GetInvoiceOrderList";//查询可以开发票的订单
		//支付
		public static final String InsertPayOrder = "InsertPayOrder";//插入支付的订单
		public static final String GetAppPayUrl = "GetAppPayUrl";//获取支付的url
		public static final String GetPayOrderInfoList = "GetPayOrderInfoList";//获取支付的信息
		//视频播放debug
		public static final String UploadTimeNode = "UploadTimeNode";//调试视频播放记录
		public static final String UploadTimeNodeSpecial = "UploadTimeNodeSpecial";//调试视频播放记录
		
		
		public static final String InsertSxyzfLink = "InsertSxyzfLink";//弹框点击支付跳转页面生成链接
	}

	public static class URL {
		public final static String uriHead = "https://www.portal.example/";
		public final static String uriRetrofit = "ipad/default.aspx";
		/**
		 * Spells out uriHead followed by uriRetrofit as one literal. Changing either of those two
		 * does not change this one, so the three must be kept in step by hand.
		 */
		public final static String DEFAULTPREFIX = "https://www.portal.example/ipad/default.aspx";
		
		public final static String HELPURL = "http://www.help.example/article/padarticle.aspx?id=514";//用户帮助url
		
		
		public final static String UPDATEURL = "http://update.portal.example:8080/update/neijiangxuexizaixian/androidupdate_new.ini";//版本升级地址
		/**
		 * The only non-constant field in URL, so it is computed when URL is first initialized.
		 * That happens when downrootPath is first read; reads of the inlined String constants do
		 * not trigger it. The result ends with a slash, so file names can be appended directly.
		 */
		public final static String downrootPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/nj_jyzxvideo/";//视频缓存地址
		/**
		 * Sent as the portal or Portal value by GetPayUrl, GetRankInfoList and GetTestInfoList.
		 */
		public final static String PlatformNo = "1";

	}

	/**
	 * These fields are public static but not final. Any code can reassign them at runtime, and
	 * every later reader sees the new value.
	 */
	public static class SignInfo {
		public static String version = "20190617";
		public static String appid = "YOUR_APP_ID";
		public static String newdesKey = "YOUR_DES_KEY";
		public static String privateKey="YOUR_PRIVATE_KEY";
	}

}
