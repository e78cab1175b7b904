/*
 * Stores each collected coin as one row in a single SQLite table, holding country code, value,
 * year, mint and a commemorative flag, and reads back the non-commemorative rows for a country and
 * value pair. Callers build the adapter, call open() to get a writable database from the nested
 * helper, run addCoin, deleteCoin or the queries, then call close(). Every data method uses the db
 * field, so each must come after open(). The helper creates the table on a fresh install and, for
 * a database older than version 4, drops the earlier tables and creates the new one.
 */
package com.drabevia.eurocollector.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.drabevia.eurocollector.models.Coin;

import java.util.ArrayList;

public class CoinDBAdapter {

 	private static final String DATABASE_NAME = "eurocollector.db";
  	/**
  	 * Raising this value makes the helper call onUpgrade with the version stored in the existing
  	 * file.
  	 */
  	private static final int DATABASE_VERSION = 4;
  	private static final String TABLE_COINS = "ec_coins";
 	private static final String OLD_TABLE_GENERIC = "generic";
 	private static final String OLD_TABLE_COINS = "coins";
 	private static final String OLD_TABLE_COINS_DENOM = "coins_denom";
 	private static final String OLD_TABLE_COUNTRIES = "countries";
 	private static final String OLD_TABLE_COINS_DETAILS = "coins_details";
 	private static final String OLD_TABLE_COMMEMORATIVE = "commemorative";
 	private static final String OLD_TABLE_COINS_DETAILS_SPECIAL = "coins_details_special";
 
 	// Key names
 	public static final String KEY_ID = "_id";
 	public static final String KEY_ISO = "coin_iso";
 	public static final String KEY_VALUE = "coin_value";
 	public static final String KEY_YEAR = "coin_year";
 	public static final String KEY_MINT = "coin_mint";
 	public static final String KEY_COMMEMORATIVE = "coin_commemorative";
 	
 	/**
 	 * Mint text that means the coin has no mint mark; CoinDetailsFragment shows no mint label for
 	 * coins with this value.
 	 */
 	public static final String MINT_DEFAULT = "None";
 	
 	/** Commemorative coin */
 	public static final int COMM = 1;
 	/** Not commemorative coin */
 	public static final int NON_COMM = 0;

 	/**
 	 * The commemorative flag is written and read as an int but declared TEXT. In the queries
 	 * below, the comparison with NON_COMM works because SQLite applies the column's text affinity
 	 * to the numeric operand.
 	 */
 	private static final String DATABASE_CREATE =    "CREATE TABLE " + TABLE_COINS + " (" + 
													 KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
													 KEY_ISO + " TEXT NOT NULL, " +
													 KEY_VALUE + " TEXT NOT NULL, " +
													 KEY_YEAR + " INTEGER NOT NULL, " +
													 KEY_MINT + " TEXT NOT NULL, " +
													 KEY_COMMEMORATIVE + " TEXT NOT NULL);";
 	
    // Variables to hold the database and the helper
    private SQLiteDatabase db;
    /**
     * Creates or upgrades the database file lazily, on the first getWritableDatabase call in
     * open().
     */
    private ECDBHelper dbHelper;
	
    public CoinDBAdapter(Context context) {
    	dbHelper = new ECDBHelper(context,
 				  DATABASE_NAME,  null, DATABASE_VERSION);
    }

    /**
     * Returns this so a call can be chained. Every other method reads db, so this must run first.
     */
    public CoinDBAdapter open() throws SQLException {
        db = dbHelper.getWritableDatabase();
        return this;
    }
        
    /**
     * Needs a prior open(), since db is only assigned there.
     */
    public void close() {
        db.close();
    }
    
    public boolean isOpen() {
    	return db.isOpen(); 
    }

    /**
     * Adds a coin to the database.
     * @param c The coin
     * @return The id of the new coin or -1 if the creation failed.
     */
    public long addCoin(Coin c) {

       ContentValues args = new ContentValues();
       args.put(KEY_ISO, c.getIso());
       args.put(KEY_VALUE, c.getValue());
       args.put(KEY_YEAR, c.getYear());
       args.put(KEY_MINT, c.getMint());
       args.put(KEY_COMMEMORATIVE, c.getCommemorative());

       long id = db.insert(TABLE_COINS, null, args);
       return id;
    }

