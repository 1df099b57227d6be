package com.vc.utils.log;

import android.util.Log;

import com.vc.interfaces.ILogcat;
import com.vc.utils.file.AppFilesHelper;

import java.io.File;
import java.io.IOException;

import unnamed.RunningStateChecker;

/** Saves the app's log (logcat) to a file in the SDK's logs directory while asked. */
public class LogcatHelper implements ILogcat {
    private static final String TAG = "LogcatHelper";
    private File logFile;
    private Process process;

    @Override
    public void prepareNewLogFile() {
        logFile = new File(AppFilesHelper.getLogsDirPath(), "logcat_" + System.currentTimeMillis() + ".txt");
    }

    @Override
    public synchronized void start(String version) {
        if (process != null) {
            return;
        }
        if (logFile == null) {
            prepareNewLogFile();
        }
        try {
            process = new ProcessBuilder("logcat", "-f", logFile.getAbsolutePath(), "-v", "time").start();
        } catch (IOException e) {
            Log.w(TAG, "No logcat here: " + e.getMessage());
        }
    }

    @Override
    public synchronized void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }

    @Override
    public void configureManager() {
    }

    @Override
    public void startManager() {
    }

    @Override
    public void stopManager() {
        stop();
    }

    @Override
    public boolean isRunning() {
        return RunningStateChecker.check(this);
    }
}
