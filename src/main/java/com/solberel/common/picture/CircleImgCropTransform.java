/*
 * A Glide transformation that draws the centred square of a bitmap as an anti-aliased circle. The
 * result is a square bitmap whose side equals the shorter source edge. The outWidth and outHeight
 * arguments are ignored.
 */
package com.solberel.common.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 圆形裁剪转换，取图片中心的正方形区域画成圆形
 */
public class CircleImgCropTransform extends BitmapTransformation {
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        // For a 400x300 source, diameter is 300, x is 50 and y is 0, so the middle 300 columns are
        // used.
        final int diameter = Math.min(source.getWidth(), source.getHeight());
        final int x = (source.getWidth() - diameter) / 2;
        final int y = (source.getHeight() - diameter) / 2;

        // A pooled ARGB_8888 bitmap of the exact size is reused when available; otherwise a new
        // one is allocated.
        Bitmap result = pool.get(diameter, diameter, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            // source isn't square, move viewport to center
            Matrix matrix = new Matrix();
            // The shader is shifted by the offsets, so canvas point (0,0) samples source pixel
            // (x,y). In the 400x300 case, that is column 50.
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // A circle centred at (r,r) with radius r touches all four edges; a diameter of 300 gives
        // r=150.
        float r = diameter / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
