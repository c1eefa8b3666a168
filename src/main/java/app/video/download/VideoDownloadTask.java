/*
 * Downloads one video item in the background, saves it to shared storage, and then reports back on
 * the main thread. doInBackground opens an HTTP connection and follows one redirect on a 301, 302
 * or 303 response. On Android 9 and below it writes a file under Movies/VideoPinterest; from
 * Android 10 on it hands the stream to writeToMediaStore. Progress updates drive the shared
 * progress dialog. In onPostExecute, failed selects an error toast; otherwise a ready interstitial
 * is shown, or DismissAndScanRunnable is posted after one second.
 */
package app.video.download;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import app.video.model.VideoItem;

import com.mopub.mobileads.MoPubInterstitial;
import com.nhgroup.videodownloader.forpinterest.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class VideoDownloadTask extends AsyncTask<VideoItem, Integer, Void> {
    /**
     * Created and shown by VideoInfoTask; it takes progress here and is dismissed on failure or by
     * DismissAndScanRunnable.
     */
    public ProgressDialog progressDialog;
    /**
     * Used for toasts, the content resolver and the media scanner; DismissAndScanRunnable casts it
     * to MainActivity, so it must be one.
     */
    public Context context;
    public MoPubInterstitial interstitial;
    /**
     * Selects the .gif extension instead of .mp4; the MediaStore MIME type stays video/mp4 either
     * way.
     */
    public boolean isGif;
    // Set when the download or the save fails; onPostExecute then reports it instead of success.
    public boolean failed;


    public VideoDownloadTask(Context context, ProgressDialog progressDialog, MoPubInterstitial interstitial, boolean isGif) {
        this.context = context;
        this.progressDialog = progressDialog;
        this.interstitial = interstitial;
        this.isGif = isGif;
    }

    @Override
    public void onPreExecute() {
        Log.d("dev", "onPreExecute: ");
        super.onPreExecute();
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // Only the first value of each publishProgress call is used.
        progressDialog.setProgress(progress[0]);
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        Log.d("dev", "onPostExecute: ");
        // On failure the dialog is closed here directly, and the refresh and rating steps are
        // skipped.
        if (failed) {
            progressDialog.dismiss();
            Toast.makeText(context, R.string.download_error, Toast.LENGTH_LONG).show();
            return;
        }
        progressDialog.setMessage("Scanning ...");

        // When a loaded interstitial is shown, this task neither dismisses the dialog nor posts
        // the runnable.
        if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
        } else {
            // new Handler() binds to the looper of the calling thread, which is the main thread
            // because onPostExecute runs there; the runnable runs 1000 ms later.
            new Handler().postDelayed(new DismissAndScanRunnable(this), 1000);
        }
    }

    @Override
    public Void doInBackground(VideoItem... items) {
        // Below Android 10 the video is written as a file; from 10 on it goes into MediaStore.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Log.d("dev", "doInBackground: download ");
            // Only the first item is used; any further arguments are ignored.
            String newLink = items[0].videoUrl;
            String titleVideo = items[0].title;
            try {
                URL url = new URL(newLink);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.connect();
                int responseCode = c.getResponseCode();
                boolean redirect = false;
                // Only one manual redirect hop is taken, using the Location header of the first
                // response.
                if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                        || responseCode == HttpURLConnection.HTTP_SEE_OTHER)
                    redirect = true;
                if (redirect) {
                    String link = c.getHeaderField("Location");
                    url = new URL(link);
                    c = (HttpURLConnection) url.openConnection();
                    c.connect();
                }
                c.getResponseCode();
                // getContentLength returns -1 when the length is unknown; this branch then
                // publishes no progress.
                int lengthOfFile = c.getContentLength();
                Log.d("dev", "file length: " + lengthOfFile);
                InputStream is = c.getInputStream();

                // The folder sits under the external storage root, so this branch needs permission
                // to write to external storage.
                String PATH = Environment.getExternalStorageDirectory()
                        + "/Movies/VideoPinterest";

                File file = new File(PATH);
                if (!file.exists()) {
                    // mkdir creates only the last directory; if Movies is missing, opening the
                    // output file throws and the download is reported as failed.
                    file.mkdir();
                }

                // A null or empty title is replaced by a random UUID so the file still gets a
                // name.
                if (titleVideo == null || titleVideo.equals("")) {
                    titleVideo = UUID.randomUUID().toString();
                }
                titleVideo = toFileName(titleVideo);

                File outputFile;
                if (isGif) {
                    outputFile = new File(file, String.format("%s.gif", titleVideo));
                } else {
                    outputFile = new File(file, String.format("%s.mp4", titleVideo));
                }

                // A file with the same name is deleted first, so downloading the same title again
                // replaces it.
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                FileOutputStream fos = new FileOutputStream(outputFile);

                byte[] buffer = new byte[4096];
                int len;
                long total = 0;

                while ((len = is.read(buffer)) != -1) {
                    // Cancellation is checked once per chunk; the streams are closed and the
                    // method returns, and AsyncTask then calls onCancelled instead of
                    // onPostExecute.
                    if (isCancelled()) {
                        fos.close();
                        is.close();
                        c.disconnect();
                        return null;
                    }

                    total += len;

                    if (lengthOfFile > 0)
                        publishProgress((int) ((total * 100 / lengthOfFile)+15));
                    fos.write(buffer, 0, len);
                }

                fos.close();
                is.close();

                c.disconnect();

                // Asks the media scanner to index the new file; scanFile returns without waiting
                // for the scan to finish.
                MediaScannerConnection.scanFile(context, new String[]{outputFile.getAbsolutePath()}, null, null);
            } catch (Exception e) {
                Log.d("dev", "Exception: " + e.toString());
                failed = true;
            }
        } else {
            Log.d("dev", "doInBackground: processDownloadForRio");
            String newLink = items[0].videoUrl;
            String titleVideo = items[0].title;
            try {
                URL url = new URL(newLink);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.connect();
                int responseCode = c.getResponseCode();
                boolean redirect = false;
                if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                        || responseCode == HttpURLConnection.HTTP_SEE_OTHER)
                    redirect = true;
                if (redirect) {
                    String link = c.getHeaderField("Location");
                    url = new URL(link);
                    c = (HttpURLConnection) url.openConnection();
                    c.connect();
                }
                c.getResponseCode();
                int lengthOfFile = c.getContentLength();
                Log.d("dev", "file length: " + lengthOfFile);
                InputStream is = c.getInputStream();

                // The title is passed as received, without the empty check or separator
                // replacement that the file branch applies.
                writeToMediaStore(is, lengthOfFile, titleVideo);
            } catch (Exception e) {
                Log.d("dev", "Exception: " + e.toString());
                failed = true;
            }
        }
        return null;
    }

    // Keeps the title a single path segment by replacing separator characters
    private static String toFileName(String title) {
        // For example, a/b\c becomes a_b_c.
        return title.replace('/', '_').replace('\\', '_');
    }

    // Writes the stream into a pending MediaStore video entry, then publishes it
    public final void writeToMediaStore(InputStream is, int lengthOfFile, String titleVideo) {
        String fileName;
        if (isGif) {
            // The current time in milliseconds is appended so repeated downloads of one title get
            // distinct names, for example clip1234.mp4 when the clock reads 1234.
            fileName = titleVideo + System.currentTimeMillis() + ".gif";
        } else {
            fileName = titleVideo + System.currentTimeMillis() + ".mp4";
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();

        // RELATIVE_PATH places the entry in Movies/VideoPinterest on primary storage, the same
        // folder the file branch uses.
        values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/" + "VideoPinterest");
        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // IS_PENDING 1 hides the entry from other apps while its bytes are written.
        values.put(MediaStore.Video.Media.IS_PENDING, 1);

        Uri collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        // insert returns the new entry's Uri, and the bytes are written through a file descriptor
        // opened from it in write mode.
        Uri fileUri = resolver.insert(collection, values);

        try {
            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(fileUri, "w");
            FileOutputStream out = new FileOutputStream(pfd.getFileDescriptor());

            byte[] buffer = new byte[4096];
            int len;
            long total = 0;

            while ((len = is.read(buffer)) != -1) {
                total += len;
                // Progress is published for every chunk, with the same percent-plus-15 formula the
                // file branch uses.
                publishProgress((int) ((total * 100 / lengthOfFile) + 15));
                out.write(buffer, 0, len);
            }
            Log.d("dev", "total: " + total);

            out.close();
            pfd.close();

        } catch (Exception e) {
            e.printStackTrace();
            // A copy that threw leaves a partial entry: it is removed rather than published.
            resolver.delete(fileUri, null, null);
            failed = true;
            return;
        }

        // The pending flag is cleared only once the copy has finished.
        values.clear();
        values.put(MediaStore.Video.Media.IS_PENDING, 0);
        // An update that holds only IS_PENDING 0 makes the finished entry visible to other apps.
        context.getContentResolver().update(fileUri, values, null, null);
    }
}
