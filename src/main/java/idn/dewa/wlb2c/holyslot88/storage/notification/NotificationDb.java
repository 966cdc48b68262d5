/*
 * Creates the notification table, with title, message, image URL and date as text, and rebuilds it
 * from scratch on any version change, discarding existing rows.
 */
package idn.dewa.wlb2c.holyslot88.storage.notification;

import android.database.sqlite.SQLiteDatabase;

public class NotificationDb {
	public static void onCreate(SQLiteDatabase db) {
		db.execSQL("create table notification (" +
				"_id integer primary key autoincrement, " +
				"title text, " +
				"message text, " +
				"imageurl text, " +
				"date text)");
	}

	public static void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists notification");
		onCreate(db);
	}
}
