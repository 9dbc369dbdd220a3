package com.lordator.xmlmha;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * A {@link Runnable} that sets the soft-referenced {@link Bitmap} on the {@link ImageView}
 * if the bitmap is still available.
 */
class LoadedBitmapPosterFallback implements Runnable
{

    final private SoftReference bitmapRef;
    final private ImageView imageView;
    final BitmapLoadRunnable loader;

    LoadedBitmapPosterFallback(BitmapLoadRunnable loader, SoftReference bitmapRef, ImageView imageView)
    {
        this.loader = loader;
        this.bitmapRef = bitmapRef;
        this.imageView = imageView;

    }

    @Override
    public void run()
    {
        // As in LoadedBitmapPoster, a reclaimed bitmap means nothing is set, and the image view is
        // left unchanged rather than cleared.
        if (bitmapRef.get() != null)

        {
            imageView.setImageBitmap((Bitmap) bitmapRef.get());

        }

    }
}
