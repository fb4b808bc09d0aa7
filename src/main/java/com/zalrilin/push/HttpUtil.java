/*
 * Runs blocking HTTP GET and form POST requests with DefaultHttpClient and returns the status
 * code, leaving the text in one static field that getResult reads. On status 200 the field holds
 * the UTF-8 body and on any other status the status line. On an exception it holds a localized
 * message looked up by resource name, and the status returned is 0. Callers must read getResult
 * straight after their request, because every call overwrites the shared field.
 */
package com.zalrilin.push;

import com.org.base.MyApplication;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	/**
	 * Shared by doGet and doPost; concurrent requests write this same field, so whichever finishes
	 * last decides what getResult returns.
	 */
	private static String result = null;
	
	public static int doGet(String url)
	{
		// A new client is made on each call; this class keeps no connection between requests.
		HttpGet httpGet = new HttpGet(url);
		HttpClient client = new DefaultHttpClient();
		HttpResponse response;
		int statusCode = 0;
		try {
			response = client.execute(httpGet);
			statusCode = response.getStatusLine().getStatusCode();
			// 200代表成功
			if (statusCode == 200) {
				result = EntityUtils.toString(response.getEntity(), "UTF-8");

			} else {
				// On a non-200 status result holds the status line, as in doPost.
				result = response.getStatusLine().toString();
			}
		} catch (ClientProtocolException e) {
			result = MyApplication.getContext().getString(MyApplication.getContext().getResources().getIdentifier("client_protocol_error", "string",
					MyApplication.getContext().getPackageName()));
			e.printStackTrace();
		} catch (IOException e) {
			result = MyApplication.getContext().getString(MyApplication.getContext().getResources().getIdentifier("server_error", "string",
					MyApplication.getContext().getPackageName()));
			e.printStackTrace();
		}
		return statusCode;
	}
	
	public static int doPost(String url,List<NameValuePair> params)
	{
		HttpPost httpPost = new HttpPost(url);
		HttpClient client = new DefaultHttpClient();
		HttpResponse response;
		int statusCode = 0;
		try {
			
			// The parameters are sent as an application/x-www-form-urlencoded body in UTF-8.
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			response = client.execute(httpPost);
			statusCode = response.getStatusLine().getStatusCode();

			if (statusCode == 200) {
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
			} else {
				result = response.getStatusLine().toString();
			}

		} catch (UnsupportedEncodingException e) {
			result = MyApplication.getContext().getString(MyApplication.getContext().getResources().getIdentifier("coding_error", "string",
					MyApplication.getContext().getPackageName()));
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			result = MyApplication.getContext().getString(MyApplication.getContext().getResources().getIdentifier("client_protocol_error", "string",
					MyApplication.getContext().getPackageName()));
			e.printStackTrace();
		} catch (IOException e) {
			result = MyApplication.getContext().getString(MyApplication.getContext().getResources().getIdentifier("server_error", "string",
					MyApplication.getContext().getPackageName()));
			e.printStackTrace();
		}

		// As doGet: the HTTP status, or 0 when the request threw; the body is read via getResult.
		return statusCode;
	}
	
	/**
	 * Returns the text from the most recent doGet or doPost, or null before any request has been
	 * made.
	 */
	public static String getResult()
	{
		return result;
	}
}
