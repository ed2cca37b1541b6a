/*
 * Persists urls in the SQLite table api_calls of Tordemex.db and hands them back in insertion
 * order. The database helper exists only between onStart and onStop, and every public method calls
 * assertStarted before using it. Each change to the stored rows is followed by changed(), which
 * notifies observers. convertToOnline moves all stored rows into the online queue and then deletes
 * them.
 */
package com.tordemex.queue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.tordemex.TordemexLog;
import com.tordemex.Stateful;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/*
 * OfflineQueue stores url in a local sqlite table for
 * future sending 
 */
public class OfflineQueue extends Stateful implements TordemexQueue {
    private static final String TAG = OfflineQueue.class.getSimpleName();
    
    private DataHelper data;
    private final Context context;

    public OfflineQueue(Context context) {
    	// Only the application context is kept; DataHelper is built from it later, in onStart.
    	this.context = context.getApplicationContext();
    }
    
    private void changed() {
    	this.setChanged();
    	this.notifyObservers();
    }
    
    public List<String> all() {
    	assertStarted();
        return data.selectAll();
    }
    
    public void clear() {
        TordemexLog.d(TAG, "clear()");
        assertStarted();
    	data.deleteAll();
    	changed();
    }
    
    /*
     * Sends all messages to online queue & clears queue.
     */
    public void convertToOnline(OnlineQueue q) {
        TordemexLog.d(TAG, "convertToOnline()");
    	assertStarted();
    	// The rows are handed to the online queue before they are deleted. If the delete fails
    	// with a disk I/O error, that error is only logged and the rows stay stored.
    	q.enqueue(data.selectAll());
    	data.deleteAll();
    	changed();
    }
    
    @Override
    public boolean enqueue(final String url) {
        TordemexLog.d(TAG, "enqueue(): " + url);
    	assertStarted();
        data.insert(url);
        changed();
        // Returns true whatever row id the insert produced.
        return true;
    }
    
    @Override
    public boolean enqueue(Collection<String> url) {
        TordemexLog.d(TAG, "enqueue(Collection)");
        assertStarted();
    	// A single transaction stores either all urls or, if any insert throws, none of them.
    	data.bulkInsert(url);
    	changed();
    	return true;
    }
    
	@Override
	protected void onStart() {
        TordemexLog.d(TAG, "onStart()");
        // Each start opens a new helper, creating the database file and table if they do not exist
        // yet.
        this.data = new DataHelper(this.context);
	}
	
	@Override
	protected void onStop() {
        TordemexLog.d(TAG, "onStop()");
		this.data.close();
		// Nulled so the next onStart builds a fresh helper.
		this.data = null;
	}
    
    public int size() {
    	assertStarted();
        return data.size();
    }
    
    private static class DataHelper {
    	private static final int DATABASE_VERSION = 1;
        private static final String TABLE_NAME = "api_calls";
    	private static final String DATABASE_NAME = "Tordemex.db";
        /**
         * Compiled once in the DataHelper constructor and rebound for each url; parameter 1 is the
         * url.
         */
        private static final String INSERT = "insert into " + TABLE_NAME + "(url) values (?)";
        
        private final SQLiteStatement insertStmt;
        private final SQLiteDatabase db;
 
	    private static class OpenHelper extends SQLiteOpenHelper {
	    
	        OpenHelper(Context context) {
	            super(context, DATABASE_NAME, null, DATABASE_VERSION);
	        }
	
	        @Override
	        public void onCreate(SQLiteDatabase db) {
	            // An INTEGER PRIMARY KEY aliases the SQLite rowid, so ids are assigned on insert
	            // and "id asc" yields insertion order.
	            db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY, url TEXT)");
	        }
	
	        @Override
	        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	        }
	    }

        public DataHelper(Context context) {
        	this.db = new OpenHelper(context).getWritableDatabase();
            this.insertStmt = db.compileStatement(INSERT);
        }
        
        public void bulkInsert(Collection<String> urls) {
            db.beginTransaction();
            try {
                for(String url : urls) {
                    insert(url);
                }
                db.setTransactionSuccessful();
            }
            finally {
                // Without setTransactionSuccessful, which is skipped when an insert throws,
                // endTransaction rolls back every insert from this call.
                db.endTransaction();
            }
        }
        
		public void close() {
        	this.db.close();
        	insertStmt.close();
        }
		
		public void deleteAll() {
            try {
            	this.db.delete(TABLE_NAME, null, null);
            }
            catch(SQLiteDiskIOException e) {
                Log.e(TAG, "Failed to delete offline records.", e);
            }
        }

		public long insert(String url) {
            insertStmt.bindString(1, url);
            // Runs the compiled statement and returns the new row id.
            return insertStmt.executeInsert();
        }
        
        public List<String> selectAll() {
            List<String> urls = new ArrayList<String>();
            
            Cursor cursor = this.db.query(TABLE_NAME, new String[] { "url" }, null, null, null, null, 
                    "id asc");
            // On an empty table moveToFirst is false and an empty list is returned.
            if (cursor.moveToFirst()) {
                do {
                    urls.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return urls;
        }
        
        public int size() {
            Cursor cursor = this.db.query(TABLE_NAME, 
                    new String[] { "url" }, 
                    null, 
                    null, 
                    null, 
                    null, 
                    "id asc");
            // The count is taken from a cursor over every row, not from a COUNT query.
            int count = cursor.getCount();
            cursor.close();
            return count;
            
        }
    }
    
}
