/*
 * Crops a bitmap to its largest centred square and paints it as an anti-aliased circle for Glide.
 * transform hands straight to circleCrop, which ignores the requested output size.
 */
package com.solberel.common.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.security.MessageDigest;

public class CircleCropTransform extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    private Bitmap circleCrop(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {

        // The shorter side sets the square. For example, a 300x200 source gives size 200, x = 50
        // and y = 0, so the shader is shifted 50 pixels left to centre the crop.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;

        int y = (source.getHeight() - size) / 2;



        // A pooled bitmap of the right size is reused when the pool has one; otherwise a new one
        // is allocated.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);

        if (result == null) {

            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        }



        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();

        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);

        if (x != 0 || y != 0) {

            Matrix matrix = new Matrix();

            matrix.setTranslate(-x, -y);

            shader.setLocalMatrix(matrix);

        }

        paint.setShader(shader);

        paint.setAntiAlias(true);



        // With radius half the side and the centre at (r, r), the circle touches all four edges of
        // the square result.
        float r = size / 2f;

        canvas.drawCircle(r, r, r, paint);



        return result;

    }



    @Override

    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        // outWidth and outHeight are not used, so the result side always equals the source's
        // shorter side.
        return circleCrop(pool, toTransform);

    }



    @Override

    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

}
