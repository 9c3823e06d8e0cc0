// Stands in for the maker's common library (com.q1.common), which is not published.
package com.q1.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Java (de)serialisation and whole-file text. Reads give null / "" on failure.
 */
public class FileIOUtils {

    public static Object readObject(File file) {
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(file));
            return ois.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            ObjectUtils.closeQuietly(ois);
        }
    }

    public static void writeObject(Object obj, File file) {
        ObjectOutputStream oos = null;
        try {
            mkParent(file);
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(obj);
            oos.flush();
        } catch (Exception e) {
            CommLogUtils.d("writeObject failed: " + e);
        } finally {
            ObjectUtils.closeQuietly(oos);
        }
    }

    public static String readString(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public static void writeString(File file, String content) {
        try {
            mkParent(file);
            Files.write(file.toPath(), (content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            CommLogUtils.d("writeString failed: " + e);
        }
    }

    private static void mkParent(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }
}
