/*
 * Drives CallReceiver with phone-state and SMS broadcasts built by hand, then runs any
 * SpeakService it starts and reads back the spoken text. Phone.fill resets the singletons and
 * seeds the contacts bob, Alice and carol before each case. settings writes the call flag, the SMS
 * flag and the mode through Prefs, so the receiver finds them when it reloads. A null result from
 * announced means the receiver started no service.
 */
package caller.message.announcer.talker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import caller.message.announcer.talker.db.DBManager;
import caller.message.announcer.talker.db.Prefs;
import caller.message.announcer.talker.db.Util;
import caller.message.announcer.talker.model.BlackListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Calls and messages arriving as the phone broadcasts them, and what the app speaks. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncerTest {

	Application app;
	ServiceController<SpeakService> speaker;

	@Before
	public void phone() throws Exception {
		Phone.fill();
		app = RuntimeEnvironment.getApplication();
		// Both announcements on and mode 1, so every number is spoken unless a case changes the
		// settings.
		settings(true, true, 1);
	}

	void settings(boolean calls, boolean sms, int mode) {
		Prefs.getInstanse().callblock = calls;
		Prefs.getInstanse().smsblock = sms;
		Prefs.getInstanse().mode = mode;
		// Saved because CallReceiver.onReceive reloads Prefs before it reads the flags and the
		// mode.
		Prefs.getInstanse().savePref(app);
	}

	static Intent call(String state, String number) {
		return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
	}

	static Intent sms(String from) {
		// Encodes a GSM deliver PDU from the sender with the telephony encoder; the receiver
		// decodes only pdus[0].
		byte[] pdu = com.android.internal.telephony.gsm.SmsMessage.getDeliverPdu(null, from, "Hi", Phone.NOW).encodedMessage;
		// Prefixes one zero byte, the SMSC-length octet that a 3GPP PDU starts with, so
		// createFromPdu finds no service-centre address and then reads the deliver PDU.
		byte[] withSmsc = new byte[pdu.length + 1];
		System.arraycopy(pdu, 0, withSmsc, 1, pdu.length);
		return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { withSmsc })
				.putExtra("format", "3gpp");
	}

	/** Sends the broadcast, runs the service that it starts, and tells what was spoken, if any. */
	String announced(Intent broadcast) {
		app.sendBroadcast(broadcast);
		// The broadcast is delivered on the main looper, so idling it runs onReceive before the
		// started-service queue is checked.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		if (started == null)
			return null;
		// Builds the service from the exact intent the receiver started, so onStartCommand stores
		// its TEXT extra; ready is still false here, so nothing is spoken until onInit.
		speaker = Robolectric.buildService(SpeakService.class, started).create().startCommand(0, 1);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Calling onInit with SUCCESS by hand sets ready, installs the progress listener and
		// speaks the stored text, which getLastSpokenText then returns.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return shadowOf(tts).getLastSpokenText();
	}

	@Test
	public void ringingCallSpeaksTheCallerUntilAnswered() throws Exception {
		// 5550102 is Alice's number in the seeded contacts, so mode 1 speaks her name with no
		// prefix.
		assertEquals("Alice", announced(call(TelephonyManager.EXTRA_STATE_RINGING, "5550102")));
		assertTrue(Util.isrecievecall);
		// Checks that speaking went with an audio-focus request that lets other audio duck rather
		// than pause.
		assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK,
				shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest().durationHint);

		// OFFHOOK is not RINGING, so the receiver clears isrecievecall and stops SpeakService
		// instead of starting it; announced therefore returns null.
		assertNull(announced(call(TelephonyManager.EXTRA_STATE_OFFHOOK, "5550102")));
		assertEquals(SpeakService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Destroying the service left from the ringing step runs onDestroy, which stops and shuts
		// down the speech engine.
		speaker.destroy();
		assertTrue(shadowOf(tts).isStopped());
		assertEquals(false, Util.isrecievecall);
	}

	@Test
	public void smsSpeaksItsSender() throws Exception {
		// carol's number maps to her contact name, and the SMS path adds the Message from prefix.
		assertEquals("Message from carol", announced(sms("5550103")));
		shadowOf(Looper.getMainLooper()).idle();
		// After the looper idles past the utterance, the service is expected to have stopped
		// itself.
		assertTrue(shadowOf(speaker.get()).isStoppedBySelf());
		// 5550177 matches no contact, so the raw number is spoken.
		assertEquals("Message from 5550177", announced(sms("5550177")));
	}

	@Test
	public void modesLetTheirNumbersThroughAndHoldOthersBack() throws Exception {
		BlackListModel entry = new BlackListModel();
		entry.name = "Plumber";
		// Stored with dashes; PhoneNumberUtils.compare still matches it to the ringing 5550199, so
		// mode 2 lets that call through and speaks the number, as no contact has it.
		entry.phonenumber = "555-0199";
		DBManager.getInstance(app).init();
		DBManager.getInstance(app).addEntry(entry);
		settings(true, true, 2);
		assertEquals("5550199", announced(call(TelephonyManager.EXTRA_STATE_RINGING, "5550199")));
		// Alice is a contact but not in the list, so mode 2 holds her call back.
		assertNull(announced(call(TelephonyManager.EXTRA_STATE_RINGING, "5550102")));

		settings(true, true, 3);
		// Mode 3 speaks only senders without a contact name: 5550177 passes, while carol's 5550103
		// is held back.
		assertEquals("Message from 5550177", announced(sms("5550177")));
		assertNull(announced(sms("5550103")));
	}

	@Test
	public void callsOrSmsTurnedOffSpeakNothing() throws Exception {
		// Each flag gates only its own kind of broadcast: calls off silences a ringing call, and
		// SMS off silences a message.
		settings(false, true, 1);
		assertNull(announced(call(TelephonyManager.EXTRA_STATE_RINGING, "5550102")));
		settings(true, false, 1);
		assertNull(announced(sms("5550103")));
	}
}
