package com.drabevia.eurocollector.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drabevia.eurocollector.R;

/**
 * Lists the years that a commemorative coin can carry. A click selects the year.
 */
public class CommemorativeYearListFragment extends ListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// set up list adapter
		setListAdapter(ArrayAdapter.createFromResource(getActivity(), R.array.arr_years,
				android.R.layout.simple_list_item_activated_1));

		// set up list properties
		getListView().setCacheColorHint(Color.TRANSPARENT);
		getListView().setDividerHeight(0);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}
}
