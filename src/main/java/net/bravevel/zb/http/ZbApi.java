/*
 * Wraps the app's server calls as static methods. Each one builds a request URL and parameter set
 * and hands them to the shared Http helper along with the caller's HttpCallback. Apart from the
 * user-agent and URL builders, no method returns anything, so results arrive only through that
 * callback. Most URLs come from getCompleteUrl or getHttpsCompleteUrl, which append an action path
 * after a fixed host and /action/. Plain fields travel as StrParam entries via getAsync or
 * postAsync, while files go through uploadAsync as IOParam or Param entries. The class keeps no
 * state, so calls are independent and can be made in any order.
 */
package net.bravevel.zb.http;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.bravevel.common.http.Http;
import net.bravevel.common.http.Util;
import net.bravevel.common.http.core.HttpCallback;
import net.bravevel.common.http.io.IOParam;
import net.bravevel.common.http.io.Param;
import net.bravevel.common.http.io.StrParam;
import net.bravevel.zb.model.api.account.RegisterInfo;
import net.bravevel.zb.model.api.order.Order;
import net.bravevel.zb.model.api.reward.ApplyRewardInfo;
import net.bravevel.zb.utils.SystemUtils;

/**
 * zb api类
 */
public final class ZbApi {
	/**
	 * Builds a slash-separated identifier from a fixed prefix, then zb_ followed by versionName,
	 * an underscore and versionCode, then Android, the OS release and the device model. For
	 * example, versionName 1.2, versionCode 12, release 9 and model X end the string with
	 * /zb_1.2_12/Android/9/X.
	 */
	public static String getUserAgent() {
		StringBuilder ua = new StringBuilder("zb.OSChina.NET");
		// Because the right operand is a String, '/' + "zb_" is string concatenation giving
		// "/zb_", not a numeric sum. Package info is fetched twice, once for each value read.
		ua.append('/' + "zb_" + SystemUtils.getPackageInfo().versionName + "_" + SystemUtils.getPackageInfo().versionCode);
		ua.append("/Android");//手机系统平台
		ua.append("/" + android.os.Build.VERSION.RELEASE);//手机系统版本
		ua.append("/" + android.os.Build.MODEL); //手机型号
		return ua.toString();
	}

	/**
	 * 获取全API路径
	 *
	 * @param url url
	 * @return url
	 */
	public static String getCompleteUrl(String url) {
		// The url argument is appended unchanged after /action/, so a leading slash would produce
		// a doubled slash. For example, zbApi/balance ends the URL as .../action/zbApi/balance.
		return UrlKit.getHttpType(false) + "www.bravevel.net/action/" + url;
	}

	/**
	 * This differs from getCompleteUrl only in passing true instead of false to
	 * UrlKit.getHttpType. The login, registration, certification, wallet and pay-password calls
	 * below use it.
	 */
	public static String getHttpsCompleteUrl(String url) {
		return UrlKit.getHttpType(true) + "www.bravevel.net/action/" + url;
	}

	/**
	 * This is a parameterless GET, so the whole answer is whatever the server returns for this
	 * action.
	 */
	public static void checkAppVersion(HttpCallback callBack) {
		Http.getAsync(getCompleteUrl("zbApi/app_version"), callBack);
	}

	/**
	 * The user id and registration id are posted together with two constant fields, so the caller
	 * supplies only the ids.
	 */
	public static void bindChannel(long userId, String regId, HttpCallback callBack) {
		Http.postAsync(getCompleteUrl("zbApi/bd_channel"), callBack,
				new StrParam("user_id", userId),
				new StrParam("reg_id", regId),
				new StrParam("device_type", 3),//android = 3
				new StrParam("source", "zb"));
	}

	public static void login(String account, String pwd, HttpCallback callBack) {
		Http.postAsync(getHttpsCompleteUrl("zbApi/login"), callBack,
				new StrParam("account", account),
				new StrParam("pwd", pwd));
	}

	/**
	 * loginOpen and registerOpen post the same two fields and differ only in the action path.
	 * openid_info is sent exactly as the caller passes it.
	 */
	public static void loginOpen(String catalog, String openid_info, HttpCallback callBack) {
		Http.postAsync(getHttpsCompleteUrl("zbApi/openid_login"), callBack,
				new StrParam("catalog", catalog),
				new StrParam("openid_info", openid_info));
	}

	public static void registerOpen(String catalog, String openid_info, HttpCallback callBack) {
		Http.postAsync(getHttpsCompleteUrl("zbApi/openid_reg"), callBack,
				new StrParam("catalog", catalog),
				new StrParam("openid_info", openid_info));
	}

