/*
 * Renders SMS log entries as checkable rows and shows the selection total on the SmsLog screen.
 * getView fills the sender, message text and timestamps from the SmsLogModel at the position. The
 * checkbox listener stores isCheck on the model and writes the number of checked entries to
 * SmsLog.count.
 */
package caller.message.announcer.talker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import caller.message.announcer.talker.R;
import caller.message.announcer.talker.SmsLog;
import caller.message.announcer.talker.model.SmsLogModel;

import java.util.List;

public class SMsLogAdapter extends ArrayAdapter<SmsLogModel> {
	
	/**
	 * Recomputed from zero on each checkbox change by scanning every entry's isCheck.
	 */
	int count=0;
	Context context;
	private List<SmsLogModel> objects;

	public SMsLogAdapter(Context context,List<SmsLogModel> objects) {
		super(context, R.layout.sms_log_row, objects);
		this.context=context;
		this.objects=objects;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.gc();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated for every position, so the listeners below capture this position
		// only.
		View rowView = inflater.inflate(R.layout.sms_log_row, parent, false);
		TextView name=(TextView)rowView.findViewById(R.id.contactName);
		TextView date=(TextView)rowView.findViewById(R.id.date);
		TextView time=(TextView)rowView.findViewById(R.id.time);
		TextView sms=(TextView)rowView.findViewById(R.id.sms);
		final CheckBox checkbox=(CheckBox)rowView.findViewById(R.id.checkbox);

		String namemain=objects.get(position).name;
		String smsText=objects.get(position).sms;
		String cont=objects.get(position).contactnumber;
		// Applied before the listener is attached, so redrawing a row restores its state without
		// recounting.
		checkbox.setChecked(objects.get(position).isCheck);
		name.setText(namemain);
		// A sender whose name is exactly "Unknown" is shown by its number instead.
		if (namemain.equals("Unknown")) {
			name.setText(cont);
		}

		sms.setText(smsText);
		date.setText(objects.get(position).time);
		time.setText(objects.get(position).date);
		// This listener updates the model flag and recounts, so toggling the checkbox directly or
		// through a row click keeps SmsLog.count in step.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if (isChecked) {
					objects.get(position).isCheck=true;
				}else{
					
					objects.get(position).isCheck=false;
				}
				// Counting after either branch means the label reflects all flags; for example,
				// two checked entries give "Add (2)".
				count=0;
				for (int j = 0; j < objects.size(); j++) {
					if (objects.get(j).isCheck) {
						count++;
						System.out.println();
					}
				}
				SmsLog.count.setText("Add ("+count+")");
			}
		});
		
		// setChecked runs the listener above, which recounts.
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (checkbox.isChecked()) {
					checkbox.setChecked(false);
				}else{
					checkbox.setChecked(true);
				}
			}
		});
		
	
		return rowView;
	}


}
