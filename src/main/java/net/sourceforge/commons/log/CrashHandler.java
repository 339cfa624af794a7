/*
 * Installs itself as the process-wide handler for uncaught exceptions when init is called, and
 * records the handler it replaces. On a crash it collects the device model, SDK level, thread name
 * and stack trace, passes them to the uploader, and sets an alarm to fire the restart intent one
 * second later. It then either hands the exception to the previous handler or ends the process
 * itself.
 */
package net.sourceforge.commons.log;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Catches uncaught exceptions: hands what it collects to the uploader, then restarts the app
 * through the given intent and ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created eagerly; nothing is installed until init runs.
     */
    private static final CrashHandler ourInstance = new CrashHandler();

    private Context context;
    private CrashUploader uploader;
    private PendingIntent restartIntent;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return ourInstance;
    }

    private CrashHandler() {
    }

    public void init(Context context, CrashUploader uploader, PendingIntent restartIntent) {
        this.context = context;
        this.uploader = uploader;
        this.restartIntent = restartIntent;
        // The previous default handler is kept so a crash can still be passed on to it after this
        // one has run.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The finally block makes sure the process is passed on or ended even if collecting,
        // uploading or setting the alarm throws.
        try {
            ConcurrentHashMap<String, Object> message = new ConcurrentHashMap<>();
            message.put("model", Build.MODEL);
            message.put("sdk", Build.VERSION.SDK_INT);
            message.put("thread", thread.getName());
            StringWriter trace = new StringWriter();
            ex.printStackTrace(new PrintWriter(trace));
            message.put("exception", trace.toString());
            SWLog.d("CrashHandler", trace.toString());
            if (uploader != null) {
                // The upload runs on the crashing thread and must finish before the finally block
                // ends the process.
                uploader.uploadCrashMessage(message);
            }
            if (restartIntent != null) {
                AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // An RTC alarm one second ahead fires the restart intent after this process has
                // died.
                alarm.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
            }
        } finally {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            } else {
                // With no previous handler, the process kills itself and exits with status 1.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        }
    }

    public interface CrashUploader {
        void uploadCrashMessage(ConcurrentHashMap<String, Object> crashMessage);
    }
}
