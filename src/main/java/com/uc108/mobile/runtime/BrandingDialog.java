/*
 * Builds the start-up branding dialog. The video file name comes from the launching intent. The
 * video plays from the update directory when that file exists, otherwise from the raw resource
 * with the same base name. The VideoView's prepared, completion and error events go to the given
 * IBrandingShow. The back key cannot close the dialog, and the video is started before the dialog
 * is returned for the caller to show.
 */
package com.uc108.mobile.runtime;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.VideoView;

import java.io.File;

/**
 * Full-screen dialog playing the branding video StartUpHelper chose (intent extra
 * StartUpHelper.KEY_BRANDING): from files/Update/res when there, else from res/raw.
 */
public class BrandingDialog {

	public static boolean exist() {
		return true;
	}

	public static Dialog newBrandingDialog(Activity activity, final IBrandingShow show) {
		String filename = activity.getIntent().getStringExtra(StartUpHelper.KEY_BRANDING);
		final VideoView videoView = new VideoView(activity);
		File update = new File(StartUpHelper.getUpdateDirectory(activity), filename);
		if (update.exists()) {
			videoView.setVideoPath(update.getAbsolutePath());
		} else {
			// The resource name is the part before the first dot, so "logo.mp4" gives "logo".
			// getIdentifier returns 0 when no raw resource has that name, and the URI then ends in
			// /0.
			int id = activity.getResources().getIdentifier(filename.split("\\.")[0], "raw", activity.getPackageName());
			videoView.setVideoURI(Uri.parse("android.resource://" + activity.getPackageName() + "/" + id));
		}
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				show.onMediaPrepared(videoView);
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				show.onBradingCompletion(videoView);
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				show.onBradingError(videoView);
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener and the caller gets only onBradingError.
				return true;
			}
		});
		// The empty onBackPressed keeps the back key from closing the dialog while the video
		// plays.
		Dialog dialog = new Dialog(activity, R.style.Fullscreen) {
			@Override
			public void onBackPressed() {
			}
		};
		dialog.setContentView(videoView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		videoView.start();
		return dialog;
	}
}
