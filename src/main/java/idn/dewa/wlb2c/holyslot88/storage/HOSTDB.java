/*
 * Stores app notifications and related user data in two SQLite files. Per-user notification tables
 * live in HOSTDB-1.db, which each per-user method opens and closes within the call. Shared
 * notification, count, user and fingerprint tables live in notification.db, which is reached
 * through the inner open helper. The per-user methods take a Context and a username and build the
 * table name with notifTable. The helper-backed reads filter by the static userid, so the static
 * getUser(String) must run before getData, getCount or getUser() to scope them to a user. Methods
 * that return a Cursor leave it open, and the caller must close it.
 */
package idn.dewa.wlb2c.holyslot88.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HOSTDB {
    public static final String DATABASE_NAME="HOSTDB-1.db";
    public static final int DATABASE_VERSION = 0;
    /**
     * Every per-user method reassigns this to a fresh handle on HOSTDB-1.db and closes it before
     * returning, so it holds no open connection between calls.
     */
    private SQLiteDatabase db;
    private SQLiteOpenHelper _openHelper;
    /**
     * Set by openDatabase and by the helper's onCreate. close() calls close on it, so openDatabase
     * must run first or close throws NullPointerException.
     */
    SQLiteDatabase dbase;
    /**
     * Static, so one value is shared by every instance. Only getUser(String) sets it, and the
     * value is already lowercased.
     */
    static String userid;

    public HOSTDB(Context context) {
        _openHelper = new SimpleSQLiteOpenHelper(context);
    }
    public void openDatabase()
    {
        // Opening notification.db as writable runs the helper's onCreate the first time the file
        // is created.
        dbase = _openHelper.getWritableDatabase();
    }
    public void close()
    {
        dbase.close();
    }
    class SimpleSQLiteOpenHelper extends SQLiteOpenHelper {

        SimpleSQLiteOpenHelper(Context context) {
            // notification.db is at version 1. onCreate runs only when the file does not exist yet
            // and onUpgrade does nothing, so a schema change here reaches existing files only if
            // the version and onUpgrade change together.
            super(context, "notification.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Every column except _id is text, including isRead and date, so getData sorts dates
            // by string comparison.
            String sqlnotification = "create table notification (" +
                    "_id integer primary key autoincrement, " +
                    "messageId text, " +
                    "target text, " +
                    "title text, " +
                    "body text, " +
                    "webbody text, " +
                    "isLink text, " +
                    "LinkURI text, " +
                    "type text, " +
                    "imgntf text, " +
                    "NotifMessage text, " +
                    "isRead text, " +
                    "date text)";
            String sqlcount = "create table count (" +
                    "_id integer primary key autoincrement, " +
                    "count integer, " +
                    "user text)";
            String sqluser = "create table user (" +
                    "_id integer primary key autoincrement, " +
                    "username text)";
            String sqluserfingerprint = "create table fingerprint (" +
                            "_id integer primary key autoincrement, " +
                            "username text, " +
                            "password text, "+
                            "status text, "+
                            "device text)";
            db.execSQL(sqlnotification);
            db.execSQL(sqlcount);
            db.execSQL(sqluser);
            db.execSQL(sqluserfingerprint);
            dbase = db;
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    private static String notifTable(String username) {
        // Quotes the username as one backtick identifier and doubles any backtick inside it. For
        // example, a`b becomes `notif_a``b`, and a null username gives `notif_null`.
        return "`notif_" + String.valueOf(username).replace("`", "``") + "`";
    }

    public void CreateNotifDb(Context mContext, String username){
        db = mContext.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
        // The `id` column is not INTEGER PRIMARY KEY, so SQLite does not assign it and callers
        // must supply it. A repeated id or messageID makes an insert fail. IF NOT EXISTS means a
        // repeat call for the same user leaves the existing table and its rows in place.
        String sqlnotification = "CREATE TABLE IF NOT EXISTS "+notifTable(username)+" (" +
                "`id` int(255), " +
                "`messageID` VARCHAR(255) not null unique ," +
                "`title` VARCHAR(255)," +
                "`content` longtext,"  +
                "`isLink` int(2),"  +
                "`LinkURI` longtext, " +
                "`is_read` int(2)," +
                "`date` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP," +
                "PRIMARY KEY (`id`)" +
                ");";
        db.execSQL(sqlnotification);
        db.close();
    }
    public int CountNotif(Context mContext, String username){
        db = mContext.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
        // InsertNotif writes is_read as '0', and the int column stores it as 0. The text literal
        // here is converted the same way, so a new row counts as unread until readednotif sets it
        // to 1.
        String query = "SELECT count(*) FROM "+notifTable(username)+" WHERE `is_read` = '0'";
        Cursor cursor = db.rawQuery(query,null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        db.close();
        return count;
    }
    public int CountAllNotif(Context mContext, String username){
        db = mContext.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
        // WHERE 1 is always true, so this counts every row, read or not.
        String query = "SELECT count(*) FROM "+notifTable(username)+" WHERE 1";
        Cursor cursor = db.rawQuery(query,null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        db.close();
        return count;
    }
    public boolean isNotifEmpty(Context mContext, String username){
        db = mContext.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
        String query = "SELECT count(*) FROM "+notifTable(username);
        Cursor cursor = db.rawQuery(query,null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        db.close();
        return count<=0;
    }

    public int getlastidnotif(Context mContext, String username){
        db = mContext.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
        String queryc = "SELECT count(*) FROM "+notifTable(username);
        Cursor cursor = db.rawQuery(queryc, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        // On an empty table this returns 0 without running the second query. Otherwise it returns
        // the highest id; for example, ids 3, 7 and 5 give 7.
        if(count>0){
            String query = "SELECT `id` FROM "+notifTable(username)+" WHERE 1 ORDER BY `id` DESC LIMIT 1;";
            Cursor cursor1 = db.rawQuery(query,null);
            cursor1.moveToFirst();
            if(cursor1 == null){
                return 0;
            }else{
                int lastid = cursor1.getInt(0);
                cursor1.close();
                db.close();
                return lastid;
            }
        }else{
            db.close();
            return 0;
        }

    }
    public void InsertNotif(Context mContext, String username, int id, String title, String content, String isLink, String LinkURI, String messageID) throws Exception{
        db = mContext.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
        // is_read is always set to unread, and every other value is bound as a parameter.
        // String.valueOf turns a null argument into the text null, not SQL NULL.
        String sqlquery = "INSERT INTO "+notifTable(username)+" (`id`,`title`, `content`, `isLink`, `LinkURI`, `is_read`, `messageID`) VALUES " +
                "(?,?,?,?,?,'0',?)";
        // A duplicate id or messageID breaks the table's constraints, so execSQL throws and the
        // exception passes to the caller.
        db.execSQL(sqlquery, new Object[]{String.valueOf(id), String.valueOf(title), String.valueOf(content),
                String.valueOf(isLink), String.valueOf(LinkURI), String.valueOf(messageID)});
        db.close();
    }
    public List<String[]> readNotif (Context mContext, String username, int limit){
        db = mContext.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
        // LIMIT 0,n means offset 0 and count n, so this returns the newest n rows by id, the same
        // as nextNotif with offset 0.
        String sqlquery = "SELECT * FROM "+notifTable(username)+" WHERE 1 ORDER BY `id` DESC LIMIT 0,"+limit+";";
        Cursor cursor = db.rawQuery(sqlquery,null);
        cursor.moveToFirst();
        List<String[]> result = new ArrayList<String[]>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // Column indexes follow the CREATE TABLE order in CreateNotifDb, and index 1
            // (messageID) is skipped. Each row becomes the strings {id, title, content, isLink,
            // LinkURI, is_read, date}. An empty table skips the loop and returns an empty list.
            int id = cursor.getInt(0);
            String ntitle = cursor.getString(2);
            String ncontent = cursor.getString(3);
            int Islink = cursor.getInt(4);
            String linkURI = cursor.getString(5);
            int Isread = cursor.getInt(6);
            String Timestamps = cursor.getString(7);
            String[] res = {Integer.toString(id),ntitle,ncontent,Integer.toString(Islink),linkURI,Integer.toString(Isread),Timestamps};
            result.add(res);
        }
        cursor.close();
        db.close();
        return result;
    }
    public List<String[]> nextNotif(Context mContext,String username, int limit,int offset){
        String sqlquery;
        db = mContext.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
        // SQLite reads LIMIT a,b as offset a, then count b. For example, limit 10 with offset 20
        // returns the 21st to 30th rows in descending id order.
        sqlquery = "SELECT * FROM "+notifTable(username)+" WHERE 1 ORDER BY `id` DESC LIMIT "+offset+","+limit+";";
        Log.d("MIME",sqlquery);
        Cursor cursor = db.rawQuery(sqlquery,null);
        cursor.moveToFirst();
        List<String[]> result = new ArrayList<String[]>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String ntitle = cursor.getString(2);
            String ncontent = cursor.getString(3);
            int Islink = cursor.getInt(4);
            String linkURI = cursor.getString(5);
            int Isread = cursor.getInt(6);
            String Timestamps = cursor.getString(7);
            String[] res = {Integer.toString(id),ntitle,ncontent,Integer.toString(Islink),linkURI,Integer.toString(Isread),Timestamps};
            result.add(res);
        }
        cursor.close();
        db.close();
        return result;
    }
    public String[] loadnotif(Context mContext,String username, int id){
        db = mContext.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
        // The integer isLink comes back from getString in text form. If no row has this id,
        // moveToFirst finds nothing and the first getString throws.
        String setquery = "SELECT `title`,`content`,`isLink`,`LinkURI` FROM "+notifTable(username)+" WHERE `id` = "+id;
        Cursor cursor = db.rawQuery(setquery,null);
        cursor.moveToFirst();
        String[] notif = {cursor.getString(0),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3)
        };
        db.close();
        return  notif;
    }
    public void readednotif(Context mContext,String username,int id){
        db = mContext.openOrCreateDatabase(DATABASE_NAME,Context.MODE_PRIVATE,null);
        // Marks one row as read by writing 1. An id that matches no row changes nothing.
        String setquery = "UPDATE "+notifTable(username)+" SET `is_read` = '1' WHERE `id` = "+id;
        db.execSQL(setquery);
        db.close();
    }


    public Cursor getData() {
        SQLiteDatabase db = _openHelper.getReadableDatabase();
        if (db != null) {
            // Rows with an empty target go to every user, and the rest only to the user in the
            // static userid. If getUser(String) was never called, userid becomes the text null.
            // Dates sort as text.
            String selectQuery = "SELECT * FROM notification WHERE target = ? OR target = '' ORDER BY date DESC";
            Log.e("userrrr", String.valueOf(userid));
            return db.rawQuery(selectQuery, new String[]{String.valueOf(userid)});
        } else {
            return null;
        }
    }
    public Cursor getCount(){
        SQLiteDatabase db = _openHelper.getReadableDatabase();
        if (db != null) {
            String selectQuery = "SELECT * FROM count WHERE user = ?";
            return db.rawQuery(selectQuery, new String[]{String.valueOf(userid)});
        } else {
            return null;
        }
    }
    public Cursor getCountNull(){
        SQLiteDatabase db = _openHelper.getReadableDatabase();
        if (db != null) {
            // Matches count rows stored with an empty user name, which are kept apart from the
            // per-user rows that getCount returns.
            String selectQuery = "SELECT * FROM count WHERE user = ''";
            return db.rawQuery(selectQuery, null);
        } else {
            return null;
        }
    }
    public Cursor getUser(){
        SQLiteDatabase db = _openHelper.getReadableDatabase();
        if (db != null) {
            // insertUser and getUser(String) both lowercase the name, so a lookup matches whatever
            // case the name was first given in.
            String selectQuery = "SELECT * FROM user WHERE username = ?";
            return db.rawQuery(selectQuery, new String[]{String.valueOf(userid)});
        } else {
            return null;
        }
    }
    public Cursor getAllUser(){
        SQLiteDatabase db = _openHelper.getReadableDatabase();
        if (db != null) {
            String selectQuery = "SELECT * FROM user";
            return db.rawQuery(selectQuery, null);
        } else {
            return null;
        }
    }

    public ContentValues get(long id) {
        SQLiteDatabase db = _openHelper.getReadableDatabase();
        if (db != null) {
            ContentValues map = new ContentValues();
            // Renames columns in the result: body becomes message and imgntf becomes imageurl. If
            // no row has this id, the map comes back empty.
            Cursor cursor = db.rawQuery("select _id, title, body, imgntf, date from notification where _id = ?", new String[] { String.valueOf(id) });
            if (cursor.moveToNext()) {
                map.put("id", cursor.getLong(0));
                map.put("title", cursor.getString(1));
                map.put("message", cursor.getString(2));
                map.put("imageurl", cursor.getString(3));
                map.put("date", cursor.getString(4));
            }
            cursor.close();
            db.close();
            return map;
        } else {
            return null;
        }
    }
    public Cursor getUserFingerPrint(String username){
        SQLiteDatabase db = _openHelper.getReadableDatabase();
        if (db != null) {
            String selectQuery = "SELECT * FROM fingerprint WHERE username=?";
            // Lowercased to match insertFingerprint, which stores names in lower case. A null
            // username throws NullPointerException.
            return db.rawQuery(selectQuery, new String[]{username.toLowerCase()});
        } else {
            return null;
        }
    }
    public long insertFingerprint(String username, String password,String status,String device) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        long id;
        if (db != null) {
            ContentValues map = new ContentValues();
            map.put("username", username.toLowerCase());
            map.put("password", password);
            map.put("status", status);
            map.put("device", device);
            // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
            id = db.insert("fingerprint", null, map);
            db.close();
            return id;
        } else {
            return 0;
        }
    }public long updateFingerprint(int _id,String user,String status) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        long rows;
        if (db != null) {
            ContentValues map = new ContentValues();
            Log.e("status",status);
            map.put("status", status);
            // Both the row id and the lowercased user must match. The return value is the number
            // of rows changed, so 0 means no row has that pairing.
            rows = db.update("fingerprint", map, "_id=" + _id + " AND username=?", new String[]{user.toLowerCase()});
            db.close();
            return rows;
        } else {
            return 0;
        }
    }
    public long insertData(String messageId, String target, String title, String body,String webbody,String isLink,String LinkURI,String type,String imgNtf,String NotifMessage, String isRead,String date) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        long id;
        if (db != null) {
            ContentValues map = new ContentValues();
            map.put("messageId", messageId);
            map.put("target", target);
            map.put("title", title);
            map.put("body", body);
            map.put("webbody", webbody);
            map.put("isLink", isLink);
            map.put("LinkURI", LinkURI);
            map.put("type", type);
            // The key imgNtf differs in case from the imgntf column, which SQLite accepts because
            // column names are not case-sensitive.
            map.put("imgNtf", imgNtf);
            map.put("NotifMessage", NotifMessage);
            // isRead and date are stored exactly as passed in, and readnotification can later
            // overwrite isRead.
            map.put("isRead", isRead);
            map.put("date", date);
            id = db.insert("notification", null, map);
            db.close();
            return id;
        } else {
            return 0;
        }
    }

    public long insertCount(Integer count, String user){
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        long id;
        if (db != null) {
            ContentValues map = new ContentValues();
            map.put("count",count);
            map.put("user",user.toLowerCase());
            id = db.insert("count", null, map);
            db.close();
            return id;
        } else {
            return 0;
        }
    }
    public long insertUser(String user){
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        long id;
        if (db != null) {
            ContentValues map = new ContentValues();
            map.put("username",user.toLowerCase());
            id = db.insert("user", null, map);
            Log.e("userid",String.valueOf(id));
            db.close();
            return id;
        } else {
            return 0;
        }
    }

    public long updateCount(long _id,long count, String user) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        if (db != null) {
            ContentValues map = new ContentValues();
            map.put("_id",_id);
            map.put("count",count);
            map.put("user",user.toLowerCase());
            // The values also rewrite _id and user with the same values the WHERE clause requires,
            // so only count actually changes.
            long rows = db.update("count", map, "_id="+_id+" AND user=?",new String[]{user.toLowerCase()});
            db.close();
            return rows;
        } else {
            return 0;
        }
    }
    public Cursor loadnotification(long id) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        if (db != null) {
            // The id is quoted as text, and the _id column's integer affinity converts it back, so
            // it still matches the numeric key. The caller must close the returned cursor.
            String selectQuery = "SELECT * FROM notification WHERE _id = '"+id+"'";
            return db.rawQuery(selectQuery, null);
        } else {
            return null;
        }
    }
    public long readnotification(long id, String isread) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        ContentValues map = new ContentValues();
        if (db != null) {
            map.put("isRead",isread);
            long rows = db.update("notification", map, "_id = ?",new String[]{String.valueOf(id)});
            db.close();
            return rows;
        } else {
            return 0;
        }
    }
    public long readallnotification(String isread) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        ContentValues map = new ContentValues();
        if (db != null) {
            map.put("isRead",isread);
            // A null where clause updates every notification row, whatever its target.
            long rows = db.update("notification", map,null,null);
            db.close();
            return rows;
        } else {
            return 0;
        }
    }

    public void delete(long id) {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        if (db != null) {
            db.delete("notification", "_id = ?", new String[] { String.valueOf(id) });
            db.close();
        }
    }
    public void deleteAll() {
        SQLiteDatabase db = _openHelper.getWritableDatabase();
        if (db != null) {
            // Removes every row from notification for all targets. The count, user and fingerprint
            // tables are left alone.
            db.delete("notification", null, null );
            db.close();
        }
    }
    public static void getUser(String user){
        // Sets the shared userid that filters getData, getCount and getUser(); it does not read
        // anything. A null user throws NullPointerException.
        userid = user.toLowerCase();
    }


}
