/*
 * Holds one phone contact's fields, plus a selection flag used by pickers.
 */
package caller.message.announcer.talker;

public class PhoneContactNumbers {
	public String name, id, phoneId, contact;
	public boolean isCheck;

	@Override
	public String toString() {
		return name.toString();
	}

}
