/*
 * Shared abstract base for bottom sheet dialog fragments.
 */
package ir.dradevo.kilid.fragment

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment()
