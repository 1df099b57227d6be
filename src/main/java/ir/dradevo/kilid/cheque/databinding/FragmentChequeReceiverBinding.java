/*
 * Holds the receiver form's twelve views. Unlike the other bindings here, bind first checks that
 * every id exists below the root and only then builds the object. Its constructor then looks each
 * view up a second time with findViewById and casts it to its field's type.
 */
package ir.dradevo.kilid.cheque.databinding;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputLayout;
import ir.dradevo.kilid.cheque.R;
import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout;

/** Views of fragment_cheque_receiver (ChequeReceiverFragment): the receiver's type, id, name and Shahab code. */
public final class FragmentChequeReceiverBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final BottomSheetItemSelectorLayout<Parcelable> customerTypeBtmSheet;
    /**
     * Typed as plain View, so any view class under layoutType or layoutNidHint passes.
     */
    public final View layoutType;
    public final TextInputLayout tilNid;
    public final EditText etNid;
    public final ProgressBar progressBar;
    public final View layoutNidHint;
    public final EditText etReceiverName;
    public final CheckBox cbEditableName;
    public final EditText etShahabCode;
    public final TextView tvShahabHint;
    public final CheckBox cbEditableShahab;
    public final Button btnSubmit;

    /**
     * findViewById also matches the root itself, unlike findChildViewById, though every id has
     * already been found below it.
     */
    private FragmentChequeReceiverBinding(LinearLayout rootView, View view) {
        this.rootView = rootView;
        // The cast is unchecked: only the raw BottomSheetItemSelectorLayout type is checked at run
        // time, not its Parcelable type argument.
        this.customerTypeBtmSheet = (BottomSheetItemSelectorLayout<Parcelable>) view.findViewById(R.id.customerTypeBtmSheet);
        this.layoutType = (View) view.findViewById(R.id.layoutType);
        this.tilNid = (TextInputLayout) view.findViewById(R.id.tilNid);
        this.etNid = (EditText) view.findViewById(R.id.etNid);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        this.layoutNidHint = (View) view.findViewById(R.id.layoutNidHint);
        this.etReceiverName = (EditText) view.findViewById(R.id.etReceiverName);
        this.cbEditableName = (CheckBox) view.findViewById(R.id.cbEditableName);
        this.etShahabCode = (EditText) view.findViewById(R.id.etShahabCode);
        this.tvShahabHint = (TextView) view.findViewById(R.id.tvShahabHint);
        this.cbEditableShahab = (CheckBox) view.findViewById(R.id.cbEditableShahab);
        this.btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
    }

    public static FragmentChequeReceiverBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_cheque_receiver, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentChequeReceiverBinding bind(View view) {
        // Covers the same twelve ids as the constructor, in field order; the first one missing
        // throws, and the message names it.
        int[] ids = {R.id.customerTypeBtmSheet, R.id.layoutType, R.id.tilNid, R.id.etNid, R.id.progressBar, R.id.layoutNidHint, R.id.etReceiverName, R.id.cbEditableName, R.id.etShahabCode, R.id.tvShahabHint, R.id.cbEditableShahab, R.id.btnSubmit};
        for (int id : ids) {
            // This pass checks presence only; a view of the wrong class passes here and fails
            // later with ClassCastException in the constructor.
            if (ViewBindings.findChildViewById(view, id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        // The root must be a LinearLayout, and the same view is passed again as the one to search.
        return new FragmentChequeReceiverBinding((LinearLayout) view, view);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
