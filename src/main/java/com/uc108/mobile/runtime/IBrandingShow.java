package com.uc108.mobile.runtime;

import android.widget.VideoView;

/**
 * Callbacks of the branding video shown by BrandingDialog.
 */
public interface IBrandingShow {
	void onMediaPrepared(VideoView videoView);

	void onBradingCompletion(VideoView videoView);

	/**
	 * Called on a playback error in place of onBradingCompletion.
	 */
	void onBradingError(VideoView videoView);
}
