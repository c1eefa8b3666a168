/*
 * Makes the list view once per onCreateView, creating the VideoAdapter with two holders of this
 * fragment, then fills it from a MediaStore query. loadVideos can run again later, as
 * MainActivity.refreshFragment does, and rebuilds the list from scratch each time. The adapter's
 * videos list is the shared state: loadVideos fills it and VideoMenuItemListener removes from it,
 * while playVideo opens one item's video for the fragment it is given.
 */
package com.nhgroup.videodownloader.forpinterest.ui.video;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.video.adapter.VideoAdapter;
import app.video.menu.VideoFragmentRef;
import app.video.menu.VideoFragmentWrapper;
import app.video.model.VideoItem;

import com.nhgroup.videodownloader.forpinterest.R;

/**
 * Lists the videos the app saved under Movies/VideoPinterest, newest first.
 */
public class VideoFragment extends Fragment {
    public RecyclerView recyclerView;
    public VideoAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is the RecyclerView itself, so the inflated view is cast and returned
        // as the fragment's whole view.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_video, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Must be set before loadVideos, which writes into adapter.videos.
        adapter = new VideoAdapter(getContext(), new VideoFragmentWrapper(this), new VideoFragmentRef(this));
        recyclerView.setAdapter(adapter);
        loadVideos();
        return recyclerView;
    }

    public void loadVideos() {
        // Columns are read by index below (0 id, 1 name, 2 width, 3 size, 4 date added), so this
        // order must match those getters.
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_ADDED};
        // The file path holds the folder both where the video was written as a file (below
        // Android 10) and where it went into MediaStore.
        String[] selectionArgs = {"%/" + Environment.DIRECTORY_MOVIES + "/VideoPinterest/%"};
        // Cleared first so a reload replaces the rows instead of appending to them.
        adapter.videos.clear();
        // LIKE on the DATA path: .../Movies/VideoPinterest/Cats at play.mp4 matches,
        // .../Movies/Other/x.mp4 does not; DATE_ADDED DESC puts the newest first, and the try
        // closes the cursor.
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Video.Media.DATA + " LIKE ?", selectionArgs,
                MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            while (cursor.moveToNext()) {
                Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                // Arguments follow VideoItem's constructor; VideoListTest shows name, date and
                // size become the row's texts, e.g. size 3000000 shows as "3.00 MB".
                adapter.videos.add(new VideoItem(cursor.getInt(0), cursor.getString(1), uri.toString(),
                        cursor.getInt(2), cursor.getInt(3), cursor.getLong(4)));
            }
        }
        // One full rebind after the loop; an empty cursor leaves an empty list.
        adapter.notifyDataSetChanged();
    }

    // The item's content uri is kept in thumbnailUrl; the device's player opens it.
    public static void playVideo(VideoFragment fragment, VideoItem item) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(item.thumbnailUrl), "video/*");
        // The player gets read access to the content uri only through this flag.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.startActivity(intent);
    }
}
