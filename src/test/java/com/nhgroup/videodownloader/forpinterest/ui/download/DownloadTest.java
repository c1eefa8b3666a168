/*
 * Runs the whole download against a local PinSite serving one pin, id 4711, with fixed random
 * bytes and the title "Cats at play"; each test types a link through StartApp.download, then
 * checks MediaStore, files, dialogs or started activities. It covers the MediaStore path on the
 * default SDK, the file-plus-scanner path with SDK_INT set to P, the failure notice for an unknown
 * pin and an empty link, and the one-time rating prompt.
 */
package com.nhgroup.videodownloader.forpinterest.ui.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import com.nhgroup.videodownloader.forpinterest.MainActivity;
import com.nhgroup.videodownloader.forpinterest.R;
import com.nhgroup.videodownloader.forpinterest.StartApp;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

import pinsite.PinSite;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    PinSite site;
    /**
     * Seed 7 gives the same 100 000 bytes every run; comparing all bytes later shows the saved
     * copy is the served file.
     */
    byte[] video = new byte[100_000];
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(video);
        Files.write(folder.newFile("4711.mp4").toPath(), video);
        // PinSite trims this text, so the trailing newline never reaches the title or the file
        // name.
        Files.writeString(folder.newFile("4711.txt").toPath(), "Cats at play\n");
        // Port 0 lets the system pick a free port; base() reports the one chosen.
        site = new PinSite(folder.getRoot(), 0);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stops the server so each test gets a fresh one; the TemporaryFolder rule removes its
        // folder.
        site.stop();
    }

    Dialog download(String link) {
        return StartApp.download(activity, link);
    }

    @Test
    public void servedPinIsSavedAndListed() throws Exception {
        // /4711 is the short-link form PinSite redirects; the progress dialog must have closed
        // within the wait.
        assertFalse(download(site.base() + "/4711").isShowing());

        ContentResolver resolver = activity.getContentResolver();
        // No selection, so the count of 1 also shows nothing else was inserted.
        try (Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.RELATIVE_PATH, MediaStore.Video.Media.IS_PENDING}, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // The name is the title, then one or more digits, then .mp4; the digits vary, so only
            // the pattern is checked.
            assertTrue(cursor.getString(1), cursor.getString(1).matches("Cats at play\\d+\\.mp4"));
            assertEquals("Movies/VideoPinterest", cursor.getString(2));
            // IS_PENDING 0 means the entry was finished and made visible.
            assertEquals(0, cursor.getInt(3));
            // _ID read as text and appended as the last path segment.
            Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
            try (InputStream in = resolver.openInputStream(uri)) {
                assertArrayEquals(video, in.readAllBytes());
            }
        }
        // The list already shows the video, so the refresh ran before download returned.
        assertEquals(1, activity.videoFragment.adapter.getItemCount());
        assertTrue(activity.videoFragment.adapter.videos.get(0).title.startsWith("Cats at play"));
        assertEquals(1, activity.videoFragment.recyclerView.getChildCount());
    }

    @Test
    public void unknownPinAndEmptyLinkShowTheFailureNotice() {
        // A pin PinSite answers with 404 and an empty link must both end in the notice; the
        // activity is reused, so the second round shows the notice comes again after being
        // dismissed.
        for (String link : new String[]{site.base() + "/1234", ""}) {
            download(link);

            Dialog notice = ShadowDialog.getLatestDialog();
            assertTrue(notice.isShowing());
            notice.findViewById(R.id.btn_download_fail).performClick();
            assertFalse(notice.isShowing());
        }
        // Neither failed link adds a row.
        assertEquals(0, activity.videoFragment.adapter.getItemCount());
    }

    @Test
    public void belowAndroid10TheVideoIsAFileHandedToTheScanner() throws Exception {
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        // Changed by reflection for this one download and restored in finally, so a failure cannot
        // leave later tests on P.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            download(site.base() + "/4711");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }

        // On this path the file name is the bare title with no digits, unlike the name from the
        // MediaStore path.
        File saved = new File(movies, "VideoPinterest/Cats at play.mp4");
        assertArrayEquals(video, Files.readAllBytes(saved.toPath()));
        // The file's absolute path must have reached the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
    }

    @Test
    public void ratingIsAskedAfterTheFirstDownloadOnly() {
        download(site.base() + "/4711");
        // With no "rated" stored, the first successful download leaves the rating AlertDialog as
        // the latest dialog.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's handling finish before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());

        download(site.base() + "/4711");
        // ProgressDialog is an android.app.AlertDialog, not this androidx class, so this fails
        // only if the rating prompt came again; the second download of the same pin adds a second
        // entry.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(2, activity.videoFragment.adapter.getItemCount());
    }
}