    /**
     * Removes a coin from the database.
     * @param coin_id The coin ID
     * @return The number of rows deleted.
     */
    public int deleteCoin(long coin_id) {
        // The numeric id is written straight into the where clause, so no quoting is needed. A
        // missing id deletes nothing and returns 0.
        return db.delete(TABLE_COINS, KEY_ID + "=" + coin_id, null);
    }
    
    /**
     * Retrieves a list of regular (non-commemorative) coins from the database.
     * @param iso The country ISO code
     * @param value The euro coin value as a string
     * @return A list of coins with the specified characteristics.
     */
     public ArrayList<Coin> getNormalCoins(String iso, String value) {
    	 
    	 ArrayList<Coin> coins = new ArrayList<Coin>();
    	 
         // The iso and value are bound as arguments, while NON_COMM is written into the SQL. Rows
         // come back ordered by year ascending, so years 2002 and 1999 are returned as 1999 then
         // 2002.
         Cursor c = 	db.query(TABLE_COINS, new String[] {
        		 		KEY_ID, KEY_ISO, KEY_VALUE, KEY_YEAR, KEY_MINT, KEY_COMMEMORATIVE}, 
                 		KEY_ISO + "=? AND " + KEY_VALUE + "=? AND " + KEY_COMMEMORATIVE + "=" + NON_COMM,
                 		new String[] {String.valueOf(iso), String.valueOf(value)}, null, null, KEY_YEAR + " ASC");
         // moveToFirst is false on an empty result, so the method returns an empty list rather
         // than null.
         if (c.moveToFirst()) {
             do {
            	 Coin coin = new Coin(c.getLong(c.getColumnIndex(KEY_ID)),
            		   		  		  c.getString(c.getColumnIndex(KEY_ISO)),
            		   		  		  c.getString(c.getColumnIndex(KEY_VALUE)),
            		   		  		  c.getInt(c.getColumnIndex(KEY_YEAR)),
            		   		  		  c.getString(c.getColumnIndex(KEY_MINT)),
            		   		  		  c.getInt(c.getColumnIndex(KEY_COMMEMORATIVE)));  
            	 
            	 coins.add(coin);
             } while (c.moveToNext());
         }
         
         // The cursor is closed only after every row has been copied into Coin objects.
         c.close();
         
         return coins;
     }
 
     /**
      * Uses the same filter as getNormalCoins but fetches only _id, and returns true as soon as
      * one matching row exists.
      */
     public boolean hasAnyCoinFromCountryAndValue(String iso, String value) {

         Cursor c = 	db.query(TABLE_COINS, new String[] {
        		 		KEY_ID}, 
                 		KEY_ISO + "=? AND " + KEY_VALUE + "=? AND " + KEY_COMMEMORATIVE + "=" + NON_COMM,
                 		new String[] {String.valueOf(iso), String.valueOf(value)}, null, null, null);
         boolean result = c.moveToFirst();
         c.close();
         return result;
     }
     
     public class ECDBHelper extends SQLiteOpenHelper {

 		public ECDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
 				int version) {
 			super(context, name, factory, version);
 		}

 		@Override
 		public void onCreate(SQLiteDatabase _db) {
 			_db.execSQL(DATABASE_CREATE);
 		}

 		@Override
 		public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {
 			
 			// For example, upgrading from 3 runs the drops and the create, while an upgrade
 			// starting at 4 or later does nothing here.
 			if (oldVersion < 4) {
 				// A table that does not exist makes execSQL throw SQLiteException; the catch
 				// absorbs it so the create below still runs.
 				try {
 					_db.execSQL("DROP TABLE " + OLD_TABLE_GENERIC);
 					_db.execSQL("DROP TABLE " + OLD_TABLE_COINS);
 					_db.execSQL("DROP TABLE " + OLD_TABLE_COINS_DENOM);
 					_db.execSQL("DROP TABLE " + OLD_TABLE_COUNTRIES);
 					_db.execSQL("DROP TABLE " + OLD_TABLE_COINS_DETAILS);
 					_db.execSQL("DROP TABLE " + OLD_TABLE_COMMEMORATIVE);
 					_db.execSQL("DROP TABLE " + OLD_TABLE_COINS_DETAILS_SPECIAL);
 				} catch (SQLiteException sqlex) {
 					// Exception expected: tables might not exist
 				}
 				_db.execSQL(DATABASE_CREATE);
 			}
 		}
 	}
}
