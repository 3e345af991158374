/*
 * Collects the first page of identity details, prefilling the name and nationality fields from
 * static values held in Activation1. On "next" it writes the edited values back into shared static
 * fields (ids and nationals here, and Activation1.Pname) before opening Emirates_N, which reads
 * them from there. So initialize must run before the listeners read the edit texts.
 */
package com.renvirel.ocr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Emirates extends Activity
{
	
	TextView head;
	EditText id,name,national;
	RelativeLayout em_next;
	/**
	 * Static, so Emirates_N can read the entered nationality after this activity has started it.
	 */
	public static String ids,nationals;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emirates);
		head=findViewById(R.id.textView1_h);
		Typeface font = Typeface.createFromAsset(getAssets(), "TitilliumText22L_Rg_Bold.otf");
		Typeface font1 = Typeface.createFromAsset(getAssets(), "TitilliumText22L_Rg_Regular.otf");
		head.setTypeface(font);
		head.setText("Emirates ID 1");
		em_next=findViewById(R.id.imageView1_em);
		TextView tv1=findViewById(R.id.texview1_em);
		tv1.setTypeface(font1);
		
		initialize();
		 ImageView himg=findViewById(R.id.imageView1home);
		 himg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
					  inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
					Intent i=new Intent(getApplicationContext(),Main_Menu.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    		startActivity(i);
		    		finish();
					
				}
			});
		em_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
			  ids =id.getText().toString();
			  // The edited name overwrites Activation1.Pname, which is the value Emirates_N later
			  // sends as Passport_Name.
			  Activation1.Pname =name.getText().toString();
			  nationals=national.getText().toString();
			Intent i=new Intent(Emirates.this,Emirates_N.class);
			startActivity(i);
			
			}
		});
		
	}
	
	public void initialize()
	{
		 id =findViewById(R.id.editText1_em);
		  name =findViewById(R.id.editText2_em);
		  national=findViewById(R.id.editText3_em);
		  try{
			  // A prefilled name longer than 50 characters is discarded, so for example a
			  // 60-character value leaves the field empty. The catch lets initialization continue
			  // when the length check throws.
			  if(Activation1.Pname.length()>50)
			{
				Activation1.Pname="";
			}
		  }catch(Exception e)
		  {
			
		  }
		  national.setText(Activation1.nationality);
		  // trim removes leading and trailing whitespace from the stored name before it is shown.
		  name.setText(Activation1.Pname.trim());
		  
	}
	

}
