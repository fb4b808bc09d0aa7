/*
 * Receives the alarm broadcasts. A "push" action posts the notice described by its extras unless
 * its end time has passed. Any other action, such as the numeric daily actions from AlarmHelper,
 * starts a fresh server notice check.
 */
package com.zalrilin.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ServiceReceiver extends BroadcastReceiver {  
  
    
    private final String className = "com.org.sdk.AppActivity";
    /** 
     * 接到广播后，开启通知 
     */  
    @Override  
    public void onReceive(Context context, Intent intent) {  
    	
    	
         System.out.println("+++++++ 接收广播 +++++++");
         if (intent != null) {	
        	 
        	SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");      
        	Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
             System.out.println("+++++++ 广播类型 +++++++"+intent.getAction()+formatter.format(curDate)+"+"+System.currentTimeMillis());

			// endTime is in epoch seconds, and 0 or below means the notice has no end; e.g.
			// endTime 1000 at now 1001 posts nothing.
			if("push".equals(intent.getAction()))
			{
				
				 Bundle bls = intent.getExtras();
				 // packageName holds the class name of the activity that SFNotification opens. The
				 // id is also the notification id, so a repeated id replaces the notice already
				 // shown.
				 String activityClassName = bls.getString("packageName");
             	 String ticker = bls.getString("ticker");
             	 String title = bls.getString("title");
            	 String text = bls.getString("text");
            	 int id = bls.getInt("id");
            	 int endTime = bls.getInt("endTime");
            	 int now =  (int)(System.currentTimeMillis()/1000); // 秒级时间戳
            	 
            	 System.out.println("+++++++ 接收广播 +++++++"+endTime+"+"+now);
            	 if(endTime <= 0 || now <= endTime)
            	 {
            		 System.out.println("+++++++ 时间吻合 发送通知 +++++++"+endTime+"+"+now);
            		 SFNotification.doNotify(context,activityClassName,ticker,title,text,id);
            	 }
            	
			}
			else
			{

				 // 网络请求不能在主线程中执行，放到子线程

				 try{
					 // onReceive runs on the main thread and checkServerNotification blocks on
					 // HTTP, so the check gets its own thread; onReceive may return before that
					 // thread finishes.
					 new Thread(new Runnable() {  
						    @Override  
						    public void run() {  
						    	AlarmHelper.checkServerNotificationByService();
						    }  
						 }).start();  						
				 }catch (Exception e) {
                 }
	
			}
         }
         else
         {
        	 System.out.println("+++++++ 广播intent null +++++++");
         }
       
    }  
    
    
    public void showNotice(Context context, int notId, String title, String message) {
    	NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent mIntent = null;
		try {
			mIntent = new Intent(context, Class.forName(className));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
    }


    /**
     * 显示Notice通知
     */
    public void showNotice(Context context, String title, String message){
    	showNotice(context, 1, title, message);
    }

}
