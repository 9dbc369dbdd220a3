/*
 * A GridView that paints a tiled bookshelf bitmap behind its cells. The image and a vertical
 * offset are chosen from the static IntHolder.value. The constructor picks the bitmap, and
 * dispatchDraw tiles it across the view before the cells draw.
 */
package com.lordator.xmlmha.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.GridView;

import com.lordator.xmlmha.R;
import com.lordator.xmlmha.util.IntHolder;

public class MyGridView extends GridView {
	private Bitmap bmp;
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bookshelf_layer_center);
		// Values 720 and 540 switch to the _72 variant of the shelf image. Any other value keeps
		// the default image.
		if (IntHolder.value == 720) {
			bmp= BitmapFactory.decodeResource(getResources(), R.drawable.bookshelf_layer_center_72);
		}
		if (IntHolder.value == 540) {
			bmp= BitmapFactory.decodeResource(getResources(), R.drawable.bookshelf_layer_center_72);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int top = 0;
		// Tiling starts at the first child's top, so the tiles move with the rows as the grid
		// scrolls. With no children the tiles start at 0.
		if (getChildCount() > 0) {
			top = getChildAt(0).getTop();
		}
		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();
		int cWidth = getWidth();
		int cHeight = getHeight();
		for (int y = top; y < cHeight; y += bmpHeight) {
			for (int x = 0; x < cWidth; x += bmpWidth) {
				// Each listed IntHolder.value shifts the tiles up by its own amount. A value other
				// than 480, 540, 640, 720 or 1080 draws no tiles.
				if(IntHolder.value==480){
					canvas.drawBitmap(bmp, x, y-50, null);
				}if(IntHolder.value==540){
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bookshelf_layer_center_72);
					canvas.drawBitmap(bmp, x, y-15, null);
				}if(IntHolder.value==640){
					canvas.drawBitmap(bmp, x, y-25, null);
				}if(IntHolder.value==720){
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bookshelf_layer_center_72);
					canvas.drawBitmap(bmp, x, y-20, null);
				}if(IntHolder.value==1080){
					canvas.drawBitmap(bmp, x, y-124, null);
				}
			}
		}
		// The children draw last, so the cells sit on top of the shelf image.
		super.dispatchDraw(canvas);
	}
}
