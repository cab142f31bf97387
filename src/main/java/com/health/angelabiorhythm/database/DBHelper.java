/*
 * Stores named birth dates in one SQLite table with an id, a name and a birth time in
 * milliseconds. open() must run before any other call, because it builds the nested helper and the
 * writable handle that every query, insert and delete goes through; close() releases the helper.
 * The nested helper creates the table the first time the database file is opened.
 */
package com.health.angelabiorhythm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.health.angelabiorhythm.BioRhythm;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DBHelper
{

  public static final String KEY_ID = "_id";
  public static final String KEY_NAME = "name";
  public static final String KEY_BIRTH = "birth";
  
  private static final String TABLE = "biorhythm";
  public static final String CREATE_TABLE_NAME = "CREATE TABLE "+ TABLE +" ("+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
      + 
      ""+KEY_NAME+" TEXT NOT NULL, "+KEY_BIRTH+" INTEGER NOT NULL);"; 
  private static final String DATABASE_NAME = "Biorhythm";
  private static final int DATABASE_VERSION = 2;

  private Context mContext;
  private DatabaseHelper databaseHelper;
  /**
   * Null until open() assigns it.
   */
  private SQLiteDatabase mDb;

  public DBHelper(Context context)
  {
    this.mContext = context;
  }

  public void close()
  {
    databaseHelper.close();
  }

  public void deleteBiorhythm(Integer id)
  {
    mDb.delete(TABLE, KEY_ID + " = " + id, null);
  }

  /**
   * Returns at most one row, and the caller must close the cursor.
   */
  public Cursor getRecord(Integer id)
  {
    return mDb.rawQuery("SELECT * FROM " + TABLE + " where " + KEY_ID + " = " + id
                         + " limit 1", null);
  }

  public List<BioRhythm> getAllList()
  {
    List<BioRhythm> levels = new ArrayList<BioRhythm>();

    String selectQuery = "SELECT * FROM " + TABLE;

    Cursor cursor = mDb.rawQuery(selectQuery, null);

    // moveToFirst is false on an empty table, so the method then returns an empty list.
    if (cursor.moveToFirst())
    {
      do
      {
        BioRhythm bio = new BioRhythm();
        // Column 0 is _id, the first column in the create statement; its text form is parsed back
        // to an int.
        bio.setId(Integer.parseInt(cursor.getString(0)));
        bio.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
        // birth is stored as INTEGER milliseconds; it is read here as text and parsed back to a
        // long.
        bio.setBirth(Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_BIRTH))));
        levels.add(bio);
      } while (cursor.moveToNext());
    }
    cursor.close();
    return levels;
  }

  public long insertBiorhythm(String name, long birth)
  {
    ContentValues initialValues = new ContentValues();
    initialValues.put(KEY_NAME, name);
    initialValues.put(KEY_BIRTH, birth);
    // Returns the new row id, or -1 when SQLite rejects the insert.
    return mDb.insert(TABLE, null, initialValues);
  }

  public DBHelper open() throws SQLException
  {
    databaseHelper = new DatabaseHelper(mContext);
    mDb = databaseHelper.getWritableDatabase();
    return this;
  }

  public static class DatabaseHelper extends SQLiteOpenHelper
  {
    DatabaseHelper(Context context)
    {
      super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
      db.execSQL(CREATE_TABLE_NAME);
    }

    /**
     * Empty, so a version change keeps the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }
  }

}
