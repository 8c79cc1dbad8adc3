/*
 * Shows a row of square thumbnails for image files given by path, each with a close button. On
 * every bind the file is decoded, centre-cropped to a square whose side PhotoUtils picks, and set
 * on the ImageView. The close button only reports the position to ImageRemoveListener, and
 * removing the path is left to the caller, for example through removeAt.
 */
package com.eldenix.hkrecycle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.eldenix.hkrecycle.R;
import com.eldenix.hkrecycle.utility.PhotoUtils;

import java.util.ArrayList;

public class OrderFormPhotoAdapter extends RecyclerView.Adapter<OrderFormPhotoAdapter.MyViewHolder>
{

    /**
     * Paths in display order; getFiles returns this same list, so changes made through it skip
     * notifyDataSetChanged.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private Context mContext;
    private ImageRemoveListener mItemListener;

    public OrderFormPhotoAdapter(Context context, ImageRemoveListener itemListener)
    {
        mContext = context;
        mItemListener = itemListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        public ImageView mPhotoImageView;
        public ImageButton mCloseBtn;

        public MyViewHolder(View itemView) {
            super(itemView);
            mPhotoImageView = itemView.findViewById(R.id.iv_photo);
            mCloseBtn = itemView.findViewById(R.id.close_btn);
        }

        @Override
        public void onClick(View view) {
            getAdapterPosition();
        }
    }

    @Override
    public OrderFormPhotoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        //set views
        View photoView = LayoutInflater.from(context).inflate(R.layout.order_form_image_view, parent, false);
        return new OrderFormPhotoAdapter.MyViewHolder(photoView);
    }

    @Override
    public void onBindViewHolder(final OrderFormPhotoAdapter.MyViewHolder viewHolder, final int position) {
        // Get the data model based on position

        ImageView imageView = viewHolder.mPhotoImageView;
        // The file is decoded at full size on every bind, with nothing cached between binds.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePaths.get(position));

        int dimension = PhotoUtils.getSquareCropDimensionForBitmap(bitmap);
        Bitmap thumbImage = ThumbnailUtils.extractThumbnail(bitmap, dimension, dimension);
        imageView.setImageBitmap(thumbImage);
        viewHolder.mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at this bind; every mutator calls
                // notifyDataSetChanged, so rows are rebound with current positions after each
                // change.
                mItemListener.onItemClick(position);
            }
        });

    }

    // Return the size of your list (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return imagePaths.size();
    }


    public ArrayList<String> getFiles(){
        return imagePaths;
    }
    public void addOne(final String filePath) {
        imagePaths.add(filePath);
        notifyDataSetChanged();
    }
    public void removeAt(int position) {
        // ArrayList.remove(int) throws IndexOutOfBoundsException for a position outside 0 to size
        // - 1.
        imagePaths.remove(position);
        notifyDataSetChanged();
    }
    public void empty() {
        imagePaths.clear();
        notifyDataSetChanged();
    }
    public interface ImageRemoveListener {
        void onItemClick(int position);
    }
}
