/*
 * Schedules and cancels local push alarms that broadcast to ServiceReceiver; the id links both
 * calls because it is the PendingIntent request code.
 */
package com.zalrilin.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class SFAlarmManager {

	/**
	 * Schedules a "push" broadcast to ServiceReceiver triggerOffset seconds from now, repeating
	 * every intervalAtMillis seconds unless tag is "once". The id is the request code, so each id
	 * has its own alarm.
	 */
	public static void alarmNotify(Context context, String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// Every field read with get below is required: a missing one throws JSONException,
			// which is only printed, so no alarm is set.
			int id = obj.getInt("id");

			Intent intent = new Intent(context, ServiceReceiver.class);// 广播接受者
			intent.setAction("push");
			Bundle extras = new Bundle();
			extras.putString("packageName", obj.getString("packageName"));
			extras.putString("ticker", obj.getString("ticker"));
			extras.putString("title", obj.getString("title"));
			extras.putString("text", obj.getString("text"));
			extras.putInt("id", id);
			extras.putInt("endTime", obj.getInt("endTime"));
			intent.putExtras(extras);

			// With FLAG_UPDATE_CURRENT, a second call with the same id reuses the pending intent
			// but carries the new extras.
			PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			// Seconds become milliseconds in long arithmetic, so triggerOffset 60 gives now plus
			// 60000.
			long triggerAt = System.currentTimeMillis() + obj.getInt("triggerOffset") * 1000L;
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// A missing tag reads as an empty string and takes the repeating branch.
			if ("once".equals(obj.optString("tag"))) {
				am.set(AlarmManager.RTC_WAKEUP, triggerAt, sender);
			} else {
				// 循环通知，间隔为秒
				am.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, obj.getInt("intervalAtMillis") * 1000L, sender);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void cancelNotify(Context context, int id) {
		Intent intent = new Intent(context, ServiceReceiver.class);
		intent.setAction("push");
		// PendingIntent matching ignores extras, so an intent with the same receiver, action and
		// id finds the alarm set earlier.
		PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
	}
}
