/*
 * Static helpers that reach the platform through the shared activity in s_instance: dialogs and
 * clipboard writes are posted to its UI thread, and file deletions run on new threads so the
 * caller returns at once. The crash-report calls, app label, device id, Wi-Fi state, storage path,
 * total memory, browser launch and restart all return or act directly. Installing an APK goes
 * through installApk, which stores the path in INSTALL_URL and, on Android O and later, calls
 * checkOpenInstallPermission first. When that permission is missing, a settings screen is opened
 * with INSTALL_PERMISS_CODE and the install stops.
 */
package com.zalrilin.dzz;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.org.base.MyApplication;
import com.tencent.bugly.crashreport.CrashReport;

import demo.JSBridge;

import java.io.File;

/**
 * SDK接口类
 */
public class NativeInterface
{
	/**
	 * Starts null and must hold a live activity before the dialog, clipboard, package, memory,
	 * browser, restart or install methods run, since each dereferences it without a check.
	 */
	static public Activity s_instance = null;
	/**
	 * Returned unchanged by getDeviceInfo, so callers get an empty string until it is assigned.
	 */
	static public String s_deviceId = "";
	/**
	 * Written by installApk before any permission check, so it keeps the path even when that
	 * install stops early.
	 */
	public static String INSTALL_URL = "";
	/**
	 * Request code for the install-permission settings screen, so the activity can recognise the
	 * result of that screen in onActivityResult.
	 */
	public static int INSTALL_PERMISS_CODE = 10000;

    static public void netWorkErrorAndExit(String message)
    {
    	// Only posts a ReloadDialog to the UI thread; its confirm button leads to ReloadRunnable,
    	// and nothing here ends the process.
    	s_instance.runOnUiThread(new ReloadDialog(message));
    }
    
    /**
     * 显示带一个按钮的对话框
     */
    static public void showOneDialog(String message)
    {
    	// The dialog is built inside the posted Runnable, so this may be called from any thread.
    	s_instance.runOnUiThread(new OneButtonDialog(message));
    }
    
    /**
     * 显示带两个按钮的对话框，message是信息内容
     */
    static public void showTwoDialog(String message)
    {
    	s_instance.runOnUiThread(new TwoButtonDialog(message));
    }
    
    /**
     * 设置 Bugly 上报日志用户Id
     */
    static public void setReportId(String userId)
    {
    	CrashReport.setUserId(userId);
    }
    
    /**
     * 上报日志到 Bugly
     */
    static public void reportLog(String log)
    {
    	// The log text is stored under the fixed key "sanguo", with the activity as context.
    	CrashReport.putUserData(s_instance, "sanguo", log);
    }
    
    /**
     * 获取 MB 信息
     */
    static public String MBInfo()
    {
        return CommonUtiles.getMBInfo();
    }  


    /**
     * 复制文本到剪贴板
     */   
    @SuppressLint("NewApi")
	static public void copyText(final String text)
    {
        // The clipboard is written on the UI thread; text is final so the anonymous Runnable can
        // capture it.
        s_instance.runOnUiThread(new Runnable()
        {
            public void run()
            {
                ClipboardManager clip = (ClipboardManager) s_instance.getSystemService(Context.CLIPBOARD_SERVICE);  
                clip.setText(text);
            }
        });
    }
    
    /**
     * 获取应用名称（应用标签）
     */
    static public String getAppName()
    {
    	PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try
        {
            // Looks up this app's own package with flags 0, which gives the ApplicationInfo needed
            // for the label.
            packageManager = s_instance.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(s_instance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e)
        {
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }
    
    /**
     * 获取设备Id
     */
	static public String getDeviceInfo()
	{
		return s_deviceId;
	}

	/**
	 * 检测是否有可用的 WIFI
	 */	
    static public boolean isLocalWiFiAvailable()
    {
        // Returns false when the service is missing.
        ConnectivityManager mgrConn = (ConnectivityManager) s_instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgrConn == null)
        {
            return false;
        }
        // getNetworkInfo returns null on devices without a Wi-Fi interface: no Wi-Fi then.
        NetworkInfo wifi = mgrConn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only the CONNECTED state counts, so a network that is still CONNECTING gives false.
        return wifi != null && NetworkInfo.State.CONNECTED == wifi.getState();
    }
	
    /**
     * 打开浏览器
     */
	static public void openBrower(String url)
	{
		// A VIEW intent with the parsed URL lets the system choose the handler for its scheme;
		// startActivity throws ActivityNotFoundException if none exists.
		Intent intent= new Intent();
	    intent.setAction("android.intent.action.VIEW");
	    Uri content_url = Uri.parse(url);
	    intent.setData(content_url);
	    s_instance.startActivity(intent);
	}

	/**
	 * 获取 SDCard 路径
	 */
	static public String getSDCardPath()
	{
		// Any state other than MEDIA_MOUNTED, including read-only mounting, gives an empty string.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		} 
		else
		{
			return "";
		}
	}
	
	/**
	 * 获取当前设备的总内存，返回值单位为M
	 */
	@SuppressLint("NewApi")
	static public int getTotalMemory()
	{
        long maxMemory = Runtime.getRuntime().maxMemory();//获取系统分配给每个应用程序的最大内存，每个应用程序的最大内存不一样。
        ActivityManager activityManager =(ActivityManager) s_instance.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo  memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);//获取内存信息
        // totalMem is in bytes, so dividing by 1024 twice gives MiB: 4294967296 bytes returns
        // 4096.
        long totalMemory = memoryInfo.totalMem;//总内存
        return (int)(totalMemory/1024/1024);
	}

