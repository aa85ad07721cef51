/*
 * Schedules and shows local reminder notifications in four timed series, keeping its progress in
 * KcUserConfig so it carries over from one alarm to the next. Each alarm is an AlarmManager
 * broadcast whose LOCALPUSHACTION extra is passed back into dispatchPush. Action 5 advances the
 * main series chosen by the stored state, 6 advances the separate fourth series, and 7 or 8 show a
 * message saved earlier for the next afternoon or late-evening slot. Delays come from the
 * intervals table and texts from the PushMessage table, which share the same row layout.
 * updateState starts a main series, since it sets the state, the first index and the first alarm.
 */
package com.gl.v100;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quadalor.base.CustomLog;
import com.quadalor.base.KcUserConfig;
import com.weihuagl.R;

import java.util.Calendar;
import java.util.Date;

public class LocalPushScheduler {
	private NotificationManager nm;
	private Notification nt;
	private PendingIntent messageIntent;
	/**
	 * Delay table in milliseconds: row r is a series and entry i is the wait before message i of
	 * that row is handled. The index walk is bounded by the intervals row but reads PushMessage at
	 * the same index, so each row here should be no longer than its PushMessage row.
	 */
	private long[][] intervals = null;
	/**
	 * Each entry is the notification text, a pipe, then the value passed on as the message link.
	 * Rows 0, 1 and 2 serve states 0-1, 2-3 and 4-5; row 3 serves action 6.
	 */
	private final String[][] PushMessage = {
			{
					"【微吧电话】微吧，让沟通如简单，赶紧来注册吧！|500",
					"【微吧电话】微吧，让沟通如简单，赶紧来注册吧！|500",
					"【微吧电话】微吧，让沟通如简单，赶紧来注册吧！|500",
					"【微吧电话】微吧，说出您的心里话，赶紧来注册吧！|500",
					"【微吧电话】微吧，说出您的心里话，赶紧来注册吧！|500",
					"【微吧电话】微吧，说出您的心里话，赶紧来注册吧！|500" },
			{
					"【微吧电话】打开微吧电话，说出您的心里话|000",
					"【微吧电话】让通话变得如此简单，赶紧来体验吧|000",
					"【微吧电话】让通话变得如此简单，赶紧来体验吧|000",
					"【微吧电话】让通话变得如此简单，赶紧来体验吧|000",
					"【微吧电话】打开微吧电话，说出您的心里话|000",
					"【微吧电话】打开微吧电话，说出您的心里话|000" },
			{
					"【微吧电话】打开微吧电话，给您心中的女/男神打个电话吧|200",
					"【微吧电话】打开微吧电话，给您心中的女/男神打个电话吧|200",
					"【微吧电话】给您亲人微吧事，倾听彼此声音|200",
					"【微吧电话】打开微吧电话，给您心中的女/男神打个电话吧|200",
					"【微吧电话】给您亲人微吧事，倾听彼此声音|000" },
			{ "【微吧电话】用微吧传递心声，拉近你我距离！|000",
					"【微吧电话】用微吧传递心声，拉近你我距离！|000",
					"【微吧电话】亲，有想法可以找我们聊聊噢！|000" } };
	private static LocalPushScheduler instance = null;
	
	/**
	 * Returns the next display slot at 15:00 or 23:00 local time on or after curTime's date.
	 * Seconds are zeroed but milliseconds are kept from curTime, and the context is not read.
	 */
	private long nextPushTime(Context context, long curTime) {
		long hourmill = 3600000;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(curTime);
		calendar.clear(Calendar.HOUR_OF_DAY);
		calendar.clear(Calendar.MINUTE);
		calendar.set(Calendar.HOUR_OF_DAY, 15);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		long afternoonMill = calendar.getTimeInMillis();

		calendar.clear(Calendar.HOUR_OF_DAY);
		calendar.clear(Calendar.MINUTE);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		long eveMill = calendar.getTimeInMillis();

		// Examples: 09:00 gives today 15:00, and 16:30 gives today 23:00. Exactly 15:00, 23:00 or
		// 23:30 gives 15:00 the next day, found by adding 24 hours to today's afternoon time.
		if (curTime >= afternoonMill) {
			// 下次时间判定
			if (curTime > afternoonMill && curTime < eveMill) {
				return eveMill;
			}
			return afternoonMill + hourmill * 24;
		} else {
			return afternoonMill;
		}
		
	}

	/**
	 * Lazily creates the shared scheduler; only the first call's context is used to load the
	 * intervals.
	 */
	public static LocalPushScheduler getInstance(Context context) {
		if (instance == null) {
			instance = new LocalPushScheduler(context);
		}
		return instance;
	}

