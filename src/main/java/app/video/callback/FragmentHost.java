/*
 * Empty marker type; ItemClickListener casts its holder to VideoFragmentWrapper.
 */
package app.video.callback;

public interface FragmentHost {
}
