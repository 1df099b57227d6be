package ir.dradevo.kilid.presentation.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ir.dradevo.kilid.common.view.base.BaseDialogFragment
import unnamed.LayoutResources
import unnamed.UiResourceIds

class ConfirmLockDialog : BaseDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(LayoutResources.dialog_confirm_lock, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(UiResourceIds.yes).setOnClickListener { dismiss() }
        view.findViewById<View>(UiResourceIds.no).setOnClickListener { dismiss() }
    }
}
