package com.vc.utils.file;

import com.vc.app.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.vc.utils.stream.StreamReader;

/** The SDK's files: its own directory, the logs under it, the app's external directory and cache. */
public final class AppFilesHelper {
    private static final String LOGS_DIR = "logs";

    private AppFilesHelper() {
    }

    public static String getAppFilesDirPath() {
        return App.getAppContext().getFilesDir().getAbsolutePath();
    }

    public static String getLogsDirPath() {
        File dir = new File(App.getAppContext().getFilesDir(), LOGS_DIR);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The app's directory on external storage (its own files directory where there is none). */
    public static String getJniExternalStorageDirPath() {
        File dir = App.getAppContext().getExternalFilesDir(null);
        return (dir != null ? dir : App.getAppContext().getFilesDir()).getAbsolutePath();
    }

    /** Deletes the app's external file of this name and gives its path, free for a new file. */
    public static String deleteExternalAppFile(String name) {
        File file = new File(getJniExternalStorageDirPath(), name);
        file.delete();
        return file.getAbsolutePath();
    }

    /** Zips the log files the filter takes (and the extra files, if any) into the cache as zipName. */
    public static File collectFiles(String zipName, FilenameFilter filter, File[] extraFiles) {
        File zip = new File(App.getAppContext().getCacheDir(), zipName);
        File[] logs = new File(getLogsDirPath()).listFiles(filter);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File[] files : new File[][]{logs, extraFiles}) {
                if (files == null) {
                    continue;
                }
                for (File file : files) {
                    out.putNextEntry(new ZipEntry(file.getName()));
                    try (InputStream in = new FileInputStream(file)) {
                        StreamReader.copyStream(in, out);
                    }
                    out.closeEntry();
                }
            }
        } catch (IOException e) {
            zip.delete();
            return null;
        }
        return zip;
    }

    /** Copies the cache's file of this name to the app's external directory. */
    public static File copyToExternalStorageFromCache(String name) {
        File from = new File(App.getAppContext().getCacheDir(), name);
        File to = new File(getJniExternalStorageDirPath(), name);
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            StreamReader.copyStream(in, out);
            return to;
        } catch (IOException e) {
            return null;
        }
    }
}
