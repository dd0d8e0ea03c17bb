package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

/**
 * Stand-in for the pattern-lock library's utils: a drawn pattern as text, one digit per dot in
 * drawing order (row * dot count + column, so 0 to 8 on the 3x3 grid).
 */
public final class PatternLockUtils {
    private PatternLockUtils() {
    }

    public static String patternToString(PatternLockView patternLockView, List<PatternLockView.Dot> pattern) {
        StringBuilder sb = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) {
            sb.append(dot.row * PatternLockView.DOT_COUNT + dot.column);
        }
        return sb.toString();
    }
}