	/**
	 * Existing account credentials are sent together with the open-id data in one post, so the
	 * server receives both halves of the binding at once.
	 */
	public static void bindOpen(String username, String pwd, String catalog, String openid_info, HttpCallback callBack) {
		Http.postAsync(getHttpsCompleteUrl("zbApi/openid_bind"), callBack,
				new StrParam("username", username),
				new StrParam("pwd", pwd),
				new StrParam("catalog", catalog),
				new StrParam("openid_info", openid_info));
	}

	/**
	 * 微信登录获取 accessToken
	 * @param appid
	 * @param secret
	 * @param code
	 * @param callBack
	 */
	public static void openWXToken(String appid, String secret, String code, HttpCallback callBack) {
		// This calls an external OAuth access_token endpoint directly, with a full URL instead of
		// getCompleteUrl. grant_type is fixed to authorization_code, and the reply still reaches
		// callBack.
		Http.getAsync("https://api.weixin.qq.com/sns/oauth2/access_token", callBack,
				new StrParam("appid", appid),
				new StrParam("secret", secret),
				new StrParam("code", code),
				new StrParam("grant_type", "authorization_code"));
	}

	public static void register(RegisterInfo registerInfo, HttpCallback callBack) {
		// Four fields are read from registerInfo. A null registerInfo throws NullPointerException
		// before any request is made.
		Http.postAsync(getHttpsCompleteUrl("zbApi/register"), callBack,
				new StrParam("mobile_phone", registerInfo.mobilePhone),
				new StrParam("verify", registerInfo.verify),
				new StrParam("nickname", registerInfo.nickName),
				new StrParam("pwd", registerInfo.pwd));
	}

	public static void logoutUser(HttpCallback callBack) {
		// The post carries no fields, so the server must identify the session on its own.
		Http.postAsync(getHttpsCompleteUrl("zbApi/logout"), callBack);
	}

	public static void getVerify(String mobilePhone, HttpCallback callBack) {
		Http.postAsync(getCompleteUrl("zbApi/getVerify"), callBack,
				new StrParam("mobile_phone", mobilePhone));
	}

	public static void getMyInformation(HttpCallback callBack) {
		Http.getAsync(getCompleteUrl("zbApi/my_information"), callBack);
	}

	public static void updateMyInfoPortrait(File portrait, HttpCallback callBack) {
		// The file is uploaded under the form key portrait to the same update_myinfo action that
		// updateMyInfoDesc and updateMyInfoNickName post to. Each call changes only one field.
		Http.uploadAsync(getCompleteUrl("zbApi/update_myinfo"), "portrait", portrait, callBack);
	}

	public static void updateMyInfoDesc(String desc, HttpCallback callBack) {
		Http.postAsync(getCompleteUrl("zbApi/update_myinfo"), callBack,
				new StrParam("desc", desc));
	}

	public static void updateMyInfoNickName(String nickName, HttpCallback callBack) {
		// The nick name goes under the key name, not nickname as in register.
		Http.postAsync(getCompleteUrl("zbApi/update_myinfo"), callBack,
				new StrParam("name", nickName));
	}

	public static void bindMobilPhone(String pwd, String verify, String mobilePhone, HttpCallback callBack) {
		Http.postAsync(getHttpsCompleteUrl("zbApi/bind_mobile"), callBack,
				new StrParam("pwd", pwd),
				new StrParam("verify", verify),
				new StrParam("mobile_phone", mobilePhone));
	}

	public static void getCVerifyInfo(HttpCallback callBack) {
		Http.getAsync(getHttpsCompleteUrl("zbApi/certify_info"), callBack);
	}

	public static void applyRealNameCertify(String[] fileKeys, File[] files, List<StrParam> params, HttpCallback callBack) {
		// Keys and files are paired by index, so the arrays must have equal length. When the
		// lengths differ, no request is sent and callBack is never invoked. A null array throws
		// NullPointerException.
		if (fileKeys.length == files.length) {
			int len = files.length;
			IOParam[] ioParams = new IOParam[len];
			for (int i = 0; i < len; i++) {
				// Key i labels file i. For example, keys {"front","back"} with two files produce
				// two IOParam parts in that order.
				ioParams[i] = new IOParam(fileKeys[i], files[i]);
			}
			// Text fields are turned into a StrParam array by Util.listToParams and sent in the
			// same multipart request as the file parts.
			Http.uploadAsync(getHttpsCompleteUrl("zbApi/apply_certify"), callBack, Util.listToParams(params, StrParam.class), ioParams);
		}
	}

