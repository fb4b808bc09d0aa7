package com.zalrilin.push;

/**
 * 服务器推送信息，由 Gson 从 "pushinfos" 解析
 */
public class PushInfo {

	/**
	 * Gson sets these by field name, so renaming one stops that value being read from pushinfos.
	 */
	private int id;
	private long time; // 毫秒时间戳

	public int getId() {
		return id;
	}

	public long getTime() {
		return time;
	}
}
