/*
 * Loads an image into an ImageView through Picasso using one shared instance. A non-empty URL
 * loads with the placeholder drawable shown meanwhile, and a null or empty URL shows only the
 * placeholder.
 */
package com.lornetor.healthysaladrecipes.image;

import android.content.Context;
import android.widget.ImageView;

import com.lornetor.healthysaladrecipes.R;
import com.squareup.picasso.Picasso;

public final class ImageLoader {
    public final static ImageLoader instance = new ImageLoader();

    private ImageLoader() {
    }

    public final void load(Context context, String url,  ImageView image) {
        if(url != null && url.length() > 0) {
            Picasso.with(context).load(url).placeholder(R.drawable.placeholder).into(image);
        } else {
            // No URL: show the placeholder drawable instead
            Picasso.with(context).load(R.drawable.placeholder).into(image);
        }
    }
}
