package caller.message.announcer.talker;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;

/**
 * Speaks the text it is started with. Other audio ducks while it speaks (FroyoDucking); once the
 * utterance is done the service stops itself, and stopping it stops the speech.
 */
public class SpeakService extends Service implements TextToSpeech.OnInitListener {
	public static final String TEXT = "text";
	TextToSpeech tts;
	AudioManager audioManager;
	String text;
	boolean ready;

	@Override
	public void onCreate() {
		super.onCreate();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		tts = new TextToSpeech(this, this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		text = intent.getStringExtra(TEXT);
		// Before the engine is ready, onInit speaks the latest text.
		if (ready)
			speak();
		return START_NOT_STICKY;
	}

	@SuppressLint("NewApi")
	@Override
	public void onInit(int status) {
		ready = status == TextToSpeech.SUCCESS;
		if (!ready) {
			stopSelf();
			return;
		}
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {

			@Override
			public void onStart(String utteranceId) {
			}

			@Override
			public void onDone(String utteranceId) {
				stopSelf();
			}

			@Override
			public void onError(String utteranceId) {
				stopSelf();
			}
		});
		speak();
	}

	void speak() {
		FroyoDucking.getDucking(audioManager);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, TEXT);
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
	}

	@Override
	public void onDestroy() {
		tts.stop();
		tts.shutdown();
		FroyoDucking.looseDucking(audioManager);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
