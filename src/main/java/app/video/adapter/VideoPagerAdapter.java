package app.video.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import b.n.d.q;
import b.n.d.v;

import java.util.ArrayList;
import java.util.List;

public class VideoPagerAdapter extends v {
    public final List<Fragment> fragments = new ArrayList<>();

    public VideoPagerAdapter(@NonNull q fm) {
        super(fm);
    }

    /**
     * Page count is the size of fragments; an empty list gives zero pages.
     */
    @Override
    public int c() {
        return fragments.size();
    }
}
