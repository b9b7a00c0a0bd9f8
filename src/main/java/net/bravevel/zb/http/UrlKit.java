package net.bravevel.zb.http;

/**
 * 接口的协议头
 */
final class UrlKit {

    /**
     * @param secure 是否使用 https
     */
    static String getHttpType(boolean secure) {
        // Returns only the scheme with its slashes. Callers append host and path.
        return secure ? "https://" : "http://";
    }
}
