/*
 * Shows a full-screen exit prompt that lists the AppDatabase's items through ExitListAdapter. The
 * user can either stay, or close the dialog and MainActivity together.
 */
package com.base.dialog;

import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.adapter.ExitListAdapter;
import com.base.activity.MainActivity;
import com.base.utility.DividerDecoration;
import com.zenmevo.retrofit.db.AppDatabase;
import com.holo.foler_gun.R;

public final class ExitDialog extends AppCompatDialog {
	MainActivity activity;
	RecyclerView recyclerView;
	AppDatabase adManager;

	public ExitDialog(MainActivity activity) {
		super(activity, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
		this.activity = activity;
		// Each dialog opens its own AppDatabase on the activity context. The same instance
		// supplies the list and is passed to the adapter.
		this.adManager = new AppDatabase(activity);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_gp_ad_exit);

		this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

		this.recyclerView.setAdapter(new ExitListAdapter(activity, adManager.getItems(),
				adManager));
		this.recyclerView
				.setLayoutManager(new LinearLayoutManager(this.activity));
		this.recyclerView.addItemDecoration(new DividerDecoration(activity));

		findViewById(R.id.btnCancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dismiss();
					}
				});

		findViewById(R.id.btnExit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The dialog is dismissed before the activity finishes, so its window is
						// closed first rather than left attached to an activity that is going
						// away.
						dismiss();
						activity.finish();
					}
				});
	}
}