	/**
	 * 发送文本消息
	 *
	 * @param whoId    接受者
	 * @param content  消息文本
	 * @param callback callback
	 */
	public static void sendSampleMsg(long whoId, String content, HttpCallback callback) {
		// Text messages go to the same send_msg action that sendFileMsg uploads to. Only the body
		// field differs from the file part.
		Http.postAsync(getCompleteUrl("zbApi/send_msg"), callback,
				new StrParam("hisuid", whoId),
				new StrParam("body", content));
	}

	/**
	 * 发送图片、文件消息
	 *
	 * @param whoId    接收者
	 * @param file     文件
	 * @param callback callback
	 */
	public static void sendFileMsg(long whoId, File file, HttpCallback callback) {
		// Uses uploadAsync with untyped Param entries so the recipient id and the file share one
		// multipart form. The second argument is passed as null.
		Http.uploadAsync(getCompleteUrl("zbApi/send_msg"), null, callback,
				new Param("hisuid", whoId),
				new Param("file", file));
	}

	// 反馈到小助手
	public static void sendFeedback(long whoId, String content, File file, HttpCallback callback) {
		// Builds the feedback request as a list because body and file are optional. hisuid is
		// always present.
		List<Param> params = new ArrayList<>();
		params.add(new Param("hisuid", whoId));
		// Null or empty content leaves body out entirely. For example, content "" with a null file
		// sends only hisuid.
		if (!TextUtils.isEmpty(content))
			params.add(new Param("body", content));
		// A file is attached only when it is non-null and exists on disk. A path that does not
		// exist is dropped without any error.
		if (file != null && file.exists())
			params.add(new Param("file", file));
		// The list is converted to a Param array so it matches uploadAsync's varargs form.
		Http.uploadAsync(getCompleteUrl("zbApi/send_feedback"), null, callback,
				Util.listToParams(params, Param.class));
	}

	public static void getMsgLastList(long whoId, int size, int lastId, HttpCallback callback) {
		// getMsgLastList and getMsgBeginList hit the same action with hisuid and size. They differ
		// only in the cursor key: lastMsgId here, beginMsgId in the other.
		Http.getAsync(getCompleteUrl("zbApi/msg_detail_list"), callback,
				new StrParam("hisuid", whoId),
				new StrParam("size", size),
				new StrParam("lastMsgId", lastId));
	}

	public static void getMsgBeginList(long whoId, int size, int beginId, HttpCallback callback) {
		// The cursor is sent as beginMsgId, which is the only difference from getMsgLastList.
		Http.getAsync(getCompleteUrl("zbApi/msg_detail_list"), callback,
				new StrParam("hisuid", whoId),
				new StrParam("size", size),
				new StrParam("beginMsgId", beginId));
	}

	/**
	 * 获取消息列表
	 *
	 * @param type     type
	 * @param callback callback
	 */
	public static void getMessageList(int type, HttpCallback callback) {
		Http.getAsync(getCompleteUrl("zbApi/msg_list"), callback,
				new StrParam("type", type));
	}

	/**
	 * 回调已读消息
	 *
	 * @param msgId    消息id
	 * @param callback callback
	 */
	public static void callbackMsgRead(long msgId, HttpCallback callback) {
		// Marks a single message by msgid, whereas callbackMsgReadByUser below marks by the other
		// user's id under hisuid.
		Http.postAsync(getCompleteUrl("zbApi/msg_callback_msg"), callback,
				new StrParam("msgid", msgId));
	}

	/**
	 * 回调人员消息已读
	 *
	 * @param whoId
	 * @param callback
	 */
	public static void callbackMsgReadByUser(long whoId, HttpCallback callback) {
		Http.postAsync(getCompleteUrl("zbApi/msg_callback_user"), callback,
				new StrParam("hisuid", whoId));
	}

	public static void getUserJudges(long hisUid, int pageIndex, HttpCallback callBack) {
		// type is fixed at 1. Callers choose only the user and the page.
		Http.getAsync(getCompleteUrl("zbApi/user_judge_list"), callBack,
				new StrParam("hisuid", hisUid),
				new StrParam("type", 1),
				new StrParam("pageIndex", pageIndex));
	}

	/**
	 * 获取他人信息
	 * @param hisUid
	 * @param hisName
	 * @param callBack
	 */
	public static void getUserInformation(long hisUid, String hisName, HttpCallback callBack) {
		StrParam[] params;
		// hisname is added only when it is non-empty, so the array holds one or two entries. For
		// example, hisUid 5 with a null name sends only hisuid=5.
		if (!TextUtils.isEmpty(hisName)) {
			params = new StrParam[]{
					new StrParam("hisuid", hisUid),
					new StrParam("hisname", hisName)
			};
		} else {
			params = new StrParam[]{
					new StrParam("hisuid", hisUid)
			};
		}
		Http.getAsync(getCompleteUrl("zbApi/user_information"), callBack, params);
	}

