/*
 * Starts the manifest's launcher activity inside Robolectric and prints the dialog that it shows
 * after three seconds of simulated main-looper time. launch is also called by PhysicalSplashTest,
 * so the tests and this printout start the app the same way.
 */
package com.peldaro.android.Physical;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: Robolectric is the app's host, so this starts the manifest's MAIN/LAUNCHER activity
 * there, lets 3 seconds pass and prints what the screen shows. Run it with
 * mvn -q test -Dtest=AppLauncher; its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	/** Starts the activity that the manifest names for MAIN/LAUNCHER, as the device's launcher does. */
	static Activity launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent resolves the manifest's MAIN/LAUNCHER entry, and its component carries
		// the class name that Class.forName loads below.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup drives the activity through create, start, resume and visible, so any delayed work
		// it posts is already queued before the looper is idled.
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		// The main looper is paused under Robolectric, so only this call moves its clock and runs
		// what was posted up to 3 s ahead.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// This is null if no dialog was shown by then, and the getTitle call below needs a dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("Started " + activity.getClass().getSimpleName() + "; after 3 s the screen shows:");
		System.out.println("[" + shadowOf(dialog).getTitle() + "]");
		// The dialog's body and buttons are views in its own layout, so they are looked up by id
		// inside the dialog rather than in the activity.
		System.out.println(((TextView) dialog.findViewById(R.id.textView1)).getText());
		System.out.println("(" + ((TextView) dialog.findViewById(R.id.btnAgree)).getText() + ") ("
				+ ((TextView) dialog.findViewById(R.id.btnDisagree)).getText() + ")");
	}
}
