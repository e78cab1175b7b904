/*
 * Exercises CoinDBAdapter against a real SQLite file under Robolectric. oldDatabase seeds the file
 * with a chosen schema version and bare tables, so the adapter's open() meets an older database
 * and has to upgrade it. tables() then reopens the same file and lists the tables that are left.
 * Each test closes its adapter before tables() reads the file.
 */
package com.drabevia.eurocollector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drabevia.eurocollector.db.CoinDBAdapter;
import com.drabevia.eurocollector.models.Coin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CoinDBAdapterTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** Leaves a database of the given version holding the given tables. */
	private void oldDatabase(int version, String... tables) {
		// Mode 0 is MODE_PRIVATE and the null factory gives default cursors. The file name must
		// match the adapter's file, or the seeded version would never be seen.
		SQLiteDatabase db = context.openOrCreateDatabase("eurocollector.db", 0, null);
		for (String table : tables)
			db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY)");
		// This writes SQLite's user_version, the schema version that SQLiteOpenHelper compares
		// with its own when it decides between create and upgrade.
		db.setVersion(version);
		db.close();
	}

	private ArrayList<String> tables() {
		SQLiteDatabase db = context.openOrCreateDatabase("eurocollector.db", 0, null);
		// LIKE is case-insensitive for ASCII, so names containing "sql", such as sqlite_sequence,
		// are dropped while android_metadata stays. Sorting by name keeps the toString comparison
		// stable.
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ?"
				+ " ORDER BY name", new String[] { "table", "%sql%" });
		ArrayList<String> names = new ArrayList<String>();
		while (c.moveToNext())
			names.add(c.getString(0));
		c.close();
		db.close();
		return names;
	}

	@Test
	public void aVersion3DatabaseIsReplacedByEcCoins() {
		// Version 3 with seven old tables: after the upgrade, only ec_coins and Android's metadata
		// table may remain.
		oldDatabase(3, "generic", "coins", "coins_denom", "countries", "coins_details",
				"commemorative", "coins_details_special");

		CoinDBAdapter db = new CoinDBAdapter(context).open();
		// A positive row id shows that the insert reached the new table.
		long id = db.addCoin(new Coin("fr", "02e", 2001, "None", CoinDBAdapter.NON_COMM));
		db.close();

		assertTrue(id > 0);
		assertEquals("[android_metadata, ec_coins]", tables().toString());
	}

	@Test
	public void anUpgradeWithOldTablesMissingStillCreatesEcCoins() {
		// Only one of the old tables exists here, so the upgrade must still succeed when the
		// others are absent.
		oldDatabase(2, "generic");

		new CoinDBAdapter(context).open().close();

		assertTrue(tables().contains("ec_coins"));
	}

	@Test
	public void normalCoinsLeaveCommemorativeOnesOutOldestFirst() {
		CoinDBAdapter db = new CoinDBAdapter(context).open();
		db.addCoin(new Coin("it", "02e", 2012, "None", CoinDBAdapter.NON_COMM));
		db.addCoin(new Coin("it", "02e", 2004, "None", CoinDBAdapter.COMM));
		db.addCoin(new Coin("it", "02e", 2002, "None", CoinDBAdapter.NON_COMM));
		db.addCoin(new Coin("it", "01e", 2003, "None", CoinDBAdapter.NON_COMM));
		db.addCoin(new Coin("fr", "02e", 2008, "None", CoinDBAdapter.COMM));

		// Italy's 2-euro coins are 2012 and 2002 plain plus one 2004 commemorative. Only the two
		// plain ones come back, sorted 2002 then 2012.
		ArrayList<Coin> coins = db.getNormalCoins("it", "02e");
		assertEquals(2, coins.size());
		assertEquals(2002, coins.get(0).getYear());
		assertEquals(2012, coins.get(1).getYear());
		assertTrue(db.hasAnyCoinFromCountryAndValue("it", "01e"));
		// France's only 2-euro coin is commemorative, so this check finds none and returns false.
		assertFalse(db.hasAnyCoinFromCountryAndValue("fr", "02e"));
		assertFalse(db.hasAnyCoinFromCountryAndValue("it", "50c"));
		db.close();
	}
}
