/*
 * Looks up a card's balance. The card number is either typed or arrives as the intent extra oksir
 * from a scan, in which case the field is locked. A tap checks the field, then a background task
 * sends the shared user id and card number to the balance operation and stores the reply's status
 * code and message on the activity. When the task finishes, code 0 shows the message as an error
 * and code 1 shows the balance. Home and back both return to Main_Menu.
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
import android.widget.TextView;

import com.info.Webservices.URL_PKG;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Balance extends Activity {
	TextView head;
	EditText cno;
	private int st_code;
	ProgressDialog loader;
	private String st_msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.balance);
		head = findViewById(R.id.textView1_h);
		Typeface font = Typeface.createFromAsset(getAssets(),
				"TitilliumText22L_Rg_Bold.otf");
		Typeface font1 = Typeface.createFromAsset(getAssets(),
				"TitilliumText22L_Rg_Regular.otf");
		head.setTypeface(font);

		head.setText("Balance");
		
		TextView tv=findViewById(R.id.textView1);
		tv.setTypeface(font1);
		initialize();
		
		
		// The extra is required. The value noscane means the number will be typed, so the keyboard
		// is forced open; any other value is taken as the card number itself.
		String value = getIntent().getExtras().getString("oksir");

        if (value.equalsIgnoreCase("noscane")) {
           InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            
            if (imm != null){
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }

         } 
        else
        {
        	// scanned card number is shown read-only
        	cno.setText(value);
        	// Turning off focus and clicks keeps a scanned number from being edited before it is
        	// sent.
        	cno.setFocusable(false);
        	cno.setFocusableInTouchMode(false);
        	cno.setClickable(false);
        	
        }
        
		// home image button
		
		ImageView himg = findViewById(R.id.imageView1home);
		himg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				Intent i = new Intent(getApplicationContext(), Main_Menu.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				finish();
			}
		});
		
		
	}
	

	@Override
	public void onBackPressed() {
		// Starts Main_Menu with CLEAR_TOP and SINGLE_TOP before the default back handling finishes
		// this screen, so the user lands on the existing menu.
		Intent i = new Intent(getApplicationContext(), Main_Menu.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
		super.onBackPressed();
	}

	/**
	 * Must run before the intent extra is read in onCreate, because that code writes to cno.
	 */
	public void initialize() {
		cno = findViewById(R.id.editText1_blnc);

	}

	/**
	 * An empty field only shows an error dialog; otherwise the balance task starts and the
	 * keyboard is toggled. The else-if repeats the emptiness test, so exactly one branch runs.
	 */
	public void clickclass(View v) {
		
		if (cno.getText().toString().equalsIgnoreCase("")) {

			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			TextView titles = new TextView(getApplicationContext());
			titles.setText("Error ! ");
			titles.setPadding(10, 10, 10, 10);
			titles.setGravity(Gravity.CENTER);
			titles.setTextSize(23);
			builder1.setCustomTitle(titles);
			builder1.setMessage("Please enter your Card No.");
			builder1.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			AlertDialog alert11 = builder1.create();
			alert11.show();

		}

		else if (!cno.getText().toString().equalsIgnoreCase("")) {
			Chk_Balence_Web obj = new Chk_Balence_Web();
			obj.execute("");
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	        
	        if (imm != null){
	            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	            }
			
		}
	}

	public class Chk_Balence_Web extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is kept in the shared loader field so onPostExecute can dismiss it.
			loader = ProgressDialog.show(Balance.this, "Loading",
					"Please Wait....");

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			loader.dismiss();
				// Only codes 0 and 1 produce a dialog, so any other status code ends the task
				// silently. On error, pressing Ok also clears the card field for a new entry.
				if(st_code == 0)
				{
					AlertDialog.Builder builder1 = new AlertDialog.Builder(Balance.this);
					TextView titles = new TextView(getApplicationContext());
					titles.setText("Error ! ");
					titles.setPadding(10, 10, 10, 10);
					titles.setGravity(Gravity.CENTER);
					titles.setTextSize(23);
					builder1.setCustomTitle(titles);
					builder1.setMessage(st_msg);
					builder1.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									cno.setText("");
									dialog.cancel();
								}
							});

					AlertDialog alert11 = builder1.create();
					alert11.show();
				}
				if (st_code == 1) {
					AlertDialog.Builder builder1 = new AlertDialog.Builder(Balance.this);
					TextView titles = new TextView(getApplicationContext());
					titles.setText("Result");
					titles.setPadding(10, 10, 10, 10);
					titles.setGravity(Gravity.CENTER);
					titles.setTextSize(23);
					builder1.setCustomTitle(titles);
					// On success st_msg holds the balance. A reply of 1 and "250" for card 1234
					// reads: Balance of your card no : 1234 is 250$.
					builder1.setMessage("Balance of your card no : " + cno.getText().toString()  + " is " + st_msg + "$");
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
		protected String doInBackground(String... params) {
				SoapObject request = new SoapObject(URL_PKG.NAMESPACE_chk_val,
						URL_PKG.METHOD_NAME_chk_val);
				PropertyInfo name = new PropertyInfo();
				name.setName("User_ID");
				name.setValue(URL_PKG.User_Id);
				name.setType(String.class);
				request.addProperty(name);
				Log.i("User_ID", "" + URL_PKG.User_Id);

				PropertyInfo no = new PropertyInfo();
				no.setName("Card_No");
				// The card number is read from the field on the background thread, at the moment
				// the request is built.
				no.setValue(cno.getText().toString());
				no.setType(String.class);
				request.addProperty(no);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						URL_PKG.URL_load_chk_val);

				try {
					Log.e("InTry Block", "Start");
					androidHttpTransport
							.call(URL_PKG.SOAP_ACTION_chk_val, envelope);
					SoapObject result = (SoapObject) envelope.getResponse();
					Log.i("InTry Response=>", "" + result.toString());
					String[] testValues = new String[result.getPropertyCount()];
					Log.d("String Size=>", "" + result.getPropertyCount());
					
						// Properties past the second are only logged. A reply with a single
						// property leaves st_msg at whatever value it held before.
						for (int i = 0; i < result.getPropertyCount(); i++) {
							testValues[i] = result.getProperty(i).toString();
							Log.d("InTry Responsegt=>", "" + testValues[i]);
							// first property is the status code, second the message or balance
							if (i == 0) {
								st_code = Integer.parseInt(testValues[0]);
									Log.e("Value k=>", "" + st_code);
								
								
							} else if (i == 1) {
								st_msg = testValues[1];
								Log.e("Message=>", "" + st_msg);
							}
							
							

						}
					
					
				} catch (Exception e) {

					// Any exception, including a non-numeric status, is reported as code 0 with
					// the no-service message, which the error dialog then shows.
					Log.e("InCatch Block", "Test");
					e.printStackTrace();
					st_code = 0;
					st_msg = URL_PKG.MSG_no_service;

				

			}
			
			// The task's result is unused; onPostExecute reads only the fields set above.
			return null;

		}
	}
}
