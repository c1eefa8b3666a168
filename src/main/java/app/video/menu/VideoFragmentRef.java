/*
 * Holds a VideoFragment as a MoreOptionHost, so a row's options listener can reach the fragment
 * and its adapter.
 */
package app.video.menu;

import app.video.callback.MoreOptionHost;

import com.nhgroup.videodownloader.forpinterest.ui.video.VideoFragment;

public class VideoFragmentRef implements MoreOptionHost {
    public final VideoFragment fragment;

    public VideoFragmentRef(VideoFragment fragment) {
        this.fragment = fragment;
    }
}
