package caller.message.announcer.talker;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
