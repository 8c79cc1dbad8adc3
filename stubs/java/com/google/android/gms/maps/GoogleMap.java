// Stand-in for Google Maps (needs Play services and a map renderer): keeps the markers and the camera, and turns
// a tap on the map's view into a position around the camera target (256 px world at zoom 0, as map tiles are).
package com.google.android.gms.maps;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2);
    private OnMapClickListener mClickListener;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    GoogleMap(final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && mClickListener != null) {
                    double degreesPerPixel = 360.0 / (256 * Math.pow(2, mCamera.zoom)) / v.getResources().getDisplayMetrics().density;
                    mClickListener.onMapClick(new LatLng(
                            mCamera.target.latitude - (event.getY() - v.getHeight() / 2f) * degreesPerPixel,
                            mCamera.target.longitude + (event.getX() - v.getWidth() / 2f) * degreesPerPixel));
                }
                return true;
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options);
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = new CameraPosition(update.mTarget, update.mZoom != null ? update.mZoom : mCamera.zoom);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mClickListener = listener;
    }
}
