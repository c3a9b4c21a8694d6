// Stand-in for the ViewTooltip library (com.github.florent37:viewtooltip), which is not served by
// any registry here. Written from its pieces in src/main/java/com/github/florent37/viewtooltip and
// the one call in app/manager/ServiceToggleController: it shows a text bubble beside a view.
package com.github.florent37.viewtooltip;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A text bubble shown under a view, inside that view's root view. A click on it or a few seconds
 * hide it.
 */
public class ViewTooltip {
    /**
     * The view the bubble is shown beside.
     */
    final View a;
    /**
     * The bubble.
     */
    final e b;

    private ViewTooltip(View anchor) {
        this.a = anchor;
        this.b = new e(anchor.getContext());
    }

    public static ViewTooltip on(View view) {
        return new ViewTooltip(view);
    }

    public ViewTooltip text(CharSequence text) {
        b.setText(text);
        return this;
    }

    /**
     * The bubble is attached to the anchor's root view once that has been laid out.
     */
    public void show() {
        ViewGroup parent = (ViewGroup) a.getRootView();
        parent.post(new b_2(this, parent));
    }

    /**
     * Told that the bubble has appeared (e.l) or has gone (e.m).
     */
    public interface Listener {
        void a(View view);
    }

    /**
     * The bubble view.
     */
    public static class e extends TextView {
        private static final long ANIMATION_DURATION = 300;
        private static final long SHOW_DURATION = 4000;

        /**
         * A click hides the bubble.
         */
        boolean i = true;
        Listener l;
        Listener m;

        public e(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (8 * density);
            setPadding(padding, padding, padding, padding);
            setTextColor(Color.WHITE);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xE0303030);
            background.setCornerRadius(6 * density);
            setBackground(background);
            // Hidden until it has been placed.
            setVisibility(INVISIBLE);
        }

        /**
         * Keeps the bubble within the parent's width; it is placed on the next pre-draw, after
         * that width has been applied.
         */
        void b(Rect anchor, int parentWidth) {
            setMaxWidth(parentWidth);
            getViewTreeObserver().addOnPreDrawListener(new i(this, anchor));
        }

        /**
         * Places the bubble under the anchor's bounds, centred on them and within the parent, fades
         * it in, and lets a click or the delay hide it.
         */
        static void access$3800(e tooltip, Rect anchor) {
            int parentWidth = ((View) tooltip.getParent()).getWidth();
            int x = anchor.centerX() - tooltip.getWidth() / 2;
            tooltip.setTranslationX(Math.max(0, Math.min(x, parentWidth - tooltip.getWidth())));
            tooltip.setTranslationY(anchor.bottom);
            tooltip.setVisibility(VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(tooltip, View.ALPHA, 0f, 1f);
            animator.setDuration(ANIMATION_DURATION);
            animator.addListener(new d(tooltip));
            animator.start();
            tooltip.setOnClickListener(new f(tooltip));
            tooltip.postDelayed(new g(tooltip), SHOW_DURATION);
        }

        /**
         * Fades the bubble out and then takes it off its parent.
         */
        void b() {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.ALPHA, getAlpha(), 0f);
            animator.setDuration(ANIMATION_DURATION);
            animator.addListener(new com.github.florent37.viewtooltip.e(this, new h(this)));
            animator.start();
        }
    }
}