	/**
	 * 更新用户关系
	 *
	 * @param hisUid   userId
	 * @param relation relation
	 * @param callBack callBack
	 */
	public static void updateUserRelation(long hisUid, int relation, HttpCallback callBack) {
		// The relation value is posted under the key newrelation.
		Http.postAsync(getCompleteUrl("zbApi/update_user_relation"), callBack,
				new StrParam("hisuid", hisUid),
				new StrParam("newrelation", relation));
	}

	/**
	 * 获取联系人列表
	 *
	 * @param callback callback
	 */
	public static void getContacts(HttpCallback callback) {
		Http.getAsync(getCompleteUrl("zbApi/contacts_list"), callback);
	}

	/**
	 * 获取钱包余额
	 */
	public static void getBalance(HttpCallback callBack) {
		Http.getAsync(getHttpsCompleteUrl("zbApi/balance"), callBack);
	}

	public static void applyOpenAccount(HttpCallback callBack) {
		Http.postAsync(getHttpsCompleteUrl("zbApi/apply_account"), callBack);
	}

	public static void setPayPwd(String loginPwd, String payPwd, HttpCallback callBack) {
		// The login password is sent alongside the new pay password in the same post.
		Http.postAsync(getHttpsCompleteUrl("zbApi/setting_pay_pwd"), callBack,
				new StrParam("login_pwd", loginPwd),
				new StrParam("pay_pwd", payPwd));
	}

	public static void updatePayPwd(String oldPwd, String newPwd, HttpCallback callBack) {
		Http.postAsync(getHttpsCompleteUrl("zbApi/update_pay_pwd"), callBack,
				new StrParam("old_pay_pwd", oldPwd),
				new StrParam("new_pay_pwd", newPwd));
	}

	public static void setCashAccount(int type, String account, String payPwd, HttpCallback callBack) {
		// The account type is an int and is sent together with the account string and the pay
		// password.
		Http.postAsync(getHttpsCompleteUrl("zbApi/setting_pay_account"), callBack,
				new StrParam("account_type", type),
				new StrParam("account", account),
				new StrParam("pay_pwd", payPwd));
	}

	public static void getCash(String money, String payPwd, HttpCallback callBack) {
		// money is a String and is posted as given, with no parsing or range check here.
		Http.postAsync(getHttpsCompleteUrl("zbApi/get_cash"), callBack,
				new StrParam("money", money),
				new StrParam("pay_pwd", payPwd));
	}

	public static void getPayWaters(int payType, int pageIndex, HttpCallback callBack) {
		Http.getAsync(getCompleteUrl("zbApi/pay_waters"), callBack,
				new StrParam("pay_type", payType),
				new StrParam("pageIndex", pageIndex));
	}

	public static void updateOrder(long orderId, int status, String payPwd, double newPrice, HttpCallback callBack) {
		// status is sent under the key catalog, not status. new_price is passed as a double.
		Http.postAsync(getHttpsCompleteUrl("zbMarketApi/order_update"), callBack,
				new StrParam("orderid", orderId),
				new StrParam("catalog", status),
				new StrParam("pay_pwd", payPwd),
				new StrParam("new_price", newPrice));
	}

	public static void getOrderDetail(long orderId, HttpCallback callBack) {
		Http.getAsync(getCompleteUrl("zbMarketApi/order_detail"), callBack,
				new StrParam("orderid", orderId));
	}

	public static void buyOpus(List<StrParam> params, HttpCallback callBack) {
		// The caller's list is posted as it is. The field names and their completeness are
		// entirely up to the caller.
		Http.postAsync(getCompleteUrl("zbMarketApi/buy_opus"), callBack, params);
	}

	/**
	 * 获取我的订单
	 *
	 * @param status
	 * @param pageIndex
	 * @param callBack
	 */
	public static void myOrderList(int status, int pageIndex, HttpCallback callBack) {
		// A list is used so the status field can be left out. pageIndex is always appended after
		// it. orderList posts to the same action but always includes status.
		List<StrParam> params = new ArrayList<>();
		// all statuses: no status filter is sent
		if (status != Order.STATUS_ALL)
			params.add(new StrParam("status", status));
		params.add(new StrParam("pageIndex", pageIndex));
		Http.getAsync(getCompleteUrl("zbDeveloperApi/order_list"), callBack, params);
	}

