/*
 * Inflates the camera page and wires its two buttons to external apps. onAfterCreateView and
 * onAfterResume hook into BaseFragment's lifecycle. Resuming calls changeSelected(0) on the host
 * activity.
 */
package com.eldenix.hkrecycle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldenix.hkrecycle.R;

import java.io.File;

/**
 * Page 99: takes the photo for a record with the camera (request 2, written to the camera file given as photo_path)
 * or picks it from the gallery (request 3). Both results go to BaseActivity.onActivityResult.
 */
public class CameraFragment extends BaseFragment {

    public CameraFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        view.findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EXTRA_OUTPUT makes the camera write the full image to this content uri.
                // FileProvider builds the uri for mPhotoPath under the package name plus suffix.
                // That authority must match a declared provider, or getUriForFile throws
                // IllegalArgumentException.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(),
                        getActivity().getPackageName() + ".my.package.name.provider", new File(mPhotoPath)));
                // Lets the camera app write to the content uri it was given.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Started through the activity, not the fragment, so the result reaches the
                // activity's onActivityResult with request code 2.
                getActivity().startActivityForResult(intent, 2);
            }
        });
        view.findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK over external images returns the chosen image as a content uri in
                // the result data.
                getActivity().startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 3);
            }
        });
        onAfterCreateView();
        return view;
    }

    @Override
    public void onAfterResume() {
        super.onAfterResume();
        mActivity.changeSelected(0);
    }
}
