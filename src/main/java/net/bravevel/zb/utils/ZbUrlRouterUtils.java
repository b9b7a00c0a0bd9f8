/*
 * Routes a tapped link either to an in-app screen or to the built-in browser. urlRouter sends site
 * links to handleOSChinaUrl. That method asks getUrlType for a category based on plain substring
 * tests, then picks the regex for that category. On a match, it passes the captured groups to a
 * show helper that converts ids with toInt. Unknown categories, failed matches and matched
 * project, hire, news, question and blog links all end in the browser, except an unmatched order
 * link, which opens the order list.
 */
package net.bravevel.zb.utils;

import android.app.Activity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.bravevel.zb.ui.base.BrowserActivity;
import net.bravevel.zb.ui.hire.HireDetailActivity;
import net.bravevel.zb.ui.opus.OpusDetailActivity;
import net.bravevel.zb.ui.order.OrderDetailActivity;
import net.bravevel.zb.ui.reward.RewardDetailActivity;
import net.bravevel.zb.ui.self.MyOrderActivity;
import net.bravevel.zb.ui.self.MySellActivity;
import net.bravevel.zb.ui.user.UserDetailActivity;

/**
 * @description:路由
 */
public class ZbUrlRouterUtils {
	/** 别的链接 */
	public static final byte url_type_other = 0;
	/** 赏金任务详情 */
	public static final byte url_type_reward = 1;
	/** 雇佣详情 */
	public static final byte url_type_hire = 20;
	/** 作品详情 */
	public static final byte url_type_opus = 2;
	/** 项目詳情 */
	public static final byte url_type_project = 3;
	/** 用戶資料 */
	public static final byte url_type_user_id = 4;
	/** 用戶資料 */
	public static final byte url_type_user_name = 5;
	/** 用戶資料 */
	public static final byte url_type_user_name2 = 6;
	/** 订单 */
	public static final byte url_type_order = 7;
	/** 问答 */
	public static final byte url_type_question = 8;
	/** 博客 */
	public static final byte url_type_user_blog = 9;
	/** 博客 */
	public static final byte url_type_user_blog2 = 16;
	/** 新闻 */
	public static final byte url_type_news = 17;
	/** 我卖出的订单 */
	public static final byte url_type_order_sell = 18;
	/** 该用户订单打开列表 */
	public static final byte url_type_order_list = 19;

	/** 奖赏任务匹配正则 */
	private static final String rewardCompile = "^http[\\w.-]*://[\\w.-]*/reward/([\\w.-]+)_([\\w.-]+)";
	/**
	 * [\\w\\D.-] matches every character, because a character is either a non-digit or a digit
	 * covered by \\w. This prefix can therefore span slashes, and the greedy star settles on the
	 * last /u/ that still leaves a segment to capture.
	 */
	private static final String oscUserCompileId = "^http[\\w.-]*://[\\w\\D.-]*/u/([\\w.-]+)";
	/**
	 * The segment after /my/ is passed on as a name, not parsed as a number; e.g. .../my/abc gives
	 * "abc".
	 */
	private static final String oscUserCompileName = "^http[\\w.-]*://[\\w\\D.-]*/my/([\\w.-]+)";
	/**
	 * The dot after my is unescaped and matches any one character, and the greedy prefix spans
	 * earlier slashes, so the group captures the last path segment.
	 */
	private static final String oscUserCompileName2 = "^http[\\w.-]*://my.[\\w\\D.-]*/([\\w.-]+)";
	private static final String oscNewsCompileName = "^http[\\w.-]*://[\\w\\D.-]*/news/([\\w.-]+)";
	/**
	 * This pattern has no ^ anchor, so find() can start a match anywhere in the address.
	 */
	private static final String oscQuestionCompileName = "http[\\w.-]*://[\\w\\D.-]*/question/([\\w.-]+)";
	/**
	 * Group 1 is the segment after /u/ and group 2 the segment after /blog/. A match here still
	 * ends in the browser branch of handleOSChinaUrl.
	 */
	private static final String oscBLogCompileId = "^http[\\w.-]*://[\\w\\D.-]*/u/([\\w.-]+)/blog/([\\w.-]+)";
	private static final String oscBlogCompileName2 = "^http[\\w.-]*://my.[\\w\\D.-]*/blog/([\\w.-]+)";
	/**
	 * \\w also matches _, so group 1 greedily keeps everything up to the last underscore; e.g.
	 * a_b_7 gives group 1 a_b and group 2 7.
	 */
	private static final String opusCompile = "^http[\\w.-]*://[\\w.-]*/market/opus/([\\w.-]+)_([\\w.-]+)";
	private static final String hireCompile = "^http[\\w.-]*://[\\w.-]*/hire/([\\w.-]+)_([\\w.-]+)";
	private static final String projectCompile = "^http[\\w.-]*://[\\w.-]*/project/([\\w.-]+)_([\\w.-]+)";
	/**
	 * The escaped ? matches a literal question mark, so only /my/order/detail?oid=<id> links yield
	 * an order id; other order links fail here and fall through to the order list.
	 */
	private static final String orderCompile = "^http[\\w.-]*://[\\w.-]*/my/order/detail\\?oid=([\\w.-]+)";
	private static final String myProjectCompile = "^http[\\w.-]*://[\\w\\D.-]*?p_id=([\\w.-]+)";
	// 参与项目获取报价
	private static final String joinProjectCompile = "^http[\\w.-]*://[\\w\\D.-]*project/bid_unconfirmed/([\\w.-]+)";