	public static void myAppealList(int catalog, int pageIndex, HttpCallback callBack) {
		Http.getAsync(getCompleteUrl("zbApi/appeal_list"), callBack,
				new StrParam("catalog", catalog),
				new StrParam("pageIndex", pageIndex));
	}

	public static void orderAppeal(long orderId, String reason, HttpCallback callBack) {
		// obj_type is a fixed value, and the order id goes in obj_id.
		Http.postAsync(getCompleteUrl("zbMarketApi/complaints"), callBack,
				new StrParam("obj_type", 1001),
				new StrParam("obj_id", orderId),
				new StrParam("reason", reason));
	}

	/**
	 * 订单评价
	 *
	 * @param params
	 * @param callBack
	 */
	public static void orderJudge(List<StrParam> params, HttpCallback callBack) {
		// All judge fields come from the caller's list unchanged.
		Http.postAsync(getCompleteUrl("zbApi/judge"), callBack, params);
	}

	/**
	 * 获取市场分类
	 *
	 * @param callBack
	 */
	public static void getMarketCatalogs(HttpCallback callBack) {
		Http.getAsync(getCompleteUrl("zbMarketApi/catalogs"), callBack);
	}

	public static void opusMoreList(String cata, int pageIndex, HttpCallback callBack) {
		// The page number goes under p, and pageCount is fixed at 100 per page.
		Http.getAsync(getCompleteUrl("zbMarketApi/opus_more"), callBack,
				new StrParam("cata", cata),
				new StrParam("p", pageIndex),
				new StrParam("pageCount", 100));
	}

	public static void hotSaleList(String cata, int pageIndex, HttpCallback callBack) {
		// Also pages with p but sends no page count, unlike opusMoreList.
		Http.getAsync(getCompleteUrl("zbMarketApi/hot_sale"), callBack,
				new StrParam("cata", cata),
				new StrParam("p", pageIndex));
	}

	/**
	 * 获取待售作品列表
	 *
	 * @param sellType
	 * @param pageIndex
	 * @param callBack
	 */
	public static void mySellList(int sellType, int pageIndex, HttpCallback callBack) {
		Http.getAsync(getCompleteUrl("zbMarketApi/sell_list"), callBack,
				new StrParam("sellType", sellType),
				new StrParam("pageIndex", pageIndex));
	}

	/**
	 * 获取用户的作品
	 *
	 * @param hisUid
	 * @param pageIndex
	 */
	public static void userOpusList(long hisUid, int pageIndex, HttpCallback callBack) {
		Http.getAsync(getCompleteUrl("zbMarketApi/user_opus_list"), callBack,
				new StrParam("uid", hisUid),
				new StrParam("pageIndex", pageIndex));
	}

	public static void myOpus(int catalog, int pageIndex, HttpCallback callBack) {
		Http.getAsync(getCompleteUrl("zbMarketApi/my_opus"), callBack,
				new StrParam("catalog", catalog),
				new StrParam("pageIndex", pageIndex));
	}

	public static void searchMarketOpus(String content, int pageIndex, HttpCallback callBack) {
		Http.getAsync(getCompleteUrl("zbMarketApi/opus_search"), callBack,
				new StrParam("q", content));
	}

	/**
	 * 获取作品列表
	 *
	 * @param callBack
	 */
	public static void getOpusList(HttpCallback callBack) {
		Http.getAsync(getCompleteUrl("zbMarketApi/opus_list"), callBack);
	}

	public static void getOpusReplyList(long id, int pageIndex, HttpCallback callBack) {
		// The reply page size is fixed at 100.
		int pageSize = 100;
		Http.getAsync(getCompleteUrl("zbMarketApi/opus_reply_list"), callBack,
				new StrParam("id", id),
				new StrParam("pageIndex", pageIndex),
				new StrParam("pageSize", pageSize)
		);
	}

	public static void getOpusDetail(long id, HttpCallback callBack) {
		Http.getAsync(getCompleteUrl("zbMarketApi/opus_detail"), callBack,
				new StrParam("id", id));
	}

	/**
	 * 获取兼职任务列表
	 */
	public static void rewardList(int pageIndex, String catalog, HttpCallback callBack) {
		// catalog is a String here, while most other calls pass an int.
		Http.getAsync(getCompleteUrl("zbRewardApi/reward_list"), callBack,
				new StrParam("pageIndex", pageIndex),
				new StrParam("catalog", catalog)
		);
	}

	public static void rewardDetail(long rewardId, HttpCallback callBack) {
		Http.getAsync(getCompleteUrl("zbRewardApi/reward_detail"), callBack,
				new StrParam("id", rewardId)
		);
	}

