/*
 * Defines an SQLite database for the app that holds nine tables (login, patients, case records,
 * and practitioners and organisations in three variants each) and offers static helpers that run
 * reads, inserts, updates and deletes against it. Each table is described by column-name constants
 * and one CREATE statement, and two parallel arrays pair every table name with its CREATE
 * statement by index. Table creation runs in onCreate, onUpgrade drops and rebuilds every table,
 * and isTableExists creates any table that is not present. Nearly every helper opens a fresh
 * DBHelper on the database named by DB_NAME, runs its SQL, copies the result out of the cursor and
 * closes the database before returning.
 */
package com.calvalio.getsetepidemiology.project.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Most helpers are static and build their own helper instance, so a caller needs only a Context
 * and never keeps a connection open between calls.
 */
public class DBHelper extends SQLiteOpenHelper {

    //constants for DB Name
    public static final String DB_NAME = "GSC.db";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file, and a
     * higher value makes it call onUpgrade, which deletes all stored rows.
     */
    public static int DB_VERSION = 1;
    //Table 1 for login
    public static final String LOGIN_TABLE = "LOGIN_TABLE";
    /**
     * Every table uses this name for its autoincrement integer primary key, so the name alone does
     * not tell which table a row_id belongs to.
     */
    public static final String row_id = "row_id";
    public static final String userName = "userName";
    public static final String password = "password";
    public static final String subDomainName = "subDomainName";

    /**
     * Every text column defaults to an empty string, so a row inserted with only some columns set
     * returns "" rather than NULL for the others.
     */
    private static final String LOGIN_TABLE_CREATE = "create table "
            + LOGIN_TABLE + " (" + row_id + " integer primary key autoincrement,"
            + userName + " VARCHAR(50) DEFAULT '', "
            + password + " VARCHAR(50) DEFAULT '', "
            + subDomainName + " VARCHAR(50) DEFAULT '');";
    //Table 2 for PATIENT Table
    public static final String PATIENT_TABLE = "PATIENT_TABLE";
    /**
     * Holds the same column name as sNo, so the patient and case record tables both have a column
     * called sno.
     */
    public static final String sno = "sno";
    public static final String id = "id";
    public static final String country_Code = "countryCode";
    public static final String mobile_No = "mobileNo";
    public static final String email = "email";
    public static final String proof_Type = "proofType";
    public static final String proof_No = "proofNumber";
    public static final String first_Name = "firstname";
    public static final String last_Name = "lastname";
    public static final String date_Of_Birth = "dob";
    public static final String gender = "gender";
    public static final String country = "country";
    public static final String mobile_Verified = "mobileVerified";
    public static final String email_Verified = "emailVerified";
    public static final String proof_Verified = "proofVerified";
    public static final String creation_Time = "creationTime";
    public static final String creator_Name = "creatorName";
    public static final String case_Record_Count = "caseRecordCount";
    public static final String age = "age";
    public static final String gsh_Account = "gshAccount";

    /**
     * The Boolean columns default to the text 'false', and the integer columns sno,
     * caseRecordCount and age have no default, so they are NULL unless set.
     */
    private static final String PATIENT_TABLE_CREATE = "create table "
            + PATIENT_TABLE + " (" + row_id + " integer primary key autoincrement,"
            + sno + " integer,"
            + id + " VARCHAR(50) DEFAULT '', "
            + country_Code + " VARCHAR(10) DEFAULT '', "
            + mobile_No + " VARCHAR(20) DEFAULT '', "
            + email + " VARCHAR(50) DEFAULT '', "
            + proof_Type + " VARCHAR(25) DEFAULT '', "
            + proof_No + " VARCHAR(25) DEFAULT '', "
            + first_Name + " VARCHAR(50) DEFAULT '', "
            + last_Name + " VARCHAR(50) DEFAULT '', "
            + date_Of_Birth + " VARCHAR(10) DEFAULT '', "
            + gender + " VARCHAR(15) DEFAULT '', "
            + country + " VARCHAR(20) DEFAULT '', "
            + mobile_Verified + " Boolean DEFAULT 'false',"
            + email_Verified + " Boolean DEFAULT 'false',"
            + proof_Verified + " Boolean DEFAULT 'false',"
            + creation_Time + " VARCHAR(20) DEFAULT '', "
            + creator_Name + " VARCHAR(50) DEFAULT '', "
            + case_Record_Count + " integer,"
            + age + " integer,"
            + gsh_Account + " Boolean DEFAULT 'false');";
    //Table 3 - CASERECORD_TABLE
    public static final String CASERECORD_TABLE = "CASERECORD_TABLE";
    /**
     * Same string as sno; either constant selects this column in patient or case record queries.
     */
    public static final String sNo = "sno";
    public static final String case_Id = "caseId";
    public static final String caseRecord_No = "caseRecordNo";
    public static final String disease_Id = "diseaseId";
    public static final String disease_Name = "diseaseName";
    public static final String patient_Name = "patientName";
    public static final String emergency = "emergency";
    public static final String count = "count";
    public static final String imported = "imported";
    public static final String created_By = "createdBy";
    /**
     * Same string as gsh_Account, so the patient and case record tables share this column name.
     */
    public static final String gshAccount = "gshAccount";
    public static final String org_Name = "orgName";
    public static final String final_Diagnosis = "finaldiagnosis";
    public static final String accessible = "accessible";
    public static final String modified_On = "modifiedOn";
    public static final String from_App = "fromApp";
    public static final String self = "self";

