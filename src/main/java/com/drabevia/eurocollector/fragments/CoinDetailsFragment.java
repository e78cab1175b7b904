package com.drabevia.eurocollector.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabevia.eurocollector.R;
import com.drabevia.eurocollector.activities.EuroCollectorActivity;
import com.drabevia.eurocollector.db.CoinDBAdapter;
import com.drabevia.eurocollector.dialogs.AddCoinDialog;
import com.drabevia.eurocollector.dialogs.OnDialogAddCoinListener;
import com.drabevia.eurocollector.models.Coin;
import com.drabevia.eurocollector.utils.Util;

import java.util.ArrayList;

/**
 * Shows one coin type (country and value) and the user's non-commemorative coins of it. Adding or
 * deleting updates both the database and the row of coin views.
 */
public class CoinDetailsFragment extends Fragment implements OnDialogAddCoinListener {
 
	private LinearLayout mycoins;
	private CoinDBAdapter db_adapter;
	private String details_iso = null;
	private String details_value = null;
	private ImageView bn_add;
	private ImageView bn_remove;
	private ImageView bn_cancel;
	private Context ctx;
	private boolean multipane;
	
	/**
	 * Gets a new instance of the CoinDetailsFragment.
	 * 
	 * @param iso
	 * @param value
	 * @return The instance of the CoinDetailsFragment.
	 */
	public static Fragment newInstance(String iso, String value) {
	
	      // Values travel in the arguments bundle, which onCreate reads back.
	      Fragment fragment = new CoinDetailsFragment();
	      Bundle bundle = new Bundle();
	      bundle.putString("iso", iso);
	      bundle.putString("value", value);
	      fragment.setArguments(bundle);

	      return fragment;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		db_adapter = new CoinDBAdapter(getActivity());
		ctx = getActivity();
		
		// Without arguments, iso and value stay null and onCreateView shows the empty layout.
		if (getArguments() != null) {
			details_iso = getArguments().getString("iso");
			details_value = getArguments().getString("value");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		super.onCreateView(inflater,container,savedInstanceState);

		View v;
		// The empty layout has no buttons and no mycoins. Methods that use those fields apply only
		// to the full layout.
		if (details_iso == null || details_value == null) {
			v = inflater.inflate(R.layout.coin_full_empty, null);
		} else {
			v = inflater.inflate(R.layout.coin_full, null);

			TextView tv_info = (TextView)v.findViewById(R.id.coin_info);
			tv_info.setText(Util.getResourceID(ctx, details_iso, details_value, Util.RESOURCE.STRING_INFO));
		
			TextView tv_desc = (TextView)v.findViewById(R.id.coin_desc);
			tv_desc.setText(Util.getResourceID(ctx, details_iso, details_value, Util.RESOURCE.STRING_DESC));

			bn_add = (ImageView)v.findViewById(R.id.coin_add);
			bn_add.setOnClickListener(new AddCoinListener());
			bn_remove = (ImageView)v.findViewById(R.id.coin_remove);
			bn_remove.setOnClickListener(new RemoveCoinListener());
			bn_cancel = (ImageView)v.findViewById(R.id.coin_cancel);
			bn_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					hideTrash();
				}
				
			});
			
			mycoins = (LinearLayout)v.findViewById(R.id.coin_mycoins);

			db_adapter.open();
			ArrayList<Coin> coins = db_adapter.getNormalCoins(details_iso, details_value);
			db_adapter.close();
			
			// Remove is hidden when there are no coins; addCoinView shows it again.
			if (coins.size() == 0)
				bn_remove.setVisibility(View.INVISIBLE);

			for (Coin c: coins) {
				addCoinView(c);
			}

			ImageView iv_front = (ImageView)v.findViewById(R.id.coin_front);
			iv_front.setImageResource(Util.getResourceID(ctx, details_iso, details_value, Util.RESOURCE.DRAWABLE_FRONT));
		
			ImageView iv_back = (ImageView)v.findViewById(R.id.coin_back);
			iv_back.setImageResource(Util.getResourceID(ctx, details_iso, details_value, Util.RESOURCE.DRAWABLE_BACK));
		
			TextView tv_diameter = (TextView)v.findViewById(R.id.coin_diameter);
			tv_diameter.setText(Util.getResourceID(ctx, details_iso, details_value, Util.RESOURCE.STRING_DIAMETER));
		
			TextView tv_thickness = (TextView)v.findViewById(R.id.coin_thickness);
			tv_thickness.setText(Util.getResourceID(ctx, details_iso, details_value, Util.RESOURCE.STRING_THICKNESS));
		
