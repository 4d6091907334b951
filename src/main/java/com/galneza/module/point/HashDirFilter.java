/*
 * Filter for CacheCleanThread that accepts only directories whose names are exactly 32 characters
 * long, the length of an md5 string; files, and directories with other name lengths, are rejected.
 */
package com.galneza.module.point;

import com.galneza.utils.Logger;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 过滤md5命名的目录
 *
 */
class HashDirFilter implements FilenameFilter {
    final CacheCleanThread thread;

    HashDirFilter(CacheCleanThread thread) {
        this.thread = thread;
    }

    @Override
    public boolean accept(File dir, String name) {
        //md5长度为32
        Logger.debug("s.length=" + name);
        File file = new File(dir, name);
        if (name.length() == 32 && file.isDirectory()) {
            return true;
        }
        return false;
    }
}
