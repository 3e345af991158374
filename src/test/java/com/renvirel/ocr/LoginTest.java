/*
 * Tests the login screen: the seeded agent logs in and the menu opens, a wrong password is
 * refused, an unreachable service gives its own message, and bad input is refused before any
 * request is made. It also covers the forgot-password dialog and the card reset. Each test works
 * on the login field, which JUnit builds anew for every test method.
 */
package com.renvirel.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.info.Webservices.URL_PKG;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends ScreenTest {

	/**
	 * This is built when JUnit creates the test instance, before startService runs. Requests are
	 * only sent later, by clicks.
	 */
	MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();

	void logIn(String email, String password) {
		type(login, R.id.editText1, email);
		type(login, R.id.editText2, password);
		click(login, R.id.imageView2_log);
	}

	@Test
	public void seededAgentLogsInAndMainMenuOpens() throws Exception {
		logIn(AGENT, PASSWORD);
		awaitLoader();
		next(login, Main_Menu.class);
		// URL_PKG.User_Id keeps the agent id from the login reply, so later requests can send it.
		assertEquals("101", URL_PKG.User_Id);
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		logIn(AGENT, "wrong1");
		awaitLoader();
		assertEquals("Invalid email-id or password", message());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void serviceDownIsNotTakenForAWrongPassword() throws Exception {
		// The proxy is moved before logging in, so the failure must be reported as no service
		// rather than as a wrong password.
		serviceDown();
		logIn(AGENT, PASSWORD);
		awaitLoader();
		assertEquals(URL_PKG.MSG_no_service, message());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void invalidInputIsRefusedBeforeAnyRequest() {
		// Each row holds an e-mail, a password and the expected message. The rows follow the order
		// of the checks: empty e-mail, malformed e-mail, empty password, then a password shorter
		// than 3 characters, as "ab" shows.
		String[][] cases = { { "", PASSWORD, "Please enter User Email id." },
				{ "agent@renvirel", PASSWORD, "Please enter correct e-main id." },
				{ AGENT, "", "Please enter the password" }, { AGENT, "ab", "Password must be atleast 3 digit." } };
		for (String[] c : cases) {
			logIn(c[0], c[1]);
			assertEquals(c[2], message());
		}
		assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count());
	}

	void forgotPassword(String email) {
		click(login, R.id.textViewlst_log);
		// The forgot-password link shows an alert whose custom view is the e-mail EditText.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText(email);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is idled so that the work posted by the button click runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void forgotPasswordShowsTheServiceMessage() throws Exception {
		forgotPassword(AGENT);
		awaitLoader();
		assertEquals("Your password has been sent to " + AGENT, message());

		forgotPassword("nobody@renvirel.example");
		awaitLoader();
		assertEquals("This e-mail id is not registered", message());

		// An empty address is refused at once, so no loader is awaited here.
		forgotPassword("");
		assertEquals("Please enter e-mail address", message());
	}

	@Test
	public void resetAllCardBringsCardsBackToTheirSeed() throws Exception {
		Load_Card load = open(Load_Card.class, CARD);
		type(load, R.id.editText2_load_card, "5");
		clickAndWait(load, R.id.relativeLayout_load_card);
		assertEquals("155.00", service.card(CARD).balance.toPlainString());
		// resetallcard is called directly. The test then polls the service's balance for up to 20
		// s until the reseed turns 155.00 back into 150.00.
		login.resetallcard();
		long deadline = System.currentTimeMillis() + 20000;
		while (!service.card(CARD).balance.toPlainString().equals("150.00")) {
			assertTrue(System.currentTimeMillis() < deadline);
			Thread.sleep(10);
		}
	}
}