	/**
	 * @Method:urlRouter
	 * @Description:访问的界面路由
	 * @param activity
	 *            ：当前界面
	 * @param urlAddress
	 *            ：go to url address
	 */
	public static void urlRouter(Activity activity, String urlAddress) {
		// Any address on the site's host (bravevel.net) goes to in-app routing; everything else
		// opens in the built-in browser.
		if (urlAddress.contains("bravevel.net")) {
			handleOSChinaUrl(activity, urlAddress);
		}else{
			BrowserActivity.show(activity, urlAddress);
		}
	}

	/**
	 * Runs in two steps: the first switch picks a pattern, and the second acts on the match using
	 * the same url_type.
	 */
	private static void handleOSChinaUrl(Activity activity, String urlAddress) {
		int url_type = getUrlType(urlAddress);
		Pattern pattern = null;
		String compileUrl = null;
		// The seller-order and unknown types finish in this switch without any regex being
		// compiled or run.
		switch (url_type) {
		case url_type_opus:
			compileUrl = opusCompile;
			break;
		case url_type_reward:
			compileUrl = rewardCompile;
			break;
		case url_type_project:
			compileUrl = projectCompile;
			break;
		case url_type_user_id:
			compileUrl = oscUserCompileId;
			break;
		case url_type_user_name:
			compileUrl = oscUserCompileName;
			break;
		case url_type_user_name2:
			compileUrl = oscUserCompileName2;
			break;
		case url_type_news:
			compileUrl = oscNewsCompileName;
			break;
		case url_type_order:
			compileUrl = orderCompile;
			break;
		case url_type_question:
			compileUrl = oscQuestionCompileName;
			break;
		case url_type_user_blog:
			compileUrl = oscBLogCompileId ;
			break;
		case url_type_user_blog2:
			compileUrl = oscBlogCompileName2 ;
			break;
		case url_type_order_sell:
			showOrderSell(activity);
			return ;
		case url_type_hire:
			compileUrl = hireCompile ;
			break;
		default:
			openBrowser(activity, urlAddress);
			return;
		}
		pattern = Pattern.compile(compileUrl);
		Matcher matcher = pattern.matcher(urlAddress);
		// find() is used rather than matches(), so text after the captured part, such as a query
		// string, does not stop a match.
		if (matcher.find()) {
			// Project and hire links reach the browser whether or not they match, and news,
			// question and blog matches fall to the default. Only opus, reward, user and order
			// matches open native screens.
			switch (url_type) {
			case url_type_opus:
				showOpus(activity, matcher);
				break;
			case url_type_reward:
				showReward(activity, matcher);
				break;
			case url_type_project:
				openBrowser(activity, urlAddress);
				break;
			case url_type_hire:
				openBrowser(activity, urlAddress);
				break;
			case url_type_user_id:
				showUserById(activity, matcher);
				break;
			case url_type_user_name:
				showUserByName(activity, matcher);
				break;
			case url_type_user_name2:
				showUserByName2(activity, matcher);
				break;
			case url_type_order:
				showOrder(activity, matcher); 
				break;
			default:
				openBrowser(activity, urlAddress);
				break;
			}
		} else if (url_type_order == url_type) {
			showOrderList(activity);
		}else{
			openBrowser(activity, urlAddress);
		} 
	}

