/*
 * Lists one country's eight euro denominations, from 2 euro down to 1 cent. Each row shows a
 * denomination icon, which is green if the database holds any coin of that country and value, plus
 * the country's coin image looked up by resource name. In single pane, a row's add button opens an
 * AddCoinDialog. Its onCoinAdded callback returns here, shows a toast and redraws the rows so the
 * green state updates. Selection is only a stored position that getView highlights.
 */
package com.drabevia.eurocollector.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.drabevia.eurocollector.R;
import com.drabevia.eurocollector.db.CoinDBAdapter;
import com.drabevia.eurocollector.dialogs.AddCoinDialog;
import com.drabevia.eurocollector.dialogs.OnDialogAddCoinListener;
import com.drabevia.eurocollector.models.Coin;

public class CoinListAdapter extends BaseAdapter implements OnDialogAddCoinListener {

	private Context ctx;
	/**
	 * A value of -1 means no row is highlighted.
	 */
	private int selected = -1;
	private boolean multipane = false;
	private String iso = null;
	
	/**
	 * VALUES, CoinImages, CoinImagesGreen and CoinBackImages are parallel arrays indexed by row
	 * position, so all must keep this length and order.
	 */
	private final int COIN_NUM = 8;
	/**
	 * These codes serve both as the database value queried per row and as part of the drawable
	 * names.
	 */
	private final String[] VALUES = {"02e", "01e", "50c", "20c", "10c", "05c", "02c", "01c"};
	private int[] CoinImages = {R.drawable.euros2, R.drawable.euros1, R.drawable.euros50c, R.drawable.euros20c, R.drawable.euros10c, R.drawable.euros5c, R.drawable.euros2c, R.drawable.euros1c};
	private int[] CoinImagesGreen = {R.drawable.euros2_green, R.drawable.euros1_green, R.drawable.euros50c_green, R.drawable.euros20c_green, R.drawable.euros10c_green, R.drawable.euros5c_green, R.drawable.euros2c_green, R.drawable.euros1c_green};
	
	private String[] CoinBackImages = null;
	
	private CoinDBAdapter db_adapter;
	
	public CoinListAdapter(Context context, String iso, boolean multipane){
		this.ctx = context;
		this.CoinBackImages = new String[COIN_NUM];
		this.multipane = multipane;
		this.iso = iso;
		this.db_adapter = new CoinDBAdapter(context);
		
		// Only the length of the arr_<iso>_designs array is used. If no such array exists,
		// getIdentifier gives 0 and getStringArray throws.
		String[] designs = ctx.getResources().getStringArray(ctx.getResources().getIdentifier(ctx.getPackageName() + ":array/arr_" + iso + "_designs", null, null));
		
		// Each name is iso, underscore, value code, then the design count; for example, iso "de"
		// with 2 designs gives de_02e2 for row 0.
		CoinBackImages[0] = iso + "_" + VALUES[0] + designs.length;
		CoinBackImages[1] = iso + "_" + VALUES[1] + designs.length;
		CoinBackImages[2] = iso + "_" + VALUES[2] + designs.length;
		CoinBackImages[3] = iso + "_" + VALUES[3] + designs.length;
		CoinBackImages[4] = iso + "_" + VALUES[4] + designs.length;
		CoinBackImages[5] = iso + "_" + VALUES[5] + designs.length;
		CoinBackImages[6] = iso + "_" + VALUES[6] + designs.length;
		CoinBackImages[7] = iso + "_" + VALUES[7] + designs.length;
	}
	
	@Override
	public int getCount() {
		return COIN_NUM;
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable name for the row, not a coin object.
		return CoinBackImages[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Rows are recycled through convertView, so every image, background and listener below is
		// set again on each call.
		View newView = convertView;
		if (newView == null) {
			LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			newView = inflater.inflate(R.layout.list_countrycoin_item, null);
		}

		ImageView iv_countrycoin_den = (ImageView) newView.findViewById(R.id.countrycoin_den);
		// The database is opened and closed around one query for each row drawn.
		this.db_adapter.open();
		
		if (this.db_adapter.hasAnyCoinFromCountryAndValue(iso, VALUES[position])){
			// if already in database, draw the green version of the coin
			iv_countrycoin_den.setImageResource( CoinImagesGreen[position]);
		}
		else{
			iv_countrycoin_den.setImageResource( CoinImages[position]);
		}
		this.db_adapter.close();
		
		ImageView iv_countrycoin_coin = (ImageView) newView.findViewById(R.id.countrycoin_coin);
		// Resolves the name built in the constructor to a drawable id at draw time.
		iv_countrycoin_coin.setImageResource(ctx.getResources().getIdentifier(ctx.getPackageName() + ":drawable/" + CoinBackImages[position], null, null));
		
		ImageView selector = (ImageView) newView.findViewById(R.id.countrycoin_selector);
		
		if (selected == position){
			
			// The selector image changes only in multipane; the background colour changes in both
			// modes.
			if (multipane){
				selector.setImageResource(R.drawable.selector_on);
			}
			newView.setBackgroundColor(ctx.getResources().getColor(R.color.row_selected));
		}
		else{
			
			if (multipane){
				selector.setImageResource(R.drawable.selector_off);
			}
			newView.setBackgroundColor(ctx.getResources().getColor(R.color.row_normal));
		}
		
		// Only single-pane rows get an add listener; the final position lets the click open the
		// dialog for this row's value.
		if (!this.multipane){
			
			ImageView bn_add = (ImageView) newView.findViewById(R.id.coin_add);
			
			bn_add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					AddCoinDialog newDialog = new AddCoinDialog(ctx, CoinListAdapter.this, iso, VALUES[position]);
					newDialog.show();
					
				}
			});
			
		}
		
		// The row tag holds the value code, readable from the view without its position.
		newView.setTag(VALUES[position]);
		
		return newView;
	}

	/**
	 * Does not redraw; the highlight appears on the next getView pass.
	 */
	public void selectPosition(int position){
		this.selected = position;
	}
	
	public int getCurrentSelected(){
		return this.selected;
	}

	@Override
	public void onCoinAdded(Coin c) {
		
		Toast.makeText(ctx, ctx.getString(R.string.added_coin), Toast.LENGTH_SHORT).show();
		// Redrawing reruns the database check in getView, which turns the added coin's icon green.
		this.notifyDataSetChanged();
		
	}
	
	/**
	 * Affects only rows drawn after this call.
	 */
	public void updateMultipane(boolean mp){
		this.multipane = mp;
		
	}

}
