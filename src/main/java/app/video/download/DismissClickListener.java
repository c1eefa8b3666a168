/*
 * Closes the alert dialog it was built with on each click; VideoInfoTask uses it for the button on
 * its download-failure dialog.
 */
package app.video.download;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DismissClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissClickListener(VideoInfoTask task, AlertDialog downloadDialog) {
        dialog = downloadDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
