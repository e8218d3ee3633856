/*
 * Lets the user turn notifications on or off. The switch starts from the stored setting; OK writes
 * its state to AppPreferences and Cancel closes without saving. Back and outside touches cannot
 * close the dialog, so one of the two buttons must be used.
 */
package com.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;

import com.base.activity.MainActivity;
import com.base.common.AppPreferences;
import com.holo.foler_gun.R;

public final class NotificationDialog extends Dialog {
	public Context context;
	AppPreferences settings;

	public NotificationDialog(MainActivity activity) {
		super(activity);
		this.context = activity;
		this.settings = AppPreferences.getInstance(this.context);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_notification);
		setCancelable(false);
		// Declared final so the OK handler can read the switch's state when the button is pressed.
		final SwitchCompat notificationSwitch = (SwitchCompat) findViewById(R.id.swNotification);
		notificationSwitch.setChecked(this.settings.isNotificationEnabled());

		notificationSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton switchButton,
							boolean isChecked) {

					}
				});

		findViewById(R.id.btnOk).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AppPreferences prefs = settings;
						boolean checked = notificationSwitch.isChecked();
						// Stored under the key isNotificationEnabled() reads; commit writes it
						// synchronously before the dialog closes.
						prefs.editor.putBoolean(AppPreferences.packageName
								+ prefs.notificationStateKey, checked);
						prefs.editor.commit();
						dismiss();
					}
				});
		findViewById(R.id.btnCancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Toggling the switch writes nothing, so closing here leaves the stored
						// value untouched.
						dismiss();
					}
				});
	}
}
