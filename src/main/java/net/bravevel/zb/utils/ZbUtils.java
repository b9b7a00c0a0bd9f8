/*
 * Formats amounts stored in hundredths as grouped display strings, converts them back and forth by
 * a factor of 100, and checks a password's minimum length and letter rule, optionally toasting why
 * it fails.
 */
package net.bravevel.zb.utils;

import java.text.DecimalFormat;

public class ZbUtils {

	/**
	 * e.g. 123456 gives 1,234.56, and 150000 gives 1,500.00, trimmed to 1,500; 150 stays 1.50
	 * because only an all-zero fraction is dropped.
	 */
	public static String formatMoney(long money) {
		DecimalFormat format = new DecimalFormat("#,##0.00");
		String result = format.format(money / 100.0);
		if (result.endsWith(".00")) {
			result = result.substring(0, result.length() - 3);
		}
		return result;
	}
	public static String fromatMoney(long money) {
		DecimalFormat format = new DecimalFormat("#,##0.00");
		String result = format.format(money / 100.0);
		if (result.endsWith(".00")) {
			result = result.substring(0, result.length() - 3);
		}
		return result;
	}

	public static double fenToYuan(long fenMoney) {
		return (fenMoney * 1.0) / 100;
	}

	public static long yuanToFen(long yuanMoney) {
		return yuanMoney * 100;
	}

	/***
	 * 检测密码最小长度和复杂度
	 */
	public static boolean checkPasswordRequire(String passwordString, boolean showTip) {
		boolean isRightfulPwd = false; // 用于判断是否符合密码格式
		boolean hasWordPwd = false; // 用于判断是否含有字母
		// A password passes only with at least six chars and at least one Character.isLetter char;
		// digits are not required, so abcdef passes while 123456 fails. Null input throws at
		// length().
		if (passwordString.length() >= 6) { // 首先判断密码是否不小于6位的标识
			char[] pwdChar = passwordString.toCharArray(); // 获取字符串中的每个字符，置入字符数组
			for (int i = 0; i < pwdChar.length; i++) { // 遍历判断是否符合正确的密码格式
				if (Character.isLetter(passwordString.charAt(i))) {
					hasWordPwd = true;
					break;
				}
			}
			if (hasWordPwd) {
				isRightfulPwd = true;
			} else {
				if (showTip) {
					ToastUtils.showToast("密码必须字母或特殊符号和数字的组合");
				}
			}
		} else {
			if (showTip) {
				ToastUtils.showToast("密码长度小于六位");
			}
		}
		return isRightfulPwd;
	}
}
