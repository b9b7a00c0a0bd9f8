/*
 * Saves one Serializable object per file using Java serialization and reads it back. Both paths
 * close their streams through closeIO, which skips null entries and only prints errors raised
 * while closing.
 */
package net.bravevel.zb.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CacheUtils {

    public static void save(File saveFile, Serializable o) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // A failure to create or write the file is printed and not rethrown, so the caller
            // gets no sign that the save failed.
            if (!saveFile.exists()) {
                saveFile.createNewFile();
            }
            fos = new FileOutputStream(saveFile);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(o);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The object stream is passed first, so it is closed before the file stream it wraps.
            closeIO(oos, fos);
        }
    }

    public static Object read(File saveFile) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        Object result = null;
        try {
            // A missing file, unreadable data or an unknown class all land in the catch and return
            // null, the same value a stored null would give.
            fis = new FileInputStream(saveFile);
            ois = new ObjectInputStream(fis);
            result = ois.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            closeIO(ois, fis);
        }
        return result;
    }


    /**
     * A null or empty array returns at once. Each stream is closed on its own, so one failure does
     * not stop the rest.
     */
    public static void closeIO(Closeable... closeables) {
        if (closeables == null || closeables.length <= 0)
            return;
        for (Closeable cb : closeables) {
            try {
                if (cb == null)
                    continue;
                cb.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
