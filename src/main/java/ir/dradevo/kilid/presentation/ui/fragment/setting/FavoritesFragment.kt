/*
 * Shows the user's saved favorite deposits in a searchable list, lets them add, edit or delete
 * entries, and copies a saved favorite into the payment destination passed in. onCreate reads the
 * destination and source account from the arguments. onViewCreated wires the list, divider, empty
 * view and add button, then calls loadFavorites, which fetches through DepositService and fills
 * the adapter. Adapter actions arrive through ItemActionListener and dialog results through
 * DepositCallback. A successful delete or a dialog error reloads the list, and onStop calls cancel
 * on the service.
 */
package ir.dradevo.kilid.presentation.ui.fragment.setting

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.vc.videochat.R

import ir.dradevo.kilid.common.domain.model.PaymentDestination
import ir.dradevo.kilid.presentation.ui.adapter.FavoriteDepositsAdapter
import ir.dradevo.kilid.presentation.ui.customview.EmptyRecyclerView
import ir.dradevo.kilid.presentation.ui.dialogs.AddFavoriteDepositDialog
import ir.dradevo.kilid.presentation.ui.fragment.BaseFragment

import unnamed.AppPreferences
import unnamed.DepositService
import unnamed.DepositsResponse
import unnamed.DividerDecoration
import unnamed.FavoriteDeposit
import unnamed.NavigationUtils
import unnamed.RemoveResponse
import unnamed.ResultCallback
import unnamed.ApiError as ServiceError
import unnamed.ViewUtils

class FavoritesFragment : BaseFragment(), FavoriteDepositsAdapter.ItemActionListener, AddFavoriteDepositDialog.DepositCallback {


    /**
     * Filled from the arguments in onCreate; when it is null, onFavoriteSaved returns early, so a
     * saved favorite only changes a destination that was passed in.
     */
    private var paymentDestination: PaymentDestination?=null
    /**
     * Read from the arguments and handed to adapter.setItems on every load.
     */
    private var sourceAccountNumber: String ?= null

    /**
     * Assigned in onViewCreated before the first loadFavorites; the delete dialog and onStop also
     * use it, so they depend on the view having been created.
     */
    private lateinit var depositServices: DepositService

    /**
     * Built at construction with this fragment as its ItemActionListener, so edit and delete
     * requests from rows come back here.
     */
    private val adapter = FavoriteDepositsAdapter(this)
    /**
     * Set only in onCreateOptionsMenu; onBackPressed2 reads it, so back handling depends on the
     * options menu having been created.
     */
    private lateinit var searchView: SearchView


    companion object {

        fun newInstance(): FavoritesFragment {
            return FavoritesFragment()
        }

    }

    /**
     * Back first collapses an open search field and consumes the event; only a collapsed search
     * lets NavigationUtils handle it.
     */
    override fun onBackPressed2(): Boolean {

        if (!searchView.isIconified) {
            searchView.setIconified(true)
            return true
        }

        return NavigationUtils.handleBackPressed(this)
    }

    override fun onEditFavorite(favorite: FavoriteDeposit) {
        // The dialog is prefilled with the row's favorite, and its result comes back through
        // onFavoriteSaved or onFavoritesError.
        val addDialog = AddFavoriteDepositDialog(context, favorite, this)
        addDialog.show()
    }

    override fun showDeleteConfirmation(deposit: FavoriteDeposit) {
        val dialog = AlertDialog.Builder(requireContext())
        dialog.setTitle(2131886487)
        // Not cancelable, so only the two buttons close the dialog.
        dialog.setCancelable(false)
        // Removes the favorite by number; on success the whole list is fetched again rather than
        // dropping the row locally, and on error the list is left as it is.
        dialog.setPositiveButton(2131886437) { _: DialogInterface, _: Int ->
            depositServices.removeFavorite(deposit.number, object : ResultCallback<RemoveResponse> {

                override fun onSuccess( response: RemoveResponse?) {
                    loadFavorites()
                }

                override fun onError( error: ServiceError) {
                    this@FavoritesFragment.showError(error)
                }
            })
        }
        dialog.setNegativeButton(2131886275) { d: DialogInterface, i: Int ->
            d.dismiss()
        }

        val alertDialog = dialog.create()
        alertDialog.show()
    }