    /**
     * The sno column comes last here, after fromApp, while the patient table places it right after
     * row_id.
     */
    private static final String CASERECORD_TABLE_CREATE = "create table "
            + CASERECORD_TABLE + " (" + row_id + " integer primary key autoincrement,"
            + case_Id + " VARCHAR(25) DEFAULT '', "
            + caseRecord_No + " VARCHAR(10) DEFAULT '', "
            + disease_Id + " VARCHAR(30) DEFAULT '', "
            + disease_Name + " VARCHAR(50) DEFAULT '', "
            + patient_Name + " VARCHAR(50) DEFAULT '', "
            + emergency + " Boolean DEFAULT 'false',"
            + count + " integer,"
            + imported + " Boolean DEFAULT 'false',"
            + created_By + " VARCHAR(50) DEFAULT '', "
            + gshAccount + " Boolean DEFAULT 'false',"
            + org_Name + " VARCHAR(50) DEFAULT '', "
            + final_Diagnosis + " Boolean DEFAULT 'false',"
            + accessible + " Boolean DEFAULT 'false',"
            + modified_On + " VARCHAR(25) DEFAULT '', "
            + from_App + " VARCHAR(50) DEFAULT '', "
            + sNo + " integer,"
            + self + " Boolean DEFAULT 'false');";
    //Table 4 for Practitioner Table
    public static final String PRACTITIONER_TABLE = "PRACTITIONER_TABLE";
    /**
     * Both o_Id and p_Id are the string "id", and every practitioner and organisation table uses
     * o_Id for its long id column.
     */
    public static final String o_Id = "id";
    public static final String p_Id = "id";
    public static final String p_userName = "username";
    public static final String p_verified = "verified";
    public static final String p_type = "type";
    public static final String p_profession = "profession";
    public static final String p_photoUrl = "photoUrl";
    public static final String p_qualification = "qualification";
    public static final String p_associatedOrgsCount = "associatedOrgsCount";
    public static final String p_admin = "admin";
    public static final String title = "title";

    /**
     * Reuses first_Name and last_Name from the patient block, so these columns are named firstname
     * and lastname here as well.
     */
    private static final String PRACTITIONER_TABLE_CREATE = "create table "
            + PRACTITIONER_TABLE + " (" + row_id + " integer primary key autoincrement,"
            + o_Id + " long,"
            + first_Name + " VARCHAR(50) DEFAULT '', "
            + last_Name + " VARCHAR(50) DEFAULT '', "
            + p_userName + " VARCHAR(50) DEFAULT '', "
            + p_verified + " Boolean DEFAULT 'false',"
            + p_type + " VARCHAR(25) DEFAULT '', "
            + p_profession + " VARCHAR(30) DEFAULT '', "
            + p_photoUrl + " VARCHAR(50) DEFAULT '', "
            + p_qualification + " VARCHAR(50) DEFAULT '', "
            + p_associatedOrgsCount + " integer,"
            + p_admin + " Boolean DEFAULT 'false',"
            + title + " VARCHAR(50) DEFAULT '');";
    //Table 5 for Organisation Table
    public static final String ORGANISATION_TABLE = "ORGANISATION_TABLE";
    public static final String o_organizationName = "organizationName";
    public static final String o_organizationUserName = "organizationUserName";
    public static final String o_displayOrgType = "displayOrgType";
    public static final String o_profilePhotoUrl = "profilePhotoUrl";
    public static final String o_address = "address";
    public static final String o_state = "state";
    public static final String o_district = "district";
    public static final String o_verified = "verified";
    public static final String o_teamedUp = "teamedUp";
    public static final String o_type = "type";
    public static final String o_mutual = "mutual";
    public static final String o_admin = "admin";

