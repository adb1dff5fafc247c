/*
 * Stores and reads certificate-holder records in the certInfo table, encrypting every value except
 * the generated id with AesCrypto before writing and decrypting after reading. The constructor
 * opens one writable database that all methods share until close is called. Lookups, updates and
 * deletes encrypt the search value and compare it with the stored ciphertext, so they find rows
 * only if AesCrypto.encrypt gives the same output each time for the same input. The query*Cursor
 * methods return open cursors, and the find methods turn those cursors into UserCertInfo objects
 * and close them.
 */
package com.mivevio.mybsdkzl.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivevio.mybsdkzl.data.UserCertInfo;
import com.mivevio.mybsdkzl.util.AesCrypto;

import cn.com.talvevo.mctk.cert.exception.PNXCertException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CertInfoDao {

    private CertDbHelper dbHelper;
    /**
     * Shared by every method; after close() any further call on this DAO works on a closed
     * database.
     */
    private SQLiteDatabase db;

    public CertInfoDao(Context context) {
        dbHelper = new CertDbHelper(context);
        // Opening here runs CertDbHelper.onCreate or onUpgrade when needed, so the schema is
        // created or rebuilt before any other method runs.
        db = dbHelper.getWritableDatabase();
    }

    public void close(){
        // Call this last, since every other method goes through db.
        this.db.close();
    }

    /**
     * 根据序列号，查询证书持有人信息
     * @param certSn
     * @return
     */
    public UserCertInfo findBySn(String certSn){
        // Null when the query threw; this method then returns null, the same as when no row
        // matched.
        Cursor cursor = queryCursorBySn(certSn);

        UserCertInfo userCertInfo = null;
        if (cursor != null) {
            // Each row replaces the previous object, so when several rows share one serial number
            // the last row read is returned.
            while (cursor.moveToNext()) {
                userCertInfo = new UserCertInfo();
                userCertInfo.setId(cursor.getString(cursor.getColumnIndex(CertDbHelper.colId)));
                userCertInfo.setProjectId(AesCrypto.decrypt(cursor.getString(cursor.getColumnIndex(CertDbHelper.colProjectId))));
                userCertInfo.setCertSn(AesCrypto.decrypt(cursor.getString(cursor.getColumnIndex(CertDbHelper.colCertSn))));
                // The certSubject column is exposed as the user name.
                userCertInfo.setUserName(AesCrypto.decrypt(cursor.getString(cursor.getColumnIndex(CertDbHelper.colCertSubject))));
                userCertInfo.setCertType(AesCrypto.decrypt(cursor.getString(cursor.getColumnIndex(CertDbHelper.colCertType))));
                userCertInfo.setCardNum(AesCrypto.decrypt(cursor.getString(cursor.getColumnIndex(CertDbHelper.colCardNum))));
            }

            cursor.close();
        }

        return userCertInfo;
    }

    public List<UserCertInfo> findAll(){
        Cursor cursor = queryAllCursor();
        // Stays null only when the cursor is null; a table with no rows gives an empty list.
        List<UserCertInfo> userCertInfos = null;
        if (cursor != null) {

            userCertInfos = new ArrayList<UserCertInfo>();
            while (cursor.moveToNext()) {

                UserCertInfo userCertInfo = new UserCertInfo();
                userCertInfo.setId(cursor.getString(cursor.getColumnIndex(CertDbHelper.colId)));
                userCertInfo.setProjectId(AesCrypto.decrypt(cursor.getString(cursor.getColumnIndex(CertDbHelper.colProjectId))));
                userCertInfo.setCertSn(AesCrypto.decrypt(cursor.getString(cursor.getColumnIndex(CertDbHelper.colCertSn))));
                userCertInfo.setUserName(AesCrypto.decrypt(cursor.getString(cursor.getColumnIndex(CertDbHelper.colCertSubject))));
                userCertInfo.setCertType(AesCrypto.decrypt(cursor.getString(cursor.getColumnIndex(CertDbHelper.colCertType))));
                userCertInfo.setCardNum(AesCrypto.decrypt(cursor.getString(cursor.getColumnIndex(CertDbHelper.colCardNum))));

                userCertInfos.add(userCertInfo);
            }

            cursor.close();
        }
        return userCertInfos;
    }

    public void updateCertSn(String newCertSn, String oldCertSn){
        String newEncryptedCertSn = AesCrypto.encrypt(newCertSn);
        String oldEncryptedCertSn = AesCrypto.encrypt(oldCertSn);

        ContentValues installValues = new ContentValues();
        installValues.put(CertDbHelper.colCertSn, newEncryptedCertSn);
        String[] installWhereValues = new String[]{oldEncryptedCertSn};
        // Every row whose stored serial equals the encrypted old value is changed; when none
        // match, nothing is written and no error is raised.
        db.update(CertDbHelper.certTable, installValues, CertDbHelper.colCertSn + " =?", installWhereValues);
    }


    public void updateCertSnAndSubject(String newCertSn, String oldCertSn, String certSubject){
        String newEncryptedCertSn = AesCrypto.encrypt(newCertSn);
        String oldEncryptedCertSn = AesCrypto.encrypt(oldCertSn);
        String certEncryptedSubject = AesCrypto.encrypt(certSubject);

        ContentValues installValues = new ContentValues();
        installValues.put(CertDbHelper.colCertSn, newEncryptedCertSn);
        // Both columns change in one UPDATE, for the same rows that updateCertSn would select.
        installValues.put(CertDbHelper.colCertSubject, certEncryptedSubject);
        String[] installWhereValues = new String[]{oldEncryptedCertSn};
        db.update(CertDbHelper.certTable, installValues, CertDbHelper.colCertSn + " =?", installWhereValues);
    }

    /**
     * Each call adds a new row with a fresh id, even when a row with the same serial number
     * already exists.
     */
    public void insertCert(String projectId, String certSn, String cardNum,
                           String certSubject, String certType) throws PNXCertException {
        // An exception before setTransactionSuccessful is printed and passed to the caller as a
        // PNXCertException, and endTransaction then rolls the insert back.
        db.beginTransaction();
        try {
            String certEncryptedSn = AesCrypto.encrypt(certSn);
            String certEncryptedProjectId = AesCrypto.encrypt(projectId);
            String certEncryptedCardNum = AesCrypto.encrypt(cardNum);
            String certEncryptedCertSubject = AesCrypto.encrypt(certSubject);
            String certEncryptedCertType = AesCrypto.encrypt(certType);

            // A random UUID string has 36 characters including four dashes; removing them leaves
            // 32 lowercase hex digits, which fit the VARCHAR2(80) primary key.
            String uuid = UUID.randomUUID().toString().replace("-", "").toLowerCase();

            ContentValues values = new ContentValues();
            values.put(CertDbHelper.colId, uuid);
            values.put(CertDbHelper.colProjectId, certEncryptedProjectId);
            values.put(CertDbHelper.colCertSn, certEncryptedSn);
            values.put(CertDbHelper.colCertSubject, certEncryptedCertSubject);
            values.put(CertDbHelper.colCertType, certEncryptedCertType);
            values.put(CertDbHelper.colCardNum, certEncryptedCardNum);
            // The id stays plain text, so it is the only column readable without AesCrypto.
            db.insert(CertDbHelper.certTable, null, values);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            throw new PNXCertException("", "证书信息保存失败" + e.getMessage(), e);
        } finally{
            db.endTransaction();
        }
    }

    public Cursor queryAllCursor(){
        Cursor cursor = null;
        try {
            // All-null arguments select every column of every row with no ordering; on an
            // exception null is returned and the message is discarded.
            cursor = db.query(CertDbHelper.certTable, null, null, null, null,
                    null, null);
        } catch (Exception e) {
            e.getMessage();
        }
        return cursor;
    }

    public List<UserCertInfo> findAllByProjectAndCardNum(String projectId, String cardNum){
        // A row is included only when both the project id and the card number match it.
        Cursor cursor = queryCursorByProjectAndCardNum(projectId, cardNum);
        List<UserCertInfo> userCertInfos = null;
        if (cursor != null) {

            userCertInfos = new ArrayList<UserCertInfo>();
            while (cursor.moveToNext()) {

                UserCertInfo userCertInfo = new UserCertInfo();
                userCertInfo.setId(cursor.getString(cursor.getColumnIndex(CertDbHelper.colId)));
                userCertInfo.setProjectId(AesCrypto.decrypt(cursor.getString(cursor.getColumnIndex(CertDbHelper.colProjectId))));
                userCertInfo.setCertSn(AesCrypto.decrypt(cursor.getString(cursor.getColumnIndex(CertDbHelper.colCertSn))));
                userCertInfo.setUserName(AesCrypto.decrypt(cursor.getString(cursor.getColumnIndex(CertDbHelper.colCertSubject))));
                userCertInfo.setCertType(AesCrypto.decrypt(cursor.getString(cursor.getColumnIndex(CertDbHelper.colCertType))));
                userCertInfo.setCardNum(AesCrypto.decrypt(cursor.getString(cursor.getColumnIndex(CertDbHelper.colCardNum))));

                userCertInfos.add(userCertInfo);
            }

            cursor.close();
        }
        return userCertInfos;
    }

    public void deleteBySn(String certSn){
        String encryptedCertSn = AesCrypto.encrypt(certSn);
        String[] installWhereValues = new String[]{encryptedCertSn};
        // Removes every row whose serial matches, not only the first.
        db.delete(CertDbHelper.certTable, CertDbHelper.colCertSn + " =?", installWhereValues);
    }

    /**
     * The caller must close the returned cursor; null means the query threw.
     */
    public Cursor queryCursorBySn(String certSn){
        String encryptedCertSn = AesCrypto.encrypt(certSn);
        Cursor cursor = null;
        try {
            cursor = db.query(CertDbHelper.certTable, new String[] {
                            CertDbHelper.colId, CertDbHelper.colProjectId, CertDbHelper.colCertSn,
                            CertDbHelper.colCertSubject, CertDbHelper.colCertType, CertDbHelper.colCardNum }, CertDbHelper.colCertSn + "= ? ", new String[] { encryptedCertSn },
                    null,null,null,null);
        } catch (Exception e) {
            e.getMessage();
        }
        return cursor;
    }

    /**
     * A row is returned only when both its encrypted project id and encrypted card number equal
     * the encrypted arguments; the caller closes the cursor, and null means the query threw.
     */
    public Cursor queryCursorByProjectAndCardNum(String projectId, String cardNum){
        String encryptedProjectId = AesCrypto.encrypt(projectId);
        String encryptedCardNum = AesCrypto.encrypt(cardNum);
        Cursor cursor = null;
        try {
            cursor = db.query(CertDbHelper.certTable, new String[] {
                            CertDbHelper.colId, CertDbHelper.colProjectId, CertDbHelper.colCertSn,
                            CertDbHelper.colCertSubject, CertDbHelper.colCertType, CertDbHelper.colCardNum }, CertDbHelper.colProjectId
                            + "= ? and " + CertDbHelper.colCardNum+ "= ? " , new String[] { encryptedProjectId, encryptedCardNum },
                    null,null,null,null);
        } catch (Exception e) {
            e.getMessage();
        }
        return cursor;
    }


}
