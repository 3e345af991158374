/*
 * Fetches a mini statement for a card number over SOAP and hands it to Mini_Statement_Next.
 * onCreate either pre-fills and locks the card field from the "oksir" extra or opens the keyboard
 * for manual entry. clickclass checks that the field is non-empty and starts Mini_Stmnt_Web. The
 * task clears the static lines list, calls the MiniStatement operation, turns each reply entry
 * into a Dto_Mini_Adptr and sets the static total. onPostExecute opens the next screen when lines
 * is non-empty and otherwise shows an error; the next screen reads lines and total directly, so
 * both must be filled before it starts.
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
import com.info.dto.Dto_Mini_Adptr;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Mini_Statement extends Activity {

	TextView head;
	EditText cno;
	ProgressDialog loader;

	RelativeLayout last;

	/**
	 * Static list read by Mini_Statement_Next when it builds its adapter; it is replaced in
	 * onCreate and cleared at the start of every lookup.
	 */
	public static ArrayList<Dto_Mini_Adptr> lines;
	/**
	 * Set only while reading the first reply entry and never reset, so a lookup that fails or
	 * returns early keeps the value from an earlier run.
	 */
	public static String total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mini_satement);

		head = findViewById(R.id.textView1_h);

		Typeface font = Typeface.createFromAsset(getAssets(),
				"TitilliumText22L_Rg_Bold.otf");
		Typeface font1 = Typeface.createFromAsset(getAssets(),
				"TitilliumText22L_Rg_Regular.otf");

		head.setTypeface(font);
		head.setText("Mini Statement");
		cno = findViewById(R.id.editText1_mn_st);

		lines = new ArrayList<Dto_Mini_Adptr>();

		// The launching Intent must carry the "oksir" extra. "noscane" (case ignored) means manual
		// entry and forces the keyboard open; any other value is taken as the card number, shown,
		// and locked against focus and taps.
		String value = getIntent().getExtras().getString("oksir");
		if (value.equalsIgnoreCase("noscane")) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

			}
		} else {
			cno.setText(value);
			cno.setFocusable(false);
			cno.setFocusableInTouchMode(false);
			cno.setClickable(false);
		}
		TextView tv = findViewById(R.id.textView1_mn_st);
		tv.setTypeface(font1);

		last = findViewById(R.id.relative_last);

		ImageView himg = findViewById(R.id.imageView1home);
		himg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				Intent i = new Intent(getApplicationContext(), Main_Menu.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				Mini_Statement.this.finish();

			}
		});

	}

	/**
	 * An empty card field shows an error dialog and sends nothing; otherwise the keyboard is
	 * toggled and a new lookup task runs with the field's current text.
	 */
	public void clickclass(View v) {
		
		String cardno=cno.getText().toString();
		if(cardno.equalsIgnoreCase("")){
			
			
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			TextView titles = new TextView(getApplicationContext());
			titles.setText("Error ! ");
			titles.setPadding(10, 10, 10, 10);
			titles.setGravity(Gravity.CENTER);
			titles.setTextSize(23);
			builder1.setCustomTitle(titles);
			builder1.setMessage("Please enter your Card No.");
			builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			AlertDialog alert11 = builder1.create();
			alert11.show();
			
		}else{

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

		Mini_Stmnt_Web obj = new Mini_Stmnt_Web();
		obj.execute("");
		}
	}

	/**
	 * message stays null unless the call throws, in which case it holds the no-service text shown
	 * by onPostExecute.
	 */
	public class Mini_Stmnt_Web extends AsyncTask<String, Void, String> {

		String message;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// Clearing here, before the call, means the empty check in onPostExecute reflects only
			// this run's reply.
			lines.clear();

			loader = ProgressDialog.show(Mini_Statement.this, "Loading",
					"Please Wait....");

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			loader.dismiss();
			
			// The task's return value is not consulted; success is judged only by whether any rows
			// were added. A null message falls back to "Invalid card", and pressing OK also
			// empties the card field.
			if (lines.size() == 0) {

				AlertDialog.Builder builder1 = new AlertDialog.Builder(Mini_Statement.this);
				TextView titles = new TextView(getApplicationContext());
				titles.setText("Error ! ");
				titles.setPadding(10, 10, 10, 10);
				titles.setGravity(Gravity.CENTER);
				titles.setTextSize(23);
				builder1.setCustomTitle(titles);
				builder1.setMessage(message == null ? "Invalid card" : message);
				builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
								cno.setText("");
								dialog.cancel();
							}
						});

				AlertDialog alert11 = builder1.create();
				alert11.show();

			}

			else if (lines.size() != 0) {

				Intent intent = new Intent(Mini_Statement.this, Mini_Statement_Next.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);

			}

		}

		@Override
		protected String doInBackground(String... params) {

			SoapObject request = new SoapObject("http://tempuri.org/",
					"MiniStatement     ");

			String res = "0";
			PropertyInfo User_ID = new PropertyInfo();
			User_ID.setName("User_ID");
			User_ID.setValue(URL_PKG.User_Id);
			User_ID.setType(String.class);
			request.addProperty(User_ID);

			PropertyInfo Card_No = new PropertyInfo();
			Card_No.setName("Card_No");
			Card_No.setValue(cno.getText().toString());
			Card_No.setType(String.class);
			request.addProperty(Card_No);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					"https://service.example/TestWeb/Airthmatic.asmx?op=MiniStatement");
			try {
				Log.e("InTry Block", "Start");
				androidHttpTransport.call("http://tempuri.org/MiniStatement",
						envelope);
				SoapObject result = (SoapObject) envelope.getResponse();

				// Each reply property must itself be a SoapObject. Per entry, index 0 is the date,
				// 1 the particulars and 2 the amount; on the first entry only, index 3 gives total
				// and index 4 the value returned. A reply of three entries yields three rows, with
				// total taken from entry 0.
				String[] testValues = new String[result.getPropertyCount()];
				for (int i = 0; i < result.getPropertyCount(); i++) {
					testValues[i] = result.getProperty(i).toString();
					SoapObject ob = (SoapObject) result.getProperty(i);
					// A two-property entry is an error reply from the service
					if(ob.getPropertyCount()==2)
					{
						// Returning stops the loop, but rows already added stay in lines, so if
						// this happens after the first entry the next screen still opens with the
						// earlier rows.
						res = ob.getProperty(0).toString();
						return res;
						
					
					}
					if (i == 0) {
						total = ob.getProperty(3).toString();
						res = ob.getProperty(4).toString();
					}

					String edate = ob.getProperty(0).toString();
					String name = ob.getProperty(1).toString();
					String val = ob.getProperty(2).toString();

					Dto_Mini_Adptr dto = new Dto_Mini_Adptr();

					dto.setDate(edate);
					dto.setParticulars(name);
					dto.setAmount(val);

					lines.add(dto);

				}

			} catch (Exception e) {
				Log.e("InCatch Block", "Test");
				e.printStackTrace();
				// Rows added before the failure are kept, so a failure partway through still
				// counts as success in onPostExecute.
				message = URL_PKG.MSG_no_service;
			}
			return res;

		}

	}

	/**
	 * Starts Main_Menu with the activities above it cleared, then the default handling finishes
	 * this screen.
	 */
	public void onBackPressed() {
		Intent i = new Intent(getApplicationContext(), Main_Menu.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
		super.onBackPressed();
	}
}
