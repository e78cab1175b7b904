/*
 * Backs a country list with two parallel resource arrays, display names and ISO codes, read once
 * in the constructor. Each row shows the name and a flag drawable found by name, highlights the
 * stored selected position and is tagged with its ISO code.
 */
package com.drabevia.eurocollector.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabevia.eurocollector.R;

public class CountryListAdapter extends BaseAdapter {

	private Context ctx;
	/**
	 * A value of -1 means nothing is highlighted; selectPosition does not redraw by itself.
	 */
	private int selected = -1;

	private String[] CountryNames = null;
	/**
	 * Must line up with CountryNames by index, since getCount uses only the names' length.
	 */
	private String[] CountryISO = null;

	public CountryListAdapter(Context context) {
		this.ctx = context;

		CountryNames = ctx.getResources().getStringArray(
				R.array.arr_countries);
		CountryISO = ctx.getResources().getStringArray(
				R.array.arr_countries_iso);

	}

	@Override
	public int getCount() {
		return CountryNames.length;
	}

	@Override
	public Object getItem(int position) {
		return CountryNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View newView = convertView;
		if (newView == null) {
			LayoutInflater inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			newView = inflater.inflate(R.layout.list_country_item, null);
		}

		TextView tv_country_name = (TextView) newView
				.findViewById(R.id.country_name);
		tv_country_name.setText(CountryNames[position]);

		ImageView iv_country_flag = (ImageView) newView
				.findViewById(R.id.country_flag);
		// The drawable is resolved by name; for example, code "de" looks up flag_de.
		iv_country_flag.setImageResource(ctx.getResources().getIdentifier(
				ctx.getPackageName() + ":drawable/flag_"
						+ CountryISO[position], null, null));

		// Both branches set the background because recycled rows may carry the selected colour.
		if (selected == position) {
			newView.setBackgroundColor(ctx.getResources().getColor(
					R.color.row_selected));
		} else {
			newView.setBackgroundColor(ctx.getResources().getColor(
					R.color.row_normal));
		}

		// The ISO code rides on the row view as its tag.
		newView.setTag(CountryISO[position]);

		return newView;
	}

	public void selectPosition(int position) {
		this.selected = position;
	}

	public int getCurrentSelected() {
		return this.selected;
	}

}
