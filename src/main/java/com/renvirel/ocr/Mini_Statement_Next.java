/*
 * Shows the statement fetched by Mini_Statement: the total text, and a list built by
 * Statement_Adapter over Mini_Statement.lines, the same static list the lookup filled. This screen
 * must therefore be opened only after that lookup has added rows. The home icon returns to
 * Main_Menu with the activities above it cleared.
 */
package com.renvirel.ocr;

import adapter.Statement_Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class Mini_Statement_Next extends Activity{

	ListView lv_adt;
	TextView head;
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mini_statement_next);
		
		head = findViewById(R.id.textView1_h);
		
		Typeface font = Typeface.createFromAsset(getAssets(), "TitilliumText22L_Rg_Bold.otf");
		head.setTypeface(font);
		head.setText("Mini Statement");
		
		

		TextView total = findViewById(R.id.textView31_m_st_n);
		// Mini_Statement.total is static and may still hold an earlier run's value if the latest
		// reply did not set it.
		total.setText(Mini_Statement.total);
		
		lv_adt = findViewById(R.id.listView1_m_st_n);
		initialize();
		
		ImageView himg=findViewById(R.id.imageView1home);
		himg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				Intent i=new Intent(getApplicationContext(),Main_Menu.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				Mini_Statement_Next.this.finish();
				
			}
		});
		
		Statement_Adapter adapter1 = new Statement_Adapter(
				Mini_Statement_Next.this, Mini_Statement.lines);

		lv_adt.setAdapter(adapter1);

	}

	void initialize() {

		

	}
}
