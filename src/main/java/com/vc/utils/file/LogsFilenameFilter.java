package com.vc.utils.file;

import java.io.File;
import java.io.FilenameFilter;

/** The SDK's log files. */
public class LogsFilenameFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".log") || name.endsWith(".txt");
    }
}
