/*
 * Binds a list of VideoItem values to RecyclerView rows, each showing a thumbnail, title,
 * formatted date and size. Each row also gets two click listeners that carry the adapter and the
 * row position, so a tap can look the item up in videos again. The two host objects are only
 * stored here and are read by those listeners.
 */
package app.video.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.video.callback.FragmentHost;
import app.video.callback.MoreOptionHost;
import app.video.model.VideoItem;

import com.bumptech.glide.Glide;

import com.nhgroup.videodownloader.forpinterest.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    public Context context;
    /**
     * Starts empty, so getItemCount is 0 until items are put in; both listeners index into this
     * list by position.
     */
    public List<VideoItem> videos = new ArrayList<>();
    public FragmentHost fragmentHost;
    public MoreOptionHost moreOptionHost;
    public SimpleDateFormat dateFormat;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailView;
        public ImageView moreOptionView;
        public TextView titleView;
        public TextView sizeView;
        public TextView dateView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_video);
            dateView = itemView.findViewById(R.id.date_video);
            sizeView = itemView.findViewById(R.id.size_video);
            thumbnailView = itemView.findViewById(R.id.thumbnail);
            moreOptionView = itemView.findViewById(R.id.more_option);

        }
    }

    public VideoAdapter(Context context, FragmentHost host, MoreOptionHost moreOptionHost) {
        this.context = context;
        this.fragmentHost = host;
        this.moreOptionHost = moreOptionHost;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_download, parent, false);
        return new VideoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        String thumbnailUrl = videos.get(position).thumbnailUrl;
        Glide.with(context).load(thumbnailUrl).into(viewHolder.thumbnailView);
        viewHolder.titleView.setText(videos.get(position).title);

        dateFormat = new SimpleDateFormat("MMM d, yyyy");
        // timestamp is treated as seconds and multiplied by 1000 to get the milliseconds
        // SimpleDateFormat expects, so 1600000000 becomes 1600000000000.
        viewHolder.dateView.setText(dateFormat.format(1000L * videos.get(position).timestamp));
        // formatFileSize turns the byte count into a readable string with units, formatted for the
        // context's locale.
        viewHolder.sizeView.setText(Formatter.formatFileSize(context, videos.get(position).size));

        // New listeners are built on every bind, so each one carries the position of the row
        // currently shown.
        viewHolder.itemView.setOnClickListener(new ItemClickListener(this, position));
        viewHolder.moreOptionView.setOnClickListener(new MoreOptionClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
