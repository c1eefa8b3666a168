/*
 * A manual runner written as a test: start prints page 0, optionally drives a download, prints any
 * dialog still up, then prints page 1. download is shared with DownloadTest, which uses it for
 * every case. print walks the view tree depth first and writes one line per visible field, button
 * or nonempty text, numbering and indenting the rows of a RecyclerView.
 */
package com.nhgroup.videodownloader.forpinterest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in Robolectric and prints what its pages show. With -Dlink=<pin link> it also
 * pastes the link, taps Download, lets the tasks finish and prints the saved videos.
 * Run: mvn -q test -Dtest=StartApp [-Dlink=...]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + activity.getTitle() + ", page 0");
        print(activity.downloadFragment.getView(), "  ");
        // Null when the property is not given, so a plain run only prints the pages.
        String link = System.getProperty("link");
        if (link != null) {
            download(activity, link);
            // After the wait the latest dialog may be the closed progress dialog, a failure notice
            // or the rating prompt; only one still showing is printed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
        System.out.println("== page 1");
        print(activity.videoFragment.getView(), "  ");
    }

    // Types the link, taps Download and runs the main looper until the progress dialog that Download
    // showed is gone; returns that dialog.
    public static Dialog download(MainActivity activity, String link) {
        activity.downloadFragment.linkEdit.setText(link);
        activity.findViewById(R.id.btn_download).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // At most 600 rounds of 100 ms looper time plus a 20 ms real sleep: about 60 s of looper
        // time and 12 s of wall time before it gives up and returns the dialog still showing.
        // idleFor runs queued main-thread work and advances the clock; the sleep gives work on
        // other threads real time.
        for (int i = 0; i < 600 && progress.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle after the dialog closes, so what follows the close runs before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return progress;
    }

    static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText and Button are TextView subclasses, so they are tested first to get their own
        // labels.
        if (view instanceof EditText) {
            System.out.println(indent + "[field] " + ((EditText) view).getText() + " (hint: " + ((EditText) view).getHint() + ")");
        } else if (view instanceof Button) {
            System.out.println(indent + "[button] " + ((Button) view).getText());
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Each RecyclerView child is a row, numbered by its index among the attached children
            // and indented two more spaces; other groups keep the indent, so plain layouts add no
            // nesting.
            boolean rows = view instanceof RecyclerView;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (rows) {
                    System.out.println(indent + "[row " + i + "]");
                }
                print(((ViewGroup) view).getChildAt(i), rows ? indent + "  " : indent);
            }
        }
    }
}
