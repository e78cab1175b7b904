/*
 * Static helpers that act on the app under Robolectric. Each action ends with idle(), which runs
 * the main looper two seconds ahead, so fragment transactions, posted runnables and animations
 * finish before a test asserts. listIn casts the container's fragment, so it fits only list
 * fragments.
 */
package com.drabevia.eurocollector;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.drabevia.eurocollector.activities.EuroCollectorActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** What a user does on the app's screens, for the tests. */
final class User {

	static ActivityController<EuroCollectorActivity> start() {
		ActivityController<EuroCollectorActivity> app = Robolectric
				.buildActivity(EuroCollectorActivity.class).setup();
		idle();
		return app;
	}

	/** Lets the posted work and animations run. */
	static void idle() {
		// idleFor advances the paused looper's clock by two seconds and runs every task that falls
		// due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	static Fragment fragmentIn(EuroCollectorActivity activity, int containerId) {
		return activity.getSupportFragmentManager().findFragmentById(containerId);
	}

	static ListView listIn(EuroCollectorActivity activity, int containerId) {
		return ((ListFragment) fragmentIn(activity, containerId)).getListView();
	}

	/** Scrolls the row into view, then taps it. */
	static View tapRow(ListView list, int position) {
		// ListView only has child views for visible rows. Scrolling first lets the child index be
		// computed as position − first visible position.
		list.setSelection(position);
		idle();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		idle();
		return row;
	}

	static Dialog tapForDialog(View button) {
		tap(button);
		// This returns the most recently shown dialog, which is the one the tap opened.
		return ShadowDialog.getLatestDialog();
	}

	static void tap(View view) {
		view.performClick();
		idle();
	}

	/** The drawable resource an image shows, 0 for none. */
	static int imageOf(View image) {
		ImageView view = (ImageView) image;
		// The shadow records which resource id the drawable was inflated from.
		return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
	}
}
