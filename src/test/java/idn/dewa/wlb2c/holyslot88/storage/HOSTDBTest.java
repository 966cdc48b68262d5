/*
 * Exercises HOSTDB on Robolectric's application context across several stores: a per-user inbox
 * with paging and read flags, pushed notifications filtered by a current user, per-user unread
 * counts, user names and fingerprint rows. Each test gets a fresh HOSTDB. Several queries rely on
 * a static current user set by HOSTDB.getUser(String), so that call must come before getData,
 * getCount or getUser().
 */
package idn.dewa.wlb2c.holyslot88.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HOSTDBTest {
    private Context context;
    private HOSTDB hostdb;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        hostdb = new HOSTDB(context);
    }

    @Test
    public void inboxStoresPagesAndMarksNotificationsRead() throws Exception {
        // The inbox must be created before it is read; a new one is empty and reports a last id of
        // 0.
        hostdb.CreateNotifDb(context, "alice");
        assertTrue(hostdb.isNotifEmpty(context, "alice"));
        assertEquals(0, hostdb.getlastidnotif(context, "alice"));

        for (int id = 1; id <= 3; id++) {
            hostdb.InsertNotif(context, "alice", id, "title" + id, "content" + id, "1", "http://link/" + id, "msg" + id);
        }
        assertFalse(hostdb.isNotifEmpty(context, "alice"));
        assertEquals(3, hostdb.getlastidnotif(context, "alice"));
        assertEquals(3, hostdb.CountAllNotif(context, "alice"));
        // CountAllNotif counts every row and CountNotif only unread ones; all three start unread.
        assertEquals(3, hostdb.CountNotif(context, "alice"));

        // Pages come newest first, so a limit of 2 gives ids 3 then 2, and column 5 holds the read
        // flag as the string "0".
        List<String[]> first = hostdb.readNotif(context, "alice", 2);
        assertEquals(2, first.size());
        assertEquals("3", first.get(0)[0]);
        assertEquals("title3", first.get(0)[1]);
        assertEquals("content3", first.get(0)[2]);
        assertEquals("http://link/3", first.get(0)[4]);
        assertEquals("0", first.get(0)[5]);
        assertEquals("2", first.get(1)[0]);
        // nextNotif skips the first 2 rows and takes up to 2, which leaves only id 1.
        List<String[]> next = hostdb.nextNotif(context, "alice", 2, 2);
        assertEquals(1, next.size());
        assertEquals("1", next.get(0)[0]);

        // For one id, loadnotif returns the title, content, fourth insert argument and link,
        // without the id or the read flag.
        assertArrayEquals(new String[]{"title2", "content2", "1", "http://link/2"}, hostdb.loadnotif(context, "alice", 2));

        // Marking id 2 as read drops the unread count from 3 to 2, and in a page of 3, id 2 is the
        // second row and now shows "1".
        hostdb.readednotif(context, "alice", 2);
        assertEquals(2, hostdb.CountNotif(context, "alice"));
        assertEquals("1", hostdb.readNotif(context, "alice", 3).get(1)[5]);

        // Reusing messageID msg1 under a new id must throw, and the total staying at 3 shows no
        // row was added.
        try {
            hostdb.InsertNotif(context, "alice", 4, "again", "again", "0", "", "msg1");
            fail("a messageID already stored must be refused");
        } catch (Exception expected) {
        }
        assertEquals(3, hostdb.CountAllNotif(context, "alice"));
    }

    @Test
    public void pushedNotificationsAreFilteredByUserReadAndDeleted() {
        // insertData needs an open database, so the rows are written between openDatabase and
        // close.
        hostdb.openDatabase();
        // These rows belong to the matching user, to an empty user that everyone sees, and to
        // another user.
        long mine = hostdb.insertData("m1", "bob", "Mine", "body1", "web1", "1", "http://a", "promo", "img1", "n1", "0", "2026-01-01");
        long broadcast = hostdb.insertData("m2", "", "All", "body2", "web2", "0", "", "info", "img2", "n2", "0", "2026-01-02");
        hostdb.insertData("m3", "carol", "Other", "body3", "web3", "0", "", "info", "img3", "n3", "0", "2026-01-03");
        hostdb.close();

        // The current user matches regardless of case, and getData returns the empty-user row and
        // then this user's row, leaving out the other user's.
        HOSTDB.getUser("Bob");
        Cursor data = hostdb.getData();
        assertEquals(2, data.getCount());
        data.moveToFirst();
        assertEquals("All", data.getString(data.getColumnIndexOrThrow("title")));
        data.moveToNext();
        assertEquals("Mine", data.getString(data.getColumnIndexOrThrow("title")));
        data.close();

        ContentValues stored = hostdb.get(mine);
        assertEquals(mine, (long) stored.getAsLong("id"));
        assertEquals("Mine", stored.getAsString("title"));
        assertEquals("body1", stored.getAsString("message"));
        assertEquals("img1", stored.getAsString("imageurl"));
        assertEquals("2026-01-01", stored.getAsString("date"));

        // readnotification marks one row and reports 1 row changed, while readallnotification
        // ignores the user and changes all 3.
        assertEquals(1, hostdb.readnotification(mine, "1"));
        Cursor loaded = hostdb.loadnotification(mine);
        assertTrue(loaded.moveToFirst());
        assertEquals("1", loaded.getString(loaded.getColumnIndexOrThrow("isRead")));
        loaded.close();
        assertEquals(3, hostdb.readallnotification("1"));

        hostdb.delete(broadcast);
        assertEquals(0, hostdb.loadnotification(broadcast).getCount());
        hostdb.deleteAll();
        assertEquals(0, hostdb.loadnotification(mine).getCount());
    }

    @Test
    public void unreadCountsAreKeptPerUser() {
        long id = hostdb.insertCount(5, "Dave");
        hostdb.insertCount(7, "");
        // updateCount matches on both id and user, so the owner changes 1 row and another user
        // changes 0.
        assertEquals(1, hostdb.updateCount(id, 9, "Dave"));
        assertEquals(0, hostdb.updateCount(id, 1, "erin"));

        // getCount finds the current user's row regardless of case and gives the updated 9, while
        // getCountNull reads the empty-user row.
        HOSTDB.getUser("DAVE");
        Cursor count = hostdb.getCount();
        assertTrue(count.moveToFirst());
        assertEquals(9, count.getInt(count.getColumnIndexOrThrow("count")));
        assertEquals(1, count.getCount());
        count.close();
        Cursor anonymous = hostdb.getCountNull();
        assertTrue(anonymous.moveToFirst());
        assertEquals(7, anonymous.getInt(anonymous.getColumnIndexOrThrow("count")));
        anonymous.close();
    }

    @Test
    public void usersAreStoredLowercase() {
        // Names are stored in lower case, so an upper-case current user still finds them;
        // getAllUser ignores the current user.
        hostdb.insertUser("Frank");
        hostdb.insertUser("Grace");
        HOSTDB.getUser("FRANK");
        Cursor user = hostdb.getUser();
        assertTrue(user.moveToFirst());
        assertEquals("frank", user.getString(user.getColumnIndexOrThrow("username")));
        user.close();
        assertEquals(2, hostdb.getAllUser().getCount());
    }

    @Test
    public void fingerprintUpdateTouchesOnlyThatRowAndUser() {
        long heidi = hostdb.insertFingerprint("Heidi", "secret", "off", "phone");
        long ivan = hostdb.insertFingerprint("ivan", "pw", "off", "tablet");
        // An update needs both the row id and its owner, so pairing the first row with the second
        // user changes nothing.
        assertEquals(0, hostdb.updateFingerprint((int) heidi, "ivan", "on"));
        assertEquals(1, hostdb.updateFingerprint((int) heidi, "HEIDI", "on"));

        // Only status changed: password and device keep their inserted values, and the other row
        // keeps its id and its "off" status.
        Cursor row = hostdb.getUserFingerPrint("HEIDI");
        assertTrue(row.moveToFirst());
        assertEquals("secret", row.getString(row.getColumnIndexOrThrow("password")));
        assertEquals("on", row.getString(row.getColumnIndexOrThrow("status")));
        assertEquals("phone", row.getString(row.getColumnIndexOrThrow("device")));
        row.close();
        Cursor other = hostdb.getUserFingerPrint("ivan");
        assertTrue(other.moveToFirst());
        assertEquals(ivan, other.getLong(other.getColumnIndexOrThrow("_id")));
        assertEquals("off", other.getString(other.getColumnIndexOrThrow("status")));
        other.close();
    }
}