	/**
	 * 获取兼职申请人员
	 */
	public static void rewardApplyUser(long rewardId, int pageIndex, HttpCallback callBack) {
		Http.getAsync(getCompleteUrl("zbRewardApi/apply_list"), callBack,
				new StrParam("reward_id", rewardId),
				new StrParam("pageIndex", pageIndex)
		);
	}

	/**
	 * 获取兼职方案
	 */
	public static void rewardSolution(long rewardId, int pageIndex, HttpCallback callBack) {
		Http.getAsync(getCompleteUrl("zbRewardApi/solution_list"), callBack,
				new StrParam("reward_id", rewardId),
				new StrParam("pageIndex", pageIndex)
		);
	}

	/**
	 * 获取兼职评论
	 */
	public static void rewardComment(long rewardId, int pageIndex, HttpCallback callBack) {
		Http.getAsync(getCompleteUrl("zbRewardApi/reward_comment"), callBack,
				new StrParam("reward_id", rewardId),
				new StrParam("pageIndex", pageIndex)
		);
	}

	/**
	 * 查看申请人联系方式 交易
	 */
	public static void rewardBuy(long rewardId, HttpCallback callBack) {
		Http.postAsync(getCompleteUrl("zbRewardApi/reward_pay"), callBack,
				new StrParam("reward_id", rewardId)
		);
	}

	/**
	 * 发布兼职评论
	 */
	public static void pubRewardComment(long rewardId, long replyId, String content, HttpCallback callBack) {
		// Builds a list so comment_id can be added only when it is needed.
		List<StrParam> params = new ArrayList<>();
		params.add(new StrParam("reward_id", rewardId));
		params.add(new StrParam("content", content));
		// A replyId of 0 posts a top-level comment. Any other value attaches comment_id so the
		// post becomes a reply.
		if (replyId != 0)
			params.add(new StrParam("comment_id", replyId));
		Http.postAsync(getCompleteUrl("zbRewardApi/pub_comment"), callBack, params);
	}

	/**
	 * 申请兼职
	 */
	public static void applyReward(ApplyRewardInfo applyRewardInfo, HttpCallback callBack) {
		List<StrParam> params = new ArrayList<>();
		params.add(new StrParam("reward_id", applyRewardInfo.reward_id));
		params.add(new StrParam("description", applyRewardInfo.description));
		// The is_allow_look field is sent under the key is_send_desc.
		params.add(new StrParam("is_send_desc", applyRewardInfo.is_allow_look));
		// scheduled_time is omitted when scheduledTime is null or empty.
		if (!TextUtils.isEmpty(applyRewardInfo.scheduledTime))
			params.add(new StrParam("scheduled_time", applyRewardInfo.scheduledTime));
		Http.postAsync(getCompleteUrl("zbRewardApi/apply_reward"), callBack, params);
	}

	/**
	 * 取消申请
	 */
	public static void cancelApplyReward(long rewardId, HttpCallback callBack) {
		// This call uses getHttpsCompleteUrl, while the other reward calls here use
		// getCompleteUrl.
		Http.postAsync(getHttpsCompleteUrl("zbRewardApi/cancle_apply_reward"), callBack,
				new StrParam("reward_id", rewardId)
		);
	}

	/**
	 * 获取我发布的兼职任务列表
	 */
	public static void myPubRewardList(int pageIndex, HttpCallback callBack) {
		Http.getAsync(getCompleteUrl("zbRewardApi/my_pub_reward_list"), callBack, new StrParam("pageIndex", pageIndex));
	}

	/**
	 * 获取我参与的兼职任务列表
	 */
	public static void myJoinRewardList(int pageIndex, HttpCallback callBack) {
		Http.getAsync(getCompleteUrl("zbRewardApi/my_join_reward_list"), callBack, new StrParam("pageIndex", pageIndex));
	}

	/**
	 * 获取用户参与的兼职任务列表
	 */
	public static void userJoinRewardList(long hisUid, int status, int pageIndex, HttpCallback callBack) {
		// status is posted under the key catalog, and pageIndex comes first in the argument order.
		Http.getAsync(getCompleteUrl("zbRewardApi/user_reward_list"), callBack,
				new StrParam("pageIndex", pageIndex),
				new StrParam("hisuid", hisUid),
				new StrParam("catalog", status)
		);
	}

	/**
	 * 评价任务
	 */
	public static void rewardEvaluate(HttpCallback callBack, List<StrParam> params) {
		// The callback comes before the params list here, the reverse of the other list-taking
		// methods.
		Http.postAsync(getCompleteUrl("zbRewardApi/rate"), callBack, params);
	}

