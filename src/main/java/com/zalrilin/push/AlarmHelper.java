/*
 * Schedules the game's local notices in two ways. Fixed daily alarms at set clock times fire
 * ServiceReceiver broadcasts through AlarmManager. Notices listed by the server are fetched over
 * HTTP, filtered by server id and platform, and handed to SFAlarmManager as JSON. getTimeByAction
 * maps each daily action to an hour and minute, and startAlarm turns that into a repeating wake-up
 * alarm. checkServerNotification stores its arguments in preferences, so
 * checkServerNotificationByService can repeat the same query later; ServiceReceiver runs it when a
 * daily alarm reaches it.
 */
package com.zalrilin.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.org.base.MyApplication;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmHelper {

	/**
	 * Repeat interval of the daily alarms: 1000*60*60*24 = 86,400,000 ms.
	 */
	public static final long ONE_DAY_MILLSECOND = 1000 * 60 * 60 * 24;

	public static final int DAY_OF_TWELVE_PUSH = 12; // 活动通知 11.58
	public static final int DAY_OF_EIGHTEEN_PUSH = 18; //活动通知 17.58
	public static final int DAY_OF_NINETEEN_PUSH = 19; // 活动通知

	public static final int DAY_OF_TWENTY_PUSH = 20; // 活动通知

	public static final int DAY_OF_EIGHTY_THIRTY_PUSH = -17; // 活动通知
	public static final int DAY_OF_EIGHTY_FIFTY_PUSH = -18; // 活动通知
	public static final int SERVER_PUSH = 100; //服务器推送 时间覆盖为服务器响应

	public static final int DAY_OF_TWENTY_ONE_PUSH = 21; // 工会奖励发放通知 19.58

	public static final int DAY_OF_TWENTY_TWO_PUSH = 22; // 工会贡献发放通知
	
	/**
	 * Actions started by startAllAlarms. An action with no case in getTimeByAction gets {0, 0},
	 * which startAlarm schedules at 00:00.
	 */
	public static final int[] allAlarms = { DAY_OF_TWELVE_PUSH,
			 DAY_OF_EIGHTEEN_PUSH, DAY_OF_NINETEEN_PUSH , DAY_OF_TWENTY_PUSH,
			DAY_OF_EIGHTY_THIRTY_PUSH, DAY_OF_EIGHTY_FIFTY_PUSH ,
			DAY_OF_TWENTY_ONE_PUSH, DAY_OF_TWENTY_TWO_PUSH };
	
	/**
	 * Holds the whole array last parsed by getPushInfoById; it is reloaded from preferences on
	 * every lookup.
	 */
	private static PushInfo[] pushInfos = null;

	/**
	 * Does a blocking HTTP GET, so the receiver calls it from a worker thread. The body is read as
	 * {"push_list":[...]}, and each entry is scheduled only when serId is in its server_ids and
	 * ptype is in its platform_ids. Any entry that throws ends the whole loop, so later entries
	 * are not scheduled.
	 */
	public static void checkServerNotification(final String path, int serId, int ptype) {
		System.out.println("+++++++ checkServerNotification +++++++");
		if (path == null || path.isEmpty())
			return;
		
		// The arguments are saved before the request, even if it then fails, so
		// checkServerNotificationByService can repeat this query with the same path, server and
		// platform.
		SharedPreferences mySharedPreferences = MyApplication.getContext().getSharedPreferences("sanguo_PushPath", Context.MODE_PRIVATE);  
        SharedPreferences.Editor editor = mySharedPreferences.edit(); 
        editor.putString("PushPath", path); 
        editor.putInt("ServerId", serId); 
        editor.putInt("PlatFormType",ptype); 
        editor.commit(); 
		int statusCode = HttpUtil.doGet(path);
		String result = HttpUtil.getResult();
		System.out
				.println("+++++++ checkServerNotification123 +++++++" + statusCode + result);

		int serverI, platI;

		// On any other status, result holds an error text or the status line, so it is only logged.
		if (statusCode == 200) {
			try {				
				JSONObject json = new JSONObject(result);
				JSONArray array = json.getJSONArray("push_list");
				int length = array.length();
				for (int i = 0; i < length; i++) {
					JSONObject obj = array.getJSONObject(i);
					
					Boolean canServerPush = false;

					JSONArray arrayServer = obj.getJSONArray("server_ids");
					for(int j=0; j<arrayServer.length(); ++j){
						serverI = arrayServer.getInt(j);
						if(serId ==  serverI){
							canServerPush = true;
							break;
						}
					}
					
					Boolean canChannelPush = false;
					JSONArray arrayPlatform = obj.getJSONArray("platform_ids");
					for(int j=0; j<arrayPlatform.length(); ++j){
						platI = arrayPlatform.getInt(j);
						if(ptype ==  platI){
							canChannelPush = true;
							break;
						}
					}
					
					if(canServerPush && canChannelPush)
					{
						System.out.println("+++++++ add startServerAlarm +++++++");
						startServerAlarm(MyApplication.getContext(), obj);
					}
				}
			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception e1) {
					Log.i("dzz", "json format error");
				}
			}
		}

		Log.i("dzz", "result:" + result);
	}

	/**
	 * Replays the last stored query; if none was stored, the path comes back empty and
	 * checkServerNotification returns at once.
	 */
	public static void checkServerNotificationByService() {
		SharedPreferences mySharedPreferences = MyApplication.getContext().getSharedPreferences("sanguo_PushPath", Context.MODE_PRIVATE);  
        String path = mySharedPreferences.getString("PushPath", ""); 
        int serId = mySharedPreferences.getInt("ServerId", -1);
        int ptype = mySharedPreferences.getInt("PlatFormType", -1);
		checkServerNotification(path,serId,ptype);
	}
	
	/**
	 * Parses the Gson array saved under "pushinfos" on each call and returns the first entry whose
	 * id matches. It returns null when nothing is stored, when no entry matches or when parsing
	 * fails.
	 */
	public static PushInfo getPushInfoById(int id) {

		SharedPreferences preferences = MyApplication.getContext()
				.getSharedPreferences("dzz_pushinfos",
						Context.MODE_PRIVATE);// 生成sharedPreferences
		String jsonString = preferences.getString("pushinfos", "");
		try {
			if (jsonString != "") {
				Gson gson = new Gson();
				pushInfos = gson.fromJson(jsonString, PushInfo[].class);
				for (int i = 0; i < pushInfos.length; i++) {
					if (pushInfos[i].getId() == id) {
						return pushInfos[i];

					}
				}
			}
		} catch (Exception e) {
			Log.i("dzz", "json format error");
		}
		return null;
	}
	
	
	/**
	 * Returns {hour, minute} for a daily action; e.g. DAY_OF_TWENTY_TWO_PUSH gives {22, 0}.
	 * DAY_OF_TWENTY_PUSH and DAY_OF_TWENTY_ONE_PUSH both give 19:58, and actions with no case,
	 * such as SERVER_PUSH, leave {0, 0}.
	 */
	public static int[] getTimeByAction(int action) {
		int[] result = new int[2];
		switch (action) {
		case DAY_OF_TWENTY_PUSH:
			result[0] = 19;
			result[1] = 58;
			break;
		case DAY_OF_NINETEEN_PUSH:
			result[0] = 18;
			result[1] = 58;
			break;
		case DAY_OF_TWELVE_PUSH:
			result[0] = 11;
			result[1] = 58;
			break;
			
		
		case DAY_OF_EIGHTEEN_PUSH:
			result[0] = 17;
			result[1] = 58;
			break;

			
		case DAY_OF_TWENTY_ONE_PUSH:
			result[0] = 19;
			result[1] = 58;
			break;
		case DAY_OF_TWENTY_TWO_PUSH:
			result[0] = 22;
			result[1] = 00;
			break;
		case DAY_OF_EIGHTY_THIRTY_PUSH:
			// 20.28
			result[0] = 20;
			result[1] = 28;
			break;
		case DAY_OF_EIGHTY_FIFTY_PUSH:
			result[0] = 20;
			result[1] = 48;
			break;
		}
		return result;
	}
	
	public static void startAlarm(int action) {
		startAlarm(MyApplication.getContext(), action);
	}
	
	/**
	 * Schedules the action's clock time today or, if it has passed, tomorrow, repeating daily.
	 * Example: at 20:00, DAY_OF_TWELVE_PUSH finds 11:58 today already past, so its first alarm is
	 * 11:58 tomorrow.
	 */
	public static void startAlarm(Context context, int action) {

		long systemTime = System.currentTimeMillis();

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(systemTime);

		int[] times = getTimeByAction(action);

		calendar.set(Calendar.HOUR_OF_DAY, times[0]);

		calendar.set(Calendar.MINUTE, times[1]);

		calendar.set(Calendar.SECOND, 0);

		calendar.set(Calendar.MILLISECOND, 0);

		long selectTime = calendar.getTimeInMillis();

		// 如果当前时间大于设置的时间，那么就从第二天的设定时间开始
		if (systemTime > selectTime) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			selectTime = calendar.getTimeInMillis();
		}

		Log.i("dzz", "selectTime:" + selectTime);

		Intent i = new Intent(context, ServiceReceiver.class);// 广播接受者
		// The action string makes each alarm's PendingIntent distinct, even though all use request
		// code 0. Starting the same action again therefore replaces its alarm rather than adding a
		// second one.
		i.setAction(action + "");

		PendingIntent sender = PendingIntent
				.getBroadcast(context, 0, i, 0);

		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// 设置循环闹钟
		am.setRepeating(AlarmManager.RTC_WAKEUP, selectTime,
				ONE_DAY_MILLSECOND, sender);

	}

	/**
	 * Schedules every action in allAlarms. Calling it again replaces the existing alarms instead
	 * of doubling them, since each action maps to one PendingIntent.
	 */
	public static void startAllAlarms() {
		for (int i = 0; i < allAlarms.length; i++) {
			startAlarm(allAlarms[i]);
		}
	}

	/**
	 * 开启服务器推送通知，已过期的时间不再设置
	 * 
	 * @param context
	 * @param pushInfo
	 */
	public static void startServerAlarm(Context context, PushInfo pushInfo) {

		long systemTime = System.currentTimeMillis();

		long selectTime = pushInfo.getTime();

		if (systemTime <= selectTime) {

			Log.i("dzz", "selectTime:" + selectTime);

			Intent i = new Intent(context, ServiceReceiver.class);// 广播接受者

			// The action becomes SERVER_PUSH + id, e.g. "105" for id 5. ServiceReceiver treats any
			// action other than "push" the same way, so this alarm starts a server check.
			int action = SERVER_PUSH + pushInfo.getId();
			i.setAction(action + "");

			PendingIntent sender = PendingIntent
					.getBroadcast(context, 0, i, 0);

			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			am.set(AlarmManager.RTC_WAKEUP, selectTime, sender);
		}
	}

	/**
	 * Converts one server entry into the JSON that SFAlarmManager.alarmNotify takes; sta and end
	 * are epoch seconds, and triggerOffset is the number of seconds from now until sta. The notice
	 * is dropped when now is past end, or when it is one-shot and sta is not in the future.
	 */
	public static void startServerAlarm(Context context, JSONObject json) {
		
		
		JSONObject jsonObject = new JSONObject();
		int tOffset = -1;
		Boolean canOk = true;
		try {			
			int now = (int) (System.currentTimeMillis()/1000); // 秒级时间戳
			tOffset = json.getInt("sta") - now;
			int end = json.getInt("end");
			jsonObject.put("ticker", json.getString("content"));
			jsonObject.put("title", json.getString("title"));
			jsonObject.put("text", json.getString("content"));
			jsonObject.put("endTime", end);
			int interval = 0; // 检测是否包含  连续通知
			if(!json.isNull("interTime"))
				interval = json.getInt("interTime");
			if(now>end)
				canOk = false;
			
			
			if (interval <= 0)
			{
				jsonObject.put("tag", "once");
				if(tOffset<=0)
					canOk = false;
			}
			else{

				jsonObject.put("intervalAtMillis", interval);
				// With a repeat interval, a start that has already passed is moved to the next
				// repeat. If tOffset is 0, f is 0, so the offset becomes one full interval.
				if(tOffset<=0) {
					// Whole cycles elapsed since the start are dropped, leaving the time to the
					// next repeat; e.g. start 230 s ago with interTime 100 gives f = 2.3 and offset
					// 100*(1-0.3) = 70.
					float f = (float)-tOffset/interval;
					tOffset = (int)(interval*(1-(f-(int)f)));
				}
			}

			jsonObject.put("triggerOffset", tOffset);
			
			
			jsonObject.put("id",json.getInt("puid"));
			// Stored as packageName, which is the key ServiceReceiver reads to choose the activity
			// that SFNotification opens.
			jsonObject.put("packageName", "com.org.sdk.AppActivity");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		System.out.println("+++++++ checkServerNotification +++++++" + jsonObject.toString());
		if(canOk)
		{
			System.out.println("+++++++ checkServerNotification add +++++++" + jsonObject.toString());
			SFAlarmManager.alarmNotify(MyApplication.getContext(), jsonObject.toString());
		}
	}
}
