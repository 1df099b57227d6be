/*
 * Shows a yes/no alert dialog, one at a time per activity under a single tag taken from resources,
 * and reports the answer to the hosting activity. showDialogFragment copies the caller's bundle
 * into the fragment arguments and replaces any fragment already under the tag. onCreateDialog
 * reads the title, text and button labels from those arguments. Button clicks and cancels hand the
 * same arguments back through OnDialogFragmentListener when the activity implements it, so callers
 * can add their own keys to tell dialogs apart.
 */
package com.vc.gui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vc.interfaces.observer.OnDialogFragmentListener;
import com.vc.listeners.LockDialogsHwButtonsListener;
import com.vc.videochat.R;

import java.util.Objects;

public class AlertDialogFragment extends DialogFragment {

    /**
     * Argument keys read by onCreateDialog; an empty or absent button label falls back to the yes
     * and no strings.
     */
    public static String ARG_TEXT = "text";
    public static String ARG_POSITIVE_OPTION = "positive_option";
    public static String ARG_NEGATIVE_OPTION = "negative_option";

    public static final String ARG_TITLE = "title";

    private static final String TAG = AlertDialogFragment.class.getSimpleName();


    /**
     * Dismisses the tagged dialog and removes its fragment; any exception, such as one from a
     * commit after the activity saved its state, is swallowed.
     */
    public static void hideDialogFragment(FragmentActivity activity) {
        try {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            DialogFragment prev = (DialogFragment) fragmentManager.findFragmentByTag(activity.getString(R.string.tag_alert_dialog));
            if (prev != null) {
                prev.dismiss();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(prev).commit();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Copies args into a new bundle, so later puts or removes on the caller's bundle do not reach
     * the fragment.
     */
    private static AlertDialogFragment newInstance(Bundle args) {
        AlertDialogFragment dialogFragment = new AlertDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putAll(args);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Nullable
    public static DialogFragment showDialogFragment(FragmentActivity activity, Bundle args) {
        DialogFragment df = null;
        try {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.tag_alert_dialog));
            if (prev != null) {
                fragmentTransaction.remove(prev);
            }
            // The removal and the new dialog are recorded as one back-stack entry.
            fragmentTransaction.addToBackStack(null);

            df = AlertDialogFragment.newInstance(args);
            // show commits the transaction; if that throws IllegalStateException, the created
            // instance is still returned, and null comes back only when the failure happens
            // earlier.
            df.show(fragmentTransaction, activity.getString(R.string.tag_alert_dialog));
        } catch (IllegalStateException e) {
        }
        return df;

    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof OnDialogFragmentListener) {
            ((OnDialogFragmentListener) activity).onDialogFragmentCancel(getArguments());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String title = getArguments().getString(ARG_TITLE);
        String text = getArguments().getString(ARG_TEXT);
        String yes = getArguments().getString(ARG_POSITIVE_OPTION);
        String no = getArguments().getString(ARG_NEGATIVE_OPTION);

        Context context = getActivity();
        Objects.requireNonNull(context);
        if (TextUtils.isEmpty(yes)) {
            yes = context.getString(R.string.yes);
        }
        if (TextUtils.isEmpty(no)) {
            no = context.getString(R.string.no);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // With no text, the title becomes the message and no title is set: for title "Leave?" and
        // empty text, the dialog shows only "Leave?" as its body.
        if (!TextUtils.isEmpty(text)) {
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            builder.setMessage(text);
        } else {
            if (!TextUtils.isEmpty(title)) {
                builder.setMessage(title);
            }
        }

        builder.setPositiveButton(yes, (dialog, whichButton) -> {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof OnDialogFragmentListener) {
                ((OnDialogFragmentListener) activity).onPositiveClick(getArguments());
            }
        }) .setNegativeButton(no, (dialog, whichButton) -> {
                    FragmentActivity activity = getActivity();
                    if (activity != null && activity instanceof OnDialogFragmentListener) {
                        ((OnDialogFragmentListener) activity).onNegativeClick(getArguments());
                    }
               }
       );

        AlertDialog dialog = builder.create();
        dialog.setOnKeyListener(new LockDialogsHwButtonsListener());
        // Touches outside do not cancel, so onCancel is reached only through other cancel paths.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;

    }
}
