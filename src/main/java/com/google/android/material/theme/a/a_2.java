package com.google.android.material.theme.a;

import androidx.appcompat.view.ContextThemeWrapper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.R;

/**
 * Wraps a view context in the overlay from materialThemeOverlay, so styled attributes resolve
 * against the overlay theme.
 */
public class a_2 {
    private static final int[] a = new int[] {
            android.R.attr.theme,
            R.attr.theme };
    private static final int[] b_4 = new int[] {
            R.attr.materialThemeOverlay };

    /**
     * Returns the given context unchanged when no overlay is set or it is already wrapped with the
     * same overlay, so nested views never stack identical wrappers.
     */
    public static Context a(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int themeOverlay = b(context, attrs, defStyleAttr, defStyleRes);
        boolean wrapped = context instanceof ContextThemeWrapper &&
                ((ContextThemeWrapper)context).getThemeResId() == themeOverlay;
        if (themeOverlay != 0 && !wrapped) {
            Context wrapper = new ContextThemeWrapper(context, themeOverlay);
            // Тема из атрибутов читается из исходного контекста
            int themeFromAttrs = a(context, attrs);
            if (themeFromAttrs != 0) {
                // Reapplied with force=true so an explicit theme on the view wins over the
                // overlay.
                wrapper.getTheme().applyStyle(themeFromAttrs, true);
            }
            return wrapper;
        }
        return context;
    }

    private static int b(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray array = context.obtainStyledAttributes(attrs, b_4, defStyleAttr, defStyleRes);
        int themeOverlay = array.getResourceId(0, 0);
        array.recycle();
        return themeOverlay;
    }

    /**
     * android:theme is checked before the library's own theme attribute, and 0 means neither is
     * set.
     */
    private static int a(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, a);
        int default_1 = array.getResourceId(0, 0);
        int default_2 = array.getResourceId(1, 0);
        array.recycle();
        return default_1 != 0 ? default_1 : default_2;
    }
}
