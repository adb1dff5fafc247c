/*
 * Keeps one local SQLite database holding a single certInfo table, whose column names other
 * classes read from the public constants here. The platform calls onCreate when the database file
 * is first opened and onUpgrade when the stored version is below dbVersion. The upgrade drops the
 * table and rebuilds it through onCreate, so rows saved under an older version are discarded.
 */
package com.mivevio.mybsdkzl.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CertDbHelper extends SQLiteOpenHelper {

    private final static String dbName = "mybsdk.db";
    /**
     * Raising this number makes the next open run onUpgrade, which empties the table.
     */
    private final static int dbVersion = 3;
    public static final String certTable = "certInfo";
    public static final String colId = "id";
    public static final String colProjectId = "projectId";
    public static final String colCertSn = "certSn";
    public static final String colCertSubject = "certSubject";
    public static final String colCertType = "certType";
    public static final String colCardNum = "cardNum";

    public CertDbHelper(Context context) {
        super(context, dbName, null, dbVersion);
    }

    public CertDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public CertDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                        DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer buffer = new StringBuffer();
        // Column names in this SQL text must stay equal to the col constants above, since the DAO
        // reaches columns only through those constants.
        buffer.append("CREATE TABLE [certInfo] (")
                .append("id VARCHAR2(80) NOT NULL PRIMARY KEY,")
                .append("projectId VARCHAR2(80),")
                .append("certSubject VARCHAR2(200),")
                .append("certType VARCHAR2(80),")
                .append("certSn VARCHAR2(80),")
                .append("cardNum VARCHAR2(80)")
                .append(")");

        // A SQLException here is printed and not rethrown, so opening the database still
        // completes.
        try {
            db.execSQL(buffer.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 可以选择在这里做数据库迁移工作
        String sql = "drop table certInfo";
        db.execSQL(sql);

        onCreate(db);
    }
}