    override fun onFavoriteSaved(favorite: FavoriteDeposit?) {
        // Both a destination from the arguments and a saved favorite are required; otherwise
        // nothing changes and the fragment stays open.
        if (paymentDestination == null || favorite == null) return

        // Use the saved favorite as the payment destination
        paymentDestination!!.setNumber(favorite.number)
        // In limited mode only the number is copied; otherwise the name is copied too, and a
        // description built from the name is added when descriptions are enabled.
        if (!AppPreferences.isLimitedMode()) {
            paymentDestination!!.setName(favorite.name)
            if (AppPreferences.getInstance().isDescriptionEnabled()) {
                paymentDestination!!.setDescription(
                    getString(
                        2131886482,
                        favorite.name
                    )
                )
            }
        }
        // Marks the destination as a favorite before leaving the screen.
        paymentDestination!!.setFavorite(true)
        navigateBack()
    }

    override fun onFavoritesError() {
        // After the message, the list is reloaded so it matches the service's current data.
        showMessage(2131886490)
        loadFavorites()
    }

    private fun setupSearchView() {

        val searchEditText = searchView.findViewById<EditText>(com.vc.videochat.R.id.search_src_text)
        // The inner text field may not be found, and then styling is skipped while filtering still
        // works.
        if (searchEditText != null) {
            searchEditText.setTextColor(ContextCompat.getColor(requireContext(), 2131100124))
            searchEditText.setHintTextColor(ContextCompat.getColor(requireContext(), 2131100070))
            searchEditText.setHint(2131887426)
        }

        // Submit and change both filter the adapter, so the list narrows with each keystroke;
        // returning false leaves the SearchView's default handling in place.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                adapter.filter(query)
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                adapter.filter(query)
                return false
            }
        })

    }


    private fun loadFavorites() {

        // The loading indicator is hidden only on the success path; on error the fragment
        // navigates back instead.
        showLoading()
        depositServices.getFavorites(object : ResultCallback<DepositsResponse> {

            override fun onSuccess( response: DepositsResponse?) {
                // The response can arrive after the fragment is detached, so it returns before
                // touching the adapter or views.
                if (!isFragmentAdded){
                    return
                }
                if (response != null) {
                    adapter.setItems(sourceAccountNumber, response.items)
                    view?.findViewById<EmptyRecyclerView>(R.id.recyclerView)!!.setEmptyText(2131887044)
                    if (response.items == null || response.items.size == 0){
                        view?.findViewById<EmptyRecyclerView>(R.id.recyclerView)!!.setEmptyText(2131887044)
                    }
                }
                hideLoading()
            }

            override fun onError( error: ServiceError) {
                this@FavoritesFragment.showError(error)
                navigateBack()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // These keys must match the ones the caller used when building the bundle.
            paymentDestination = it.getSerializable("PAYMENT_DESTINATION_TAG") as PaymentDestination
            sourceAccountNumber = it.getString("SOURCE_ACCOUNT_NUMBER_TAG")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(2131558402, menu)

        val searchItem = menu.findItem(R.id.action_search)
        // The search item's action view becomes the SearchView that setupSearchView configures.
        searchView = searchItem.actionView as SearchView
        setupSearchView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setToolbarTitle(view, 2131886649)
        ViewUtils.initViews(view)

        val component = getBaseActivity().services

        getBaseActivity().setSupportActionBar(requireView().findViewById(R.id.toolbar))
        val actionBar = getBaseActivity().supportActionBar

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false)
        }

        // Enables the options menu, which is what runs onCreateOptionsMenu and sets searchView.
        setHasOptionsMenu(true)

        depositServices = component.depositService()

        val layoutManager = LinearLayoutManager(context)
        val recyclerView = requireView().findViewById<EmptyRecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = layoutManager

        val dividerDecoration = DividerDecoration.DividerBuilder(recyclerView.resources)
            .setDividerSize(2131165313)
            .build()
        recyclerView.addItemDecoration(dividerDecoration)

        recyclerView.adapter = adapter
        recyclerView.setEmptyView(requireView().findViewById(R.id.emptyView), 2131886861)

        // When adding is disabled the button is hidden, so the click listener below cannot be
        // reached.
        if (!AppPreferences.getInstance().isAddFavoriteEnabled()) {
            val floatingActionButton = requireView().findViewById<FloatingActionButton>(R.id.addFab)
            floatingActionButton.hide()
        }

        requireView().findViewById<View>(R.id.addFab).setOnClickListener {
            // A null favorite opens the dialog for a new entry rather than an edit.
            val dialog = AddFavoriteDepositDialog(context, null, this)
            dialog.show()
        }

        // First load, run only after depositServices has been assigned above.
        loadFavorites()

    }

    override fun onStop() {
        super.onStop()
        depositServices.cancel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View {
        return inflater.inflate(2131492989, container, false)
    }


}
