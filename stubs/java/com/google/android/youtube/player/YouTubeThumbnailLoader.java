// Stand-in for the YouTube player API (a player, not rebuilt).
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {
    enum ErrorReason {
        NETWORK_ERROR
    }

    interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason reason);
    }

    void setVideo(String videoId);

    void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener);

    void release();
}
