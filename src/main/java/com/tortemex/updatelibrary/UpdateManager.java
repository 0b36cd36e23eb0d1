/*
 * Shows the update prompt and tracks the download through static state shared with ApkDownloader
 * and DownLoadCompleteReceiver. show stores the activity, dialog and progress views in static
 * fields; confirming deletes any earlier APK in Downloads and starts DownLoadService with the URL.
 * updateType 2 is a forced update: the dialog cannot be dismissed and swaps its buttons for a
 * progress bar, while any other type simply closes. setProgress stores a percentage and posts
 * message 0 so ProgressHandler writes it to the views, and finishActivity closes the stored
 * activity once the download ends.
 */
package com.tortemex.updatelibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;

import java.io.File;

public class UpdateManager {

    /**
     * Only the latest dialog and views are kept; a second show call replaces them.
     */
    private static Dialog dialog;

    private static int progress = 0;
    /**
     * Stays null until a forced update starts, so for other update types setProgress just stores
     * the value.
     */
    private static ProgressHandler progressHandler;

    private static ProgressBar progressBar;
    private static TextView progressText;

    /**
     * Keeps the activity from the most recent show call until finishActivity or another show.
     */
    private static Activity activity;

    public static void show(final Activity activity, String content, final String url, final String version,
                            final int updateType) {

        UpdateManager.activity = activity;

        View view = LayoutInflater.from(activity).inflate(R.layout.update, null);
        TextView contentText = (TextView) view.findViewById(R.id.update_content);
        TextView update_no = (TextView) view.findViewById(R.id.update_no);
        TextView update_yes = (TextView) view.findViewById(R.id.update_yes);
        TextView update_version_tv = (TextView) view.findViewById(R.id.update_version_tv);
        ImageView update_divider = (ImageView) view.findViewById(R.id.update_divider);
        final LinearLayout update_bottom_linear = (LinearLayout) view.findViewById(R.id.update_bottom_linear);
        progressText = (TextView) view.findViewById(R.id.update_progress_tv);
        progressBar = (ProgressBar) view.findViewById(R.id.update_progressbar);
        final LinearLayout update_linear = (LinearLayout) view.findViewById(R.id.update_linear);
        contentText.setText(content);
        update_version_tv.setText(version);

        dialog = new Dialog(activity, R.style.update_dialog);
        dialog.setContentView(view);

        // Hiding the "no" button and disabling cancel leaves the "yes" button as the only way
        // forward.
        if (updateType == 2) {
            update_no.setVisibility(View.GONE);
            update_divider.setVisibility(View.GONE);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dia) {
                dismissDialog();
            }
        });

        // A failure to show, for example when the activity's window is already gone, is swallowed,
        // and the click listeners below are still attached.
        try {
            dialog.show();
        } catch (Exception e){
            //ignore
        }

        update_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, UpdateManager.class);
                dismissDialog();
            }
        });

        update_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CrashTrail.getInstance().onClickEventEnter(arg0, UpdateManager.class);
                // If the old file exists but cannot be deleted, the click returns early: nothing
                // is downloaded and the dialog stays as it was.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).
                        getPath(), "wemedia" + ".apk");
                if (file.exists()) {
                    boolean success = file.delete();
                    if (success) {
                        startDownload(activity, url);
                    } else {
                        return;
                    }
                } else {
                    startDownload(activity, url);
                }

                if (updateType == 2) {     //强制升级
                    progress = 0;
                    // Created in the click handler on the main thread, so its messages run there
                    // and may touch the views.
                    progressHandler = new ProgressHandler();
                    update_bottom_linear.setVisibility(View.GONE);
                    update_linear.setVisibility(View.VISIBLE);
                    progressText.setText("0%");
                } else {
                    dismissDialog();
                }
            }
        });

    }

    private static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * Stopping first ends any running DownLoadService before it is started again with the URL
     * under the "URL" extra key.
     */
    private static void startDownload(Activity activity, String url) {
        Intent intent = new Intent(activity, DownLoadService.class);
        activity.stopService(intent);
        intent.putExtra("URL", url);
        activity.startService(intent);
    }

    private static class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 is handled, matching the sendEmptyMessage(0) in setProgress.
            if (msg.what == 0) {
                if (progressText != null) {
                    progressText.setText(progress + "%");
                }
                if (progressBar != null) {
                    // Writes the secondary progress, not the primary one.
                    progressBar.setSecondaryProgress(progress);
                }
            }
        }
    }

    /**
     * Safe to call off the main thread because only ProgressHandler touches the views; without a
     * handler the value is kept but not shown.
     */
    protected static void setProgress(int p) {
        progress = p;
        if (progressHandler != null)
            progressHandler.sendEmptyMessage(0);

    }

    /**
     * Finishes the activity from the last show call, if any.
     */
    public static void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

}
