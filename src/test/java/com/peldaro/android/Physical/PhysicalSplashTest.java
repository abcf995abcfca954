/*
 * Checks the splash screen's timed agreement dialog and its two buttons. It uses
 * AppLauncher.launch so that the splash is reached through the manifest. It also checks the
 * TimeEventHandler timer with simulated main-looper time.
 */
package com.peldaro.android.Physical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.peldaro.android.utils.TimeEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PhysicalSplashTest {

	@Test
	public void launcherShowsAgreementDialogAfterThreeSeconds() throws Exception {
		Activity splash = AppLauncher.launch();
		assertTrue(splash instanceof PhysicalSplash);
		// At 2.9 s no dialog exists yet, and the next 100 ms reach exactly 3 s, when it appears.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Agreement", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void agreeOpensSectionListAndDisagreeOpensNothing() throws Exception {
		Activity splash = AppLauncher.launch();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// Agree starts the section list and finishes the splash.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnAgree).performClick();
		assertEquals(PhysicalEssentials.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		splash = AppLauncher.launch();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Disagree dismisses the dialog and finishes the splash without starting anything.
		dialog.findViewById(R.id.btnDisagree).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backDuringSplashShowsNoDialog() {
		// Running the splash through destroy before 3 s pass, as leaving it would, must stop the
		// timed dialog from being shown later.
		Robolectric.buildActivity(PhysicalSplash.class).setup().pause().stop().destroy();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void timeEventRepeatsEachPeriodUntilRemoved() throws Exception {
		final List<Integer> events = new ArrayList<Integer>();
		TimeEventHandler handler = new TimeEventHandler();
		handler.start();
		// The second start keeps the existing handler.
		handler.start();
		// With a 30 000 ms period, runs fall at 30, 60, 90 and 120 s after this call. These floor
		// to the minutes 0, 1, 1 and 2.
		Object id = handler.addRefreshTimeEventMessage(AppLauncher.launch(), mins -> events.add(mins), 30000);
		// At 29 s no period has ended yet. Idling a further 91 s reaches 120 s and includes the
		// run at exactly 120 s.
		ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
		assertEquals(0, events.size());
		ShadowLooper.idleMainLooper(91, TimeUnit.SECONDS);
		assertEquals(List.of(0, 1, 1, 2), events);
		handler.removeMessage(id);
		// Once removed, ten more minutes add no events.
		ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
		assertEquals(4, events.size());
	}
}
