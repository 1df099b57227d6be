/*
 * Shows the details of a Certificate passed in the arguments bundle. On confirm it stores the
 * certificate's serial through LockPrefs, dismisses itself and triggers the host's back
 * navigation. Instances are built by CertificateDialogFactory, reached through Factory, which puts
 * the certificate under CERTIFICATE. onCreate reads it back, so a dialog created without the
 * factory fails there. The view shows the serial, the signer name and number from LockPrefs, and
 * the formatted amount and limit.
 */
package ir.dradevo.kilid.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.vc.videochat.R
import ir.dradevo.kilid.fragment.BaseDialogFragment
import unnamed.Certificate
import unnamed.LockPrefs
import unnamed.format
import unnamed.onSafeClick

class ConfirmCertificateDialog : BaseDialogFragment() {
    lateinit var certificate: Certificate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when no bundle was set, and the cast fails if the value under
        // CERTIFICATE is missing or not a Certificate.
        certificate = requireArguments().getSerializable(CERTIFICATE) as Certificate
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(2131492935, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.serial).text = certificate.serial
        view.findViewById<TextView>(R.id.confirm).onSafeClick {
            confirm()
        }

        view.findViewById<TextView>(R.id.name)
            .text = getString(2131886283, LockPrefs.signerName())
        view.findViewById<TextView>(R.id.owner)
            .text = getString(2131886284, LockPrefs.signerNumber())
        view.findViewById<TextView>(R.id.amount)
            .text = getString(2131886282, certificate.amount.format())
        view.findViewById<TextView>(R.id.limit)
            .text = getString(2131886279, certificate.limit.format())
    }

    fun confirm() {
        // The serial is saved first, so the stored id is already in place before the dialog closes
        // and the host navigates back.
        LockPrefs.saveCertificateId(certificate.serial)
        dismiss()
        requireHost().onBackPressed()
    }

    class CertificateDialogFactory {
        fun newInstance(certificate: Certificate): ConfirmCertificateDialog {
            return ConfirmCertificateDialog().apply {
                arguments = bundleOf(
                    CERTIFICATE to certificate
                )
            }
        }
    }

    companion object {
        const val CERTIFICATE = "certificate"

        val Factory = CertificateDialogFactory()
    }
}
