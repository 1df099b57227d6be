/*
 * Holds typed references to the views of the payment-type layout. inflate builds the layout and
 * hands its root to bind. bind looks up nine child views by id in a fixed order and builds the
 * binding only when all of them are found. The first missing view stops the search and raises a
 * NullPointerException that names it. The root must be a CoordinatorLayout, since bind casts it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout;
import ir.dradevo.kilid.common.view.customview.KilidEditText;
import ir.dradevo.kilid.presentation.ui.customview.RtlTextInputLayout;

public final class ChoosePaymentTypeBinding implements ViewBinding {
    /**
     * The layout's root, returned by getRoot; the other fields are children found under it.
     */
    public final CoordinatorLayout rootView;
    public final KilidEditText descriptionEdit;
    public final RtlTextInputLayout descriptionLayout;
    public final MaterialButton goNextButton;
    public final KilidEditText payIdEdit;
    public final RtlTextInputLayout payIdLayout;
    public final BottomSheetItemSelectorLayout reasonSheet;
    public final MaterialTextView transferTypeDesc;
    public final RecyclerView transferTypeList;
    public final TextView transferTypeTitle;

    /**
     * Stores the views as given, without checks; bind is the path that verifies them.
     */
    public ChoosePaymentTypeBinding(CoordinatorLayout rootView2, KilidEditText descriptionEdit2, RtlTextInputLayout descriptionLayout2, MaterialButton goNextButton2, KilidEditText payIdEdit2, RtlTextInputLayout payIdLayout2, BottomSheetItemSelectorLayout reasonSheet2, MaterialTextView transferTypeDesc2, RecyclerView transferTypeList2, TextView transferTypeTitle2) {
        this.rootView = rootView2;
        this.descriptionEdit = descriptionEdit2;
        this.descriptionLayout = descriptionLayout2;
        this.goNextButton = goNextButton2;
        this.payIdEdit = payIdEdit2;
        this.payIdLayout = payIdLayout2;
        this.reasonSheet = reasonSheet2;
        this.transferTypeDesc = transferTypeDesc2;
        this.transferTypeList = transferTypeList2;
        this.transferTypeTitle = transferTypeTitle2;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    public static ChoosePaymentTypeBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the new root itself rather than the parent,
        // which bind needs. The root is then added by hand only when asked, so parent must be
        // non-null in that case.
        View root = layoutInflater.inflate(LayoutResources.fragment_choose_payment_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChoosePaymentTypeBinding bind(View rootView2) {
        // i always holds the id being looked up, so a failed lookup can still name that view in
        // the exception message.
        int i = UiResourceIds.descEdt;
        // findChildViewById searches below rootView2 for the id, and each later lookup runs only
        // if all earlier ones succeeded.
        KilidEditText descriptionEdit2 = (KilidEditText) ViewBindings.findChildViewById(rootView2, i);
        if (descriptionEdit2 != null) {
            i = UiResourceIds.descLayout;
            RtlTextInputLayout descriptionLayout2 = (RtlTextInputLayout) ViewBindings.findChildViewById(rootView2, i);
            if (descriptionLayout2 != null) {
                i = UiResourceIds.goNextBtn;
                MaterialButton goNextButton2 = (MaterialButton) ViewBindings.findChildViewById(rootView2, i);
                if (goNextButton2 != null) {
                    i = UiResourceIds.payIdEdt;
                    KilidEditText payIdEdit2 = (KilidEditText) ViewBindings.findChildViewById(rootView2, i);
                    if (payIdEdit2 != null) {
                        i = UiResourceIds.payIdLayout;
                        RtlTextInputLayout payIdLayout2 = (RtlTextInputLayout) ViewBindings.findChildViewById(rootView2, i);
                        if (payIdLayout2 != null) {
                            i = UiResourceIds.reasonBtmSheet;
                            BottomSheetItemSelectorLayout reasonSheet2 = (BottomSheetItemSelectorLayout) ViewBindings.findChildViewById(rootView2, i);
                            if (reasonSheet2 != null) {
                                i = UiResourceIds.transferTypeDescTv;
                                MaterialTextView transferTypeDesc2 = (MaterialTextView) ViewBindings.findChildViewById(rootView2, i);
                                if (transferTypeDesc2 != null) {
                                    i = UiResourceIds.transferTypeList;
                                    RecyclerView transferTypeList2 = (RecyclerView) ViewBindings.findChildViewById(rootView2, i);
                                    if (transferTypeList2 != null) {
                                        i = UiResourceIds.tvTransferTypeTitle;
                                        TextView transferTypeTitle2 = (TextView) ViewBindings.findChildViewById(rootView2, i);
                                        if (transferTypeTitle2 != null) {
                                            // Reached only when all nine lookups have succeeded.
                                            return new ChoosePaymentTypeBinding((CoordinatorLayout) rootView2, descriptionEdit2, descriptionLayout2, goNextButton2, payIdEdit2, payIdLayout2, reasonSheet2, transferTypeDesc2, transferTypeList2, transferTypeTitle2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if goNextBtn is absent, the first two lookups succeed and i holds
        // UiResourceIds.goNextBtn. The message then ends with that id's resource name in
        // package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
