/*
 * Accepts any entry, file or directory, whose name starts with index, such as index.html;
 * hasIndexFiles uses it to decide whether an unpacked package is present.
 */
package com.galneza.module.point;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 过滤index文件
 *
 */
public class IndexFileFilter implements FilenameFilter {
    final FloatViewManager manager;

    public IndexFileFilter(FloatViewManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith("index");
    }
}
