/*
 * Compares the device's raw offset with GMT+8, and shifts a Date by the difference between two
 * zones' offsets.
 */
package net.bravevel.zb.utils;

import java.util.Date;
import java.util.TimeZone;

/**
 * 时区转换
 */
final class TimeZoneUtil {

    /**
     * 本机是否在东八区
     */
    static boolean isInEasternEightZones() {
        return TimeZone.getDefault().getRawOffset() == TimeZone.getTimeZone("GMT+08").getRawOffset();
    }

    /**
     * 把 oldZone 的墙上时间换成 newZone 的同一墙上时间对应的时刻；date 为 null 时返回 null
     */
    static Date transformTime(Date date, TimeZone oldZone, TimeZone newZone) {
        if (date == null)
            return null;
        // Both offsets are taken at the date's own instant, so daylight time in force then is
        // counted. For example, old GMT+8 and new GMT+0 give an offset of 8 h, and the result is 8
        // h earlier than date.
        long offset = oldZone.getOffset(date.getTime()) - newZone.getOffset(date.getTime());
        return new Date(date.getTime() - offset);
    }
}
