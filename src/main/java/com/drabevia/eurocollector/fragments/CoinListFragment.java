/*
 * Shows the coins of one country as a list and opens a details fragment for the tapped coin. The
 * country code arrives through the arguments built by newInstance, is read in onCreate, and then
 * feeds the action bar and the CoinListAdapter set up in onActivityCreated. Whether the screen is
 * multipane is decided there by looking for a visible list3 view. That flag chooses where details
 * go: into list3 with no back stack entry, or into list1 in place of this list with a back stack
 * entry. The adapter exists only when a code was supplied, so clicks, updateAdapter and
 * updateMultiPane rely on it.
 */
package com.drabevia.eurocollector.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.drabevia.eurocollector.R;
import com.drabevia.eurocollector.activities.EuroCollectorActivity;
import com.drabevia.eurocollector.adapters.CoinListAdapter;
import com.drabevia.eurocollector.utils.Util;

public class CoinListFragment extends ListFragment {
	private Context ctx;
	private CoinListAdapter listAdapter;
	/**
	 * Stays null when the fragment was created without arguments; the adapter is then never built.
	 */
	private String iso = null;
	/**
	 * Set to true only in onActivityCreated; after that only updateMultiPane changes it.
	 */
	private boolean multipane = false;

	// factory method
	public static Fragment newInstance(String iso) {
		Fragment f = new CoinListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("iso", iso);
		f.setArguments(bundle);
		return f;
	}

	// onCreate
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
			iso = getArguments().getString("iso");
		// Kept for the flag icon lookup done in onActivityCreated.
		ctx = getActivity().getBaseContext();
	}

	// onCreateView
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflating with a null root drops the layout's own root parameters, so match-parent
		// parameters are set by hand on the next line.
		View v = inflater.inflate(R.layout.list_countrycoin, null);
		v.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return v;
	}

	// onActivityCreated
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// check if multipane
		View list3 = getActivity().findViewById(R.id.list3);
		// A visible list3 means the details pane is on screen beside this list.
		if ((list3 != null) && (list3.getVisibility() == View.VISIBLE))
			multipane = true;

		// set up action bar (only for single pane)
		if (multipane != true) {
			// In single pane the action bar shows an up arrow, the country name and the flag,
			// whose drawable name Util builds as "flag_" plus the code.
			ActionBar actionBar = ((EuroCollectorActivity) getActivity())
					.getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			actionBar.setTitle(Util.getCountryNameByISO(getActivity(), iso));
			actionBar.setIcon(Util.getResourceID(ctx, iso, null,
					Util.RESOURCE.DRAWABLE_FLAG));
			actionBar.setDisplayShowTitleEnabled(true);
		}

		// set up list adapter
		if (iso != null) {
			listAdapter = new CoinListAdapter(getActivity(), iso, multipane);
			setListAdapter(listAdapter);
		}

		// set up list properties
		getListView().setCacheColorHint(Color.TRANSPARENT);
		getListView().setDividerHeight(0);
	}

	// onListItemClick
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The row's tag is read as the coin value string and passed on as the details key.
		String value = (String) v.getTag();
		setDetailsForCoin(value);
		ImageView selector = (ImageView) v.findViewById(R.id.countrycoin_selector);

		// multipane
		if (multipane == true) {
			// The selector is shown on the tapped row at once, and the adapter is then told the
			// position so the redraw keeps it.
			selector.setVisibility(View.VISIBLE);
		}

		listAdapter.selectPosition(position);
		listAdapter.notifyDataSetChanged();
	}

	// call details fragment
	public void setDetailsForCoin(String value) {
		// multipane
		if (multipane == true) {
			// Multipane swaps only the details pane and keeps no back stack, so Back does not step
			// through earlier selections.
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager
					.beginTransaction()
					.setCustomAnimations(R.anim.details_enter, R.anim.details_leave)
					.replace(R.id.list3, CoinDetailsFragment.newInstance(iso, value))
					.commit();
			// single pane
		} else {
			// Single pane replaces the whole list container and adds a back stack entry, so Back
			// returns to this coin list.
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager
					.beginTransaction()
					.setCustomAnimations(R.anim.list_phone_enter, R.anim.list_phone_push, R.anim.list_phone_pop, R.anim.list_phone_exit)
					.replace(R.id.list1, CoinDetailsFragment.newInstance(iso, value))
					.addToBackStack(null).commit();
		}
	}

	// onSaveInstanceState
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreate reads the code from its arguments, not from this saved bundle.
		outState.putString("iso", iso);
	}

	// list position of a coin value; any other value maps to the last position
	public int getPositionOfValue(String value) {

		// For example "50c" gives 2 and "02c" gives 6, while "01c" or any unknown value gives 7; a
		// null value throws NullPointerException at the first equals call.
		return value.equals("02e") ? 0
				: value.equals("01e") ? 1
				: value.equals("50c") ? 2
				: value.equals("20c") ? 3
				: value.equals("10c") ? 4
				: value.equals("05c") ? 5
				: value.equals("02c") ? 6 : 7;
	}

	// refresh list state
	public void updateAdapter() {
		listAdapter.notifyDataSetChanged();
	}

	// update multipane value
	public void updateMultiPane(boolean mp) {
		// Keeps the fragment's flag and the adapter's copy in step when the pane layout changes.
		multipane = mp;
		listAdapter.updateMultipane(mp);
	}
}
