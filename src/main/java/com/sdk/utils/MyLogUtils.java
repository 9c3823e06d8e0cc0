/*
 * Filters log messages by a minimum level and sends each one that passes to Android's log, to an
 * optional callback and to a dated file. Each level method checks the threshold stored by init,
 * formats the message and builds a line with a level tag. It then calls handleCallBack and
 * writeLogToFile, in that order. printErrStackTrace skips the level check and appends the
 * exception's stack trace. Until init runs, the level is 0 (LEVEL_VERBOSE), so everything is
 * logged, and the callback is null, so only logcat and the file receive messages.
 */
package com.sdk.utils;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyLogUtils {
    private static final String TAG = "MyLogImp";
    private static Boolean MYLOG_SWITCH = true;
    private static Boolean MYLOG_WRITE_TO_FILE = true;
    private static char MYLOG_TYPE = 'v';
    private static String MYLOG_PATH_SDCARD_DIR = "/sdcard/xiaojingling.log";// 日志文件在sdcard中的路径

    private static int SDCARD_LOG_FILE_SAVE_DAYS = 0;
    private static String MYLOGFILEName = "Log.txt";// 本类输出的日志文件名称
    private static SimpleDateFormat myLogSdf = new SimpleDateFormat("HH:mm:ss");// 日志的输出格式
    private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");// 日志文件格式



    /**
     * A message passes when the stored level is less than or equal to its own. For example, with
     * level 2 (INFO), v and d are dropped while i, w and e are logged.
     */
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    public static final int LEVEL_PRINT_STACK = 5;

    public interface LogCallBack {
        void onLog(String tag, int logLevel, String msg);
    }

    private static int level;
    private static LogCallBack callBack;

    /**
     * Replaces the threshold and callback for the whole process; passing null as callBack turns
     * callback delivery off.
     */
    public static void init(int level, LogCallBack callBack) {
        MyLogUtils.level = level;
        MyLogUtils.callBack = callBack;
        Log.w(TAG, "new log level: " + level);
    }

    public static int getLogLevel() {
        return MyLogUtils.level;
    }

    private static void handleCallBack(String tag, int logLevel, String s) {
        if (callBack == null) {
            return;
        }
        callBack.onLog(tag, logLevel, s);
    }

    public static void v(String tag, String msg, Object... args) {
        if (level <= LEVEL_VERBOSE) {
            // Formats only when arguments are given, so a message with a literal percent sign and
            // no arguments is logged unchanged instead of being parsed as a format string.
            if(args!=null && args.length>0){
                msg = String.format(msg,args);
            }
            Log.v(tag, msg);
            // The five level tags are padded to the same width so file lines line up; the callback
            // and the file get this prefixed text, while logcat gets the bare message.
            String s = "[VERBOSE]" + tag + "-" + msg;
            handleCallBack(tag, LEVEL_VERBOSE, s);
            writeLogToFile(s);
        }
    }

    public static void d(String tag, String msg, Object... args) {
        if (level <= LEVEL_DEBUG) {
            if(args!=null && args.length>0){
                msg = String.format(msg,args);
            }
            Log.d(tag, msg);
            String s = "[DEBUG  ]" + tag + "-" + msg;
            handleCallBack(tag, LEVEL_DEBUG, s);
            writeLogToFile(s);
        }
    }

    public static void i(String tag, String msg, Object... args) {
        if (level <= LEVEL_INFO) {
            if(args!=null && args.length>0){
                msg = String.format(msg,args);
            }
            Log.i(tag, msg);
            String s = "[INFO   ]" + tag + "-" + msg;
            handleCallBack(tag, LEVEL_INFO, s);
            writeLogToFile(s);
        }
    }

    public static void w(String tag, String msg, Object... args) {
        if (level <= LEVEL_WARNING) {
            if(args!=null && args.length>0){
                msg = String.format(msg,args);
            }
            Log.w(tag, msg);
            String s = "[WARNING]" + tag + "-" + msg;
            handleCallBack(tag, LEVEL_WARNING, s);
            writeLogToFile(s);
        }
    }

    public static void e(String tag, String msg, Object... args) {
        if (level <= LEVEL_ERROR) {
            if(args!=null && args.length>0){
                msg = String.format(msg,args);
            }
            Log.e(tag, msg);
            String s = "[ERROR  ]" + tag + "-" + msg;
            handleCallBack(tag, LEVEL_ERROR, s);
            writeLogToFile(s);
        }
    }
    /**
     * Logs at error priority whatever the stored level is; a null message becomes empty before two
     * spaces and the stack trace are appended.
     */
    public static void printErrStackTrace(String tag, Throwable exception, String msg, Object... args) {
            if(args!=null && args.length>0){
                msg = String.format(msg,args);
            }
            if(msg==null){
                msg="";
            }
            msg = msg+"  "+Log.getStackTraceString(exception);
            Log.e(tag, msg);
            String s = "[ErrStack]" + tag + "-" + msg;
            handleCallBack(tag, LEVEL_PRINT_STACK, s);
            writeLogToFile(s);
    }


    /**
     * Prefixes the text with the current time and appends it as one line to a file inside the
     * configured path, which is treated as a directory and created if missing. The file is named
     * by today's date followed by Log.txt. Being synchronized, calls neither interleave their
     * writes nor use the shared formatters at the same time. A failure to create the file is
     * ignored, and a write error is printed and not rethrown.
     */
    public static synchronized void writeLogToFile(String text) {
        Date nowtime = new Date();
        String needWriteMessage = myLogSdf.format(nowtime) + " " + text;
        File dir = new File(MYLOG_PATH_SDCARD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir.toString(), logfile.format(nowtime) + MYLOGFILEName);
        if (!file.exists()) {
            try {
                // 在指定的文件夹中创建文件
                file.createNewFile();
            } catch (Exception e) {
            }
        }
        try (FileWriter filerWriter = new FileWriter(file, true);// 后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖
             BufferedWriter bufWriter = new BufferedWriter(filerWriter)) {
            bufWriter.write(needWriteMessage);
            bufWriter.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
