package ir.dradevo.kilid.cheque.chakad.chequeissuing.chequeissuingscreen

import androidx.fragment.app.Fragment
import unnamed.ChequeRevokeViewModel
import unnamed.a78
import unnamed.k78
import unnamed.ns5
import unnamed.nw2
import unnamed.sh
import unnamed.ua1

// Resolves the screen's view model from the owner's store, using the fragment's default extras when none are given.
class ViewModelProvider(
  val fragment: Fragment,
  val qualifier: ns5?,
  val ownerProducer: () -> k78,
  val extrasProducer: (() -> ua1)?,
  val parameters: (() -> Any?)?,
) : () -> a78 {
  /**
   * ownerProducer is called on every invoke. Explicit extras win, or else the fragment's default
   * creation extras are used.
   */
  override fun invoke(): a78 = nw2.c(ChequeRevokeViewModel::class, ownerProducer().viewModelStore, null, extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras, qualifier, sh.a(fragment), parameters, 4, null)
}
