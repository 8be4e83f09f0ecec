/*
 * One blacklist row; id is held as text, the way the database reads it back.
 */
package caller.message.announcer.talker.model;

public class BlackListModel {
	public String id;
	public String name;
	public String phonenumber;
}
