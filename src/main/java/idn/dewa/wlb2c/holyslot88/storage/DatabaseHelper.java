/*
 * Creates and upgrades the holyslot88.db SQLite file at version 1, handing both steps to
 * NotificationDb and NavigationDb so that each one builds and migrates its own tables.
 */
package idn.dewa.wlb2c.holyslot88.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import idn.dewa.wlb2c.holyslot88.storage.navigation.NavigationDb;
import idn.dewa.wlb2c.holyslot88.storage.notification.NotificationDb;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_NAME = "holyslot88.db";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		NotificationDb.onCreate(db);
		NavigationDb.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both stores get the same old and new version numbers, and the notification store runs
		// first, in the same order as onCreate.
		NotificationDb.onUpdate(db, oldVersion, newVersion);
		NavigationDb.onUpdate(db, oldVersion, newVersion);
	}
}
