/*
 * Wraps the server's actions in one Android client where each public method targets one endpoint
 * constant and returns the raw response body string for the caller to parse. Most methods fill a
 * HashMap of form fields and hand it to the inherited RESTClient2 post. A few parameterless
 * lookups use the inherited get. The methods that carry an image file build a multipart request
 * themselves with Apache HttpClient, on a new client per call. Passwords go through
 * MD5Util.Encrypt before being sent. The class holds no mutable state, so calls need no particular
 * order, and each one returns only after its response body has been read.
 */
package com.galdavio.knowbaby.api;

import android.content.Context;

import com.galdavio.knowbaby.util.MD5Util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.droidparts.http.HTTPException;
import org.droidparts.http.RESTClient2;

/**
 * Every method returns the body as a plain String and leaves JSON or other parsing to callers.
 * Because a HashMap holds the fields, their order in the request body is not fixed.
 */
public class ApiClient extends RESTClient2 {
	// 注册
	public static final String REGISTER_URL = "http://app.example:8080/KnowBaby/register.action";

	// 登录
	public static final String LOGIN_URL = "http://app.example:8080/KnowBaby/user_login.action";

	// 忘记密码
	public static final String FORGOT_PASSWORD = "http://app.example:8080/KnowBaby/user_forgotpwd.action";

	// 修改密码
	public static final String RESET_PASSWORD = "http://app.example:8080/KnowBaby/user_modify_pwd.action";

	// 注册宝宝
	public static final String REGISTER_BABY_URL = "http://app.example:8080/KnowBaby/regist_baby.action";

	// 添加宝宝日记
	public static final String ADD_BABY_DIARY = "http://app.example:8080/KnowBaby/diary_add.action";

	// 宝宝日记分页查询
	public static final String DIARY_LIST_URL = "http://app.example:8080/KnowBaby/diary_list.action";

	// 宝宝日记分页查询日期查询
	public static final String DIARY_SEARCH = "http://app.example:8080/KnowBaby/diary_search.action";

	// 新增哺乳记录接口
	public static final String SUCKLE_ADD = "http://app.example:8080/KnowBaby/suckle_add.action";

	// 哺乳记录列表
	public static final String SUCKLE_LIST = "http://app.example:8080/KnowBaby/suckle_list.action";

	// 所有体重记录
	public static final String WEIGHT_ALL_LIST_URL = "http://app.example:8080/KnowBaby/weight_searchAll.action";

	// 体重列表
	public static final String WEIGHT_LIST_URL = "http://app.example:8080/KnowBaby/weight_list.action";

	// 消息
	public static final String MESSAGE = "http://app.example:8080/KnowBaby/message_search.action";

	// 积分明细
	public static final String INTEGRAL_LOG = "http://app.example:8080/KnowBaby/integral_log.action";
	
	//宝宝成长对比
	public static final String GROWING_CONTRAST = "http://app.example:8080/KnowBaby/growing_contrast.action";

	// 商品分页查询
	public static final String GTE_GOOD = "http://app.example:8080/KnowBaby/goods_show.action";

	// 订单提交
	public static final String ORDER_ADD_URL = "http://app.example:8080/KnowBaby/orders_add.action";

	// 积分抽奖
	public static final String INTEGRAR_LOTTERY = "http://app.example:8080/KnowBaby/integral_lottery.action";

	// 用户积分
	public static final String USER_INTEGRAL = "http://app.example:8080/KnowBaby/user_queryUserIntegral.action";

	// 用户反馈
	public static final String FEEDBACK_URL = "http://app.example:8080/KnowBaby/feedback_add.action";

	// 添加宝宝体重记录
	public static final String ADD_WEIGHT_URL = "http://app.example:8080/KnowBaby/weight_add.action";

	// 添加咨询
	public static final String ADD_CONSULT = "http://app.example:8080/KnowBaby/consult_add.action";

	// 成长记录列表
	public static final String GROWING_LIST_URL = "http://app.example:8080/KnowBaby/growth_record_searchAll.action";
	
	//删除成长记录
	public static final String REMOVE_GROWTH = "http://app.example:8080/KnowBaby/growth_record_remove.action";

	// 专家咨询列表
	public static final String CONSULT_LIST_URL = "http://app.example:8080/KnowBaby/consult_list.action";

	// 添加地址
	public static final String ADD_ADDRESS_URL = "http://app.example:8080/KnowBaby/address_add.action";

	// 地址列表
	public static final String ADDRESS_LIST_URL = "http://app.example:8080/KnowBaby/address_list.action";

	// 删除哺乳记录接口
	public static final String REMOVE_SUCKLE = "http://app.example:8080/KnowBaby/suckle_remove.action";

	// 删除体重记录
	public static final String REMOVE_WEIGHT = "http://app.example:8080/KnowBaby/weight_remove.action";

	// 删除宝宝日记
	public static final String REMOVE_DIARY = "http://app.example:8080/KnowBaby/diary_delete.action";

	// 通知列表
	public static final String NOTICE_LIST_URL = "http://app.example:8080/KnowBaby/message_search.action";

	// 取消收藏
	public static final String REMOVE_FAV = "http://app.example:8080/KnowBaby/remove_fav.action";

	// 添加收藏
	public static final String COLLECT_URL = "http://app.example:8080/KnowBaby/fav.action";

	// 知识阅读总次数
	public static final String READ = "http://app.example:8080/KnowBaby/knowledge_base_read.action";

	// 我的收藏
	public static final String COLLECT_LIST_URL = "http://app.example:8080/KnowBaby/fav_list.action";

	// 综合数据统计
	public static final String TOOL_ADD = "http://app.example:8080/KnowBaby/tool_add.action";

