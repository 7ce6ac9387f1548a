// Stand-in for the ZoomPreviewPicture library (not served by any registry): how the preview loads
// a picture into its ImageView; the app registers one with ZoomMediaLoader.
package com.previewlibrary.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface IZoomMediaLoader {

    void displayImage(Activity activity, String path, ImageView imageView);
}
