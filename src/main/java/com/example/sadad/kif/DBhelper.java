/*
 * Keeps a local SQLite copy of exhibition data: expo listings, news, notifications, participants,
 * sponsors, contacts, fairs, PDF lists, two archives and a user record. onCreate builds all eleven
 * tables in one pass, and onUpgrade drops those same eleven and calls onCreate again, so any
 * schema change needs a higher version number in the constructor and wipes stored rows. The bulk
 * insert methods walk a JSONArray, copy chosen keys into ContentValues row by row and stop at the
 * first failed insert. Most tables keep the server's id in a did column beside an autoincrement
 * local id, and most tables also carry a language tag. The query methods hand back open Cursors
 * and leave closing them to the caller; getMaxIDparticipant is the one query that reads a single
 * value and closes its own cursor.
 */
package com.example.sadad.kif;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Column names are public static constants, so callers can read Cursor columns by the same strings
 * used here; several tables reuse the same names (id, did, name, lang), so many per-table
 * constants hold identical strings.
 */
public class DBhelper extends SQLiteOpenHelper {
    /**
     * File name of the database in the app's database directory; every method below opens this one
     * file through getWritableDatabase.
     */
    public static final String DATABASE_NAME = "expo.db";

    /**
     * Table of expo listings written by InsertTable and read by getAllTableData.
     */
    public static final String TABLE_NAME_ALLEXPO = "table_expo";
    /**
     * Column name shared by the news, notification and expo tables; in the expo table it holds the
     * combined from/to text built in InsertTable.
     */
    public static final String date = "date";


    /**
     * Table of news items; its rows are filtered by language and listed newest first.
     */
    public static final String TABLE_NAME = "news_expo";

    public static final String title = "title";
    public static final String topic = "topic";
    public static final String image = "image";
    /**
     * Language column used by the news, expo and both archive tables; the participant table uses
     * lang_ar_en instead, so this constant must not be used there.
     */
    public static final String Data_lang = "lang";
    /**
     * Local autoincrement key; updates and deletes match on it, and getAllparticipant also uses it
     * as its paging cursor.
     */
    public static final String id = "id";
    /**
     * Column holding the server's own id for a row, kept apart from the local autoincrement id.
     */
    public static final String did = "did";


    public DBhelper(Context context) {
        // Schema version 1; SQLiteOpenHelper calls onUpgrade only when this number is higher than
        // the one stored in the file, and onUpgrade then drops every table.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // News table; lang is filled only by the array form of insertData.
        db.execSQL(
                "create table " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "title TEXT," +
                        "topic TEXT," +
                        "date TEXT," +
                        "image TEXT," +
                        "did INTEGER, " +
                        "lang TEXT)");

        // Notification table with the same layout as the news table; the name constant is declared
        // further down, which is allowed for static final fields.
        db.execSQL("create table " + TABLE_NAME_notification + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "title TEXT," +
                "topic TEXT," +
                "date TEXT," +
                "image TEXT," +
                "did INTEGER , " +
                "lang TEXT)");

        // Expo table; telphone, organizer, exhibition and hall are filled from differently named
        // server keys in InsertTable.
        db.execSQL("create table " + TABLE_NAME_ALLEXPO + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "address TEXT, " +
                "email TEXT, " +
                "session TEXT, " +
                "telphone TEXT," +
                "date TEXT," +
                "organizer TEXT," +
                "exhibition TEXT," +
                "status TEXT," +
                "did INTEGER," +
                "lang TEXT," +
                "hall TEXT)");


        // Participant table; hall is declared INTEGER but receives strings, and SQLite's type
        // affinity stores numeric text as an integer while keeping other text as text.
        db.execSQL("create table " + TABLE_NAME_participant + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT," +
                "hall INTEGER," +
                "category TEXT," +
                "products TEXT," +
                "activity TEXT," +
                "responsible TEXT," +
                "country TEXT," +
                "address TEXT," +
                "email TEXT," +
                "image TEXT," +
                "lang_ar_en TEXT," +
                "did INTEGER)");

        // Sponsor table; domain and responsible are written only by updatesponsorship, so rows
        // from the insert methods leave them NULL.
        db.execSQL("create table " + TABLE_NAME_sponsorship + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT," +
                "domain TEXT," +
                "responsible TEXT," +
                "country TEXT," +
                "address TEXT," +
                "email TEXT," +
                "image TEXT," +
                "phone TEXT," +
                "did INTEGER, " +
                "lang TEXT)");

        // Local user table with no server id or language column; filled by InsertUser.
        db.execSQL("create table " + TABLE_NAME_user + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT," +
                "phone TEXT," +
                "gender INTEGER," +
                "email TEXT)");

        // Contact table; responsible is declared INTEGER, but SQLite affinity keeps the
        // non-numeric job text from the insert methods as text.
        db.execSQL("create table " + TABLE_NAME_contact + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT," +
                "phone TEXT," +
                "responsible INTEGER," +
                "email TEXT," +
                "image TEXT," +
                "did INTEGER)");

        // Fair table whose id is a plain primary key without autoincrement, because insertFair
        // stores the server's id in it directly.
        db.execSQL("create table " + TABLE_NAME_FAIR + " (id INTEGER PRIMARY KEY ," +
                "name TEXT," +
                "title TEXT," +
                "startDate TEXT," +
                "endDate TEXT," +
                "image TEXT)");


        // PDF list without a language column; did holds the server id and name the file name.
        db.execSQL("create table " + TABLE_NAME_PDF + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "did INTEGER," +
                "name TEXT )");

        // Archive of PDFs per language, filled by insertPDFArchive and read by getArchicePDF.
        db.execSQL("create table " + TABLE_NAME_ARCHIVE + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "did INTEGER," +
                "name TEXT, " +
                "lang TEXT )");


        // Second archive with the same layout, filled by insertExpoPDFArchive and read by
        // getExpoArchicePDF.
        db.execSQL("create table " + TABLE_NAME_ARCHIVEExpo + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "did INTEGER," +
                "name TEXT, " +
                "lang TEXT )");


    }

