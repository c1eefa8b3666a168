/*
 * Finds the downloadable video behind the given link and starts its download. doInBackground
 * resolves the link's redirect, fetches the page with Jsoup, and parses the JSON held in its
 * initial-state element. It builds a VideoItem from the og:title meta tag and the V_720P video
 * entry. onPostExecute passes that item and the same progress dialog to a new VideoDownloadTask;
 * if result is still null, it closes the dialog and shows a failure dialog instead.
 */
package app.video.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import app.video.model.VideoItem;

import com.mopub.mobileads.MoPubInterstitial;
import com.nhgroup.videodownloader.forpinterest.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class VideoInfoTask extends AsyncTask<String, Void, Void> {

    public Context context;
    public ProgressDialog progressDialog;

    public VideoInfoTask(Context context, ProgressDialog progressDialog, MoPubInterstitial interstitial) {
        this.context = context;
        this.progressDialog = progressDialog;
        this.interstitial = interstitial;
    }

    public MoPubInterstitial interstitial;

    /**
     * Stays null unless every parsing step succeeds; onPostExecute branches on it.
     */
    public VideoItem result;

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
        // Progress starts at 15 before any work, and the download later adds 15 to its own
        // percent.
        progressDialog.setProgress(15);
    }

    @Override
    public Void doInBackground(String... strings) {
        Log.d("dev", "doInBackground: " + strings[0]);
        try {
            // fetchPinJson returns null on failure, so the getJSONObject call on it throws
            // NullPointerException, which is caught below and leaves result null.
            JSONObject pinJson = fetchPinJson(strings[0]);
            JSONObject metatags = pinJson.getJSONObject("page_metadata")
                    .getJSONObject("metatags");

            // optString gives an empty string, not null, when og:title is missing.
            String titleVideo = metatags.optString("og:title");
            Log.d("dev", "getVideo: titleVideo : " + titleVideo);

            // Only the V_720P entry is read; if it is absent, getJSONObject throws JSONException
            // and no download starts.
            JSONObject videoData = pinJson.getJSONObject("videos")
                    .getJSONObject("video_list")
                    .getJSONObject("V_720P");

            result  = parseVideoItem(titleVideo, videoData);

        } catch (JSONException | NullPointerException exception) {
            Log.d("dev", "getVideo: JSONException");
            exception.printStackTrace();
        }

        return null;
    }

    @Override
    public void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        if (result != null) {
            new VideoDownloadTask(context, progressDialog, interstitial, false).execute(result);
            Log.d("dev", "onPostExecute:video ");
        } else {
            progressDialog.dismiss();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            View parentView = LayoutInflater.from(context).inflate(R.layout.notice_download_fail_dialog, null);
            dialogBuilder.setView(parentView);

            CardView btnDismissDialog = parentView.findViewById(R.id.btn_download_fail);

            final AlertDialog downloadDialog = dialogBuilder.create();
            btnDismissDialog.setOnClickListener(new DismissClickListener(this, downloadDialog));
            downloadDialog.show();
            Objects.requireNonNull(downloadDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public final VideoItem parseVideoItem(String title, JSONObject jsonObject) {
        String videoUrl;
        int width, height, duration;
        String thumbnailUrl;
        // Missing keys give an empty string or 0 instead of throwing.
        videoUrl = jsonObject.optString("url");
        width = jsonObject.optInt("width");
        height = jsonObject.optInt("height");
        duration = jsonObject.optInt("duration");
        thumbnailUrl = jsonObject.optString("thumbnail");
        return new VideoItem(title, videoUrl, width, height, duration, thumbnailUrl);
    }

    public final JSONObject fetchPinJson(String url) {
        String pinCode;
        try {
            String link = resolveRedirectUrl(url);
            // Everything from the first "sent" onward is cut off. Without it, indexOf gives -1 and
            // substring throws StringIndexOutOfBoundsException, caught below. A null link throws
            // NullPointerException, which reaches doInBackground's catch.
            link = link.substring(0, link.indexOf("sent"));
            // The pin id follows the first 29 characters of the link
            pinCode = link.substring(29).replace("/", "");
            Connection connection = Jsoup.connect(link);
            // If the page has no initial-state element, state is null and state.data() throws
            // NullPointerException, which doInBackground catches.
            Element state = connection.get().getElementById("initial-state");
            JSONObject json = new JSONObject(state.data());
            return json.getJSONObject("pins").getJSONObject(pinCode);
        } catch (IOException | StringIndexOutOfBoundsException | JSONException exception) {
            exception.printStackTrace();
        }
        return null;
    }

    public final String resolveRedirectUrl(String url) {
        String link = null;
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.connect();
            con.setInstanceFollowRedirects(false);
            con.setConnectTimeout(5000);
            // Returns the Location header, or null when there is none or when the request throws
            // IOException.
            link = con.getHeaderField("Location");
            con.disconnect();
        } catch (IOException iOException) {
            iOException.printStackTrace();
        }
        return link;
    }
}
