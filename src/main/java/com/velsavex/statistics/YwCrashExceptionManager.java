/*
 * Installs itself as the process-wide default uncaught-exception handler when first constructed,
 * keeping the handler registered before it so a crash can still be passed on. On a crash,
 * uncaughtException builds a map of crash time, exception text and a stack string, reports it as a
 * crash event, and saves exit time and use duration through saveAppExit. It then waits 2000 ms,
 * delegates to the previous handler, and kills the process if that handler returns. init only
 * stores the Context; the handler is already active once getIntance has created the instance.
 */
package com.velsavex.statistics;

import static com.velsavex.statistics.config.YwStatisticsConsts.EVENT_APP_CRASH_KEY;

import android.content.Context;

import com.velsavex.statistics.utils.LogUtils;
import com.velsavex.statistics.utils.YwStatisticsUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 程序异常管理器。
 * YwCrashExceptionManager.getIntance().init(this) 调用init(Context ctx)初始化程序异常管理器
 */
public class YwCrashExceptionManager implements Thread.UncaughtExceptionHandler {
    public static final String TAG = YwCrashExceptionManager.class.getSimpleName();

    public static final String CRASH_TIME_KEY = "crash_time";
    public static final String ERROR_KEY = "error";
    public static final String ERROR_STACK_KEY = "error_stack";
    // 系统默认的UncaughtException处理类
    public Thread.UncaughtExceptionHandler mDefaultHandler;

    public static YwCrashExceptionManager instance;

    // 程序的Context对象
    public Context mContext;

    // 用于格式化崩溃时间
    public DateFormat formatter = new SimpleDateFormat("yyyy_MM_dd-HH_mm_ss");

    /**
     * Lazily creates the single instance under the class lock. Creating it is what registers the
     * handler, so this first call matters even before init.
     */
    public static synchronized YwCrashExceptionManager getIntance() {
        if (instance == null) {
            instance = new YwCrashExceptionManager();
        }
        return instance;
    }

    public void init(Context context) {
        LogUtils.d(TAG, "[init]");
        this.mContext = context;
    }

    /**
     * Returns false without reporting when ex is null; otherwise it reports the crash and returns
     * true. The caller in this class ignores the result.
     */
    private boolean handleException(Thread thread, Throwable ex) {
        LogUtils.w(TAG, "handleException !!!");
        if (ex == null) {
            LogUtils.w(TAG, "crash exception is Null !");
            return false;
        }

        saveCrashLog(ex);

        return true;
    }

    /**
     * 保存APP崩溃日志
     *
     * @param ex 异常
     */
    private void saveCrashLog(final Throwable ex) {
        // 获取当前时间
        String time = formatter.format(System.currentTimeMillis());

        // 将崩溃时间，崩溃日志, 以及崩溃堆栈保存到Map里面
        Map<String, Object> crashs = new HashMap<String, Object>();
        // Any exception while building or reporting the crash data is only printed, so
        // uncaughtException still goes on to delegate and end the process.
        try {
            // 崩溃时间
            crashs.put(CRASH_TIME_KEY, time);

            LogUtils.e(TAG, "crash time: " + time);

            // 崩溃的异常
            crashs.put(ERROR_KEY, ex.toString());

            // 崩溃堆栈
            crashs.put(ERROR_STACK_KEY, buildStackTraceFromException(ex));

            LogUtils.e(TAG, "crash stack: " + crashs.get(ERROR_STACK_KEY).toString());

            // 将崩溃数据和产生崩溃时的时间作为事件上报
            YwStatisticsEventManager.eventWithNameAndValue(EVENT_APP_CRASH_KEY, crashs);

            // 存储最后的应用运行时长
            saveAppExit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuffer sb = new StringBuffer();

        sb.append(crashs.toString() + "\n");
    }

    /**
     * Creates the parent directory (one level only, via mkdir) and the file when absent, then
     * writes text, either appending or truncating. Creation, write and close failures are all
     * swallowed.
     */
    private void write(String filePath, String text, boolean append) {
        File file = new File("", filePath);
        File dirs = file.getParentFile();
        if (!dirs.exists()) {
            dirs.mkdir();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                // 忽略
            }
        }
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, append)));
            bw.write(text);
        } catch (Exception e) {
            // 忽略写入失败
        } finally {
            if (bw != null) {
                try {
                    bw.flush();
                    bw.close();
                } catch (IOException e) {
                    // 忽略
                }
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // With a null throwable and a previous handler present, only exit data is saved before
        // delegating. Every other case, including a null throwable with no previous handler, goes
        // through handleException. An interruption during a 2000 ms sleep skips delegation but
        // still saves exit data.
        try {
            // 没有异常信息时交给系统处理
            if (ex == null && mDefaultHandler != null) {
                // 让Android FC错误报告被默认机制处理
                saveAppExit();
                Thread.sleep(2000);
                mDefaultHandler.uncaughtException(thread, ex);
            } else {
                handleException(thread, ex);
                Thread.sleep(2000);
                if (mDefaultHandler != null) {
                    mDefaultHandler.uncaughtException(thread, ex);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            saveAppExit();
        }

        LogUtils.w(TAG, "app exit !!!");

        // Reached only if the previous handler returns, none exists, or the sleep was interrupted;
        // the process is then killed, with System.exit(1) after it.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * Shared by the crash paths: records the exit time through the utilities and persists the
     * accumulated use duration.
     */
    public void saveAppExit() {
        YwStatisticsUtils.updateAppExitTime(0);
        YwAppUseDurationManager.getIntance().saveAppUseDuration();
    }

    public YwCrashExceptionManager() {
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            return;
        }

        // Keeps the previous default handler before replacing it, so uncaughtException can forward
        // each crash to it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    /**
     * Returns null for a null throwable. Otherwise the text is the exception line, one " at " line
     * per frame, then the direct cause and its frames; causes of the cause are not walked.
     * Example: two frames plus a cause with one frame gives five lines.
     */
    private String buildStackTraceFromException(Throwable ex) {
        String stack = null;
        if (ex != null) {
            // 崩溃异常
            stack = ex.toString() + "\n";

            // 得到当前崩溃的异常信息对应的栈信息
            StackTraceElement[] elements = ex.getStackTrace();
            for (int i = 0; i < elements.length; ++i) {
                stack += " at " + elements[i].toString() + "\n";
            }


            // 得到当前崩溃的异常信息的源信息
            Throwable srcThrow = ex.getCause();
            if (srcThrow != null) {
                // 得到当前崩溃的源异常信息对应的栈信息
                StackTraceElement[] state = srcThrow.getStackTrace();

                stack += "Cased by: " + srcThrow.toString() + "\n";
                for (int i = 0; i < state.length; ++i) {
                    stack += " at " + state[i].toString() + "\n";
                }
            }
        }

        return stack;
    }

}
