/*
 * Requests and releases transient, duckable audio focus on the music stream, so other playback
 * lowers its volume instead of stopping.
 */
package caller.message.announcer.talker;

import android.media.AudioManager;

public class FroyoDucking {
	public static void getDucking(final AudioManager audioManager) {
		audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
	}

	public static void looseDucking(final AudioManager audioManager) {
		audioManager.abandonAudioFocus(null);
	}
}
