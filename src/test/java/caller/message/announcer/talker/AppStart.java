package caller.message.announcer.talker;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host: Robolectric launches the manifest's launcher activity on a phone
 * holding a few contacts, calls and messages, and this prints what the screen shows. Not part of
 * the tests; run it with mvn test -Dtest=AppStart -Dmaven.test.redirectTestOutputToFile=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Phone.fill();
		Context app = RuntimeEnvironment.getApplication();
		SpeakModeActivity screen = (SpeakModeActivity) Phone.launch(
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Phone.awaitUi();
		System.out.println("Launched " + screen.getComponentName().getClassName());
		System.out.println(((TextView) screen.findViewById(R.id.black)).getText());
		System.out.println("Mode: " + ((TextView) screen.findViewById(R.id.black1)).getText());
		System.out.println("Contacts read: " + SpeakModeActivity.allContactOfMyPhone);
	}
}
