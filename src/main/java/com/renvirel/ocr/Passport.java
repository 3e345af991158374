/*
 * Collects passport details, pre-filled from static fields held by Activation1, and registers them
 * against a card through the PassportCardRegistration SOAP operation. onCreate binds the inputs
 * through intialize_n_strng, which also fixes the user id, card number and type that go with the
 * request. Tapping next re-reads every field into the private strings, runs validaton on e-mail
 * and phone, and only then starts Passport_Web. The task shows a progress dialog in the shared
 * loader field and sends fourteen string properties. A result of "1" opens Activation_Cont; any
 * other result shows the server's message or the no-service text.
 */
package com.renvirel.ocr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

public class Passport extends Activity
{

	/**
	 * Seven of these are pre-filled from Activation1; m12, ps_id, ph and email start as the layout
	 * leaves them.
	 */
	EditText ps_name, ps_no, nat, gen, dob, doi, doe, m12,ps_id, ph, email;
	RelativeLayout next;
	TextView head;

	/**
	 * Snapshots of the field texts. doInBackground reads these rather than the views, so they must
	 * be refreshed on the UI thread before the task starts.
	 */
	private String pass_name, pass_no, nationality, gender, dobs, dois, does, m12s, pass_id;
	/**
	 * Set once in intialize_n_strng and not refreshed on later taps; types is always "Passport".
	 */
	private String types, car_no,u_id;
	private String emails1, phs1;
	
