/*
 * Starts MainActivity through Robolectric's full lifecycle and checks the pager and the ad slot:
 * two pages in order, both fragments with views, page 0 shown first, and one native ad view as the
 * only child of the download page's container.
 */
package com.nhgroup.videodownloader.forpinterest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhgroup.videodownloader.forpinterest.ui.download.DownloadFragment;
import com.nhgroup.videodownloader.forpinterest.ui.video.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsDownloadPageThenSavedVideosPage() {
        // ViewPager keeps one page beside the current one, so page 1's view exists although page 0
        // is shown.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(2, activity.pagerAdapter.getCount());
        DownloadFragment download = (DownloadFragment) activity.pagerAdapter.getItem(0);
        VideoFragment videos = (VideoFragment) activity.pagerAdapter.getItem(1);
        assertNotNull(download.getView());
        assertNotNull(videos.getView());
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void startPutsTheNativeAdIntoTheDownloadPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        LinearLayout adContainer = activity.downloadFragment.adContainer;
        assertEquals(1, adContainer.getChildCount());
        // AdapterHelper's ad view is a TextView reading "Ad", which the cast depends on.
        assertEquals("Ad", ((TextView) adContainer.getChildAt(0)).getText().toString());
    }
}
