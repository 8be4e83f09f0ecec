/*
 * Static labels for the three announce modes, plus shared incoming-call state.
 */
package caller.message.announcer.talker.db;

public class Util {

	public static String[] modeArray = { "Announce all calls",
			"Announce from Announcelist", "Announce only unknown numbers" };
	public static String incommingNumber;
	public static boolean isrecievecall = false;

}
