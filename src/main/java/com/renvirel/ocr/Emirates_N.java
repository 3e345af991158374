/*
 * Gathers the second page of identity details, checks the e-mail and phone entries, then registers
 * the card with a SOAP service off the UI thread. initialize prefills gender, birth date, document
 * number and expiry from Activation1's static fields. clickclass runs validaton and, only on
 * success, starts Emirates_Web. In onPreExecute that task copies every value into private strings
 * through intialize_n_strng. doInBackground sends those strings, and onPostExecute either shows
 * the server's message or moves on to Activation_Cont.
 */
package com.renvirel.ocr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.info.Webservices.URL_PKG;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Emirates_N extends Activity {

	TextView head;
	EditText gen, dob, cno, doe, email, ph;
	RelativeLayout nex_n;
	/**
	 * Shown in onPreExecute and dismissed in onPostExecute, so one progress dialog spans the whole
	 * request.
	 */
	ProgressDialog loader;
	/**
	 * Snapshots filled on the UI thread in intialize_n_strng, so doInBackground reads plain
	 * strings and never touches views.
	 */
	private String emr_name1, emr_id1, nationality1, gender1, dobs1, does1,
			phs11, emails11, u_id1, car_no1, types1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emirates_n);
		head = findViewById(R.id.textView1_h);
		Typeface font = Typeface.createFromAsset(getAssets(),
				"TitilliumText22L_Rg_Bold.otf");
		Typeface font1 = Typeface.createFromAsset(getAssets(),
				"TitilliumText22L_Rg_Regular.otf");
		head.setTypeface(font);
		head.setText("Emirates ID 2");

		initialize();
		TextView tv1 = findViewById(R.id.texview1_em);
		tv1.setTypeface(font1);
		ImageView himg = findViewById(R.id.imageView1home);
		himg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				Intent i = new Intent(getApplicationContext(), Main_Menu.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				finish();

			}
		});
		// email and ph are looked up here, after initialize, and validaton depends on them being
		// non-null.
		nex_n = findViewById(R.id.imageView1_em_n);
		email = findViewById(R.id.editText5_em_n);
		ph = findViewById(R.id.editText6_em_n);
	}

	void initialize() {
		gen = findViewById(R.id.editText1_em_n);
		dob = findViewById(R.id.editText2_em_n);
		cno = findViewById(R.id.editText3_em_n);
		doe = findViewById(R.id.editText4_em_n);

		// cno is filled from Activation1.passportno, and that text is later sent as Passport_ID.
		gen.setText(Activation1.sex);
		dob.setText(Activation1.pdob);
		cno.setText(Activation1.passportno);
		doe.setText(Activation1.expirydate);

	}

	/**
	 * Takes a View so it can act as a click handler. A request starts only when every check in
	 * validaton passes.
	 */
	public void clickclass(View v) {

		if (validaton()) {

			Emirates_Web obj = new Emirates_Web();
			obj.execute("");
		}
	}

	/**
	 * Checks run in a fixed order (empty e-mail, e-mail format, empty phone, phone length). Only
	 * the first failure shows an error dialog. The method returns true only when the phone-length
	 * branch is reached, so every error path returns false.
	 */
	private boolean validaton() {
		boolean flag = false;
		String smail = email.getText().toString();
		String sph = ph.getText().toString();

		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		if (smail.length() == 0) {

			AlertDialog.Builder builder1 = new AlertDialog.Builder(
					Emirates_N.this);
			TextView titles = new TextView(getApplicationContext());
			titles.setText("Error ! ");
			titles.setPadding(10, 10, 10, 10);
			titles.setGravity(Gravity.CENTER);
			titles.setTextSize(23);
			builder1.setCustomTitle(titles);
			builder1.setMessage("Please enter e-mail id.");
			builder1.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			AlertDialog alert11 = builder1.create();
			alert11.show();
			email.requestFocus();

		} else if (smail
				.matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$") == false) {
			email.requestFocus();
			AlertDialog.Builder builder1 = new AlertDialog.Builder(
					Emirates_N.this);
			TextView titles = new TextView(getApplicationContext());
			titles.setText("Error ! ");
			titles.setPadding(10, 10, 10, 10);
			titles.setGravity(Gravity.CENTER);
			titles.setTextSize(23);
			builder1.setCustomTitle(titles);
			builder1.setMessage("Please enter correct e-mail id.");
			builder1.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			AlertDialog alert11 = builder1.create();
			alert11.show();

		} else if (sph.length() == 0) {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(
					Emirates_N.this);
			TextView titles = new TextView(getApplicationContext());
			titles.setText("Error ! ");
			titles.setPadding(10, 10, 10, 10);
			titles.setGravity(Gravity.CENTER);
			titles.setTextSize(23);
			builder1.setCustomTitle(titles);
			builder1.setMessage("Please enter the phone no.");
			builder1.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			AlertDialog alert11 = builder1.create();

			alert11.show();
			ph.requestFocus();
		} else if (sph.length() <= 11 && sph.length() >= 7) {
			// The phone is accepted by length alone, from 7 to 11 characters inclusive. For
			// example, "0501234567" (10) passes, while "12345" (5) or a 12-character entry falls
			// to the invalid branch.
			flag = true;
		} else {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(
					Emirates_N.this);
			TextView titles = new TextView(getApplicationContext());
			titles.setText("Error ! ");
			titles.setPadding(10, 10, 10, 10);
			titles.setGravity(Gravity.CENTER);
			titles.setTextSize(23);
			builder1.setCustomTitle(titles);
			builder1.setMessage("Invalid phone no.");
			builder1.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			AlertDialog alert11 = builder1.create();
			alert11.show();
			ph.requestFocus();
		}
		return flag;
	}

	/**
	 * AsyncTask that runs the registration. Its String result is the status code taken from the
	 * SOAP response, "0" by default.
	 */
	public class Emirates_Web extends AsyncTask<String, Void, String> {
		String message;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loader = ProgressDialog.show(Emirates_N.this, "Loading",
					"Please Wait....");
			// Must run here on the UI thread, before doInBackground, so that the view texts are
			// copied while it is safe to read them.
			intialize_n_strng();

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			loader.dismiss();
			// "0" shows message, which holds either the server's text or URL_PKG.MSG_no_service
			// after a failed call. "1" opens Activation_Cont, and any other code is ignored.
			if (result.equalsIgnoreCase("0")) {

				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						Emirates_N.this);
				TextView titles = new TextView(getApplicationContext());
				titles.setText("Error ! ");
				titles.setPadding(10, 10, 10, 10);
				titles.setGravity(Gravity.CENTER);
				titles.setTextSize(23);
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

			else if (result.equalsIgnoreCase("1")) {

				Intent intent = new Intent(Emirates_N.this,
						Activation_Cont.class);
				startActivity(intent);

			}
		}

		@Override
		protected String doInBackground(String... params) {

			// Starts as "0", so a failed call is reported to onPostExecute as an error.
			String res = "0";
			String SOAP_ACTION = "http://tempuri.org/EmiratesCardRegistration";
			String METHOD_NAME = "EmiratesCardRegistration    ";
			String NAMESPACE = "http://tempuri.org/";

			// Eleven string properties are added in a fixed order under the parameter names the
			// service expects. Each one takes its value from the snapshot fields.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			PropertyInfo user_id = new PropertyInfo();

			user_id.setName("User_ID");

			user_id.setValue(u_id1);
			user_id.setType(String.class);
			request.addProperty(user_id);

			PropertyInfo Card_No = new PropertyInfo();

			Card_No.setName("Card_No");

			Card_No.setValue(car_no1);
			Card_No.setType(String.class);
			request.addProperty(Card_No);


			PropertyInfo Name = new PropertyInfo();

			Name.setName("Passport_Name");

			Name.setValue(emr_name1);
			Name.setType(String.class);
			request.addProperty(Name);

			PropertyInfo Nation = new PropertyInfo();

			Nation.setName("Nationality");

			Nation.setValue(nationality1);
			Nation.setType(String.class);
			request.addProperty(Nation);

			PropertyInfo Gender = new PropertyInfo();

			Gender.setName("Gender");

			Gender.setValue(gender1);
			Gender.setType(String.class);
			request.addProperty(Gender);

			PropertyInfo DOB = new PropertyInfo();

			DOB.setName("DateOfBirth");

			DOB.setValue(dobs1);
			DOB.setType(String.class);
			request.addProperty(DOB);

			PropertyInfo DOE = new PropertyInfo();

			DOE.setName("DateOfExpire");

			DOE.setValue(does1);
			DOE.setType(String.class);
			request.addProperty(DOE);

			PropertyInfo EmmId = new PropertyInfo();

			EmmId.setName("Passport_ID");

			EmmId.setValue(emr_id1);
			EmmId.setType(String.class);
			request.addProperty(EmmId);

			PropertyInfo PHONE = new PropertyInfo();

			PHONE.setName("Phone");

			PHONE.setValue(phs11);
			PHONE.setType(String.class);
			request.addProperty(PHONE);

			PropertyInfo EMAIL = new PropertyInfo();

			EMAIL.setName("Email");

			EMAIL.setValue(emails11);
			EMAIL.setType(String.class);
			request.addProperty(EMAIL);


			PropertyInfo TYPE = new PropertyInfo();

			TYPE.setName("Type");

			TYPE.setValue(types1);
			TYPE.setType(String.class);
			request.addProperty(TYPE);
			Log.i("User_ID", "" + types1);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 format the request the way ASP.NET web services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					"https://webservice.example/TestWeb/Airthmatic.asmx?op=EmiratesCardRegistration");
			try {
				Log.e("InTry Block", "Start");
				// Blocking network call, which is why it sits in doInBackground.
				androidHttpTransport.call(SOAP_ACTION, envelope);

				SoapObject resultsRequestSOAP = (SoapObject) envelope
						.getResponse();
				Log.i("InTry Response=>", "" + resultsRequestSOAP.toString());
				// first property is the status code, second the server message
				String testValues[] = new String[resultsRequestSOAP
						.getPropertyCount()];
				// Each pass copies one property as text. res and message are reassigned from
				// indices 0 and 1, so after the loop they hold the status code and the server
				// message.
				for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
					testValues[i] = resultsRequestSOAP.getProperty(i)
							.toString();
					res = testValues[0];
					message = testValues[1];
					Log.d("InTry Responsegt=>", "" + testValues[i]);
				}
				Log.e("InTry Block", "Finish");

				return res;

			} catch (Exception e) {
				Log.e("InCatch Block", "Test");
				e.printStackTrace();
				// The failure text is stored for onPostExecute, and res keeps its "0" unless the
				// response was already read.
				message = URL_PKG.MSG_no_service;
			}
			return res;
		}
	}

	/**
	 * Rebinds ph and email, then copies every value the request needs into the snapshot fields.
	 */
	public void intialize_n_strng() {
		ph = findViewById(R.id.editText6_em_n);
		email = findViewById(R.id.editText5_em_n);

		emr_name1 = Activation1.Pname.toString();
		emr_id1 = cno.getText().toString();
		// Reads the nationality stored by Emirates on its "next" tap, not the one prefilled from
		// Activation1.
		nationality1 = Emirates.nationals.toString();
		gender1 = gen.getText().toString();
		dobs1 = dob.getText().toString();
		does1 = doe.getText().toString();
		phs11 = ph.getText().toString();
		emails11 = email.getText().toString();
		// The user id comes from URL_PKG and the card number from Activation1.carrd_no. The type
		// is fixed to "Emirates" for this registration.
		u_id1 = URL_PKG.User_Id;
		car_no1 = Activation1.carrd_no;
		types1 = "Emirates";
	}

}
