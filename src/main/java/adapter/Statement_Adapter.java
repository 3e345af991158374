/*
 * Feeds a list of statement lines to a list view. The count, items and ids come straight from the
 * list, and each row shows one line's date, particulars and amount in three text views.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.info.dto.Dto_Mini_Adptr;
import com.renvirel.ocr.R;

import java.util.ArrayList;

public class Statement_Adapter extends BaseAdapter{

	public Statement_Adapter(Activity activity,
			ArrayList<Dto_Mini_Adptr> lines) {
		this.lines=lines;
		context=activity;
		act=activity;

	}
	Activity act;
	Context context;
	ArrayList<Dto_Mini_Adptr> lines;
	 
	public int getCount() {
		return lines.size();
	}

	public Object getItem(int position) {
		return lines.get(position);
	}

	/**
	 * The row id is the line's own getId value rather than its position, so ids follow the data
	 * objects.
	 */
	public long getItemId(int position) {
		return lines.get(position).getId();
	}

	/**
	 * A new row is inflated on every call and convertView is ignored. The position must lie within
	 * the list, or get throws.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view_adptr=inflater.inflate(R.layout.statement_adapter_data,null,true);			
	    TextView textView_d = view_adptr.findViewById(R.id.textView1_st_ad);
	    TextView textView_p = view_adptr.findViewById(R.id.textView1_adt);
	    TextView textView_a = view_adptr.findViewById(R.id.textView2_adt);
	    textView_d.setText(lines.get(position).getDate());
	    textView_p.setText(lines.get(position).getParticulars());
	    textView_a.setText(lines.get(position).getAmount());
		return view_adptr;
	}

}