	/**
	 * The tests run in a fixed order and the first substring found wins, so moving a test changes
	 * how overlapping links are typed.
	 */
	public static int getUrlType(String urlAddress) {
		int url_type = url_type_other;
		// This test comes before the plain order test; otherwise seller links would be typed as
		// ordinary orders.
		if (urlAddress.contains("order/seller")) {
			url_type = url_type_order_sell;
		} else if (urlAddress.contains("hire")) {
			url_type = url_type_hire;
		}else if (urlAddress.contains("reward")) {
			url_type = url_type_reward;
		} else if (urlAddress.contains("opus")) {
			url_type = url_type_opus;
		} else if (urlAddress.contains("project")) {
			url_type = url_type_project;
		} else if (urlAddress.contains("order")) {
			url_type = url_type_order;
		} else if (urlAddress.contains("/u/")) {
			url_type = url_type_user_id;
		} else if (urlAddress.contains("/my/")) {
			url_type = url_type_user_name;
		} else if (urlAddress.contains("my.")) {
			url_type = url_type_user_name2;
		} else if (urlAddress.contains("www.bravevel.net/news")) {
			url_type = url_type_news;
		} else if (urlAddress.contains("www.bravevel.net/question")) { 
			url_type = url_type_question;
		} else if (urlAddress.contains("bravevel.net")&& urlAddress.contains("/blog/")) { 
			url_type = url_type_user_blog;
		}else{
			url_type = url_type_other;
		}
		return url_type;
	}

	/**
	 * Any parse failure returns defValue, including null, non-digit text or a value beyond int
	 * range such as 3000000000.
	 */
	public static int toInt(String str, int defValue) {
		try {
			return Integer.parseInt(str);
		} catch (Exception e) {
		}
		return defValue;
	}

	/**
	 * Goes through toString(), so a String group is parsed directly; null or unparsable input
	 * gives 0.
	 */
	public static int toInt(Object obj) {
		if (obj == null)
			return 0;
		return toInt(obj.toString(), 0);
	}

	private static void showReward(Activity activity, Matcher matcher) {
		// group(2) is the part after the underscore; toInt gives 0 for non-numeric text such as
		// "abc".
		int id = toInt(matcher.group(2));
		RewardDetailActivity.show(activity, id);
	}

	private static void showOpus(Activity activity, Matcher matcher) {
		int id = toInt(matcher.group(2));
		OpusDetailActivity.show(activity, id);
	}

	private static void showProject(Activity activity, Matcher matcher) {
		ToastUtils.showToast("前往project");
	}

	private static void showUserById(Activity activity, Matcher matcher) {
		// A non-numeric segment after "/u/" gives id 0.
		int id = toInt(matcher.group(1));
		UserDetailActivity.show(activity, id);
	}

	private static void showUserByName(Activity activity, Matcher matcher) {
		String name = matcher.group(1);
		UserDetailActivity.show(activity, name);
	}

	private static void showUserByName2(Activity activity, Matcher matcher) {
		String name = matcher.group(1);
		UserDetailActivity.show(activity, name);
	}

	/**
	 * An oid that is not a plain int gives order id 0.
	 */
	private static void showOrder(Activity activity, Matcher matcher) {
		String orderIdString = matcher.group(1);
		OrderDetailActivity.show(activity, toInt(orderIdString,0));
	}
	private static void showOrderSell(Activity activity) {
		ActivityUtils.showActivity(activity, MySellActivity.class);
	}
	private static void showOrderList(Activity activity) {
		ActivityUtils.showActivity(activity, MyOrderActivity.class);
	}

	private static void showHire(Activity activity, Matcher matcher) {
		String hireIdString = matcher.group(2);
		HireDetailActivity.show(toInt(Long.parseLong(hireIdString)), activity);
	}

	private static void openBrowser(Activity activity, String url) {
		BrowserActivity.show(activity, url);
	}
}
