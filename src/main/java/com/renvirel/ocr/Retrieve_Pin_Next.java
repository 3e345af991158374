/*
 * Runs the OTP step of PIN retrieval: it shows the card number handed over by the previous screen,
 * asks for an OTP, and sends the card number, the stored user id and the OTP to the SOAP
 * PinRetrival operation on a background task. The task writes its outcome into st_code and st_msg,
 * and onPostExecute reads them on the UI thread to build the result dialog, so these fields are
 * the only channel between the two threads. Both the back key and the rl6 view return to
 * Retrieve_Pin with the same extra, while the home icon jumps to Main_Menu.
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
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.info.Webservices.URL_PKG;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Retrieve_Pin_Next extends Activity {
	ProgressDialog loader;
	TextView head;
	EditText cno, cval;
	 /**
	  * Outcome code taken from response property 0; onPostExecute treats only 1 as success, and
	  * any exception in the call sets it to 0.
	  */
	 private int st_code;
	 /**
	  * Taken from response property 1, which is the PIN when st_code is 1 and otherwise the
	  * message shown as is; on failure it is URL_PKG.MSG_no_service.
	  */
	 private String st_msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrieve_pin_next);
		head = findViewById(R.id.textView1_h);
		Typeface font = Typeface.createFromAsset(getAssets(),
				"TitilliumText22L_Rg_Bold.otf");
		Typeface font1 = Typeface.createFromAsset(getAssets(),
				"TitilliumText22L_Rg_Regular.otf");
		head.setTypeface(font);
		head.setText("Retrieve PIN");
		cno = findViewById(R.id.editText1_ret_p_n);
		cval = findViewById(R.id.editText2_ret_p_n);

		// The card number arrives under the extra key "ok" and is later sent as Card_No straight
		// from cno, so editing the field changes what is queried.
		Bundle bun = getIntent().getExtras();
		String value = bun.getString("ok");
		cno.setText(value);

		TextView tv = findViewById(R.id.textView1_ret_p_n);
		tv.setTypeface(font1);
		TextView tv1 = findViewById(R.id.textView2_ret_p_n);
		tv1.setTypeface(font1);

		// Forces the soft keyboard open on entry so the OTP can be typed at once.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

		ImageView himg = findViewById(R.id.imageView1home);
		himg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				Intent i = new Intent(getApplicationContext(), Main_Menu.class);
				// With CLEAR_TOP plus SINGLE_TOP an existing Main_Menu is brought forward and the
				// activities above it are finished, instead of a new copy being stacked.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
			}
		});

		// This prompt appears every time the activity is created, before any submission.
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		
		
		TextView titles=new TextView(getApplicationContext());
		
		titles.setText(" Result ");
		titles.setPadding(10, 10, 10, 10);
		titles.setGravity(Gravity.CENTER);
		titles.setTextSize(23.0f);
		builder1.setCustomTitle(titles);
		
		builder1.setMessage("Please enter OTP.");
		builder1.setPositiveButton("Ok",  new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
        	 
        dialog.cancel();
        
         }
         });
		
		AlertDialog alert11 = builder1.create();
		alert11.show();
		
		
	}

	/**
	 * Handles rl5 (submit OTP) and rl6 (go back); a view with any other id passes both checks and
	 * nothing happens.
	 */
	public void clickclass(View v) {
		if (v.getId() == R.id.rl5) {

			// Only a fully empty field is rejected; whitespace-only input is still sent to the
			// service.
			if (cval.getText().toString().equalsIgnoreCase("")) {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
				
				
				TextView titles=new TextView(getApplicationContext());
				
				titles.setText("Error ! "); 
				titles.setPadding(10, 10, 10, 10);
				titles.setGravity(Gravity.CENTER);
				titles.setTextSize(23.0f);
				builder1.setCustomTitle(titles);
				
				builder1.setMessage("Please enter OTP.");
				builder1.setPositiveButton("Ok",  new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	 
                dialog.cancel();
                
                 }
                 });
				
				AlertDialog alert11 = builder1.create();
				alert11.show();
			}

			else {

				// A fresh task is built per click because an AsyncTask instance can be executed
				// only once; the "" argument is never read by doInBackground.
				Pin_N_Webservice obj = new Pin_N_Webservice();
				obj.execute("");

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			}
		}
