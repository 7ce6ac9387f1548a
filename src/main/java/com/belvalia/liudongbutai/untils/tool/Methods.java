/*
 * Gathers small helpers for views, screen metrics and picked images. The instance methods go
 * through a shared object that is created lazily, while the dp conversion and the Uri-to-path
 * helper are static. The path helper copies content Uris into the cache directory so that callers
 * receive a plain file path.
 */
package com.belvalia.liudongbutai.untils.tool;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

///----   工具方法
public class Methods {

    private static Methods instance = null;

    private Methods() {
    }

    public static Methods getInstance() {
        if (instance == null) {
            instance = new Methods();
        }
        return instance;
    }

    //隐藏键盘
    public void hideKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token tells the input method which window's keyboard to close; the
        // flags value is 0.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //屏幕宽度
    public int getScreenPixelsWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    //dp转px
    public static int dip2px(float dpValue) {
        // Takes the density from system resources, so no Context is needed. For example, 10 dp at
        // density 3.0 gives 30.5, which truncates to 30 px, so positive values round half up.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //选中图片的文件路径 -- 内容复制到缓存文件
    public static String getFilePathForN(Context context, Uri uri) {
        // A file Uri already names a real path, so it is returned without copying.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Builds the name from the current time and the Uri's hash, so picks made at different
        // times get different cache files.
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()));
        // Try-with-resources closes both streams even when the copy stops partway.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getPath();
    }
}
