/*
 * Shows the final screen of a card flow, choosing its wording from the integer carried in the
 * launching intent's "ok" extra. In onCreate, 0 selects an activation message built from
 * Activation1.cardno, and 5 selects a load message that also includes Load_N.amount. Any other
 * value leaves the two description views as the layout defines them. The same value, kept in a
 * field, decides which receipt dialog the print image opens. The home image returns to Main_Menu
 * and finishes this screen.
 */
package com.renvirel.ocr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

public class Confirmation extends Activity{
TextView con,des,des1,head;
String msg,msg1,cmsg,cmsg1;
/**
 * Parsed once in onCreate and read again later by the print click listener, so both places branch
 * on the same code.
 */
int value ;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.confirmation);
	con=findViewById(R.id.textView1_conf);
	des=findViewById(R.id.textView2_conf);
	des1=findViewById(R.id.textView3_conf);
	head=findViewById(R.id.textView1_h);
	Typeface font = Typeface.createFromAsset(getAssets(), "TitilliumText22L_Rg_Bold.otf");
	Typeface font1 = Typeface.createFromAsset(getAssets(), "TitilliumText22L_Rg_Regular.otf");
	head.setTypeface(font);
	head.setText("Confirmation Screen");
	Intent i=getIntent();
	Bundle v=i.getExtras();
	// The intent must carry extras holding "ok" as a numeric string. Without extras, getExtras
	// yields null and the next call fails, and a non-numeric value makes parseInt throw.
	String s=v.getString("ok");
	 ImageView prnt=findViewById(R.id.imageView2_conf);
	 ImageView himg=findViewById(R.id.imageView1home);
	 himg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
				  inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				Intent i=new Intent(getApplicationContext(),Main_Menu.class);
				// CLEAR_TOP with SINGLE_TOP reuses an existing Main_Menu and drops the screens
				// above it from the back stack. finish() then also removes this screen.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    		startActivity(i);
	    		finish();
				
			}
		});
	 msg="Your card no "+Activation1.cardno+" has been ";
	 cmsg="activited successfully.";
	 msg1="Your card no "+Activation1.cardno+" has been";
	 cmsg1="loaded with $ "+Load_N.amount+" successfully.";
	 // For example, "5" gives 5, so both description views show the load text naming the card
	 // number and the amount.
	 value=Integer.parseInt(s);
	 if(value==0)
	 {
		 des.setText(msg);
		 des1.setText(cmsg);
		 
	 }
	 if(value==5)
	 {
		 des.setText(msg1);
		 des1.setText(cmsg1);
		 
	 }
	 // Only the dialog text differs between the two branches, and it is built fresh on each tap.
	 // For any value other than 0 or 5, tapping print does nothing.
	 prnt.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			if(value==0)
			{
				   AlertDialog.Builder builder1 = new AlertDialog.Builder(Confirmation.this);
		        TextView titles= new TextView(getApplicationContext());
		        titles.setPadding(10, 10, 10, 10);
		        titles.setGravity(Gravity.CENTER);
		        titles.setTextSize(23);
		        builder1.setMessage("    Reciept printed successfully.");
		        
		        builder1.setNegativeButton(
		                "Ok",
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                        dialog.cancel();
		                    }
		                });

		        AlertDialog alert11 = builder1.create();
		        
		        alert11.show();
				
				
			}
			if(value==5)
			{
				AlertDialog.Builder builder1 = new AlertDialog.Builder(Confirmation.this);
		        TextView titles= new TextView(getApplicationContext());
		        titles.setPadding(10, 10, 10, 10);
		        titles.setGravity(Gravity.CENTER);
		        titles.setTextSize(23);
		        builder1.setMessage("    Reciept printed successfuly.");
		        builder1.setCancelable(true);
		        
		        builder1.setNegativeButton(
		                "ok",
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                        dialog.cancel();
		                    }
		                });
		        AlertDialog alert11 = builder1.create();
		        
		        alert11.show();
								}
		}
	});
}
}
