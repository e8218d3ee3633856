/*
 * Adapts a list of stored app entries to a RecyclerView, one row_gp_ad row per entry. Each row is
 * filled by AdLoader.bind, which sets the icon, name and message and makes a tap open that app's
 * market page. Rows are built from the activity's inflater, and binding reads the entry at the
 * row's position directly from the list given to the constructor.
 */
package com.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.activity.MainActivity;
import com.holo.foler_gun.R;
import com.zenmevo.ads.AdLoader;
import com.zenmevo.retrofit.db.AppDatabase;
import com.zenmevo.retrofit.model.AppEntry;

import java.util.List;

/**
 * The exit dialog's list of stored apps; a tap opens that app's market page.
 */
public final class ExitListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	MainActivity activity;
	List<AppEntry> items;

	public ExitListAdapter(MainActivity activity, List<AppEntry> items, AppDatabase database) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final int getItemCount() {
		return items.size();
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made; it needs no
		// fields because AdLoader.bind looks up the row's views by id each time it binds.
		return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(
				R.layout.row_gp_ad, parent, false)) {
		};
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		AdLoader.bind(holder.itemView, items.get(position), activity);
	}
}
