/*
 * Displays the digital-certificate result screen. It reads DigitalCertData from its navigation
 * arguments and, once the view exists, shows the English first name in keyText. The layout id is
 * passed to BaseFragment, so the binding is read only in onViewCreated.
 */
package ir.dradevo.kilid.cheque.chakad.digitalsign

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.cheque.databinding.FragmentDigitalCertificateBinding
import ir.dradevo.kilid.common.view.base.BaseFragment
import unnamed.DigitalCertResultFragmentArgs
import by.kirich1409.viewbindingdelegate.viewBinding

class DigitalCertResultFragment : BaseFragment(R.layout.fragment_digital_certificate) {
    private val binding by viewBinding(FragmentDigitalCertificateBinding::bind)
    private val viewModel: DigitalCertResultFragmentArgs by navArgs()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.let { binding ->
            binding.keyText.text = viewModel.digitalCertData.enFirstName
        }
    }
}
