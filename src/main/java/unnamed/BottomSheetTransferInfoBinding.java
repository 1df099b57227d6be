/*
 * Binds the transfer-info sheet's layout, giving the sheet the source and destination account
 * texts, the destination name and amount, both bank logos and the confirm button as fields.
 * inflate builds the tree, adds it to the parent when asked, and the constructor looks every view
 * up once by id from that root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** Holds the views of bottom_sheet_transfer_info (TransferInfoBottomSheet). */
public final class BottomSheetTransferInfoBinding implements ViewBinding {
    /**
     * Public and typed as LinearLayout, set by casting the inflated root; a layout with another
     * root class throws ClassCastException in the constructor.
     */
    public final LinearLayout rootView;
    public final TextView sourceAccountText;
    public final TextView destinationAccountText;
    public final TextView destinationNameText;
    public final TextView amountText;
    public final ImageView sourceBankLogo;
    public final ImageView destinationBankLogo;
    public final Button confirmButton;

    private BottomSheetTransferInfoBinding(View root) {
        rootView = (LinearLayout) root;
        sourceAccountText = root.findViewById(R.id.tvSourceAccount);
        destinationAccountText = root.findViewById(R.id.tvDestination);
        destinationNameText = root.findViewById(R.id.destination_name);
        amountText = root.findViewById(R.id.destination_amount);
        sourceBankLogo = root.findViewById(R.id.img_sourceLogo);
        destinationBankLogo = root.findViewById(R.id.img_destinationLogo);
        confirmButton = root.findViewById(R.id.confirmButton);
    }

    public static BottomSheetTransferInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.bottom_sheet_transfer_info, parent, false);
        if (attach) {
            parent.addView(root);
        }
        return new BottomSheetTransferInfoBinding(root);
    }

    /**
     * Returns the LinearLayout type in place of ViewBinding's View.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
