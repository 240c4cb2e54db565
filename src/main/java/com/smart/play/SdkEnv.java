/*
 * Keeps one eagerly created instance that records whether initialization has begun and hands out a
 * millisecond clock value as an int, which players use as their id.
 */
package com.smart.play;

import android.app.Application;

import com.smart.log.SmartLog;

/**
 * sdk环境类，该类为单例。提供主动初始化动作
 *
 */
public class SdkEnv {

	public static String sdkTag = null;
	private byte[] lock = new byte[0];
	private static SdkEnv instance = new SdkEnv();
	private int initState = 0;//0未初始化/1初始化完成
	private volatile boolean initStarted = false;

	private SdkEnv() {
	}

	public static SdkEnv getInstance() {
		return instance;
	}

	/**
	 *  公用初始化，只记录初始化已开始
	 *
	 */
	public synchronized void init(Application activity, int appid, boolean enableLog, String sdkTag) {
		SmartLog.i("init inited: " + initState + ", mIisStartInitThread: " + initStarted);
		// Once the flag is set, every later call returns here, so its arguments are ignored.
		if (initState == 1 || initStarted) {
			return;
		}
		initStarted = true;
	}

	/**
	 * 获得当前时间戳（毫秒，截断为int）
	 *
	 * @return the time stamp
	 */
	public int getTimeStamp() {
		int id = 0;
		synchronized (lock) {
			// The cast keeps only the low 32 bits of the millisecond clock, so the value wraps and
			// may be negative.
			id = (int) System.currentTimeMillis();
		}
		return id;
	}

	/**
	 * 获取当前版本号
	 *
	 * @return the version
	 */
	public String getVersion() {
		return "2.2.6";
	}
}
