// Stands in for the maker's common library (com.q1.common), which is not published.
package com.q1.common.log;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * android.util.Log with one tag. A message is logged when its priority (Log.DEBUG, Log.INFO, ...)
 * is at least the level; with the disk cache on it is also appended to the cache file, which keeps
 * at most maxCacheLine lines, the newest.
 */
public class Logger {

    private final boolean needDiskCache;
    private final String cacheFilePath;
    private final int maxCacheLine;
    private final int level;
    private final String tag;

    private Logger(Builder builder) {
        needDiskCache = builder.needDiskCache;
        cacheFilePath = builder.cacheFilePath;
        maxCacheLine = builder.maxCacheLine;
        level = builder.level;
        tag = builder.tag;
    }

    public void d(Object msg) {
        log(Log.DEBUG, "D", msg);
    }

    public void e(Object msg) {
        log(Log.ERROR, "E", msg);
    }

    public void i(Object msg) {
        log(Log.INFO, "I", msg);
    }

    public void w(Object msg) {
        log(Log.WARN, "W", msg);
    }

    private void log(int priority, String mark, Object msg) {
        if (priority < level) {
            return;
        }
        String text = String.valueOf(msg);
        Log.println(priority, tag, text);
        if (needDiskCache && cacheFilePath != null) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            appendLine(time + " " + mark + "/" + tag + ": " + text.replace('\n', ' '));
        }
    }

    private int cachedLines = -1;

    /**
     * Appends one line; once the file passes maxCacheLine lines it is cut to its newest 90%.
     */
    private synchronized void appendLine(String line) {
        try {
            File file = new File(cacheFilePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (cachedLines < 0) {
                cachedLines = file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8).size() : 0;
            }
            Files.write(file.toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            cachedLines++;
            if (maxCacheLine > 0 && cachedLines > maxCacheLine) {
                List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
                int keep = Math.max(1, maxCacheLine * 9 / 10);
                lines = lines.subList(Math.max(0, lines.size() - keep), lines.size());
                Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
                cachedLines = lines.size();
            }
        } catch (IOException ignored) {
        }
    }

    public static class Builder {
        private boolean needDiskCache;
        private String cacheFilePath;
        private int maxCacheLine;
        private int level = Log.VERBOSE;
        private String tag = "Logger";

        public Builder needDiskCache(boolean needDiskCache) {
            this.needDiskCache = needDiskCache;
            return this;
        }

        public Builder cacheFilePath(String cacheFilePath) {
            this.cacheFilePath = cacheFilePath;
            return this;
        }

        public Builder maxCacheLine(int maxCacheLine) {
            this.maxCacheLine = maxCacheLine;
            return this;
        }

        public Builder level(int level) {
            this.level = level;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Logger build() {
            return new Logger(this);
        }
    }
}
