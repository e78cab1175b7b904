/*
 * Lists the countries and, on a tap, opens a CoinListFragment for the tapped country's code. The
 * pane layout is checked on every click by looking for a visible list2 view. If it is there, the
 * coin list replaces list2 with no back stack entry; otherwise it replaces this list in list1 and
 * is added to the back stack, so Back returns to the countries. The adapter is built in
 * onActivityCreated from the activity.
 */
package com.drabevia.eurocollector.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.drabevia.eurocollector.R;
import com.drabevia.eurocollector.adapters.CountryListAdapter;

public class CountryListFragment extends ListFragment {
	CountryListAdapter listAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The null root drops the layout's root parameters, so match-parent parameters are applied
		// on the next line.
		View v = inflater.inflate(R.layout.list_country, null);
		v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// set up list adapter
		listAdapter = new CountryListAdapter(getActivity());
		setListAdapter(listAdapter);

		// set up list properties
		getListView().setCacheColorHint(Color.TRANSPARENT);
		getListView().setDividerHeight(0);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The row's tag carries the country code that CoinListFragment.newInstance receives.
		String iso = (String) v.getTag();
		// The tapped row is marked selected and redrawn before the coin list is shown.
		listAdapter.selectPosition(position);
		listAdapter.notifyDataSetChanged();

		// multipane
		View list2 = getActivity().findViewById(R.id.list2);
		// A visible list2 means the coin pane sits beside the country list.
		if ((list2 != null) && (list2.getVisibility() == View.VISIBLE)) {
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager
					.beginTransaction()
					.setCustomAnimations(R.anim.list_enter, R.anim.list_exit,
							R.anim.list_enter, R.anim.list_exit)
					.replace(R.id.list2, CoinListFragment.newInstance(iso))
					.commit();
			// single pane
		} else {
			// Single pane covers this list in list1 and pushes a back stack entry so Back brings
			// the countries back.
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager
					.beginTransaction()
					.setCustomAnimations(R.anim.list_phone_enter,
							R.anim.list_phone_push, R.anim.list_phone_pop,
							R.anim.list_phone_exit)
					.replace(R.id.list1, CoinListFragment.newInstance(iso))
					.addToBackStack(null).commit();
		}
	}
}
