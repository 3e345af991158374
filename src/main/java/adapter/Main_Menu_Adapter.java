/*
 * Builds menu rows from a string array. Each position gets a freshly inflated row that uses the
 * given typeface, and the row's arrow image is hidden only at position 5.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvirel.ocr.R;

public class Main_Menu_Adapter extends ArrayAdapter{
	Context context;
	Activity act;
	String[] menu_list;  
	Typeface font; 
	public Main_Menu_Adapter(Activity context,String[] text,Typeface font ) {
		super(context,R.layout.main_menu_data,text);		
		this.font = font;
		menu_list=text;		 
		this.context=context;				
		act=context;
	}


	/**
	 * convertView is ignored and a new row is inflated on every call. With a two-item list,
	 * positions 0 and 1 both keep their arrow, because only position 5 hides it.
	 */
	public View getView(int position,View convertView,ViewGroup parent)
	{
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View list_row=inflater.inflate(R.layout.main_menu_data,null,true);		
		TextView text_m_d = list_row.findViewById(R.id.textView1_m_d);			    	 
		text_m_d.setTypeface(font); 
		ImageView img_arrow = list_row.findViewById(R.id.imageView1_m_d);
	    text_m_d.setText( menu_list[position]);
	    if(position==5)
	    {
	    	img_arrow.setVisibility(ImageView.GONE);
	    }
	    return list_row;
	}
}
