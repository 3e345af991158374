/*
 * Shows the menu of card operations that follows login and sends the chosen one to its screen,
 * either with a scanned code or for manual entry. Tapping an item stores its index in position1
 * and shows the rl1 panel. qrmethod then launches the ZXing scanner or opens the screen directly,
 * and onActivityResult passes on the scanned text. Every target screen gets the "oksir" extra,
 * holding either the scan result or "noscane", and the last item, index 5, goes back to the login
 * screen.
 */
package com.renvirel.ocr;

import adapter.Main_Menu_Adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Main_Menu extends Activity {

	ListView lv_m;

	/**
	 * Order matters: indices 0 to 4 map to the screens opened in qrmethod and onActivityResult,
	 * and index 5 is treated as logout.
	 */
	String menu_list[] = { "ACTIVATION", "BALANCE ENQUIRY", "LOAD CARD",
			"PIN RETRIEVAL", "MINI STATEMENT", "LOGOUT" };

	ImageView home;
	ImageView log;

	Typeface font, font1;
	TextView head;
	RelativeLayout rl1;

	Button qr, cancel, manual;
	/**
	 * Starts at 100, which matches no menu index, so the manual button opens nothing before an
	 * item has been chosen.
	 */
	int position1 = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);

		home = findViewById(R.id.imageView1home);
		home.setVisibility(View.GONE);

		head = findViewById(R.id.textView1_h);
		font = Typeface.createFromAsset(getAssets(),
				"TitilliumText22L_Rg_Bold.otf");
		font1 = Typeface.createFromAsset(getAssets(),
				"TitilliumText22L_Rg_Regular.otf");
		head.setTypeface(font);
		head.setText("Main Menu");

		lv_m = findViewById(R.id.listView1_main);

		Main_Menu_Adapter adapter1 = new Main_Menu_Adapter(Main_Menu.this,
				menu_list, font1);
		lv_m.setAdapter(adapter1);
		// initialize must run before any click, because the item listener and qrmethod both use
		// rl1.
		initialize();

		lv_m.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				position1 = position;

				if (position1 == 5) {

					Intent i = new Intent(Main_Menu.this, MainActivity.class);
					startActivity(i);
				} else {

					rl1.setVisibility(View.VISIBLE);

				}

			}
		});
	}

	public void initialize() {
		rl1 = findViewById(R.id.rl1);
		qr = findViewById(R.id.buttonqr);
		cancel = findViewById(R.id.buttoncan);
		manual = findViewById(R.id.buttonme);
		qr.setTypeface(font1);
		cancel.setTypeface(font);
		manual.setTypeface(font1);
	}

	/**
	 * Handles the three panel buttons by view id; every branch hides the panel.
	 */
	public void qrmethod(View v) {

		if (v.getId() == R.id.buttonqr) {

			Intent intent = new Intent(
					"com.google.zxing.client.android.SCAN");
			intent.setPackage("com.google.zxing.client.android");
			// The scan mode extra asks the scanner to accept both QR and product barcodes; request
			// code 0 is matched again in onActivityResult.
			intent.putExtra("SCAN_MODE", "QR_CODE_MODE,PRODUCT_MODE");
			try {
				startActivityForResult(intent, 0);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "No barcode scanner app is installed.", Toast.LENGTH_LONG).show();
			}
			rl1.setVisibility(View.GONE);
		}

		if (v.getId() == R.id.buttoncan) {
			rl1.setVisibility(View.GONE);
		}

		if (v.getId() == R.id.buttonme) {
			rl1.setVisibility(View.GONE);
			if (position1 == 0) {
				Intent i = new Intent(Main_Menu.this, Activation1.class);
				i.putExtra("oksir", "noscane");
				startActivity(i);

			} else if (position1 == 1) {
				Intent i = new Intent(Main_Menu.this, Balance.class);
				i.putExtra("oksir", "noscane");
				startActivity(i);
			} else if (position1 == 2) {
				Intent i = new Intent(Main_Menu.this, Load_Card.class);
				i.putExtra("oksir", "noscane");
				startActivity(i);
			} else if (position1 == 3) {
				Intent i = new Intent(Main_Menu.this, Retrieve_Pin.class);
				i.putExtra("oksir", "noscane");
				startActivity(i);
			} else if (position1 == 4) {
				Intent i = new Intent(Main_Menu.this, Mini_Statement.class);
				i.putExtra("oksir", "noscane");
				startActivity(i);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		if (requestCode == 0) {
			Log.e("resultCode", String.valueOf(resultCode));
			// Only a successful scan is passed on; a cancelled scan gives RESULT_CANCELED and
			// nothing opens.
			if (resultCode == RESULT_OK) {
				String barcodetext = intent.getStringExtra("SCAN_RESULT");
				rl1.setVisibility(View.GONE);

				if (position1 == 0) {
					Intent i = new Intent(Main_Menu.this, Activation1.class);
					i.putExtra("oksir", barcodetext);
					startActivity(i);

				} else if (position1 == 1) {
					Intent i = new Intent(Main_Menu.this, Balance.class);
					i.putExtra("oksir", barcodetext);
					startActivity(i);
				} else if (position1 == 2) {
					Intent i = new Intent(Main_Menu.this, Load_Card.class);
					i.putExtra("oksir", barcodetext);
					startActivity(i);
				} else if (position1 == 3) {
					Intent i = new Intent(Main_Menu.this, Retrieve_Pin.class);
					i.putExtra("oksir", barcodetext);
					startActivity(i);
				} else if (position1 == 4) {
					Intent i = new Intent(Main_Menu.this, Mini_Statement.class);
					i.putExtra("oksir", barcodetext);
					startActivity(i);
				}

			}

		}
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a login activity already in the back stack and removes
        // the screens above it instead of stacking a new one; super then finishes this menu.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
		super.onBackPressed();
	}
}
