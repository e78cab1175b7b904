/*
 * Hosts the coin browser. A spinner in the action bar picks either a country list or a
 * commemorative-year list for the list1 container, and a visible second container, list2, makes
 * the screen multipane. onResume detects multipane and puts a tagged country list in list1 if none
 * is present. onPause removes every fragment and pops the back stack, so each resume rebuilds that
 * list. An empty back stack restores the spinner action bar, and in single pane Up pops one entry.
 */
package com.drabevia.eurocollector.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import com.drabevia.eurocollector.R;
import com.drabevia.eurocollector.fragments.CoinListFragment;
import com.drabevia.eurocollector.fragments.CommemorativeYearListFragment;
import com.drabevia.eurocollector.fragments.CountryListFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class EuroCollectorActivity extends ActionBarActivity implements
		FragmentManager.OnBackStackChangedListener, ActionBar.OnNavigationListener {

	/**
	 * Cached in onCreate and reused by onBackStackChanged to restore list navigation.
	 */
	private ActionBar actionBar;

	/**
	 * Becomes true in onResume when list2 exists and is visible; no code here sets it back to
	 * false.
	 */
	private boolean multipane = false;
	/**
	 * Makes onNavigationItemSelected skip its first call, so the initial list placed by onResume
	 * is kept.
	 */
	private boolean firstLoad = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// A boolean resource that can differ per configuration decides whether orientation is
		// locked to portrait.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.main);

		// set up the left navigation spinner
		SpinnerAdapter mSpinnerAdapter = ArrayAdapter.createFromResource(this,
				R.array.coin_types, R.layout.sprinner_item);

		actionBar = getSupportActionBar();
		// List mode shows the coin_types spinner in place of the title, and each selection arrives
		// in onNavigationItemSelected.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setListNavigationCallbacks(mSpinnerAdapter, this);

		// add the back stack listener
		getSupportFragmentManager().addOnBackStackChangedListener(this);

		// Call the AD
		AdView adView = (AdView) findViewById(R.id.adView);
		// A default ad request is loaded into the banner view declared in the layout.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;

		// Handle presses on the action bar items
		switch (item.getItemId()) {

		// The feedback item opens the email chooser and counts as handled; any other item goes to
		// the default handling.
		case R.id.action_feedback:

			sendEmail();

			break;
		default:

			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public boolean onSupportNavigateUp() {

		boolean result = true;

		// In single pane, Up pops one back-stack entry; in multipane it falls through to the
		// default behaviour.
		if (!multipane) {
			// single pane: go back to the previous fragment
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.popBackStack();

		} else {
			result = super.onSupportNavigateUp();
		}

		return result;

	}

	@Override
	public boolean onNavigateUp() {
		// Routes the framework Up call to the same logic.
		return onSupportNavigateUp();
	}

	@Override
	public void onBackStackChanged() {

		// reset ActionBar on return from backstack
		FragmentManager fragmentManager = getSupportFragmentManager();
		// With zero entries the root list is showing again, so spinner mode comes back and the Up
		// arrow, title and icon are reset.
		if (fragmentManager.getBackStackEntryCount() == 0) {

			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setIcon(R.drawable.ic_launcher);

		}

	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {

		// Stays false on the skipped first call and for any position other than 0 or 1.
		boolean result = false;

		// Action bar left navigation: change what to show on the left list view

		if (!firstLoad) {

			FragmentManager fragmentManager = getSupportFragmentManager();
			List<Fragment> fragments = fragmentManager.getFragments();
			// getFragments can hold null slots, hence the check; each removal is committed as its
			// own transaction.
			for (Fragment f : fragments) {
				if (f != null)
					fragmentManager.beginTransaction().remove(f).commit();
			}

			// get the amount of backstack entries
			int stack = fragmentManager.getBackStackEntryCount();
			// Pops once per entry counted before the loop; popBackStack is asynchronous, so the
			// count does not drop while looping.
			for (int i = 0; i < stack; i++) {
				fragmentManager.popBackStack();
			}

			// Positions 0 and 1 follow the order of the coin_types array that feeds the spinner.
			if (itemPosition == 0) {

				// country selection

				Fragment newFragment = new CountryListFragment();
				// Unlike in onResume, this country list is added without the "list" tag.
				fragmentManager.beginTransaction()
						.replace(R.id.list1, newFragment).commit();

				result = true;

			} else if (itemPosition == 1) {

				// celebration year selection

				Fragment newFragment = new CommemorativeYearListFragment();
				fragmentManager.beginTransaction()
						.replace(R.id.list1, newFragment).commit();

				result = true;

			}

		} else {
			firstLoad = false;
		}

		return result;

	}

	/**
	 * Only in multipane does list2 hold a CoinListFragment to refresh, and the cast assumes it is
	 * there.
	 */
	public void updateCoinListFragment() {

		if (multipane) {

			// Only update the coin list adapter if multipane setting is on
			CoinListFragment f = (CoinListFragment) getSupportFragmentManager()
					.findFragmentById(R.id.list2);
			f.updateAdapter();

		}

	}

	@Override
	public void onPause() {

		super.onPause();

		// remove all fragments and clear the back stack

		FragmentManager fm = getSupportFragmentManager();

		// Same teardown as a spinner change, so the next onResume finds no tagged list and adds a
		// fresh one.
		List<Fragment> fragments = fm.getFragments();
		for (Fragment f : fragments) {
			if (f != null)
				fm.beginTransaction().remove(f).commit();
		}

		// get the amount of backstack entries
		int stack = fm.getBackStackEntryCount();
		for (int i = 0; i < stack; i++) {
			fm.popBackStack();
		}

	}

	@Override
	public void onResume() {

		super.onResume();

		// list2 exists only in layouts with a second pane, and it must also be visible to count.
		View list2 = findViewById(R.id.list2);
		if (list2 != null && list2.getVisibility() == View.VISIBLE) {
			multipane = true;
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		CountryListFragment listf = (CountryListFragment) fragmentManager
				.findFragmentByTag("list");

		// commitAllowingStateLoss lets the commit go through even if the activity state was
		// already saved.
		if (listf == null) {

			if (multipane) {
				fragmentManager
						.beginTransaction()
						.replace(R.id.list1, new CountryListFragment(), "list")
						.commitAllowingStateLoss();
			} else {

				// Single pane adds custom enter, push, pop and exit animations for the list.
				fragmentManager
						.beginTransaction()
						.setCustomAnimations(R.anim.list_phone_enter,
								R.anim.list_phone_push, R.anim.list_phone_pop,
								R.anim.list_phone_exit)
						.replace(R.id.list1, new CountryListFragment(), "list")
						.commitAllowingStateLoss();

			}
		}

	}

	public void sendEmail() {

		Intent email = new Intent(android.content.Intent.ACTION_SENDTO);

		// Stays -1 if the package lookup fails, and the mail body then reports -1.
		int version = -1;

		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			version = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Subject and body are URI-encoded so spaces and newlines survive inside the mailto URI.
		String uriText = "mailto:feedback@collector.example"
				+ "?subject="
				+ Uri.encode("EuroCollector Feedback")
				+ "&body="
				+ Uri.encode("VersionCode: " + Integer.toString(version)
						+ "\n\n");

		Uri uri = Uri.parse(uriText);

		email.setData(uri);

		// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle that scheme.
		startActivity(Intent.createChooser(email, "Send email"));
	}

}
