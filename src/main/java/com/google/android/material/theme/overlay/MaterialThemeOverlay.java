/*
 * Builds a context for a view whose theme comes from the materialThemeOverlay attribute, looked up
 * through the view's attributes and default style, with the view's android:theme or app:theme
 * applied over it. wrap returns the input context unchanged when no overlay is set, or when the
 * context is already a ContextThemeWrapper built from that same resource, so repeated wrapping in
 * nested constructors stops there.
 */
package com.google.android.material.theme.overlay;

import androidx.appcompat.view.ContextThemeWrapper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.R;

public class MaterialThemeOverlay {
    /**
     * Order matters: index 0 is android:theme and index 1 is app:theme, and
     * obtainAndroidThemeOverlayId prefers index 0.
     */
    private static final int[] ANDROID_THEME_OVERLAY_ATTRS = new int[] {
            android.R.attr.theme,
            R.attr.theme };
    private static final int[] MATERIAL_THEME_OVERLAY_ATTR = new int[] {
            R.attr.materialThemeOverlay };

    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int themeOverlay = obtainMaterialThemeOverlayId(context, attrs, defStyleAttr, defStyleRes);
        boolean wrapped = context instanceof ContextThemeWrapper &&
                ((ContextThemeWrapper)context).getThemeResId() == themeOverlay;
        if (themeOverlay != 0 && !wrapped) {
            Context wrapper = new ContextThemeWrapper(context, themeOverlay);
            // Тема из атрибутов читается из исходного контекста
            int themeFromAttrs = obtainAndroidThemeOverlayId(context, attrs);
            if (themeFromAttrs != 0) {
                // Forcing the style lets the view's own theme attribute win over values already
                // set by the material overlay.
                wrapper.getTheme().applyStyle(themeFromAttrs, true);
            }
            return wrapper;
        }
        return context;
    }

    private static int obtainMaterialThemeOverlayId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray array = context.obtainStyledAttributes(attrs, MATERIAL_THEME_OVERLAY_ATTR, defStyleAttr, defStyleRes);
        int themeOverlay = array.getResourceId(0, 0);
        array.recycle();
        return themeOverlay;
    }

    private static int obtainAndroidThemeOverlayId(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, ANDROID_THEME_OVERLAY_ATTRS);
        int androidThemeOverlayId = array.getResourceId(0, 0);
        int themeOverlayId = array.getResourceId(1, 0);
        array.recycle();
        return androidThemeOverlayId != 0 ? androidThemeOverlayId : themeOverlayId;
    }
}
