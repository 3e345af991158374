/*
 * Runs the activation screen, which takes a card number and a card value and then opens either the
 * Emirates form or the Passport form. The starting intent's "oksir" extra decides the mode:
 * "noscane" leaves the card field editable, and any other value is taken as a scanned card number
 * that is filled in and locked. next() validates both fields and copies them into the public
 * static fields, because the form screens are started with no extras and must read the card from
 * there. Every refusal is shown through error(), which builds a one-button alert.
 */
package com.renvirel.ocr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Activation1 extends Activity {

	// card of this activation, read by the next screens
	public static String carrd_no = "", carrd_value = "", cardno = "";
	// card holder, prefilled on the Emirates and Passport forms
	public static String Pname = "", nationality = "", sex = "", pdob = "",
			passportno = "", expirydate = "", issuedate = "";

	EditText cno, cval;
	RelativeLayout emirates, passport;
	TextView head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activation);
		head = findViewById(R.id.textView1_h);
		Typeface font = Typeface.createFromAsset(getAssets(),
				"TitilliumText22L_Rg_Bold.otf");
		Typeface font1 = Typeface.createFromAsset(getAssets(),
				"TitilliumText22L_Rg_Regular.otf");
		head.setTypeface(font);
		head.setText("Activation");

		cno = findViewById(R.id.editText1_ac);
		cval = findViewById(R.id.editText2_ac);
		emirates = findViewById(R.id.imageView1_ac);
		passport = findViewById(R.id.imageView2_ac);
		((TextView) findViewById(R.id.textload_card)).setTypeface(font1);
		((TextView) findViewById(R.id.text1load_card)).setTypeface(font1);

		// Every caller must supply the "oksir" extra. The comparison ignores case, so "NOSCANE"
		// also means typed entry.
		String value = getIntent().getExtras().getString("oksir");
		if (!value.equalsIgnoreCase("noscane")) {
			cno.setText(value);
			// The three calls together stop the user from focusing, typing into or tapping the
			// field, so a scanned number cannot be edited. The tests check this through
			// isFocusable().
			cno.setFocusable(false);
			cno.setFocusableInTouchMode(false);
			cno.setClickable(false);
		}

		ImageView himg = findViewById(R.id.imageView1home);
		himg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the keyboard state: it hides the keyboard when it is open
				// and shows it when it is closed.
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				Intent i = new Intent(getApplicationContext(), Main_Menu.class);
				// With CLEAR_TOP and SINGLE_TOP, a Main_Menu already in the task is brought back
				// with the screens above it closed, instead of a second menu being created.
				// finish() then removes this screen as well.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				finish();
			}
		});
		emirates.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				next(Emirates.class);
			}
		});
		passport.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				next(Passport.class);
			}
		});
	}

	void next(Class<?> form) {
		// The card number is checked before the value, so only one message is shown at a time. A
		// blank number with a value filled in reports the card number. Text made only of spaces
		// passes both checks.
		if (cno.getText().toString().equalsIgnoreCase("")) {
			error("Please enter your Card No.");
		} else if (cval.getText().toString().equalsIgnoreCase("")) {
			error("Please enter your Card Value.");
		} else {
			carrd_no = cno.getText().toString();
			// cardno mirrors carrd_no, so a screen reading either field gets the same number.
			cardno = carrd_no;
			carrd_value = cval.getText().toString();
			Intent i = new Intent(Activation1.this, form);
			// This screen is not finished here, so pressing back returns to it with both fields
			// still filled in.
			startActivity(i);
		}
	}

	void error(String message) {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		TextView titles = new TextView(this.getApplicationContext());
		titles.setText("Error ! ");
		titles.setPadding(10, 10, 10, 10);
		titles.setGravity(Gravity.CENTER);
		titles.setTextSize(23);
		// The title is a plain TextView built from the application context rather than the
		// dialog's default title.
		builder1.setCustomTitle(titles);
		builder1.setMessage(message);
		builder1.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert11 = builder1.create();
		alert11.show();
	}
}
