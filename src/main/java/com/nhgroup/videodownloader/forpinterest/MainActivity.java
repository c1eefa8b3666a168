/*
 * Builds one pager from two fragments created with the activity, so both pages outlive the pager's
 * own calls and other code reaches them through public fields. After a download, refreshFragment
 * reloads the list page, and shouldShowRatingDialog and showRatingDialog gate and show the prompt,
 * as DownloadTest shows. The only state the prompt keeps is the "rated" flag in this activity's
 * private preferences, written in onClick.
 */
package com.nhgroup.videodownloader.forpinterest;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.video.adapter.VideoPagerAdapter;

import com.nhgroup.videodownloader.forpinterest.ui.download.DownloadFragment;
import com.nhgroup.videodownloader.forpinterest.ui.video.VideoFragment;

/**
 * Pages the download screen (0) and the saved videos (1); after a download it refreshes page 1
 * and asks once for a rating.
 */
public class MainActivity extends AppCompatActivity implements DialogInterface.OnClickListener {

    public ViewPager viewPager;
    public VideoPagerAdapter pagerAdapter;
    /**
     * Added to the pager in this order, so index 0 is the download page and 1 the list;
     * MainActivityTest checks both.
     */
    public DownloadFragment downloadFragment = new DownloadFragment();
    public VideoFragment videoFragment = new VideoFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager());
        pagerAdapter.fragments.add(downloadFragment);
        pagerAdapter.fragments.add(videoFragment);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
    }

    public void refreshFragment() {
        // Needs the list page's view to exist, because loadVideos writes into the adapter made in
        // VideoFragment.onCreateView and calls requireContext.
        videoFragment.loadVideos();
    }

    public boolean shouldShowRatingDialog() {
        // The key is missing on a fresh install, which gives false, so the prompt shows until
        // onClick has stored true.
        return !getPreferences(MODE_PRIVATE).getBoolean("rated", false);
    }

    public void showRatingDialog() {
        // This activity answers both buttons; dismissing with back or a touch outside calls
        // neither, so "rated" stays false and the prompt can come again.
        new AlertDialog.Builder(this)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, this)
                .setNegativeButton(R.string.not_now, this)
                .show();
    }

    // Either answer is kept, so the prompt comes only once.
    @Override
    public void onClick(DialogInterface dialog, int which) {
        getPreferences(MODE_PRIVATE).edit().putBoolean("rated", true).apply();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Opens this package's store page through the market scheme; DownloadTest checks this
            // exact uri.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        }
    }
}