	/**
	 * 申请人员审核、拒绝
	 */
	public static void updateRewardApplyUser(long applyId, int flag, String refuseReason, HttpCallback callBack) {
		List<StrParam> params = new ArrayList<>();
		params.add(new StrParam("apply_id", applyId));
		params.add(new StrParam("catalog", flag));
		// refuse_reason is sent only when the text is non-empty, so an approval can pass null.
		if (!TextUtils.isEmpty(refuseReason)) {
			params.add(new StrParam("refuse_reason", refuseReason));
		}
		Http.postAsync(getCompleteUrl("zbRewardApi/update_apply"), callBack, params);
	}

	public static void exploreRecommend(HttpCallback callBack) {
		Http.getAsync(getCompleteUrl("zbApi/recommend"), callBack);
	}

	/**
	 * 获取待办小红点
	 *
	 * @param callBack
	 */
	public static void getTodoBadge(HttpCallback callBack) {
		Http.getAsync(getCompleteUrl("zbApi/to_do"), callBack);
	}

	/**
	 * 清除小红点
	 *
	 * @param type
	 * @param callBack
	 */
	public static void clearTodBadge(int type, HttpCallback callBack) {
		Http.postAsync(getCompleteUrl("zbApi/to_do_callback"), callBack, new StrParam("type", type));
	}

	/**
	 * 我的收藏
	 */
	public static void myCollect(int pageIndex, HttpCallback callBack) {
		Http.getAsync(getCompleteUrl("zbApi/collect_list"), callBack, new StrParam("pageIndex", pageIndex));
	}

	/**
	 * 添加收藏
	 */
	public static void addCollect(long id, int catalog, HttpCallback callBack) {
		Http.postAsync(getCompleteUrl("zbApi/collect"), callBack,
				new StrParam("objid", id),
				new StrParam("catalog", catalog)
		);
	}

	/**
	 * 删除收藏
	 */
	public static void deleteCollect(long id, HttpCallback callBack) {
		// The catalog is always 36, whatever id is passed, whereas addCollect takes the catalog
		// from its caller.
		int codeReward = 36; // 兼职
		Http.postAsync(getCompleteUrl("zbApi/uncollect"), callBack,
				new StrParam("objid", id),
				new StrParam("catalog", codeReward)
		);
	}

	/**
	 * 查询用户
	 */
	public static void queryUser(String queryString, HttpCallback callBack) {
		Http.postAsync(getCompleteUrl("zbApi/query_user"), callBack,
				new StrParam("query", queryString)
		);
	}

	public static void checkContacts(String numbersString, HttpCallback callBack) {
		// All phone numbers travel in one string field, so the caller decides how they are
		// separated.
		Http.postAsync(getCompleteUrl("zbApi/check_contacts"), callBack,
				new StrParam("phone_numbers", numbersString)
		);
	}

	/**
	 * 开发者列表
	 * @param callBack
	 */
	public static void hireList(int pageIndex, int pageSize, List<StrParam> params, HttpCallback callBack) {
		// A null list is replaced with a new one. A list passed in is modified in place, so
		// reusing it for a second call would carry two pageIndex and two pageSize entries.
		if (params == null) params = new ArrayList<>();
		params.add(new StrParam("pageIndex", pageIndex));
		params.add(new StrParam("pageSize", pageSize));
		Http.getAsync(getCompleteUrl("zbDeveloperApi/developer_list"), callBack, params);
	}

	public static void hireFilter(HttpCallback callBack) {
		Http.getAsync(getCompleteUrl("zbDeveloperApi/developer_position_area"), callBack);
	}

	public static void hireDetail(long hid, HttpCallback callBack) {
		Http.getAsync(getCompleteUrl("zbDeveloperApi/developer_detail"), callBack,
				new StrParam("hid", hid));
	}

	public static void hirePostOrder(long hid, int orderDay, int orderHour, String startTime, String workPlace, HttpCallback callBack) {
		// Day, hour, start date and place are posted in a single request together with the hid.
		Http.postAsync(getCompleteUrl("zbDeveloperApi/developer_order"), callBack,
				new StrParam("hid", hid),
				new StrParam("order_time_day", orderDay),
				new StrParam("order_time_hour", orderHour),
				new StrParam("start_date", startTime),
				new StrParam("work_place", workPlace));
	}

