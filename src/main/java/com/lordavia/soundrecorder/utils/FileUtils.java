package com.lordavia.soundrecorder.utils;

import java.io.File;

/**
 * 文件操作帮助类
 */
public class FileUtils {

    /**
     * Deletes everything inside the folder and keeps the folder itself.
     */
    public static void cleanFileChild(File folder) {
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    cleanFileChild(child);
                }
                child.delete();
            }
        }
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    /**
     * The name up to its last dot. For example, "a.b.wav" gives "a.b"; a name without a dot stays.
     */
    public static String getFileNameNoEx(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }
}