	/**
	 * Shared with Passport_Web: created in onPreExecute and dismissed in onPostExecute.
	 */
	ProgressDialog loader;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passport);

		head = findViewById(R.id.textView1_h);

		Typeface font = Typeface.createFromAsset(getAssets(),
				"TitilliumText22L_Rg_Bold.otf");
		Typeface font1 = Typeface.createFromAsset(getAssets(),
				"TitilliumText22L_Rg_Regular.otf");

		head.setTypeface(font);
		head.setText("Passport");

		TextView tv = findViewById(R.id.texview1_em);
		tv.setTypeface(font1);
		
		intialize_n_strng();

		next = findViewById(R.id.imageView1_em_n);
		
		ImageView himg=findViewById(R.id.imageView1home);
		himg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				Intent i=new Intent(getApplicationContext(),Main_Menu.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				Passport.this.finish();
				
			}
		});
		

		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Read before validation, so the task sends exactly what was on screen at the tap.
				pass_name = ps_name.getText().toString();
				pass_no = ps_no.getText().toString();
				nationality = nat.getText().toString();
				gender = gen.getText().toString();
				dobs = dob.getText().toString();
				dois = doi.getText().toString();
				does = doe.getText().toString();
				m12s = m12.getText().toString();
				pass_id = ps_id.getText().toString();
				phs1 = ph.getText().toString();
				emails1 = email.getText().toString();
				
				// Only e-mail and phone are checked; every other field may be empty and is sent as
				// it is.
				if (validaton()) 
				{ 
					
					Passport_Web obj = new Passport_Web();
					obj.execute("");
				}

			}
		});

	}

	/**
	 * Checks, in order: e-mail present, e-mail matches the pattern, phone present, phone length in
	 * range. The else-if chain stops at the first failure, so at most one error dialog shows and
	 * focus moves to the failing field.
	 */
	private boolean validaton() {

		// Re-binds the same two views that intialize_n_strng already found, so the result is
		// unchanged.
		email = findViewById(R.id.editText11_pss);
		ph = findViewById(R.id.editText10_pss);
		String smail = email.getText().toString();
		String sph = ph.getText().toString();

		boolean valid = true;

		String mail = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

		if (smail.length() == 0) {

			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			TextView titles = new TextView(getApplicationContext());
			titles.setText("Error ! ");
			titles.setPadding(10, 10, 10, 10);
			titles.setGravity(Gravity.CENTER);
			titles.setTextSize(23);
			builder1.setCustomTitle(titles);
			builder1.setMessage("Please enter e-mail id.");
			builder1.setPositiveButton("Ok",
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
						}
					});

			AlertDialog alert11 = builder1.create();
			alert11.show();
			email.requestFocus();

			valid = false;
		} else if (smail.matches(mail) == false)
		{

			email.requestFocus();

			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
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

			valid = false;
		} else if (sph.length() == 0) {

			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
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

			valid = false;
		} else if (sph.length() <= 11 && sph.length() >= 7) {

			valid = true;

		} else {

			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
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

			valid = false;
		}

		return valid;
	}

	/**
	 * Binds all eleven inputs, pre-fills seven from Activation1's static values, copies every
	 * field into the strings, and fixes u_id, car_no and types. It must run before the next button
	 * can be tapped, since the click handler and the task rely on these views and values.
	 */
	public void intialize_n_strng() {
		ps_name = findViewById(R.id.editText1_pss);
		ps_no = findViewById(R.id.editText2_pss);
		nat = findViewById(R.id.editText3_pss);
		gen = findViewById(R.id.editText4_pss);
		dob = findViewById(R.id.editText5_pss);
		doi = findViewById(R.id.editText6_pss);
		doe = findViewById(R.id.editText7_pss);
		m12 = findViewById(R.id.editText8_pss);
		ps_id = findViewById(R.id.editText9_pss);
		ph = findViewById(R.id.editText10_pss);
		email = findViewById(R.id.editText11_pss);
		
		try{
			
			// A name longer than 50 characters is blanked rather than shown; if Pname is null, the
			// resulting exception is swallowed and Pname stays null.
			if(Activation1.Pname.length()>50)
			Activation1.Pname="";
		
		}catch(Exception e){
			
		};
		ps_name.setText(Activation1.Pname);
		ps_no.setText(Activation1.passportno);
		gen.setText(Activation1.sex);
		dob.setText(Activation1.pdob);
		doi.setText(Activation1.issuedate);
		doe.setText(Activation1.expirydate);
		nat.setText(Activation1.nationality);
		
		pass_name = ps_name.getText().toString();
		pass_no = ps_no.getText().toString();
		nationality = nat.getText().toString();
		gender = gen.getText().toString();
		dobs = dob.getText().toString();
		dois = doi.getText().toString();
		does = doe.getText().toString();
		m12s = m12.getText().toString();
		pass_id = ps_id.getText().toString();
		
		phs1 = ph.getText().toString();
		emails1 = email.getText().toString();
		
		u_id = URL_PKG.User_Id;
		car_no = Activation1.carrd_no;
		types ="Passport";
		
		
	}
	
	/**
	 * message carries the server's reply text or, after any exception, the no-service text;
	 * onPostExecute shows it whenever the result is not "1".
	 */
	public class Passport_Web extends AsyncTask<String, Void, String>
	{

		String message;

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			
			loader.dismiss();
			// Success means exactly "1" (case ignored) in the first reply property; "0" from the
			// catch, or any other code, leads to the error dialog.
			if (result.equalsIgnoreCase("1"))
			{
				Intent i = new Intent(Passport.this, Activation_Cont.class);
				startActivity(i);
			} else {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(Passport.this);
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
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			loader = ProgressDialog.show(Passport.this, "Loading", "Please Wait....");
			
		}
		
		@Override
		protected String doInBackground(String... params)
		{
			SoapObject request = new SoapObject("http://tempuri.org/", "PassportCardRegistration    ");
            
			// User_ID
			PropertyInfo user_id = new PropertyInfo();
			// Every value, dates included, is sent as a string, exactly as typed or pre-filled;
			// nothing is reformatted here.
			user_id.setName("User_ID");
			user_id.setValue(u_id);
			user_id.setType(String.class);
			request.addProperty(user_id);
			
			// Card_No
			PropertyInfo Card_No = new PropertyInfo();
			Card_No.setName("Card_No");
			Card_No.setValue(car_no);
			Card_No.setType(String.class);
			request.addProperty(Card_No);
			
			// Passport_Name
			PropertyInfo Name = new PropertyInfo();
			Name.setName("Passport_Name");
			Name.setValue(pass_name);
			Name.setType(String.class);
			request.addProperty(Name);
			
			// Passport_No
			PropertyInfo Number = new PropertyInfo();
			Number.setName("Passport_No");
			Number.setValue(pass_no);
			Number.setType(String.class);
			request.addProperty(Number);
			
			// Nationality
			PropertyInfo Nation = new PropertyInfo();
			Nation.setName("Nationality");
			Nation.setValue(nationality);
			Nation.setType(String.class);
			request.addProperty(Nation);
			
			// Gender
			PropertyInfo Gender = new PropertyInfo();
			Gender.setName("Gender");
			Gender.setValue(gender);
			Gender.setType(String.class);
			request.addProperty(Gender);
			
			// DateOfBirth
			PropertyInfo DOB = new PropertyInfo();
			DOB.setName("DateOfBirth");
			DOB.setValue(dobs);
			DOB.setType(String.class);
			request.addProperty(DOB);
			
			// DateOfIssue
			PropertyInfo DOI = new PropertyInfo();
			DOI.setName("DateOfIssue");
			DOI.setValue(dois);
			DOI.setType(String.class);
			request.addProperty(DOI);
			
			// DateOfExpire
			PropertyInfo DOE = new PropertyInfo();
			DOE.setName("DateOfExpire");
			DOE.setValue(does);
			DOE.setType(String.class);
			request.addProperty(DOE);
			
			// M12
			PropertyInfo MM12 = new PropertyInfo();
			MM12.setName("M12");
			MM12.setValue(m12s);
			MM12.setType(String.class);
			request.addProperty(MM12);
			
			// Passport_ID
			PropertyInfo PassId = new PropertyInfo();
			PassId.setName("Passport_ID");
			PassId.setValue(pass_id);
			PassId.setType(String.class);
			request.addProperty(PassId);
			
			
			// PHONE
			PropertyInfo PHONE = new PropertyInfo();
			PHONE.setName("Phone");
			PHONE.setValue(phs1);
			PHONE.setType(String.class);
			request.addProperty(PHONE);
			
			// EMAIL
			PropertyInfo EMAIL = new PropertyInfo();
			EMAIL.setName("Email");
			EMAIL.setValue(emails1);
			EMAIL.setType(String.class);
			request.addProperty(EMAIL);
			
			// Type
			PropertyInfo TYPE = new PropertyInfo();
			TYPE.setName("Type");
			TYPE.setValue(types);
			TYPE.setType(String.class);
			request.addProperty(TYPE);
			Log.i("User_ID", "" + types);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// In ksoap2's dotNet mode the parameters are written namespace-qualified, as ASMX
			// services expect.
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			String res = "0";
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					"https://service.example/TestWeb/Airthmatic.asmx?op=PassportCardRegistration");
			try {
				Log.e("InTry Block", "Start");
				androidHttpTransport.call("http://tempuri.org/PassportCardRegistration",
						envelope);
				SoapObject result = (SoapObject) envelope.getResponse();

				String[] testValues = new String[result.getPropertyCount()];
				for (int i = 0; i < result.getPropertyCount(); i++) {
					testValues[i] = result.getProperty(i).toString();
				}
				// The reply is read by position: property 0 is the result code and property 1 the
				// message. A reply with fewer than two properties throws on these reads and is
				// handled by the catch as a service failure.
				res = testValues[0];
				message = testValues[1];
				Log.e("InTry Block", "Finish");

			} catch (Exception e) {
				Log.e("InCatch Block", "Test");
				e.printStackTrace();
				// Any failure, network or parsing, resets the result to "0", so onPostExecute
				// takes the error branch with the no-service message.
				res = "0";
				message = URL_PKG.MSG_no_service;
			}
			return res;
		}
		
	}
	
}
