/*
 * Catches any uncaught exception in the process, writes its stack trace and the OS version to a
 * timestamped file on external storage, shows a toast, waits 3.5 seconds and kills the process.
 * init must run first, so that the handler is registered and holds a context for the toast.
 */
package com.fenvolin.xiaomabus.commonres.debug;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Bus App Crash handler
 *
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    //单例模式
    private static CrashHandler instance = new CrashHandler();
    /**
     * Null until init is called; uncaughtException reads it for the toast.
     */
    private Context appContext;
    //1:记录日志到文件(文件存储路径:"sdcard/shijiazhuang_crash_log/....")
    //2:记录日志到服务器(暂未实现)
    private int crashMode = 1;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (crashMode == 1) {
            saveCrashLog(appContext, ex);
        } else if (crashMode == 2) {
            //TODO 上传日志到服务器
        }
        // The toast is posted from a fresh thread with its own Looper, because the crashing thread
        // may have none. The 3500 ms sleep below gives the toast time to appear before the process
        // is killed.
        showMessage(appContext, "很抱歉,程序发生异常,即将推出.");

        try {
            Thread.sleep(3500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //结束当前进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void init(Context context) {
        this.appContext = context;
        // Replaces any previously set default handler, which is not called afterwards.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private void saveCrashLog(Context context, Throwable ex) {
        StringBuffer sb = new StringBuffer();
        sb.append(getCrashInfo(ex));
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File("sdcard/shijiazhuang_crash_log/");
            if (!dir.exists()) {
                dir.mkdir();
            }
            // The file name is the current time in the yyyy-MM-dd-HH-mm-ss pattern plus .log, so
            // two crashes in the same second write to the same file and the later one overwrites
            // it.
            String crashFilePath = dir.toString() + File.separator + formatTime(System.currentTimeMillis()) + ".log";
            File crashFile = new File(crashFilePath);
            try (FileOutputStream fos = new FileOutputStream(crashFile)) {
                fos.write(sb.toString().getBytes());
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private String getCrashInfo(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        return new StringBuffer().append("---------Crash Log Begin---------\n")
                .append("SystemVersion:" + SystemUtil.getSystemVersion() + "\n")
                .append(writer.toString() + "\n").append("---------Crash Log End---------\n").toString();
    }

    private void showMessage(final Context context, final String msg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                // loop never returns, so this thread lives until the process is killed.
                Looper.loop();
            }
        }).start();
    }

    private String formatTime(long timeStamp) {
        // Changes the default time zone for the whole process, not just for this formatter, before
        // formatting.
        System.setProperty("user.timezone", "Asia/Shanghai");
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
        TimeZone.setDefault(tz);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Date date = new Date(timeStamp);
        return simpleDateFormat.format(date);
    }

}
