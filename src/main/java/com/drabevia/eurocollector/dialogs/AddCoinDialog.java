/*
 * Shows a dialog where the user picks a year and a mint from tappable option lists for one country
 * and coin value, previews the coin's back for the chosen year, and saves the choice as a new
 * non-commemorative coin. The constructor fills both lists from resources and preselects the first
 * entry of each. OptionSelectedListener routes taps by view tag to setYear or setMint, which keep
 * the year and mint fields pointing at the one highlighted option. The add button opens the
 * adapter, inserts, closes it, passes the coin with its new id to the listener on success, then
 * dismisses.
 */
package com.drabevia.eurocollector.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabevia.eurocollector.R;
import com.drabevia.eurocollector.db.CoinDBAdapter;
import com.drabevia.eurocollector.models.Coin;
import com.drabevia.eurocollector.utils.Util;

import java.lang.ref.WeakReference;

/**
 * A Dialog that allows the user to add a coin.
 *
 */
public class AddCoinDialog extends Dialog implements View.OnClickListener {

	/**
	 * Compared by identity in onClick to recognise the add button.
	 */
	private Button okButton;
	private String details_iso;
	private String details_value;
	private CoinDBAdapter db_adapter;
	/**
	 * The currently selected option views: null until the constructor's first setYear and setMint
	 * calls, then read by onClick for the coin's year and mint.
	 */
	private TextView year = null;
	private TextView mint = null;
	private ImageView iv_back = null;
	private Context ctx = null;
	/**
	 * Held weakly, so if the listener has been collected the coin is still saved but not reported
	 * back.
	 */
	WeakReference<OnDialogAddCoinListener> listener;
	
	public AddCoinDialog (Context context, OnDialogAddCoinListener l, String iso, String value) {
		super(context);	
		
		// Android needs window features requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
	    getWindow().getAttributes().windowAnimations = R.style.AddCoinDialogAnimation;
	    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		details_iso = iso;
		details_value = value;
		db_adapter = new CoinDBAdapter(context);
		listener = new WeakReference<OnDialogAddCoinListener>(l);
		ctx = context;
		// Must come before the findViewById calls below, which look up views in this layout.
		setContentView(R.layout.dialog_addcoin);
		
		okButton = (Button)findViewById(R.id.addcoin_add);
		okButton.setOnClickListener(this);

		iv_back =  (ImageView)findViewById(R.id.addcoin_back);
		// iv_back must be assigned before the year loop because setYear updates its image. This
		// "1999" image is replaced as soon as years[0] is selected.
		iv_back.setImageResource(Util.getDrawableBackId(ctx, details_iso, details_value, "1999"));
		LinearLayout yearlist = (LinearLayout)findViewById(R.id.addcoin_yearlist);
		LinearLayout mintlist = (LinearLayout)findViewById(R.id.addcoin_mintlist);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        String [] years = ctx.getResources().getStringArray(R.array.arr_years);
        for (int i=0; i<years.length; i++) {
        	// This local hides the field; setYear assigns the field from the view passed in.
        	TextView year;        	
        	year = (TextView)inflater.inflate(R.layout.dialog_addcoin_option, null);
            year.setText(years[i]);
            // OptionSelectedListener reads this tag to choose between setYear and setMint.
            year.setTag("year");
            year.setOnClickListener(new OptionSelectedListener());
            if (i == 0) {
            	// This is the default year
            	setYear(year);
            }
            yearlist.addView(year);
        }
        
        // The mint choices depend on the country and value, through a resource ID looked up by
        // Util.
        String [] mints = ctx.getResources().getStringArray(
        		Util.getResourceID(ctx, details_iso, details_value, Util.RESOURCE.STRING_ARRAY_MINTS));
 
        for (int i=0; i<mints.length; i++) {
        	TextView mint;        	
        	mint = (TextView)inflater.inflate(R.layout.dialog_addcoin_option, null);
            mint.setText(mints[i]);
            mint.setTag("mint");
            mint.setOnClickListener(new OptionSelectedListener());
            if (i == 0) {
            	// This is the default mint
            	setMint(mint);
            }
            mintlist.addView(mint);
        }

	}

	@Override
	public void onClick(View v) {

		if (v == okButton) {

			// Create the coin
			int s_year = Integer.parseInt(year.getText().toString());
			String s_mint = mint.getText().toString();
		
			// NON_COMM makes the new coin appear in getNormalCoins. The year text must parse as an
			// int.
			Coin c = new Coin(details_iso, details_value, s_year, s_mint, CoinDBAdapter.NON_COMM);
			// The adapter is opened only for the insert and closed right after it.
			db_adapter.open();
			long id = db_adapter.addCoin(c);
			db_adapter.close();
			
			// When the id is -1, no id is set and the listener is not called, but the dialog is
			// still dismissed.
			if (id != -1) {
				c.setId(id);
				OnDialogAddCoinListener l = listener.get();
				if (l != null)
					l.onCoinAdded(c);
			}
			else
				Log.e("ECDB: ", "There was a problem adding the coin");
			dismiss();
		}
	}

	/**
	 * Restores the previous option's default background, then highlights the new one. For example,
	 * tapping 2005 after 2002 returns 2002 to bn_option, colours 2005, and loads the back image
	 * for "2005".
	 */
	private void setYear(TextView newYear)
	{
		if (year != null) {
			year.setBackgroundResource(R.drawable.bn_option);
			year.setSelected(false);
		}
		newYear.setSelected(true);
		newYear.setBackgroundColor(ctx.getResources().getColor(R.color.coinaddop_selected));
		year = newYear;
		iv_back.setImageResource(Util.getDrawableBackId(ctx, details_iso, details_value, year.getText().toString()));
	}
	
	/**
	 * Works like setYear but changes no image.
	 */
	private void setMint(TextView newMint)
	{
		if (mint != null) {
			mint.setBackgroundResource(R.drawable.bn_option);
			mint.setSelected(false);
		}
		
		newMint.setSelected(true);
		newMint.setBackgroundColor(ctx.getResources().getColor(R.color.coinaddop_selected));
		mint = newMint;
	}
	
	public class OptionSelectedListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			TextView option = (TextView)v; 
			// Only the tags "year" and "mint" lead to a selection change.
			String option_type = (String)option.getTag();
			if (option_type.equals("year"))
				setYear(option);
			else if (option_type.equals("mint"))
				setMint(option);
			
			option.setSelected(true);
		}
		
	}

}
