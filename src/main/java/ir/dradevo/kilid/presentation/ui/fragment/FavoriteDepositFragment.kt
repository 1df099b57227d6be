/*
 * Shows the saved favorite deposits in a searchable list and hands a chosen deposit number, or a
 * phone number picked from contacts, back to the caller as a fragment result under requestKey.
 * onCreate reads the navigation arguments, and onViewCreated wires the views, starts collectors
 * for favoritesState and deleteResults, and asks for a load. Adding and editing both open
 * AddFavoriteDepositBottomSheet, and any result posted to "EVENT_LISTENER" on the parent fragment
 * manager reloads the list. Deletions need a confirmation dialog, and a successful one reloads the
 * list. When keyboard adjustment is on, a global layout listener attached between onResume and
 * onPause hides and slides the contact button while the keyboard is open.
 */
package ir.dradevo.kilid.presentation.ui.fragment

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.graphics.Rect
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import ir.dradevo.kilid.R
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.common.view.customview.SearchBar
import ir.dradevo.kilid.databinding.FragmentFavoriteDepositBinding
import ir.dradevo.kilid.model.Favorite
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AppUtils
import unnamed.ArgsViewModel
import unnamed.ChequebookState
import unnamed.ColorIds
import unnamed.ConfirmationDialog
import unnamed.DialogHelper
import unnamed.DimenIds
import unnamed.FavoriteDepositViewModel
import unnamed.FavoritesAdapter
import unnamed.SpacingItemDecoration
import unnamed.StringIds
import unnamed.ViewIds
import by.kirich1409.viewbindingdelegate.viewBinding

/**
 * A fragment for managing favorite deposits.
 * This fragment allows users to view, edit, and delete their favorite deposits.
 * It also provides functionality for adding new favorite deposits and selecting contacts.
 */
