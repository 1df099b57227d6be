/*
 * Runs an inquiry from a national ID, an ic number and a date typed into the
 * iban_inquiry_by_nid_deposit input, then lists the deposits that come back. submitNidSearch
 * checks the three fields in order, stores the national ID in nid and hands the request to the
 * inquiry repository with this fragment as callback. The repository then reports through onResult
 * or onError. onResult swaps the search layout for the result layout and fills nid_deposit with a
 * DepositAdapter, whose copy events return to onIbanCopy and onDepositCopy. autoFillNid may copy
 * the ic number into an empty national ID field, and nid_search_back flips between the two
 * layouts.
 */
package ir.dradevo.kilid.fragment.vitrin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

import ir.dradevo.kilid.R
import ir.dradevo.kilid.customview.DateTextInput
import ir.dradevo.kilid.fragment.BaseFragment

import unnamed.AmountFormatter
import unnamed.ApiError
import unnamed.DepositAdapter
import unnamed.InquiryCallback
import unnamed.NidInquiryResult
import unnamed.ValidationUtils

/**
 * Implements both the inquiry callback and the deposit list's listener, so the repository and the
 * DepositAdapter built in onResult both report back to this one object.
 */
class IbanInquiryByNidFragment : BaseFragment(),
    InquiryCallback<NidInquiryResult>,
    DepositAdapter.Listener {

    /**
     * National ID from the last submit: set in submitNidSearch and read by onResult for the result
     * header, and null until the first submit.
     */
    var nid: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.iban_inquiry_by_nid, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<MaterialButton>(R.id.nid_inquiry_submit).setOnClickListener { onNidSearchClick(it) }
        // The back icon goes through toggleSearchMode, which flips whichever of the two layouts is
        // currently showing.
        requireView().findViewById<ImageView>(R.id.nid_search_back).setOnClickListener { toggleSearchMode(it) }
        // The date input gets the parent fragment manager and autoFillNid as its function, so the
        // copy can also be started from that widget, not only from the focus change below.
        requireView().findViewById<DateTextInput>(R.id.iban_inquiry_by_nid_deposit).setFragmentManager(parentFragmentManager)
        requireView().findViewById<DateTextInput>(R.id.iban_inquiry_by_nid_deposit).setFunc(::autoFillNid)

        // Leaving the ic number field tries the copy, so it runs once the user moves on rather
        // than on each keystroke.
        requireView().findViewById<TextInputEditText>(R.id.iban_inquiry_by_nid_ic_number)
            .setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    autoFillNid()
                }
            }
    }

    override fun onDestroy() {
        // Dismisses any loading indicator still showing from a pending inquiry before the fragment
        // goes.
        dismissLoading()
        super.onDestroy()
    }

    /**
     * The ic number is copied only when all of these hold: the national ID field is blank, the ic
     * number is exactly 10 characters, and the date's first four characters parse to a year of at
     * least 1368. For example, a date starting "1370" fills the field and one starting "1365"
     * leaves it empty. A national ID that is already filled is never overwritten.
     */
    fun autoFillNid() {
        // Skipped when isReady() is false, since every step reads views through requireView().
        if (isReady()) {
            var t = requireView().findViewById<DateTextInput>(R.id.iban_inquiry_by_nid_deposit).getText()
            var s = requireView().findViewById<TextInputEditText>(R.id.iban_inquiry_by_nid_ic_number).getText()
                .toString()

            // copy the ic number into the empty national id field for birth years from 1368 on
            if (requireView().findViewById<TextInputEditText>(R.id.iban_inquiry_by_nid_national_id).getText()
                    .toString()
                    .isBlank() && !s.isBlank() && !t.isNullOrBlank() && s.length == 10
            ) {
                try {
                    // substring(0, 4) throws on a date shorter than four characters and toInt
                    // throws on non-digits; both end in the catch below.
                    var year = t!!.substring(0, 4)
                    if (year.toInt() >= 1368) {
                        requireView().findViewById<TextInputEditText>(R.id.iban_inquiry_by_nid_national_id)
                            .setText(s)
                    }

                } catch (e: Exception) {
                    // an unparsable birth date leaves the field as it is
                }
            }
        }
    }

    private fun onNidSearchClick(view: View) {
        submitNidSearch()
    }

    /**
     * Decides by the result layout alone: if nid_inquired_layout is GONE it is shown and the
     * search layout is hidden, otherwise the reverse.
     */
    private fun toggleSearchMode(view: View) {
        if (requireView().findViewById<LinearLayout>(R.id.nid_inquired_layout).visibility == View.GONE) {
            requireView().findViewById<LinearLayout>(R.id.nid_search_layout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.nid_inquired_layout).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.nid_inquired_layout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.nid_search_layout).visibility = View.VISIBLE
        }
    }

    override fun onError(error: ApiError?) {
        dismissLoading()

        // Callbacks can arrive after the view is gone; past this check the view exists and the
        // fragment is added, so requireView() returns.
        if (view == null || !isAdded) return

        dismissLoading()
        // A 404 shows the inline nid_inquiry_error_message; any other error goes through the app's
        // error service. In both cases the deposit list is hidden.
        if (error?.code == 404) {
            requireView().findViewById<TextView>(R.id.nid_inquiry_error_message).visibility = View.VISIBLE
        } else {
            appComponent().services().errors().withMessage(error?.message)
                .showOn(requireView())
        }
        requireView().findViewById<RecyclerView>(R.id.nid_deposit).visibility = View.GONE
    }

    override fun onResult(result: NidInquiryResult?) {
        if (context == null || view == null) return
        dismissLoading()
        val deposits = result?.items
        // A null result, null items and an empty list are all handled like a not-found error: the
        // inline message shows, the list hides, and the search layout stays in place.
        if (deposits == null || deposits.isEmpty()) {
            requireView().findViewById<TextView>(R.id.nid_inquiry_error_message).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.nid_deposit).visibility = View.GONE
            return
        }

        requireView().findViewById<LinearLayout>(R.id.nid_search_layout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.nid_inquired_layout).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.nid_deposit).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.nid_inquiry_error_message).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.nid_deposit).visibility = View.VISIBLE

        // The header reuses nid from the submit, so it shows the ID that was sent even if the
        // field has been edited since.
        requireView().findViewById<TextView>(R.id.inquired_nid_text).text = getString(R.string.general_result_text, nid)

        // A new adapter is built on each result and replaces any earlier list.
        val adapter = DepositAdapter(deposits, this)
        requireView().findViewById<RecyclerView>(R.id.nid_deposit).adapter = adapter
    }

    /**
     * Both copy callbacks pass the value and a title string to AmountFormatter.showToast; they
     * differ only in the title.
     */
    override fun onIbanCopy(iban: String?) {
        AmountFormatter.showToast(
            context,
            iban,
            R.string.inquiry_iban_copy_title
        )
    }

    override fun onDepositCopy(deposit: String?) {
        AmountFormatter.showToast(
            context,
            deposit,
            R.string.vitrin_copy_deposit_title
        )
    }

    /**
     * Checks run in the order national ID, ic number, date. The first failure marks that field and
     * returns without a request. Only when all three pass is progress shown and the inquiry sent.
     */
    fun submitNidSearch() {
        nid = requireView().findViewById<TextInputEditText>(R.id.iban_inquiry_by_nid_national_id)
            .getText()
            .toString()

        var icNumber = requireView().findViewById<TextInputEditText>(R.id.iban_inquiry_by_nid_ic_number)
            .getText().toString()

        var depositNumber = requireView().findViewById<DateTextInput>(R.id.iban_inquiry_by_nid_deposit).getText()
        // The national ID must pass ValidationUtils.isValidNationalId, while the other two fields
        // are only checked for being blank.
        if (!ValidationUtils.isValidNationalId(nid!!)) {
            requireView().findViewById<TextInputEditText>(R.id.iban_inquiry_by_nid_national_id).also {
                it.error = getString(R.string.iban_inquiry_param_national_id_invalid)
                it.requestFocus()
            }
            return
        }

        if (icNumber.isBlank()) {
            requireView().findViewById<TextInputEditText>(R.id.iban_inquiry_by_nid_ic_number).also {
                it.error = getString(R.string.iban_inquiry_param_ic_number_required)
                it.requestFocus()
            }
            return
        }

        if (depositNumber.isNullOrBlank()) {
            requireView().findViewById<DateTextInput>(R.id.iban_inquiry_by_nid_deposit)
                .setError(R.string.iban_inquiry_param_deposit_required)
            return
        }

        showProgress()
        // The date is sent as getFormattedText(), while the blank check above used getText(). The
        // answer arrives later through onResult or onError.
        appComponent().services().inquiryRepository().inquireByNid(
            nid!!, icNumber,
            requireView().findViewById<DateTextInput>(R.id.iban_inquiry_by_nid_deposit).getFormattedText(), this
        )
    }
}
