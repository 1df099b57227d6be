/*
 * Lets the user edit account nicknames in a list built from the account repository. saveChanges
 * sends the adapter's list to the API service with this fragment as the callback. onSaveResult
 * then updates the repository, posts AccountsUpdatedEvent and leaves the screen. If the result
 * arrives after the view is gone, a closure stored at save time does the repository update and
 * posts the event instead.
 */
package ir.dradevo.kilid.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ir.dradevo.kilid.R
import ir.dradevo.kilid.ui.adapter.PersonalizationAdapter
import unnamed.AccountsUpdatedEvent
import unnamed.ApiCallback
import unnamed.KeyboardUtils
import unnamed.PersonalizationRequest
import unnamed.PersonalizationResponse

class PersonalizationFragment : BaseFragment(),
		ApiCallback<PersonalizationResponse>,
		PersonalizationAdapter.Listener {
	/**
	 * Called by the adapter on any edit; until it runs, saveChanges sends nothing.
	 */
	override fun onAccountEdited() {
		hasChanges =
				true
	}

	override fun onCreateView(
			inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(
				R.layout.fragment_personalization, container, false
		)
	}

	override fun onViewCreated(
			view: View, savedInstanceState: Bundle?
	) {
		setupToolbar(
				view,
				R.string.title_nickname
		)

		val list =
				getBaseActivity().getApp().getAccountRepository().getAccounts()

		val accounts = ArrayList<PersonalizationRequest.Item>()
		// The adapter gets new Item objects holding each account's number, nickname and type, not
		// the repository's account objects.
		for (account in list)
			accounts.add(
					PersonalizationRequest.Item(
							account.number,
							account.nickname,
							account.type
					)
			)

		val ui = PersonalizationAdapter(
				requireContext(),
				accounts,
				this
		)
		adapter = ui
		val recyclerView =
				view.findViewById<RecyclerView>(R.id.accounts_rv)
		recyclerView.adapter =
				ui
		recyclerView.setHasFixedSize(true)

		val saveBtn =
				view.findViewById<ImageView>(R.id.save_iv)
		saveBtn.setOnClickListener { saveChanges() }
	}

	fun saveChanges() {
		val list = adapter.accounts
		// With no edits, or a null list, nothing is sent and no progress dialog appears.
		if (hasChanges && list != null) {
			showProgressDialog()
			val request =
					PersonalizationRequest(list)
			// app is captured now, so the closure does not have to reach getBaseActivity once the
			// fragment is detached.
			val app = getBaseActivity().getApp()
			detachedSaveFollowUp = {
				app.getAccountRepository().updateAccounts(list)
				app.getEventBus().post(AccountsUpdatedEvent())
			}

			getBaseActivity()
					.getApp()
					.getApiService()
					.savePersonalization(
							request, this
					)
		}

	}

	override fun onSaveResult(result: PersonalizationResponse) {
		// When detached, only the captured follow-up runs, once, and it is then cleared; all view
		// and dialog work is skipped.
		if (!isAdded || view == null) {
			detachedSaveFollowUp?.invoke()
			detachedSaveFollowUp = null
			return
		}

		hasChanges = false
		showSuccessMessage(R.string.required_data_updated_successfully)

		// Reads adapter.accounts again at result time rather than reusing the list that was sent.
		getBaseActivity().getApp()
				.getAccountRepository()
				.updateAccounts(
						adapter.accounts
				)

		hideProgressDialog()

		KeyboardUtils.hideKeyboard(view)

    	getBaseActivity()
    			.getApp()
    			.getEventBus()
    			.post(AccountsUpdatedEvent())

    	getBaseActivity().onBackPressed()
	}

	/**
	 * Returns true when there is nothing to save. Otherwise it shows a dialog and returns false:
	 * "save and exit" calls saveChanges, and leaving happens in onSaveResult; cancel drops the
	 * flag and navigates back.
	 */
	override fun confirmExitIfChanged(): Boolean {
		if (hasChanges) {
			AlertDialog.Builder(
					context
			)
					.setPositiveButton(
							R.string.ok_save_and_exit
					) { dialogInterface,
					        _ ->
						dialogInterface.dismiss()
                        saveChanges()
					}
					.setNegativeButton(
							R.string.cancel
					) { dialogInterface,
					        _ ->
						hasChanges = false
						dialogInterface.dismiss()
                        navigateBack()
					}
					.setMessage(
							R.string.not_saved_changes_message
					)
					.setTitle(
							R.string.warning
					)
					.show()
			return false
		}
		return true
	}

	private lateinit var adapter: PersonalizationAdapter

	/**
	 * Set on each save and cleared only on the detached result path.
	 */
	private var detachedSaveFollowUp: (() -> Unit)? = null

	private var hasChanges:
			Boolean = false
}
