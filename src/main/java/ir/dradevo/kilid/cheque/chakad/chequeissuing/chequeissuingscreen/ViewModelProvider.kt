/*
 * Resolves the view model through Koin on each invoke, from the store of whichever owner
 * ownerProducer returns at that moment, in the fragment's Koin scope, with the given qualifier and
 * parameters.
 */
package ir.dradevo.kilid.cheque.chakad.chequeissuing.chequeissuingscreen

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import unnamed.ChequeRevokeViewModel

// Resolves the screen's view model from the owner's store, using the fragment's default extras when none are given.
class ViewModelProvider(
  val fragment: Fragment,
  val qualifier: Qualifier?,
  val ownerProducer: () -> ViewModelStoreOwner,
  val extrasProducer: (() -> CreationExtras)?,
  val parameters: ParametersDefinition?,
) : () -> ViewModel {
  /**
   * The class requested is ChequeRevokeViewModel and the key argument is null; the opt-in is
   * required because resolveViewModel is marked KoinInternalApi.
   */
  @OptIn(KoinInternalApi::class)
  override fun invoke(): ViewModel = resolveViewModel(ChequeRevokeViewModel::class, ownerProducer().viewModelStore, null, extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras, qualifier, fragment.getKoinScope(), parameters)
}
