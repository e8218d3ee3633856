/*
 * Shows featured and then latest slides from the local database in a swipeable slider and keeps
 * the toolbar title at "current of total". It also hosts banner and interstitial ads through an ad
 * controller. onCreate builds the controller first, then the slides, then registers this activity
 * as the page listener and attaches the banner. The pause, resume and destroy callbacks forward to
 * the controller. Any ad is shown only while the device reports a network connection.
 */
package com.base.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import base.ads.core.AdController;
import base.ads.core.AdHelper;
import base.ads.core.AdListener;

import com.base.utility.AdConfig;
import com.base.utility.DebugLog;
import com.base.utility.NetworkUtil;
import com.base.utility.SliderItem;
import com.events.AdEventListener;
import com.zenmevo.retrofit.db.AppDatabase;
import com.holo.foler_gun.R;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;

public class ImageSliderActivity extends AppCompatActivity implements AdListener, AdEventListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    ArrayList<SliderItem> sliderItems;
    private ActionBar actionBar;
    private SliderLayout slider;
    private AdController adHelper;
    /**
     * Placed between the current page and pageCount, so index 2 of 5 slides reads "3 of 5".
     */
    private String pageSeparator = " of ";
    /**
     * Set only in onCreate after the slides are added, and it stays zero before that.
     */
    private int pageCount;

    /**
     * Called by the ad controller when a banner is ready. It repeats the attach-or-hide step that
     * onCreate performs.
     */
    @Override
    public final void onBannerAvailable() {
        showBannerAd();
    }

    @Override
    public final void onAdFailed() {
    }

    @Override
    public final void onInterstitialRequested() {
        showInterstitial();
    }

    private void setAdVisibility(int adVisibilityState) {
        adHelper.setVisibility(adVisibilityState);
    }

    /**
     * When offline, the ad container is set to GONE rather than left as an empty slot.
     */
    private void showBannerAd() {
        if (NetworkUtil.isConnected(this)) {
            adHelper.attachBanner((LinearLayout) findViewById(R.id.llAdView));
            setAdVisibility(View.VISIBLE);
        } else
            setAdVisibility(View.GONE);
    }

    /**
     * The index is zero-based, so i = 0 with 4 slides gives "1 of 4". When SHOW_INTERSTITIAL is
     * set, every page change also requests an interstitial.
     */
    @Override
    public final void onPageSelected(int i) {
        if (AdConfig.SHOW_INTERSTITIAL)
            showInterstitial();

        actionBar.setTitle((i + 1) + pageSeparator + pageCount);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onSliderClick(BaseSliderView slide) {
    }

    /**
     * The log line runs on every request, and the ad call only runs when the device is connected.
     */
    private void showInterstitial() {
        DebugLog.log(this, "Show In add");
        if (NetworkUtil.isConnected(this))
            adHelper.showInterstitial();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);

        slider = (SliderLayout) findViewById(R.id.slider);
        // Must come before showBannerAd and the lifecycle overrides, which all dereference
        // adHelper.
        adHelper = AdHelper.with(this)
                .init(this, this, getString(R.string.ad_banner_unit_id), getString(R.string.ad_inter_unit_id), AdConfig.GPAD_SLOT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Returns the toolbar installed just above, so it has to follow setSupportActionBar.
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.show();

        sliderItems = new ArrayList<>();

        AppDatabase database = new AppDatabase(this);

        // Featured slides are added before latest ones, which fixes their order in the slider.
        sliderItems.addAll(database.getFeaturedSlides());
        sliderItems.addAll(database.getLatestSlides());

        if (sliderItems != null) {
            for (int i = 0; i < sliderItems.size(); i++) {
                BaseSliderView slide = new TextSliderView(this);

                // Appending "" turns a null imageUrl into the text "null" rather than failing.
                String imageUrl = sliderItems.get(i).imageUrl + "";
                slide.image(imageUrl);
                String description = sliderItems.get(i).description;
                slide.description(description);
                slide.setScaleType(BaseSliderView.ScaleType.Fit);
                slide.setOnSliderClickListener(this);

                Bundle bundle = new Bundle();
                // The slide's id travels in the bundle under "extra".
                bundle.putString("extra", sliderItems.get(i).id + "");
                slide.bundle(bundle);

                slider.addSlider(slide);
            }

            pageCount = sliderItems.size();
            // The title starts at the first page. With no slides it reads "1 of 0".
            actionBar.setTitle("1" + pageSeparator + sliderItems.size());

        }

        // The page dots are hidden, and the toolbar title shows the position instead.
        slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);

        // With auto cycling off, pages change only when the user swipes.
        slider.stopAutoCycle();

        slider.addOnPageChangeListener(this);

        // Runs last, after the controller and layout exist.
        showBannerAd();
    }

    @Override
    public void onDestroy() {
        // Releases the ad controller before the activity is torn down.
        adHelper.destroy();
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        adHelper.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adHelper.resume();
    }

    @Override
    protected void onStop() {
        // Stops cycling again when the activity leaves the screen.
        slider.stopAutoCycle();
        super.onStop();
    }
}
