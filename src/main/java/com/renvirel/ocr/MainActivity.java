/*
 * Drives a login screen that checks an email and password locally, then sends them to a SOAP web
 * service on a background task and opens the main menu when the service reports success. The login
 * button runs validaton first and starts Login_Web only if it returns true. The forgot-password
 * link collects an email in a dialog, stores it in the shared field value, and starts
 * Forget_Pass_Web, which reads that field. Both tasks share the loader progress dialog, shown in
 * onPreExecute and dismissed in onPostExecute, while ReserData sends a parameterless reset call
 * through resetallcard and keeps none of the response.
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
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.info.Webservices.URL_PKG;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MainActivity extends Activity {

	EditText ename;
	EditText epass;
	RelativeLayout login;
	String sname;
	String spass;
	TextView frgpass;
	/**
	 * Email typed into the forgot-password dialog; it is written on the UI thread before
	 * Forget_Pass_Web starts and read by that task's doInBackground, so it must be set before
	 * execute is called.
	 */
	String value;

	/**
	 * Progress dialog shared by both web tasks; each onPreExecute replaces it, so dismiss acts on
	 * whichever dialog was shown most recently.
	 */
	ProgressDialog loader;

	HttpTransportSE androidHttpTransport;
	SoapSerializationEnvelope envelope;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main1);

		Typeface font1 = Typeface.createFromAsset(getAssets(),
				"TitilliumText22L_Rg_Regular.otf");
		Typeface font2 = Typeface.createFromAsset(getAssets(),
				"TitilliumText22L_Rg_Bold.otf");

		TextView tv = findViewById(R.id.textView1_log);
		tv.setText("Login");
		tv.setTypeface(font1);

		frgpass = findViewById(R.id.textViewlst_log);
		frgpass.setTypeface(font2);

		ename = findViewById(R.id.editText1);
		epass = findViewById(R.id.editText2);

		login = findViewById(R.id.imageView2_log);

		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.e("Before:", "Testng");

				// The login task starts only when every validation check passes; focus returns to
				// the email field either way.
				if (validaton()) {
					Log.d("After:", "Testng");

					Login_Web o = new Login_Web();
					// The string argument is ignored by doInBackground, which reads the
					// credentials straight from the two fields.
					o.execute("");
				}
				ename.requestFocus();
			}
		});

		frgpass.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder alert = new AlertDialog.Builder(
						MainActivity.this);
				TextView titles = new TextView(MainActivity.this);
				titles.setText("Forget Password");
				titles.setPadding(10, 10, 10, 10);
				titles.setGravity(Gravity.CENTER);
				titles.setTextSize(23);
				alert.setCustomTitle(titles);

				final EditText input = new EditText(MainActivity.this);
				input.setHint("E_Mail Id");
				alert.setView(input);

				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								value = input.getText().toString();

								// An empty entry shows an error dialog instead of calling the
								// service; text made only of spaces still passes this check.
								if (value.equalsIgnoreCase("")) {

									AlertDialog.Builder builder1 = new AlertDialog.Builder(
											MainActivity.this);
									TextView titles = new TextView(
											MainActivity.this
													.getApplicationContext());
									titles.setText("Error ! ");
									titles.setPadding(10, 10, 10, 10);
									titles.setGravity(Gravity.CENTER);
									titles.setTextSize(23);
									builder1.setCustomTitle(titles);
									builder1.setMessage("Please enter e-mail address");
									builder1.setPositiveButton(
											"Ok",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.cancel();
												}
											});

									AlertDialog alert11 = builder1.create();
									alert11.show();

								} else {
									Forget_Pass_Web obj = new Forget_Pass_Web();
									obj.execute("");
									Log.e("MD value ", value);
								}
							}
						});

				alert.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
							}
						});

				alert.show();
			}
		});
	}

	/**
	 * Sends the credentials as a Login SOAP call and records the returned status in st_code for
	 * onPostExecute to act on.
	 */
	class Login_Web extends AsyncTask<String, Void, String> {
		/**
		 * Status parsed from the sixth response property; it keeps its default of 0 when the call
		 * fails or the response has fewer than six properties, and 0 leads to the error dialog.
		 */
		int st_code;

		protected void onPreExecute() {
			loader = ProgressDialog.show(MainActivity.this,
					"Loading", "Please Wait....");
			super.onPreExecute();
		};

		@Override
		protected String doInBackground(String... arg0) {

			// Namespace and method name form the request element; the SOAP action passed to call
			// must use the same namespace followed by the method name.
			SoapObject request = new SoapObject(
					"http://tempuri.org/", "Login");

			PropertyInfo uname = new PropertyInfo();
			uname.setName("User_Email");
			uname.setValue(ename.getText().toString());
			uname.setType(String.class);
			request.addProperty(uname);

			PropertyInfo passwordProp = new PropertyInfo();
			passwordProp.setName("Password");
			passwordProp.setValue(epass.getText().toString());
			passwordProp.setType(String.class);
			request.addProperty(passwordProp);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Setting dotNet makes ksoap2 write the parameters in the qualified form that ASP.NET
			// asmx services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					"https://service.example/TestWeb/Airthmatic.asmx?op=Login");

			try {
				Log.e("InTry Block", "Start");

				androidHttpTransport.call("http://tempuri.org/Login", envelope);

				SoapObject result = (SoapObject) envelope.getResponse();

				Log.i("InTry Response=>", "" + result.toString());

				// Properties are read by position: index 1 is stored as the global User_Id and
				// index 5 is parsed as the status code. For example, a response whose sixth
				// property is "1" sets st_code to 1 and leads to the menu.
				String[] testValues = new String[result.getPropertyCount()];

				for (int i = 0; i < result.getPropertyCount(); i++) {
					testValues[i] = result.getProperty(i).toString();
					Log.d("InTry Responsegt=>", "" + testValues[i]);

					if (i == 1) {
						URL_PKG.User_Id = testValues[1];
					}
					if (i == 5) {
						// parseInt throws NumberFormatException on non-numeric text; the catch
						// below then returns the no-service message.
						st_code = Integer.parseInt(testValues[5]);
						Log.e("Value k=>", "" + st_code);

					}
				}

				Log.e("InTry Block", "Start1");
				Log.e("InTry Block", "Start2");
				Log.e("InTry Block", "Finish");
			} catch (Exception e) {
				Log.e("InCatch Block", "Test");
				e.printStackTrace();
				// Returning a non-null message lets onPostExecute show it in place of the default
				// invalid-credentials text.
				return URL_PKG.MSG_no_service;
			}
			// A null result tells onPostExecute to use its own default message when st_code is 0.
			return null;
		}

		protected void onPostExecute(String result) {
			// Dismissing first keeps the progress dialog from staying over the next screen or the
			// error dialog.
			loader.dismiss();
			// Status 1 opens the main menu and clears both fields so the credentials are gone if
			// the user comes back; a status other than 0 or 1 only reaches the super call.
			if (st_code == 1) {
				Intent i = new Intent(MainActivity.this, Main_Menu.class);
				startActivity(i);
				ename.setText("");
				epass.setText("");
			}

			if (st_code == 0) {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						MainActivity.this);
				TextView titles = new TextView(
						MainActivity.this.getApplicationContext());
				titles.setText("Error ! ");
				titles.setPadding(10, 10, 10, 10);
				titles.setGravity(Gravity.CENTER);
				titles.setTextSize(23);
				builder1.setCustomTitle(titles);
				// result holds the no-service message after a failed call, or null when the
				// service answered with status 0.
				builder1.setMessage(result == null ? "Invalid email-id or password" : result);
				builder1.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				AlertDialog alert11 = builder1.create();
				alert11.show();
			}

			else {
				super.onPostExecute(result);
			}

		}
	}

	/**
	 * Checks the inputs in a fixed order and shows a dialog for the first failure only: empty
	 * email, malformed email, empty password, then password shorter than three characters. It
	 * returns true only when all pass, and it also copies the field text into sname and spass.
	 */
	private boolean validaton() {

		boolean valid = false;

		sname = ename.getText().toString();
		spass = epass.getText().toString();

		if (sname.length() == 0) {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			TextView titles = new TextView(this.getApplicationContext());
			titles.setText("Error ! ");
			titles.setPadding(10, 10, 10, 10);
			titles.setGravity(Gravity.CENTER);
			titles.setTextSize(23);
			builder1.setCustomTitle(titles);
			builder1.setMessage("Please enter User Email id.");
			builder1.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			AlertDialog alert11 = builder1.create();
			alert11.show();
			ename.requestFocus();
		}

		else if (!sname
				.matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			TextView titles = new TextView(this.getApplicationContext());
			titles.setText("Error ! ");
			titles.setPadding(10, 10, 10, 10);
			titles.setGravity(Gravity.CENTER);
			titles.setTextSize(23);
			builder1.setCustomTitle(titles);
			builder1.setMessage("Please enter correct e-main id.");
			builder1.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			AlertDialog alert11 = builder1.create();
			alert11.show();

		}

		else if (spass.length() == 0) {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			TextView titles = new TextView(this.getApplicationContext());
			titles.setText("Error ! ");
			titles.setPadding(10, 10, 10, 10);
			titles.setGravity(Gravity.CENTER);
			titles.setTextSize(23);
			builder1.setCustomTitle(titles);
			builder1.setMessage("Please enter the password");
			builder1.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			AlertDialog alert11 = builder1.create();
			alert11.show();
			epass.requestFocus();
		} else if (spass.length() < 3) {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			TextView titles = new TextView(this.getApplicationContext());
			titles.setText("Error ! ");
			titles.setPadding(10, 10, 10, 10);
			titles.setGravity(Gravity.CENTER);
			titles.setTextSize(23);
			builder1.setCustomTitle(titles);
			builder1.setMessage("Password must be atleast 3 digit.");
			builder1.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			AlertDialog alert11 = builder1.create();
			alert11.show();
		}

		else {
			valid = true;

		}
		return valid;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Sends the stored email to the ForgotPassword operation; doInBackground returns the first
	 * response property as the result and leaves the second in message for the dialog.
	 */
	public class Forget_Pass_Web extends AsyncTask<String, Void, String> {

		String message;

		protected void onPreExecute() {
			loader = ProgressDialog.show(MainActivity.this,
					"Loading", "Please Wait....");
			super.onPreExecute();
		};

		@Override
		protected String doInBackground(String... params) {

			SoapObject request = new SoapObject(
					"http://tempuri.org/",
					"ForgotPassword     ");

			PropertyInfo u_mail = new PropertyInfo();
			u_mail.setName("User_Email");
			u_mail.setValue(value);
			u_mail.setType(String.class);
			request.addProperty(u_mail);

			// res starts empty, so a failed call returns "" rather than null.
			String res = "";

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    "https://service.example/TestWeb/Airthmatic.asmx?op=ForgotPassword");

			try {
				Log.e("InTry Block", "Start");

				androidHttpTransport.call("http://tempuri.org/ForgotPassword", envelope);

				SoapObject result = (SoapObject) envelope.getResponse();
				Log.i("InTry Response=>", "" + result.toString());

				String[] testValues = new String[result.getPropertyCount()];

				for (int i = 0; i < result.getPropertyCount(); i++) {
					testValues[i] = result.getProperty(i).toString();
					Log.d("InTry Responsegt=>", "" + testValues[i]);

					// Both assignments repeat on every pass. With exactly one property, index 1 is
					// out of bounds, so the catch sets the no-service message; with zero
					// properties the loop never runs and message stays null.
					res = testValues[0];
					message = testValues[1];

				}

				Log.e("InTry Block", "Start1");
				Log.e("InTry Block", "Start2");
				Log.e("InTry Block", "Finish");

			} catch (Exception e) {
				Log.e("InCatch Block", "Test");
				e.printStackTrace();
				// On failure res stays "" and message carries the error text for onPostExecute.
				message = URL_PKG.MSG_no_service;
			}
			return res;
		}

		/* After getting response check status */

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			loader.dismiss();
			// Either branch shows message, which is the service text or the no-service text after
			// a failure, in a dialog titled as an error.
			if (result == "0") {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						MainActivity.this);
				TextView titles = new TextView(
						MainActivity.this.getApplicationContext());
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

			} else {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						MainActivity.this);
				TextView titles = new TextView(
						MainActivity.this.getApplicationContext());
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
	}

	/**
	 * Calls the ResetAllCard operation with no parameters; the response is only logged and
	 * doInBackground always returns null, so nothing reaches the UI.
	 */
	class ReserData extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			SoapObject request = new SoapObject(
					"http://tempuri.org/",
					"ResetAllCard");


			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					"https://service.example/TestWeb/Airthmatic.asmx?op=ResetAllCard");

			try {
				Log.e("InTry Block", "Start");

				androidHttpTransport.call("http://tempuri.org/ResetAllCard", envelope);

				SoapObject result = (SoapObject) envelope.getResponse();

				Log.i("InTry Response=>", "" + result.toString());

				String[] testValues = new String[result.getPropertyCount()];

				String res = null;

				for (int i = 0; i < result.getPropertyCount(); i++) {
					testValues[i] = result.getProperty(i).toString();
					Log.d("InTry Responsegt=>", "" + testValues[i]);

					res = testValues[0];

				}}catch (Exception e) {
					Log.e("InCatch Block", "Test" + e);
					e.printStackTrace();
				}
			return null;}
			
		}
		

	/**
	 * Starts ReserData with no progress dialog and no callback attached.
	 */
	void resetallcard() {
		ReserData data = new ReserData();
		data.execute("");
	}
	}