	// 知识库获取一级分类
	public static final String KNOWLEDGE_TYPE_LIST_URL = "http://app.example:8080/KnowBaby/knowledge_type_list.action";

	// 使用优惠码
	public static final String GET_INTEGRAL = "http://app.example:8080/KnowBaby/integral_add.action";

	// 专家咨询二级页面查询
	public static final String CONSULT_SEARCH = "http://app.example:8080/KnowBaby/consult_search.action";

	// 专家咨询相关知识
	public static final String CONSULT_RELATED = "http://app.example:8080/KnowBaby/consult_related.action";

	// 意见反馈类型接口
	public static final String FEEDBACK_TYPE_LIST_URL = "http://app.example:8080/KnowBaby/Feedback_type_list.action";

	//用户分享接口
	public static final String USER_BANDSHARE = "http://app.example:8080/KnowBaby/user_bandShare.action";
	//获取订单列表
	public static final String CONVERT_ORDER_LIST_URL = "http://app.example:8080/KnowBaby/orders_list.action";

	// 通知列表2
	public static final String NOTICE_NEW_URL = "http://app.example:8080/KnowBaby/message_searchNew.action";

	// 知识库列表搜索
	public static final String KNOWLEDGE_LIST_URL = "http://app.example:8080/KnowBaby/knowledge_base_search.action";

	// 邀请接口
	public static final String USER_INVATATION = "http://app.example:8080/KnowBaby/user_invatation.action";

	// 知识库点赞
	public static final String KNOWLEDGE_ZAN_URL = "http://app.example:8080/KnowBaby/knowledge_zan.action";

	// 更新用户别名
	public static final String UPDATE_USER_ALIAS = "http://app.example:8080/KnowBaby/user_alias_update.action";

	/**
	 * Endpoint posted to by babyBirthZsjf with only the user id as tuser.id.
	 */
	public static final String BABY_BIRTH_ZSJF = "http://app.example:8080/KnowBaby/user_baby_zsjf.action";

	// 查询最新版本
	public static final String VERSION_NEWEST = "http://app.example:8080/KnowBaby/version_newestVersion.action";

	// 商城活动列表
	public static final String MALL_ACTIVITY_LIST = "http://app.example:8080/KnowBaby/mall_activity_queryAll.action";

	// 活动商品详情
	public static final String MALL_ACTIVITY_GOODS_DETAIL = "http://app.example:8080/KnowBaby/mall_activity_goods_detail.action";
	/**
	 * Endpoint posted to by mallDealInfo, keyed by tmallactivity.id, the same field
	 * mallActivityGoodsDetail uses.
	 */
	public static final String MALL_DEAL_INFO = "http://app.example:8080/KnowBaby/mall_deal_info.action";

	// 活动评价列表
	public static final String MALL_REVIEW_LIST = "http://app.example:8080/KnowBaby/mall_review_queryAll.action";
	// 活动评价
	public static final String MALL_REVIEW_ADD = "http://app.example:8080/KnowBaby/mall_review_add.action";
	/**
	 * Multipart target used by uploadBabyImg. Unlike the other constants, it is never passed to
	 * the inherited post or get.
	 */
	public static final String UPLOAD_BABY_HEAD_IMG = "http://app.example:8080/KnowBaby/KnowBaby/upload_file.action";
	/**
	 * Endpoint for updateBaby, which sends the same tbaby field set as registerBaby but keyed by
	 * tbaby.id instead of tbaby.userId.
	 */
	public static final String UPDATE_BABY_URL = "http://app.example:8080/KnowBaby/baby_update.action";
	/**
	 * Endpoint for updateUser, which always sends the full tuser field set, including fields it
	 * does not take as arguments.
	 */
	public static final String UPDATE_USER_URL = "http://app.example:8080/KnowBaby/user_update.action";

	// 第三方登陆
	public static final String THREED_PART_LOGIN_URL = "http://app.example:8080/KnowBaby/threed_part_login.action";
	
	// 提交订单
	public static final String MALL_ORDER_ADD = "http://app.example:8080/KnowBaby/mall_order_add.action";
	
	// 修改订单
	public static final String MALL_ORDER_UPDATE = "http://app.example:8080/KnowBaby/mall_order_update.action";
	
	// 地址信息
	public static final String MALL_ADDRESS_INFO = "http://app.example:8080/KnowBaby/mall_address_info.action";
	
	// 订单列表
	public static final String MALL_ORDER_LIST = "http://app.example:8080/KnowBaby/mall_order_queryAll.action";


	// 商城首页
	public static final String BABY_MALL_HOME = "http://app.example:8080/KnowBaby/baby_mall_queryAll.action";

	// 订单支付通知
	public static final String MALL_ORDER_PAY_NOTICE = "http://app.example:8080/KnowBaby/mall_order_mallOrderPayNotice.action";

	//微信支付
	public static final String MALL_WEIXIN_PAY= "http://app.example:8080/KnowBaby/payRequest.jsp";
	
	// 退款类型
	public static final String MALL_REFUND_TYPE = "http://app.example:8080/KnowBaby/mall_refund_type_queryAll.action";

	
	// 退款
	public static final String ADD_MALL_REFUND = "http://app.example:8080/KnowBaby/mall_refund_add.action";


	
	/**
	 * The context goes only to RESTClient2. This class keeps no reference of its own, and the
	 * hand-built multipart methods never use it.
	 */
	public ApiClient(Context ctx) {
		super(ctx);
	}

