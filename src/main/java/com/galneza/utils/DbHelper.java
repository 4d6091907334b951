/*
 * Stores user and order rows in a local SQLite database through static helpers. On first use each
 * helper creates one shared DbHelper in the static instance field. Each call then opens a readable
 * or writable handle for a single operation and calls db.close on it before returning. User rows
 * are keyed by uid and order rows by billno, both declared as TEXT primary keys in onCreate.
 * insertOrder, updateOrder and saveOrders write the order rows that queryOrders, queryOrder and
 * countOrders read back. A change of schema version drops both tables and recreates them empty.
 */
package com.galneza.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galneza.remote.bean.OrderRecord;
import com.galneza.remote.bean.OrderRequest;
import com.galneza.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "db_sj";
    public static final String TABLE_USER = "table_user";
    public static final String COL_USER_NAME = "userName";
    public static final String COL_UID = "uid";
    public static final String COL_PWD = "pwd";
    public static final String COL_HAD_PAY = "hadPay";

    public static final String TABLE_ORDER = "table_order";
    public static final String COL_BILLNO = "billno";
    public static final String COL_AMOUNT = "amount";
    public static final String COL_CTIME = "ctime";
    public static final String COL_STATUS = "status";
    public static final String COL_COMMITED = "commited";

    public static final String TABLE_DOWNLOAD = "table_download";
    public static final String COL_URL = "url";
    public static final String COL_TOTAL = "total";
    public static final String COL_PROGRESS = "progress";
    public static final String COL_FILENAME = "filename";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database, which
     * here discards every stored user and order.
     */
    public static final int DB_VERSION = 3;
    /**
     * Set by the first static helper that finds it null, so it is built from that call's Context;
     * later Context arguments are ignored while it is set.
     */
    public static DbHelper instance;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Returns the first user whose uid equals the argument, or null when no row matches or the
     * query throws; exceptions are printed, not rethrown.
     */
    public static UserInfo queryUser(Context context, String uid) {
        if (instance == null) {
            instance = new DbHelper(context);
        }
        SQLiteDatabase db = instance.getReadableDatabase();
        db.beginTransaction();
        Cursor cursor = null;
        UserInfo userInfo = null;
        try {
            cursor = db.query(TABLE_USER, new String[]{COL_USER_NAME, COL_UID, COL_CTIME, COL_PWD,
                    COL_HAD_PAY}, "uid=?", new String[]{uid}, null, null, null);
            // moveToFirst is false on an empty result, leaving userInfo null; insertUser relies on
            // that null to decide whether to insert.
            if (cursor != null && cursor.moveToFirst()) {
                Logger.d("cursor is not null " + cursor.getCount());
                userInfo = new UserInfo();
                // Columns are looked up by name, so the order of the projection above does not
                // matter.
                userInfo.uid = cursor.getString(cursor.getColumnIndex(COL_UID));
                userInfo.password = cursor.getString(cursor.getColumnIndex(COL_PWD));
                userInfo.createTime = cursor.getLong(cursor.getColumnIndex(COL_CTIME));
                userInfo.userName = cursor.getString(cursor.getColumnIndex(COL_USER_NAME));
                userInfo.hadPay = cursor.getInt(cursor.getColumnIndex(COL_HAD_PAY));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return userInfo;
    }

    // uncommitted orders created within the last 24 hours
    public static List<OrderRecord> queryOrders(Context context) {
        // Returns an empty list, never null, when nothing matches or the query throws.
        if (instance == null) {
            instance = new DbHelper(context);
        }
        SQLiteDatabase db = instance.getReadableDatabase();
        db.beginTransaction();
        List<OrderRecord> orders = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The cut-off is now minus 86,400,000 ms (24*60*60*1000), passed as a string; because
            // ctime has INTEGER affinity, SQLite compares it numerically, so with now =
            // 100,000,000 only rows with ctime above 13,600,000 and commited 0 are returned.
            cursor = db.query(TABLE_ORDER,
                    new String[]{COL_AMOUNT, COL_BILLNO, COL_COMMITED, COL_STATUS, COL_CTIME}, "commited=? and ctime>?", new String[]{"0",
                            System.currentTimeMillis() - 24 * 60 * 60 * 1000 + ""}, null, null,
                    null);
            if (cursor != null) {
                Logger.d("cursor is not null " + cursor.getCount());
                // moveToNext starts from before the first row, so the loop visits every row,
                // including the first.
                while (cursor.moveToNext()) {
                    OrderRecord orderRecord = new OrderRecord();
                    orderRecord.amount = cursor.getString(cursor.getColumnIndex(COL_AMOUNT));
                    orderRecord.billNo = cursor.getString(cursor.getColumnIndex(COL_BILLNO));
                    Logger.d("billNo is " + orderRecord.billNo);
                    orderRecord.commited = cursor.getInt(cursor.getColumnIndex(COL_COMMITED));
                    orderRecord.status = cursor.getInt(cursor.getColumnIndex(COL_STATUS));
                    orderRecord.ctime = cursor.getLong(cursor.getColumnIndex(COL_CTIME));
                    orders.add(orderRecord);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return orders;
    }

    /**
     * Changes only an existing row; when no user has this uid, update affects zero rows and
     * nothing is created.
     */
    public static void updateHadPay(Context context, String uid, int hadPay) {
        if (instance == null) {
            instance = new DbHelper(context);
        }
        SQLiteDatabase db = instance.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(COL_HAD_PAY, hadPay);
            db.update(TABLE_USER, values, "uid=?", new String[]{uid});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Inserts one order stamped with the current time; if the bill number already exists, the
     * primary key makes SQLiteDatabase.insert return -1 instead of throwing, so the old row stays
     * as it was.
     */
    public static void insertOrder(Context context, String orderID, String amount, int status, int commited) {
        if (instance == null) {
            instance = new DbHelper(context);
        }
        SQLiteDatabase db = instance.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(COL_BILLNO, orderID);
            values.put(COL_AMOUNT, amount);
            values.put(COL_CTIME, System.currentTimeMillis());
            values.put(COL_STATUS, status);
            values.put(COL_COMMITED, commited);
            db.insert(TABLE_ORDER, null, values);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    /**
     * queryUser opens and closes its own handle before this method opens a writable one; an
     * existing uid returns early, so the stored name and password are not overwritten.
     */
    public static void insertUser(Context context, String userName, String uid, String pwd) {
        if (instance == null) {
            instance = new DbHelper(context);
        }
        UserInfo user = queryUser(context, uid);
        if (user != null) {
            Logger.d("user not null return:uid=" + uid);
            return;
        }
        SQLiteDatabase db = instance.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(COL_USER_NAME, userName);
            values.put(COL_UID, uid);
            values.put(COL_CTIME, System.currentTimeMillis());
            values.put(COL_PWD, pwd);
            // New users start with hadPay 0 until updateHadPay changes it.
            values.put(COL_HAD_PAY, 0);
            db.insert(TABLE_USER, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    // updates each order by bill number, inserting it when no row matched
    public static void saveOrders(Context context, List<OrderRequest> orderRequests) {
        if (instance == null) {
            instance = new DbHelper(context);
        }
        // All orders share one transaction, and setTransactionSuccessful is only reached after the
        // loop, so an exception partway through, including from a null list, rolls back every row
        // from this call.
        SQLiteDatabase db = instance.getWritableDatabase();
        db.beginTransaction();
        try {
            for (OrderRequest request : orderRequests) {
                ContentValues values = new ContentValues();
                values.put(COL_BILLNO, request.billNo);
                values.put(COL_AMOUNT, request.amount);
                // ctime is reset to now on every save, so a saved, uncommitted order falls back
                // inside the 24-hour window that queryOrders reads.
                values.put(COL_CTIME, System.currentTimeMillis());
                values.put(COL_STATUS, request.status);
                values.put(COL_COMMITED, request.commited);
                // update returns the number of rows changed, at most 1 because billno is the
                // primary key: an existing bill "A" gives 1 and is overwritten, a new bill gives 0
                // and is inserted.
                int update = db.update(TABLE_ORDER, values, COL_BILLNO + "=?",
                        new String[]{request.billNo});
                if (update <= 0) {
                    db.insert(TABLE_ORDER, null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Returns 0 or 1 because billno is unique; with no try block, database errors reach the
     * caller. count(*) yields one row even when nothing matches, so getLong(0) then reads 0.
     */
    public static long countOrders(Context context, String billno) {
        if (instance == null) {
            instance = new DbHelper(context);
        }
        SQLiteDatabase db = instance.getReadableDatabase();
        String sql = "select count(*) from " + TABLE_ORDER + " where " + COL_BILLNO + "=?";
        Cursor cursor = db.rawQuery(sql, new String[]{billno});
        cursor.moveToFirst();
        long result = cursor.getLong(0);
        cursor.close();
        db.close();
        return result;

    }

    /**
     * Overwrites amount, status, commited and ctime of the row with this bill number; when none
     * exists nothing is written, whereas saveOrders would insert.
     */
    public static void updateOrder(Context context, String orderID, String amount, int status, int commited) {
        if (instance == null) {
            instance = new DbHelper(context);
        }
        SQLiteDatabase db = instance.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(COL_BILLNO, orderID);
            values.put(COL_AMOUNT, amount);
            values.put(COL_CTIME, System.currentTimeMillis());
            values.put(COL_STATUS, status);
            values.put(COL_COMMITED, commited);
            db.update(TABLE_ORDER, values, COL_BILLNO + "=?",
                    new String[]{orderID});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Reads every column of the matching order, or returns null when none matches; with no
     * transaction or try block, query errors reach the caller.
     */
    public static OrderRecord queryOrder(Context context, String billno) {
        if (instance == null) {
            instance = new DbHelper(context);
        }
        SQLiteDatabase db = instance.getReadableDatabase();
        OrderRecord orderRecord = null;
        Cursor cursor = db.query(TABLE_ORDER, null, "billno=?", new String[]{billno}, null, null,
                null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                orderRecord = new OrderRecord();
                orderRecord.amount = cursor.getString(cursor.getColumnIndex(COL_AMOUNT));
                orderRecord.billNo = cursor.getString(cursor.getColumnIndex(COL_BILLNO));
                orderRecord.commited = cursor.getInt(cursor.getColumnIndex(COL_COMMITED));
                orderRecord.status = cursor.getInt(cursor.getColumnIndex(COL_STATUS));
                orderRecord.ctime = cursor.getLong(cursor.getColumnIndex(COL_CTIME));
            }
            cursor.close();
        }
        db.close();
        return orderRecord;
    }

    /**
     * SQLiteOpenHelper calls this only when the database file is first created, and again from
     * onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String createOrder = "CREATE TABLE IF NOT EXISTS " + TABLE_ORDER + " ("
                + COL_BILLNO + " TEXT PRIMARY KEY," + COL_AMOUNT + " TEXT," + COL_CTIME + " INTEGER," +
                COL_STATUS + " INTEGER," + COL_COMMITED + " INTEGER);";
        Logger.d(createOrder);
        db.execSQL(createOrder);

        String createUser = "CREATE TABLE IF NOT EXISTS " + TABLE_USER + " ("
                + COL_UID + " TEXT PRIMARY KEY," + COL_USER_NAME + " TEXT," + COL_CTIME + " INTEGER," +
                COL_PWD + " TEXT," + COL_HAD_PAY + " INTEGER);";
        Logger.d(createUser);
        db.execSQL(createUser);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    /**
     * The data is not migrated: both tables are dropped with their rows and rebuilt by onCreate,
     * whatever the old and new versions are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS table_order");
        db.execSQL("DROP TABLE IF EXISTS table_user");
        onCreate(db);
    }
}