	/**
	 * Loads the delay table from the JKey_LocalPushDate setting, so each direct construction
	 * parses it again.
	 */
	public LocalPushScheduler(Context context) {
		String jsonDate = KcUserConfig.getDataString(context, "JKey_LocalPushDate");
		parseIntervals(jsonDate); // 推送时间种子
	}

	/**
	 * Parses text such as [[3600000,7200000],[900000]]. The outer brackets are stripped, rows are
	 * split on ],[ and values on commas, which gives {{3600000,7200000},{900000}}.
	 */
	public void parseIntervals(String jsonDate) {
		try {
			if ((null != jsonDate) && !jsonDate.equals("")) {
				// Any quote-space-quote sequence is also removed before splitting.
				String series[] = jsonDate
						.replaceAll("\\[\\[|\\]\\]|\" \"", "")
						.split("\\]\\,\\[");
				intervals = new long[series.length][];

				for (int i = 0; i < series.length; i++) {
					String values[] = series[i].split(",");

					intervals[i] = new long[values.length];

					for (int j = 0; j < values.length; j++) {
						intervals[i][j] = Long.parseLong(values[j]);
					}
				}
			}
		} catch (Exception e) {
			// A non-numeric value or any other failure throws away the whole parse, including rows
			// already read.
			intervals = null;
		} finally {
			// Null or empty input leaves an existing table in place; the defaults fill it only
			// when nothing has been set. The default rows have 6, 6, 5 and 3 entries, matching
			// PushMessage. The largest product, 192*3600*1000 = 691,200,000, stays inside int
			// range before it is widened to long.
			if (intervals == null) {
				// 默认的提醒时间间隔
				intervals = new long[][] { 
						{ 1 * 3600 * 1000, 3 * 3600 * 1000, 12 * 3600 * 1000,
								12 * 3600 * 1000, 12 * 3600 * 1000,
								12 * 3600 * 1000 },
						{ 15 * 60 * 1000, 24 * 3600 * 1000, 24 * 3600 * 1000,
								48 * 3600 * 1000, 96 * 3600 * 1000,
								192 * 3600 * 1000 },
						{ 48 * 3600 * 1000, 24 * 3600 * 1000, 48 * 3600 * 1000,
								96 * 3600 * 1000, 192 * 3600 * 1000 },
						{ 72 * 3600 * 1000, 72 * 3600 * 1000, 72 * 3600 * 1000 } };
			}
		}
	}

