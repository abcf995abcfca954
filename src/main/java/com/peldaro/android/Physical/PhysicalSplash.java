/*
 * Shows a splash layout, then after a delay shows a dialog whose agree button opens the topic list
 * and whose disagree button closes this screen. The delay is a message scheduled on a shared
 * static TimeEventHandler, and its ID is removed when the event fires and again when the activity
 * is destroyed.
 */
package com.peldaro.android.Physical;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.peldaro.android.utils.TimeEventHandler;
import com.peldaro.android.utils.TimeEventListener;

public class PhysicalSplash extends Activity implements TimeEventListener {
	/**
	 * The delay value passed when the dialog event is scheduled.
	 */
	private static final int SPLASH_SCREEN_MTIME = 3000;
	/**
	 * Static, so the same handler outlives individual splash instances; initModule calls start on
	 * it at every create.
	 */
	public static TimeEventHandler eventHandler = new TimeEventHandler();
	private Object eventID;
	private View alertView;
	
	public void initModule(){
		eventHandler.start();
	}
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initModule();
		setContentView(R.layout.splash);
		// The ID is kept so that onTimeEvent and onDestroy can remove the same message.
		eventID = eventHandler.addRefreshTimeEventMessage(this, this,
				SPLASH_SCREEN_MTIME);
	}

	/** Back or a rotation during the splash destroys it, so its pending event is removed too. */
	@Override
	protected void onDestroy() {
		eventHandler.removeMessage(eventID);
		super.onDestroy();
	}

	@Override
	public void onTimeEvent(int mins) {
		// The message is removed before the dialog is shown, so this ID is cleared once it has
		// been used.
		eventHandler.removeMessage(eventID);
		this.initAlertDialog();
	}
	

	private void initAlertDialog() {
		// The dialog uses a custom layout that holds its own two buttons, so their listeners are
		// attached directly and each one dismisses the dialog itself.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		alertView = LayoutInflater.from(this).inflate(R.layout.alarm_notify,
				null);
		builder.setView(alertView);
		builder.setInverseBackgroundForced(true);
		builder.setTitle(R.string.alert_title);
		Button btnAgree = (Button) alertView.findViewById(R.id.btnAgree);
		Button btnDisagree = (Button) alertView.findViewById(R.id.btnDisagree);
		final AlertDialog alert = builder.create();
		alert.show();
		btnAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				gotoMainPage();
			}
		});

		btnDisagree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				try {
					PhysicalSplash.this.finish();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void gotoMainPage() {
		Intent intent = new Intent(this, PhysicalEssentials.class);
		// CLEAR_TOP clears any activities above an existing PhysicalEssentials in the task, and
		// finish removes the splash so Back does not return to it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
