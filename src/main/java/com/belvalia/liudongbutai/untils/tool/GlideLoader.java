/*
 * Serves as the image picker's loading engine, drawing a picked image Uri with Glide into the view
 * it is given.
 */
package com.belvalia.liudongbutai.untils.tool;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.engine.ImageEngine;

///----   图片选择器的图片加载引擎 (Glide)
public class GlideLoader implements ImageEngine {

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Resizes the decoded image to the resizeX × resizeY pixels that the picker requests.
        Glide.with(context).load(uri).override(resizeX, resizeY).into(imageView);
    }
}