	/**
	 * 删除目录下面的文件
	 * @param path
	 */
    static public void delFiles(File path)
    {
    	// listFiles returns null for a plain file or an I/O error, which ends both this call and
    	// the recursive calls made for plain files.
    	File[] files = path.listFiles();
        if(files==null)
        {
            return;
        }

        for (File file : files)
        {
            if (file.isDirectory())
            {
            	// Children are removed first because File.delete fails on a directory that still
            	// has entries; a failed delete returns false and is not reported.
            	delFiles(file);
                try
                {
                    file.delete();
                }
                catch (Exception e)
                {

                }
            }
            else if (file.exists())
            {
            	delFiles(file);
                try
                {
                    file.delete();
                }
                catch (Exception e)
                {

                }
            }
        }
    }

	/**
	 * 清除指定目录下的所有文件，这里会起一个子线程处理，防止主线程阻塞卡
	 */
    static public void clearDir(String path)
    {
    	final File file = new File(path);
        // Nothing is started for a missing path, a plain file or an empty directory.
        if (!file.exists() || !file.isDirectory() || file.list().length <= 0)
        {
            return;
        }
        // Deletion runs on a new thread and nothing reports when it finishes.
        new Thread(new Runnable()
        {
            public void run()
            {
            	delFiles(file);
            }
        }).start();
    }

    
    static public void reShowSplash()
	{
		// Delegates to JSBridge.showSplash.
		JSBridge.showSplash();
	}

    /**
     * 软重启，重新启动应用入口，并且关闭现有的进程
     */
    static public void reStart()
    {
    	// Uses the launch intent of this app's own package; NEW_TASK lets it start as a new task.
    	Intent intent = MyApplication.getContext().getPackageManager().getLaunchIntentForPackage(MyApplication.getContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        s_instance.startActivity(intent);
        // The process is killed right after the launch is requested, so the relaunched entry runs
        // in a new process.
        Process.killProcess(Process.myPid());
    }
    
    /**
     * 安装 APK，Android N 及以上通过 FileProvider 提供文件 Uri
     */
    static public void installApk(String apkPath)
    {
    	INSTALL_URL = apkPath;
        Intent i = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
        	// On Android O and later without install permission, the settings screen has already
        	// been opened, so the caller has to call installApk again afterwards.
        	if (!checkOpenInstallPermission()) {
        		return;
        	}
            // Splits at the last slash: "/a/b/game.apk" gives the name "game.apk" and the parent
            // "/a/b/".
            String fileName = apkPath.substring(apkPath.lastIndexOf("/") + 1);
            File file = new File(apkPath.replace(fileName, ""), fileName);
            // Android N and later reject file Uris shared with other apps, so a content Uri comes
            // from the FileProvider whose authority is the package name plus ".fileprovider".
            Uri apkUri = FileProvider.getUriForFile(s_instance, s_instance.getPackageName() + ".fileprovider", file);
            // These grants let the installer open the content Uri.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            i.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }
        else
        {
            i.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        }
        s_instance.startActivity(i);
    }

    /**
     * 检测安装未知应用权限，Android 8.0 及以上没有权限时打开设置界面，让用户手动开启未知应用安装的权限
     */
    public static boolean checkOpenInstallPermission()
    {
        boolean hasPermiss = true;
        // Below Android O this returns true without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            hasPermiss = isHasInstallPermissionWithO();
            if (hasPermiss)
            {
                Log.v("LayaBox", "hasInstallPermission");
            }
            else
            {
                Log.v("LayaBox", "no hasInstallPermission");
            }

            // 是8.0高版本 但是没有安装应用权限，需要到设置页面开启
            if (!hasPermiss)
            {
                startInstallPermissionSettingActivity();
            }
        }
        return hasPermiss;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static boolean isHasInstallPermissionWithO()
    {
        // Called only after the SDK check in checkOpenInstallPermission, as the annotation
        // requires.
        return s_instance.getPackageManager().canRequestPackageInstalls();
    }

    public static void startInstallPermissionSettingActivity()
    {
    	Intent intent = new Intent();
        // The "package:" Uri points the settings screen at this app's own entry.
        Uri packageURI = Uri.parse("package:"+ s_instance.getPackageName());
        intent.setData(packageURI);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            //注意这个是8.0新API
            intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        } 
        else 
        {
            // Below Android O the general security settings are opened instead.
            intent.setAction(Settings.ACTION_SECURITY_SETTINGS);
        }
        s_instance.startActivityForResult(intent, INSTALL_PERMISS_CODE);
        Toast.makeText(s_instance, "请打开未知应用安装权限", Toast.LENGTH_SHORT).show();
    }

    static public void clearAPK(String file) {
        Log.i("LayaBox","clearAPK:"+file);
        final File f = new File(file);
        // Existence is checked at call time; the delete runs later on a new thread, and its
        // failure is not reported.
        if (f.exists()) {
            Log.i("LayaBox","clearAPK1:"+file);
            new Thread(new Runnable()
            {
                public void run()
                {
                    try {
                        f.delete();
                    } catch (Exception e) {

                    }
                }
            }).start();
        }
    }
}
