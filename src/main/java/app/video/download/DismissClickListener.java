package app.video.download;

import android.view.View;

import b.b.k.d_2;

/**
 * Closes the failure dialog; nothing else happens on click.
 */
public class DismissClickListener implements View.OnClickListener {
    public final d_2 dialog;

    public DismissClickListener(VideoInfoTask task, d_2 downloadDialog) {
        dialog = downloadDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
