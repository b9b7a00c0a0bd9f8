/*
 * Compresses a bitmap as JPEG into a new file in the application's cache directory, named by the
 * current time in milliseconds. It returns that file, or null when opening the stream throws.
 */
package net.bravevel.zb.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.bravevel.zb.model.AppModel;

/**
 * 图片工具
 */
public final class ImageUtils {

    /**
     * 以 JPEG 存到缓存目录
     *
     * @param quality 压缩质量 0-100
     * @return 保存的文件，失败时为 null
     */
    public static File saveToCacheFile(Bitmap bitmap, int quality) {
        File file = new File(AppModel.getApplication().getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file;
        } catch (IOException e) {
            AppModel.logDebug(e);
            return null;
        } finally {
            // Runs on both the return path and the error path, so the stream is closed either way.
            CacheUtils.closeIO(out);
        }
    }
}
