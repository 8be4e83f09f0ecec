/*
 * Renders phone contacts as checkable rows with a letter avatar and keeps a selection total on the
 * ContactList screen. getView inflates fullscreencaller_contat_item, shows the name and number,
 * colours the avatar by the name's first letter, and wires the checkbox and row taps. Each
 * checkbox change stores isCheck on the PhoneContactNumbers item and recounts every checked item
 * into ContactList.count as "Add (n)". The flags in objects, not the views, hold the selection.
 */
package caller.message.announcer.talker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import caller.message.announcer.talker.ContactList;
import caller.message.announcer.talker.PhoneContactNumbers;
import caller.message.announcer.talker.R;

import java.util.List;

public class CustemContactAdapter extends ArrayAdapter<PhoneContactNumbers> {

	/**
	 * Reset to zero and recomputed on each checkbox change; between changes it holds the last
	 * total displayed.
	 */
	int count=0;
	Context context;
	private List<PhoneContactNumbers> objects;

	/**
	 * The list passed in backs both the adapter and objects; getView indexes objects by position
	 * and the listener scans it.
	 */
	public CustemContactAdapter(Context context,List<PhoneContactNumbers> allContactOfMyPhone) {
		super(context, R.layout.fullscreencaller_contat_item, allContactOfMyPhone);
		this.context=context;
		this.objects=allContactOfMyPhone;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.gc();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a fresh row, so the listeners set below belong to this position
		// alone.
		View rowView = inflater.inflate(R.layout.fullscreencaller_contat_item, parent, false);
		TextView name=(TextView)rowView.findViewById(R.id.contactName);
		TextView contactText=(TextView)rowView.findViewById(R.id.contact);
		TextView contactPic=(TextView)rowView.findViewById(R.id.contactPic);
		final CheckBox checkbox=(CheckBox)rowView.findViewById(R.id.checkbox);

		String namemain=objects.get(position).name;
		String contact=objects.get(position).contact;
		// This is set before the listener exists, so restoring the saved state on redraw neither
		// changes isCheck nor refreshes the count label.
		checkbox.setChecked(objects.get(position).isCheck);
		// Takes the first character after trimming, so names need a non-blank character; "  anna"
		// gives "a", displayed as "A".
		String nameFirst=namemain.trim().substring(0, 1);
		contactPic.setText(nameFirst.toUpperCase());
		FrameLayout linearLay=(FrameLayout)rowView.findViewById(R.id.linearLay);
		
		// A case-insensitive letter match picks the avatar background; for example, "Z" gives
		// zshape, and a digit, symbol or non-Latin letter gets elseshape.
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
		
		name.setText(namemain);
		contactText.setText(contact);
		
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				// Both branches update this item's flag and then count over the full list, so
				// unchecking one of four checked contacts shows "Add (3)".
				if (isChecked) {
					count=0;
					objects.get(position).isCheck=true;
					for (int j = 0; j < objects.size(); j++) {
						if (objects.get(j).isCheck) {
							count++;
							System.out.println();
						}
					}
					ContactList.count.setText("Add ("+count+")");
					
				}else{
					count=0;
					objects.get(position).isCheck=false;
					for (int j = 0; j < objects.size(); j++) {
						if (objects.get(j).isCheck) {
							count++;
							System.out.println();
						}
					}
					ContactList.count.setText("Add ("+count+")");
				}
			}
		});
		
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Flipping the checkbox here fires the listener above, so a row tap and a direct
				// checkbox tap have the same effect.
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
