/*
 * Each time its view is made it asks for a native ad, handing NativeAdLoadListener this fragment
 * so the ad can land in adContainer, and it starts loading an interstitial kept for later. A tap
 * on Download builds a progress dialog and passes it, the interstitial and the typed text to
 * VideoInfoTask, which runs the download and owns the dialog from there.
 */
package com.nhgroup.videodownloader.forpinterest.ui.download;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.video.ads.NativeAdLoadListener;
import app.video.download.VideoInfoTask;

import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.nativeads.MoPubNative;
import com.nhgroup.videodownloader.forpinterest.R;

/**
 * Takes a pin link and starts its download; shows a native ad below.
 */
public class DownloadFragment extends Fragment implements View.OnClickListener {
    /**
     * Ad unit ids handed to MoPubNative and MoPubInterstitial.
     */
    public static final String NATIVE_AD_UNIT_ID = "download-native";
    public static final String INTERSTITIAL_AD_UNIT_ID = "download-interstitial";

    public EditText linkEdit;
    public LinearLayout adContainer;
    public MoPubInterstitial interstitial;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        linkEdit = view.findViewById(R.id.edit_link);
        adContainer = view.findViewById(R.id.ad_container);
        view.findViewById(R.id.btn_download).setOnClickListener(this);

        // Asked again on every onCreateView, so a recreated view requests a new ad;
        // MainActivityTest shows the ad ends up as the only child of adContainer.
        new MoPubNative(requireContext(), NATIVE_AD_UNIT_ID, new NativeAdLoadListener(this)).makeRequest();
        // Needs the activity rather than a context; kept in a field so each tap hands the same
        // loaded interstitial to VideoInfoTask.
        interstitial = new MoPubInterstitial(requireActivity(), INTERSTITIAL_AD_UNIT_ID);
        interstitial.load();
        return view;
    }

    // The link is not checked here: a bad one ends in VideoInfoTask's failure dialog.
    @Override
    public void onClick(View v) {
        // A new dialog per tap; it is not shown in this method, and StartApp.download takes the
        // latest dialog after the click as this one and waits for it to close.
        ProgressDialog progressDialog = new ProgressDialog(requireActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(getString(R.string.downloading));
        // Back cannot close it while the task runs.
        progressDialog.setCancelable(false);
        // The text goes as typed, untrimmed and possibly empty; DownloadTest shows an empty link
        // ends in the failure notice.
        new VideoInfoTask(requireActivity(), progressDialog, interstitial).execute(linkEdit.getText().toString());
    }
}
