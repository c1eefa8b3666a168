/*
 * Empty marker type; MoreOptionClickListener casts its holder to VideoFragmentRef.
 */
package app.video.callback;

public interface MoreOptionHost {
}
