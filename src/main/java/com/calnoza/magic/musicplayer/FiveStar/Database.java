/*
 * Wraps one SQLite file named DataRecover and offers insert, query, update and delete helpers over
 * the adsdata, Applock, AppInstall, BackgroundImg and BannerAdd tables. DatabaseHelper.onCreate
 * creates adsdata when the file is first made. A caller constructs Database with a context, calls
 * open to get a writable handle in sqLiteDb, uses the helpers, then calls close. Many helpers bind
 * their arguments as ? parameters and return a Cursor already moved to its first row, which the
 * caller reads and must close. The context is held statically, so the one given to the newest
 * Database object is the one any later open uses.
 */
package com.calnoza.magic.musicplayer.FiveStar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class Database {

    /**
     * This is the only table this class creates. SQLite matches table names case-insensitively, so
     * the AdsData written in the SQL strings below is this same table.
     */
    public static final String AdsData = "adsdata";
    /**
     * Set by each DatabaseHelper constructor and used by onCreate to show its toast.
     */
    static Context ct;
    public static final String DATABASE_NAME = "DataRecover";
    /**
     * SQLiteOpenHelper stores this as the schema version. Raising it makes the helper call
     * onUpgrade, which leaves the schema unchanged.
     */
    private static final int DATABASE_VERSION = 1;
    public static final int NEWS_TABLE_INT = 0;
    /**
     * Static, so each new Database replaces the context that open uses on every instance.
     */
    private static Context HCtx = null;

    public DatabaseHelper dbHelper;
    /**
     * Null until open runs. The query methods use it without a check, so open must be called
     * first.
     */
    public SQLiteDatabase sqLiteDb;

    public static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context ctx) {

            super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
            ct = ctx;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {


            try {
                // SQLiteOpenHelper calls onCreate only when the database file is first created, so
                // this table is built once per install.
                db.execSQL(buildNewAdsTableQuery());

            } catch (SQLException e) {
                // The exception is not rethrown, so the helper finishes opening without the table.
                Toast.makeText(ct, "Table not created", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

    }

    private static String buildNewAdsTableQuery() {

        // Column order is id, packageid, packagename, appname, appicon, download, review, share,
        // and inserAdsData binds by this position. Because id is INTEGER PRIMARY KEY
        // AUTOINCREMENT, ids only grow and are not reused after deletes.
        String query = "create table " +
                AdsData + "(" + DataBaseField.Id + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                (DataBaseField.Packageid) + " TEXT, " +
                (DataBaseField.Packagename) + " TEXT," +
                (DataBaseField.Appname) + " TEXT, " +
                (DataBaseField.Appicon) + " TEXT," +
                (DataBaseField.Download) + " TEXT," +
                (DataBaseField.Review) + " TEXT," +
                (DataBaseField.Share) + " TEXT); ";
        return query;

    }



    public Database(Context ctx) {
        HCtx = ctx;
    }

    public Database open() throws SQLException {
        // A new helper is built on each call from the static HCtx. getWritableDatabase creates or
        // opens the file and may run onCreate.
        dbHelper = new DatabaseHelper(HCtx);
        sqLiteDb = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        // Closing the helper also closes sqLiteDb, but the field is not cleared, so open must run
        // again before further use.
        dbHelper.close();
    }








    public void inserAdsData(String Packageid, String Packagename, String Appname, String Appicon, String Download,String Review,String Share) throws SQLException {
        // The leading null lets AUTOINCREMENT assign id, and the seven values fill the remaining
        // columns in table order. String.valueOf turns a null argument into the text "null", not
        // SQL NULL.
        sqLiteDb.execSQL("insert into AdsData values(null,?,?,?,?,?,?,?);", new Object[]{String.valueOf(Packageid), String.valueOf(Packagename), String.valueOf(Appname), String.valueOf(Appicon), String.valueOf(Download), String.valueOf(Review), String.valueOf(Share)});
    }

    public Cursor getUniqueRecord(String packagename) throws SQLException {
        // SQLite column names are case-insensitive, so Packagename matches packagename. If no row
        // matches, moveToFirst returns false and the cursor has zero rows.
        Cursor mCursor = sqLiteDb.rawQuery("select * FROM AdsData where " + "Packagename=?", new String[]{String.valueOf(packagename)});
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor getLastRecord() throws SQLException {
        // The highest id is the newest row because AUTOINCREMENT ids only grow. On an empty table
        // the cursor is empty.
        Cursor mCursor = sqLiteDb.rawQuery("select * FROM AdsData  "  + " ORDER BY ID DESC LIMIT 1", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor updateDownload(String packagename, String download) throws SQLException {

        // An UPDATE sent through rawQuery runs only when the cursor is stepped, which the
        // moveToFirst below does. The returned cursor holds no rows, and every row with this
        // packagename is updated.
        Cursor mCursor = sqLiteDb.rawQuery("update AdsData" +" set Download =?" + " where "+ " Packagename=?", new String[]{String.valueOf(download), String.valueOf(packagename)});
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor updateReview(String packagename, String review) throws SQLException {

        // Same pattern as updateDownload, but sets the review column.
        Cursor mCursor = sqLiteDb.rawQuery("update AdsData" +" set Review =?" + " where " + " Packagename=?", new String[]{String.valueOf(review), String.valueOf(packagename)});
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor updateShare(String packagename, String share) throws SQLException {

        // Same pattern as updateDownload, but sets the share column.
        Cursor mCursor = sqLiteDb.rawQuery("update AdsData" +" set Share =?" + " where " + " Packagename=?", new String[]{String.valueOf(share), String.valueOf(packagename)});
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }



    /**
     * These synchronized methods lock this Database object. That orders them against one another,
     * but not against the unsynchronized helpers.
     */
    public synchronized long insert(String DATABASE_TABLE,
                                    ContentValues values) {
        // Returns the new row id, or -1 when SQLite reports an error, since insert catches the
        // error itself.
        return sqLiteDb.insert(DATABASE_TABLE, null, values);
    }

    public synchronized long update(String DATABASE_TABLE,
                                    ContentValues values, String whereClause) {
        // whereClause is raw SQL with no bound arguments, so any values must already be quoted
        // inside it. Returns the number of rows changed.
        return sqLiteDb.update(DATABASE_TABLE, values, whereClause, null);
    }

    public synchronized boolean delete(String DATABASE_TABLE, String whereCause) {
        // Returns true only when at least one row was removed. A null whereCause removes every
        // row.
        return sqLiteDb.delete(DATABASE_TABLE, whereCause, null) > 0;
    }


    public synchronized boolean deleteall(String DATABASE_TABLE) {
        // On an empty table nothing is removed, so this returns false.
        return sqLiteDb.delete(DATABASE_TABLE, null, null) > 0;
    }


    public synchronized Cursor fetch(String DATABASE_TABLE, String where)
            throws SQLException {

        // Null columns means all columns, and where is raw SQL with no bound arguments. Unlike the
        // helpers above, this cursor is not moved to its first row.
        Cursor ret = sqLiteDb.query(DATABASE_TABLE, null, where, null, null, null, null);

        return ret;
    }

    public synchronized Cursor fetchAll(String DATABASE_TABLE) {
        Cursor cursor = null;
        try {
            // Any exception is swallowed and null is returned, so callers must check for null.
            cursor = sqLiteDb.query(DATABASE_TABLE, null, null, null, null,
                    null, null);
        } catch (Exception e) {
        }
        return cursor;
    }




    // APP LOCK

    public Cursor getPackageList() throws SQLException {
        Cursor mCursor = sqLiteDb.rawQuery("select * FROM Applock", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor getPackageListUnique(String packagename, String flag) throws SQLException {
        // flag binds to the first ? and packagename to the second, matching their order in the
        // SQL.
        Cursor mCursor = sqLiteDb.rawQuery("select * FROM Applock where " + "flag=? " + "and packagename=?", new String[]{String.valueOf(flag), String.valueOf(packagename)});
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor getPackageListUnique(String flag) throws SQLException {
        Cursor mCursor = sqLiteDb.rawQuery("select * FROM Applock where " + "flag=?", new String[]{String.valueOf(flag)});
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor getPackageList(String packagename) throws SQLException {
        Cursor mCursor = sqLiteDb.rawQuery("select * FROM Applock where " + "packagename=?", new String[]{String.valueOf(packagename)});
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor getPackageListFirsttime(String packagename) throws SQLException {
        // Reads AppInstall, not Applock; inserAppInstall writes to this table.
        Cursor mCursor = sqLiteDb.rawQuery("select * FROM AppInstall where " + "packagename=?", new String[]{String.valueOf(packagename)});
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public void inserAppList(String packagename, String flag, String appname, String appicon) throws SQLException {
        // Binds packagename, flag, appname and appicon by position after a null first column, so
        // Applock's columns must follow that order.
        sqLiteDb.execSQL("insert into " + "Applock" + " values(" + "null" + ",?,?,?,?" + ");", new Object[]{String.valueOf(packagename), String.valueOf(flag), String.valueOf(appname), String.valueOf(appicon)});
    }

    public void inserAppInstall(String packagename, String flag) throws SQLException {
        // Binds packagename, then flag, after a null first column.
        sqLiteDb.execSQL("insert into " + "AppInstall" + " values(" + "null" + ",?,?" + ");", new Object[]{String.valueOf(packagename), String.valueOf(flag)});
    }

    public void delete(String packagename) throws SQLException {
        // This one-argument delete acts on Applock by package name, while the two-argument delete
        // above takes a table name and a raw where clause.
        sqLiteDb.execSQL("delete from " + "Applock" + " where packagename=? ", new Object[]{String.valueOf(packagename)});
    }

    public Cursor updateAppList(String packagename, String flag) throws SQLException {

        // Sent through rawQuery like updateDownload, so the moveToFirst below is what executes the
        // UPDATE.
        Cursor mCursor = sqLiteDb.rawQuery("update Applock" + " set flag=?" + " where " + " packagename=?", new String[]{String.valueOf(flag), String.valueOf(packagename)});
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }


    public void insertBackList(String url, String flag, String type) throws SQLException {
        // Binds url, flag and type, in that order, after a null first column.
        sqLiteDb.execSQL("insert into " + "BackgroundImg" + " values(" + "null" + ",?,?,?" + ");", new Object[]{String.valueOf(url), String.valueOf(flag), String.valueOf(type)});
    }

    public Cursor getBackList() throws SQLException {
        Cursor mCursor = sqLiteDb.rawQuery("select * FROM " + "BackgroundImg", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor getBackListoff(String type) throws SQLException {

        // Returns the rows of the given type, highest ID first.
        Cursor mCursor = sqLiteDb.rawQuery("select * FROM " + "BackgroundImg where " + "type=?" + " ORDER BY ID DESC ", new String[]{String.valueOf(type)});
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor getBackFirstimg() throws SQLException {
        // There is no ORDER BY, so SQLite returns whichever row it reads first, which is not
        // guaranteed to be the oldest.
        Cursor mCursor = sqLiteDb.rawQuery("select * FROM " + "BackgroundImg limit 1", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }


    /**
     * Pages of 10 rows. Page n maps to offset n*10. For example, page 0 returns rows 1 to 10 and
     * page 2 gives offset 20, which returns rows 21 to 30.
     */
    public Cursor getBackdecending(int pageno) throws SQLException {

        // pageno now holds the row offset. A negative page gives a negative offset, which SQLite
        // treats as zero. The int is joined into the SQL text rather than bound.
        pageno = pageno * 10;

        Cursor mCursor = sqLiteDb.rawQuery("select * FROM " + "BackgroundImg " + " limit 10 " +"offset "+ pageno, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }


    public Cursor getBackList(String url) throws SQLException {
        // Returns rows whose path column equals url exactly.
        Cursor mCursor = sqLiteDb.rawQuery("select * FROM " + "BackgroundImg where path=?", new String[]{String.valueOf(url)});
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor getSdImg(String flag) throws SQLException {
        Cursor mCursor = sqLiteDb.rawQuery("select * FROM " + "BackgroundImg where flag=?", new String[]{String.valueOf(flag)});
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public void deleteSdImg(String id) throws SQLException {
        sqLiteDb.execSQL("delete from " + "BackgroundImg" + " where ID=? ", new Object[]{String.valueOf(id)});
    }

    public Cursor getLastrecord() throws SQLException {
        // Named like getLastRecord apart from case, but reads BackgroundImg and returns its
        // highest-ID row.
        Cursor mCursor = sqLiteDb.rawQuery("select * FROM " + "BackgroundImg "  + " ORDER BY ID DESC limit 1", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }




// Banner Add

    public void insertBanner(String packagename, String appname, String icon, String desc) throws SQLException {
        // Binds packagename, appname, icon and desc in that order after a null first column.
        sqLiteDb.execSQL("insert into " + "BannerAdd" + " values(" + "null" + ",?,?,?,?" + ");", new Object[]{String.valueOf(packagename), String.valueOf(appname), String.valueOf(icon), String.valueOf(desc)});

    }



    public Cursor checkForUniqueRecord(String packagename) throws SQLException {
        // A count of zero means no BannerAdd row has this package name yet.
        Cursor mCursor = sqLiteDb.rawQuery("select * FROM " + "BannerAdd where " + "packagename=?", new String[]{String.valueOf(packagename)});
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor getBannerAddData() throws SQLException {
        // RANDOM() orders all rows randomly and LIMIT keeps one, so each call may return a
        // different banner. An empty table gives an empty cursor.
        Cursor mCursor = sqLiteDb.rawQuery("select * FROM " + "BannerAdd" + " ORDER BY RANDOM() LIMIT 1", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
}
