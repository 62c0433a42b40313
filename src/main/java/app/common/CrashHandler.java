/*
 * Replaces the default uncaught-exception handler with one that records the crash and then ends
 * the process. init must be called first so the Context and the previous handler are stored. On a
 * crash, handleException starts CrashHandlerThread, collects version and Build fields into
 * deviceInfo, and writes the stack trace to a timestamped text file. uncaughtException then waits
 * three seconds, logs out of chat, calls finishAllActivities and kills its own process.
 */
package app.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import app.chat.ChatManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 异常handler
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";
    /**
     * Used for crash file names, which take the form mycrash-<yyyy-MM-dd-HH-mm-ss>-<epoch
     * millis>.txt.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	/**
	 * Holds the handler installed before init; a crash is passed on to it only when
	 * handleException returns false.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	private static CrashHandler INSTANCE = new CrashHandler();
	Context context;
	/** 保存设备信息 */
	private Map<String, String> deviceInfo = new HashMap<String, String>();
	
	private CrashHandler() {
	}
	
	public static CrashHandler getInstance() {
		return INSTANCE;
	}
	
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		new CrashHandlerThread(this).start();
		collectDeviceInfo(context);
		saveCrashLog(ex);
		return true;
	}

	private String saveCrashLog(Throwable e){
        StringBuffer sb=new StringBuffer();
        StringWriter writer=new StringWriter();
        PrintWriter printWriter=new PrintWriter(writer);
        e.printStackTrace(printWriter);
        Throwable cause=e.getCause();
        // Walks the cause chain and appends each cause's trace to the same writer.
        while(cause!=null){
            cause.printStackTrace(printWriter);
            cause=cause.getCause();
        }
        printWriter.close();
        String result=writer.toString();
        sb.append(result);
        String FileName=null;
        try{
            long timestamp=System.currentTimeMillis();
            String time=dateFormat.format(new Date());
            FileName="mycrash-"+time+"-"+timestamp+".txt";
            // A file is written only when external storage is mounted; any I/O failure is caught
            // and makes the method return null.
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                String path="/sdcard/dkscrash/";
                File dir=new File(path);
                if(!dir.exists()){
                    dir.mkdirs();
                }
                FileOutputStream fos=new FileOutputStream(path+FileName);
                try{
                    fos.write(sb.toString().getBytes());
                }finally{
                    fos.close();
                }
            }
        }catch(Exception ex){
            FileName=null;
        }
        return FileName;
    }

	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void collectDeviceInfo(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
			    deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {}
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				// Reads each field of Build by reflection with a null target. Instance fields or
				// null values throw, and those fields are skipped silently.
				deviceInfo.put(field.getName(), field.get(null).toString());
			}  catch (Exception e) {
			}
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Only a null throwable makes handleException return false. Every real crash, and a null
		// one when there is no previous handler, goes to the shutdown branch.
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(3*1000);
			} catch (InterruptedException e) {
			}
			ChatManager.getInstance().logout();
			ActivityStack.getInstance().finishAllActivities();
			// 结束进程
			Process.killProcess(Process.myPid());
		}
	}
}
