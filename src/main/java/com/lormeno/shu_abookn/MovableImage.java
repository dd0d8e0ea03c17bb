/*
 * A RelativeLayout that the user can drag inside its parent. It registers itself as its own touch
 * listener. ACTION_DOWN records the finger's raw position and the offset from the view.
 * ACTION_MOVE moves the view, clamped to the parent's bounds. ACTION_UP treats a movement under 10
 * pixels as a click and otherwise slides the view back horizontally.
 */
package com.lormeno.shu_abookn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class MovableImage extends RelativeLayout implements View.OnTouchListener {

    /**
     * startX and startY are the raw screen coordinates at ACTION_DOWN. dX and dY are the view
     * position minus those coordinates, so adding them to a later raw point gives the new view
     * position.
     */
    public float startX;
    public float startY;
    public float dX;
    public float dY;

    public MovableImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {

            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {

                startX = event.getRawX();
                startY = event.getRawY();

                // For example, a view at x 100 touched at raw x 250 gives dX = -150; moving the
                // finger to 300 then places the view at 150.
                dX = view.getX() - startX;
                dY = view.getY() - startY;

                return true;
            } else if (action == MotionEvent.ACTION_MOVE)

            {

                int viewWidth = view.getWidth();
                int viewHeight = view.getHeight();

                View viewParent = (View)view.getParent();
                int parentWidth = viewParent.getWidth();
                int parentHeight = viewParent.getHeight();

                float newX = event.getRawX() + dX;
                newX = Math.max(0, newX); // Don't allow the view past the left hand side of the parent
                // max is applied before min, so when the view is wider than its parent the result
                // can be negative. For example, parent 400 and view 300 clamp 150 down to 100.
                newX =  Math.min(parentWidth - viewWidth, newX); // Don't allow the view past the right hand side of the parent

                float newY = event.getRawY() + dY;
                newY = Math.max(0, newY);
                // Don't allow the view past the top of the parent
                newY = Math.min(parentHeight - viewHeight, newY);
                // Don't allow the view past the bottom of the parent

                view.animate()
                        .x(newX)
                        .y(newY)
                        .setDuration(0)
                        .start();
                return true;

            } else if (action == MotionEvent.ACTION_UP) {

                float endX = event.getRawX();
                float endY = event.getRawY();

                if (isAClick(startX, endX, startY, endY)) {

                    return performClick();

                } else {

                    // Positions set with x() are stored as translation, so animating translationX
                    // to 0 slides the view back to its layout left edge over 300 ms while the
                    // vertical offset stays.
                    view.animate().translationX(0).setDuration(300).start();

                }

            } else {

                // Events other than down, move and up go to the normal RelativeLayout handling.
                return super.onTouchEvent(event);
            }

        return true;

    }

    /**
     * A touch counts as a click only when it moves less than 10 pixels on both axes; for example
     * (100,100) to (108,95) is a click, but ending at (112,100) is not.
     */
    private boolean isAClick(float startX, float endX, float startY, float endY) {
        float differenceX = Math.abs(startX - endX);
        float differenceY = Math.abs(startY - endY);
        if (differenceX >= 10 || differenceY >= 10) {
            return false;
        }
        return true;
    }
}