	/**
	 * Handles one alarm action. -1 is ignored, and any value other than 6, 7 or 8 advances the
	 * main series selected by jkey_localpushstate.
	 */
	public void dispatchPush(Context context, int action) {
		if (action != -1) {
			if (action == 7 || action == 8) {
				// 7, 8: show the message stored for later
				sendPendingMessage(context);
			} else if (action == 6) {
				// Each action 6 saves entry index of row 3 for an action 8 display at the next
				// slot. It then queues the next action 6 after intervals[3][index+1], but only
				// while index+1 is still inside the row.
				int index = KcUserConfig.getDataInt(context,
						"JKey_T4PushSendIndex");

				KcUserConfig.setData(context, "JKey_T4PushSendMessage",
						PushMessage[3][index]);

				long date = nextPushTime(context, System.currentTimeMillis());
				// Request code 8 keeps this alarm separate from the main series' code 7 slot
				// alarm, so both can be pending at the same time.
				scheduleAlarm(context, date, 8);

				if (null != intervals && (index + 1) < intervals[3].length) {
					// index增量的时机
					KcUserConfig.setData(context, "JKey_T4PushSendIndex",
							(index + 1));
					scheduleAlarm(context, System.currentTimeMillis()
							+ intervals[3][index + 1], 6);
				}
			} else {
				// Even states show message 0 at once and, at index 1, save the text for a slot and
				// move to the next odd state. Odd states keep saving row messages for code 7 slot
				// alarms and step the index until the row ends. An even state with any other index
				// does nothing.
				int index = KcUserConfig.getDataInt(context, "PushSendIndex");
				int state = KcUserConfig.getDataInt(context, "jkey_localpushstate",
						0);

				switch (state) {
				case 0:
					// Trace with the defaults after updateState(0): index 0 shows now and
					// schedules index 1 three hours later. Index 1 saves its text for the next
					// slot and calls updateState(1), which jumps to index 2 twelve hours later.
					if (index == 0) {
						String msgAndLink[] = PushMessage[0][index]
								.split("\\|");
						CustomLog.i("PUSH", "PushMessage[0][0]"
								+ PushMessage[0][0]);

						if (null != msgAndLink && msgAndLink.length > 1) {
							CustomLog.i("PUSH", "msgAndLink[0]" + msgAndLink[0]
									+ ", msgAndLink[1]" + msgAndLink[1]);
							showNotification(context, msgAndLink[0],
									msgAndLink[1]);
						}

						scheduleNext(0, index, context);
						break;
					} else if (index == 1) {
						KcUserConfig.setData(context, "JKey_PushSendMessage",
								PushMessage[0][index]);
						long date = nextPushTime(context,
								System.currentTimeMillis());
						// Scheduling code 7 again replaces any earlier code 7 alarm, and the saved
						// text is overwritten, so only the latest pending message is shown.
						scheduleAlarm(context, date, 7);
						KcUserConfig.setData(context, "JKey_PushSendMsgDate",
								new Date(date).toString());

						// updateState only acts while JKey_IsRunLocalPush is true; otherwise the
						// state stays 0 and no further code 5 alarm is set on this path.
						updateState(1, context);
					}
					break;

				// Odd states use the index left by updateState or by the previous step, so the
				// first run of state 1 saves row 0 entry 2.
				case 1: {
					KcUserConfig.setData(context, "JKey_PushSendMessage",
							PushMessage[0][index]);
					long date = nextPushTime(context,
							System.currentTimeMillis());
					scheduleAlarm(context, date, 7);
					KcUserConfig.setData(context, "JKey_PushSendMsgDate",
							new Date(date).toString());

					scheduleNext(0, index, context);
					break;
				}

				case 2:
					if (index == 0) {
						String msgAndLink[] = PushMessage[1][index]
								.split("\\|");
						if (null != msgAndLink && msgAndLink.length > 1) {
							showNotification(context, msgAndLink[0],
									msgAndLink[1]);
						}

						scheduleNext(1, index, context);
						break;
					} else if (index == 1) {
						KcUserConfig.setData(context, "JKey_PushSendMessage",
								PushMessage[1][index]);
						long date = nextPushTime(context,
								System.currentTimeMillis());
						scheduleAlarm(context, date, 7);
						KcUserConfig.setData(context, "JKey_PushSendMsgDate",
								new Date(date).toString());

						updateState(3, context);
					}
					break;

				case 3: {
					KcUserConfig.setData(context, "JKey_PushSendMessage",
							PushMessage[1][index]);
					long date = nextPushTime(context,
							System.currentTimeMillis());
					scheduleAlarm(context, date, 7);
					KcUserConfig.setData(context, "JKey_PushSendMsgDate",
							new Date(date).toString());

					scheduleNext(1, index, context);
					break;
				}

				case 4:
					if (index == 0) {
						String msgAndLink[] = PushMessage[2][index]
								.split("\\|");
						if (null != msgAndLink && msgAndLink.length > 1) {
							showNotification(context, msgAndLink[0],
									msgAndLink[1]);
						}

						scheduleNext(2, index, context);
						break;
					} else if (index == 1) {
						KcUserConfig.setData(context, "JKey_PushSendMessage",
								PushMessage[2][index]);
						long date = nextPushTime(context,
								System.currentTimeMillis());
						scheduleAlarm(context, date, 7);
						KcUserConfig.setData(context, "JKey_PushSendMsgDate",
								new Date(date).toString());
						updateState(5, context);
					}
					break;

				case 5: {
					KcUserConfig.setData(context, "JKey_PushSendMessage",
							PushMessage[2][index]);
					long date = nextPushTime(context,
							System.currentTimeMillis());
					scheduleAlarm(context, date, 7);
					KcUserConfig.setData(context, "JKey_PushSendMsgDate",
							new Date(date).toString());
					scheduleNext(2, index, context);
					break;
				}
				default:
					break;
				}
			}
		}
	}

	/**
	 * requestCode is both the LOCALPUSHACTION value handed back to dispatchPush and the
	 * PendingIntent request code. Each code therefore has one outstanding alarm, and setting it
	 * again moves that alarm. RTC_WAKEUP uses wall-clock time and wakes the device.
	 */
	public void scheduleAlarm(Context context, long mDate, int requestCode) {
		CustomLog.i("PUSH", "PUSH DATE:" + new Date(mDate).toString()
				+ ", requestCode = " + requestCode);

		// Only main-series alarms record their time, stored as a Date string.
		if (requestCode == 5) {
			KcUserConfig.setData(context, "JKey_PushAlarmStartDate", new Date(mDate).toString());
		}

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		Intent i = new Intent(context.getResources().getString(R.string.KC_ACTION_LOCALPUSH_ALARM));

		i.putExtra("LOCALPUSHACTION", requestCode);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT);