			TextView tv_weight = (TextView)v.findViewById(R.id.coin_weight);
			tv_weight.setText(Util.getResourceID(ctx, details_iso, details_value, Util.RESOURCE.STRING_WEIGHT));
		
			TextView tv_shape = (TextView)v.findViewById(R.id.coin_shape);
			tv_shape.setText(Util.getResourceID(ctx, details_iso, details_value, Util.RESOURCE.STRING_SHAPE));
		
			TextView tv_color = (TextView)v.findViewById(R.id.coin_color);
			tv_color.setText(Util.getResourceID(ctx, details_iso, details_value, Util.RESOURCE.STRING_COLOR));
		
			TextView tv_composition = (TextView)v.findViewById(R.id.coin_composition);
			tv_composition.setText(Util.getResourceID(ctx, details_iso, details_value, Util.RESOURCE.STRING_COMPOSITION));

			v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		}
		
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// A visible list2 means the coin list is on screen beside this fragment. Changes here then
		// refresh that list.
		View list2 = getActivity().findViewById(R.id.list2);
		
		if (list2 != null && list2.getVisibility() == View.VISIBLE) 
			multipane = true;
	}


	/**
	 * The OnDialogAddCoinListener implementation for the AddCoinDialog.
	 * 
	 * @see com.drabevia.eurocollector.dialogs.OnDialogAddCoinListener
	 */
	@Override
	public void onCoinAdded(Coin c) {
		addCoinView(c);
		
		if (multipane)
			((EuroCollectorActivity)getActivity()).updateCoinListFragment();

	}
	
	/**
	 * OnClickListener associated to the "Add coin" button.
	 *
	 */
	public class AddCoinListener implements View.OnClickListener {
       @Override
       public void onClick(View v) {
			// The fragment itself is the listener; the dialog holds it only weakly.
			AddCoinDialog newDialog = new AddCoinDialog(ctx, CoinDetailsFragment.this, details_iso, details_value);
			newDialog.show();
	   }
	}
	
	/**
	 * Adds a view representing the given coin to the UI.
	 * 
	 * @param c The coin represented
	 */
	public void addCoinView(Coin c)
	{
		View newCoin = getActivity().getLayoutInflater().inflate(R.layout.coin, null);

		ImageView trash = (ImageView)newCoin.findViewById(R.id.coin_cointrash);
		trash.setOnClickListener(new DeleteCoinListener(newCoin));
		
		ImageView coinBack = (ImageView)newCoin.findViewById(R.id.coin_coinback);
		// Each coin view shows the back image for its own year.
		coinBack.setImageResource(Util.getDrawableBackId(ctx, details_iso, details_value, Integer.toString(c.getYear())));
		coinBack.setOnClickListener(new CoinClickListener());
		
		// For MINT_DEFAULT the mint label keeps its layout text.
		if (!c.getMint().equals(CoinDBAdapter.MINT_DEFAULT)) {
			TextView tv_mint = (TextView)newCoin.findViewById(R.id.coin_mint);
			tv_mint.setText(c.getMint());
		}
		TextView tv_year = (TextView)newCoin.findViewById(R.id.coin_year);
		tv_year.setText(Integer.toString(c.getYear()));
		// The tag holds the database id as a Long, which removeCoin unboxes.
		newCoin.setTag(c.getId());
		
		mycoins.addView(newCoin);
		// Any added coin makes the remove button visible.
		bn_remove.setVisibility(View.VISIBLE);
	}


	/**
	 * Shows the trash icons when a coin is clicked.
	 *
	 */
	public class CoinClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showTrash();
		}
	}
	
	/**
	 * Removes the coin from the database and its view from the UI. 
	 * 
	 * @param v The coin view containing the coin to be deleted
	 */
	public void removeCoin(final View v) {

		Handler hndl = new Handler();
		
		long id = (Long)v.getTag();
		
		db_adapter.open();
		db_adapter.deleteCoin(id);
		db_adapter.close();

		// View removal is posted, so it runs after the current callback returns and v is still a
		// child below.
		hndl.post(new Runnable() {
			public void run() {
				mycoins.removeView(v);
				mycoins.invalidate();
			}
		});

		// The count still includes v because its removal is posted. A count of 1 therefore means
		// the last coin is gone, so trash mode ends.
		if (mycoins.getChildCount() == 1) { 
			bn_remove.setVisibility(View.INVISIBLE);
			hideTrash();
		}

		if (multipane)
			((EuroCollectorActivity)getActivity()).updateCoinListFragment();
	}
	
	/**
	 * OnClickListener associated to the "Remove coin" button.
	 *
	 */
    public class RemoveCoinListener implements View.OnClickListener {
       @Override
       public void onClick(View v) {
			showTrash();
	   }
	}


    /**
     * OnClickListener associated with the deletion of a coin.
     * 
     * @see com.drabevia.eurocollector.fragments.CoinDetailsFragment
     */
	public class DeleteCoinListener implements View.OnClickListener {

		View coinView;

		public DeleteCoinListener(View coin) {
			coinView = coin;
		}

		@Override
		public void onClick(View v) {

			Animation delete = AnimationUtils.loadAnimation(ctx, R.anim.coin_deleted);
			delete.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {

					// Hidden at once so the gap shows while the following coins slide left.
					coinView.setVisibility(View.INVISIBLE);

					// We need to move all the next coins as many positions as necessary
					// so the current gap left by the deleted coin is filled.
					boolean found = false;
					int n = mycoins.getChildCount();

					for (int i=0; i<n && !found; i++)
						if (mycoins.getChildAt(i) == coinView) {
							found = true;
							
							// The last coin has nothing after it to shift, so it is deleted
							// immediately.
							if (i+1 == n)
								removeCoin(coinView);
							else
								for (int j=i+1; j<n; j++) {
									Animation moveleft = AnimationUtils.loadAnimation(ctx, R.anim.coin_moveleft);
									// Only the last shifting view's listener deletes, so
									// removeCoin runs once per deletion.
									if (j==n-1)
										// This is the last view moving. This is where we should insert the actual 
										// removal of the coin from the UI & Database
										moveleft.setAnimationListener(new MoveCoinAnimationListener(true, coinView));
									else
										moveleft.setAnimationListener(new MoveCoinAnimationListener(false, coinView));

									View v = mycoins.getChildAt(j);
									v.startAnimation(moveleft);
								}
						}
				}

				@Override
				public void onAnimationRepeat(Animation animation) { }

				@Override
				public void onAnimationStart(Animation animation) { }
				
			});
			
			coinView.startAnimation(delete);
		}
	}

	/**
	 * This takes care of the animations involved in the movement of every coin 
	 * view in the UI beyond the coin to be deleted. This is necessary so that 
	 * once a coin is deleted, the coins after it move left to fill the gap.
	 * 
	 * @see com.drabevia.eurocollector.fragments.CoinDetailsFragment#removeCoin(View)
	 */
	public class MoveCoinAnimationListener implements Animation.AnimationListener {

		boolean last;
		View coinView;
		
		public MoveCoinAnimationListener(boolean last, View coin) {
			this.last = last;
			coinView = coin;
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			if (last == true)
				removeCoin(coinView);
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) { }

		@Override
		public void onAnimationStart(Animation animation) { }
		
	}
	
	/**
	 * Hide the trash icon in every coin view and reset the position of the UI elements related 
	 * to the removal of a coin to their default values (i.e.: enabled)
	 */
	public void hideTrash() {
		// Reverses showTrash: buttons re-enabled, trash icons and cancel hidden.
		bn_add.setEnabled(true);
		bn_remove.setEnabled(true);
		
		int n = mycoins.getChildCount();
		ImageView trash;
		for (int i=0; i<n; i++) {
			trash = (ImageView) mycoins.getChildAt(i).findViewById(R.id.coin_cointrash);
			trash.setVisibility(View.INVISIBLE);
		}
		
		bn_cancel.setVisibility(View.INVISIBLE);

	}
	
	/**
	 * Show the trash icon in every coin view and disable all other buttons in the UI.
	 */
	public void showTrash() {
		bn_add.setEnabled(false);
		bn_remove.setEnabled(false);
		
		int n = mycoins.getChildCount();
		ImageView trash;
		for (int i=0; i<n; i++) {
			trash = (ImageView) mycoins.getChildAt(i).findViewById(R.id.coin_cointrash);
			trash.setVisibility(View.VISIBLE);
		}
		
		bn_cancel.setVisibility(View.VISIBLE);

	}

	/**
	 * Multiplies the given value by the screen density as returned by the framework.
	 *
	 * @param dp The value to be scaled
	 * @return The value multiplied by the screen density
	 */
	public int convertDpToPixels(int dp) {
        // The result is truncated: with density 1.5, 10 gives 15 and 3 gives 4 (from 4.5).
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * scale);		 
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
    	// Same keys as the arguments bundle built in newInstance.
    	outState.putString("iso", details_iso);
    	outState.putString("value", details_value);
	}
	
}
