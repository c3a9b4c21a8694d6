/*
 * An on/off switch drawn as two containers, whose off-container layout weight is animated between
 * two values to show the state, while two TextSwitchers animate the labels. Construction reads the
 * XML attributes first and then inflates the views, which run the initial animation. A tap flips
 * the state; with a listener registered the view does not animate on its own, so the new state
 * only shows once setChecked is called. The static helpers wrap the instance methods for binding
 * code, and bindCheckedListener inserts CheckedChangeDispatcher when an InverseBindingListener is
 * supplied.
 */
package ich.andre.partialscreeo.view.components.toggle;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import androidx.databinding.InverseBindingListener;

import app.binding.StyleableResources;

import ich.andre.partialscreeo.R;

import java.util.ArrayList;
import java.util.List;

public class ToggleView extends RelativeLayout implements View.OnClickListener, Animator.AnimatorListener
{

    private static final String TAG = "ToggleView";

    private LinearLayout onContainer;
    /**
     * Package-visible so WeightUpdateListener can request layout on it every animation frame.
     */
    LinearLayout offContainer;

    private TextSwitcher onIndicator;
    private TextSwitcher offIndicator;

    private OnCheckedChangeListener listener;
    private String onText;
    private String offText;

    /**
     * Weight the off container has while unchecked; the checked weight is its reciprocal.
     */
    private float weightRatio; //container (text) sizes
    private boolean checked;
    /**
     * True from animation start until end or cancel; taps are ignored while it is set.
     */
    private boolean animating;

    /**
     * Field initializers run before the constructor body calls init, so the factory already exists
     * when inflateViews installs it.
     */
    private ViewSwitcher.ViewFactory viewFactory = new ToggleViewFactory(this);

    private boolean showText;
    /**
     * Package-visible, in pixels, and read by ToggleViewFactory when it builds label views.
     */
    float textSize;

    public ToggleView(Context context)
    {
        super(context);
        init(context, null);
    }

    public ToggleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public ToggleView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Attributes must be read before inflation, because inflation uses the texts, the text size
     * and the initial checked state.
     */
    private void init(Context context, AttributeSet attrs)
    {
        animating = false;
        readAttributes(context, attrs);
        inflateViews(context, attrs);
    }

    public static void bindCheckedListener(ToggleView view, OnCheckedChangeListener listener, InverseBindingListener callback)
    {
        // Without a binding callback the listener is installed directly; a null listener clears
        // any existing one.
        if (callback == null)
        {
            view.setOnCheckedChangeListener(listener);
        }
        else
        {
            OnCheckedChangeListener dispatcher = new CheckedChangeDispatcher(listener, callback);
            view.setOnCheckedChangeListener(dispatcher);
        }
    }

    public static void setCheckedState(ToggleView toggleView, boolean checked)
    {
        toggleView.setChecked(checked);
    }

    private void animateToggle(boolean checked)
    {
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) offContainer.getLayoutParams();
        // With the default ratio 0.2, checked gives 1 / 0.2 = 5 and unchecked gives 0.2, so the
        // off container grows or shrinks relative to the on container.
        float nextWeight = checked ? 1f / weightRatio : weightRatio;
        if (!checked)
        {
            // While unchecked, the on side shows the off-state string, or nothing when showText is
            // false, and the off side shows offText; the checked branch mirrors this.
            if (showText)
            {
                onIndicator.setText(getContext().getString(R.string.main_toggle_off_text));
            }
            else
            {
                onIndicator.setText("");
            }
            offIndicator.setText(offText);
        }
        else
        {
            onIndicator.setText(onText);
            if (!showText)
            {
                offIndicator.setText("");
            }
            else
            {
                offIndicator.setText(getContext().getString(R.string.main_toggle_on_text));
            }
        }

        // Starts from the container's current weight, so a setChecked that arrives while an
        // animation runs continues from wherever the weight is.
        ValueAnimator weightAnimator = ValueAnimator.ofFloat(p.weight, nextWeight);
        weightAnimator.addUpdateListener(new WeightUpdateListener(this, p));

        List<Animator> animators = new ArrayList<>();
        animators.add(weightAnimator);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(animators);
        // Registering this view as listener keeps the animating flag in step with the set.
        set.addListener(this);

        set.start();
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        // When attrs is null, as with the one-argument constructor, every getter below returns the
        // default shown.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableResources.ToggleView, 0, 0);
        try
        {
            checked = a.getBoolean(R.styleable.ToggleView_tv_checked, false);
            showText = a.getBoolean(R.styleable.ToggleView_tv_showText, true);
            weightRatio = a.getFloat(R.styleable.ToggleView_tv_weightRatio, 0.2f);
            textSize = a.getDimension(R.styleable.ToggleView_tv_textSize, getResources().getDimension(R.dimen.text_size_normal));

            onText = a.getString(R.styleable.ToggleView_tv_onText);
            offText = a.getString(R.styleable.ToggleView_tv_offText);
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
        }
        finally
        {
            a.recycle();
        }

    }

    private void inflateViews(Context context, AttributeSet attrs)
    {
        View rootView = inflate(context, R.layout.toggle_view, this);

        onIndicator = (TextSwitcher) rootView.findViewById(R.id.toggle_on_indicator);
        offIndicator = (TextSwitcher) rootView.findViewById(R.id.toggle_off_indicator);
        onContainer = (LinearLayout) rootView.findViewById(R.id.toggle_on_container);
        offContainer = (LinearLayout) rootView.findViewById(R.id.toggle_off_container);

        onIndicator.setFactory(viewFactory);
        offIndicator.setFactory(viewFactory);

        Animation inAnimation = AnimationUtils.loadAnimation(context, R.anim.toggle_in_animation);
        Animation outAnimation = AnimationUtils.loadAnimation(context, R.anim.toggle_out_animation);

        onIndicator.setInAnimation(inAnimation);
        onIndicator.setOutAnimation(outAnimation);
        offIndicator.setInAnimation(inAnimation);
        offIndicator.setOutAnimation(outAnimation);

        onIndicator.setText(onText);
        offIndicator.setText(offText);

        // The initial state is applied with the full 300 ms animation, so taps are ignored until
        // it ends.
        animateToggle(checked);

        setOnClickListener(this);
    }

    public static boolean isChecked(ToggleView view)
    {
        return view.getChecked();
    }

    public boolean getChecked()
    {
        return checked;
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
        animating = false;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        animating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {
        //nothing
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        animating = true;
    }

    @Override
    public void onClick(View v)
    {
        if (animating) return;
        checked = !checked;
        // With a listener set, only the state flips and the listener is told; nothing animates
        // until setChecked is called.
        if (listener != null)
        {
            listener.onCheckedChanged(this, checked);
        }
        else
        {
            animateToggle(checked);
        }
    }


    public void setChecked(boolean checked)
    {
        // Unlike onClick, this neither checks the animating flag nor notifies the listener.
        this.checked = checked;
        animateToggle(checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener)
    {
        this.listener = listener;
    }

}
