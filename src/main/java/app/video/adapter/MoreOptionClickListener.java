/*
 * Opens the per-row popup menu: it reads the item at the stored position, inflates the more-option
 * menu anchored to the tapped view, and routes menu choices to a VideoMenuItemListener built from
 * the host reference, the view, the item and the position.
 */
package app.video.adapter;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.video.callback.MoreOptionHost;
import app.video.menu.VideoFragmentRef;
import app.video.menu.VideoMenuItemListener;
import app.video.model.VideoItem;

import com.nhgroup.videodownloader.forpinterest.R;

public class MoreOptionClickListener implements View.OnClickListener {


    public final VideoAdapter adapter;
    public final int position;

    public MoreOptionClickListener(VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        MoreOptionHost host = adapter.moreOptionHost;
        VideoItem item = adapter.videos.get(position);
        // The host must be a VideoFragmentRef; its fragment supplies the context the popup is
        // built with.
        VideoFragmentRef ref = (VideoFragmentRef) host;

        PopupMenu popupMenu = new PopupMenu(ref.fragment.getContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_more_option_item, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new VideoMenuItemListener(ref, view, item, position));
        // Show the popup; it needs an anchor view to be shown
        popupMenu.show();
    }
}
