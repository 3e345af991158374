/*
 * Collects a card number, either typed by the user or passed in by the launching screen, and asks
 * a SOAP web service to send an OTP for it before moving on to Retrieve_Pin_Next. A layout button
 * calls clickclass, which rejects an empty field or starts Pin_WebService. That task shows a
 * progress dialog, posts the user id and card number, and writes the reply into the activity's
 * st_code, st_msg and otpcode fields. onPostExecute then branches on st_code: 0 shows an error and
 * clears the field, while 1 opens the next screen with the card number. The home icon and Back
 * both return to Main_Menu.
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

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Retrieve_Pin extends Activity
{
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, so it is set only once a request has
	 * started.
	 */
	ProgressDialog loader;
	TextView head;
	EditText cno;
	RelativeLayout r_OTP;
	/**
	 * Status written by the background task from the first response property; 0 means an invalid
	 * card or a failed call, 1 means success, and any other value leaves the screen unchanged.
	 */
	private int st_code;
	private String st_msg;
	/**
	 * Static, so the second response property stays readable from other classes after this
	 * activity finishes.
	 */
	public static  String otpcode;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrieve_pin);
		head=findViewById(R.id.textView1_h);
		
		Typeface font = Typeface.createFromAsset(getAssets(), "TitilliumText22L_Rg_Bold.otf");
		Typeface font1 = Typeface.createFromAsset(getAssets(), "TitilliumText22L_Rg_Regular.otf");
		
		head.setTypeface(font);
		head.setText("Retrieve PIN");
		
		cno=findViewById(R.id.editText1_ret_p);
		// The extra must be present. The literal noscane means no number was passed in, so the
		// keyboard is forced open; any other value is taken as the card number itself.
		String value=getIntent().getExtras().getString("oksir");
		if(value.equalsIgnoreCase("noscane"))
		{
			InputMethodManager imm = (InputMethodManager)getSystemService(
				      Context.INPUT_METHOD_SERVICE);
			if(imm != null) {
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			    }
			
		}
		else
		{
			// Card number was passed in from a scan; lock the field
			cno.setText(value);
			cno.setFocusable(false);
			cno.setFocusableInTouchMode(false);
			cno.setClickable(false);
		}
		TextView tv=findViewById(R.id.textView1_ret_p);
		tv.setTypeface(font1);
		
		r_OTP=findViewById(R.id.layout_ret_p);
		
		ImageView himg=findViewById(R.id.imageView1home);
		himg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) 
			{
				InputMethodManager imme = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        imme.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				Intent i=new Intent(getApplicationContext(), Main_Menu.class);
				// CLEAR_TOP with SINGLE_TOP reuses an existing Main_Menu instance and removes the
				// screens above it, including this one.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
			}
		});
	}

	/**
	 * Click handler bound from the layout; an empty card field shows an error dialog instead of
	 * starting a request.
	 */
	public void clickclass(View v)
	{
		if(cno.getText().toString().equalsIgnoreCase(""))
		{
			AlertDialog.Builder builder1 = new AlertDialog.Builder(Retrieve_Pin.this);
			
			TextView titles = new TextView(getApplicationContext());
			titles.setText("Error ! ");
			titles.setPadding(10, 10, 10, 10);
			titles.setGravity(Gravity.CENTER);
			titles.setTextSize(23);
			builder1.setCustomTitle(titles);
			
			builder1.setMessage("Please enter your Card No.");
	        builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	        	@Override
	        	public void onClick(DialogInterface dialog, int id) 
	        	{
	        		dialog.cancel();
	        	}
	            });
	        AlertDialog alert11 = builder1.create();
	        alert11.show();
		}
		else
		{
			InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
	        // Toggles the soft keyboard, which closes it when it was left open from typing.
	        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			Log.d("On Click", "Event");
			Pin_WebService obj = new Pin_WebService();
			// The empty string argument is not used by doInBackground, which reads the card number
			// directly from cno.
			obj.execute("");
		}
	}
	class Pin_WebService extends AsyncTask<String, Void, String>
	{
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			loader.dismiss();
			// st_code was set on the background thread, and this runs on the UI thread only after
			// doInBackground has returned.
			if(st_code==0)
			{
				AlertDialog.Builder builder1 = new AlertDialog.Builder(Retrieve_Pin.this);
				
				TextView titles = new TextView(getApplicationContext());
				titles.setText("Error ! ");
				titles.setPadding(10, 10, 10, 10);
				titles.setGravity(Gravity.CENTER);
				titles.setTextSize(23);
				builder1.setCustomTitle(titles);
				
				builder1.setMessage("Invalid card");
		        builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		        	@Override
		        	public void onClick(DialogInterface dialog, int id) 
		        	{
		        		cno.setText("");
		        		dialog.cancel();
		        	}
		            });
		        AlertDialog alert11 = builder1.create();
		        alert11.show();
			}
			else if(st_code==1)
			{
				Intent i=new Intent(Retrieve_Pin.this, Retrieve_Pin_Next.class);
				// The card number is passed under the ok extra before the field is cleared.
				i.putExtra("ok", cno.getText().toString());
				startActivity(i);
				cno.setText("");
			}
		}
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			loader = ProgressDialog.show(Retrieve_Pin.this, "Loading", "Please Wait....");
		}
		// Requests an OTP for the entered card; fills st_code, st_msg and otpcode from the response
		@Override
		protected String doInBackground(String... params)
		{
			final String SOAP_ACTION = "http://tempuri.org/OTPRequest";
			final String METHOD_NAME = "OTPRequest ";
			final String NAMESPACE = "http://tempuri.org/";
			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			PropertyInfo user_id = new PropertyInfo();
			user_id.setName("User_ID");
			user_id.setValue(URL_PKG.User_Id);
			user_id.setType(String.class);
			request.addProperty(user_id);
			Log.i("User Id", ""+URL_PKG.User_Id);
			
			PropertyInfo card_no = new PropertyInfo();
			card_no.setName("Card_No");
			card_no.setValue(cno.getText().toString());
			card_no.setType(String.class);
			request.addProperty(card_no);
			Log.i("Card No", ""+cno.getText().toString());
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			// Makes ksoap2 serialize the request in the style expected by ASP.NET asmx services.
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request);
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE("https://service.example/TestWeb/Airthmatic.asmx?op=OTPRequest");
			try
			{
				Log.e("InTry Block", "Start");
				
				// this is the actual part that will call the webservice
				androidHttpTransport.call(SOAP_ACTION, envelope);
				
				// Get the SoapResult from the envelope body.
				SoapObject result = (SoapObject) envelope.getResponse();
				
				Log.i("InTry Response=>", ""+result.getPropertyCount());
				// The response is read as a flat list of properties: index 0 is parsed as the
				// integer status, and index 1 is kept as both st_msg and otpcode. For example,
				// properties "1" and a code give st_code 1 and otpcode equal to that code.
				String[] mStrings = new String[result.getPropertyCount()];
				
				for (int i = 0; i < result.getPropertyCount(); i++) 
				{
					mStrings[i] = result.getProperty(i).toString();
					otpcode=result.getProperty(1).toString();
					if(i==0)
					{
						// A non-numeric first property throws NumberFormatException, which the
						// catch below turns into st_code 0.
						st_code=Integer.parseInt(mStrings[0]);
						Log.e("Value k=>", ""+st_code);
					}
					if(i==1)
					{
						st_msg=mStrings[1];
						otpcode=result.getProperty(1).toString();
					}
				}
				Log.e("InTry Block", "Finish");
			}
			catch (Exception e)
			{
				Log.e("InCatch Block", "Test");
				e.printStackTrace();
				// Any network, cast or parse failure ends as st_code 0, so the user sees the
				// invalid card dialog.
				st_code = 0;
			}
			return null;
		}
	}
	@Override
	public void onBackPressed() 
	{
		// Opens Main_Menu with the same flags as the home icon before the default back handling
		// finishes this activity.
		Intent i = new Intent(getApplicationContext(), Main_Menu.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
	super.onBackPressed();
	}
}
