/*
 * Static bridge that lets the game check whether notices are allowed, open the system notification
 * settings, and schedule or cancel local notices through SFAlarmManager. Every method uses the
 * activity stored by setActivity, so setActivity has to be called first.
 */
package com.zalrilin.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class SFPushNotificationJava 
{ 
	private static Activity s_instance; 
	
	public static void setActivity(Activity activity) {
		s_instance = activity;
	}

	/**
	 * On Android 7 and later it asks NotificationManagerCompat. On 4.4 to 6.x it reads the app-ops
	 * mode by reflection. Below 4.4, or if reflection throws, it reports true.
	 */
	@SuppressLint("NewApi")
	public static boolean isOpenPush() {
		System.out.println("+++++++ isOpenPush +++++++"+android.os.Build.VERSION.SDK_INT);
		boolean isOpen = true;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			NotificationManagerCompat manager = NotificationManagerCompat.from(s_instance);
		    isOpen =  manager.areNotificationsEnabled();
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			AppOpsManager mAppOps = (AppOpsManager) s_instance.getSystemService(Context.APP_OPS_SERVICE);
		    ApplicationInfo appInfo = s_instance.getApplicationInfo();
		    String pkg = s_instance.getApplicationContext().getPackageName();
		    int uid = appInfo.uid;
		    Class appOpsClass = null;
		    // checkOpNoThrow 与 OP_POST_NOTIFICATION 为隐藏接口，通过反射调用
		    try {
		        appOpsClass = Class.forName(AppOpsManager.class.getName());
		        Method m = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
		                String.class);
		        Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

		        // The field is static, so the object passed to get is ignored by reflection.
		        int value = (Integer)opPostNotificationValue.get(Integer.class);
		        isOpen = ((Integer)m.invoke(mAppOps,value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
		    } catch (Exception e) {
		        e.printStackTrace();
		    }

		}

		return isOpen;
	}
	
	/**
	 * Opens this app's settings screen: the notification page on 5.0 and later, with different
	 * extras before and after 8.0, and the app details page below 5.0.
	 */
	public static void runAppPushMgr() {
			
			Intent intent=new Intent();  
	    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {  
	        // android 8.0引导  
	        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");  
	        intent.putExtra("android.provider.extra.APP_PACKAGE",s_instance.getPackageName());  
	    } else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {  
	        // android 5.0-7.x  
	        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");  
	        intent.putExtra("app_package",s_instance.getPackageName());  
	        intent.putExtra("app_uid",s_instance.getApplicationInfo().uid);  
	    } else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {  
	        // android 4.4  
	        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");  
	        intent.setData(Uri.fromParts("package",s_instance.getPackageName(),null));  
	    } else {  
	        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");  
	        intent.setData(Uri.fromParts("package",s_instance.getPackageName(),null));  
	    }  

	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    s_instance.startActivity(intent); 

	}
    
	/**
	 * Builds the same JSON shape as AlarmHelper.startServerAlarm. triggerOffset and endTime are
	 * taken straight from the caller, with no check for times already past.
	 */
	public static void addNoticfy(String title, String text, int triggerOffset, int id, int interval, int endTime) {
		System.out.println("+++++++ game addNoticfy +++++++"+title+text+triggerOffset+id+interval);
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ticker", text);
			jsonObject.put("title", title);
			jsonObject.put("text", text);
			jsonObject.put("endTime", endTime);
			// An interval of zero or below makes a one-shot notice.
			if (interval <= 0)
				jsonObject.put("tag", "once");
			else{
				jsonObject.put("intervalAtMillis", interval);
			}

			jsonObject.put("triggerOffset", triggerOffset);
			jsonObject.put("id", id);
			// Stores the activity's class name under packageName; SFNotification later loads that
			// name with Class.forName.
			jsonObject.put("packageName", s_instance.getClass().getName());
			System.out.println("SFAlarmManager"+jsonObject.toString());

			SFAlarmManager.alarmNotify(s_instance, jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes the id that was used with addNoticfy on to SFAlarmManager.cancelNotify.
	 */
	public static void removeNoticfy(int id) {
	    SFAlarmManager.cancelNotify(s_instance, id);
	}

}
