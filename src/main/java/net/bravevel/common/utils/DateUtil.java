package net.bravevel.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	// --系统时间

	/**
	 * 获取系统当前时间
	 *
	 * @param format 当前时间格式
	 * @return java.lang.String
	 */
	public static String getSystemDataTime(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	// 获取时间差

	/**
	 * 获取两个日期之间的时间差
	 *
	 * @param date1 日期1
	 * @param date2 日期2
	 * @return 如果日期1早于日期2 就返回 日期2减去日期1的时间差 返回的标准应的负数
	 */
	public static String getDateDiff(Date date1, Date date2) {
		long date1ms = date1.getTime();
		long date2ms = date2.getTime();

		long diffMs = date1ms - date2ms;
		String prefix = "";
		if (diffMs < 0) {
			prefix = "-";
			diffMs = -diffMs;
		}
		// 秒
		diffMs /= 1000;

		// 天,去除
		long days = diffMs / (60 * 60 * 24);
		diffMs = diffMs % (60 * 60 * 24);

		// 小时
		long hours = diffMs / (60 * 60);
		diffMs = diffMs % (60 * 60);

		// 分钟
		long minutes = diffMs / 60;

		String result;
		if (days == 0) {
			result = String.format("%s%s时%s分", prefix, hours, minutes);
		} else {
			result = String.format("%s%s天%s时%s分", prefix, days, hours, minutes);
		}
		return result;
	}

	// 获取时间差

	/**
	 * 获取起始时间的时间差
	 *
	 * @param date1 日期1
	 * @param date2 日期2
	 * @param days  日期1加上days就是日期2
	 * @return 如果日期1早于日期2 就返回 日期2减去日期1的时间差 返回的标准应的负数
	 */
	public static String getDateDiff(Date date1, Date date2, int days) {
		return getDateDiff(new Date(addDay(date1, days).getTime()), date2);
	}

	/**
	 * 获取一个日期date起始的days天
	 *
	 * @param date 日期
	 * @param days 天数
	 * @return java.util.Date
	 */
	public static Date addDay(Date date, int days) {
		long date1ms = date.getTime();
		// The 24L literal forces long math so that large day counts do not overflow int. A day is
		// a fixed 24h, with no DST adjustment.
		long timeSpan = days * 24L * 60L * 60L * 1000L;
		return new Date(date1ms + timeSpan);
	}

}
