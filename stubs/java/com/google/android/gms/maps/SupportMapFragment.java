// Stand-in for Google Maps' SupportMapFragment (play-services-maps needs the Google Play services app, which this host lacks):
// a plain coloured view; a tap on it becomes a map click near the camera target.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns a plain view with no tiles, where the library's fragment shows a rendered map.
        return new MapView(inflater.getContext(), map);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : pending) {
            post(callback);
        }
        pending.clear();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null) {
            post(callback);
        } else {
            pending.add(callback);
        }
    }

    private void post(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /** The map's view: a solid background; ACTION_UP or performClick() clicks the map at that point (centre if none). */
    private static final class MapView extends View {
        private final GoogleMap map;
        private float tapX = -1f, tapY = -1f;

        MapView(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            setBackgroundColor(0xFFD6E4CF);
            setClickable(true);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                tapX = event.getX();
                tapY = event.getY();
                performClick();
            }
            return true;
        }

        @Override
        public boolean performClick() {
            super.performClick();
            float fx = fraction(tapX, getWidth());
            float fy = fraction(tapY, getHeight());
            tapX = tapY = -1f;
            // The point lands within TAP_SPAN of the camera target whatever the zoom, unlike a
            // real map, whose projection sets the tapped position.
            map.tap(fx, fy);
            return true;
        }

        private static float fraction(float pos, int size) {
            if (pos < 0 || size <= 0) {
                return 0.5f;
            }
            return Math.min(1f, pos / size);
        }
    }
}