class FavoriteDepositFragment : BaseFragment(R.layout.fragment_favorite_deposit),
    FavoritesAdapter.Listener, SearchBar.SearchListener {
    companion object {
        /**
         * Packs the four values into the arguments bundle under fixed string keys, so the fragment
         * can be recreated by the framework with the same inputs.
         */
        fun newInstance(
            resultValue: String,
            requestKey: String,
            clickable: Boolean,
            showContact: Boolean,
        ): FavoriteDepositFragment =
            FavoriteDepositFragment()
                .apply {
                    arguments = bundleOf(
                        "showContact" to showContact,
                        "resultValue" to resultValue,
                        "requestKey" to requestKey,
                        "clickable" to clickable
                    )
                }
    }

    /**
     * Looked up in the current view on each use, so it must not be touched while there is no view.
     */
    private val searchEditText: EditText
        get() = requireView().findViewById<EditText>(R.id.search_text)!!

    /**
     * The view model is resolved through Koin and outlives view recreation, so collectors on it
     * are started again for each new view in observeState.
     */
    private val viewModel: FavoriteDepositViewModel by viewModel()
    private val argsViewModel: ArgsViewModel by navArgs()

    /**
     * Set only in setupViews, which runs before onViewCreated checks it, so its value decides
     * whether listener is ever initialized.
     */
    private var keyboardListenerEnabled: Boolean = false
    private val binding: FragmentFavoriteDepositBinding by viewBinding(FragmentFavoriteDepositBinding::bind)
    private val favoritesAdapter: FavoritesAdapter = FavoritesAdapter(this)
    /**
     * Empty until onCreate replaces it with the navigation argument, so results must not be sent
     * before onCreate.
     */
    private var requestKey = ""
    private var resultBundleKey = ""
    private var showContact = true
    private var clickable = true
    /**
     * Registered while the fragment is being constructed, because the Activity Result API rejects
     * registration once the fragment has started.
     */
    private val contactPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onContactPicked(result)
    }
    /**
     * Initialized only when keyboardListenerEnabled is true, and onResume and onPause touch it
     * only under the same flag, so it is always set before use.
     */
    private lateinit var listener: ViewTreeObserver.OnGlobalLayoutListener

    /**
     * Remembers the last detected keyboard state, so the button animates once per change rather
     * than on every layout pass.
     */
    private var isKeyboardVisible = false
    private var resultValue: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestKey = argsViewModel.getRequestKey()
        resultBundleKey = argsViewModel.getResultBundleKey()
        showContact = argsViewModel.getShowContact()
        clickable = argsViewModel.getClickable()
    }

    /**
     * The order matters: setupViews must run before the keyboardListenerEnabled check below, and
     * observeState must start collecting before loadFavorites requests data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitleRes(view, StringIds.favorite_deposits_title)
        hostActivity.setSupportActionBar(binding.toolbar)
        hostActivity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        setupViews()
        setupRecyclerView()
        setupSearchView()
        setupListeners()
        observeState()
        loadFavorites()

        // Keyboard visibility listener
        if (keyboardListenerEnabled) {
            setupKeyboardListener()
        }
        // Tied to viewLifecycleOwner, so the listener is removed when the view is destroyed and
        // re-added with the next view.
        parentFragmentManager.setFragmentResultListener(
            "EVENT_LISTENER",
            viewLifecycleOwner
        ) { key, bundle ->
            onFragmentResult(key, bundle)
        }
    }

    override fun onResume() {
        super.onResume()
        if (keyboardListenerEnabled) {
            // The listener is attached only while resumed, so layout passes in the background
            // never animate the button.
            binding.rootLayout.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }
    }

    override fun onPause() {
        super.onPause()
        if (keyboardListenerEnabled) {
            binding.rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }

    /**
     * Sets up the RecyclerView for displaying favorite deposits.
     */
    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        binding.recyclerView.apply {
            layoutManager = linearLayoutManager
            // Adds the default_margin dimension as spacing between items.
            addItemDecoration(SpacingItemDecoration.Builder(resources).spacing(R.dimen.default_margin).build())
            adapter = favoritesAdapter
            // An empty list from observeState makes this empty view with the no-deposit message
            // appear.
            setEmptyView(binding.emptyState.emptyView, StringIds.no_deposit_found)
        }
    }

    /**
     * Sets up the search view with custom colors for text and hint.
     */
    private fun setupSearchView() {
        // The field is optional, so the styling is skipped if the search bar has no view with this
        // id.
        val txtSearch = binding.searchBar.findViewById<EditText?>(ViewIds.search_src_text)
        txtSearch?.apply {
            setTextColor(ContextCompat.getColor(requireContext(), ColorIds.white))
            setHintTextColor(ContextCompat.getColor(requireContext(), ColorIds.search_hint_color))
            setHint(R.string.search)

        }
    }

    /**
     * Configures the initial state of views in the fragment.
     */
    private fun setupViews() {
        AppUtils.hideKeyboard(view)
        setHasOptionsMenu(true)
        binding.searchBar.setSearchInterface(this)
        // This is only the first pass; the check below hides the button again unless keyboard
        // adjustment is also enabled, so it stays visible only when both are true.
        binding.btnContact.visibility = if (showContact) View.VISIBLE else View.GONE
        val isFeatureEnabled = AppConfig.isAddDepositEnabled()

        if (!isFeatureEnabled) {
            // INVISIBLE rather than GONE keeps the button's layout space, so the neighbouring
            // views do not move.
            binding.btnAdd.visibility = View.INVISIBLE
        }
        if (AppConfig.isKeyboardAdjustEnabled() && showContact) {
            keyboardListenerEnabled = true
        } else
            binding.btnContact.visibility = View.GONE
    }

    /**
     * Sets up a keyboard visibility listener to manage view adjustments when the keyboard appears/disappears.
     */
    private fun setupKeyboardListener() {
        listener =
            ViewTreeObserver.OnGlobalLayoutListener { onKeyboardVisibilityChanged() }
    }

    /**
     * Handles keyboard visibility changes to adjust the layout of the contact button.
     */
    private fun onKeyboardVisibilityChanged() {
        val rect = Rect()
        binding.rootLayout.getWindowVisibleDisplayFrame(rect)

        val screenHeight = binding.rootLayout.rootView.height
        val keypadHeight = screenHeight - rect.bottom
        if (keypadHeight > screenHeight * 0.15) { // Keyboard is visible

            if (!isKeyboardVisible) {
                isKeyboardVisible = true
                animateContactButton(true)
            }
        } else { // Keyboard is hidden
            if (isKeyboardVisible) {
                isKeyboardVisible = false
                animateContactButton(false)
            }
        }
    }

    private fun updateButtonVisibility(btn: ShapeableImageView, isKeyboardVisible: Boolean) {
        // The button shows only when the keyboard is closed and contacts are allowed.
        btn.visibility = if (!isKeyboardVisible && showContact) View.VISIBLE else View.GONE
    }

    /**
     * Animates the contact button based on keyboard visibility.
     *
     * @param keyboardVisible True if keyboard is visible, false otherwise.
     */
    private fun animateContactButton(keyboardVisible: Boolean) {
        val btnContact = binding.btnContact

        if (keyboardVisible) {
            // The slide runs only when the search field has the focus, so a keyboard opened for
            // another field leaves the button alone; once it ends, the end action hides the
            // button.
            if (searchEditText.hasFocus())
                btnContact.animate()
                    .translationX(-5f)
                    .setDuration(200)
                    .withEndAction { updateButtonVisibility(btnContact, keyboardVisible) } // Update visibility after animation
                    .setInterpolator(DecelerateInterpolator())

        } else {
            // Clearing the focus keeps the next keyboard opening from being treated as a search,
            // and the button is made visible before it slides back.
            searchEditText.clearFocus()
            btnContact.visibility = if (!keyboardVisible && showContact) View.VISIBLE else View.GONE
            btnContact.animate()
                .translationX(5f)
                .setDuration(200)
                .setInterpolator(DecelerateInterpolator())
        }
    }

    /**
     * Sets up listeners for UI interactions.
     */
    private fun setupListeners() {
        binding.btnAdd.setOnClickListener { onAddDepositClicked(it) }
        val btnContact = binding.btnContact
        // Rebuilds the button's shape with every corner rounded to the
        // shapeable_imageview_corner_radius dimension, and keeps the rest of its existing shape
        // model.
        btnContact.shapeAppearanceModel = btnContact.shapeAppearanceModel
            .toBuilder()
            .setAllCorners(
                CornerFamily.ROUNDED, // CornerFamily (ROUNDED, CUT, ELLIPSE)
                btnContact.resources.getDimension(DimenIds.shapeable_imageview_corner_radius)
            )
            .build()
        btnContact.setOnClickListener { onContactPickerClicked(it) }
    }

    /**
     * Handles the click event for adding a new deposit.
     *
     * @param view The clicked view.
     */
    private fun onAddDepositClicked(view: View) {
        // Passing null opens the sheet empty for a new deposit; onEditClicked passes an existing
        // favorite to the same sheet.
        val addFavoriteDeposit = AddFavoriteDepositBottomSheet.newInstance(null)
        addFavoriteDeposit.show(parentFragmentManager, null)
    }

    /**
     * Handles the click event for the contact picker button.
     *
     * @param view The clicked view.
     */
    private fun onContactPickerClicked(view: View) {
        val intent = Intent(Intent.ACTION_PICK)
        // Limits the picker to contacts with phone numbers, so the returned URI can be queried for
        // the Phone.NUMBER column in extractPhoneNumber.
        intent.setDataAndType(ContactsContract.Contacts.CONTENT_URI, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE)
        contactPickerLauncher.launch(Intent.createChooser(intent, "GET_CONTACT_NUMBER"))
    }

    /**
     * Callback for handling the result of the contact picker.
     *
     * @param result The result of the activity launched by the contact picker.
     */
    private fun onContactPicked(result: ActivityResult) {
        // A cancelled or failed pick leaves the screen open and sends no result.
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing URI or number becomes an empty string, so the caller still gets a result,
            // only an empty one.
            val selectedContactNumber = result.data?.let { extractPhoneNumber(it) }.orEmpty()
            setFragmentResult(requestKey, bundleOf(resultBundleKey to selectedContactNumber))
            // The screen closes right after the result is set, so the caller receives the number
            // once it is back on top.
            findNavController().popBackStack()
        }
    }

    private fun onFragmentResult(key: String, bundle: Bundle) {
        // getInt returns 0 when "msg" is missing, so 0 means there is no message to show; the list
        // is reloaded either way.
        bundle.getInt("msg").takeIf { it != 0 }?.let {
            showAlertMessage(it)
        }
        loadFavorites()
    }

    /**
     * Extracts the phone number from the contact data.
     *
     * @param data The intent data from the contact picker.
     * @return The extracted phone number or null if not found.
     */
    private fun extractPhoneNumber(data: Intent): String? {
        val contactUri = data.data ?: return null
        val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER)
        val cursor: Cursor =
            requireContext().contentResolver.query(contactUri, projection, null, null, null)
                ?: return null
        cursor.moveToFirst()
        val number =
            cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
        // Keeps only digits and plus signs, so for example "(021) 555-01" becomes "02155501".
        var phoneNumber = number.replace("[^0-9+]".toRegex(), "")
        cursor.close()
        return phoneNumber
    }

    /**
     * Passes the number of the favorite deposit confirmed for deletion to the view model.
     *
     * @param number The deposit number.
     */
    private fun fetchDepositsForNumber(number: String) {
        notifyHost()
        // Runs in the view's lifecycle scope, so a delete still pending when the view is destroyed
        // is cancelled; the outcome comes back through deleteResults in observeState.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.delete(number)
        }
    }

    private fun loadFavorites() {
        notifyHost()
        viewLifecycleOwner.lifecycleScope.launch {
            // A reload is requested by sending ScreenAction.Dismiss.INSTANCE into the view model's
            // action channel; the list itself arrives later through favoritesState.
            viewModel.actions().send(ScreenAction.Dismiss.INSTANCE)
        }
    }

    /**
     * Observes state changes from the ViewModel and updates the UI accordingly.
     */
    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Two child coroutines let both flows be collected at once, and both stop with the
            // view lifecycle.
            launch {
                viewModel.favoritesState().collect {
                    notifyHostError()
                    when (it) {
                        is ChequebookState.Success -> {
                            notifyHostError()
                            val favorites = it.data.favorites
                            // A null or empty list is passed on as an empty list, so the adapter
                            // clears its rows and the empty view appears.
                            if (favorites.isNullOrEmpty()) {
                                favoritesAdapter.update(resultValue, emptyList())
                            } else {
                                favoritesAdapter.update(resultValue, favorites)
                            }
                        }
                        else -> {
                            // Every non-success state goes to the shared handler with one callback
                            // for the host and one for errors.
                            handleUnsuccessfulViewStates(
                                it, { notifyHost() },
                                { notifyHostError() })
                        }
                    }
                }
            }
            launch {
                viewModel.deleteResults().collect {
                    when (it) {
                        is ChequebookState.Success -> {
                            notifyHostError()
                            // A successful delete reloads the list before showing the confirmation
                            // message, so the removed deposit disappears from the screen.
                            loadFavorites()
                            showAlertMessage(StringIds.depositDeletedSuccessfully)
                        }
                        is ChequebookState.Loading -> {

                        }
                        is ChequebookState.Error -> {
                            notifyHostError()
                            handleServiceError(it.error)
                        }
                        else -> notifyHostError()
                    }
                }
            }
        }
    }

    /**
     * The deposit is deleted only after the dialog's neutral button is pressed; a null favorite or
     * number does nothing.
     */
    override fun onDeleteClicked(favorite: Favorite?) {
        DialogHelper.show(
            ConfirmationDialog(
                message = StringIds.are_you_sure_to_delete_favorite_deposit,
                onNeutralClicked = {
                    favorite?.number?.let { fetchDepositsForNumber(it) }
                }
            ), parentFragmentManager
        )
    }
    override fun onEditClicked(favorite: Favorite?) {
        val addFavoriteDeposit = AddFavoriteDepositBottomSheet.newInstance(favorite)
        addFavoriteDeposit.show(parentFragmentManager, null)
    }

    /**
     * When the screen is not clickable, a tap does nothing; otherwise the deposit number, which
     * may be null, is sent back and the screen closes.
     */
    override fun onFavoriteSelected(favorite: Favorite?) {
        if (clickable) {
            setFragmentResult(requestKey, bundleOf(resultBundleKey to favorite?.number))
            onBackPressed()
        }


    }

    override fun onClear() {
    }

    /**
     * Both search callbacks filter the adapter, so typing and submitting a query narrow the same
     * list.
     */
    override fun onQueryChanged(query: String) {
        favoritesAdapter.filter(query)
    }

    override fun onSearchTextChanged(s: String?) {
        favoritesAdapter.filter(s.toString())
    }


}