		am.set(AlarmManager.RTC_WAKEUP, mDate, pendingIntent);
	}

	/**
	 * Moves the stored main index forward and queues the next code 5 alarm after the delay for the
	 * new index. At the end of the row nothing is scheduled and the series stops. Example: row 0
	 * at index 1 sets index 2, which fires 12 hours later by default.
	 */
	private void scheduleNext(int state, int index, Context context) {
		if (null != intervals && (index + 1) < intervals[state].length) {
			KcUserConfig.setData(context, "PushSendIndex", (index + 1));
			scheduleAlarm(context, System.currentTimeMillis()
					+ intervals[state][(index + 1)], 5);
		}
	}

	/**
	 * Stores the state and starts its series only while JKey_IsRunLocalPush is true. States 0, 2
	 * and 4 start rows 0, 1 and 2 at index 0; states 1 and 3 resume at index 2, and state 5
	 * resumes row 2 at index 1. State 6 cancels the code 5 alarm. An exception, such as an index
	 * beyond a parsed row, is printed and the alarm is skipped, but the state has already been
	 * saved.
	 */
	public void updateState(int state, Context context) {
		if (KcUserConfig.getDataBoolean(context, "JKey_IsRunLocalPush", false)) {
			KcUserConfig.setData(context, "jkey_localpushstate", state);

			try {
				if (state == 0) {
					KcUserConfig.setData(context, "PushSendIndex", 0);
					scheduleAlarm(context, System.currentTimeMillis()
							+ intervals[0][0], 5);
				}

				else if (state == 1) {
					KcUserConfig.setData(context, "PushSendIndex", 2);
					scheduleAlarm(context, System.currentTimeMillis()
							+ intervals[0][2], 5);
				}

				else if (state == 2) {
					KcUserConfig.setData(context, "PushSendIndex", 0);
					scheduleAlarm(context, System.currentTimeMillis()
							+ intervals[1][0], 5);
				}

				else if (state == 3) {
					KcUserConfig.setData(context, "PushSendIndex", 2);
					scheduleAlarm(context, System.currentTimeMillis()
							+ intervals[1][2], 5);
				}

				else if (state == 4) {
					KcUserConfig.setData(context, "PushSendIndex", 0);
					scheduleAlarm(context, System.currentTimeMillis()
							+ intervals[2][0], 5);
				}

				else if (state == 5) {
					KcUserConfig.setData(context, "PushSendIndex", 1);
					scheduleAlarm(context, System.currentTimeMillis()
							+ intervals[2][1], 5);
				} else if (state == 6) { // Cancel
					cancelAlarm(context, 5);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	// 取消预约
	private void cancelAlarm(Context context, int flags) {
		// Rebuilds the alarm intent with request code 5. Extras are not part of PendingIntent
		// matching, so this matches the main-series alarm created by scheduleAlarm.
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context.getResources().getString(R.string.KC_ACTION_LOCALPUSH_ALARM));
		
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				5, i, flags);

		am.cancel(pendingIntent);
	}

	// 即时展现
	public void showNotification(Context context, String tickerText,
			String messageLink) {
		// 定义Notification的参数
		nt = new Notification();
		nt.tickerText = tickerText;
		nt.defaults = Notification.DEFAULT_SOUND;
		nt.flags |= Notification.FLAG_AUTO_CANCEL;
		// The stored counter serves as both notification id and PendingIntent request code, so
		// each notification keeps its own link instead of replacing the previous one. The counter
		// is incremented after posting.
		int local_push_id = KcUserConfig.getDataInt(context, "jkey_localpushid");

		CustomLog.i("PUSH", "local_push_id = " + local_push_id);

		nt.icon = R.drawable.icon;
		Intent i = new Intent(context.getResources().getString(R.string.ACTION_SHOW_NOTICEACTIVITY));
		i.putExtra("localpush", true);
		i.putExtra("messagelink", messageLink);

		messageIntent = PendingIntent.getActivity(context, local_push_id, i, PendingIntent.FLAG_UPDATE_CURRENT);

		nt.setLatestEventInfo(context, context.getResources().getString(R.string.product) + "电话", tickerText, messageIntent);

		nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(local_push_id, nt);

		KcUserConfig.setData(context, "jkey_localpushid", (local_push_id + 1));
	}

	/**
	 * Shows the main pending message if one is saved, otherwise the action 6 message. Showing the
	 * main message clears both, so a fourth-series text saved earlier is dropped. After clearing,
	 * the empty value splits into a single part, so a repeated alarm shows nothing.
	 */
	public void sendPendingMessage(Context context) {
		String msgAndLink[] = KcUserConfig.getDataString(context, "JKey_PushSendMessage").split("\\|");

		if (null != msgAndLink && msgAndLink.length > 1) {
			showNotification(context, msgAndLink[0], msgAndLink[1]);
			KcUserConfig.setData(context, "JKey_PushSendMessage", "");
			KcUserConfig.setData(context, "JKey_T4PushSendMessage", "");
		} else {
			msgAndLink = KcUserConfig.getDataString(context, "JKey_T4PushSendMessage").split("\\|");

			if (null != msgAndLink && msgAndLink.length > 1) {
				showNotification(context, msgAndLink[0], msgAndLink[1]);
				KcUserConfig.setData(context, "JKey_T4PushSendMessage", "");
			}
		}
	}
}
