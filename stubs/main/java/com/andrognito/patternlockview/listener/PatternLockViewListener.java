package com.andrognito.patternlockview.listener;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

/**
 * Stand-in for the pattern-lock library's listener: what PatternLockView reports while and after
 * a pattern is drawn.
 */
public interface PatternLockViewListener {
    void onProgress(List<PatternLockView.Dot> progressPattern);

    void onComplete(List<PatternLockView.Dot> pattern);
}
