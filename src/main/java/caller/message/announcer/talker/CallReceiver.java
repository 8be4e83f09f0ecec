package caller.message.announcer.talker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import caller.message.announcer.talker.db.DBManager;
import caller.message.announcer.talker.db.Prefs;
import caller.message.announcer.talker.db.Util;
import caller.message.announcer.talker.model.BlackListModel;

/**
 * Announces a ringing call's caller and an incoming SMS's sender through SpeakService, when the
 * speech settings turn that on and the mode lets the number through. Answering or ending the
 * call stops the announcement.
 */
public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Prefs.getInstanse().loadPref(context.getApplicationContext());
		if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
			String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			if (!TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
				Util.isrecievecall = false;
				context.stopService(new Intent(context, SpeakService.class));
			} else if (number != null) {
				// Newer phones send the ringing state twice, once without the number; only the
				// broadcast with the number is announced.
				Util.incommingNumber = number;
				Util.isrecievecall = true;
				if (Prefs.getInstanse().callblock)
					announce(context, number, "");
			}
		} else if (Prefs.getInstanse().smsblock) {
			Object[] pdus = (Object[]) intent.getExtras().get("pdus");
			String number = SmsMessage.createFromPdu((byte[]) pdus[0]).getOriginatingAddress();
			announce(context, number, "Message from ");
		}
	}

	/**
	 * Mode 1 lets every number through, 2 only numbers in the Announce List, 3 only numbers with no
	 * contact name.
	 */
	void announce(Context context, String number, String prefix) {
		String name = SmsLog.getContactName(context, number);
		int mode = Prefs.getInstanse().mode;
		if (mode == 2 && !inAnnounceList(context, number) || mode == 3 && name != null)
			return;
		Intent speak = new Intent(context, SpeakService.class);
		speak.putExtra(SpeakService.TEXT, prefix + (name == null ? number : name));
		context.startService(speak);
	}

	boolean inAnnounceList(Context context, String number) {
		DBManager db = DBManager.getInstance(context.getApplicationContext());
		db.init();
		for (BlackListModel entry : db.getEntries())
			if (PhoneNumberUtils.compare(entry.phonenumber, number))
				return true;
		return false;
	}
}
