// Stand-in for the Matisse image picker (not served by any registry): how the picker's own grid
// would load a picture into an ImageView. The system picker draws its own thumbnails, so the
// stand-in accepts an engine but does not call it.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
