/*
 * Gives every screen one way to load images through Glide. Each method starts a request from the
 * ImageView's context, loads a URL or drawable resource id, applies at most one display option,
 * and targets the view. The methods differ only in that option: fit, crop, no animation, or none.
 */
package com.brabefen.attendance.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images into ImageViews with Glide.
 */
public class GlideLoader {

    /**
     * A preview: the whole image fitted into the view.
     */
    public void loadPreImage(ImageView imageView, String url) {
        // fitCenter scales the image to fit inside the view and keeps its aspect ratio, so nothing
        // is cut off.
        Glide.with(imageView.getContext()).load(url).fitCenter().into(imageView);
    }

    /**
     * An image from the app's drawables.
     */
    public void loadLocalImage(ImageView imageView, int resId) {
        // The resource id goes through Glide like the URLs, so it gets the same caching and async
        // decoding.
        Glide.with(imageView.getContext()).load(resId).into(imageView);
    }

    /**
     * A file thumbnail from the file server, cropped to fill the view.
     */
    public void loadFileImage(ImageView imageView, String url) {
        // centerCrop fills the view and cuts off whatever sticks out past it.
        Glide.with(imageView.getContext()).load(url).centerCrop().into(imageView);
    }

    /**
     * A user photo. No fade animation, since round image views cannot draw the transition
     * drawable.
     */
    public void loadPhotoImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).dontAnimate().into(imageView);
    }

    /**
     * Any image by URL, as it is.
     */
    public void loadImage(ImageView imageView, String url) {
        // No transformation is set here, so the view's own scaleType decides how the image fits.
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
