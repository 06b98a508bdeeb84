package com.galrilor.android.plugin.user.common;

import android.util.Log;

/**
 * 日志工具类
 *
 */
public class LogUtils {
	private static final String TAG = "PLUGIN_USER";
	private static final int LOG_D = 0;
	private static final int LOG_E = 1;
	/**
	 * While this is false, d and e never log anything.
	 */
	private static final boolean debug = false;

	/**
	 * 打印Log,过长的消息分段打印
	 * 
	 * @param level
	 * @param message
	 * @param tag
	 */
	private static void log(int level, String message, String tag) {
		// Long messages are split into 3072-char chunks. For example, 7000 chars log as 3072,
		// 3072, then 856.
		int max_length = 3 * 1024;
		// A null message throws NullPointerException.
		if (message.length() > max_length) {
			while (message.length() > max_length) {
				String subMsg = message.substring(0, max_length);
				message = message.substring(max_length);
				if (level == LOG_D) {
					Log.d(tag, subMsg);
				} else if (level == LOG_E) {
					Log.e(tag, subMsg);
				}
			}
		}
		// The remainder, or the whole short message, is logged once. An empty message still
		// produces one entry.
		if (level == LOG_D) {
			Log.d(tag, message);
		} else if (level == LOG_E) {
			Log.e(tag, message);
		}

	}

	/**
	 * 在开发版本下打印消息,便于程序的调试. 封装了
	 * {@link Log#d(String, String)}
	 * 
	 * @param msg
	 *            要打印的信息
	 * @param tags
	 *            Log.d(TAG, msg)中的tag消息<br>
	 *            若有参数，则tag为第一个参数;若无参数，则tag为TAG
	 */
	public static void d(String msg, String... tags) {
		if (debug) {
			// No tag falls back to TAG. Tags after the first are ignored.
			String tag = tags.length > 0 ? tags[0] : TAG;
			log(LOG_D, msg, tag);
		}
	};

	/**
	 * 在开发版本下打印消息,便于程序的调试. 封装了
	 * {@link Log#e(String, String)}
	 * 
	 * @param msg
	 *            要打印的信息
	 * @param tags
	 *            Log.e(TAG, msg)中的tag消息<br>
	 *            若有参数，则tag为第一个参数;若无参数，则tag为TAG
	 */
	public static void e(String msg, String... tags) {
		if (debug) {
			String tag = tags.length > 0 ? tags[0] : TAG;
			log(LOG_E, msg, tag);
		}
	};
}
