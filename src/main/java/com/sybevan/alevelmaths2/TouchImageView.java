/*
 * onDraw concatenates a Matrix onto the canvas before ImageView draws, so the image appears scaled
 * and shifted. dispatchTouchEvent feeds every event to a ScaleGestureDetector, whose onScale
 * scales that matrix about the pinch focus, and it also shifts the matrix by the finger's travel
 * on one-finger moves while zoomed. lastX and lastY carry the previous finger position from one
 * event to the next.
 */
package com.sybevan.alevelmaths2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that a two-finger pinch zooms, never below its fitted size, and a one-finger drag
 * pans while zoomed. Every touch is still handed on to the listener that was set.
 */
public class TouchImageView extends ImageView {
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // never smaller than the fitted size
                float newScale = Math.max(scale * detector.getScaleFactor(), 1f);
                // The step is the ratio of new to old scale, because the matrix already holds the
                // old scale: at scale 2, a factor of 1.5 gives newScale 3 and a 1.5 step.
                zoom.postScale(newScale / scale, newScale / scale, detector.getFocusX(), detector.getFocusY());
                scale = newScale;
                // Back at 1, the pan and pivot offsets are cleared so that the page sits where it
                // started.
                if (!isZoomed()) {
                    zoom.reset();
                }
                invalidate();
                return true;
            }
        });
    }

    public boolean isZoomed() {
        return scale > 1f;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch listener uses up the events, so the pinch and the drag are read here.
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && isZoomed()) {
            zoom.postTranslate(event.getX() - lastX, event.getY() - lastY);
            invalidate();
        }
        // follow the finger that stays down
        int pointer = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        // These are set on every action, DOWN included, so a drag's first move measures from where
        // the finger landed.
        lastX = event.getX(pointer);
        lastY = event.getY(pointer);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the zoom off anything drawn after this view.
        canvas.save();
        canvas.concat(zoom);
        super.onDraw(canvas);
        canvas.restore();
    }
}
