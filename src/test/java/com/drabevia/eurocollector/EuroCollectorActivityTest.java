/*
 * Checks navigation at the activity level: the action bar's list navigation between countries and
 * commemorative years, the feedback mail intent, Up stepping back through the back stack, and the
 * large-screen layout with three panes. Every action bar or menu change is followed by idle(), so
 * posted fragment transactions run before the checks. The single-pane tests find each screen's
 * fragment in list1, while the large layout spreads countries, coins and details over list1 to
 * list3.
 */
package com.drabevia.eurocollector;

import static com.drabevia.eurocollector.User.fragmentIn;
import static com.drabevia.eurocollector.User.idle;
import static com.drabevia.eurocollector.User.imageOf;
import static com.drabevia.eurocollector.User.listIn;
import static com.drabevia.eurocollector.User.start;
import static com.drabevia.eurocollector.User.tap;
import static com.drabevia.eurocollector.User.tapForDialog;
import static com.drabevia.eurocollector.User.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drabevia.eurocollector.activities.EuroCollectorActivity;
import com.drabevia.eurocollector.fragments.CoinDetailsFragment;
import com.drabevia.eurocollector.fragments.CoinListFragment;
import com.drabevia.eurocollector.fragments.CommemorativeYearListFragment;
import com.drabevia.eurocollector.fragments.CountryListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class EuroCollectorActivityTest {

	/**
	 * This is Germany's position in the alphabetical country list.
	 */
	private static final int GERMANY = 8;

	@Test
	public void startShowsTheCountriesUnderListNavigation() {
		EuroCollectorActivity activity = start().get();

		ListView countries = listIn(activity, R.id.list1);
		assertTrue(fragmentIn(activity, R.id.list1) instanceof CountryListFragment);
		// There are 21 countries, starting with Austria, and the action bar offers two navigation
		// items.
		assertEquals(21, countries.getAdapter().getCount());
		assertEquals("Austria", countries.getAdapter().getItem(0));
		ActionBar actionBar = activity.getSupportActionBar();
		assertEquals(ActionBar.NAVIGATION_MODE_LIST, actionBar.getNavigationMode());
		assertEquals(2, actionBar.getNavigationItemCount());
	}

	@Test
	public void feedbackMailsTheVersionCode() {
		EuroCollectorActivity activity = start().get();

		// Robolectric records the started chooser instead of launching it, so
		// getNextStartedActivity can read it.
		shadowOf(activity).clickMenuItem(R.id.action_feedback);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The chooser carries the actual mail intent in EXTRA_INTENT.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		// Decoding turns the percent-encoded subject and body back into plain text before the
		// prefix and suffix checks.
		String mail = Uri.decode(email.getDataString());
		assertTrue(mail.startsWith("mailto:feedback@collector.example?subject="));
		assertTrue(mail.endsWith("&body=VersionCode: 1\n\n"));
	}

	@Test
	public void spinnerSwitchesListsAndResumeBringsTheCountriesBack() {
		ActivityController<EuroCollectorActivity> app = start();
		EuroCollectorActivity activity = app.get();
		ActionBar actionBar = activity.getSupportActionBar();

		// Item 1 swaps in the year list: 28 years from 1999. Single-choice mode makes the tapped
		// row the checked one.
		actionBar.setSelectedNavigationItem(1);
		idle();
		ListView years = listIn(activity, R.id.list1);
		assertTrue(fragmentIn(activity, R.id.list1) instanceof CommemorativeYearListFragment);
		assertEquals(28, years.getAdapter().getCount());
		assertEquals("1999", years.getAdapter().getItem(0).toString());
		tapRow(years, 3);
		assertEquals(3, years.getCheckedItemPosition());

		actionBar.setSelectedNavigationItem(0);
		idle();
		assertTrue(fragmentIn(activity, R.id.list1) instanceof CountryListFragment);

		actionBar.setSelectedNavigationItem(1);
		idle();
		// The years list was showing, yet after pause and resume the country list is back in
		// list1.
		app.pause().resume();
		idle();
		assertTrue(fragmentIn(activity, R.id.list1) instanceof CountryListFragment);
	}

	@Test
	public void upStepsBackToListNavigation() {
		EuroCollectorActivity activity = start().get();
		tapRow(listIn(activity, R.id.list1), GERMANY);
		tapRow(listIn(activity, R.id.list1), 0);
		assertTrue(fragmentIn(activity, R.id.list1) instanceof CoinDetailsFragment);

		// android.R.id.home is the Up button. The first press pops from the details to the coin
		// list, still in standard navigation.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		idle();
		assertTrue(fragmentIn(activity, R.id.list1) instanceof CoinListFragment);
		ActionBar actionBar = activity.getSupportActionBar();
		assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, actionBar.getNavigationMode());

		shadowOf(activity).clickMenuItem(android.R.id.home);
		idle();
		assertTrue(fragmentIn(activity, R.id.list1) instanceof CountryListFragment);
		// The second Up returns to the countries, restores list navigation and clears both the Up
		// and title display options.
		assertEquals(ActionBar.NAVIGATION_MODE_LIST, actionBar.getNavigationMode());
		assertEquals(0, actionBar.getDisplayOptions()
				& (ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE));
	}

	@Test
	@Config(qualifiers = "large")
	public void twoPanesShowCountriesCoinsAndDetailsSideBySide() {
		EuroCollectorActivity activity = start().get();

		tapRow(listIn(activity, R.id.list1), GERMANY);
		// Tapping a country keeps the countries in list1 and fills list2 instead of replacing
		// them.
		assertTrue(fragmentIn(activity, R.id.list1) instanceof CountryListFragment);
		ListView coins = listIn(activity, R.id.list2);
		View row = tapRow(coins, 0);
		assertTrue(fragmentIn(activity, R.id.list3) instanceof CoinDetailsFragment);
		assertEquals(View.VISIBLE, row.findViewById(R.id.countrycoin_selector).getVisibility());

		View details = fragmentIn(activity, R.id.list3).getView();
		// Adding from the details pane turns the coin row in list2 green, and trashing that only
		// coin turns it back, so the panes stay in step.
		tap(tapForDialog(details.findViewById(R.id.coin_add)).findViewById(R.id.addcoin_add));
		assertEquals(R.drawable.euros2_green, imageOf(coins.getChildAt(0).findViewById(
				R.id.countrycoin_den)));

		tap(details.findViewById(R.id.coin_remove));
		ViewGroup mycoins = (ViewGroup) details.findViewById(R.id.coin_mycoins);
		tap(mycoins.getChildAt(0).findViewById(R.id.coin_cointrash));
		assertEquals(R.drawable.euros2, imageOf(coins.getChildAt(0).findViewById(
				R.id.countrycoin_den)));
	}
}
