/*
 * Adapts the entry list into simple one-line rows, showing each entry's title in the platform
 * text1 view. The holder looks up that text view once when the row is created. Binding reads the
 * entry at the row's position and sets a click listener that passes it to the EntryOpenListener
 * given to the constructor. The database parameter is accepted by the constructor but not kept.
 */
package com.base.content;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.activity.MainActivity;
import com.data.EntryItem;
import com.pelvono.ui.EntryOpenListener;
import com.zenmevo.retrofit.db.AppDatabase;

import java.util.ArrayList;

/**
 * The home list: one row per entry showing its title; a tap opens the entry.
 */
public final class EntryListAdapter extends RecyclerView.Adapter<EntryListAdapter.EntryHolder> {
	MainActivity activity;
	ArrayList<EntryItem> entries;
	EntryOpenListener listener;

	public EntryListAdapter(MainActivity activity, ArrayList<EntryItem> entries,
			AppDatabase database, EntryOpenListener listener) {
		this.activity = activity;
		this.entries = entries;
		this.listener = listener;
	}

	@Override
	public final int getItemCount() {
		return entries.size();
	}

	@Override
	public final EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new EntryHolder(LayoutInflater.from(activity).inflate(
				android.R.layout.simple_list_item_1, parent, false));
	}

	@Override
	public final void onBindViewHolder(EntryHolder holder, int position) {
		// Final so the click listener below captures the entry bound at this moment, not whatever
		// a recycled row shows later.
		final EntryItem entry = entries.get(position);
		holder.title.setText(entry.title);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A null bundle tells the listener the entry is opened from the list, with no
				// search position.
				listener.openEntry(entry, null);
			}
		});
	}

	public static final class EntryHolder extends RecyclerView.ViewHolder {
		TextView title;

		public EntryHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(android.R.id.text1);
		}
	}
}
