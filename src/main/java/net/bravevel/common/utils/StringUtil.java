package net.bravevel.common.utils;

/**
 * 字符串工具
 */
public final class StringUtil {

    /**
     * 去掉HTML标签
     */
    public static String delHTMLTag(String html) {
        if (html == null)
            return null;
        return html.replaceAll("<[^>]*>", "").trim();
    }
}
