/*
 * Checks on Robolectric that opening DatabaseHelper creates the notification and navigation
 * tables, and that its onUpgrade drops and recreates them so they end up empty.
 */
package idn.dewa.wlb2c.holyslot88.storage;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
	@Test
	public void openingCreatesTablesAndUpgradeRebuildsThemEmpty() {
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		ContentValues notification = new ContentValues();
		notification.put("title", "t");
		notification.put("message", "m");
		notification.put("imageurl", "i");
		notification.put("date", "d");
		// insertOrThrow makes a missing table or column fail the test at once, where insert would
		// only return -1.
		db.insertOrThrow("notification", null, notification);
		ContentValues navigation = new ContentValues();
		navigation.put("title", "home");
		navigation.put("LinkURI", "app://home");
		db.insertOrThrow("navigation", null, navigation);
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "notification"));
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "navigation"));

		// A second helper is used only to reach onUpgrade; it works on the handle that is already
		// open, so the counts below see the rebuilt tables.
		new DatabaseHelper(RuntimeEnvironment.getApplication()).onUpgrade(db, 1, 2);
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "notification"));
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "navigation"));
		db.close();
	}
}
