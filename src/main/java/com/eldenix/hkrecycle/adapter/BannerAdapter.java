/*
 * Shows banners in a RecyclerView, each row with an optional title and description, a separator
 * and an image scaled to the content width at the banner's aspect ratio. addAll replaces the whole
 * list and remove drops one row with item notifications. Binding sets visibility from which texts
 * are non-empty, sizes the image view, then asks Glide for a bitmap sized in pixels through a URL
 * suffix and drops it if the holder has since been rebound. A row click passes the banner's url to
 * the listener given at construction.
 */
package com.eldenix.hkrecycle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.eldenix.hkrecycle.R;
import com.eldenix.hkrecycle.model.Banner;
import com.eldenix.hkrecycle.utility.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for the banner list
 */
public class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter; addAll copies the caller's items in, so later changes to the caller's
     * list do not show here.
     */
    private ArrayList<Banner> mData = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Held in DIP, not pixels; onBindViewHolder converts it before sizing anything.
     */
    private int mScreenWidth;

    private ItemClickListener mItemListener;

    public BannerAdapter(Context context, ItemClickListener itemListener) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.mItemListener = itemListener;
        // Usable width: the screen width less two cell_gap margins. Every banner image is sized to
        // this width.
        this.mScreenWidth = ScreenUtils.getContentWidthInDIP(context);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Clearing first makes this a replacement rather than an append; a null list throws
     * NullPointerException.
     */
    public void addAll(List<Banner> items) {
        mData.clear();
        mData.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * position must be within range or ArrayList.remove throws; the rows after it shift up, so
     * they are marked changed to rebind at their new positions.
     */
    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.banner_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Banner current = mData.get(position);
        final ViewHolder itemHolder = (ViewHolder) holder;
        // The key is recorded so the image callback below can tell whether this holder still shows
        // this banner.
        itemHolder.key = current.key;

        // The separator shows only when exactly one of description and name is non-empty, e.g.
        // name "A" with an empty description gives VISIBLE; both fields must be non-null.
        if (!current.description.isEmpty() && !current.name.isEmpty()) {
            itemHolder.separator.setVisibility(View.GONE);
        } else if (current.description.isEmpty() && current.name.isEmpty()) {
            itemHolder.separator.setVisibility(View.GONE);
        } else {
            itemHolder.separator.setVisibility(View.VISIBLE);
        }
        if (!current.description.isEmpty()) {
            itemHolder.text.setVisibility(View.VISIBLE);
            itemHolder.text.setText(current.description);
        } else {
            itemHolder.text.setVisibility(View.GONE);
        }
        if (!current.name.isEmpty()) {
            itemHolder.title.setVisibility(View.VISIBLE);
            itemHolder.title.setText(current.name);
        } else {
            itemHolder.title.setVisibility(View.GONE);
        }
        // The two buttons are hidden for every banner this adapter binds.
        itemHolder.onsiteBtn.setVisibility(View.GONE);
        itemHolder.memberBtn.setVisibility(View.GONE);

        // Float division keeps the ratio from truncating: width 340 DIP, banner 1000x500 gives 340
        // / 1000f * 500 = 170 DIP. current.width must be non-zero.
        int computeHeight = (int) (mScreenWidth / (float)current.width * current.height);

        itemHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mItemListener is called without a null check, so the constructor must receive a
                // listener.
                mItemListener.onItemClick(current.url);
            }
        });
        // The layout params, the size put into the image URL and the Glide target are all in pixels.
        int h = ScreenUtils.convertDIPToPixels(mContext, computeHeight);
        int w = ScreenUtils.convertDIPToPixels(mContext, mScreenWidth);
        // A fixed pixel height lets the row reserve its space before the bitmap arrives.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
        itemHolder.image.setLayoutParams(param);

        // The pixel size is appended to img, e.g. w=1020 and h=510 give img + "=w1020-h510-l90",
        // and the same w and h are given to the target.
        Glide.with(mContext)
            .load(current.img + "=w" + w + "-h" + h + "-l90")
            .asBitmap()
            .dontAnimate()
            .error(R.drawable.placeholder)
            .dontTransform()
            .into(new SimpleTarget<Bitmap>(w, h) {
              @Override
              public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                  // A holder rebound to another banner meanwhile keeps that banner's image.
                  if (TextUtils.equals(current.key, itemHolder.key)) {
                      itemHolder.image.setImageBitmap(resource);
                  }
              }
          });
    }

    /**
     * Receives the url of the banner whose row was tapped.
     */
    public interface ItemClickListener {
        void onItemClick(String url);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Not a bound view; it is set on every bind and read by the image callback.
         */
        String key;

        @BindView(R.id.banner_title) TextView title;
        @BindView(R.id.banner_text) TextView text;
        @BindView(R.id.banner_image) ImageView image;
        @BindView(R.id.onsite_btn) LinearLayout onsiteBtn;
        @BindView(R.id.member_btn) LinearLayout memberBtn;
        @BindView(R.id.separator) View separator;
        @BindView(R.id.banner_layout) LinearLayout container;

        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields from this row's view.
            ButterKnife.bind(this, view);
        }
    }
}
