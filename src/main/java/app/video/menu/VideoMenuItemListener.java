/*
 * Answers a click in a row's options popup using three things fixed when the row was bound: the
 * fragment reached through ref, the row's VideoItem and its adapter position. The fragment
 * supplies startActivity, the content resolver and the adapter whose videos list is shortened on
 * delete.
 */
package app.video.menu;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.video.adapter.VideoAdapter;
import app.video.model.VideoItem;

import com.nhgroup.videodownloader.forpinterest.R;

/**
 * Shares or deletes the video of the row whose options were opened.
 */
public class VideoMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final VideoFragmentRef ref;
    public final View view;
    public final VideoItem item;
    public final int position;

    public VideoMenuItemListener(VideoFragmentRef ref, View view, VideoItem item, int position) {
        this.ref = ref;
        this.view = view;
        this.item = item;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // thumbnailUrl holds the video's MediaStore content uri, set in VideoFragment.loadVideos,
        // so share and delete both act on the video entry itself.
        Uri uri = Uri.parse(item.thumbnailUrl);
        if (menuItem.getItemId() == R.id.action_share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Without this flag the receiving app could not read the content uri it is handed.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ref.fragment.startActivity(Intent.createChooser(intent, menuItem.getTitle()));
            return true;
        }
        if (menuItem.getItemId() == R.id.action_delete) {
            // The MediaStore entry goes first, then the list entry at the stored position; that
            // position names the right row only while the list is unchanged since this row was
            // bound.
            ref.fragment.requireContext().getContentResolver().delete(uri, null, null);
            VideoAdapter adapter = ref.fragment.adapter;
            adapter.videos.remove(position);
            // Every row keeps its bind-time position, so all are bound again.
            adapter.notifyDataSetChanged();
            return true;
        }
        // Any other item is left unhandled, so the popup goes on with its default handling.
        return false;
    }
}
