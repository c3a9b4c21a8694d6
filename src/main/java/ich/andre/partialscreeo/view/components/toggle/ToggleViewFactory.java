/*
 * Builds the TextView children each TextSwitcher in a ToggleView alternates between: centered,
 * limited to one line, ellipsized at the end, and sized from the toggle's textSize. setFactory
 * calls it right away, so textSize has to be read before the views are inflated.
 */
package ich.andre.partialscreeo.view.components.toggle;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

class ToggleViewFactory implements ViewSwitcher.ViewFactory
{

    final ToggleView toggleView;

    ToggleViewFactory(ToggleView toggleView)
    {
        this.toggleView = toggleView;

    }

    @Override
    public View makeView()
    {
        TextView view = new TextView(toggleView.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER);
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        // textSize comes from getDimension and is already in pixels, so pixel units apply it
        // unscaled.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, toggleView.textSize);
        return view;
    }
}
