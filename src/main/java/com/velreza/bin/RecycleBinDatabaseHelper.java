package com.velreza.bin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/** This class is used to handle the database operation of the application. */

public class RecycleBinDatabaseHelper {

	private static final String TAG = "MessageDbAdapter";
	private DatabaseHelper mDbHelper;
	private final Context mCtx;
	private SQLiteDatabase mDb;
	private static final String DATABASE_NAME = "recycle_app.db";
	/**
	 * Raising this runs onUpgrade on an existing database.
	 */
	private static final int DATABASE_VERSION = 2;
	public static final String MESSAGE_TABLE_NAME = "messagetemplate";
	/**
	 * Both tables share one schema, so every method taking a table name works with either.
	 */
	public static final String DELETED_TABLE_NAME = "blockuser";
	   
	/** Constructor of the class and initialization of variables. */
	    
	public RecycleBinDatabaseHelper(Context ctx) {
      this.mCtx = ctx;
      DB_PATH = ctx.getDatabasePath(DATABASE_NAME).getParent() + "/";
	}
	   
	/** This sub class is used to create and maintain the database of the application. */
	
	public class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Left empty: tables are created in createDataBase, and only when checkDataBase finds no
		 * database file.
		 */
		@Override
		public void onCreate(SQLiteDatabase db)
		{
		}

		/**
		 * If the file already exists nothing runs here, even when the tables are missing.
		 */
		public void createDataBase()
		{
			boolean dbExist = checkDataBase();
			if(!dbExist)
			{
				// Reads the outer mDbHelper, so open must assign it before calling this.
				mDb = mDbHelper.getWritableDatabase();
				
				//... following code will be executed only if the database not exist.
				
				mDb.execSQL("create table messagetemplate("
						+ "_id integer primary key, app text, package text, image blob);");
				
				mDb.execSQL("create table blockuser("
						+ "_id integer primary key, app text, package text, image blob);");
			}
		}

		/**
		 * True only if the file opens read-write; the probe handle is closed at once so it is not
		 * left open.
		 */
		private boolean checkDataBase()
		{
			SQLiteDatabase checkDB = null;
			try
			{
				String myPath = DB_PATH + DATABASE_NAME;
				checkDB = SQLiteDatabase.openDatabase(myPath, null,
						SQLiteDatabase.OPEN_READWRITE);
			}
			catch (SQLiteException e) {
				// database does't exist yet
			}
			if (checkDB != null) {
				checkDB.close();
			}
			return checkDB != null;
		}

		/**
		 * Replaces mDb with a handle opened directly on the file, separate from the helper's own.
		 */
		public void openDataBase() throws SQLException {
			//Open the database
			String myPath = DB_PATH + DATABASE_NAME;
			mDb = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		}

		@Override
		public synchronized void close() {
			if (mDb != null) {
				mDb.close();
			}
			super.close();
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion 
					+ " to "
					+ newVersion + ", which will destroy all old data");
			// Only a table named folder is dropped and onCreate adds nothing, so the two app
			// tables keep their rows across an upgrade.
			db.execSQL("DROP TABLE IF EXISTS folder");
			onCreate(db);
		}
	}

	private static String DB_PATH = "/data/data/com.velreza.bin/databases/";

	/**
	 * This method will open the SQLite database in the application.
	 * @throws SQLException
	 * 		   it throws SQLException if the database not found.
	 */
	
	public RecycleBinDatabaseHelper open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		try {
			mDbHelper.createDataBase();
		} catch (SQLException e) {
			// Creation failures are only printed; openDataBase below then throws if the file is
			// still missing.
			System.out.print("Unable to create database");
		}
		try {
			mDbHelper.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}
		return this;
	}
	
	/** This method will close the database. */
	
	public void close() {
		mDbHelper.close();
	}

	/**
	 * This method is used to add a new row to the database.
	 * @param AppName 
	 * 			Name of the app
	 * @param PackageName 
	 * 			Package Name of the app
	 * @param imageBase64 
	 * 			image icon of the app in base 64 format
	 * @param TabelName 
	 * 			Tabel name in which the new row will be added
	 * @return True if the new row successfully added.
	 */
	
	public boolean AddNewMessage(String AppName, String PackageName,String imageBase64,String TabelName) {
		
		ContentValues initialValues = new ContentValues();
		initialValues.put(Recycle.MessageTemplate.AppName, AppName);
		initialValues.put(Recycle.MessageTemplate.PackageName, PackageName);
		initialValues.put(Recycle.MessageTemplate.ImageBase64, imageBase64);
		
		// insert returns the new row id, or -1 on failure; row ids start at 1, so any positive
		// result means success.
		return mDb.insert(TabelName, null, initialValues) > 0;
	}
	
	/**
	 * This method will delete a row from the database.
	 * @param MessageID 
	 * 			ID of the row which is to be deleted
	 * @param TabelName 
	 * 			Name of the tabel from which data to be removed
	 * @return 
	 * 		   True if the row successfully deleted.
	 */
	
	public boolean DeleteMessage(long MessageID,String TabelName) {

		return mDb.delete(TabelName, Recycle.MessageTemplate._ID + "=" + MessageID, null) > 0;
	}
	
	/** This method will delete all the rows from the table. */
	public boolean DeleteTable(String TabelName) {

		return mDb.delete(TabelName, null, null) > 0;
	}

	/**
	 * This method will fetch all the rows of a specific table from the database.
	 * @param TabelName 
	 * 			Name of the tabel from which data to be fetched
	 * @return 
	 * 			Cursor containing all the records of the table.  
	 * @throws SQLException 
	 * 			if could not find the database.
	 */
	
	public Cursor FetchAllMessage(String TabelName) throws SQLException {

		Cursor mCursor = mDb.query(TabelName,null,null,null,null,null,null);
		
		// moveToNext goes from before the first row to row 0; on an empty table the cursor ends
		// after the last row.
		if(mCursor!=null)
			mCursor.moveToNext();
		return mCursor;
	}

	/**
	 * This method will fetch the app name of a specific row from the database.
	 * @param MessageID 
	 * 			ID of the row to be viewed
	 * @param TabelName 
	 * 			Name of the tabel from which data to be fetched
	 * @return Cursor containing the app name of the row.
	 * @throws SQLException 
	 * 			if could not find the database.
	 */
	
	public Cursor FetchMessagebyID(long MessageID, String TabelName) throws SQLException {

		Cursor mCursor = mDb.query(true, TabelName, new String[] { Recycle.MessageTemplate.AppName}, 
				Recycle.MessageTemplate._ID + "=" + MessageID, null, null, null,
				null, null);
		
		// If no row has this id, the cursor is empty and moveToFirst leaves it unpositioned.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		
		return mCursor;
	}
}
