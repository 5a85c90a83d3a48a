package com.vise.log;

import android.util.Log;

import com.vise.log.inner.Tree;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ViseLog library's ViseLog: a log config (allow, borders) and the planted trees
 * that log lines go to when logging is allowed.
 */
public class ViseLog {

    private static final LogConfig CONFIG = new LogConfig();
    private static final List<Tree> TREES = new CopyOnWriteArrayList<>();

    public static LogConfig getLogConfig() {
        return CONFIG;
    }

    public static void plant(Tree tree) {
        TREES.add(tree);
    }

    public static void d(String tag, String message) {
        if (!CONFIG.allowLog) {
            return;
        }
        String text = CONFIG.showBorders
                ? "╔════════\n║ " + message.replace("\n", "\n║ ") + "\n╚════════" : message;
        for (Tree tree : TREES) {
            tree.log(Log.DEBUG, tag, text);
        }
    }

    public static class LogConfig {
        private volatile boolean allowLog;
        private volatile boolean showBorders;

        public LogConfig configAllowLog(boolean allowLog) {
            this.allowLog = allowLog;
            return this;
        }

        public LogConfig configShowBorders(boolean showBorders) {
            this.showBorders = showBorders;
            return this;
        }
    }
}