	/**
	 * Creates an account. The plain password is hashed through MD5Util.Encrypt, with the same
	 * second argument every password call here uses, before it is put in the form. The recommend
	 * value is forwarded unchanged.
	 */
	public String register(String uname, String password, String recommend)
			throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("uname", uname);
		requestParams.put("password", MD5Util.Encrypt(password, ""));
		requestParams.put("recommend", recommend);
		// The `.body` of the inherited post result is returned directly, so a caller gets the
		// server's text exactly as sent.
		return post(REGISTER_URL, requestParams).body;
	}

	/**
	 * 登陆
	 */
	public String login(String uname, String password, boolean isMd5)
			throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("uname", uname);
		// isMd5 tells whether password is already in hashed form. When true it is sent untouched,
		// so hashing it again here would produce a value that no longer matches what register
		// stored through the same Encrypt call.
		if (isMd5) {
			requestParams.put("password", password);
		} else {
			requestParams.put("password", MD5Util.Encrypt(password, ""));
		}
		return post(LOGIN_URL, requestParams).body;
	}

	/**
	 * Both the old and new passwords are hashed the same way register and login hash them, so the
	 * server can compare them against the stored value. The user is identified by user_id.
	 */
	public String reset_password(String uid, String old_pwd, String new_pwd)
			throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("user_id", uid);
		// The old password must be the plain text, not a hash, because it is hashed here; passing
		// an already hashed value would hash it twice.
		requestParams.put("old_pwd", MD5Util.Encrypt(old_pwd, ""));
		requestParams.put("new_pwd", MD5Util.Encrypt(new_pwd, ""));
		return post(RESET_PASSWORD, requestParams).body;
	}

	/**
	 * Sends the user id and a share type string to USER_BANDSHARE. What values type accepts is
	 * decided by the server.
	 */
	public String userShere(String uid, String type) throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("user_id", uid);
		requestParams.put("type", type);
		return post(USER_BANDSHARE, requestParams).body;
	}

	/**
	 * Reports one read of a knowledge entry, identified only by base_id, to READ.
	 */
	public String ReadCount(String base_id) throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("base_id", base_id);
		return post(READ, requestParams).body;
	}

	/**
	 * Posts one usage entry under the single field ttoollog.tool to TOOL_ADD.
	 */
	public String ToolAdd(String tool) throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("ttoollog.tool", tool);
		return post(TOOL_ADD, requestParams).body;
	}

	/**
	 * Logs in through an external account, sending its uid and platform name. No password or hash
	 * is involved, unlike login.
	 */
	public String threedPartLogin(String uid, String platform)
			throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("uid", uid);
		requestParams.put("platform", platform);
		return post(THREED_PART_LOGIN_URL, requestParams).body;
	}

	/**
	 * Only email, mobile and the four address parts come from the arguments. nickName, birthday,
	 * tel and zip are always sent with fixed values, and tuser.sex is always "0", whatever the
	 * user's current data.
	 */
	public String updateUser(String userId, String email, String mobile,
			String province, String city, String county, String address)
			throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("tuser.id", userId);
		requestParams.put("tuser.nickName", "");
		requestParams.put("tuser.birthday", "");
		requestParams.put("tuser.sex", "0");
		requestParams.put("tuser.email", email);
		requestParams.put("tuser.mobile", mobile);
		requestParams.put("tuser.tel", "");
		requestParams.put("tuser.zip", "");
		requestParams.put("tuser.province", province);
		requestParams.put("tuser.city", city);
		requestParams.put("tuser.county", county);
		requestParams.put("tuser.address", address);
		return post(UPDATE_USER_URL, requestParams).body;
	}

	/**
	 * Same field mapping as registerBaby. The address argument fills tbaby.birthHospital, doc_name
	 * fills tbaby.birthDoctor, and tbaby.nickName and tbaby.birthAdd always get fixed values.
	 */
	public String updateBaby(String babyId,String name,String birthday,String sex,String province,String city,String county,String address,String doc_name) throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("tbaby.id", babyId);
		requestParams.put("tbaby.name", name);
		requestParams.put("tbaby.nickName", "");
		requestParams.put("tbaby.birthday", birthday);
		requestParams.put("tbaby.sex", sex);
		requestParams.put("tbaby.birthProvince", province);
		requestParams.put("tbaby.birthCity", city);
		requestParams.put("tbaby.birthCounty", county);
		requestParams.put("tbaby.birthAdd", "");
		requestParams.put("tbaby.birthHospital", address);
		requestParams.put("tbaby.birthDoctor", doc_name);
		return post(UPDATE_BABY_URL, requestParams).body;
	}

	/**
	 * Uploads a baby head image as a multipart POST rather than through the inherited post,
	 * because the form must carry a file part next to the baby_id text part.
	 */
	public String uploadBabyImg(File file, int babyId) throws HTTPException {
		try {
			// A fresh DefaultHttpClient is created on each call and forced to HTTP/1.1. No client
			// or connection is shared with RESTClient2 or with other calls.
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(
					CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			HttpPost httppost = new HttpPost(UPLOAD_BABY_HEAD_IMG);
			MultipartEntity mpEntity = new MultipartEntity();

			// FileBody streams the file when the request is executed, so the file must still exist
			// and be readable until execute returns.
			ContentBody cbFile = new FileBody(file);
			mpEntity.addPart("headImg", cbFile);
			// babyId is turned into text with String.valueOf, so 42 is sent as "42".
			mpEntity.addPart("baby_id", new StringBody(String.valueOf(babyId)));

			httppost.setEntity(mpEntity);
			System.out.println("executing request "
					+ httppost.getRequestLine());
			// execute blocks until the server answers, so this method must not run on a thread
			// that cannot wait.
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			// Only status 200 counts as success. Any other code, such as 201 or 302, throws with
			// that status and the message string.
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(resEntity, "utf-8");
			} else {
				throw new HTTPException(response.getStatusLine()
						.getStatusCode(), "请求服务器异常");
			}
		} catch (Exception e) {
			// This catch also receives the HTTPException thrown just above for a non-200 status
			// and wraps it in a new HTTPException. Callers therefore get every failure, network or
			// status, as an HTTPException whose cause holds the detail.
			throw new HTTPException(e);
		}
	}

	/**
	 * Creates a baby for userId. The address argument is sent as tbaby.birthHospital, and nickName
	 * and birthAdd always carry fixed values rather than arguments.
	 */
	public String registerBaby(String userId, String name, String birthday,
			String sex, String province, String city, String county,
			String address, String doc_name) throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("tbaby.userId", userId);
		requestParams.put("tbaby.name", name);
		requestParams.put("tbaby.nickName", "");
		requestParams.put("tbaby.birthday", birthday);
		requestParams.put("tbaby.sex", sex);
		requestParams.put("tbaby.birthProvince", province);
		requestParams.put("tbaby.birthCity", city);
		requestParams.put("tbaby.birthCounty", county);
		requestParams.put("tbaby.birthAdd", "");
		// The argument named address lands in birthHospital here, so a caller wanting the hospital
		// field set must pass it as address.
		requestParams.put("tbaby.birthHospital", address);
		requestParams.put("tbaby.birthDoctor", doc_name);
		return post(REGISTER_BABY_URL, requestParams).body;
	}

	/**
	 * Adds a diary entry as multipart so an optional picture can ride along. Text fields are
	 * encoded as UTF-8 so non-ASCII content survives.
	 */
	public String addBabyDiary(File file, String userId, String content)
			throws HTTPException {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(
					CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			HttpPost httppost = new HttpPost(ADD_BABY_DIARY);
			MultipartEntity mpEntity = new MultipartEntity();
			// A null file just leaves out the babyImage part, so text-only diary entries are
			// allowed.
			if (file != null) {

				ContentBody cbFile = new FileBody(file);
				mpEntity.addPart("babyImage", cbFile);

			}
			// String.valueOf on a null String yields the text "null", so a null userId or content
			// is sent as that four-letter word rather than omitted.
			mpEntity.addPart("tdiary.userId",
					new StringBody(String.valueOf(userId), Charset
							.forName("UTF-8")));
			mpEntity.addPart("tdiary.content",
					new StringBody(String.valueOf(content), Charset
							.forName("UTF-8")));
			httppost.setEntity(mpEntity);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			// The body is decoded as UTF-8, matching the charset used for the outgoing text parts.
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(resEntity, "UTF-8");
			} else {
				throw new HTTPException(response.getStatusLine()
						.getStatusCode(), "请求服务器异常");
			}
		} catch (Exception e) {
			// As in uploadBabyImg, a non-200 status thrown above is caught here and rewrapped, so
			// the status code is reachable only through the cause.
			throw new HTTPException(e);
		}
	}

	/**
	 * Requests one page of a user's diary entries. Paging values are passed as strings exactly as
	 * given, with no parsing or range check here.
	 */
	public String babyDiaryList(String userId, String currentPage,
			String pageSize) throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("user_id", userId);
		requestParams.put("curr_page", currentPage);
		requestParams.put("page_size", pageSize);
		return post(DIARY_LIST_URL, requestParams).body;
	}

	/**
	 * Date-filtered variant of babyDiaryList that posts to DIARY_SEARCH. It adds year and month to
	 * the same user_id, curr_page and page_size fields.
	 */
	public String DiaryList(String userId, String currentPage, String pageSize,
			String year, String month, String day) throws HTTPException {
		System.out.println("年" + year + "月" + month + "日" + day);
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("user_id", userId);
		requestParams.put("curr_page", currentPage);
		requestParams.put("page_size", pageSize);
		requestParams.put("year", year);
		requestParams.put("month", month);
		requestParams.put("day", null);
		return post(DIARY_SEARCH, requestParams).body;
	}

	/**
	 * Sends the same user_id, curr_page and page_size shape as consultList, but to
	 * CONSULT_RELATED.
	 */
	public String Consult_Related(String userId, String currentPage,
			String pageSize) throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();

		requestParams.put("user_id", userId);
		requestParams.put("curr_page", currentPage);
		requestParams.put("page_size", pageSize);

		return post(CONSULT_RELATED, requestParams).body;
	}

	/**
	 * Searches consultations by keyword with paging. The keyword is put in the map as is, with no
	 * URL-encoding here, unlike mallWeixinPay.
	 */
	public String Consult_Search(String keyword, String currentPage,
			String pageSize) throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();

		requestParams.put("keyword", keyword);
		requestParams.put("curr_page", currentPage);
		requestParams.put("page_size", pageSize);

		return post(CONSULT_SEARCH, requestParams).body;
	}

	/**
	 * Posts a consultation as multipart with an optional image. tconsult.type is always sent as
	 * "0" and is not a parameter.
	 */
	public String addConsult(String userId, String content, String stageId,
			File file) throws HTTPException {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(
					CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			HttpPost httppost = new HttpPost(ADD_CONSULT);
			MultipartEntity mpEntity = new MultipartEntity();
			// With a null file the consultImage part is skipped, so text-only questions still go
			// through.
			if (file != null) {
				ContentBody cbFile = new FileBody(file);
				mpEntity.addPart("consultImage", cbFile);
			}
			mpEntity.addPart("tconsult.type",
					new StringBody("0", Charset.forName("UTF-8")));
			mpEntity.addPart("tconsult.userId",
					new StringBody(String.valueOf(userId), Charset
							.forName("UTF-8")));
			mpEntity.addPart("tconsult.content",
					new StringBody(String.valueOf(content), Charset
							.forName("UTF-8")));
			// stageId is passed through String.valueOf like the other text parts, so null becomes
			// the text "null".
			mpEntity.addPart("tconsult.stageId",
					new StringBody(String.valueOf(stageId), Charset
							.forName("UTF-8")));
			httppost.setEntity(mpEntity);

			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			// Success requires exactly status 200, and the reply is read as UTF-8.
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(resEntity, "UTF-8");
			} else {
				throw new HTTPException(response.getStatusLine()
						.getStatusCode(), "请求服务器异常");
			}
		} catch (Exception e) {
			// Non-200 statuses thrown above are rewrapped here too, so callers always see a single
			// HTTPException wrapping the real failure.
			throw new HTTPException(e);
		}
	}

	/**
	 * Pages through a user's consultations with the common user_id, curr_page and page_size trio.
	 */
	public String consultList(String userId, String currentPage, String pageSize)
			throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("user_id", userId);
		requestParams.put("curr_page", currentPage);
		requestParams.put("page_size", pageSize);
		return post(CONSULT_LIST_URL, requestParams).body;
	}

	/**
	 * The name and tel arguments are sent as the receipt fields, taddress.receiptName and
	 * taddress.receiptTel. The rest map to the same-named taddress fields.
	 */
	public String addAddress(String userId, String name, String tel,
			String province, String city, String county, String address,
			String zipcode) throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("taddress.userId", userId);
		requestParams.put("taddress.province", province);
		requestParams.put("taddress.city", city);
		requestParams.put("taddress.county", county);
		requestParams.put("taddress.address", address);
		requestParams.put("taddress.receiptName", name);
		requestParams.put("taddress.receiptTel", tel);
		requestParams.put("taddress.zipcode", zipcode);
		return post(ADD_ADDRESS_URL, requestParams).body;
	}

	/**
	 * Pages through a user's saved addresses using the same paging fields as the other list calls.
	 */
	public String addressList(String userId, String currentPage, String pageSize)
			throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("user_id", userId);
		requestParams.put("curr_page", currentPage);
		requestParams.put("page_size", pageSize);
		return post(ADDRESS_LIST_URL, requestParams).body;
	}

	/**
	 * Adds a suckle record with start and end times as given strings. The int flag becomes text,
	 * for example 1 becomes "1".
	 */
	public String addSuckle(String babyId, String start_time, String end_time,
			int flag) throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("tsucklelog.babyId", babyId);
		requestParams.put("tsucklelog.suckleStartTime", start_time);
		requestParams.put("tsucklelog.suckleEndTime", end_time);
		requestParams.put("tsucklelog.suckleFlag", String.valueOf(flag));
		return post(SUCKLE_ADD, requestParams).body;
	}

	/**
	 * The three ints are converted with String.valueOf, so babyId 7, page 2, size 20 are sent as
	 * "7", "2", "20". create_time goes through unchanged.
	 */
	public String Get_SuckleList(int babyId, int currentPage, int pageSize,String create_time)
			throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("baby_id", String.valueOf(babyId));
		requestParams.put("curr_page", String.valueOf(currentPage));
		requestParams.put("page_size", String.valueOf(pageSize));
		requestParams.put("create_time", create_time);
		return post(SUCKLE_LIST, requestParams).body;
	}

	/**
	 * Adds a weight reading. The weight stays a string, so its number format is whatever the
	 * caller supplies.
	 */
	public String addWeight(String babyId, String weight) throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("tweight.babyId", babyId);
		requestParams.put("tweight.weight", weight);
		return post(ADD_WEIGHT_URL, requestParams).body;
	}

	/**
	 * Each Remove method sends only the record id under its entity's id field and leaves
	 * authorisation to the server.
	 */
	public String RemoveWeight(String weight_id) throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("tweight.id", weight_id);
		return post(REMOVE_WEIGHT, requestParams).body;
	}

	/**
	 * Deletes one diary entry by tdiary.id.
	 */
	public String RemoveDiary(String tdiaryid) throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("tdiary.id", tdiaryid);
		return post(REMOVE_DIARY, requestParams).body;
	}

	/**
	 * Removes a favourite, identified by both the user (tuser.id) and the knowledge entry
	 * (knowledge_id).
	 */
	public String RemoveFav(String userId, String knowledge_id)
			throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("tuser.id", userId);
		requestParams.put("knowledge_id", knowledge_id);
		return post(REMOVE_FAV, requestParams).body;
	}

	/**
	 * Deletes one suckle record by tsucklelog.id.
	 */
	public String RemoveSuckle(String tsuckleid) throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("tsucklelog.id", tsuckleid);
		return post(REMOVE_SUCKLE, requestParams).body;
	}

	/**
	 * Deletes one growth record by tgrowthrecord.id.
	 */
	public String RemoveGrowth(String tgrowthrecord) throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("tgrowthrecord.id", tgrowthrecord);
		return post(REMOVE_GROWTH, requestParams).body;
	}
	
	/**
	 * Sends one baby's head circumference, height and weight as strings for comparison. Any units
	 * or numeric format are up to the caller.
	 */
	public String Growing_Contrast(String baby_id,String head_circle,String height,String weight) throws HTTPException
	{
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("baby_id", baby_id);
		requestParams.put("head_circle", head_circle);
		requestParams.put("height", height);
		requestParams.put("weight", weight);
		return post(GROWING_CONTRAST, requestParams).body;
	}
	
	/**
	 * Lists growth records for a baby. Unlike weightList, the paging values arrive already as
	 * strings.
	 */
	public String growingList(String babyId, String page, String pageSize)
			throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("baby_id", babyId);
		requestParams.put("curr_page", page);
		requestParams.put("page_size", pageSize);
		return post(GROWING_LIST_URL, requestParams).body;
	}

	/**
	 * Paged weight list for a baby. The int arguments are stringified before sending.
	 */
	public String weightList(int babyId, int currentPage, int pageSize)
			throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("baby_id", String.valueOf(babyId));
		requestParams.put("curr_page", String.valueOf(currentPage));
		requestParams.put("page_size", String.valueOf(pageSize));
		return post(WEIGHT_LIST_URL, requestParams).body;
	}

	/**
	 * Requests every weight record of a baby in one call, with no paging fields.
	 */
	public String weightAllList(int babyId) throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("baby_id", String.valueOf(babyId));
		return post(WEIGHT_ALL_LIST_URL, requestParams).body;
	}

	/**
	 * Pages through a user's points log. curr_date is passed as given and is the only non-int
	 * field.
	 */
	public String Integral_Log(int userid,int currentPage,int pageSize,String curr_date) throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("user_id", String.valueOf(userid));
		requestParams.put("curr_page", String.valueOf(currentPage));
		requestParams.put("page_size", String.valueOf(pageSize));
		requestParams.put("curr_date", curr_date);
		return post(INTEGRAL_LOG, requestParams).body;
	}

	/**
	 * NOTICE_LIST_URL holds the same address as MESSAGE, so this method and getAllNotice send
	 * identical requests for the same paging values.
	 */
	public String GetMessage(int currentPage, int pageSize)
			throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("curr_page", String.valueOf(currentPage));
		requestParams.put("page_size", String.valueOf(pageSize));
		return post(MESSAGE, requestParams).body;
	}

	/**
	 * Redeems a code: the user id goes under tintegarycdkey.userId and the code under code.
	 */
	public String getIntegral(int userId, String code) throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("tintegarycdkey.userId", String.valueOf(userId));
		requestParams.put("code", code);
		return post(GET_INTEGRAL, requestParams).body;
	}

	/**
	 * Pages through goods with string paging values sent unchanged.
	 */
	public String getGood(String currentPage, String pageSize)
			throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("curr_page", currentPage);
		requestParams.put("page_size", pageSize);
		return post(GTE_GOOD, requestParams).body;
	}

	/**
	 * Places an order for num items. num is the only int and becomes text, for example 3 becomes
	 * "3".
	 */
	public String orderAdd(String userId, String goodsId, String addressId,
			int num) throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("user_id", userId);
		requestParams.put("goods_id", goodsId);
		requestParams.put("address_id", addressId);
		requestParams.put("num", String.valueOf(num));
		return post(ORDER_ADD_URL, requestParams).body;
	}

	/**
	 * Triggers a points lottery draw for the user. The result, if any, is only in the returned
	 * body.
	 */
	public String Lottery(String userId) throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("user_id", userId);
		return post(INTEGRAR_LOTTERY, requestParams).body;
	}

	/**
	 * Fetches the user's current points total as raw server text.
	 */
	public String User_Integral(String userId) throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("user_id", userId);
		return post(USER_INTEGRAL, requestParams).body;
	}

	/**
	 * Sends feedback as multipart: four UTF-8 text parts, then an optional image. Unlike the other
	 * multipart methods, the non-200 message here is a different fixed string.
	 */
	public String feedBack(int userId, String contact, String comment,
			int type_id, File file) throws HTTPException {
		try {
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter(
					CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			HttpPost httpPost = new HttpPost(FEEDBACK_URL);
			MultipartEntity mEntity = new MultipartEntity();
			// userId and type_id are ints here, so String.valueOf gives plain digits, for example
			// 12 becomes "12". contact and comment become "null" if null.
			mEntity.addPart("tfeedback.userId",
					new StringBody(String.valueOf(userId), Charset
							.forName("UTF-8")));
			mEntity.addPart("tfeedback.contact",
					new StringBody(String.valueOf(contact), Charset
							.forName("UTF-8")));
			mEntity.addPart("tfeedback.comment",
					new StringBody(String.valueOf(comment), Charset
							.forName("UTF-8")));
			mEntity.addPart("tfeedback.typeId",
					new StringBody(String.valueOf(type_id), Charset
							.forName("UTF-8")));

			// The image part is added after the text parts, and a null file leaves it out
			// entirely.
			if (file != null) {
				ContentBody feedbackImg = new FileBody(file);
				mEntity.addPart("feedbackImg", feedbackImg);
			}
			httpPost.setEntity(mEntity);

			HttpResponse response = client.execute(httpPost);
			HttpEntity entity = response.getEntity();

			// Only status 200 yields a body. Any other status is thrown and then rewrapped by the
			// catch below.
			if (response.getStatusLine().getStatusCode() == 200) {

				return EntityUtils.toString(entity, "UTF-8");
			} else {
				throw new HTTPException(response.getStatusLine()
						.getStatusCode(), "网络不给力");
			}
		} catch (Exception e) {
			// Every failure, including the status exception above, leaves as a new HTTPException
			// wrapping the original.
			throw new HTTPException(e);
		}

	}

	/**
	 * Plain GET with no parameters that returns the top-level knowledge categories as raw text.
	 */
	public String knowledgeTypeList() throws HTTPException {
		return get(KNOWLEDGE_TYPE_LIST_URL).body;
	}

	/**
	 * Sends the inviting user's id under tuser.id to USER_INVATATION.
	 */
	public String Invatation(String userId) throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("tuser.id", userId);
		return post(USER_INVATATION, requestParams).body;
	}

	/**
	 * Pages through knowledge entries in one category, with all three ints stringified.
	 */
	public String knowledgeList(int typeId, int currentPage, int pageSize)
			throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("type_id", String.valueOf(typeId));
		requestParams.put("curr_page", String.valueOf(currentPage));
		requestParams.put("page_size", String.valueOf(pageSize));
		return post(KNOWLEDGE_LIST_URL, requestParams).body;
	}

	/**
	 * The knowledge entry id is sent under tuser.fav, not a knowledge field, next to tuser.id.
	 */
	public String addCollect(int userId, int knowledgeId) throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("tuser.id", String.valueOf(userId));
		requestParams.put("tuser.fav", String.valueOf(knowledgeId));
		return post(COLLECT_URL, requestParams).body;
	}

	/**
	 * Pages through a user's favourites with the usual paging trio built from ints.
	 */
	public String collectList(int userId, int currentPage, int pageSize)
			throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("user_id", String.valueOf(userId));
		requestParams.put("curr_page", String.valueOf(currentPage));
		requestParams.put("page_size", String.valueOf(pageSize));
		return post(COLLECT_LIST_URL, requestParams).body;
	}

	/**
	 * Sends email, baby name and phone together so the server can match the account. No password
	 * or hash is sent.
	 */
	public String forgotPassword(String email, String babyname, String phone)
			throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("user_email", email);
		requestParams.put("user_babyname", babyname);
		requestParams.put("user_phone", phone);
		return post(FORGOT_PASSWORD, requestParams).body;
	}

	/**
	 * GET with no parameters that returns the feedback categories for feedBack's type_id.
	 */
	public String feedbackTypeList() throws HTTPException {
		return get(FEEDBACK_TYPE_LIST_URL).body;
	}

	/**
	 * `user_id + ""` is string concatenation, giving the same text as String.valueOf, for example
	 * 5 becomes "5".
	 */
	public String convertOrders(int user_id) throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("user_id", user_id + "");
		return post(CONVERT_ORDER_LIST_URL, requestParams).body;
	}

	/**
	 * GET with no parameters for the newest notices.
	 */
	public String getNewNotice() throws HTTPException {
		return get(NOTICE_NEW_URL).body;
	}

	/**
	 * Paged notice list. The ints are turned into text by concatenation with an empty string
	 * literal.
	 */
	public String getAllNotice(int page, int pageSize) throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("curr_page", page + "");
		requestParams.put("page_size", pageSize + "");
		return post(NOTICE_LIST_URL, requestParams).body;
	}

	/**
	 * Posts a like for a knowledge entry. knowledgeId goes under base_id, the same field ReadCount
	 * uses.
	 */
	public String knowledgeZan(int knowledgeId, int userId)
			throws HTTPException {
		Map<String, String> map = new HashMap<String, String>();
		map.put("base_id", knowledgeId + "");
		map.put("user_id", userId + "");
		return post(KNOWLEDGE_ZAN_URL, map).body;
	}

	/**
	 * Stores the app alias for the user under tuser.appAlias, keyed by tuser.id.
	 */
	public String updateUserAlias(int userId, String alias)
			throws HTTPException {
		Map<String, String> map = new HashMap<String, String>();
		map.put("tuser.id", userId + "");
		map.put("tuser.appAlias", alias);
		return post(UPDATE_USER_ALIAS, map).body;
	}

	/**
	 * Sends only the user id to BABY_BIRTH_ZSJF and returns the server's text.
	 */
	public String babyBirthZsjf(int userId) throws HTTPException {
		Map<String, String> map = new HashMap<String, String>();
		map.put("tuser.id", userId + "");
		return post(BABY_BIRTH_ZSJF, map).body;
	}

	/**
	 * Declares UnsupportedEncodingException besides HTTPException because the body is URL-decoded
	 * before being returned.
	 */
	public String newestVersion() throws HTTPException
			, UnsupportedEncodingException {
		// The whole body is URL-decoded as UTF-8, so "a+b" comes back as "a b" and percent escapes
		// turn into characters.
		return URLDecoder.decode(get(VERSION_NEWEST).body, "utf-8");
	}

	/**
	 * Paged mall activity list. From here on several mall methods declare plain Exception, so
	 * callers must catch broadly.
	 */
	public String mallActivityList(int currentPage, int pageSize)
			throws HTTPException {
		Map<String, String> requestParams = new HashMap<String, String>();

		requestParams.put("curr_page", String.valueOf(currentPage));
		requestParams.put("page_size", String.valueOf(pageSize));

		return post(MALL_ACTIVITY_LIST, requestParams).body;
	}

	/**
	 * Sends the user id as userId, camel-case and not user_id as the non-mall lists use, together
	 * with the paging values.
	 */
	public String mallReivewList(int userId, int currentPage, int pageSize)
			throws Exception {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("curr_page", String.valueOf(currentPage));
		requestParams.put("page_size", String.valueOf(pageSize));
		requestParams.put("userId", String.valueOf(userId));

		return post(MALL_REVIEW_LIST, requestParams).body;
	}

	/**
	 * Same field layout as mallReivewList, but posted to MALL_ORDER_LIST.
	 */
	public String mallOrderList(int userId, int currentPage, int pageSize)
			throws Exception {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("curr_page", String.valueOf(currentPage));
		requestParams.put("page_size", String.valueOf(pageSize));
		requestParams.put("userId", String.valueOf(userId));

		return post(MALL_ORDER_LIST, requestParams).body;
	}

	/**
	 * Posts a review for one order. type is a float, and content goes through String.valueOf, so
	 * null becomes "null".
	 */
	public String mallReviewAdd(int orderid, int userid, float type,
			String content) throws Exception {
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("tmallreview.orderid", String.valueOf(orderid));
		requestParams.put("tmallreview.userid", String.valueOf(userid));
		// The cast truncates toward zero, so a type of 4.7 is sent as "4" and 0.5 as "0".
		requestParams.put("tmallreview.type", String.valueOf((int)type));
		requestParams.put("tmallreview.content", String.valueOf(content));

		return post(MALL_REVIEW_ADD, requestParams).body;
	}

	/**
	 * Fetches goods detail for one activity, keyed by tmallactivity.id.
	 */
	public String mallActivityGoodsDetail(int activityId) throws Exception {
		Map<String, String> requestParams = new HashMap<String, String>();

		requestParams.put("tmallactivity.id", String.valueOf(activityId));

		return post(MALL_ACTIVITY_GOODS_DETAIL, requestParams).body;
	}

	/**
	 * Uses the same tmallactivity.id key as mallActivityGoodsDetail, but a different endpoint.
	 */
	public String mallDealInfo(int activityId) throws Exception {
		Map<String, String> requestParams = new HashMap<String, String>();

		requestParams.put("tmallactivity.id", String.valueOf(activityId));

		return post(MALL_DEAL_INFO, requestParams).body;
	}

	/**
	 * Builds a mall order from eight values, all sent under tmallorder fields. size and review
	 * pass through unchanged.
	 */
	public String mallOrderAdd(int activityid, String size, int num,
			Float price, int addressid, int userid, int payType, String review) throws Exception {
		Map<String, String> requestParams = new HashMap<String, String>();

		requestParams.put("tmallorder.activityid", String.valueOf(activityid));
		requestParams.put("tmallorder.size", size);
		requestParams.put("tmallorder.num", String.valueOf(num));
		// price is a boxed Float, so String.valueOf gives "12.5" for 12.5 and the text "null" when
		// the argument is null.
		requestParams.put("tmallorder.price", String.valueOf(price));
		requestParams.put("tmallorder.addressid", String.valueOf(addressid));
		requestParams.put("tmallorder.userid", String.valueOf(userid));
		requestParams.put("tmallorder.payType", String.valueOf(payType));
		requestParams.put("tmallorder.review", review);

		return post(MALL_ORDER_ADD, requestParams).body;
	}

	/**
	 * Updates an existing order by tmallorder.id. Only address, pay type, review and size are
	 * sent, never quantity or price.
	 */
	public String mallOrderUpdate(int orderId, int addressid, int payType,
			String review, String size) throws Exception {
		Map<String, String> requestParams = new HashMap<String, String>();

		requestParams.put("tmallorder.id", String.valueOf(orderId));
		requestParams.put("tmallorder.addressid", String.valueOf(addressid));
		requestParams.put("tmallorder.payType", String.valueOf(payType));
		requestParams.put("tmallorder.review", review);
		requestParams.put("tmallorder.size", size);

		return post(MALL_ORDER_UPDATE, requestParams).body;
	}

	/**
	 * Fetches one address by taddress.id.
	 */
	public String mallAddressInfo(int addressid) throws Exception {
		Map<String, String> requestParams = new HashMap<String, String>();

		requestParams.put("taddress.id", String.valueOf(addressid));

		return post(MALL_ADDRESS_INFO, requestParams).body;
	}

	/**
	 * GET with no parameters for the mall home data.
	 */
	public String getBaybyMall() throws HTTPException {
		return get(BABY_MALL_HOME).body;
	}

	/**
	 * Reports payment for an order, identified by its order number string rather than a numeric
	 * id.
	 */
	public String mallOrderPayNotice(String orderNumber) throws Exception {
		Map<String, String> requestParams = new HashMap<String, String>();

		requestParams.put("tmallorder.orderNumber", orderNumber);

		return post(MALL_ORDER_PAY_NOTICE, requestParams).body;
	}


	/**
	 * Posts payment request data to MALL_WEIXIN_PAY. Only goodsName is encoded here, and the other
	 * three values go as given.
	 */
	public String mallWeixinPay(String size, String goodsName,float price,String orderNumber)throws Exception {
		Map<String, String> requestParams = new HashMap<String, String>();

		requestParams.put("size", size);
		// goodsName is percent-encoded as UTF-8 before it enters the map, so "a b" is stored as
		// "a+b". A null name makes URLEncoder throw, which propagates as this method's Exception.
		requestParams.put("goodsName", URLEncoder.encode(goodsName,"utf-8"));
		// A primitive float here, so 9.9f is sent as "9.9" and a null price cannot occur.
		requestParams.put("price", String.valueOf(price));
		requestParams.put("orderNumber", orderNumber);

		return post(MALL_WEIXIN_PAY, requestParams).body;
	}
	/**
	 * GET with no parameters for the refund categories whose ids addMallRefund expects.
	 */
	public String getMallRefundType() throws HTTPException {
		return get(MALL_REFUND_TYPE).body;
	}

	/**
	 * Files a refund request for one order. Type and order ids are stringified and content is sent
	 * unchanged.
	 */
	public String addMallRefund(int typeid,int orderid,String content) throws Exception {
		Map<String, String> requestParams = new HashMap<String, String>();

		requestParams.put("tmallrefund.typeid", String.valueOf(typeid));
		requestParams.put("tmallrefund.orderid", String.valueOf(orderid));
		requestParams.put("tmallrefund.content", content);

		return post(ADD_MALL_REFUND, requestParams).body;
	}
}
