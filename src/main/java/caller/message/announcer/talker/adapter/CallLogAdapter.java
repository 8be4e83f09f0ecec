/*
 * Renders call log entries as checkable rows and keeps a selection total on the CallLog screen.
 * getView inflates calllog_row and fills it with the name or number, a call type icon, the
 * duration, the date and time, and a letter avatar whose background depends on the name's first
 * letter. Changing a row's checkbox, directly or by tapping the row, writes isCheck on the model.
 * It then recounts every checked item into CallLog.count as "Add (n)". The isCheck flags in
 * objects hold the selection, so it survives rows being rebuilt.
 */
package caller.message.announcer.talker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import caller.message.announcer.talker.CallLog;
import caller.message.announcer.talker.R;
import caller.message.announcer.talker.model.CallLogModel;

import java.util.List;

public class CallLogAdapter extends ArrayAdapter<CallLogModel> {
	
	/**
	 * Scratch total that each checkbox change resets and refills; it holds the last count shown,
	 * not a running tally.
	 */
	int count=0;
	Context context;
	private List<CallLogModel> objects;

	public CallLogAdapter(Context context,List<CallLogModel> objects) {
		super(context, R.layout.calllog_row, objects);
		this.context=context;
		this.objects=objects;
	}


	@SuppressLint("DefaultLocale")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.gc();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row view is inflated on every call, so each row's listeners capture only its own
		// position.
		View rowView = inflater.inflate(R.layout.calllog_row, parent, false);
		TextView name=(TextView)rowView.findViewById(R.id.contactName);
		TextView date=(TextView)rowView.findViewById(R.id.date);
		TextView time=(TextView)rowView.findViewById(R.id.time);
		TextView contactPic=(TextView)rowView.findViewById(R.id.contactPic);		
		ImageView calltype=(ImageView)rowView.findViewById(R.id.calltype);
		TextView duration=(TextView)rowView.findViewById(R.id.duration);
		final CheckBox checkbox=(CheckBox)rowView.findViewById(R.id.checkbox);

		String namemain=objects.get(position).name;
		String contact=objects.get(position).contact;
		// The check state is restored before the listener is attached further down, so rebuilding
		// a row neither rewrites isCheck nor refreshes CallLog.count.
		checkbox.setChecked(objects.get(position).isCheck);
		// The avatar letter is the first character after trimming, so the name needs at least one
		// non-blank character; for example " bob" gives "b", shown as "B".
		String nameFirst=namemain.trim().substring(0, 1);
		contactPic.setText(nameFirst.toUpperCase());
		FrameLayout linearLay=(FrameLayout)rowView.findViewById(R.id.linearLay);
		
		// The call type string is matched exactly; any other value leaves the icon as the layout
		// defines it.
		if ("Outgoing".equals(objects.get(position).callType)) {
			calltype.setImageResource(R.drawable.outgoning);
		}else if ("Incoming".equals(objects.get(position).callType)) {
			calltype.setImageResource(R.drawable.incomming);
		}else if ("Missed".equals(objects.get(position).callType)) {
			calltype.setImageResource(R.drawable.missed);
		}

		name.setText(namemain);
		// Entries whose name is exactly "Unknown" show the contact number in place of the name.
		if (namemain.equals("Unknown")) {

			name.setText(contact);

		}

