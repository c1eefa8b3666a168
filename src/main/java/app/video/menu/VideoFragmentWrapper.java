/*
 * Holds a VideoFragment as a FragmentHost; VideoFragment gives one to its VideoAdapter, beside a
 * VideoFragmentRef.
 */
package app.video.menu;

import app.video.callback.FragmentHost;

import com.nhgroup.videodownloader.forpinterest.ui.video.VideoFragment;

public class VideoFragmentWrapper implements FragmentHost {
    public final VideoFragment fragment;

    public VideoFragmentWrapper(VideoFragment fragment) {
        this.fragment = fragment;
    }
}
