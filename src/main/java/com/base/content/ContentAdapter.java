/*
 * Binds each ContentItem in the public items list to a row_page_rc card: an optional image, an
 * optional header line, the body text, love and like counts, four action buttons and an optional
 * ad slot. Every bind reads the AdConfig flags again and takes the text size from AppPreferences,
 * so changes to either show on the next bind. MainActivity supplies the context for inflating, the
 * clipboard, sharing and the header-click callback. The AppDatabase is handed to each AdLoader
 * that fills an ad slot.
 */
package com.base.content;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.activity.MainActivity;
import com.base.common.AppLinks;
import com.base.common.AppPreferences;
import com.base.utility.AdConfig;
import com.base.utility.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenmevo.ads.AdLoader;
import com.zenmevo.retrofit.db.AppDatabase;
import com.data.ContentItem;
import com.holo.foler_gun.R;

import java.util.ArrayList;
import java.util.List;

public final class ContentAdapter extends RecyclerView.Adapter {
	MainActivity activity;
	private AppDatabase adManager;
	/**
	 * Filled by the caller and only read here, so the caller must notify the adapter after
	 * changing it.
	 */
	public List<ContentItem> items = new ArrayList<ContentItem>();
	/**
	 * One process-wide loader instance, shared by every adapter.
	 */
	private static ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * It is used as the image URI for row 0 when header images are turned on.
	 */
	String headerTitle;

	public ContentAdapter(MainActivity activity,
                          AppDatabase adManager, String title) {
		this.activity = activity;
		this.adManager = adManager;
		this.headerTitle = title;
	}

	@Override
	public final int getItemCount() {
		return items.size();
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int i) {
		return new ContentHolder(LayoutInflater.from(activity).inflate(
				R.layout.row_page_rc, arg0, false));
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
			final int position) {
		final ContentHolder holder = (ContentHolder) viewHolder;
		final ContentItem currentContentItem = items.get(position);
		// Header and ad views are set to GONE below but never set back to VISIBLE, so keeping this
		// holder out of reuse stops a hidden view from carrying over to another row.
		holder.setIsRecyclable(false);

		if (AdConfig.showHeaderImages) {
			// The first row shows the adapter's own header image
			String imageUrl = headerTitle;
			if (position > 0)
				imageUrl = currentContentItem.imageUrl;

			// A failed or cancelled load hides the image view. A successful load leaves it as it
			// is.
			imageLoader.displayImage(imageUrl, holder.headerImage, displayOptions,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingFailed(String uri, View view, FailReason reason) {
							holder.headerImage.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String uri, View view, Bitmap image) {
						}

						@Override
						public void onLoadingCancelled(String uri, View view) {
							holder.headerImage.setVisibility(View.GONE);
						}
					});
		}else{
			holder.headerImage.setVisibility(View.GONE);
		}
		if (AdConfig.showHeaderText) {
			if (currentContentItem.header != null
					&& currentContentItem.header.length() > 0) {
				holder.headerView.setText(currentContentItem.header.toString());
				// The header text is 1.4 times the stored details size, so a size of 20 becomes
				// 28.
				holder.headerView
						.setTextSize(AppPreferences.getInstance(activity)
								.getDetailsTextSize() * 1.4f);
			} else
				holder.headerView.setVisibility(View.GONE);
		}else
			holder.headerView.setVisibility(View.GONE);
		
		// Concatenating with an empty string turns the count into text, since passing an int to
		// setText would look it up as a resource id.
		holder.loveCount.setText(currentContentItem.loveCount + "");
		holder.likeCount.setText(currentContentItem.likeCount + "");
		// content must not be null. Trimming only affects what is displayed.
		holder.contentText.setText(currentContentItem.content.toString().trim());
		holder.contentText.setTextSize(AppPreferences.getInstance(activity)
				.getDetailsTextSize());
		holder.copyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The text is read from items at click time by the position captured at this bind,
				// not from currentContentItem.
				String text = items.get(position).content
						.toString();
				// Below API 11 only the legacy text clipboard exists. Newer versions get a
				// plain-text ClipData with an empty label.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
							.setText(text.trim());
				} else {
					((android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
							.setPrimaryClip(ClipData.newPlainText("", text.trim()));
				}
				ToastUtil.show(activity, "Text Copied to clipboard");
			}

		});
		holder.shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String data = items.get(position).content.toString();
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT,
						activity.getString(R.string.app_name));
				intent.putExtra(Intent.EXTRA_TEXT, data);
				activity.startActivity(Intent.createChooser(intent, "Share using"));

			}
		});
		// The love and like buttons both open the rate-app flow. The counts shown are not changed.
		holder.loveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppLinks.rateApp(activity);
			}
		});
		holder.likeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppLinks.rateApp(activity);

			}
		});
		holder.headerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				activity.onHeaderClick();
			}
		});

		// Ads need both the global flag and the list flag. In end-only mode, only the last row
		// gets an ad. Otherwise every adInterval-th row and the last row get one: with an
		// adInterval of 4 and 10 items, that is positions 3, 7 and 9. adInterval must not be zero,
		// because it is used as a modulus divisor.
		if (AdConfig.adsEnabled && AdConfig.listAdsEnabled) {
			if (AdConfig.adAtEndOnly) {
				if (position == items.size() - 1) {
					new AdLoader(activity, holder.adLayout).load(false, adManager);
				} else
					holder.adContainer.setVisibility(View.GONE);
			} else {
				if ((position + 1) % AdConfig.adInterval == 0
						|| position == items.size() - 1)
					new AdLoader(activity, holder.adLayout).load(false, adManager);
				else
					holder.adContainer.setVisibility(View.GONE);
			}
		} else
			holder.adContainer.setVisibility(View.GONE);

	}

	/**
	 * Looks up each row view once, so binding avoids repeated findViewById calls. Each id must
	 * exist in row_page_rc with the view type used in its cast.
	 */
	public static final class ContentHolder extends RecyclerView.ViewHolder {
		public TextView headerView, contentText, loveCount, likeCount;
		public ImageView headerImage;
		public CardView copyButton, shareButton, likeButton, loveButton;
		LinearLayout adLayout, adContainer;

		public ContentHolder(View itemView) {
			super(itemView);

			headerView = (TextView) itemView
					.findViewById(R.id.tvHeader);
			headerImage = (ImageView) itemView
					.findViewById(R.id.ivHeader);
			contentText = (TextView) itemView
					.findViewById(R.id.tvContent);
			copyButton = (CardView) itemView
					.findViewById(R.id.llCopy);
			shareButton = (CardView) itemView
					.findViewById(R.id.llSend);
			likeButton = (CardView) itemView
					.findViewById(R.id.llLike);
			loveButton = (CardView) itemView
					.findViewById(R.id.llLove);
			loveCount = (TextView) itemView
					.findViewById(R.id.tvLove);
			likeCount = (TextView) itemView
					.findViewById(R.id.tvLike);
			adLayout = (LinearLayout) itemView
					.findViewById(R.id.gpAdd);
			adContainer = (LinearLayout) itemView
					.findViewById(R.id.gp_ad_container);
		}
	}

	/**
	 * Images are cached in memory and on disk, so rows scrolled back into view reuse them. Each
	 * ImageView is blanked before its load starts, so an earlier image never shows in it.
	 */
	private final static DisplayImageOptions displayOptions;

	static {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.resetViewBeforeLoading(true);
		displayOptions = builder.build();
	}
}
