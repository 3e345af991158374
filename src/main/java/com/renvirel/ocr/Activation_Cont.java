/*
 * Shows a two-item menu after a card is set up: the first item sends a card activation request and
 * the second opens the card load screen. The activation runs in a background task that reads the
 * shared user id and the card number and value held by Activation1. It parses the reply into a
 * status code and message stored on the activity, then either opens the confirmation screen or
 * shows the message in an error dialog. The fields pos, st_code and st_msg are written on click
 * and in the background, and read when the task finishes.
 */
package com.renvirel.ocr;

import adapter.Main_Menu_Adapter;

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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.info.Webservices.URL_PKG;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Activation_Cont extends Activity {
	/**
	 * Drawn by Main_Menu_Adapter, which hides the arrow only at position 5, so both rows keep
	 * their arrows.
	 */
	String menu_list[] = { "ACTIVATE CARD", "LOAD CARD" };
	TextView head;
	int pos;
	ListView lv_cont;
	ProgressDialog loader;
	private String st_msg;

	private int st_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activation_cont);
		head = findViewById(R.id.textView1_h);
		  Typeface font = Typeface.createFromAsset(getAssets(), "TitilliumText22L_Rg_Bold.otf"); 
	      Typeface font1 = Typeface.createFromAsset(getAssets(), "TitilliumText22L_Rg_Regular.otf"); 
	      head.setTypeface(font);
	      head.setText("Activation Continue...");
		
		  lv_cont = findViewById(R.id.listView1_ac_con);
			Main_Menu_Adapter adapter1 = new Main_Menu_Adapter(Activation_Cont.this,
					menu_list, font1);
			lv_cont.setAdapter(adapter1);
			
			//home image button
			
			ImageView himg = findViewById(R.id.imageView1home);
			himg.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View arg0)
				{
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    	// Toggles the soft keyboard before leaving. Main_Menu is brought back with
			    	// CLEAR_TOP and SINGLE_TOP so screens above it close, and finish removes this
			    	// one as well.
			    	imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
					Intent i = new Intent(getApplicationContext() , Main_Menu.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			        startActivity(i);
			        finish();
				}
			});
			
			// list view item onItem Click listener
			
			lv_cont.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Stored so onPostExecute can tell which item started the task. Only position
					// 0 starts it; any other position opens Load_N and never reaches that check.
					pos = position;

					if (position == 0) {
						Log.i("On Activation", "Click");
						Act_con_Web obj = new Act_con_Web();
						obj.execute("");
						
					} else{
						Intent i = new Intent(Activation_Cont.this, Load_N.class);
						startActivity(i);
					}
				}

			});// list view item onItem Click listener close
		
		
	}

	public class Act_con_Web extends AsyncTask<String, Void, String> {

		String message;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loader = ProgressDialog.show(Activation_Cont.this, "Loading",
					"Please Wait....");

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			loader.dismiss();
			// A status code of 1 means success and opens Confirmation with the extra ok set to
			// "0". Any other code, including 0 from a failed call, shows st_msg in an error
			// dialog.
			if (pos == 0 && st_code == 1) {

				Intent i = new Intent(Activation_Cont.this, Confirmation.class);
				i.putExtra("ok", "0");
				startActivity(i);
			
			} else if (pos == 0) {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(Activation_Cont.this);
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
								dialog.cancel();
							}
						});

				AlertDialog alert11 = builder1.create();
				alert11.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// The returned string is the first reply property, but onPostExecute decides only from
			// st_code and st_msg.
			String res = "";
			
				SoapObject request = new SoapObject(URL_PKG.NAMESPACE_act_con,
						URL_PKG.METHOD_NAME_act_con);
				PropertyInfo name = new PropertyInfo();
				name.setName("User_ID");
				name.setValue(URL_PKG.User_Id);
				name.setType(String.class);
				request.addProperty(name);
				Log.e("User_ID", "" + URL_PKG.User_Id);

				PropertyInfo no = new PropertyInfo();
				no.setName("Card_No");
				no.setValue(Activation1.carrd_no);
				no.setType(String.class);
				request.addProperty(no);

				PropertyInfo var = new PropertyInfo();
				var.setName("Card_Value");
				var.setValue(Activation1.carrd_value);
				var.setType(String.class);
				request.addProperty(var);
				Log.i("Card Value", "" + Activation1.carrd_value);

				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				// The envelope is posted to the activation endpoint with the activation SOAP
				// action, so both must name the same operation.
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						URL_PKG.URL_load_act_con);

				try {
					Log.e("InTry Block", "Start");
					androidHttpTransport
							.call(URL_PKG.SOAP_ACTION_act_con, envelope);
					SoapObject result = (SoapObject) envelope.getResponse();
					Log.i("InTry Response=>", "" + result.toString());
					// The reply is read by position: property 0 is parsed as the integer status
					// code and property 1 is the message. For a reply of 1 and "Activated",
					// st_code becomes 1 and st_msg becomes "Activated".
					String[] testValues = new String[result.getPropertyCount()];
						for (int i = 0; i < result.getPropertyCount(); i++) {
							testValues[i] = result.getProperty(i).toString();
							Log.i("InTry Response=>", "" + testValues[i]);
								res = testValues[0];
								message = testValues[1];
								 
								 if(i==0)
								 {
									 st_code = Integer.parseInt(testValues[0]);
									Log.e("Value k=>", "" + st_code);	
								 }
								
								
								if (i == 1) {
									st_msg = testValues[1];
									Log.e("Message=>", "" + st_msg);
								}
								
							} 
				}catch (Exception e) {

					// Any failure, whether in the call or in parsing a non-numeric status, lands
					// here and is reported as code 0 with the no-service message.
					Log.e("InCatch Block", "Test");
					e.printStackTrace();
					st_code = 0;
					st_msg = URL_PKG.MSG_no_service;

				}
		
				return res;
				}
			

			
		}
	}
