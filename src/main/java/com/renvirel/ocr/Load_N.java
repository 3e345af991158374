/*
 * Collects an amount and loads it, through a SOAP CardLoadValue call, onto the card number held in
 * Activation1.carrd_no. Clicking next_load checks the amount, starts Load_N_Web and records the
 * entered text in the static amount field. The task shows a progress dialog, sends User_ID,
 * Card_No and Value, and returns the reply's first property as a string. onPostExecute opens
 * Confirmation when that string is "1"; otherwise it shows an error dialog with the reply message
 * or the failure message. The home icon returns to Main_Menu.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.info.Webservices.URL_PKG;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Load_N extends Activity {
	/**
	 * Public and static, so it can be read without an instance. It holds the text of the last
	 * amount submitted, and the empty string before any submit.
	 */
	public static String amount = "";
	EditText cval;
	RelativeLayout next_load;
	TextView head;
	ProgressDialog loader;
	private int st_code;
	private String st_msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_n);
		head = findViewById(R.id.textView1_h);
		Typeface font = Typeface.createFromAsset(this.getAssets(),
				"TitilliumText22L_Rg_Bold.otf");
		Typeface font1 = Typeface.createFromAsset(this.getAssets(),
				"TitilliumText22L_Rg_Regular.otf");
		head.setTypeface(font);

		head.setText("Load");
		cval = findViewById(R.id.editText1_load_n);
		// The soft keyboard is toggled as the screen opens. The null check guards the service
		// lookup.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
		}
		next_load = findViewById(R.id.imageView2_load_n);
		TextView tv1 = findViewById(R.id.textview2_load_n);
		tv1.setTypeface(font1);

		ImageView himg = findViewById(R.id.imageView1home);
		himg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				Intent i = new Intent(getApplicationContext(), Main_Menu.class);
				// CLEAR_TOP with SINGLE_TOP brings back an existing Main_Menu and drops the
				// activities above it.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				finish();

			}
		});
		next_load.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				// Only an empty field is rejected; text of spaces passes and is sent as is.
				if (cval.getText().toString().equalsIgnoreCase("")) {
					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							Load_N.this);
					TextView titles = new TextView(
							Load_N.this.getApplicationContext());
					titles.setText("Error ! ");
					titles.setPadding(10, 10, 10, 10);
					titles.setGravity(Gravity.CENTER);

					titles.setTextSize(23);
					builder1.setCustomTitle(titles);
					builder1.setMessage("Please enter amount.");
					builder1.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}

							});
					AlertDialog alert11 = builder1.create();
					alert11.show();
				} else {
					Log.i("On Loading", "BalanceAdd");
					Load_N_Web obj= new Load_N_Web();
					obj.execute("");
					// execute only queues the work and doInBackground reads the field itself, so
					// setting amount after starting the task does not change what is sent.
					amount= cval.getText().toString();
					

				}
			}
		});
	}// Oncreate end here

	/**
	 * The outcome reaches onPostExecute as the returned status string together with the message
	 * field.
	 */
	public class Load_N_Web extends AsyncTask<String, Void, String> {

		/**
		 * Written in doInBackground and read in onPostExecute for the error dialog. It holds
		 * either the reply text or the no-service message.
		 */
		String message="";
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			loader.dismiss();
			// result is the first reply property as text. Anything but "1" shows the error dialog,
			// including "" after an early failure; for example, "0" shows the server's message.
			if(!result.equalsIgnoreCase("1")){
				 AlertDialog.Builder builder1 = new AlertDialog.Builder(Load_N.this);
				 TextView titles= new TextView(Load_N.this.getApplicationContext());
				    titles.setText("Error ! ");
				    titles.setPadding(10, 10, 10, 10);
				    titles.setGravity(Gravity.CENTER);
				  
				    titles.setTextSize(23);
				    builder1.setCustomTitle(titles);
 		            builder1.setMessage(message);        
			        builder1.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			        
			        	dialog.cancel();
			            }
			            
			        });
			   AlertDialog alert11 = builder1.create();
			   alert11.show();
				
			}
			if(result.equalsIgnoreCase("1")){
				
				 // Confirmation is opened with extra "ok" set to "5". This activity is not
				 // finished, so it stays beneath Confirmation.
				 Intent i = new Intent(Load_N.this,Confirmation.class);
					i.putExtra("ok", "5");
					startActivity(i);
					
			}
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loader = ProgressDialog.show(Load_N.this, "Loading",
					"Please Wait....");
		}

		@Override
		protected String doInBackground(String... params) {

			SoapObject request = new SoapObject("http://tempuri.org/",
					"CardLoadValue   ");

			String res="";
			PropertyInfo user_id = new PropertyInfo();
			user_id.setName("User_ID");
			user_id.setValue(URL_PKG.User_Id);
			user_id.setType(String.class);
			request.addProperty(user_id);
			Log.i("User_ID", "" + URL_PKG.User_Id);
			
			// The card number comes from the static Activation1.carrd_no, so that value has to be
			// set before this task runs.
			Log.d("Card No", "" + Activation1.carrd_no);

			PropertyInfo card_no = new PropertyInfo();
			card_no.setName("Card_No");
			card_no.setValue(Activation1.carrd_no);
			card_no.setType(String.class);
			request.addProperty(card_no);
			Log.i("Card No", "" + Activation1.carrd_no);

			PropertyInfo value = new PropertyInfo();
			value.setName("Value");
			value.setValue(cval.getText().toString());
			value.setType(String.class);
			request.addProperty(value);
			Log.d("Card Value", "" + cval.getText().toString());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			// Same service operation and argument order as the card-load screen. Only the source
			// of the card number differs.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					"https://cardservice.example/TestWeb/Airthmatic.asmx?op=CardLoadValue");

			try {
				Log.e("InTry Block", "Start");
				androidHttpTransport.call(
						"http://tempuri.org/CardLoadValue",
						envelope);
				SoapObject result = (SoapObject) envelope.getResponse();
				Log.i("InTry Response=>", "" + result.toString());
				String[] testValues = new String[result.getPropertyCount()];

				for (int i = 0; i < result.getPropertyCount(); i++) {

					// On each pass res takes position 0 and message takes position 1, mirrored
					// into st_code and st_msg.
					testValues[i] = result.getProperty(i).toString();
					Log.i("InTry Response=>", "" + testValues[i]);
					message=testValues[1];
					res=testValues[0];
					if (i == 0) {

						st_code = Integer.parseInt(testValues[0]);

						Log.e("Value k=>", "" + st_code);
					}
					if (i == 1) {

						st_msg = testValues[1];
						Log.e("Message=>", "" + st_msg);
					}

				}

				// A reply of ("1", "Done") returns "1" and leads to Confirmation.
				return res;

			} catch (Exception e) {
				Log.e("InCatch Block", "Test");
				e.printStackTrace();
				// On failure, res keeps whatever value it had reached, which is "" if the call
				// failed before the loop. onPostExecute then shows the no-service message.
				message = URL_PKG.MSG_no_service;
			}
			return res;
		}

	}

}
