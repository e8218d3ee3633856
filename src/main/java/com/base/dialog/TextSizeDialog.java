/*
 * Lets the user pick one of four text sizes for detail text. On opening, it reads the stored size
 * and checks the matching radio button. Tapping a size row changes the pending size, moves the
 * check mark and notifies the listener, but only Apply and Default write to AppPreferences. The
 * sizes are pixel dimensions truncated to int, and the stored value must equal one of them exactly
 * to be matched. The dialog is not cancelable, so it closes only through its buttons.
 */
package com.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.base.activity.MainActivity;
import com.base.common.AppPreferences;
import com.holo.foler_gun.R;

public final class TextSizeDialog extends Dialog implements View.OnClickListener {

	public Context context;
	/**
	 * Optional, so every call site checks for null. onTextSizeChanged takes no arguments.
	 */
	public TextSizeListener listener;

	public TextSizeDialog(MainActivity activity) {
		super(activity);
		this.context = activity;
		this.settings = AppPreferences.getInstance(this.context);
	}

	@Override
	public final void onClick(View v) {
		// The four size rows follow one pattern. Each sets currentSize, notifies the listener,
		// then unchecks the previous radio and checks the new one, so only one stays marked.
		switch (v.getId()) {
		case R.id.rlSmall:
			this.currentSize = (int) this.context.getResources().getDimension(
					R.dimen.setting_text_size_small);
			if (this.listener != null)
				this.listener.onTextSizeChanged();
			// selectedRadio comes from onCreate: the normal one, still unchecked, when the stored
			// size equals none of the four sizes.
			this.selectedRadio.setChecked(false);
			this.selectedRadio = this.smallRadio;
			this.selectedRadio.setChecked(true);
			break;
		case R.id.rlNormal:
			this.currentSize = (int) this.context.getResources().getDimension(
					R.dimen.setting_text_size_normal);
			if (this.listener != null)
				this.listener.onTextSizeChanged();
			this.selectedRadio.setChecked(false);
			this.selectedRadio = this.normalRadio;
			this.selectedRadio.setChecked(true);
			break;
		case R.id.rlLarge:
			this.currentSize = (int) this.context.getResources().getDimension(
					R.dimen.setting_text_size_large);
			if (this.listener != null)
				this.listener.onTextSizeChanged();
			this.selectedRadio.setChecked(false);
			this.selectedRadio = this.largeRadio;
			this.selectedRadio.setChecked(true);
			break;
		case R.id.rlHuge:
			this.currentSize = (int) this.context.getResources().getDimension(
					R.dimen.setting_text_size_huge);
			if (this.listener != null)
				this.listener.onTextSizeChanged();
			this.selectedRadio.setChecked(false);
			this.selectedRadio = this.hugeRadio;
			this.selectedRadio.setChecked(true);
			break;
		// Closes without saving, so any pending size chosen from the rows is dropped.
		case R.id.btnCancel:
			dismiss();
			break;
		// Saves the normal size and closes, whatever row was tapped before.
		case R.id.btnDefaultSize: {
			this.currentSize = (int) this.context.getResources().getDimension(
					R.dimen.setting_text_size_normal);
			this.settings.setDetailsTextSize(this.currentSize);
			if (this.listener != null)
				this.listener.onTextSizeChanged();
			dismiss();
			break;
		}
		// Saves the pending size, which is still the stored size if no row was tapped.
		case R.id.btnApply: {
			this.settings.setDetailsTextSize(this.currentSize);
			if (this.listener != null)
				this.listener.onTextSizeChanged();
			dismiss();
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_text_size);
		setCancelable(false);

		findViewById(R.id.rlSmall)
				.setOnClickListener(this);
		findViewById(R.id.rlNormal)
				.setOnClickListener(this);
		findViewById(R.id.rlLarge)
				.setOnClickListener(this);
		findViewById(R.id.rlHuge)
				.setOnClickListener(this);
		findViewById(R.id.btnCancel)
				.setOnClickListener(this);
		findViewById(R.id.btnDefaultSize)
				.setOnClickListener(this);
		findViewById(R.id.btnApply)
				.setOnClickListener(this);
		this.smallRadio = (RadioButton) findViewById(R.id.radioSmall);
		this.normalRadio = (RadioButton) findViewById(R.id.radioNormal);
		this.largeRadio = (RadioButton) findViewById(R.id.radioLarge);
		this.hugeRadio = (RadioButton) findViewById(R.id.radioHuge);
		// getDimension returns pixels for the device density as a float, and the cast truncates
		// it, so 15.75 becomes 15. Sizes saved by this dialog on the same device therefore match
		// these values exactly.
		this.smallSize = (int) this.context.getResources().getDimension(
				R.dimen.setting_text_size_small);
		this.normalSize = (int) this.context.getResources().getDimension(
				R.dimen.setting_text_size_normal);
		this.largeSize = (int) this.context.getResources().getDimension(
				R.dimen.setting_text_size_large);
		this.hugeSize = (int) this.context.getResources().getDimension(
				R.dimen.setting_text_size_huge);
		this.currentSize = this.settings.getDetailsTextSize();
		this.savedSize = this.currentSize;
		this.selectedRadio = this.normalRadio;
		if (this.currentSize == this.smallSize) {
			this.smallRadio.setChecked(true);
			this.selectedRadio = this.smallRadio;
		} else if (this.currentSize == this.normalSize) {
			this.normalRadio.setChecked(true);
			this.selectedRadio = this.normalRadio;
		} else if (this.currentSize == this.largeSize) {
			this.largeRadio.setChecked(true);
			this.selectedRadio = this.largeRadio;
		} else if (this.currentSize == this.hugeSize) {
			this.hugeRadio.setChecked(true);
			this.selectedRadio = this.hugeRadio;
		}
	}

	/**
	 * The pending size in pixels. The size rows change it, and only Apply or Default write it to
	 * preferences.
	 */
	int currentSize;
	AppPreferences settings;
	int smallSize, normalSize, largeSize, hugeSize;
	int savedSize;

	/**
	 * selectedRadio is the button the next size tap will uncheck before checking its own.
	 */
	RadioButton smallRadio, normalRadio, largeRadio, hugeRadio,
			selectedRadio;
}
