/*
 * newInstance reduces the TypedData to its image string and stores that in the arguments bundle.
 * This lets the framework recreate the page without the model. onCreateView builds an ImageView in
 * code and has Glide load that string into it.
 */
package com.eldenix.hkrecycle.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eldenix.hkrecycle.R;
import com.eldenix.hkrecycle.model.Item;
import com.eldenix.hkrecycle.model.Photo;
import com.eldenix.hkrecycle.model.TypedData;

/**
 * One gallery page: the full-screen image of the item (type 104) or of one of its photos (type 102).
 */
public class ScreenSlidePageFragment extends Fragment {

    public static ScreenSlidePageFragment newInstance(TypedData data) {
        Bundle args = new Bundle();
        // Type 104 is cast to Item; every other type is cast to Photo. A non-104 entry whose data
        // is not a Photo therefore throws ClassCastException.
        args.putString("img", data.type == 104 ? ((Item) data.data).img : ((Photo) data.data).img);
        ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(getActivity());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Glide.with(this) ties the load to this fragment's lifecycle. The placeholder drawable is
        // shown when loading fails.
        Glide.with(this).load(getArguments().getString("img")).error(R.drawable.placeholder).into(image);
        return image;
    }
}
