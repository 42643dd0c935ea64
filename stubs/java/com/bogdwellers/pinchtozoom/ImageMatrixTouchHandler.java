/*
 * Stand-in for the pinch-to-zoom library, which is not served: a touch listener for an ImageView
 * that scales its image by a two-finger pinch, about the point between the fingers.
 */
package com.bogdwellers.pinchtozoom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ImageMatrixTouchHandler implements View.OnTouchListener {

    private final Context context;
    private ScaleGestureDetector detector;
    private ImageView view;

    public ImageMatrixTouchHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (detector == null) {
            view = (ImageView) v;
            detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector d) {
                    Matrix matrix = new Matrix(view.getImageMatrix());
                    view.setScaleType(ImageView.ScaleType.MATRIX);
                    matrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                    view.setImageMatrix(matrix);
                    return true;
                }
            });
        }
        return detector.onTouchEvent(event);
    }
}