    /**
     * Reuses the patient email constant for its last column.
     */
    private static final String ORGANISATION_TABLE_CREATE = " create Table "
            + ORGANISATION_TABLE + " (" + row_id + " integer primary key autoincrement,"
            + o_Id + " long,"
            + o_organizationName + " VARCHAR(50) DEFAULT '', "
            + o_organizationUserName + " VARCHAR(50) DEFAULT '', "
            + o_displayOrgType + " VARCHAR(30) DEFAULT '', "
            + o_profilePhotoUrl + " VARCHAR(50) DEFAULT '', "
            + o_address + " VARCHAR(100) DEFAULT '', "
            + o_state + " VARCHAR(50) DEFAULT '', "
            + o_district + " VARCHAR(50) DEFAULT '', "
            + o_verified + " Boolean DEFAULT 'false',"
            + o_teamedUp + " Boolean DEFAULT 'false',"
            + o_type + " VARCHAR(30) DEFAULT '', "
            + o_mutual + " Boolean DEFAULT 'false',"
            + o_admin + " Boolean DEFAULT 'false',"
            + email + " VARCHAR(50) DEFAULT '');";
    //Table 6 for Practitioner_req Table
    public static final String PRACTITIONER_PEN_REQ_TABLE = "PRACTITIONER_PEN_REQ_TABLE";
    /**
     * Only the two pending-request tables have this column; otherwise they carry the same columns
     * as the practitioner and organisation tables.
     */
    public static final String pR_belongsTo = "belongsTo";

    /**
     * Same columns as PRACTITIONER_TABLE_CREATE, followed by belongsTo.
     */
    private static final String PRACTITIONER_PEN_REQ_TABLE_CREATE = "create table "
            + PRACTITIONER_PEN_REQ_TABLE + " (" + row_id + " integer primary key autoincrement,"
            + o_Id + " long,"
            + first_Name + " VARCHAR(50) DEFAULT '', "
            + last_Name + " VARCHAR(50) DEFAULT '', "
            + p_userName + " VARCHAR(50) DEFAULT '', "
            + p_verified + " Boolean DEFAULT 'false',"
            + p_type + " VARCHAR(25) DEFAULT '', "
            + p_profession + " VARCHAR(30) DEFAULT '', "
            + p_photoUrl + " VARCHAR(50) DEFAULT '', "
            + p_qualification + " VARCHAR(50) DEFAULT '', "
            + p_associatedOrgsCount + " integer,"
            + p_admin + " Boolean DEFAULT 'false',"
            + title + " VARCHAR(50) DEFAULT '', "
            + pR_belongsTo + " VARCHAR(10) DEFAULT '');";
    //Table 7 for Organisation_req Table
    public static final String ORGANISATION_PEN_REQ_TABLE = "ORGANISATION_PEN_REQ_TABLE";

    /**
     * Same columns as ORGANISATION_TABLE_CREATE, followed by belongsTo.
     */
    private static final String ORGANISATION_PEN_REQ_TABLE_CREATE = " create Table "
            + ORGANISATION_PEN_REQ_TABLE + " (" + row_id + " integer primary key autoincrement,"
            + o_Id + " long,"
            + o_organizationName + " VARCHAR(50) DEFAULT '', "
            + o_organizationUserName + " VARCHAR(50) DEFAULT '', "
            + o_displayOrgType + " VARCHAR(30) DEFAULT '', "
            + o_profilePhotoUrl + " VARCHAR(50) DEFAULT '', "
            + o_address + " VARCHAR(100) DEFAULT '', "
            + o_state + " VARCHAR(50) DEFAULT '', "
            + o_district + " VARCHAR(50) DEFAULT '', "
            + o_verified + " Boolean DEFAULT 'false',"
            + o_teamedUp + " Boolean DEFAULT 'false',"
            + o_type + " VARCHAR(30) DEFAULT '', "
            + o_mutual + " Boolean DEFAULT 'false',"
            + o_admin + " Boolean DEFAULT 'false',"
            + email + " VARCHAR(50) DEFAULT '', "
            + pR_belongsTo + " VARCHAR(10) DEFAULT '');";
    //Table 8 for Practitioner_recomm Table
    public static final String PRACTITIONER_RECOMMENDATION_TABLE = "PRACTITIONER_RECOMMENDATION_TABLE";