    /**
     * Runs only when the constructor's version exceeds the stored one; every cached row is lost
     * and must be fetched again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets each drop succeed even when a table was never created, and since no table
        // references another the order of the drops does not matter.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_notification);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_participant);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_sponsorship);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_user);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_contact);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_FAIR);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_PDF);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_ARCHIVE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_ALLEXPO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_ARCHIVEExpo);
        // Rebuilds all tables empty with the current schema.
        onCreate(db);
    }

    /**
     * Stores an array of expo objects under one language and returns true only when every row was
     * inserted. The server key spellings ("Email", "orgnizer", "pavilion", "Id") must match
     * exactly: getString throws JSONException on a missing key, which the catch turns into false.
     * No transaction wraps the loop, so rows written before a failure stay in the table.
     */
    public boolean InsertTable(JSONArray jsonObject, String langName) {
        boolean result = false;

        try {

            // Logs the whole incoming array at debug level before any row is written.
            Log.d("jdoe  ", "InsertTable: " + jsonObject);
            SQLiteDatabase DB = this.getWritableDatabase();
            // An empty array skips the loop and returns true without touching the table.
            for (int i = 0; i < jsonObject.length(); i++) {
                JSONObject tmp = jsonObject.getJSONObject(i);
                ContentValues contentValues = new ContentValues();

                contentValues.put("address", tmp.getString("address"));
                contentValues.put("email", tmp.getString("Email"));
                contentValues.put("session", tmp.getString("session"));
                // Merges the two server dates into one display string; from_date "A" and to_date
                // "B" give "   From: A  To: B", with the leading spaces kept.
                contentValues.put(date, "   From: " + tmp.getString("from_date") + "  To: " + tmp.getString("to_date"));
                contentValues.put("organizer", tmp.getString("orgnizer"));
                contentValues.put("telphone", tmp.getString("phone"));
                contentValues.put("exhibition", tmp.getString("name"));
                contentValues.put("hall", tmp.getString("pavilion"));
                // status is always stored as an empty string; nothing in this class writes any
                // other value to it.
                contentValues.put("status", "");
                contentValues.put("status", "");
                // The server id is read as a string, and INTEGER affinity turns numeric text such
                // as "17" into the integer 17 in the did column.
                contentValues.put(did, tmp.getString("Id"));
                // Tags the row so getAllTableData can return only this language's listings.
                contentValues.put(Data_lang, langName);

                // SQLiteDatabase.insert returns -1 on failure instead of throwing, so the check
                // below is the only sign of a rejected row.
                long res = DB.insert(DBhelper.TABLE_NAME_ALLEXPO, null, contentValues);
                if (res == -1)
                    return false;
            }
            return true;

        } catch (Exception ex) {
            Log.d("jdoe ", "InsertTable: " + ex.getMessage());
            result = false;
        }
        // Reached only through the catch, so the value here is always false.
        return result;
    }

    /**
     * Returns every expo row whose lang equals langName, in whatever order SQLite yields since the
     * query has no ORDER BY.
     */
    public Cursor getAllTableData(String langName) {
        SQLiteDatabase DB = this.getWritableDatabase();
        // langName is placed inside single quotes in the SQL text rather than passed as a bound
        // argument.
        Cursor res = DB.rawQuery("select * from " + TABLE_NAME_ALLEXPO + "  where " + Data_lang + " = '" + langName + "'", null);
        return res;
    }


    /**
     * The PDF and archive table names live here, next to the methods that use them.
     */
    public static final String TABLE_NAME_PDF = "pdf";
    public static final String TABLE_NAME_ARCHIVE = "archive";
    public static final String TABLE_NAME_ARCHIVEExpo = "archiveexpo";
    /**
     * Maps to the did column, not to the local id, so the server's PDF id never collides with the
     * autoincrement key.
     */
    public static final String pdfid = "did";
    public static final String pdfname = "name";

