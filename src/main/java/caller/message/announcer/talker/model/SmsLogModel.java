/*
 * One SMS entry; toString returns the name and needs it to be non-null.
 */
package caller.message.announcer.talker.model;

public class SmsLogModel {

	public String sms;
	public String date;
	public String time;
	public String contactnumber;
	public String name;
	public boolean isCheck;

	@Override
	public String toString() {
		return name.toString();
	}

}
