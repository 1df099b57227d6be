/*
 * Shows a digital certificate for the user to accept and, on acceptance, saves it as the user's
 * certificate. newInstance packs the certificate into the arguments, and onCreate unpacks it into
 * the certificate field. onViewCreated then fills the text views from that field and from
 * UserInfo. The confirm button stores the certificate string, closes the dialog and then sends a
 * back press to the hosting activity.
 */
package ir.dradevo.kilid.presentation.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.DigitalCertificate
import ir.dradevo.kilid.common.view.base.BaseDialogFragment
import unnamed.LayoutResources
import unnamed.StringResources
import unnamed.UiResourceIds
import unnamed.BankNumberUtils
import unnamed.onClick

class ConfirmCertificateDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(certificate: DigitalCertificate): ConfirmCertificateDialog {
            val dialog = ConfirmCertificateDialog()
            // The key "certificate" must match the one onCreate reads back with getSerializable.
            dialog.arguments = bundleOf(
                Pair("certificate", certificate)
            )
            return dialog
        }
    }

    /**
     * Set in onCreate from the arguments; reading it before that throws an
     * UninitializedPropertyAccessException.
     */
    lateinit var certificate: DigitalCertificate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        certificate = requireArguments().getSerializable("certificate") as DigitalCertificate
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(
            LayoutResources.dialog_confirm_certificate,
            container,
            false
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(UiResourceIds.certificate)!!.text = certificate.certificate
        view.findViewById<View>(UiResourceIds.confirm)!!.onClick(::confirm)
        // The name and the value from UserInfo.getNid() come from the stored user, not from the
        // certificate; each fills a formatted string resource.
        view.findViewById<TextView>(UiResourceIds.name)!!.text =
            getString(StringResources.certificate_name_holder, UserInfo.getFullName())
        view.findViewById<TextView>(UiResourceIds.nid)!!.text =
            getString(StringResources.certificate_nid_holder, UserInfo.getNid())
        view.findViewById<TextView>(UiResourceIds.issue_date)!!.text =
            getString(StringResources.certificate_issue_date_holder, BankNumberUtils.formatDate(certificate.createdDate))
        view.findViewById<TextView>(UiResourceIds.expire_date)!!.text =
            getString(StringResources.certificate_expire_date_holder, BankNumberUtils.formatDate(certificate.expireDate))
    }

    private fun confirm() {
        // The certificate is stored before the dialog is dismissed, and the back press then lets
        // the host handle a back navigation as well.
        UserInfo.setCertificate(certificate.certificate)
        dismiss()
        hostActivity.onBackPressed()
    }
}
