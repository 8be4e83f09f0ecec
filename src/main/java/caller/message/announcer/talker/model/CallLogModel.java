/*
 * One call log entry; toString shows only the name, which must be non-null.
 */
package caller.message.announcer.talker.model;

public class CallLogModel {

	public String date;
	public String time;
	public String contact;
	public String name;
	public String duration;
	public String callType;
	public boolean isCheck;

	@Override
	public String toString() {
		return name.toString();
	}

}
