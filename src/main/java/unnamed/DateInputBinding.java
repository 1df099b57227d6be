/*
 * Holds typed references to the eleven child views of a layout rooted in a FrameLayout, including
 * a date input, two edit texts and a list. bind resolves each ID through UiResourceIds in a fixed
 * order. It builds the holder only when all views are present, and otherwise throws with the first
 * missing ID's resource name. Callers inflate the layout themselves and pass its root to bind.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ir.dradevo.kilid.presentation.ui.customview.DateTextInput;
import ir.dradevo.kilid.common.view.customview.KilidEditText;
import ir.dradevo.kilid.presentation.ui.customview.RtlTextInputLayout;

public final class DateInputBinding implements ViewBinding {
    /**
     * This is the view given to bind, cast to FrameLayout, and it is what getRoot returns.
     */
    public final FrameLayout rootLayout;
    public final ImageView collapseIcon;
    public final DateTextInput dateInput;
    public final MaterialButton doneButton;
    public final TextView emptyText;
    public final LinearLayout headerLayout;
    public final TextView headerText;
    /**
     * idCardEditText and idCardInputLayout are looked up separately; bind does not check that one
     * sits inside the other.
     */
    public final KilidEditText idCardEditText;
    public final RtlTextInputLayout idCardInputLayout;
    public final LinearLayout inputsLayout;
    public final KilidEditText nidEditText;
    public final RecyclerView recyclerView;

    /**
     * Stores the views as given; only bind enforces that they are non-null.
     */
    public DateInputBinding(final FrameLayout rootLayout, final ImageView collapseIcon, final DateTextInput dateInput, final MaterialButton doneButton, final TextView emptyText, final LinearLayout headerLayout, final TextView headerText, final KilidEditText idCardEditText, final RtlTextInputLayout idCardInputLayout, final LinearLayout inputsLayout, final KilidEditText nidEditText, final RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.collapseIcon = collapseIcon;
        this.dateInput = dateInput;
        this.doneButton = doneButton;
        this.emptyText = emptyText;
        this.headerLayout = headerLayout;
        this.headerText = headerText;
        this.idCardEditText = idCardEditText;
        this.idCardInputLayout = idCardInputLayout;
        this.inputsLayout = inputsLayout;
        this.nidEditText = nidEditText;
        this.recyclerView = recyclerView;
    }

    /**
     * Expects the root of the inflated layout, since the final cast assumes a FrameLayout.
     */
    public static DateInputBinding bind(final View view) {
        // n is reassigned before each lookup, so the throw at the end names the ID that failed.
        int n = UiResourceIds.collapse;
        final ImageView imageView = ViewBindings.findChildViewById(view, n);
        if (imageView != null) {
            n = UiResourceIds.date_holder;
            final DateTextInput dateTextInput = ViewBindings.findChildViewById(view, n);
            if (dateTextInput != null) {
                n = UiResourceIds.done;
                final MaterialButton button = ViewBindings.findChildViewById(view, n);
                if (button != null) {
                    n = UiResourceIds.empty;
                    final TextView textView = ViewBindings.findChildViewById(view, n);
                    if (textView != null) {
                        n = UiResourceIds.header;
                        final LinearLayout linearLayout = ViewBindings.findChildViewById(view, n);
                        if (linearLayout != null) {
                            n = UiResourceIds.header_tv;
                            final TextView textView2 = ViewBindings.findChildViewById(view, n);
                            if (textView2 != null) {
                                n = UiResourceIds.id_card_et;
                                final KilidEditText editText = ViewBindings.findChildViewById(view, n);
                                if (editText != null) {
                                    n = UiResourceIds.id_card_input;
                                    final RtlTextInputLayout rtlTextInputLayout = ViewBindings.findChildViewById(view, n);
                                    if (rtlTextInputLayout != null) {
                                        n = UiResourceIds.inputs;
                                        final LinearLayout linearLayout2 = ViewBindings.findChildViewById(view, n);
                                        if (linearLayout2 != null) {
                                            n = UiResourceIds.nid_et;
                                            final KilidEditText editText2 = ViewBindings.findChildViewById(view, n);
                                            if (editText2 != null) {
                                                // This is the same UiResourceIds.recycler ID that
                                                // ConfirmListBinding looks up; each lookup searches
                                                // only under its own root view.
                                                n = UiResourceIds.recycler;
                                                final RecyclerView recyclerView = ViewBindings.findChildViewById(view, n);
                                                if (recyclerView != null) {
                                                    // Arguments must follow the constructor's order. The
                                                    // two LinearLayouts, two TextViews and two
                                                    // KilidEditTexts share types, so a swap would
                                                    // compile but assign the wrong views.
                                                    return new DateInputBinding((FrameLayout)view, imageView, dateTextInput, button, textView, linearLayout, textView2, editText, rtlTextInputLayout, linearLayout2, editText2, recyclerView);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if nid_et is missing, every earlier lookup succeeded and n equals
        // UiResourceIds.nid_et, whose full resource name ends the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(n)));
    }

    /**
     * Narrows getRoot's return type to FrameLayout.
     */
    @Override
    public FrameLayout getRoot() {
        return this.rootLayout;
    }
}
