package com.lorlanor.util;

import java.io.File;

/**
 * File helpers of the recording module.
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * Renames dir/oldName to dir/newName, replacing a file of the new name.
     *
     * @return true when the file now carries the new name
     */
    public static boolean renameFile(String dir, String oldName, String newName) {
        if (dir == null || oldName == null || newName == null) {
            return false;
        }
        if (oldName.equals(newName)) {
            return new File(dir, oldName).exists();
        }
        File oldFile = new File(dir, oldName);
        if (!oldFile.exists()) {
            LogUtils.e("renameFile: missing " + oldFile.getPath());
            return false;
        }
        File newFile = new File(dir, newName);
        if (newFile.exists() && !newFile.delete()) {
            LogUtils.e("renameFile: cannot replace " + newFile.getPath());
            return false;
        }
        boolean ok = oldFile.renameTo(newFile);
        if (!ok) {
            LogUtils.e("renameFile: failed " + oldFile.getPath() + " -> " + newFile.getPath());
        }
        return ok;
    }
}
