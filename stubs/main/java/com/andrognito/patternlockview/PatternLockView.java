/*
 * Draws a 3x3 dot grid, joins the dots the finger crosses, and sends listeners each grown pattern
 * and, when the finger lifts, the finished one; unlike the library, this stub has no view modes,
 * so the correct and wrong colors it stores are never drawn.
 */
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the pattern-lock library's PatternLockView (the library is not served): a 3x3 dot
 * grid. The finger joins the dots it passes over; each new dot is reported to the listeners'
 * onProgress and lifting the finger reports the whole pattern to onComplete.
 */
public class PatternLockView extends View {

    /**
     * Fixed at 3 in this stub, whereas the library lets the dot count be set through its dotCount
     * attribute.
     */
    public static final int DOT_COUNT = 3;

    /** One dot of the grid, by row and column from the top left. */
    public static final class Dot {
        public final int row;
        public final int column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final ArrayList<Dot> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean inputEnabled = true;
    private int normalStateColor = 0xFF000000;
    private int correctStateColor;
    private int wrongStateColor;
    private float touchX;
    private float touchY;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void setNormalStateColor(int color) {
        normalStateColor = color;
        invalidate();
    }

    public void setCorrectStateColor(int color) {
        correctStateColor = color;
    }

    public void setWrongStateColor(int color) {
        wrongStateColor = color;
    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    /**
     * Listeners hear nothing when the pattern is cleared here, whereas the library's clearPattern
     * also tells them.
     */
    public void clearPattern() {
        pattern.clear();
        invalidate();
    }

    private float centerX(int column) {
        return getWidth() * (column * 2 + 1) / (2f * DOT_COUNT);
    }

    private float centerY(int row) {
        return getHeight() * (row * 2 + 1) / (2f * DOT_COUNT);
    }

    /** The dot under (x, y), or null when the point is outside every dot's radius. */
    private Dot dotAt(float x, float y) {
        float radius = Math.min(getWidth(), getHeight()) / (3f * DOT_COUNT);
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                if (Math.hypot(x - centerX(column), y - centerY(row)) <= radius) {
                    for (Dot dot : pattern) {
                        if (dot.row == row && dot.column == column) {
                            return null;
                        }
                    }
                    return new Dot(row, column);
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                // falls through: the first dot may already be under the finger
            case MotionEvent.ACTION_MOVE:
                Dot dot = dotAt(touchX, touchY);
                if (dot != null) {
                    pattern.add(dot);
                    for (PatternLockViewListener listener : listeners) {
                        listener.onProgress(new ArrayList<>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!pattern.isEmpty()) {
                    for (PatternLockViewListener listener : listeners) {
                        listener.onComplete(new ArrayList<>(pattern));
                    }
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / (8f * DOT_COUNT);
        paint.setColor(normalStateColor);
        paint.setStrokeWidth(radius / 2);
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                canvas.drawCircle(centerX(column), centerY(row), radius, paint);
            }
        }
        for (int i = 1; i < pattern.size(); i++) {
            Dot from = pattern.get(i - 1);
            Dot to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), paint);
        }
    }
}
