/*
 * Tests Main_Menu. Picking a list item shows the rl1 panel. Its manual button opens the chosen
 * screen with "noscane"; its scan button starts a barcode scan for a result and opens the screen
 * with the scanned number; its cancel button hides the panel. Position 5 logs out. The last test
 * taps the word "Home" in a screen's header and expects the menu to come back.
 */
package com.renvirel.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MainMenuTest extends ScreenTest {

	Main_Menu menu = Robolectric.buildActivity(Main_Menu.class).setup().get();

	@Test
	public void eachItemThenManualOpensItsScreen() {
		// The array order matches list positions 0 to 4.
		Class<?>[] screens = { Activation1.class, Balance.class, Load_Card.class, Retrieve_Pin.class,
				Mini_Statement.class };
		for (int position = 0; position < screens.length; position++) {
			clickItem(menu, R.id.listView1_main, position);
			assertEquals(View.VISIBLE, menu.findViewById(R.id.rl1).getVisibility());
			click(menu, R.id.buttonme);
			Intent opened = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[position].getName(), opened.getComponent().getClassName());
			assertEquals("noscane", opened.getStringExtra("oksir"));
		}
	}

	@Test
	public void scannedCardNumberIsFilledAndLocked() {
		clickItem(menu, R.id.listView1_main, 1);
		click(menu, R.id.buttonqr);
		// The scan is started for a result, so it is found with getNextStartedActivityForResult
		// rather than getNextStartedActivity.
		ShadowActivity.IntentForResult scan = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());

		// This hands the menu the result a scanner app would return, with the card number in
		// "SCAN_RESULT".
		shadowOf(menu).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", CARD));
		Balance balance = next(menu, Balance.class);
		assertEquals(CARD, ((EditText) balance.findViewById(R.id.editText1_blnc)).getText().toString());
		assertFalse(balance.findViewById(R.id.editText1_blnc).isFocusable());
	}

	@Test
	public void scanWithoutAScannerAppSaysSo() {
		// With activity checking on, Robolectric refuses to start an intent that no installed
		// activity handles. This makes the scan fail the same way it does on a device with no
		// scanner.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		clickItem(menu, R.id.listView1_main, 1);
		click(menu, R.id.buttonqr);
		assertEquals("No barcode scanner app is installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelHidesThePanelAndLogoutOpensLogin() {
		clickItem(menu, R.id.listView1_main, 2);
		click(menu, R.id.buttoncan);
		assertEquals(View.GONE, menu.findViewById(R.id.rl1).getVisibility());

		// Position 5 comes after the five screens and returns to the login screen.
		clickItem(menu, R.id.listView1_main, 5);
		next(menu, MainActivity.class);
	}

	@Test
	public void tapOnTheWordHomeGoesBackToTheMenu() {
		Balance balance = open(Balance.class, "noscane");
		ViewGroup header = (ViewGroup) balance.findViewById(R.id.imageView1home).getParent();
		// The word is taken to be the last child of the header that holds the home icon.
		TextView word = (TextView) header.getChildAt(header.getChildCount() - 1);
		assertEquals("Home", word.getText().toString());

		// getLeft and getTop are relative to the header, so x and y are the word's centre in the
		// coordinates that the header's dispatchTouchEvent expects.
		float x = word.getLeft() + word.getWidth() / 2f, y = word.getTop() + word.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		header.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		header.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// A view runs its click from a task posted at ACTION_UP, so the looper must be idled
		// before the menu is started.
		shadowOf(Looper.getMainLooper()).idle();
		next(balance, Main_Menu.class);
	}
}