	public static void orderList(int type, int pageIndex, HttpCallback callBack) {
		// Always sends status, unlike myOrderList, which omits it for Order.STATUS_ALL.
		Http.getAsync(getCompleteUrl("zbDeveloperApi/order_list"), callBack,
				new StrParam("status", type),
				new StrParam("pageIndex", pageIndex));
	}

	public static void modifyOrderPrice(long orderId, double newPrice, HttpCallback callBack) {
		// The new price is sent as a double under the key price.
		Http.postAsync(getCompleteUrl("zbDeveloperApi/developer_modify_order_price"),
				callBack,
				new StrParam("order_id", orderId),
				new StrParam("price", newPrice));
	}

	public static void orderHandle(long orderId, String handle, HttpCallback callBack) {
		Http.postAsync(getCompleteUrl("zbDeveloperApi/developer_order_handle"),
				callBack,
				new StrParam("order_id", orderId),
				new StrParam("handle", handle));
	}

	public static void orderCancel(long orderId, HttpCallback callback) {
		Http.postAsync(getCompleteUrl("zbDeveloperApi/order_cancel"),
				callback,
				new StrParam("order_id", orderId));
	}

	public static void orderRequestAcceptance(long orderId, String reason, HttpCallback callBack) {
		Http.postAsync(getCompleteUrl("zbDeveloperApi/developer_request_acceptance"),
				callBack,
				new StrParam("order_id", orderId),
				new StrParam("reason", reason));
	}

	public static void orderAcceptance(long orderId, String payPwd, HttpCallback callBack) {
		// Acceptance and rejection share one action and are told apart by acceptance. Confirm also
		// sends pay_pwd and goes through getHttpsCompleteUrl.
		Http.postAsync(getHttpsCompleteUrl("zbDeveloperApi/developer_order_acceptance"),
				callBack,
				new StrParam("order_id", orderId),
				new StrParam("pay_pwd", payPwd),
				new StrParam("acceptance", "confirm"));
	}

	public static void orderRejectCheck(long orderId, String rejectReason, HttpCallback callback) {
		// Deny sends deny_reason with no pay_pwd and is built with getCompleteUrl.
		Http.postAsync(getCompleteUrl("zbDeveloperApi/developer_order_acceptance"),
				callback,
				new StrParam("order_id", orderId),
				new StrParam("acceptance", "deny"),
				new StrParam("deny_reason", rejectReason));
	}

	/**
	 * 订单详情
	 *
	 * @param orderId
	 * @param callBack
	 */
	public static void orderDetail(long orderId, HttpCallback callBack) {
		// The order id is sent under the key order_sale_id.
		Http.getAsync(getCompleteUrl("zbDeveloperApi/order_sale_detail"),
				callBack, new StrParam("order_sale_id", orderId)
		);
	}

	/**
	 * sellList  我的服务
	 *
	 * @param status 状态
	 * @param pageIndex 页面索引值
	 */
	public static void sellList(int status, int pageIndex, HttpCallback callBack) {
		Http.getAsync(getCompleteUrl("zbDeveloperApi/my_sale_list"), callBack,
				new StrParam("status", status),
				new StrParam("pageIndex", pageIndex)
		);
	}

	public static void pubCommentToSeller(long orderId, int corpRate, int commRate, int skillRate, int qualRate, int respRate, int isAnonymous, String comment, HttpCallback callBack) {
		// Five int ratings and the comment are posted. isAnonymous is converted to a String
		// explicitly before it is sent.
		Http.postAsync(getCompleteUrl("zbRateApi/rate_seller"), callBack,
				new StrParam("order_id", orderId),
				new StrParam("corp_rate", corpRate),
				new StrParam("comm_rate", commRate),
				new StrParam("skill_rate", skillRate),
				new StrParam("qual_rate", qualRate),
				new StrParam("resp_rate", respRate),
				new StrParam("is_anonymous", String.valueOf(isAnonymous)),
				new StrParam("comment", comment)
		);
	}

	public static void pubCommentToBuyer(long orderId, int corpRate, int commRate, int requRate, int fbRate, int payRate, int isAnonymous, String comment, HttpCallback callBack) {
		// The buyer ratings use their own keys, and requRate is posted under the key requ_rete as
		// spelled.
		Http.postAsync(getCompleteUrl("zbRateApi/rate_buyer"), callBack,
				new StrParam("order_id", orderId),
				new StrParam("corp_rate", corpRate),
				new StrParam("comm_rate", commRate),
				new StrParam("requ_rete", requRate),
				new StrParam("fb_rate", fbRate),
				new StrParam("pay_rate", payRate),
				new StrParam("is_anonymous", String.valueOf(isAnonymous)),
				new StrParam("comment", comment));
	}

}
