/*
 * Four corner markers, inflated from a layout into this frame, that callers show in top and bottom
 * pairs and then tint and resize together. Each setter changes all four corners at once. The
 * setters expect the constructor to have found all four corner views in the layout.
 */
package ich.andre.partialscreeo.view.components;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ich.andre.partialscreeo.R;

public class OverlayCornersView extends FrameLayout {

private View cornerStartTop;
private View cornerEndTop;
private View cornerStartBottom;
private View cornerEndBottom;

public OverlayCornersView(Context context) {
    super(context);

    // inflate attaches the layout to this view and returns this view as the root, so the lookups
    // search the newly inflated children.
    View root = inflate(context, R.layout.overlay_corners_view, this);
    cornerStartTop = root.findViewById(R.id.corner_start_top);
    cornerEndTop = root.findViewById(R.id.corner_end_top);
    cornerStartBottom = root.findViewById(R.id.corner_start_bottom);
    cornerEndBottom = root.findViewById(R.id.corner_end_bottom);
}

public void setCornersVisibility(boolean showTop, boolean showBottom) {
    // Hidden corners use GONE, so they take up no layout space.
    cornerStartTop.setVisibility(showTop ? View.VISIBLE : View.GONE);
    cornerEndTop.setVisibility(showTop ? View.VISIBLE : View.GONE);
    cornerStartBottom.setVisibility(showBottom ? View.VISIBLE : View.GONE);
    cornerEndBottom.setVisibility(showBottom ? View.VISIBLE : View.GONE);
}

public void setCornerColor(int color) {
    // SRC_IN keeps the shape of each corner's background and paints it entirely in the given
    // colour.
    cornerStartTop.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    cornerEndTop.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    cornerStartBottom.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    cornerEndBottom.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
}

/**
 * The size, in pixels, is applied to both width and height, so each corner stays square.
 */
public void setCornerSize(int size) {
    ViewGroup.LayoutParams startTopParams = cornerStartTop.getLayoutParams();
    ViewGroup.LayoutParams endTopParams = cornerEndTop.getLayoutParams();
    ViewGroup.LayoutParams startBottomParams = cornerStartBottom.getLayoutParams();
    ViewGroup.LayoutParams endBottomParams = cornerEndBottom.getLayoutParams();

    startTopParams.width = size;
    startTopParams.height = size;
    endTopParams.width = size;
    endTopParams.height = size;
    startBottomParams.width = size;
    startBottomParams.height = size;
    endBottomParams.width = size;
    endBottomParams.height = size;

    // Setting the params again requests a new layout, so the new size takes effect.
    cornerStartTop.setLayoutParams(startTopParams);
    cornerEndTop.setLayoutParams(endTopParams);
    cornerStartBottom.setLayoutParams(startBottomParams);
    cornerEndBottom.setLayoutParams(endBottomParams);
}
}
