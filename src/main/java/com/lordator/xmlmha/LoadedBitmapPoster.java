package com.lordator.xmlmha;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * A {@link Runnable} that sets the soft-referenced {@link Bitmap} on the {@link ImageView}
 * if the bitmap is still available.
 */
class LoadedBitmapPoster implements Runnable
{

    final private SoftReference bitmapRef;
    final private ImageView imageView;
    final BitmapLoadRunnable loader;

    LoadedBitmapPoster(BitmapLoadRunnable loader, SoftReference bitmapRef, ImageView imageView)
    {
        this.loader = loader;
        this.bitmapRef = bitmapRef;
        this.imageView = imageView;

    }

    @Override
    public void run()
    {
        // The soft reference may be cleared by the garbage collector under memory pressure; in
        // that case the image view keeps whatever it showed before.
        if (bitmapRef.get() != null)

        {
            imageView.setImageBitmap((Bitmap) bitmapRef.get());

        }

    }
}