    /**
     * Inserts each {id, name} object into the PDF table without a language tag; returns true when
     * all rows succeed and on an empty array, false at the first failed insert or missing key.
     */
    public boolean insertPDF(JSONArray jsonObject) {
        boolean result = false;
        try {
            SQLiteDatabase DB = this.getWritableDatabase();
            for (int i = 0; i < jsonObject.length(); i++) {
                ContentValues contentValues = new ContentValues();
                JSONObject tmp = jsonObject.getJSONObject(i);
                contentValues.put(pdfid, tmp.getInt("id"));
                contentValues.put(pdfname, tmp.getString("name"));
                long res = DB.insert(DBhelper.TABLE_NAME_PDF, null, contentValues);
                if (res == -1)
                    return false;
            }
            return true;

        } catch (Exception exception) {
            exception.getStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Same row mapping as insertPDF, plus the language tag, written to the archive table so
     * getArchicePDF can filter by it.
     */
    public boolean insertPDFArchive(JSONArray jsonObject, String langName) {
        boolean result = false;
        try {
            SQLiteDatabase DB = this.getWritableDatabase();
            for (int i = 0; i < jsonObject.length(); i++) {
                ContentValues contentValues = new ContentValues();
                JSONObject tmp = jsonObject.getJSONObject(i);
                contentValues.put(pdfid, tmp.getInt("id"));
                contentValues.put(pdfname, tmp.getString("name"));
                contentValues.put(Data_lang, langName);
                long res = DB.insert(DBhelper.TABLE_NAME_ARCHIVE, null, contentValues);

                if (res == -1)
                    return false;
            }
            return true;

        } catch (Exception exception) {
            exception.getStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Identical to insertPDFArchive except that rows go to the expo archive table read by
     * getExpoArchicePDF.
     */
    public boolean insertExpoPDFArchive(JSONArray jsonObject, String langName) {
        boolean result = false;
        try {
            SQLiteDatabase DB = this.getWritableDatabase();
            for (int i = 0; i < jsonObject.length(); i++) {
                ContentValues contentValues = new ContentValues();
                JSONObject tmp = jsonObject.getJSONObject(i);
                contentValues.put(pdfid, tmp.getInt("id"));
                contentValues.put(pdfname, tmp.getString("name"));
                contentValues.put(Data_lang, langName);
                long res = DB.insert(DBhelper.TABLE_NAME_ARCHIVEExpo, null, contentValues);

                if (res == -1)
                    return false;
            }
            return true;

        } catch (Exception exception) {
            exception.getStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Single-object form of insertPDF: one row, true on success, false when the insert returns -1
     * or a key is missing.
     */
    public boolean insertPDF(JSONObject jsonObject) {
        boolean result = false;
        try {
            SQLiteDatabase DB = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(pdfid, jsonObject.getInt("id"));
            contentValues.put(pdfname, jsonObject.getString("name"));
            long res = DB.insert(DBhelper.TABLE_NAME_PDF, null, contentValues);
            if (res == -1)
                return false;
            else
                result = true;


        } catch (Exception exception) {
            exception.getStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Returns all PDF rows, across every server id, with no filter or ordering.
     */
    public Cursor getAllPDF() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME_PDF, null);
        return res;
    }

    /**
     * Archive rows tagged with langData only; rows tagged with any other language are excluded.
     */
    public Cursor getArchicePDF(String langData) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME_ARCHIVE + " where " + Data_lang + " = '" + langData + "'", null);
        return res;
    }

    /**
     * Same filter as getArchicePDF, applied to the expo archive table.
     */
    public Cursor getExpoArchicePDF(String langData) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME_ARCHIVEExpo + " where " + Data_lang + " = '" + langData + "'", null);
        return res;
    }

    /**
     * Fair column constants; fid is the table's primary key itself, not a separate server-id
     * column.
     */
    public static final String TABLE_NAME_FAIR = "fair";
    public static final String fid = "id";
    public static final String fname = "name";
    public static final String ftitle = "title";
    public static final String fsdate = "startDate";
    public static final String fedate = "endDate";
    public static final String fimage = "image";


    /**
     * Stores one fair keyed by the server id. Because that id is the primary key, inserting a fair
     * whose id is already present violates the key, insert returns -1 and the method returns false
     * instead of adding a duplicate. The server's start_date and end_date keys map onto the
     * camelCase columns.
     */
    public boolean insertFair(JSONObject jsonObject) {
        boolean result = false;
        try {
            SQLiteDatabase DB = this.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put(fid, jsonObject.getInt("id"));
            contentValues.put(fname, jsonObject.getString("name"));
            contentValues.put(ftitle, jsonObject.getString("title"));
            contentValues.put(fsdate, jsonObject.getString("start_date"));
            contentValues.put(fedate, jsonObject.getString("end_date"));
            contentValues.put(fimage, jsonObject.getString("image"));
            // Logs the two dates run together at error level, e.g. "A" and "B" print as "AB".
            Log.e("Data ", jsonObject.getString("start_date") + jsonObject.getString("end_date"));
            long res = DB.insert(DBhelper.TABLE_NAME_FAIR, null, contentValues);
            if (res == -1) {
                result = false;
                Log.e("FairInsert", "Something Wrong");
            } else
                result = true;


        } catch (Exception exception) {
            exception.getStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Returns every stored fair with no ordering.
     */
    public Cursor getAllFair() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME_FAIR, null);
        return res;
    }

    /**
     * Picks the fair with the highest id; since ids come from the server this is the largest
     * server id, not the most recently inserted. On an empty table max(id) is NULL, nothing
     * matches and the cursor has no rows.
     */
    public Cursor getFairID() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select *  from fair  where id = (select max(id) from fair )", null);
        return res;
    }

    /**
     * Stores an array of news items under one language; note the server key is spelled "titel".
     * Returns true when all rows succeed or the array is empty, false at the first failed insert
     * or any JSON error, with earlier rows kept.
     */
    public boolean insertData(JSONArray jsonObject, String langName) {
        boolean result = false;
        try {

            SQLiteDatabase DB = this.getWritableDatabase();

            for (int i = 0; i < jsonObject.length(); i++) {
                ContentValues contentValues = new ContentValues();
                JSONObject tmp = jsonObject.getJSONObject(i);

                contentValues.put(title, tmp.getString("titel"));
                contentValues.put(topic, tmp.getString("topic"));
                contentValues.put(date, tmp.getString("date"));
                contentValues.put(image, tmp.getString("image"));
                contentValues.put(did, tmp.getInt("id"));
                contentValues.put(Data_lang, langName);
                long res = DB.insert(DBhelper.TABLE_NAME, null, contentValues);

                if (res == -1)
                    return false;

            }
            return true;

        } catch (Exception ex) {
            result = false;
        }
        return result;
    }


    /**
     * Single-object form of insertData that sets no lang value, so the row's lang is NULL and lang
     * = '...' filters in getAllData and getID never match it.
     */
    public boolean insertData(JSONObject jsonObject) {
        boolean result = false;
        try {

            SQLiteDatabase DB = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(title, jsonObject.getString("titel"));
            contentValues.put(topic, jsonObject.getString("topic"));
            contentValues.put(date, jsonObject.getString("date"));
            contentValues.put(image, jsonObject.getString("image"));
            contentValues.put(did, jsonObject.getInt("id"));
            long res = DB.insert(DBhelper.TABLE_NAME, null, contentValues);

            if (res == -1)
                return false;
            else
                result = true;


        } catch (Exception ex) {
            result = false;
        }
        return result;
    }

    /**
     * News rows for one language, newest local id first, so the most recently inserted item comes
     * first.
     */
    public Cursor getAllData(String langName) {
        SQLiteDatabase DB = this.getWritableDatabase();
        Cursor res = DB.rawQuery("select * from " + TABLE_NAME + "  where " + Data_lang + " = '" + langName + "' order by id desc ", null);
        return res;
    }

    /**
     * Returns the server id (did) of the last row inserted for that language: the subquery finds
     * the highest local id among that language's rows and the outer query reads its did. With rows
     * (id 1, en, did 40), (id 2, ar, did 41), (id 3, en, did 42), "en" gives 42; no rows for the
     * language gives an empty cursor.
     */
    public Cursor getID(String langName) {
        SQLiteDatabase DB = this.getWritableDatabase();
        Cursor res = DB.rawQuery("select did  from " + TABLE_NAME + "  where id = (select max(id) from " + TABLE_NAME + " where " + Data_lang + " = '" + langName + "')", null);
        return res;
    }

    /**
     * Rewrites title, topic, date and did of the news row whose local id equals ID, leaving image
     * and lang as they were. Always returns true, whether or not a row matched.
     */
    public boolean updateData(String ID, String Title, String Topic, String Date, int did_up) {
        SQLiteDatabase DB = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // The id column is set to the same value it is matched on, so the row keeps its key.
        contentValues.put(id, ID);
        contentValues.put(title, Title);
        contentValues.put(topic, Topic);
        contentValues.put(date, Date);
        contentValues.put(did, did_up);
        DB.update(DBhelper.TABLE_NAME, contentValues, "id = ?", new String[]{ID});
        return true;

    }

    /**
     * Deletes by local id and returns the number of rows removed, 0 when nothing matched.
     */
    public Integer deleteData(String ID) {
        SQLiteDatabase DB = this.getWritableDatabase();
        return DB.delete(DBhelper.TABLE_NAME, "id = ?", new String[]{ID});
    }

    /**
     * Notification column constants; the strings equal those of the news table because both tables
     * share one layout.
     */
    public static final String TABLE_NAME_notification = "notification_expo";
    public static final String id_notification = "id";
    public static final String title_notification = "title";
    public static final String topic_notification = "topic";
    public static final String date_notification = "date";
    public static final String image_notification = "image";
    public static final String did_notification = "did";
    public static final String lang_notification = "lang";

    /**
     * Same flow as the news insertData, writing into the notification table with the language tag;
     * the title again comes from the key "titel".
     */
    public boolean InsertNotification(JSONArray jsonObject, String langName) {
        boolean result = false;
        try {

            SQLiteDatabase DB = this.getWritableDatabase();

            for (int i = 0; i < jsonObject.length(); i++) {
                JSONObject tmp = jsonObject.getJSONObject(i);
                ContentValues contentValues = new ContentValues();
                contentValues.put(title_notification, tmp.getString("titel"));
                contentValues.put(topic_notification, tmp.getString("topic"));
                contentValues.put(date_notification, tmp.getString("date"));
                contentValues.put(did_notification, tmp.getInt("id"));
                contentValues.put(image_notification, tmp.getString("image"));
                contentValues.put(lang_notification, langName);
                long res = DB.insert(DBhelper.TABLE_NAME_notification, null, contentValues);
                if (res == -1)
                    return false;
            }
            return true;

        } catch (Exception ex) {
            result = false;
        }
        return result;
    }

    /**
     * Updates a notification by local id exactly as updateData does for news; image and lang are
     * left unchanged and the result is always true.
     */
    public boolean updateNotification(String ID, String Title, String Topic, String Date, int did_up) {
        SQLiteDatabase DB = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(id_notification, ID);
        contentValues.put(title_notification, Title);
        contentValues.put(topic_notification, Topic);
        contentValues.put(date_notification, Date);
        contentValues.put(did_notification, did_up);
        DB.update(DBhelper.TABLE_NAME_notification, contentValues, "id = ?", new String[]{ID});
        return true;

    }

    /**
     * Single-object notification insert with no language tag, so getAllNotification and
     * getIDNotification never return this row.
     */
    public boolean InsertNotification(JSONObject jsonObject) {
        boolean result = false;
        try {

            SQLiteDatabase DB = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(title_notification, jsonObject.getString("titel"));
            contentValues.put(topic_notification, jsonObject.getString("topic"));
            contentValues.put(date_notification, jsonObject.getString("date"));
            contentValues.put(did_notification, jsonObject.getInt("id"));
            contentValues.put(image_notification, jsonObject.getString("image"));
            long res = DB.insert(DBhelper.TABLE_NAME_notification, null, contentValues);
            if (res == -1)
                return false;
            else
                result = true;


        } catch (Exception ex) {
            result = false;
        }
        return result;
    }

    /**
     * Notifications for one language, newest local id first.
     */
    public Cursor getAllNotification(String langName) {
        SQLiteDatabase DB = this.getWritableDatabase();
        Cursor res = DB.rawQuery("select * from " + TABLE_NAME_notification + "  where " + lang_notification + " = '" + langName + "' order by id desc", null);
        return res;
    }

    /**
     * Returns the count of notification rows removed by local id.
     */
    public Integer deleteNotification(String ID) {
        SQLiteDatabase DB = this.getWritableDatabase();
        return DB.delete(DBhelper.TABLE_NAME_notification, "id = ?", new String[]{ID});
    }

    /**
     * Server id of the newest notification for that language, found by the same max(id) subquery
     * pattern as getID.
     */
    public Cursor getIDNotification(String langName) {
        SQLiteDatabase DB = this.getWritableDatabase();
        Cursor res = DB.rawQuery("select did from " + TABLE_NAME_notification + "  where id = (select max(id) from " + TABLE_NAME_notification + "  where " + lang_notification + " = '" + langName + "' )", null);
        return res;
    }

    /**
     * Participant column constants; the language column here is lang_ar_en, not lang.
     */
    public static final String TABLE_NAME_participant = "participant_expo";
    public static final String id_participant = "id";
    public static final String did_participant = "did";
    public static final String name_participant = "name";
    public static final String category_participant = "category";
    public static final String activity_participant = "activity";
    public static final String products_participant = "products";
    public static final String responsible_participant = "responsible";
    public static final String country_participant = "country";
    public static final String address_participant = "address";
    public static final String email_participant = "email";
    public static final String image_participant = "image";
    public static final String hall_participant = "hall";
    public static final String lang_participant = "lang_ar_en";

    /**
     * Stores participants for one language after cleaning each field with ErrorStr. Email and fax
     * are joined with a space, as are employee name and job; email "a@b" with fax "--" becomes
     * "a@b " with a trailing space. image is always stored empty. Returns false at the first
     * failed insert or missing key, keeping earlier rows.
     */
    public boolean Insertparticipant(JSONArray jsonObject, String langName) {
        boolean result;
        try {

            SQLiteDatabase DB = this.getWritableDatabase();

            for (int i = 0; i < jsonObject.length(); i++) {
                JSONObject tmp = jsonObject.getJSONObject(i);
                // Each part is cleaned before joining, so a placeholder half becomes empty while
                // the separator space stays.
                String Email = ErrorStr(tmp.getString("email")) + " " + ErrorStr(tmp.getString("fax"));
                String name = ErrorStr(tmp.getString("employee_name")) + " " + ErrorStr(tmp.getString("employee_job"));
                ContentValues contentValues = new ContentValues();
                contentValues.put(name_participant, ErrorStr(tmp.getString("name")));
                contentValues.put(category_participant, ErrorStr(tmp.getString("category")));
                contentValues.put(activity_participant, ErrorStr(tmp.getString("activity")));
                contentValues.put(products_participant, ErrorStr(tmp.getString("products")));
                contentValues.put(responsible_participant, name);
                contentValues.put(country_participant, ErrorStr(tmp.getString("country")));
                contentValues.put(address_participant, ErrorStr(tmp.getString("address")));
                contentValues.put(image_participant, "");
                contentValues.put(email_participant, Email);
                contentValues.put(hall_participant, ErrorStr(tmp.getString("hall")));
                contentValues.put(did_participant, tmp.getInt("id"));
                contentValues.put(lang_participant, langName);
                long res = DB.insert(DBhelper.TABLE_NAME_participant, null, contentValues);

                if (res == -1) {
                    // Logs the server id of the row that could not be inserted before stopping the
                    // loop.
                    Log.e("Insert Error", "  " + tmp.getInt("id"));
                    return false;
                } else {
                    // Each successful row is logged in full at error level.
                    Log.e("Correct Data", " Success " + tmp.toString());
                    result = true;
                }
            }
            return true;

        } catch (Exception ex) {
            Log.e("Insert Error Pat: ", ex.getMessage());
            result = false;
        }
        return result;
    }

    // Values containing "--" are placeholders for missing data and are stored as empty
    private String ErrorStr(String dataStr) {
        // The test is a substring match, so "--" anywhere clears the value: "12--" and "a--b" both
        // become "", while "Hall-4" is kept.
        return dataStr.contains("--") ? "" : dataStr;
    }

    /**
     * Rewrites name, country, address, responsible, email and did of the participant with local id
     * ID; category, activity, products, hall, image and lang_ar_en are left as they were. Always
     * returns true.
     */
    public boolean updateparticipant(int ID, String Name, String Domain, String Country, String Responsible, String Address, String Email, int did_up) {
        SQLiteDatabase DB = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(id_participant, ID);
        contentValues.put(name_participant, Name);
        contentValues.put(country_participant, Country);
        contentValues.put(address_participant, Address);
        contentValues.put(responsible_participant, Responsible);
        contentValues.put(email_participant, Email);
        contentValues.put(did_participant, did_up);
        DB.update(DBhelper.TABLE_NAME_participant, contentValues, "id = ?", new String[]{String.valueOf(ID)});
        return true;

    }


    /**
     * Single-object form with different rules from the array form: no ErrorStr cleaning, email/fax
     * and name/job are joined with "/" rather than a space, image comes from the server, and no
     * lang_ar_en is set, so the language-filtered queries skip this row.
     */
    public boolean Insertparticipant(JSONObject jsonObject) {
        boolean result = false;
        try {
            String Email = jsonObject.getString("email") + "/" + jsonObject.getString("fax");
            String name = jsonObject.getString("employee_name") + "/" + jsonObject.getString("employee_job");
            SQLiteDatabase DB = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(name_participant, jsonObject.getString("name"));
            contentValues.put(category_participant, jsonObject.getString("category"));
            contentValues.put(activity_participant, jsonObject.getString("activity"));
            contentValues.put(products_participant, jsonObject.getString("products"));
            contentValues.put(responsible_participant, name);
            contentValues.put(country_participant, jsonObject.getString("country"));
            contentValues.put(address_participant, jsonObject.getString("address"));
            contentValues.put(image_participant, jsonObject.getString("image"));
            contentValues.put(email_participant, Email);
            contentValues.put(hall_participant, jsonObject.getString("hall"));
            contentValues.put(did_participant, jsonObject.getInt("id"));
            long res = DB.insert(DBhelper.TABLE_NAME_participant, null, contentValues);

            if (res == -1) {
                Log.e("Insert Error", " " + contentValues);
                result = false;
            } else
                result = true;


        } catch (Exception ex) {
            Log.e("Insert Error Pat: ", ex.getMessage());
            result = false;
        }
        return result;
    }

    /**
     * Pages through participants of one language, at most 5 rows per call, taking only local ids
     * above ID. Passing 0 gives the first page; passing the largest id already shown gives the
     * next. The query has no ORDER BY.
     */
    public Cursor getAllparticipant(String langName, int ID) {
        SQLiteDatabase DB = this.getWritableDatabase();
        Cursor res = DB.rawQuery("select * from " + TABLE_NAME_participant + " where " + id + " > " + ID + " and " + lang_participant + " = '" + langName + "' Limit 5", null);
        return res;
    }

    /**
     * Name search with the same id paging and limit of 5; the pattern is a bound argument wrapped
     * in %, so "ab" matches any name containing "ab". SQLite's LIKE ignores case only for ASCII
     * letters, and no language filter is applied.
     */
    public Cursor getAllByName(String letter, int ID) {
        SQLiteDatabase DB = this.getWritableDatabase();
        Cursor res = DB.rawQuery("select * from " + TABLE_NAME_participant + " WHERE  " + id + " > " + ID + " and " + name_participant + " LIKE  ?  Limit 5", new String[]{"%" + letter + "%"});
        return res;
    }

    /**
     * Distinct categories across all languages; categories cleared by ErrorStr appear once as an
     * empty string.
     */
    public Cursor getCategory() {
        SQLiteDatabase DB = this.getWritableDatabase();
        Cursor res = DB.rawQuery("select DISTINCT category  from " + TABLE_NAME_participant, null);
        return res;
    }

    /**
     * Deletes a participant by local id and returns how many rows were removed.
     */
    public Integer deleteparticipant(String ID) {
        SQLiteDatabase DB = this.getWritableDatabase();
        return DB.delete(DBhelper.TABLE_NAME_participant, "id = ?", new String[]{ID});
    }

    /**
     * Server id of the newest participant for that language, filtered on lang_ar_en.
     */
    public Cursor getIDparticipant(String langName) {
        SQLiteDatabase DB = this.getWritableDatabase();
        Cursor res = DB.rawQuery("select did  from " + TABLE_NAME_participant + "  where id = (select max(id) from " + TABLE_NAME_participant + "  where " + lang_participant + " = '" + langName + "')", null);
        return res;
    }


    /**
     * Highest server id across every participant, ignoring language. max() always yields one row,
     * so the moveToNext check normally passes; max stays 0 only if no row comes back.
     */
    public int getMaxIDparticipant() {
        SQLiteDatabase DB = this.getWritableDatabase();
        Cursor res = DB.rawQuery("select max(" + did_participant + ") from " + TABLE_NAME_participant, null);
        int max = 0;
        if (res.moveToNext()) {
            max = res.getInt(0);
        }
        // The cursor is closed here because only the int leaves the method.
        res.close();
        return max;
    }


    public static final String TABLE_NAME_user = "user_expo";

    public static final String id_user = "id";
    public static final String name_user = "name";
    public static final String phone_user = "phone";
    public static final String gender_user = "gender";
    public static final String email_user = "email";

    /**
     * Inserts one local user with no try/catch; returns whether the insert succeeded, i.e. res is
     * not -1.
     */
    public boolean InsertUser(String Name, String Phone, String Email, int Gender) {
        SQLiteDatabase DB = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(name_user, Name);
        contentValues.put(phone_user, Phone);
        contentValues.put(email_user, Email);
        contentValues.put(gender_user, Gender);
        long res = DB.insert(DBhelper.TABLE_NAME_user, null, contentValues);

        return res != -1;

    }

    /**
     * Returns every stored user row.
     */
    public Cursor getAllUsers() {
        SQLiteDatabase DB = this.getWritableDatabase();
        Cursor res = DB.rawQuery("select * from " + TABLE_NAME_user, null);
        return res;
    }


    /**
     * Sponsor column constants; domain and responsible are filled only by updatesponsorship.
     */
    public static final String TABLE_NAME_sponsorship = "sponsorship_expo";
    public static final String id_sponsorship = "id";
    public static final String name_sponsorship = "name";
    public static final String domain_sponsorship = "domain";
    public static final String responsible_sponsorship = "responsible";
    public static final String country_sponsorship = "country";
    public static final String address_sponsorship = "address";
    public static final String email_sponsorship = "email";
    public static final String image_sponsorship = "image";
    public static final String phone_sponsorship = "phone";
    public static final String did_sponsorship = "did";
    public static final String lang_sponsorship = "lang";

    /**
     * Stores sponsors for one language; email and fax are joined with " \n " so they read on
     * separate lines, e.g. "a@b" and "123" give "a@b \n 123". Returns false at the first failed
     * insert or missing key, with earlier rows kept.
     */
    public boolean Insertsponsorship(JSONArray jsonObject, String langData) {
        boolean result = false;
        try {

            Log.e("Insertsponsor", jsonObject.toString());
            SQLiteDatabase DB = this.getWritableDatabase();
            for (int i = 0; i < jsonObject.length(); i++) {
                JSONObject tmp = jsonObject.getJSONObject(i);

                ContentValues contentValues = new ContentValues();
                String Email = tmp.getString("email") + " \n " + tmp.getString("fax");
                contentValues.put(name_sponsorship, tmp.getString("name"));
                contentValues.put(country_sponsorship, tmp.getString("country"));
                contentValues.put(address_sponsorship, tmp.getString("address"));
                contentValues.put(image_sponsorship, tmp.getString("image"));
                contentValues.put(email_sponsorship, Email);
                contentValues.put(phone_sponsorship, tmp.getString("phone"));
                contentValues.put(did_sponsorship, tmp.getInt("id"));
                contentValues.put(lang_sponsorship, langData);
                long res = DB.insert(DBhelper.TABLE_NAME_sponsorship, null, contentValues);
                Log.e("insert sponsor", "Success");

                if (res == -1) {
                    Log.e("insert sponsor", "errrror");
                    Log.e("insert sponsor", jsonObject.toString());
                    return false;
                }
                result = true;
            }

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("insert sponsor", ex.getMessage());
            result = false;
        }
        return result;
    }

    /**
     * Single-object sponsor insert with the same email/fax join but no language tag, so
     * getAllsponsorship never returns this row.
     */
    public boolean Insertsponsorship(JSONObject jsonObject) {
        boolean result = false;
        try {

            String Email = jsonObject.getString("email") + " \n " + jsonObject.getString("fax");
            SQLiteDatabase DB = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(name_sponsorship, jsonObject.getString("name"));
            contentValues.put(country_sponsorship, jsonObject.getString("country"));
            contentValues.put(address_sponsorship, jsonObject.getString("address"));
            contentValues.put(image_sponsorship, jsonObject.getString("image"));
            contentValues.put(email_sponsorship, Email);
            contentValues.put(phone_sponsorship, jsonObject.getString("phone"));
            contentValues.put(did_sponsorship, jsonObject.getInt("id"));
            long res = DB.insert(DBhelper.TABLE_NAME_sponsorship, null, contentValues);

            if (res == -1) {
                Log.e("insert sponsor", "errrror");
                result = false;
            } else {
                Log.e("insert sponsor", "yesss");
                result = true;
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("insert sponsor", ex.getMessage());
            result = false;
        }
        return result;
    }

    /**
     * Updates a sponsor by local id, including domain and responsible, which the insert methods
     * never write. Always returns true.
     */
    public boolean updatesponsorship(int ID, String Name, String Domain, String Country, String Responsible, String Address, String Email, int did_up) {
        SQLiteDatabase DB = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(id_sponsorship, ID);
        contentValues.put(name_sponsorship, Name);
        contentValues.put(domain_sponsorship, Domain);
        contentValues.put(country_sponsorship, Country);
        contentValues.put(address_sponsorship, Address);
        contentValues.put(responsible_sponsorship, Responsible);
        contentValues.put(email_sponsorship, Email);
        contentValues.put(did_sponsorship, did_up);
        DB.update(DBhelper.TABLE_NAME_sponsorship, contentValues, "id = ?", new String[]{String.valueOf(ID)});
        return true;
    }

    /**
     * Sponsors tagged with langData, with no ordering.
     */
    public Cursor getAllsponsorship(String langData) {
        SQLiteDatabase DB = this.getWritableDatabase();
        Cursor res = DB.rawQuery("select * from " + TABLE_NAME_sponsorship + "  where " + lang_sponsorship + " = '" + langData + "'", null);
        return res;
    }

    /**
     * Deletes a sponsor by local id and returns the number of rows removed.
     */
    public Integer deletesponsorship(String ID) {
        SQLiteDatabase DB = this.getWritableDatabase();
        return DB.delete(DBhelper.TABLE_NAME_sponsorship, "id = ?", new String[]{ID});
    }

    /**
     * Server id of the newest sponsor row for that language, using the same max(id) pattern as
     * getID.
     */
    public Cursor getIDsponsorship(String langName) {
        SQLiteDatabase DB = this.getWritableDatabase();
        Cursor res = DB.rawQuery("select did  from " + TABLE_NAME_sponsorship + "  where id = (select max(id) from " + TABLE_NAME_sponsorship + "  where " + lang_sponsorship + " = '" + langName + "')", null);
        return res;
    }

    /**
     * Contact column constants; contacts carry no language column.
     */
    public static final String TABLE_NAME_contact = "contact_expo";
    public static final String id_contact = "id";
    public static final String name_contact = "name";
    public static final String phone_contact = "phone";
    public static final String responsible_contact = "responsible";
    public static final String email_contact = "email";
    public static final String image_contact = "image";
    public static final String did_contact = "did";

    /**
     * Stores contacts, putting the server's "job" into the responsible column. Returns true when
     * all rows succeed or the array is empty, false at the first failed insert or missing key,
     * keeping the earlier rows.
     */
    public boolean Insertcontact(JSONArray jsonObject) {
        boolean result = false;
        Log.d("Insertcontact:", jsonObject.toString());
        try {

            SQLiteDatabase DB = this.getWritableDatabase();
            for (int i = 0; i < jsonObject.length(); i++) {
                ContentValues contentValues = new ContentValues();
                JSONObject tmp = jsonObject.getJSONObject(i);
                contentValues.put(name_contact, tmp.getString("name"));
                contentValues.put(phone_contact, tmp.getString("phone"));
                contentValues.put(email_contact, tmp.getString("email"));
                contentValues.put(image_contact, tmp.getString("image"));
                contentValues.put(responsible_contact, tmp.getString("job"));
                contentValues.put(did_contact, tmp.getInt("id"));
                long res = DB.insert(DBhelper.TABLE_NAME_contact, null, contentValues);

                if (res == -1) {
                    result = false;
                    return false;
                } else {
                    Log.d("Insertcontact:", "Success");
                    result = true;
                }
            }

            return true;
        } catch (Exception ex) {
            Log.d("Insertcontact:", ex.getMessage());
            result = false;
        }
        return result;
    }

    /**
     * Updates every contact column, including the image URL, for the row with local id ID. Always
     * returns true.
     */
    public boolean updatecontact(int ID, String Name, String Responsible, String Email, String Phone, int did_up, String imageUrl) {
        SQLiteDatabase DB = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(id_contact, ID);
        contentValues.put(name_contact, Name);
        contentValues.put(phone_contact, Phone);
        contentValues.put(email_contact, Email);
        contentValues.put(image_contact, imageUrl);
        contentValues.put(responsible_contact, Responsible);
        contentValues.put(did_contact, did_up);
        DB.update(DBhelper.TABLE_NAME_contact, contentValues, "id = ?", new String[]{String.valueOf(ID)});
        return true;
    }

    /**
     * Single-object contact insert that reads the key "responsible" where the array form reads
     * "job", so the two expect differently shaped objects.
     */
    public boolean Insertcontact(JSONObject jsonObject) {
        boolean result = false;
        try {

            SQLiteDatabase DB = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(name_contact, jsonObject.getString("name"));
            contentValues.put(phone_contact, jsonObject.getString("phone"));
            contentValues.put(email_contact, jsonObject.getString("email"));
            contentValues.put(image_contact, jsonObject.getString("image"));
            contentValues.put(responsible_contact, jsonObject.getString("responsible"));
            contentValues.put(did_contact, jsonObject.getInt("id"));
            long res = DB.insert(DBhelper.TABLE_NAME_contact, null, contentValues);

            if (res == -1)
                return false;
            else
                result = true;


        } catch (Exception ex) {

            result = false;
        }
        return result;
    }

    /**
     * Returns all contacts with no filter or ordering.
     */
    public Cursor getAllcontact() {
        SQLiteDatabase DB = this.getWritableDatabase();
        Cursor res = DB.rawQuery("select * from " + TABLE_NAME_contact, null);
        return res;
    }

    /**
     * Deletes a contact by local id and returns how many rows were removed.
     */
    public Integer deletecontact(String ID) {
        SQLiteDatabase DB = this.getWritableDatabase();
        return DB.delete(DBhelper.TABLE_NAME_contact, "id = ?", new String[]{ID});
    }

    /**
     * Unlike the other getID methods, this returns the whole contact row with the highest local
     * id, not just its did; an empty table gives an empty cursor.
     */
    public Cursor getIDcontact() {
        SQLiteDatabase DB = this.getWritableDatabase();
        Cursor res = DB.rawQuery("select *  from " + TABLE_NAME_contact + "  where id = (select max(id) from " + TABLE_NAME_contact + " )", null);
        return res;
    }


    /**
     * Empties whichever table is named, with no where clause; the name is used as given, so pass
     * one of the TABLE_NAME constants.
     */
    public Integer delete(String table) {
        SQLiteDatabase DB = this.getWritableDatabase();
        return DB.delete(table, null, null);
    }


}
