// Stand-in for the YouTube player API (a player, not rebuilt): the video's thumbnail can't be fetched here, so a
// loaded thumbnail is a plain dark frame; initialisation and loading answer on the main thread, as the player does.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {
    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, final OnInitializedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubeThumbnailView.this, new YouTubeThumbnailLoader() {
                    private OnThumbnailLoadedListener mListener;

                    @Override
                    public void setVideo(final String videoId) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                setImageDrawable(new ColorDrawable(Color.rgb(33, 33, 33)));
                                if (mListener != null) {
                                    mListener.onThumbnailLoaded(YouTubeThumbnailView.this, videoId);
                                }
                            }
                        });
                    }

                    @Override
                    public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
                        mListener = listener;
                    }

                    @Override
                    public void release() {
                        mListener = null;
                    }
                });
            }
        });
    }
}
