package com.wellatro.xingwansdk.ui.mine.crash;

/**
 * One crash log file in the crash directory: file name, absolute path and size in bytes.
 */
public class CrashLogItem {

    public String name;
    public String path;
    /**
     * The byte count given at construction. Later changes to the file are not reflected.
     */
    public long length;

    public CrashLogItem(String name, String path, long length) {
        this.name = name;
        this.path = path;
        this.length = length;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
