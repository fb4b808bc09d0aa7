/*
 * Downloads a file described by a JSON string on a background thread, saves it under the given
 * directory and name, and reports progress, completion or failure as messages to a shared Handler.
 * The handler turns each message into a JSON object with "code" and "msg" and runs it as a script
 * call through ConchJNI.RunJS. init must run before downloadAPK, because the worker thread posts
 * to updateHandler.
 */
package update;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import eldetia.game.browser.ConchJNI;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateMgr {
	/**
	 * Written by init and read by the download thread; it stays null until init runs.
	 */
	static Handler updateHandler = null;
	/**
	 * These values travel as msg.what and reach the script as the "code" field.
	 */
	private static final int UPDATE_DOWNLOADING = 0;
	private static final int UPDATE_DOWNLOAD_ERROR = 1;
	private static final int UPDATE_DOWNLOAD_COMPLETED = 2;
	private static final int UPDATE_DOWNLOAD_CANCELED = 3;
	
	/**
	 * downloadInfo must hold string keys "url", "path" and "name"; a missing key throws
	 * JSONException, which is reported as a download error.
	 */
	static public void downloadAPK(final String downloadInfo)
	{
		new Thread(){
			public void run() {
				try {
					JSONObject jsonobj = new JSONObject(downloadInfo);
					String urlstr = jsonobj.getString("url");
					String path = jsonobj.getString("path");
					String apkName = jsonobj.getString("name");
					URL url = new URL(urlstr);
					Log.i("", "update apk url:" + url.toString());
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// Asks for an uncompressed body, so the content length matches the bytes
					// actually read.
					conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.setConnectTimeout(6000);
                    conn.setReadTimeout(6000);
                    conn.connect();
                    // This is -1 when the server sends no length, so the progress check below
                    // skips reporting.
                    int fileSize = conn.getContentLength();
					InputStream inputStream = conn.getInputStream();
                    File file = new File(path, apkName);
                    // A stale file is deleted first; if deletion fails, that is only logged and
                    // the stream overwrites the file.
                    if (file.exists()) {
                    	if (file.delete() == true) {
                    		Log.i("", "删除apk成功");
                    	} else {
                    		Log.e("", "删除apk失败");
                    	}
                    }
                    int downloadCount = 0;
                    FileOutputStream fos = new FileOutputStream(file);
                    int readCount = 0;
					int percent = 0;
					int lastPercent = 0;
					
					byte[] buffer = new byte[512];
					do {
						readCount = inputStream.read(buffer);
						if (readCount > 0) downloadCount += readCount;
						// For example, 2048 of 8192 bytes gives (2048/8192)*100 = 25.
						percent = (int)(((float)downloadCount/fileSize) * 100);
						
						// only report progress when the length is known and the percentage changes
						if (fileSize > 0 && percent != lastPercent) {
							lastPercent = percent;
							updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_DOWNLOADING, percent));
						}
						
						if (readCount > 0) {
							fos.write(buffer, 0, readCount);
						}
					}while(readCount > 0);
					
					fos.close();
					inputStream.close();
					updateHandler.sendEmptyMessage(UPDATE_DOWNLOAD_COMPLETED);
					
				} catch (MalformedURLException e) {
					e.printStackTrace();
					updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_DOWNLOAD_ERROR, e.getMessage()));
				} catch (IOException e) {
					e.printStackTrace();
					updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_DOWNLOAD_ERROR, e.getMessage()));
				} catch (JSONException e) {
					e.printStackTrace();
					updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_DOWNLOAD_ERROR, e.getMessage()));
				}
			}
		}.start();
	}
	private static class UpdateHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// An IOException becomes {"code":1,"msg":"<exception text>"}; progress sends the
			// percentage as msg.
			JsonObject jo = new JsonObject();
			jo.addProperty("code", msg.what);
			jo.addProperty("msg", msg.obj!=null?msg.obj.toString():"");
			String cmd = "Mango.UpdateCtr.nativeUpdateCall(" + jo.toString() + ")";
			ConchJNI.RunJS(cmd);
		}
	}
	public static void init() {
		// The no-argument Handler binds to the calling thread's Looper, so messages are handled on
		// that thread.
		updateHandler = new UpdateHandle();
	}
}
