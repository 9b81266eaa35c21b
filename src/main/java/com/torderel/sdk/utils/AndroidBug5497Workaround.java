/*
 * Fits the activity's content to the visible window when the soft keyboard opens. On every global
 * layout it compares the visible window frame with the root view height and resizes the first
 * child of android.R.id.content. assistActivity must run after setContentView, because the
 * constructor reads child 0 and casts its layout params to FrameLayout.LayoutParams.
 */
package com.torderel.sdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏模式下软键盘弹出时不会调整布局(Android bug 5497): the content's height follows the
 * visible part of the window, so the page can scroll its input above the keyboard.
 */
public class AndroidBug5497Workaround {

    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    /**
     * Starts at 0, so the first layout pass always sets a height.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Visible frame height, which shrinks by the keyboard's height while the keyboard is
        // shown.
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Worked case: root 1920, visible 1100 gives a difference of 820, more than 480, so
            // the height becomes 1100. Visible 1800 gives a difference of 120, below the quarter,
            // so the height returns to 1920.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 键盘弹出
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            // requestLayout fires another global layout; storing the height makes that pass a
            // no-op until the visible height changes.
            usableHeightPrevious = usableHeightNow;
        }
    }
}
