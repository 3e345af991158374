/*
 * Tests the activation path end to end, from Activation1 through the Emirates or Passport form to
 * Activation_Cont, and from there to Confirmation or Load_N. Each screen is built from the intent
 * that the previous screen started, using the ScreenTest helpers. A step that sends a request
 * waits for its loader before the next screen is looked up. Refusals are checked two ways: by the
 * message of the latest alert, and by the absence of any started activity. Success is checked
 * against the card kept by the service: its activated flag, its balance and its holder map.
 */
package com.renvirel.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.widget.TextView;

import cardservice.CardService.Card;

import com.info.Webservices.URL_PKG;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ActivationTest extends ScreenTest {

	/** ACTIVATION with the card number typed and the card value. */
	static Activation1 activation(String card, String value) {
		// "noscane" leaves the card field editable, so the helper can type into it.
		Activation1 activation = open(Activation1.class, "noscane");
		type(activation, R.id.editText1_ac, card);
		type(activation, R.id.editText2_ac, value);
		return activation;
	}

	/** ACTIVATION with a scanned card number, then the Passport form filled in, then Activation_Cont. */
	Activation_Cont throughPassport(String card, String value) throws Exception {
		// Passing the card number as "oksir" imitates a scan. The field must then already hold the
		// number and refuse focus.
		Activation1 activation = open(Activation1.class, card);
		assertEquals(card, ((TextView) activation.findViewById(R.id.editText1_ac)).getText().toString());
		assertFalse(activation.findViewById(R.id.editText1_ac).isFocusable());
		type(activation, R.id.editText2_ac, value);
		click(activation, R.id.imageView2_ac);
		Passport passport = next(activation, Passport.class);
		type(passport, R.id.editText1_pss, "Sara Khan");
		type(passport, R.id.editText2_pss, "P1234567");
		type(passport, R.id.editText10_pss, "0501112222");
		type(passport, R.id.editText11_pss, "sara@mail.example");
		// The Passport submit sends the holder's registration, so the test waits for it before
		// expecting Activation_Cont to have been started.
		clickAndWait(passport, R.id.imageView1_em_n);
		return next(passport, Activation_Cont.class);
	}

	/**
	 * The two text views are joined with no separator, so the expected strings must match the
	 * screen's words exactly as they are split between the two views.
	 */
	static String confirmation(Confirmation confirmation) {
		return ((TextView) confirmation.findViewById(R.id.textView2_conf)).getText() + ""
				+ ((TextView) confirmation.findViewById(R.id.textView3_conf)).getText();
	}

	@Test
	public void activationThroughEmiratesId() throws Exception {
		Activation1 activation = activation(NEW_CARD, "75");
		click(activation, R.id.imageView1_ac);
		Emirates emirates = next(activation, Emirates.class);
		type(emirates, R.id.editText1_em, "784-1990-1234567-1");
		type(emirates, R.id.editText2_em, "Omar Ali");
		type(emirates, R.id.editText3_em, "UAE");
		click(emirates, R.id.imageView1_em);
		Emirates_N form = next(emirates, Emirates_N.class);

		// Each click below fixes one more field and checks the next message. This proves the order
		// of validation: e-mail present, e-mail well formed, phone present, phone accepted. A
		// five-digit phone is still refused.
		click(form, R.id.imageView1_em_n);
		assertEquals("Please enter e-mail id.", message());
		type(form, R.id.editText5_em_n, "omar@mail");
		click(form, R.id.imageView1_em_n);
		assertEquals("Please enter correct e-mail id.", message());
		type(form, R.id.editText5_em_n, "omar@mail.example");
		click(form, R.id.imageView1_em_n);
		assertEquals("Please enter the phone no.", message());
		type(form, R.id.editText6_em_n, "12345");
		click(form, R.id.imageView1_em_n);
		assertEquals("Invalid phone no.", message());
		// After the phone is refused, no activity has been started, so Activation_Cont is only
		// reached once the form passes.
		assertNull(shadowOf(form).getNextStartedActivity());
		type(form, R.id.editText6_em_n, "0503334444");
		clickAndWait(form, R.id.imageView1_em_n);

		Activation_Cont cont = next(form, Activation_Cont.class);
		// Position 0 of the Activation_Cont list sends the activation. clickItem does not wait, so
		// awaitLoader follows it.
		clickItem(cont, R.id.listView1_ac_con, 0);
		awaitLoader();
		Confirmation done = next(cont, Confirmation.class);
		assertEquals("Your card no " + NEW_CARD + " has been activited successfully.", confirmation(done));
		click(done, R.id.imageView2_conf);
		assertEquals("    Reciept printed successfully.", message());

		Card card = service.card(NEW_CARD);
		assertTrue(card.activated);
		// The card value "75" is credited at scale 2, which gives "75.00".
		assertEquals("75.00", card.balance.toPlainString());
		assertEquals("Omar Ali", card.holder.get("Passport_Name"));
		// "Type" records which form registered the holder; here it is "Emirates".
		assertEquals("Emirates", card.holder.get("Type"));
	}

	@Test
	public void passportRegistrationKeepsTheHoldersData() throws Exception {
		// Registration already happens inside throughPassport, so the holder's fields are in the
		// service before activation is requested.
		Activation_Cont cont = throughPassport(NEW_CARD2, "60");
		Card card = service.card(NEW_CARD2);
		assertEquals("Sara Khan", card.holder.get("Passport_Name"));
		assertEquals("P1234567", card.holder.get("Passport_No"));
		assertEquals("0501112222", card.holder.get("Phone"));
		assertEquals("sara@mail.example", card.holder.get("Email"));
		assertEquals("Passport", card.holder.get("Type"));

		clickItem(cont, R.id.listView1_ac_con, 0);
		awaitLoader();
		next(cont, Confirmation.class);
		assertEquals("60.00", service.card(NEW_CARD2).balance.toPlainString());
	}

	@Test
	public void passportFormStaysUntilCheckedAndRegistered() throws Exception {
		Activation1 activation = activation(UNKNOWN, "10");
		click(activation, R.id.imageView2_ac);
		Passport passport = next(activation, Passport.class);
		click(passport, R.id.imageView1_em_n);
		assertEquals("Please enter e-mail id.", message());
		// No ProgressDialog was shown, so the empty form was refused before any request was made.
		assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count());

		// Only the phone and e-mail are typed. The name and passport number left blank do not stop
		// the request, and the service then refuses the unknown card.
		type(passport, R.id.editText10_pss, "0501112222");
		type(passport, R.id.editText11_pss, "sara@mail.example");
		clickAndWait(passport, R.id.imageView1_em_n);
		assertEquals("Invalid card", message());
		assertNull(shadowOf(passport).getNextStartedActivity());
	}

	@Test
	public void loadAfterRegistrationConfirmsTheAmount() throws Exception {
		// CARD2 is seeded as already activated, so the activation request is refused and no
		// confirmation screen is started.
		Activation_Cont cont = throughPassport(CARD2, "10");
		clickItem(cont, R.id.listView1_ac_con, 0);
		awaitLoader();
		assertEquals("Card is already activated", message());
		assertNull(shadowOf(cont).getNextStartedActivity());

		// Position 1 opens Load_N without sending a request.
		clickItem(cont, R.id.listView1_ac_con, 1);
		Load_N load = next(cont, Load_N.class);
		click(load, R.id.imageView2_load_n);
		assertEquals("Please enter amount.", message());
		type(load, R.id.editText1_load_n, "40");
		clickAndWait(load, R.id.imageView2_load_n);
		Confirmation done = next(load, Confirmation.class);
		assertEquals("Your card no " + CARD2 + " has beenloaded with $ 40 successfully.", confirmation(done));
		// The seeded 250.00 plus 40 gives 290.00.
		assertEquals("290.00", service.card(CARD2).balance.toPlainString());
	}

	@Test
	public void cardNotYetActivatedCannotBeLoaded() throws Exception {
		// NEW_CARD is registered but never activated, so its load is refused with a message of its
		// own.
		Activation_Cont cont = throughPassport(NEW_CARD, "10");
		clickItem(cont, R.id.listView1_ac_con, 1);
		Load_N load = next(cont, Load_N.class);
		type(load, R.id.editText1_load_n, "40");
		clickAndWait(load, R.id.imageView2_load_n);
		assertEquals("Card is not activated yet", message());
		assertNull(shadowOf(load).getNextStartedActivity());

		// The same form is submitted again after the proxy stops tunnelling, and this time the
		// no-service message must appear instead of a refusal from the card service.
		serviceDown();
		clickAndWait(load, R.id.imageView2_load_n);
		assertEquals(URL_PKG.MSG_no_service, message());
		assertNull(shadowOf(load).getNextStartedActivity());
	}

	@Test
	public void emptyCardNumberOrValueGoesNowhere() {
		// With both fields empty, the card number message wins. Once the number is typed, the
		// empty value is reported.
		Activation1 activation = activation("", "");
		click(activation, R.id.imageView1_ac);
		assertEquals("Please enter your Card No.", message());
		type(activation, R.id.editText1_ac, CARD);
		click(activation, R.id.imageView2_ac);
		assertEquals("Please enter your Card Value.", message());
		assertNull(shadowOf(activation).getNextStartedActivity());
	}
}
