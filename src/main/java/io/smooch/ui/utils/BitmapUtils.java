package io.smooch.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class BitmapUtils {

    /**
     * Returns a new size by size bitmap holding the given one clipped to a circle; the corners
     * are transparent.
     */
    public static Bitmap createRoundedBitmap(Bitmap bitmap, int size) {
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // CLAMP repeats the edge pixels, so a source smaller than size still fills the circle.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        // The shader is not scaled, so the circle shows the source's top-left corner. For example,
        // size 48 gives a circle centred at 24, 24 with radius 24.
        new Canvas(output).drawCircle(size / 2.f, size / 2.f, size / 2.f, paint);

        return output;
    }
}
