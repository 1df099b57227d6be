/*
 * Binds the cheque registration screen in two passes: bind first checks that all sixteen ids exist
 * among the root's children, throwing NullPointerException for the first one absent. Only then
 * does the constructor fetch each view again with findViewById and cast it to its field type. The
 * fields cover a Compose amount view, a date input, several text inputs, the cheque-type
 * RadioGroup, a reason selector, the receiver list with its count and add button, three section
 * views and the submit button.
 */
package ir.dradevo.kilid.databinding;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.R;
import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout;
import ir.dradevo.kilid.common.view.customview.KilidEditText;
import ir.dradevo.kilid.presentation.ui.customview.DateTextInput;

/** Views of fragment_pichak_register (PichakRegisterFragment): the cheque, its receivers and submit. */
public final class FragmentPichakRegisterBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ComposeView composeAmount;
    public final DateTextInput dateExpire;
    public final EditText etSayyadId;
    public final EditText etSeriesSerial;
    public final KilidEditText etDescription;
    public final EditText etReceiversCount;
    public final RadioGroup rgChequeType;
    public final BottomSheetItemSelectorLayout<Parcelable> reasonBottomSheet;
    public final View layoutReceivers;
    public final TextView tvReceiverCounter;
    public final RecyclerView rvReceivers;
    public final Button btnAddReceiver;
    public final View vtmSection;
    public final View regularSection;
    public final View regularFooter;
    public final Button btnSubmit;

    /**
     * Receives the root twice, once cast to LinearLayout for rootView and once as the view to
     * search; a found view of the wrong type throws ClassCastException here, after the presence
     * checks have passed.
     */
    private FragmentPichakRegisterBinding(LinearLayout rootView, View view) {
        this.rootView = rootView;
        this.composeAmount = (ComposeView) view.findViewById(R.id.composeAmount);
        this.dateExpire = (DateTextInput) view.findViewById(R.id.dateExpire);
        this.etSayyadId = (EditText) view.findViewById(R.id.etSayyadId);
        this.etSeriesSerial = (EditText) view.findViewById(R.id.etSeriesSerial);
        this.etDescription = (KilidEditText) view.findViewById(R.id.etDescription);
        this.etReceiversCount = (EditText) view.findViewById(R.id.etReceiversCount);
        this.rgChequeType = (RadioGroup) view.findViewById(R.id.rgChequeType);
        // The Parcelable type argument is erased at run time, so this cast only checks that the
        // view is a BottomSheetItemSelectorLayout.
        this.reasonBottomSheet = (BottomSheetItemSelectorLayout<Parcelable>) view.findViewById(R.id.reasonBottomSheet);
        this.layoutReceivers = (View) view.findViewById(R.id.layoutReceivers);
        this.tvReceiverCounter = (TextView) view.findViewById(R.id.tvReceiverCounter);
        this.rvReceivers = (RecyclerView) view.findViewById(R.id.rvReceivers);
        this.btnAddReceiver = (Button) view.findViewById(R.id.btnAddReceiver);
        this.vtmSection = (View) view.findViewById(R.id.vtmSection);
        this.regularSection = (View) view.findViewById(R.id.regularSection);
        this.regularFooter = (View) view.findViewById(R.id.regularFooter);
        this.btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
    }

    public static FragmentPichakRegisterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the next line so inflate returns the layout root rather than the
        // parent, and bind gets that root; with attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_pichak_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentPichakRegisterBinding bind(View view) {
        // This list and the constructor must name the same ids: a view read in the constructor but
        // left out here is not checked, and its field stays null when absent.
        int[] ids = {R.id.composeAmount, R.id.dateExpire, R.id.etSayyadId, R.id.etSeriesSerial, R.id.etDescription, R.id.etReceiversCount, R.id.rgChequeType, R.id.reasonBottomSheet, R.id.layoutReceivers, R.id.tvReceiverCounter, R.id.rvReceivers, R.id.btnAddReceiver, R.id.vtmSection, R.id.regularSection, R.id.regularFooter, R.id.btnSubmit};
        for (int id : ids) {
            if (ViewBindings.findChildViewById(view, id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        return new FragmentPichakRegisterBinding((LinearLayout) view, view);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
