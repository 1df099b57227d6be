package com.vc.interfaces.observer;

import android.os.Bundle;

/** An activity told of its alert dialog's answer (with the dialog's arguments). */
public interface OnDialogFragmentListener {
    void onPositiveClick(Bundle arguments);

    void onNegativeClick(Bundle arguments);

    void onDialogFragmentCancel(Bundle arguments);
}
