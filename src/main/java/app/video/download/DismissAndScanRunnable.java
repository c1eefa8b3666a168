/*
 * Finishes a download on the main thread: it closes the task's progress dialog, asks MainActivity
 * to refresh its fragment, then shows the rating dialog if the activity says it should.
 */
package app.video.download;

import com.nhgroup.videodownloader.forpinterest.MainActivity;

public class DismissAndScanRunnable implements Runnable {

    public final VideoDownloadTask task;

    public DismissAndScanRunnable(VideoDownloadTask videoDownloadTask) {
        task = videoDownloadTask;
    }

    @Override
    public void run() {
        task.progressDialog.dismiss();
        ((MainActivity) task.context).refreshFragment();

        if (((MainActivity) task.context).shouldShowRatingDialog()) {
            ((MainActivity) task.context).showRatingDialog();
        }
    }
}
