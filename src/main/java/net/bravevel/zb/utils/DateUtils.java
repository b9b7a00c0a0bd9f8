/*
 * Converts between text in the "yyyy-MM-dd HH:mm" form and Date, and turns dates into short
 * Chinese day labels or day counts. toDate is the parser the other methods share. Text it cannot
 * parse becomes null, and callers map that to DEFAULT_UN_KNOW_DATE or to zero. The ThreadLocal
 * formats give each thread its own instance, while the upper-case constants are single shared
 * SimpleDateFormat objects.
 */
package net.bravevel.zb.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

    /**
     * Used by toDate and getDateString, so every string passed to the parsing methods must follow
     * this pattern.
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @SuppressLint("SimpleDateFormat")
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
    };

    /**
     * Default format friendlyDate uses for dates that are not today, yesterday or the day before.
     */
    public static final ThreadLocal<SimpleDateFormat> shortDateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yy-MM-dd");
        }
    };
    public static final SimpleDateFormat YYYY_MM_DD = new SimpleDateFormat(
            "yyyy-MM-dd");
    public static final SimpleDateFormat YYYY_MM_DD_HH_MM = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat YY_MM_DD = new SimpleDateFormat(
            "yy-MM-dd");
    public static final SimpleDateFormat YY_MM_DD_HH_MM = new SimpleDateFormat(
            "yy-MM-dd HH:mm");
    public static final SimpleDateFormat MM_DD_HH_MM = new SimpleDateFormat(
            "MM-dd HH:mm");

    /**
     * Placeholder returned for empty, unparseable or unconvertible input.
     */
    public static final String DEFAULT_UN_KNOW_DATE = "00-00-00";

    public static Date toDate(String sDate) {
        Date date = null;
        try {
            // Only ParseException is caught. Text that does not fit, such as "12:30" on its own,
            // returns null.
            date = dateFormat.get().parse(sDate);
        } catch (ParseException e) {
        }
        return date;
    }

    public static String getDateString(Date date) {
        return dateFormat.get().format(date);
    }

    public static String getDateFormatString(SimpleDateFormat simpleDateFormat, String dateString) {
        String date;
        if (TextUtils.isEmpty(dateString)) {
            date = DEFAULT_UN_KNOW_DATE;
        } else {
            Date parsed = toDate(dateString);
            // Example: "12:30" fails the full pattern and gives "00-00-00". A full timestamp is
            // reformatted with the caller's pattern.
            date = (parsed != null) ? simpleDateFormat.format(toDate(dateString)) : DEFAULT_UN_KNOW_DATE;
        }
        return date;
    }

    public static String friendlyDate(String sDate) {
        return friendlyDate(sDate, shortDateFormat.get());
    }

    public static String friendlyDate(String sDate, SimpleDateFormat format) {
        return TextUtils.isEmpty(sDate) ? DEFAULT_UN_KNOW_DATE : friendlyDate(toDate(sDate), format);
    }

    public static String friendlyDate(Date date) {
        return friendlyDate(date, shortDateFormat.get());
    }

    /**
     * Time comes from date, shifted from GMT+08 to the default zone when the device is outside
     * UTC+8. Day numbers are local millis / 86400000, so days are counted on the default zone's
     * day boundaries. Example: 23:30 and 00:30 the next day are 1 day apart even though only an
     * hour has passed.
     */
    public static String friendlyDate(Date date, SimpleDateFormat format) {
        Date time = (TimeZoneUtil.isInEasternEightZones()) ? date : TimeZoneUtil.transformTime(date,
                TimeZone.getTimeZone("GMT+08"), TimeZone.getDefault());
        if (time == null) {
            return DEFAULT_UN_KNOW_DATE;
        }
        String ftime;
        Calendar cal = Calendar.getInstance();

        long lt = (time.getTime() + TimeZone.getDefault().getOffset(time.getTime())) / 86400000;
        long ct = (cal.getTimeInMillis() + TimeZone.getDefault().getOffset(cal.getTimeInMillis())) / 86400000;
        int days = (int) (ct - lt);
        // Characters 11 to 16 of "yyyy-MM-dd HH:mm" are "HH:mm", taken from the shifted time.
        String hoursAndMin = YYYY_MM_DD_HH_MM.format(time).substring(11, 16);
        // days is today's number minus the date's number, so a future date gives a negative value
        // and falls through to the caller's format.
        if (days == 0) {
            ftime = "今天 " + hoursAndMin;
        } else if (days == 1) {
            ftime = "昨天 " + hoursAndMin;
        } else if (days == 2) {
            ftime = "前天 " + hoursAndMin;
        } else {
            ftime = format.format(time);
        }
        return ftime;
    }

    public static int calculateTimeDiff(String sDate) {
        Date time = (TimeZoneUtil.isInEasternEightZones()) ? toDate(sDate) : TimeZoneUtil.transformTime(toDate(sDate),
                TimeZone.getTimeZone("GMT+08"), TimeZone.getDefault());

        int days;
        if (time == null) {
            days = 0;
        } else {
            Calendar cal = Calendar.getInstance();

            // No zone offset is added here, unlike friendlyDate, so days split at UTC midnight.
            // The result is the date's day minus today's: positive for the future, 0 when no date
            // results.
            long lt = time.getTime() / (1000 * 60 * 60 * 24);
            long ct = cal.getTimeInMillis() / (1000 * 60 * 60 * 24);
            days = (int) (lt - ct);
        }

        return days;
    }

    /**
     * 计算两个日期相差的天数
     *
     * @param startTime 起始时间
     * @param endTime   结束时间
     * @return 相距的天数
     */
    public static int daysBetween(Date startTime, Date endTime) {
        int days = 0;
        try {
            SimpleDateFormat sdf = YYYY_MM_DD;
            // Both times are cut to midnight, so only the calendar days count: 10:00 on one day
            // and 09:00 two days later give 2.
            Date endDate = sdf.parse(sdf.format(endTime));

            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(sdf.format(startTime)));
            long time1 = cal.getTimeInMillis();
            cal.setTime(endDate);
            long time2 = cal.getTimeInMillis();
            // Integer division truncates, and an end before the start gives a negative count. A
            // ParseException leaves days at 0.
            long between_days = (time2 - time1) / (1000 * 3600 * 24);
            //获取传入时间，格式化处理
            sdf.parse(sdf.format(startTime));
            days = Integer.parseInt(String.valueOf(between_days));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * 计算两个日期相差的天数
     *
     * @param startTime 起始时间
     * @param endTime   结束时间
     * @return 相距的天数
     */
    public static int daysBetween(String startTime, String endTime) {
        int days = 0;
        try {
            // Both strings must use the two-digit year pattern "yy-MM-dd". Example: day 1 to day 4
            // of the same month gives 3. A parse failure is printed and 0 is returned, the same as
            // for equal days.
            SimpleDateFormat sdf = YY_MM_DD;
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(startTime));
            long time1 = cal.getTimeInMillis();
            cal.setTime(sdf.parse(endTime));
            long time2 = cal.getTimeInMillis();
            long between_days = (time2 - time1) / (1000 * 3600 * 24);
            days = Integer.parseInt(String.valueOf(between_days));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }
}
