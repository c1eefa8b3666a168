/*
 * Puts two videos into Robolectric's MediaStore under Movies/VideoPinterest before the activity
 * starts, so the first loadVideos already finds them. Then it checks the rows' order and texts,
 * that tapping a row plays its video, and that the options popup shares or deletes the right
 * entry.
 */
package com.nhgroup.videodownloader.forpinterest.ui.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nhgroup.videodownloader.forpinterest.MainActivity;
import com.nhgroup.videodownloader.forpinterest.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    ContentResolver resolver;
    Uri older;
    Uri newer;
    MainActivity activity;
    RecyclerView list;

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // DATE_ADDED is in seconds: 1700049600 shows as Nov 15, 2023 and 1749988800 as Jun 15,
        // 2025, so older.mp4 lists second; 2048 bytes shows as "2.05 kB", in units of 1000.
        older = save("older.mp4", 2048, 1700049600L);
        newer = save("newer.mp4", 3000000, 1749988800L);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.videoFragment.recyclerView;
    }

    /**
     * Inserts with the relative path the app lists, then sets DATE_ADDED by a separate update;
     * returns the new entry's uri.
     */
    Uri save(String name, int size, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/VideoPinterest");
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.SIZE, size);
        Uri uri = resolver.insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
        values.clear();
        values.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        resolver.update(uri, values, null, null);
        return uri;
    }

    /**
     * Reads a text view inside the row at this index among the RecyclerView's attached children.
     */
    String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void savedVideosAreListedNewestFirst() {
        // Both rows are laid out, so the child count equals the item count here.
        assertEquals(2, list.getChildCount());
        assertEquals("newer.mp4", text(0, R.id.title_video));
        assertEquals("Jun 15, 2025", text(0, R.id.date_video));
        assertEquals("3.00 MB", text(0, R.id.size_video));
        assertEquals("older.mp4", text(1, R.id.title_video));
        assertEquals("Nov 15, 2023", text(1, R.id.date_video));
        assertEquals("2.05 kB", text(1, R.id.size_video));
    }

    @Test
    public void tappingARowPlaysItsVideo() {
        // Row 1 is older.mp4 because rows go newest first.
        list.getChildAt(1).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the id segment is compared: the app builds its uri from EXTERNAL_CONTENT_URI, while
        // the test's uri came from the primary-volume uri.
        assertEquals(older.getLastPathSegment(), intent.getData().getLastPathSegment());
        assertEquals("video/*", intent.getType());
    }

    ListView openOptions(int row) {
        // The popup appears only after the main looper idles; Robolectric shows the PopupMenu as a
        // popup window whose content is a ListView of its items.
        list.getChildAt(row).findViewById(R.id.more_option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Share", menu.getAdapter().getItem(0).toString());
        assertEquals("Delete", menu.getAdapter().getItem(1).toString());
        return menu;
    }

    @Test
    public void shareSendsTheRowsVideoThroughAChooser() {
        // Item 0 is Share on row 0, newer.mp4; the chooser carries the ACTION_SEND intent under
        // EXTRA_INTENT.
        openOptions(0).performItemClick(null, 0, 0);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(newer.getLastPathSegment(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void deleteRemovesTheEntryAndItsRow() {
        // Item 1 is Delete on row 0, newer.mp4; the idle lets the RecyclerView rebind after
        // notifyDataSetChanged.
        openOptions(0).performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list.getChildCount());
        assertEquals("older.mp4", text(0, R.id.title_video));
        // Unfiltered, so one entry left with older.mp4's id shows the delete removed the right
        // entry.
        try (Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID}, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(older.getLastPathSegment(), cursor.getString(0));
        }
    }
}
