/*
 * Tests the card screens other than activation: Balance, Load_Card, Retrieve_Pin with
 * Retrieve_Pin_Next, and Mini_Statement with Mini_Statement_Next. Each screen is driven through a
 * success, a refusal for UNKNOWN and, where shown, the no-service message after serviceDown.
 * Amounts are checked both in the alert text and in the service's card, so a refused request is
 * proven to leave the balance as it was.
 */
package com.renvirel.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.info.Webservices.URL_PKG;
import com.info.dto.Dto_Mini_Adptr;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CardScreensTest extends ScreenTest {

	@Test
	public void balanceEnquiry() throws Exception {
		Balance balance = open(Balance.class, "noscane");
		click(balance, R.id.relativeLayout1_blnc);
		assertEquals("Please enter your Card No.", message());

		type(balance, R.id.editText1_blnc, CARD);
		clickAndWait(balance, R.id.relativeLayout1_blnc);
		// The seeded balance of CARD is 150.00.
		assertEquals("Balance of your card no : " + CARD + " is 150.00$", message());

		type(balance, R.id.editText1_blnc, UNKNOWN);
		clickAndWait(balance, R.id.relativeLayout1_blnc);
		assertEquals("Invalid card", message());

		serviceDown();
		type(balance, R.id.editText1_blnc, CARD);
		clickAndWait(balance, R.id.relativeLayout1_blnc);
		assertEquals(URL_PKG.MSG_no_service, message());
	}

	@Test
	public void loadCard() throws Exception {
		Load_Card load = open(Load_Card.class, "noscane");
		type(load, R.id.editText1_load_card, CARD);
		type(load, R.id.editText2_load_card, "25");
		clickAndWait(load, R.id.relativeLayout_load_card);
		assertEquals("Your card no : " + CARD + " has been loaded with  : $ 25", message());
		// 150.00 plus 25 gives 175.00.
		assertEquals("175.00", service.card(CARD).balance.toPlainString());

		type(load, R.id.editText1_load_card, UNKNOWN);
		type(load, R.id.editText2_load_card, "25");
		clickAndWait(load, R.id.relativeLayout_load_card);
		assertEquals("Invalid card", message());
		type(load, R.id.editText1_load_card, CARD);
		// A negative amount reaches the service and is refused there. The balance below stays at
		// 175.00.
		type(load, R.id.editText2_load_card, "-5");
		clickAndWait(load, R.id.relativeLayout_load_card);
		assertEquals("Amount must be more than zero", message());
		assertEquals("175.00", service.card(CARD).balance.toPlainString());

		serviceDown();
		// The card field still holds CARD from the previous step, so only the amount is typed
		// again.
		type(load, R.id.editText2_load_card, "25");
		clickAndWait(load, R.id.relativeLayout_load_card);
		assertEquals(URL_PKG.MSG_no_service, message());
	}

	@Test
	public void pinRetrieval() throws Exception {
		Retrieve_Pin request = open(Retrieve_Pin.class, "noscane");
		type(request, R.id.editText1_ret_p, CARD2);
		clickAndWait(request, R.id.layout_ret_p);
		Retrieve_Pin_Next pin = next(request, Retrieve_Pin_Next.class);
		// The OTP is read from the card in the service, where the OTP request stored it. This lets
		// the test type the right code.
		String otp = service.card(CARD2).otp;
		assertEquals("Please enter OTP.", message());

		// The wrong code is chosen so that it always differs from the real OTP, including when the
		// real one is "000000".
		type(pin, R.id.editText2_ret_p_n, otp.equals("000000") ? "111111" : "000000");
		clickAndWait(pin, R.id.rl5);
		assertEquals("Invalid OTP", message());
		type(pin, R.id.editText2_ret_p_n, otp);
		clickAndWait(pin, R.id.rl5);
		assertEquals("PIN of card no : " + CARD2 + " is 1357", message());

		// rl6 opens Retrieve_Pin again in typed mode, which "noscane" shows.
		click(pin, R.id.rl6);
		assertEquals("noscane", next(pin, Retrieve_Pin.class).getIntent().getStringExtra("oksir"));

		click(pin, R.id.imageView1home);
		next(pin, Main_Menu.class);
		// seen equals the number of dialogs shown, so going back to the menu showed no dialog
		// after the last request returned.
		assertEquals(seen, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void pinRetrievalOfAnUnknownCardIsRefused() throws Exception {
		Retrieve_Pin request = open(Retrieve_Pin.class, "noscane");
		type(request, R.id.editText1_ret_p, UNKNOWN);
		clickAndWait(request, R.id.layout_ret_p);
		assertEquals("Invalid card", message());
		assertNull(shadowOf(request).getNextStartedActivity());
	}

	@Test
	public void miniStatement() throws Exception {
		// Passing CARD as "oksir" fills in the card number, so nothing is typed before the
		// request.
		Mini_Statement statement = open(Mini_Statement.class, CARD);
		clickAndWait(statement, R.id.relative_last);
		Mini_Statement_Next lines = next(statement, Mini_Statement_Next.class);
		assertEquals("150.00", ((TextView) lines.findViewById(R.id.textView31_m_st_n)).getText().toString());
		ListAdapter rows = ((ListView) lines.findViewById(R.id.listView1_m_st_n)).getAdapter();
		// The seed gives the card two lines. Row 0 is the newest, because the service returns the
		// lines newest first.
		assertEquals(2, rows.getCount());
		Dto_Mini_Adptr newest = (Dto_Mini_Adptr) rows.getItem(0);
		assertEquals("2026-11-20 Load 50.00", newest.getDate() + " " + newest.getParticulars() + " " + newest.getAmount());
		// getView builds row 1 the way the list shows it, which checks the adapter's binding of
		// the amount.
		TextView amount = (TextView) rows.getView(1, null, null).findViewById(R.id.textView2_adt);
		assertEquals("100.00", amount.getText().toString());
		// Asking a second time still gives two rows. The first answer's rows are not kept and
		// added to.
		clickAndWait(statement, R.id.relative_last);
		rows = ((ListView) next(statement, Mini_Statement_Next.class).findViewById(R.id.listView1_m_st_n)).getAdapter();
		assertEquals(2, rows.getCount());

		statement = open(Mini_Statement.class, "noscane");
		type(statement, R.id.editText1_mn_st, UNKNOWN);
		clickAndWait(statement, R.id.relative_last);
		assertEquals("Invalid card", message());
		assertNull(shadowOf(statement).getNextStartedActivity());
	}
}
