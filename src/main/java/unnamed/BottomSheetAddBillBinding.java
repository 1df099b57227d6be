/*
 * Wraps the inflated add-bill sheet layout so the sheet reaches its two id inputs with their
 * layouts, the scan and inquiry buttons and the loading bar through fields. inflate builds the
 * view tree, adds it to the parent only when asked, and hands the root to the private constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** Holds the views of bottom_sheet_add_bill (AddBillBottomSheet). */
public final class BottomSheetAddBillBinding implements ViewBinding {
    private final View rootView;
    public final TextInputLayout billIdLayout;
    public final TextInputEditText billIdInput;
    public final TextInputLayout payIdLayout;
    public final TextInputEditText payIdInput;
    public final Button scanButton;
    public final Button inquiryButton;
    public final ProgressBar pbAddBillLoading;

    /**
     * Looks every view up once by id from the inflated root, so later access needs no searching.
     */
    private BottomSheetAddBillBinding(View root) {
        rootView = root;
        billIdLayout = root.findViewById(R.id.tiBillId);
        billIdInput = root.findViewById(R.id.etBillId_addBill);
        payIdLayout = root.findViewById(R.id.tiPayId);
        payIdInput = root.findViewById(R.id.etPayId_addBill);
        scanButton = root.findViewById(R.id.btn_addBill_qrCode);
        inquiryButton = root.findViewById(R.id.btn_addBill_register);
        pbAddBillLoading = root.findViewById(R.id.pb_addBill_loading);
    }

    public static BottomSheetAddBillBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Passing the parent with attach false lets the inflater build layout params for it
        // without adding the view; the attach flag below decides that.
        View root = inflater.inflate(R.layout.bottom_sheet_add_bill, parent, false);
        if (attach) {
            parent.addView(root);
        }
        return new BottomSheetAddBillBinding(root);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
