/*
 * Handles a tap on a video row by fetching the item at the stored position and passing it, with
 * the host's wrapped fragment, to VideoFragment.playVideo.
 */
package app.video.adapter;

import android.view.View;

import app.video.callback.FragmentHost;
import app.video.menu.VideoFragmentWrapper;
import app.video.model.VideoItem;

import com.nhgroup.videodownloader.forpinterest.ui.video.VideoFragment;

public class ItemClickListener implements View.OnClickListener {

    public final VideoAdapter adapter;
    public final int position;

    public ItemClickListener(VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        FragmentHost host = adapter.fragmentHost;
        VideoItem item = adapter.videos.get(position);

        // The host must be a VideoFragmentWrapper, or this cast throws ClassCastException.
        VideoFragment.playVideo(((VideoFragmentWrapper) host).fragment, item);
    }
}
