/*
 * Posts one status-bar notice that, when tapped, opens the named activity with action "push" and
 * the notice's fields as extras. The index is both the notification id and the PendingIntent
 * request code, so a later notice with the same index replaces the earlier one.
 */
package com.zalrilin.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

public class SFNotification {

	public static void doNotify(Context mContext, String className,String ticker, String title,
			String text,int index){

		// The app's own launcher icon serves as the small icon.
		int icon  = mContext.getApplicationInfo().icon;

		NotificationManager nm = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Android 8 and later show only a notice whose channel the app created
		String channelId = mContext.getPackageName();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(channelId,
					mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
		}
		 NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId);

		 builder.setSmallIcon(icon);
		 builder.setTicker(ticker);
		 builder.setContentTitle(title);
		 builder.setContentText(text);
		 // 点击后自动取消
		 builder.setAutoCancel(true);  
		 
		try {		
			
			Intent intent;	

		    // An unknown class name throws here, which skips the posting below, so no notice
		    // appears.
		    Class activityClass = Class.forName(className);
			intent = new Intent(mContext, activityClass);
			
			// CLEAR_TOP together with SINGLE_TOP reuses a running top instance of the activity,
			// which then receives the extras through onNewIntent instead of being recreated.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setAction("push");
			Bundle bls = new Bundle();
			
			bls.putInt("id", index);
			bls.putString("packageName", className);
			bls.putString("ticker", ticker);
			bls.putString("title", title);
			bls.putString("text", text);
			intent.putExtras(bls);
			System.out.println("JSONObject localJSONObject:--"+bls.getInt("id")+index);
			
			// FLAG_ONE_SHOT lets the tap intent be sent only once.
			PendingIntent contentIntent = PendingIntent.getActivity(mContext, index, intent, PendingIntent.FLAG_ONE_SHOT);

			builder.setContentIntent(contentIntent);
			
			Notification n = builder.build();
			// 设置声音、震动、灯光
			n.defaults = Notification.DEFAULT_SOUND;
			n.defaults |= Notification.DEFAULT_VIBRATE;
			n.defaults |= Notification.DEFAULT_LIGHTS;
			nm.notify(index, n);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
