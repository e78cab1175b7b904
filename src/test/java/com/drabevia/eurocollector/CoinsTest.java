/*
 * Drives the app as a user would, through the User helpers, on a Robolectric-started
 * EuroCollectorActivity. store and stored go straight to the database with a fresh adapter each
 * time, so tests can seed data before a screen is built and check it after taps. details walks
 * from the country list to one value's details in the single-pane layout. The tests check the
 * coloured denomination icons, the details texts and images, the add dialog's defaults and
 * choices, and deleting with the trash mode.
 */
package com.drabevia.eurocollector;

import static com.drabevia.eurocollector.User.fragmentIn;
import static com.drabevia.eurocollector.User.imageOf;
import static com.drabevia.eurocollector.User.listIn;
import static com.drabevia.eurocollector.User.start;
import static com.drabevia.eurocollector.User.tap;
import static com.drabevia.eurocollector.User.tapForDialog;
import static com.drabevia.eurocollector.User.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drabevia.eurocollector.activities.EuroCollectorActivity;
import com.drabevia.eurocollector.db.CoinDBAdapter;
import com.drabevia.eurocollector.dialogs.AddCoinDialog;
import com.drabevia.eurocollector.models.Coin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

	/**
	 * These are positions in the country list, counted from 0 as tapRow takes them.
	 */
	private static final int BELGIUM = 1, GERMANY = 8, GREECE = 9;

	/**
	 * Each test sets this before calling store or stored, which use it as the Context.
	 */
	private EuroCollectorActivity activity;

	private void store(Coin... coins) {
		CoinDBAdapter db = new CoinDBAdapter(activity).open();
		for (Coin c : coins)
			db.addCoin(c);
		db.close();
	}

	private ArrayList<Coin> stored(String iso, String value) {
		CoinDBAdapter db = new CoinDBAdapter(activity).open();
		ArrayList<Coin> coins = db.getNormalCoins(iso, value);
		db.close();
		return coins;
	}

	/** Opens a country's coin list, then one value's details, and returns the details. */
	private View details(int country, int value) {
		// Both taps target list1 because here the coin list replaces the country list in the same
		// container. listIn is looked up again after the first tap to get the new fragment's
		// ListView.
		tapRow(listIn(activity, R.id.list1), country);
		tapRow(listIn(activity, R.id.list1), value);
		return fragmentIn(activity, R.id.list1).getView();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void countryOpensItsCoinsWithStoredOnesGreen() {
		// The activity must exist before store, which needs it as the context. The coin is stored
		// before the tap, so the coin list built by the tap already sees it.
		activity = start().get();
		store(new Coin("be", "50c", 2010, "None", CoinDBAdapter.NON_COMM));

		tapRow(listIn(activity, R.id.list1), BELGIUM);

		ListView coins = listIn(activity, R.id.list1);
		// Each country has eight values. Row 0 is 2 euro and row 2 is 50 cent, which turns green
		// because a Belgian 50 cent coin is stored.
		assertEquals(8, coins.getAdapter().getCount());
		ActionBar actionBar = activity.getSupportActionBar();
		assertEquals("Belgium", actionBar.getTitle());
		assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// The country tap leaves one back-stack entry, which Up later pops.
		assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
		assertEquals(R.drawable.euros2, imageOf(coins.getChildAt(0).findViewById(
				R.id.countrycoin_den)));
		assertEquals(R.drawable.euros50c_green, imageOf(coins.getChildAt(2).findViewById(
				R.id.countrycoin_den)));
		// the newest of Belgium's three designs
		assertEquals(R.drawable.be_02e3, imageOf(coins.getChildAt(0).findViewById(
				R.id.countrycoin_coin)));
	}

	@Test
	public void detailsShowTheCoinAndTheUsersCoinsOldestFirst() {
		activity = start().get();
		// The 2006 coin is commemorative and the 2004 coin is 1 euro, so only the 2003 and 2010
		// 2-euro coins appear, oldest first.
		store(new Coin("de", "02e", 2010, "A", CoinDBAdapter.NON_COMM),
				new Coin("de", "02e", 2003, "J", CoinDBAdapter.NON_COMM),
				new Coin("de", "02e", 2006, "A", CoinDBAdapter.COMM),
				new Coin("de", "01e", 2004, "A", CoinDBAdapter.NON_COMM));

		View details = details(GERMANY, 0);

		assertEquals("Federal eagle", text(details, R.id.coin_info));
		assertTrue(text(details, R.id.coin_desc).startsWith("Germany"));
		assertEquals("Diameter: 25.75 mm", text(details, R.id.coin_diameter));
		assertEquals("Thickness: 2.20 mm", text(details, R.id.coin_thickness));
		assertEquals("Weight: 8.50 g", text(details, R.id.coin_weight));
		assertTrue(text(details, R.id.coin_shape).startsWith("Shape: "));
		assertTrue(text(details, R.id.coin_color).startsWith("Colour: "));
		assertTrue(text(details, R.id.coin_composition).startsWith("Composition: "));
		// The front is the common side and the back is Germany's first 2-euro design.
		assertEquals(R.drawable.front_02e, imageOf(details.findViewById(R.id.coin_front)));
		assertEquals(R.drawable.de_02e1, imageOf(details.findViewById(R.id.coin_back)));
		ViewGroup mycoins = (ViewGroup) details.findViewById(R.id.coin_mycoins);
		assertEquals(2, mycoins.getChildCount());
		assertEquals("2003", text(mycoins.getChildAt(0), R.id.coin_year));
		assertEquals("J", text(mycoins.getChildAt(0), R.id.coin_mint));
		assertEquals("2010", text(mycoins.getChildAt(1), R.id.coin_year));
	}

	@Test
	public void addingFromTheDetailsStoresTheChosenYearAndMint() {
		activity = start().get();
		// Row 4 is the 10 cent coin (2e, 1e, 50c, 20c, 10c), matching stored("gr", "10c") below.
		View details = details(GREECE, 4);
		ViewGroup mycoins = (ViewGroup) details.findViewById(R.id.coin_mycoins);

		Dialog dialog = tapForDialog(details.findViewById(R.id.coin_add));
		ViewGroup years = (ViewGroup) dialog.findViewById(R.id.addcoin_yearlist);
		ViewGroup mints = (ViewGroup) dialog.findViewById(R.id.addcoin_mintlist);
		// There are 28 years starting at 1999, and the first year and first mint are preselected.
		// Adding at once stores 1999 with mint "None", which the row shows as an empty mint text.
		assertEquals(28, years.getChildCount());
		assertEquals("None", ((TextView) mints.getChildAt(0)).getText().toString());
		assertTrue(years.getChildAt(0).isSelected() && mints.getChildAt(0).isSelected());
		assertEquals(4, mints.getChildCount());
		tap(dialog.findViewById(R.id.addcoin_add));
		assertEquals("1999", text(mycoins.getChildAt(0), R.id.coin_year));
		assertEquals("", text(mycoins.getChildAt(0), R.id.coin_mint));

		dialog = tapForDialog(details.findViewById(R.id.coin_add));
		years = (ViewGroup) dialog.findViewById(R.id.addcoin_yearlist);
		mints = (ViewGroup) dialog.findViewById(R.id.addcoin_mintlist);
		// Child 11 is 1999 + 11 = 2010, and mint child 1 is "E". Picking them moves the selection
		// off both defaults.
		tap(years.getChildAt(11));
		tap(mints.getChildAt(1));
		assertFalse(years.getChildAt(0).isSelected() || mints.getChildAt(0).isSelected());
		tap(dialog.findViewById(R.id.addcoin_add));

		// The stored coins come back oldest first, so the 2010 coin follows the 1999 one at index
		// 1.
		ArrayList<Coin> coins = stored("gr", "10c");
		assertEquals(2, coins.size());
		assertEquals(2010, coins.get(1).getYear());
		assertEquals("E", coins.get(1).getMint());
		assertEquals("2010", text(mycoins.getChildAt(1), R.id.coin_year));
		assertEquals("E", text(mycoins.getChildAt(1), R.id.coin_mint));
		// The remove button becomes visible once the value has coins.
		assertEquals(View.VISIBLE, details.findViewById(R.id.coin_remove).getVisibility());
	}

	@Test
	public void addingStillStoresAndClosesOnceTheListenerIsGone() {
		activity = start().get();
		// A weak reference whose listener was collected reads null, as this one does.
		AddCoinDialog dialog = new AddCoinDialog(activity, null, "de", "01e");
		// The dialog is shown directly with a null listener, and adding must still store the coin
		// and dismiss the dialog.
		dialog.show();
		tap(dialog.findViewById(R.id.addcoin_add));

		assertEquals(1, stored("de", "01e").size());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theDialogShowsTheBackOfTheChosenYearsDesign() {
		activity = start().get();
		View details = details(BELGIUM, 0);
		Dialog dialog = tapForDialog(details.findViewById(R.id.coin_add));
		ViewGroup years = (ViewGroup) dialog.findViewById(R.id.addcoin_yearlist);
		View back = dialog.findViewById(R.id.addcoin_back);

		// The dialog opens on 1999, and child index is year − 1999. The checks show 2008 and 2013
		// on design 2 and 2014 on design 3, which pins the edge between designs at 2013/2014.
		assertEquals(R.drawable.be_02e1, imageOf(back));
		tap(years.getChildAt(2008 - 1999));
		assertEquals(R.drawable.be_02e2, imageOf(back));
		tap(years.getChildAt(2013 - 1999));
		assertEquals(R.drawable.be_02e2, imageOf(back));
		tap(years.getChildAt(2014 - 1999));
		assertEquals(R.drawable.be_02e3, imageOf(back));
	}

	@Test
	public void addingFromACoinRowToastsAndTurnsTheRowGreen() {
		activity = start().get();
		tapRow(listIn(activity, R.id.list1), BELGIUM);
		ListView coins = listIn(activity, R.id.list1);

		// Row 3 is Belgium's 20 cent coin. Its own add button opens the dialog without opening the
		// details, and the defaults store one coin.
		Dialog dialog = tapForDialog(coins.getChildAt(3).findViewById(R.id.coin_add));
		tap(dialog.findViewById(R.id.addcoin_add));

		assertEquals(activity.getString(R.string.added_coin), ShadowToast.getTextOfLatestToast());
		// The row's denomination icon turns green in place, without the list being reopened.
		assertEquals(R.drawable.euros20c_green, imageOf(coins.getChildAt(3).findViewById(
				R.id.countrycoin_den)));
		assertEquals(1, stored("be", "20c").size());
	}

	@Test
	public void deletingCoinsWithTheTrash() {
		activity = start().get();
		// There are two German 1-euro coins, and row 1 of the coin list is the 1-euro value.
		store(new Coin("de", "01e", 2002, "A", CoinDBAdapter.NON_COMM),
				new Coin("de", "01e", 2005, "D", CoinDBAdapter.NON_COMM));
		View details = details(GERMANY, 1);
		ViewGroup mycoins = (ViewGroup) details.findViewById(R.id.coin_mycoins);
		View remove = details.findViewById(R.id.coin_remove);
		View cancel = details.findViewById(R.id.coin_cancel);

		// Remove puts a trash icon on each coin row and shows cancel, and cancel hides both again.
		tap(remove);
		assertEquals(View.VISIBLE, mycoins.getChildAt(0).findViewById(R.id.coin_cointrash)
				.getVisibility());
		tap(cancel);
		assertEquals(View.INVISIBLE, mycoins.getChildAt(0).findViewById(R.id.coin_cointrash)
				.getVisibility());
		assertEquals(View.INVISIBLE, cancel.getVisibility());

		tap(remove);
		tap(mycoins.getChildAt(0).findViewById(R.id.coin_cointrash));
		// One trash tap deletes the coin from the view and from the database, leaving the 2005
		// coin.
		assertEquals(1, mycoins.getChildCount());
		assertEquals("2005", text(mycoins.getChildAt(0), R.id.coin_year));
		assertEquals(2005, stored("de", "01e").get(0).getYear());
		assertEquals(View.VISIBLE, remove.getVisibility());

		// The second trash tap works without pressing remove again, so trash mode stays on until
		// the last coin is gone, which then hides remove and cancel.
		tap(mycoins.getChildAt(0).findViewById(R.id.coin_cointrash));
		assertEquals(0, mycoins.getChildCount());
		assertEquals(0, stored("de", "01e").size());
		assertEquals(View.INVISIBLE, remove.getVisibility());
		assertEquals(View.INVISIBLE, cancel.getVisibility());
	}
}
