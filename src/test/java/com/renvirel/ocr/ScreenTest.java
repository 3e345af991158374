/*
 * Gives every screen test a fresh CardService loaded from the seed, plus helpers that open
 * screens, type, click and wait. Each helper fails the test at once if a step cannot happen. The
 * static seen counts the dialogs already accounted for, so awaitLoader looks only at dialogs shown
 * after the last request came back. A test that sends a request must therefore wait through
 * awaitLoader or clickAndWait before reading its result.
 */
package com.renvirel.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import cardservice.CardService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Runs the app's screens against the stand-in card service, reached through the proxy setting and trusted. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

	/**
	 * These are the agent's login details in the seed file.
	 */
	static final String AGENT = "agent@renvirel.example", PASSWORD = "agent123";
	/** Seeded cards: two activated (balances 150.00 and 250.00), two not yet. */
	static final String CARD = "4000100020003000", CARD2 = "4000100020003001",
			NEW_CARD = "4000100020003002", NEW_CARD2 = "4000100020003003", UNKNOWN = "4999999999999999";

	CardService service;
	HttpServer down;
	/** How many dialogs were shown when the last request came back. */
	static int seen;

	@Before
	public void startService() throws Exception {
		// seen is static and outlives a test, while Robolectric's list of shown dialogs starts
		// empty for each test, so the two are reset together.
		seen = 0;
		service = new CardService(CardService.SEED);
		System.setProperty("https.proxyHost", "127.0.0.1");
		// start(0) picks a free port and returns it. Every HTTPS connection made from here on is
		// sent to the service through that port.
		System.setProperty("https.proxyPort", String.valueOf(service.start(0)));
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(CardService.keys());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(null, trust.getTrustManagers(), null);
		// This replaces the default factory for every HttpsURLConnection created afterwards in
		// this JVM.
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
	}

	@After
	public void stopService() {
		service.stop();
		// down is only set in tests that called serviceDown.
		if (down != null) {
			down.stop(0);
		}
	}

	/** From now on the proxy, serving nothing, refuses every tunnel, as when the service is down. */
	void serviceDown() throws IOException {
		// The proxy port is switched to a server that cannot tunnel. This affects only connections
		// opened afterwards.
		down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		down.start();
		System.setProperty("https.proxyPort", String.valueOf(down.getAddress().getPort()));
	}

	static <T extends Activity> T open(Class<T> screen, String oksir) {
		Intent intent = new Intent().putExtra("oksir", oksir);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen that the given one started, opened with the intent it was given. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// The started intent is taken from the screen's list. The test fails if the screen started
		// nothing or started a different screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void type(Activity on, int field, String text) {
		((EditText) on.findViewById(field)).setText(text);
	}

	static void click(Activity on, int view) {
		// performClick returns true only when a click listener ran, so clicking a view without one
		// fails the test.
		assertTrue(on.findViewById(view).performClick());
	}

	static void clickItem(Activity on, int list, int position) {
		shadowOf((ListView) on.findViewById(list)).performItemClick(position);
	}

	/** Clicks, then waits until the request that the click started has come back. */
	static void clickAndWait(Activity on, int view) throws InterruptedException {
		click(on, view);
		awaitLoader();
	}

	/** Waits for the next request's "Loading" dialog to be shown and dismissed. */
	static void awaitLoader() throws InterruptedException {
		// The wait gives up, failing the test, after 20 s.
		long deadline = System.currentTimeMillis() + 20000;
		Dialog loader = null;
		// Each pass sleeps, runs the main looper so that a result posted from the request's thread
		// is handled, and then looks for the first ProgressDialog among the dialogs shown since
		// seen. The loop ends once that loader is found and has been dismissed. For example, with
		// seen at 3 and 5 dialogs shown, only positions 3 and 4 are checked.
		while (loader == null || loader.isShowing()) {
			assertTrue("no answer in time", System.currentTimeMillis() < deadline);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			for (int i = seen; loader == null && i < shown.size(); i++) {
				loader = shown.get(i) instanceof ProgressDialog ? shown.get(i) : null;
			}
		}
		// Moving seen past everything shown so far keeps this loader and any result dialogs out of
		// the next wait.
		seen = ShadowDialog.getShownDialogs().size();
	}

	/** The message of the dialog shown last. */
	static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest alert must still be showing, so an old, dismissed alert cannot pass for the
		// current message.
		assertTrue(dialog.isShowing());
		return shadowOf(dialog).getMessage().toString();
	}
}
