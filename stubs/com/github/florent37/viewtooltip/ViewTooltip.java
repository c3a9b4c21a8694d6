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
    final View view;
    /**
     * The bubble.
     */
    final TooltipView tooltipView;

    private ViewTooltip(View anchor) {
        this.view = anchor;
        this.tooltipView = new TooltipView(anchor.getContext());
    }

    public static ViewTooltip on(View view) {
        return new ViewTooltip(view);
    }

    public ViewTooltip text(CharSequence text) {
        tooltipView.setText(text);
        return this;
    }

    /**
     * The bubble is attached to the anchor's root view once that has been laid out.
     */
    public void show() {
        ViewGroup parent = (ViewGroup) view.getRootView();
        parent.post(new AttachTooltipRunnable(this, parent));
    }

    /**
     * Told that the bubble has appeared.
     */
    public interface ListenerDisplay {
        void onDisplay(View view);
    }

    /**
     * Told that the bubble has gone.
     */
    public interface ListenerHide {
        void onHide(View view);
    }

    /**
     * The bubble view.
     */
    public static class TooltipView extends TextView {
        private static final long ANIMATION_DURATION = 300;
        private static final long SHOW_DURATION = 4000;

        /**
         * A click hides the bubble.
         */
        boolean clickToHide = true;
        ListenerDisplay listenerDisplay;
        ListenerHide listenerHide;

        public TooltipView(Context context) {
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
        void setup(Rect anchor, int parentWidth) {
            setMaxWidth(parentWidth);
            getViewTreeObserver().addOnPreDrawListener(new PositionPreDrawListener(this, anchor));
        }

        /**
         * Places the bubble under the anchor's bounds, centred on them and within the parent, fades
         * it in, and lets a click or the delay hide it.
         */
        void setupPosition(Rect anchor) {
            int parentWidth = ((View) getParent()).getWidth();
            int x = anchor.centerX() - getWidth() / 2;
            setTranslationX(Math.max(0, Math.min(x, parentWidth - getWidth())));
            setTranslationY(anchor.bottom);
            setVisibility(VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f);
            animator.setDuration(ANIMATION_DURATION);
            animator.addListener(new DisplayAnimatorListener(this));
            animator.start();
            setOnClickListener(new ClickToHideListener(this));
            postDelayed(new RemoveRunnable(this), SHOW_DURATION);
        }

        /**
         * Fades the bubble out and then takes it off its parent.
         */
        void remove() {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.ALPHA, getAlpha(), 0f);
            animator.setDuration(ANIMATION_DURATION);
            animator.addListener(new HideAnimatorListener(this, new DetachAnimatorListener(this)));
            animator.start();
        }
    }
}
