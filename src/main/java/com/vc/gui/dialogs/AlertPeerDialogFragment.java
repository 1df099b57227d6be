/*
 * Wraps the base alert dialog with the peer id, the dialog type and optionally the role in the
 * arguments, which the listener gets back on each click or cancel. Both overloads leave the button
 * labels unset, so yes and no are used. The shorter one also omits text, so its title is shown as
 * the message. hideDialogFragment uses the same tag as the base class.
 */
package com.vc.gui.dialogs;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class AlertPeerDialogFragment extends AlertDialogFragment {

    public static void hideDialogFragment(FragmentActivity activity) {
        AlertDialogFragment.hideDialogFragment(activity);
    }

    public static final String ARG_PEER_ID = "peer_id";
    public static final String ARG_DIALOG_TYPE = "dialog_type";
    public static final String ARG_ROLE = "role";

    @Nullable
    public static DialogFragment showDialogFragment(FragmentActivity activity, String title, String text, String peerId, int role, int dialogType) {
        Bundle args = new Bundle();
        args.putString(ARG_PEER_ID, peerId);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TEXT, text);
        args.putInt(ARG_ROLE, role);
        args.putInt(ARG_DIALOG_TYPE, dialogType);
        return AlertDialogFragment.showDialogFragment(activity, args);
    }

    @Nullable
    public static DialogFragment showDialogFragment(FragmentActivity activity, String title, String peerId, int dialogType) {
        Bundle args = new Bundle();
        args.putString(ARG_PEER_ID, peerId);
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_DIALOG_TYPE, dialogType);
        return AlertDialogFragment.showDialogFragment(activity, args);
    }


}
