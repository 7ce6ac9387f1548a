/*
 * Loads a path or URL into the given image view with Glide for the preview library, showing the
 * product drawable until the image arrives.
 */
package com.belvalia.liudongbutai.untils.controls;

import android.app.Activity;
import android.widget.ImageView;

import com.belvalia.liudongbutai.R;
import com.bumptech.glide.Glide;
import com.previewlibrary.loader.IZoomMediaLoader;

///----   大图预览的图片加载 (Glide)
public class TestImageLoader implements IZoomMediaLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView) {
        // Glide.with(activity) ties the request to that activity's lifecycle.
        Glide.with(activity).load(path).placeholder(R.drawable.product).into(imageView);
    }
}