    /**
     * Same column list as PRACTITIONER_TABLE_CREATE, with no extra columns.
     */
    private static final String PRACTITIONER_RECOMMENDATION_TABLE_CREATE = "create table "
            + PRACTITIONER_RECOMMENDATION_TABLE + " (" + row_id + " integer primary key autoincrement,"
            + o_Id + " long,"
            + first_Name + " VARCHAR(50) DEFAULT '', "
            + last_Name + " VARCHAR(50) DEFAULT '', "
            + p_userName + " VARCHAR(50) DEFAULT '', "
            + p_verified + " Boolean DEFAULT 'false',"
            + p_type + " VARCHAR(25) DEFAULT '', "
            + p_profession + " VARCHAR(30) DEFAULT '', "
            + p_photoUrl + " VARCHAR(50) DEFAULT '', "
            + p_qualification + " VARCHAR(50) DEFAULT '', "
            + p_associatedOrgsCount + " integer,"
            + p_admin + " Boolean DEFAULT 'false',"
            + title + " VARCHAR(50) DEFAULT '');";
    //Table 9 for Organisation_recomm Table
    public static final String ORGANISATION_RECOMMENDATION_TABLE = "ORGANISATION_RECOMMENDATION_TABLE";

    /**
     * Same column list as ORGANISATION_TABLE_CREATE, with no extra columns.
     */
    private static final String ORGANISATION_RECOMMENDATION_TABLE_CREATE = " create Table "
            + ORGANISATION_RECOMMENDATION_TABLE + " (" + row_id + " integer primary key autoincrement,"
            + o_Id + " long,"
            + o_organizationName + " VARCHAR(50) DEFAULT '', "
            + o_organizationUserName + " VARCHAR(50) DEFAULT '', "
            + o_displayOrgType + " VARCHAR(30) DEFAULT '', "
            + o_profilePhotoUrl + " VARCHAR(50) DEFAULT '', "
            + o_address + " VARCHAR(100) DEFAULT '', "
            + o_state + " VARCHAR(50) DEFAULT '', "
            + o_district + " VARCHAR(50) DEFAULT '', "
            + o_verified + " Boolean DEFAULT 'false',"
            + o_teamedUp + " Boolean DEFAULT 'false',"
            + o_type + " VARCHAR(30) DEFAULT '', "
            + o_mutual + " Boolean DEFAULT 'false',"
            + o_admin + " Boolean DEFAULT 'false',"
            + email + " VARCHAR(50) DEFAULT '');";
    public static final String TAG = "DBHelper";
    /**
     * Paired by index with tableCreate: tableNames[i] must be the table that tableCreate[i]
     * creates, because isTableExists picks its CREATE statement by that index.
     */
    public String[] tableNames = new String[]{LOGIN_TABLE,
            PATIENT_TABLE,
            CASERECORD_TABLE,
            PRACTITIONER_TABLE,
            ORGANISATION_TABLE,
            PRACTITIONER_PEN_REQ_TABLE,
            ORGANISATION_PEN_REQ_TABLE,
            PRACTITIONER_RECOMMENDATION_TABLE,
            ORGANISATION_RECOMMENDATION_TABLE
    };
    /**
     * Kept in the same order as tableNames; a table added to one array has to be added at the same
     * position in the other.
     */
    private String[] tableCreate = new String[]{LOGIN_TABLE_CREATE,
            PATIENT_TABLE_CREATE,
            CASERECORD_TABLE_CREATE,
            PRACTITIONER_TABLE_CREATE,
            ORGANISATION_TABLE_CREATE,
            PRACTITIONER_PEN_REQ_TABLE_CREATE,
            ORGANISATION_PEN_REQ_TABLE_CREATE,
            PRACTITIONER_RECOMMENDATION_TABLE_CREATE,
            ORGANISATION_RECOMMENDATION_TABLE_CREATE};
    //only the original DB gets the app tables when it is created
    private boolean isOrgDB = true;