		duration.setText("Call durartion: "+objects.get(position).duration);
		date.setText(objects.get(position).time);
		time.setText(objects.get(position).date);
		// The background is chosen by the first letter ignoring case, so "b" and "B" both give
		// bshape; digits, symbols and letters outside a to z fall through to elseshape.
		if (nameFirst.equalsIgnoreCase("a")) {
			linearLay.setBackgroundResource(R.drawable.ashape);
		}else if (nameFirst.equalsIgnoreCase("b")) {
			linearLay.setBackgroundResource(R.drawable.bshape);
		}else if (nameFirst.equalsIgnoreCase("c")) {
			linearLay.setBackgroundResource(R.drawable.cshape);
		}else if (nameFirst.equalsIgnoreCase("d")) {
			linearLay.setBackgroundResource(R.drawable.dshape);
		}else if (nameFirst.equalsIgnoreCase("e")) {
			linearLay.setBackgroundResource(R.drawable.eshape);
		}else if (nameFirst.equalsIgnoreCase("f")) {
			linearLay.setBackgroundResource(R.drawable.fshape);
		}else if (nameFirst.equalsIgnoreCase("g")) {
			linearLay.setBackgroundResource(R.drawable.gshape);
		}else if (nameFirst.equalsIgnoreCase("h")) {
			linearLay.setBackgroundResource(R.drawable.hshape);
		}else if (nameFirst.equalsIgnoreCase("i")) {
			linearLay.setBackgroundResource(R.drawable.ishape);
		}else if (nameFirst.equalsIgnoreCase("j")) {
			linearLay.setBackgroundResource(R.drawable.jshape);
		}else if (nameFirst.equalsIgnoreCase("k")) {
			linearLay.setBackgroundResource(R.drawable.kshape);
		}else if (nameFirst.equalsIgnoreCase("l")) {
			linearLay.setBackgroundResource(R.drawable.lshape);
		}else if (nameFirst.equalsIgnoreCase("m")) {
			linearLay.setBackgroundResource(R.drawable.mshape);
		}else if (nameFirst.equalsIgnoreCase("n")) {
			linearLay.setBackgroundResource(R.drawable.nshape);
		}else if (nameFirst.equalsIgnoreCase("o")) {
			linearLay.setBackgroundResource(R.drawable.oshape);
		}else if (nameFirst.equalsIgnoreCase("p")) {
			linearLay.setBackgroundResource(R.drawable.pshape);
		}else if (nameFirst.equalsIgnoreCase("q")) {
			linearLay.setBackgroundResource(R.drawable.qshape);
		}else if (nameFirst.equalsIgnoreCase("r")) {
			linearLay.setBackgroundResource(R.drawable.rshape);
		}else if (nameFirst.equalsIgnoreCase("s")) {
			linearLay.setBackgroundResource(R.drawable.sshape);
		}else if (nameFirst.equalsIgnoreCase("t")) {
			linearLay.setBackgroundResource(R.drawable.tshape);
		}else if (nameFirst.equalsIgnoreCase("u")) {
			linearLay.setBackgroundResource(R.drawable.ushape);
		}else if (nameFirst.equalsIgnoreCase("v")) {
			linearLay.setBackgroundResource(R.drawable.vshape);
		}else if (nameFirst.equalsIgnoreCase("w")) {
			linearLay.setBackgroundResource(R.drawable.wshape);
		}else if (nameFirst.equalsIgnoreCase("x")) {
			linearLay.setBackgroundResource(R.drawable.xshape);
		}else if (nameFirst.equalsIgnoreCase("y")) {
			linearLay.setBackgroundResource(R.drawable.yshape);
		}else if (nameFirst.equalsIgnoreCase("z")) {
			linearLay.setBackgroundResource(R.drawable.zshape);
		}else {
			linearLay.setBackgroundResource(R.drawable.elseshape);
		}	
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				// Both branches set the flag for this position and then scan the whole list, so
				// the label matches the number of isCheck flags; for example, three checked items
				// give "Add (3)".
				if (isChecked) {
					count=0;
					objects.get(position).isCheck=true;
					for (int j = 0; j < objects.size(); j++) {
						if (objects.get(j).isCheck) {
							count++;
							System.out.println();
						}
					}
					CallLog.count.setText("Add ("+count+")");
					
				}else{
					count=0;
					objects.get(position).isCheck=false;
					for (int j = 0; j < objects.size(); j++) {
						if (objects.get(j).isCheck) {
							count++;
							System.out.println();
						}
					}
					CallLog.count.setText("Add ("+count+")");
				}
			}
		});
		
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping anywhere on the row flips the checkbox, which fires the listener above
				// and so updates the model and the label.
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