if(v.getId()==R.id.rl6)
{
	Intent i = new Intent(Retrieve_Pin_Next.this, Retrieve_Pin.class);
	// Same extra as onBackPressed, so Retrieve_Pin is entered the same way from either route.
	i.putExtra("oksir", "noscane");
	startActivity(i);
	finish();

	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
}
	}

	class Pin_N_Webservice extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in the activity field so onPostExecute can dismiss it.
			loader = ProgressDialog.show(Retrieve_Pin_Next.this, "Loading",
					"Please Wait....");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			loader.dismiss();
			AlertDialog.Builder builder1 = new AlertDialog.Builder(Retrieve_Pin_Next.this);

			TextView titles=new TextView(getApplicationContext());
			// For a response whose properties are 1 and a PIN, the title is "Result" and the
			// message embeds the card number and st_msg; any other code gives "Error ! " with
			// st_msg alone.
			titles.setText(st_code == 1 ? "Result" : "Error ! ");
			titles.setPadding(10, 10, 10, 10);
			titles.setGravity(Gravity.CENTER);
			titles.setTextSize(23.0f);
			builder1.setCustomTitle(titles);

			builder1.setMessage(st_code == 1 ? "PIN of card no : " + cno.getText().toString()
					+ " is " + st_msg : st_msg);
			builder1.setPositiveButton("Ok",  new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	 
                dialog.cancel();
                
                 }
                 });

			AlertDialog alert11 = builder1.create();
			alert11.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// The three properties are added in the order Card_No, User_ID, OTP, each typed as a
			// String.
			SoapObject request = new SoapObject("http://tempuri.org/",
					"PinRetrival");
			PropertyInfo cardnumber = new PropertyInfo();
			cardnumber.setName("Card_No");
			cardnumber.setValue(cno.getText().toString());
			cardnumber.setType(String.class);
			request.addProperty(cardnumber);

			PropertyInfo user_id = new PropertyInfo();
			user_id.setName("User_ID");
			user_id.setValue(URL_PKG.User_Id);
			user_id.setType(String.class);
			request.addProperty(user_id);
			
			PropertyInfo otp = new PropertyInfo();
			otp.setName("OTP");
			otp.setValue(cval.getText().toString());
			otp.setType(String.class);
			request.addProperty(otp);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Makes ksoap2 serialise the request in the form a .NET ASMX service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					"https://service.example/TestWeb/Airthmatic.asmx?op=PinRetrival");
			try {
				Log.e("InTry Block", "Start");
				androidHttpTransport.call("http://tempuri.org/PinRetrival", envelope);
				// A response that is not a SoapObject throws here and ends in the catch block
				// below.
				SoapObject result = (SoapObject) envelope.getResponse();
				Log.i("InTry Response=>", "" + result.toString());

				// Only the first two properties are used: index 0 is parsed as the integer code,
				// so a non-numeric value throws NumberFormatException and lands in the catch;
				// index 1 becomes the message.
				String test[] = new String[result.getPropertyCount()];
				for (int i = 0; i < result.getPropertyCount(); i++) {
					test[i] = result.getProperty(i).toString();

					if (i == 0) {
						st_code = Integer.parseInt(test[0]);
						Log.e("Value k=>", "" + st_code);
					}
					if (i == 1) {
						st_msg = test[1];

					}

				}

				Log.e("InTry Block", "Finish");
			} catch (Exception e) {
				Log.e("InCatch Block", "Test");
				e.printStackTrace();
				st_code = 0;
				st_msg = URL_PKG.MSG_no_service;
			}
			// The result reaches onPostExecute through the fields, not through this return value.
			return null;
		}

	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(Retrieve_Pin_Next.this, Retrieve_Pin.class);
		i.putExtra("oksir", "noscane");
		startActivity(i);
		finish();

		// toggleSoftInput flips the keyboard's current visibility rather than setting a fixed
		// state.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

		super.onBackPressed();
	}

}
