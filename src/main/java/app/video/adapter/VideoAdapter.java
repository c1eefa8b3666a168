package app.video.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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

import c.a.a.q;
import c.c.a.i;
import c.c.a.j;
import c.c.a.n.w.c.l;
import c.c.a.r.j.e_2;

import com.nhgroup.videodownloader.forpinterest.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists downloaded videos; videos starts empty, so the count is zero until items are added.
 */
public class VideoAdapter extends RecyclerView.e_2<RecyclerView.z> {

    public Context context;
    public List<VideoItem> videos = new ArrayList<>();
    public FragmentHost fragmentHost;
    public MoreOptionHost moreOptionHost;
    public SimpleDateFormat dateFormat;

    public class ViewHolder extends RecyclerView.z {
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
    public RecyclerView.z onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params but
        // leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_download, parent, false);
        return new VideoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.z holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        j requestManager = c.c.a.b_2.d(context);
        String thumbnailUrl = videos.get(position).thumbnailUrl;
        // The request is built for Drawable and loads the item's thumbnail URL.
        i requestBuilder = new i(requestManager.b_4, requestManager, Drawable.class, requestManager.c_4).v(thumbnailUrl);
        ImageView thumbnailView = viewHolder.thumbnailView;
        c.c.a.t.j.a();
        q.B(thumbnailView, "Argument must not be null");
        // Apply a transformation matching the view's scale type unless one is already set
        c.c.a.r.a_2 options;
        // Each transformation is set on a clone, so requestBuilder's own options stay as built and
        // only the chosen copy is passed on.
        if (!c.c.a.r.a_2.e(requestBuilder.b, 2048) && requestBuilder.o && thumbnailView.getScaleType() != null) {
            switch (thumbnailView.getScaleType()) {
                case CENTER_CROP:
                    options = requestBuilder.clone().f(l.c_4, new c.c.a.n.w.c.i());
                    break;
                case CENTER_INSIDE:
                    options = requestBuilder.clone().f(l.b, new c.c.a.n.w.c.j());
                    options.z = true;
                    break;
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                    options = requestBuilder.clone().f(l.a, new c.c.a.n.w.c.q());
                    options.z = true;
                    break;
                case FIT_XY:
                    options = requestBuilder.clone().f(l.b, new c.c.a.n.w.c.j());
                    options.z = true;
                    break;
                default:
                    options = requestBuilder;
                    break;
            }
        } else {
            options = requestBuilder;
        }
        // Choose the image view target for the transcode class
        Class transcodeClass = requestBuilder.D;
        e_2 target;
        // Bitmap gets one target type and any Drawable subclass another; any other transcode class
        // throws before the load starts.
        if (Bitmap.class.equals(transcodeClass)) {
            target = new c.c.a.r.j.b_2(thumbnailView);
        } else {
            if (!Drawable.class.isAssignableFrom(transcodeClass)) {
                throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                        + ", try .as*(Class).transcode(ResourceTranscoder)");
            }
            target = new c.c.a.r.j.d_2(thumbnailView);
        }
        requestBuilder.u(target, null, options, c.c.a.t.e_2.a);
        viewHolder.titleView.setText(videos.get(position).title);

        // A fresh formatter is made on every bind; month names follow the default locale.
        dateFormat = new SimpleDateFormat("MMM d, yyyy");
        // timestamp is in seconds, so 90 becomes 90000 milliseconds before formatting.
        viewHolder.dateView.setText(dateFormat.format(1000L * videos.get(position).timestamp));
        // size is a byte count; formatFileSize picks the unit and the locale's number format.
        viewHolder.sizeView.setText(Formatter.formatFileSize(context, videos.get(position).size));

        // Both listeners keep this position and read videos at click time, so a changed list must
        // be rebound for clicks to hit the matching item.
        viewHolder.itemView.setOnClickListener(new ItemClickListener(this, position));
        viewHolder.moreOptionView.setOnClickListener(new MoreOptionClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
