/*
 * Shows each BlackListModel as a row with its name and phone number, and hands row taps to the
 * hosting screen. getView inflates black_list_row for a position, fills both text views from
 * objects, and sets a click listener that passes that position to BlackList.showDialogEDITDELETE.
 */
package caller.message.announcer.talker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import caller.message.announcer.talker.BlackList;
import caller.message.announcer.talker.R;
import caller.message.announcer.talker.model.BlackListModel;

import java.util.List;

public class BlackListAdapter extends ArrayAdapter<BlackListModel> {

	Context context;
	private List<BlackListModel> objects;

	/**
	 * objects holds the list given to ArrayAdapter, and getView indexes it by position.
	 */
	public BlackListAdapter(Context context,List<BlackListModel> objects) {
		super(context, R.layout.black_list_row, objects);
		this.context=context;
		this.objects=objects;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.gc();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.black_list_row, parent, false);
		TextView name=(TextView)rowView.findViewById(R.id.contactName);
		TextView number=(TextView)rowView.findViewById(R.id.number);		

		String namemain=objects.get(position).name;
		String phonenumber=objects.get(position).phonenumber;
	
		name.setText(namemain);
		number.setText(phonenumber);

		// The click casts context to BlackList, so the adapter must be built with a BlackList as
		// its context.
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((BlackList) context).showDialogEDITDELETE(position);
			}
		});
		

		return rowView;
	}

}