    /**
     * Opens the database named by DB_NAME at DB_VERSION, with the default cursor factory.
     */
    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        System.out.println(DB_NAME + " DB just now invoked.");
    }

    /**
     * Lets a caller open a database file under another name; the onCreate branch is decided by
     * isOrgDB.
     */
    public DBHelper(Context context, String dbName) {

        super(context, dbName, null, DB_VERSION);
        if (DB_NAME.equals(dbName)) {
            isOrgDB = true;
        }
        System.out.println(dbName + " DB just now invoked.");
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // With isOrgDB true, the first opening of a new database file runs every CREATE statement;
        // otherwise the file is left without tables.
        if (isOrgDB) {
            System.out.println("Original DB created now");
            createTables(db);
        } else {
            System.out.println("Other DB created now");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        // Drops each table listed in tableNames, so all rows are lost before the tables are
        // rebuilt.
        for (int i = 0; i < tableNames.length; i++) {
            db.execSQL("DROP TABLE IF EXISTS " + tableNames[i]);
        }
        // Rebuilds the tables with the same statements that onCreate uses, so the schema after an
        // upgrade is the one declared in this class.
        createTables(db);
    }

    public void createTables(SQLiteDatabase db) {
        try {
            for (int i = 0; i < tableCreate.length; i++) {
                // Each statement has its own try, so one failing CREATE, for example on a table
                // that already exists, is logged and the later tables are still created.
                try {
                    db.execSQL(tableCreate[i]);
                } catch (Exception e) {
                    Log.d(TAG, "Error in DBHelper.createTables() : " + e.getMessage());
                }
            }
            // Logged after the loop whatever happened to the single statements, so this message
            // alone does not show that every table exists.
            Log.d(TAG, "Tables created!");
        } catch (Exception e) {
            Log.d(TAG, "Error in DBHelper.createTables() : " + e.getMessage());
        }
    }

    /**
     * The table name is joined into the SQL unquoted, so it has to be a valid identifier such as
     * one of the table constants.
     */
    public static int getCount(Context context, String tableNAme) {
        SQLiteDatabase db = new DBHelper(context, DB_NAME).getReadableDatabase();
        Cursor plansCursor = db.rawQuery("SELECT COUNT(*) FROM " + tableNAme, null);
        plansCursor.moveToFirst();
        // COUNT(*) always yields exactly one row, so moveToFirst succeeds; the count is read as
        // text and parsed, for example "3" becomes 3.
        String count = plansCursor.getString(0);
        int Count = Integer.parseInt(count);
        plansCursor.close();
        db.close();
        return Count;
    }

    /**
     * The query has to return at least one row with an integer in its first column; with no row,
     * getString fails after moveToFirst, and a non-numeric value makes parseInt throw.
     */
    public static int getCountQuery(Context context, String query) {
        SQLiteDatabase db = new DBHelper(context, DB_NAME).getReadableDatabase();
        Cursor plansCursor = db.rawQuery(query, null);
        plansCursor.moveToFirst();
        String count = plansCursor.getString(0);
        int Count = Integer.parseInt(count);
        plansCursor.close();
        db.close();
        return Count;
    }

    /**
     * Returns each row as a String array in the table's column order, or null rather than an empty
     * list when the table has no rows.
     */
    public static List<String[]> getTableData(Context context, String tableNAme) {
        List<String[]> rowsData = null;
        DBHelper dbHelper = new DBHelper(context, DB_NAME);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT * FROM " + tableNAme, null);
        // cursortoListArr reads the first row before it checks for more, so it is called only when
        // the cursor holds at least one row.
        if (cur.getCount() > 0) {
            rowsData = cursortoListArr(cur);
        }
        cur.close();
        db.close();
        dbHelper.close();

        return rowsData;
    }

    /**
     * Runs any SELECT and returns its rows as String arrays, or null when the result is empty,
     * with the same rules as getTableData.
     */
    public static List<String[]> getQueryData(Context context, String query) {
        List<String[]> rowsData = null;
        System.out.println("query :" + query);
        DBHelper dbHelper = new DBHelper(context, DB_NAME);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cur = db.rawQuery(query, null);
        System.out.println("cur.getCount() :" + cur.getCount());
        if (cur.getCount() > 0) {
            rowsData = cursortoListArr(cur);
        }
        cur.close();
        db.close();
        dbHelper.close();

        return rowsData;
    }

    /**
     * Returns false when execSQL throws, which covers invalid SQL and statements that return rows,
     * which execSQL does not accept.
     */
    public static boolean executeQuery(Context context, String query) {
        try {
            System.out.println("query :" + query);
            SQLiteDatabase db;
            DBHelper dbHelper = new DBHelper(context, DB_NAME);
            db = dbHelper.getReadableDatabase();
            db.execSQL(query);
            db.close();
            dbHelper.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the first selected column of every row as an array, or null when the table has no
     * rows; colName can be an expression, and only its first result column is read.
     */
    public String[] getColumnData(Context context, String tableNAme, String colName) {
        String[] col = null;
        DBHelper dbHelper = new DBHelper(context, DB_NAME);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT " + colName + " FROM " + tableNAme, null);
        if (cur.getCount() > 0) {
            col = cursortoStringArr(cur);
        } else {
            col = null;
        }
        cur.close();
        db.close();
        dbHelper.close();

        return col;
    }

    /**
     * Same as getColumnData but returns an ArrayList, and still returns null rather than an empty
     * list when no row matches.
     */
    public ArrayList<String> getColumnDataList(Context context, String tableNAme, String colName) {
        ArrayList<String> col = null;
        DBHelper dbHelper = new DBHelper(context, DB_NAME);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cur = db.rawQuery("SELECT " + colName + " FROM " + tableNAme, null);
        if (cur.getCount() > 0) {
            col = cursortoArraylist(cur);
        } else {
            col = null;
        }
        cur.close();
        db.close();
        dbHelper.close();

        return col;
    }

    /**
     * Runs a whole query and collects its first column into a list, or returns null when no row
     * comes back.
     */
    public ArrayList<String> getColumnDataFromQueryList(Context context, String query) {

        ArrayList<String> col = null;
        DBHelper dbHelper = new DBHelper(context, DB_NAME);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cur = db.rawQuery(query, null);
        if (cur.getCount() > 0) {
            col = cursortoArraylist(cur);
        } else {
            col = null;
        }
        cur.close();
        db.close();
        dbHelper.close();

        return col;
    }

    /**
     * Array version of getColumnDataFromQueryList: first column of each result row, or null for an
     * empty result.
     */
    public String[] getColumnDataFromQuery(Context context, String query) {

        String[] col = null;
        DBHelper dbHelper = new DBHelper(context, DB_NAME);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cur = db.rawQuery(query, null);
        if (cur.getCount() > 0) {
            col = cursortoStringArr(cur);
        } else {
            col = null;
        }
        cur.close();
        db.close();
        dbHelper.close();

        return col;
    }

    /**
     * Returns the first column of the last row the query yields, or "" when it yields none; for
     * rows "a" then "b" the result is "b".
     */
    public static String getStringDataFromQuery(Context context, String query) {
        SQLiteDatabase db;
        String data = "";
        System.out.println("DB_NAME :" + DB_NAME);
        System.out.println("query :" + query);
        DBHelper dbHelper = new DBHelper(context, DB_NAME);
        db = dbHelper.getReadableDatabase();
        Cursor cur = db.rawQuery(query, null);
        System.out.println("cur.getCount() :" + cur.getCount());
        if (cur.getCount() > 0) {
            // The loop runs through every row and overwrites data each time, so only the final
            // row's value is kept.
            while (cur.moveToNext()) {
                data = cur.getString(0);
            }
        }
        System.out.println("data :" + data);
        cur.close();
        db.close();
        dbHelper.close();

        return data;
    }

    /**
     * Pairs colname[i] with value[i], so value must be at least as long as colname; every value is
     * stored as a string.
     */
    public static long insertintoTable(Context context, String tableNAme, String[] colname,
                                       String[] value) {
        long rowId;
        SQLiteDatabase db = new DBHelper(context, DB_NAME).getReadableDatabase();
        ContentValues val = new ContentValues();
        for (int i = 0; i < colname.length; i++) {
            // Putting the same column name twice keeps only the later value, because ContentValues
            // maps one value per key.
            val.put(colname[i], value[i]);
        }
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        rowId = db.insert(tableNAme, null, val);
        db.close();
        return rowId;
    }

    /**
     * Deletes the rows where colName equals value, passed as a bound argument, and returns true
     * only when at least one row was removed.
     */
    public static boolean deleteRows(Context context, String tableNAme, String colName,
                                     String value) {
        SQLiteDatabase db = new DBHelper(context, DB_NAME).getReadableDatabase();
        // String.valueOf on a null String gives the text "null", so a null value matches rows
        // holding that text, not rows where the column is NULL.
        boolean result = (db.delete(tableNAme, colName + "=?", new String[]{String.valueOf(value)}) > 0);
        db.close();
        return result;
    }

    /**
     * Runs the given SQL without catching anything, so an invalid statement throws to the caller.
     */
    public static void deleteQuery(Context context, String query) {
        SQLiteDatabase db = new DBHelper(context, DB_NAME).getReadableDatabase();
        db.execSQL(query);
        db.close();
    }

    /**
     * Each element of colName_value is a whole raw condition such as "a=1"; {"a=1","b=2"} on table
     * T gives DELETE FROM T WHERE a=1 AND b=2.
     */
    public static boolean deleteRows(Context context, String tableNAme, String[] colName_value) {
        try {
            SQLiteDatabase db = new DBHelper(context, DB_NAME).getReadableDatabase();

            String query = "DELETE FROM " + tableNAme;
            // A null array, and also an empty one, adds no WHERE clause, so every row of the table
            // is deleted.
            if (colName_value != null) {
                for (int i = 0; i < colName_value.length; i++) {
                    if (i == 0) {
                        query = query + " WHERE " + colName_value[i];
                    } else {
                        query = query + " AND " + colName_value[i];

                    }
                }
            }
            db.execSQL(query);
            db.close();
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Returns true even when the statement failed, since the exception is only printed; the
        // result does not show whether any row was removed.
        return true;
    }

    /**
     * delete with a null where clause removes every row and returns how many it removed, so this
     * gives false for a table that was already empty.
     */
    public static boolean deleteAllRows(Context context,
                                        String tableNAme) {
        SQLiteDatabase db = new DBHelper(context, DB_NAME).getReadableDatabase();
        boolean result = (db.delete(tableNAme, null, null) > 0);
        db.close();
        return result;
    }

    /**
     * Sets colname[i] to value[i] on the rows where coln equals key, and returns true when at
     * least one row changed.
     */
    public static boolean updateROW(Context context, String tableNAme, String[] colname,
                                    String[] value, String coln, String key) {
        SQLiteDatabase db = new DBHelper(context, DB_NAME).getReadableDatabase();
        boolean result = false;
        ContentValues val = new ContentValues();
        for (int i = 0; i < colname.length; i++) {
            val.put(colname[i], value[i]);
        }
        // key goes through String.valueOf, so a null key becomes the text "null", as in
        // deleteRows.
        result = (db.update(tableNAme, val, coln + "=?", new String[]{String.valueOf(key)}) > 0);
        db.close();
        return result;
    }

    /**
     * Matches on several columns at once, joined with AND, with wherecolvalue paired to
     * wherecolname by index.
     */
    public static boolean updateROW(Context context, String tableNAme, String[] colname,
                                    String[] value, String[] wherecolname, String[] wherecolvalue) {
        SQLiteDatabase db = new DBHelper(context, DB_NAME).getReadableDatabase();
        boolean result = false;
        ContentValues val = new ContentValues();
        for (int i = 0; i < colname.length; i++) {
            val.put(colname[i], value[i]);
        }
        String where = "";
        String[] whereArgs = new String[wherecolname.length];
        // For names {"id","type"} the clause becomes "id = ? and type = ?", with the two values
        // bound in the same order.
        for (int i = 0; i < wherecolname.length; i++) {
            if (i > 0) {
                where += " and ";
            }
            where += wherecolname[i] + " = ?";
            whereArgs[i] = String.valueOf(wherecolvalue[i]);
        }
        Log.v(TAG, where);
        result = (db.update(tableNAme, val, where, whereArgs) > 0);
        db.close();
        return result;
    }

    /**
     * The only updateROW that opens a caller-named database instead of DB_NAME, and it takes
     * ready-built ContentValues.
     */
    public static boolean updateROW(Context context, String dbNAme,
                                    String tableNAme, ContentValues values,
                                    String coln, String key) {
        SQLiteDatabase db = new DBHelper(context, dbNAme).getReadableDatabase();
        boolean result = (db.update(tableNAme, values, coln + "=?",
                new String[]{String.valueOf(key)}) > 0);
        db.close();
        return result;
    }

    /**
     * The column names come from the compiled query, so this works on an empty table too; the
     * moveToFirst result is not needed for them.
     */
    public String[] getColNames(Context context, String tableName, String dbName) {
        SQLiteDatabase db = new DBHelper(context, dbName).getReadableDatabase();
        Cursor c;
        c = db
                .rawQuery("select * from " + tableName, null);
        c.moveToFirst();
        String[] colnames = c.getColumnNames();
        c.close();
        db.close();
        return colnames;
    }

    /**
     * Checks each name in tableNames against sqlite_master and runs the CREATE statement at the
     * same index for any table that is missing.
     */
    public void isTableExists(Context context) {
        SQLiteDatabase db = new DBHelper(context,
                DB_NAME).getReadableDatabase();
        Cursor c = null;
        try {
            for (int i = 0; i < tableNames.length; i++) {
                c = db
                        .rawQuery(
                                "select DISTINCT tbl_name from sqlite_master where tbl_name = '"
                                        + tableNames[i] + "'", null);
                if (c != null) {
                    // A count of zero means no table with that name exists in this database file.
                    if (c.getCount() <= 0) {
                        //create Table of tableCreate String Array
                        db.execSQL(tableCreate[i]);
                    }
                } else {
                    //create Table of tableCreate String Array
                    db.execSQL(tableCreate[i]);
                }
                c.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the query on this instance's own database instead of opening DB_NAME, and returns a
     * row-major grid of strings sized rows by columns.
     */
    public String[][] getRecord(String Query, Context context) {
        String record[][] = null;
        boolean isEmpty = true;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, null);
        if (cursor != null) {
            int row = 0;
            int colCount = cursor.getColumnCount();
            int rowCount = cursor.getCount();
            System.out.println("colCount: " + colCount);
            System.out.println("rowCount: " + rowCount);
            // The grid is sized from getCount before any row is read, so row stays within rowCount
            // during the loop.
            record = new String[rowCount][colCount];
            while (cursor.moveToNext()) {
                for (int i = 0; i < colCount; i++) {
                    record[row][i] = cursor.getString(i);
                    System.out.println("record: " + record[row][i]);
                }
                row++;
                isEmpty = false;
            }
        }
        cursor.close();
        db.close();
        // isEmpty turns false only after a row has been copied, so a query with no rows returns
        // null rather than a zero-length grid.
        if (!isEmpty)
            return record;
        else
            return null;
    }

    /**
     * Collects the first column of every row that comes after the cursor's current position, then
     * closes the cursor.
     */
    public ArrayList<String> cursortoArraylist(Cursor c) {
        ArrayList<String> arrayList = new ArrayList<String>();
        while (c.moveToNext()) {
            arrayList.add(c.getString(0));
        }
        c.close();
        return arrayList;
    }

    /**
     * Sizes the array from getCount and reads one row per slot, so the cursor has to start before
     * its first row for every row to be copied.
     */
    public String[] cursortoStringArr(Cursor c) {
        String[] strArr = new String[c.getCount()];
        for (int i = 0; i < strArr.length; i++) {
            c.moveToNext();
            strArr[i] = c.getString(0);
        }
        c.close();
        return strArr;
    }

    /**
     * Copies every row, starting from the first, into String arrays of the cursor's column count,
     * then closes the cursor.
     */
    public static List<String[]> cursortoListArr(Cursor c) {
        List<String[]> rowData = new ArrayList<String[]>();
        // The do-while reads the row at the current position before it checks for another, so the
        // cursor must hold at least one row.
        c.moveToFirst();
        do {
            String[] value = new String[c.getColumnCount()];
            for (int i = 0; i < c.getColumnCount(); i++) {
                value[i] = c.getString(i);
            }
            rowData.add(value);
        } while (c.moveToNext());
        c.close();
        return rowData;
    }

}
