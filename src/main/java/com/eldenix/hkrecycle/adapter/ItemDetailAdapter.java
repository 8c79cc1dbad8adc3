/*
 * Feeds a RecyclerView of TypedData rows, where each row's type picks one of three layouts: the
 * item header with image and action buttons (101), a photo section with a list/grid switch (102),
 * and a YouTube thumbnail with a play button (105). The caller sets the Item with setItem and the
 * rows with addAll or add; header and video rows read the Item, while the photo row reads its own
 * List<Photo>. Photo views are built on the first 102 bind and cached in mPhotoListView, along
 * with the container they go into. togglePhotoMode and addAll drop that cache so the next bind
 * rebuilds it. Clicks go out through ListClickListener, except the play button, which starts the
 * YouTube standalone player directly.
 */
package com.eldenix.hkrecycle.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.eldenix.hkrecycle.R;
import com.eldenix.hkrecycle.fragment.ItemDetailFragment;
import com.eldenix.hkrecycle.model.Item;
import com.eldenix.hkrecycle.model.Photo;
import com.eldenix.hkrecycle.model.TypedData;
import com.eldenix.hkrecycle.utility.Constants;
import com.eldenix.hkrecycle.utility.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

// adapter for the item detail recycler view
public class ItemDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order; each entry's type field is also the view type for its position.
     */
    private ArrayList<TypedData> mData = new ArrayList<>();
    private Context mContext;
    private DrawableRequestBuilder<String> mRequestBuilder;
    private ListClickListener mListClickListener;
    private ItemDetailFragment mFragment;
    private int mStyle = 0;
    /**
     * Inflated photo views for the current mode, reused by every bind of the photo row until
     * togglePhotoMode or addAll empties it.
     */
    private List<View> mPhotoListView = new ArrayList<>();
    /**
     * Only ever ITEM_PHOTO_LIST_MODE or ITEM_PHOTO_GRID_MODE, since it starts at the first and
     * togglePhotoMode only swaps between the two.
     */
    private int mPhotoMode = Constants.ITEM_PHOTO_LIST_MODE;

    private final static String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
    private LayoutInflater inflater;
    /**
     * Container of the most recently created photo-row holder; togglePhotoMode and addAll detach
     * the cached views from it.
     */
    private ViewGroup mPhotoList;
    private int mScreenWidth;
    private Item mItem;
    private Bitmap thumbnail;

    private int halfScreenWidth;
    private String mCateName;

    /**
     * The request builder is used only for grid thumbnails; header and list photos go through
     * Glide.with(mContext) directly.
     */
    public ItemDetailAdapter(Context context, DrawableRequestBuilder<String> requestBuilder, ListClickListener listClickListener, ItemDetailFragment itemDetailFragment) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        mRequestBuilder = requestBuilder;
        mListClickListener = listClickListener;
        mFragment = itemDetailFragment;
        // The usable width is the screen width minus one cell_gap on each side, e.g. 360 - 8 * 2 =
        // 344. Every image height below is scaled from this value.
        mScreenWidth = ScreenUtils.getContentWidthInDIP(mContext);
    }



    /**
     * Returns the row's own type code unchanged, so a type other than 101, 102 or 105 still gets a
     * holder from the banner fallback in onCreateViewHolder.
     */
    public int getItemViewType(int position) {
        return mData.get(position).type;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // 101: main info, 102: photo list, 105: youtube video
        if (viewType == 101){
            final View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.banner_item, parent, false);
            holder = new BannerAdapter.ViewHolder(v);
        }else if (viewType == 102) {
            final View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.photo_list_item, parent, false);
            holder = new PhotoListHolder(v);
            // The cache only fills during a 102 bind, which needs this holder first, so this field
            // is set whenever there are cached views for togglePhotoMode or addAll to remove.
            mPhotoList = ((PhotoListHolder)holder).photoList;
            Drawable mRoundedWidget = mContext.getResources().getDrawable(R.drawable.rounded_widget);
            // Multiplying by white leaves the drawable's own colours as they are; the tinted shape
            // becomes the row's rounded background.
            mRoundedWidget.setColorFilter(mContext.getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
            v.setBackgroundDrawable(mRoundedWidget);
            ((PhotoListHolder) holder).switchModeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports type 103 with the button id; what the switch does is up to the
                    // listener, since nothing here changes the mode.
                    mListClickListener.onListClick(103, v.getId());
                }
            });
        } else if (viewType == 105){
            final View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.video_item, parent, false);
            holder = new VideoHolder(v);
            ((VideoHolder)holder).playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Starts mItem.youtube at 100 ms with autoplay on and lightbox mode off.
                        // Any exception, including a ClassCastException when the context is not an
                        // Activity, is shown as a long toast instead of propagating.
                        final Intent intent = YouTubeStandalonePlayer.
                                createVideoIntent((Activity) mContext, DEVELOPER_KEY,
                                        mItem.youtube,100, true, false);
                        mContext.startActivity(intent);
                    }catch (Exception e){
                        Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            final View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.banner_item, parent, false);
            holder = new BannerAdapter.ViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Each branch tests the row type, not the holder class, so the cast relies on
        // onCreateViewHolder having built the matching holder for that same type.
        if (mData.get(position).type == 101 ) {
            final BannerAdapter.ViewHolder headerHolder= (BannerAdapter.ViewHolder)holder;

            // mItem must be set through setItem before this bind; the match ignores case, so a
            // code of on_site also shows the on-site button.
            if (mItem.code.equalsIgnoreCase("ON_SITE")){
                headerHolder.onsiteBtn.setVisibility(View.VISIBLE);
                headerHolder.onsiteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListClickListener.onSiteClick();
                    }
                });
            } else {
                headerHolder.onsiteBtn.setVisibility(View.GONE);
            }

            if (mItem.code.equalsIgnoreCase("MEMBER")){
                headerHolder.memberBtn.setVisibility(View.VISIBLE);
                headerHolder.memberBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListClickListener.onMemberClick();
                    }
                });
            } else {
                headerHolder.memberBtn.setVisibility(View.GONE);
            }

            // handle the title and description
            if (!mItem.descLong.isEmpty()) {
                headerHolder.text.setText(mItem.descLong);
            } else {
                headerHolder.text.setVisibility(View.GONE);
            }
            if (!mItem.name.isEmpty()) {
                headerHolder.title.setText(mItem.name);
            } else {
                headerHolder.title.setVisibility(View.GONE);
            }
            // Keeps the image's aspect ratio at full content width, e.g. 344 / 1200 * 900 = 258
            // dp; a zero mItem.width with a non-zero height gives an infinite float, which the int
            // cast turns into Integer.MAX_VALUE.
            int height = (int) (((float) mScreenWidth / mItem.width) * mItem.height);
            // Both sizes go through convertDIPToPixels. ph is the layout height, and both are
            // appended to the image URL as =w<pw>-h<ph>.
            int ph = ScreenUtils.convertDIPToPixels(mContext, height);
            int pw = ScreenUtils.convertDIPToPixels(mContext, mScreenWidth);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, ph);
            // Fixing the height before the load reserves the final space, so the row keeps its
            // size when the bitmap arrives.
            headerHolder.image.setLayoutParams(param);

            // SimpleTarget is not tied to the ImageView, so the bitmap is set by hand and the
            // decode size is the explicit (pw, ph).
            Glide.with(mContext)
                    .load(mItem.img + "=w" + pw + "-h" + ph + "-l90").asBitmap().dontAnimate()
                    .error(R.drawable.placeholder).dontTransform()
                    .into(new SimpleTarget<Bitmap>(pw, ph) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                headerHolder.image.setImageBitmap(bitmap);
                        }
                    });
        } else if (mData.get(position).type == 105) {
            final VideoHolder videoHolder= (VideoHolder)holder;
            // The thumbnail and play overlay are made visible only once a thumbnail has loaded;
            // onThumbnailError leaves them as they were.
            YouTubeThumbnailLoader.OnThumbnailLoadedListener onThumbnailLoadedListener = new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {

                @Override
                public void onThumbnailError(YouTubeThumbnailView thumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                }
                @Override
                public void onThumbnailLoaded(YouTubeThumbnailView thumbnailView, String videoId) {
                    thumbnailView.setVisibility(View.VISIBLE);
                    videoHolder.layoutPlayButton.setVisibility(View.VISIBLE);
                }
            };

            // Initialisation runs on every bind, so the loader of the previous bind is released
            // first. Success and failure are only logged.
            if (videoHolder.loader != null) {
                videoHolder.loader.release();
            }
            // initialize reports back through a callback, and mItem.youtube is read inside that
            // callback, so it uses whichever Item is set when initialisation succeeds.
            videoHolder.youTubeThumbnailView.initialize(DEVELOPER_KEY, new YouTubeThumbnailView.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {
                    //when initialization is sucess, set the video id to thumbnail to load
                    videoHolder.loader = youTubeThumbnailLoader;
                    youTubeThumbnailLoader.setVideo(mItem.youtube);

                    //setOnThumbnailLoadedListener to take action after thumbnail is loaded
                    youTubeThumbnailLoader.setOnThumbnailLoadedListener(onThumbnailLoadedListener);
                    Log.i("success1", "success1");
                }

                @Override
                public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
                    Log.i("failure1", "failure1");

                }
            });

        } else if (mData.get(position).type == 102){
            // An empty photo list leaves the cache empty, so the section shows no photos and each
            // later bind tries the build again.
            final TypedData<List<Photo>> current = mData.get(position);
            final PhotoListHolder photoHolder= (PhotoListHolder)holder;
            // Photo views are built once and cached in mPhotoListView. Later binds reuse them
            // until togglePhotoMode or addAll clears the cache.
            if (mPhotoMode == Constants.ITEM_PHOTO_LIST_MODE) {
                photoHolder.switchModeBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_three_col));
                // List mode makes one full-width cell per photo, scaled like the header, e.g. an
                // 800 x 600 photo at 344 dp gives 258 dp.
                if (mPhotoListView.isEmpty()){
                    for (final Photo photo : current.data) {
                        // Inflated without a parent, because the view is attached later by the
                        // loop at the end of this branch.
                        View v = LayoutInflater.from(mContext).inflate(R.layout.photo_cell_vert_item, null, false);
                        final TextView desc = v.findViewById(R.id.photo_desc);
                        final ImageView photoImage = v.findViewById(R.id.photo_image);
                        int height = (int) (((float) mScreenWidth / photo.width) * photo.height);
                        photoImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the tapped ImageView itself along with the photo key.
                                mListClickListener.onPhotoClick(photoImage, photo.key);
                            }
                        });
                        int ph = ScreenUtils.convertDIPToPixels(mContext, height);
                        int pw = ScreenUtils.convertDIPToPixels(mContext, mScreenWidth);
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams
                                (LinearLayout.LayoutParams.MATCH_PARENT, ph);
                        photoImage.setLayoutParams(param);
                        // photo.desc must not be null; an empty description hides the caption
                        // instead of showing a blank line.
                        if (photo.desc.isEmpty()) {
                            desc.setVisibility(View.GONE);
                        } else {
                            desc.setText(photo.desc);
                        }
                        Glide.with(mContext)
                                .load(photo.img + "=w" + pw + "-h" + ph + "-l90").asBitmap().dontAnimate()
                                .error(R.drawable.placeholder).dontTransform()
                                .into(new SimpleTarget<Bitmap>(pw, ph) {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                        photoImage.setImageBitmap(bitmap);
                                    }
                                });
                        mPhotoListView.add(v);
                    }
                }
            } else if (mPhotoMode == Constants.ITEM_PHOTO_GRID_MODE) {
                photoHolder.switchModeBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_list));
                if (mPhotoListView.isEmpty()) {
                    // Grid mode fills rows of three slots (left, middle, right): idx % 3 picks the
                    // slot and a new row is inflated at every multiple of three, e.g. seven photos
                    // give three rows, the last holding only a left image.
                    int idx = 0;
                    View v = null;
                    // A third of the content width in dp, truncated, e.g. 344 / 3 = 114, and the
                    // URLs below ask for twice that, =w228-h228-q90.
                    int imageWidth = (int) (mScreenWidth / 3.0f);
                    // midImage and rightImage are declared outside the loop so the second and
                    // third photos of a row reach the views found when that row was inflated.
                    ImageView leftImage, midImage = null, rightImage = null;
                    for (final Photo photo : current.data) {
                        if (idx % 3 == 0) {
                            v = LayoutInflater.from(mContext).inflate(R.layout.photo_cell_grid_item, null, false);
                            leftImage = v.findViewById(R.id.imageLeft);
                            midImage = v.findViewById(R.id.imageMiddle);
                            rightImage = v.findViewById(R.id.imageRight);
                            leftImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mListClickListener.onPhotoClick(v, photo.key);
                                }
                            });
                            mRequestBuilder.load(photo.img + "=w" + (imageWidth*2) + "-h" + (imageWidth*2) + "-q90").error(R.drawable.placeholder).into(leftImage);
                            // A slot is made visible only when a photo fills it, so unused slots
                            // in a short last row keep the visibility they were inflated with.
                            leftImage.setVisibility(View.VISIBLE);
                        } else if (idx % 3 == 1) {
                            mRequestBuilder.load(photo.img + "=w" + (imageWidth*2) + "-h" + (imageWidth*2) + "-q90").error(R.drawable.placeholder).into(midImage);
                            midImage.setVisibility(View.VISIBLE);
                            midImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mListClickListener.onPhotoClick(v, photo.key);
                                }
                            });
                        } else  if (idx % 3 == 2) {
                            mRequestBuilder.load(photo.img + "=w" + (imageWidth*2) + "-h" + (imageWidth*2) + "-q90").error(R.drawable.placeholder).into(rightImage);
                            rightImage.setVisibility(View.VISIBLE);
                            rightImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mListClickListener.onPhotoClick(v, photo.key);
                                }
                            });
                        }
                        // The row view is appended once per photo, so a full row appears three
                        // times in the cache; the attach loop below detaches before adding, so
                        // each row still ends up in the container once and in order.
                        mPhotoListView.add(v);
                        idx++;
                    }
                }
            }
            // A view can have only one parent and addView throws otherwise, so each cached view is
            // detached from any earlier container before joining this holder's list.
            for (View v : mPhotoListView) {
                if ( v.getParent() != null) {
                    ((ViewGroup)v.getParent()).removeView(v);
                }
                photoHolder.photoList.addView(v);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Returns the stored row itself, so changes made to it show after the next notify.
     */
    public TypedData getItem(int pos){
        return mData.get(pos);
    }

    /**
     * Replaces the whole list. The cached photo views are detached and dropped, as in
     * togglePhotoMode, so the next bind builds them from the new photo data.
     */
    public void addAll(List<TypedData> list) {
        mData.clear();
        mData.addAll(list);
        for (View v : mPhotoListView) {
            mPhotoList.removeView(v);
        }
        mPhotoListView.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Unlike addAll, add and clear keep the photo view cache, so a photo row bound afterwards
     * reuses views built from the earlier photo data.
     */
    public void add(TypedData obj) {
        mData.add(obj);
        this.notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        this.notifyDataSetChanged();
    }

    public class VideoHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.youtube_thumbnail) YouTubeThumbnailView youTubeThumbnailView;
        @BindView(R.id.btn_youtube_player) ImageView playButton;
        @BindView(R.id.layout_play_button) RelativeLayout layoutPlayButton;
        /**
         * Loader from the last successful initialisation, kept so the next bind can release it
         * before initialising again; null until the first success.
         */
        YouTubeThumbnailLoader loader;

        public VideoHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
    public class PhotoListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo_list) LinearLayout photoList;
        @BindView(R.id.btn_switch_mode) ImageButton switchModeBtn;
        public PhotoListHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Swaps list and grid, detaches and drops the cached views, then rebinds so the photo row is
     * rebuilt in the new mode and the switch button gets the matching icon.
     */
    public void togglePhotoMode() {
        mPhotoMode = (mPhotoMode == Constants.ITEM_PHOTO_LIST_MODE) ? Constants.ITEM_PHOTO_GRID_MODE : Constants.ITEM_PHOTO_LIST_MODE;
        for (View v : mPhotoListView) {
            mPhotoList.removeView(v);
        }
        mPhotoListView.clear();
        notifyDataSetChanged();
    }

    /**
     * Host callbacks: onSiteClick and onMemberClick for the header buttons, onPhotoClick with the
     * tapped view and photo key, and onListClick with type 103 and the switch button id.
     */
    public interface ListClickListener {
        void onSiteClick();
        void onMemberClick();
        void onPhotoClick(View img, String key);
        void onListClick(int type, int id);
    }

    /**
     * Must be called before header or video rows are bound; it does not notify, so a change shows
     * only after the next notify.
     */
    public void setItem(Item item) {
        mItem = item;
    }

}
