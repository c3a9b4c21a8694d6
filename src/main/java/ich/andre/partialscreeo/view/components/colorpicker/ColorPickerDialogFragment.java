/*
 * Shows a color wheel with saturation/value and opacity bars plus an eight-digit hex field, and
 * hands the chosen color to a registered ColorSelectionListener when confirmed. The picker and the
 * text field keep each other in sync through the two listener callbacks, and a pair of flags stops
 * an update from one side from echoing back into the other. setInitialColor and setCallback are
 * meant to be called before the view is created, because onCreateView seeds the picker and the
 * text from the stored color. The hex field is only visible when the billing flag reports true.
 */
package ich.andre.partialscreeo.view.components.colorpicker;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import app.databinding.ColorPickerBinding;
import app.state.FlaggedValue;
import app.util.Lists;

import ich.andre.partialscreeo.R;
import ich.andre.partialscreeo.app.AppComponents;
import ich.andre.partialscreeo.view.components.SingletonDialogFragment;

import com.larswerkman.holocolorpicker.ColorPicker;

public class ColorPickerDialogFragment extends SingletonDialogFragment implements ColorPicker.OnColorChangedListener, TextWatcher
{
    private ColorSelectionListener callback;
    private Object tag;

    private ColorPickerBinding binding;
    /**
     * initialColor is the color the dialog opened with; currentColor follows the picker and is
     * what onConfirm reports.
     */
    private int initialColor;
    private int currentColor;

    /**
     * Set while afterTextChanged pushes a parsed color into the picker, so onColorChanged leaves
     * the text being typed alone.
     */
    private boolean updatingFromText;
    /**
     * Set while onColorChanged rewrites the text, so afterTextChanged ignores that programmatic
     * edit.
     */
    private boolean updatingFromPicker;

    /**
     * Reports currentColor together with the tag given to setCallback, then dismisses even when no
     * callback is registered.
     */
    public void onConfirm()
    {
        if (callback != null)
        {
            callback.onColorSelected(currentColor, tag);
        }
        dismiss();
    }

    public void onCancelClicked()
    {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_color_picker, container, false);
        binding.setColor(this);

        binding.colorPicker.addSVBar(binding.svBar);
        binding.colorPicker.addOpacityBar(binding.opacityBar);

        binding.colorPicker.setColor(initialColor);
        binding.colorPicker.setOldCenterColor(initialColor);

        // "%08x" writes ARGB as eight lowercase hex digits, e.g. opaque red 0xFFFF0000 becomes
        // "ffff0000".
        binding.hexInput.setText(String.format("%08x", initialColor));

        // Both listeners are attached only after the picker and the text are seeded, so seeding
        // fires no sync callbacks.
        binding.colorPicker.setOnColorChangedListener(this);
        binding.hexInput.addTextChangedListener(this);

        // A missing billing component counts as not enabled, which hides the hex field.
        FlaggedValue flags = AppComponents.getInstance().getBilling();
        boolean pro    = flags != null ? flags.isFlag() : false;
        int visibility = pro ? View.VISIBLE : View.GONE;
        binding.hexInput.setVisibility(visibility);

        return binding.getRoot();
    }

    public void setCallback(Object tag, ColorSelectionListener callback)
    {
        this.tag = tag;
        this.callback = callback;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        //nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        //nothing
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        EditText input    = binding != null ? binding.hexInput : null;
        ColorPicker picker = binding != null ? binding.colorPicker  : null;

        // Parsing starts at six characters; Color.parseColor accepts six or eight hex digits, so
        // "ff0000" gives opaque red while a seventh digit fails to parse and the exception leaves
        // the picker unchanged.
        if (!updatingFromPicker && input != null && picker != null && s.length() >= 6)
        {
            try
            {
                String hex = "#" + s;
                int color = Color.parseColor(hex);
                // Marks the picker change as text-driven so onColorChanged does not overwrite the text being
                // typed.
                updatingFromText = true;
                picker.setColor(color);
                updatingFromText = false;
            }
            catch (Exception e) { /* likely no valid hex value */ }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        callback = null;
        tag = null;
    }

    @Override
    public void onColorChanged(int color)
    {
        // An unchanged color returns early, so the text is not rewritten and the keyboard is not
        // hidden again.
        if (currentColor == color) { return; }

        updatingFromPicker = true;
        currentColor = color;

        EditText input = binding != null ? binding.hexInput : null;
        // Only picker-driven changes rewrite the text; the keyboard is then hidden and focus
        // cleared so further typing does not continue in the replaced text.
        if (!updatingFromText && input != null)
        {
            input.setText(String.format("%08x", color));
            Lists.hideKeyboard(requireContext(), input);
            input.clearFocus();
        }

        updatingFromPicker = false;
    }

    /**
     * Sets both fields so that confirming without touching the picker reports this same color.
     */
    public void setInitialColor(int color)
    {
        currentColor = color;
        initialColor = color;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
        // Runs after the framework restores view state and puts the picker back to the color the
        // dialog opened with.
        binding.colorPicker.setColor(initialColor);
        binding.colorPicker.setOldCenterColor(initialColor);
    }

    @Override
    public void onDestroyView()
    {
        // Listeners are detached before the binding is dropped; both callbacks also null-check
        // binding for calls that arrive after this.
        if (binding != null)
        {
            ColorPicker picker = binding.colorPicker;
            if (picker != null)
            {
                picker.setOnColorChangedListener(null);
            }

            EditText input = binding.hexInput;
            if (input != null)
            {
                input.removeTextChangedListener(this);
            }
        }
        binding = null;

        super.onDestroyView();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // No title bar and a transparent window background, so only the layout's own drawing is
        // visible.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        return dialog;
    }

}
