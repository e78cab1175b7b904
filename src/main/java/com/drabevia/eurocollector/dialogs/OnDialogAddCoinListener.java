package com.drabevia.eurocollector.dialogs;

import com.drabevia.eurocollector.models.Coin;

/**
 * An interface to hear back when a coin has been saved to the database through the AddCoinDialog.
 * This is needed to render the newly added coin onto the UI.
 *
 */
public interface OnDialogAddCoinListener {
	/**
	 * The coin arrives with its database id already set.
	 */
	public void onCoinAdded(Coin c);
}
