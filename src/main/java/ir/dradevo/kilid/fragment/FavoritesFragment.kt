/*
 * Shows the user's favorite deposits in a searchable list and lets them add, edit, delete or pick
 * one. Data comes from the injected deposit service: loadDeposits fills the adapter, and every
 * successful save or delete calls refresh, which reloads the whole list. When the fragment was
 * opened with a payment destination, choosing a favorite writes its number (and, if settings
 * allow, its name and description) into that destination and closes the screen. The deposit
 * service is assigned in onViewCreated and the search view in onCreateOptionsMenu, so code that
 * uses either must run after those.
 */
package ir.dradevo.kilid.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.vc.videochat.R
import ir.dradevo.kilid.customview.EmptyRecyclerView
import ir.dradevo.kilid.dialogs.AddFavoriteDepositDialog
import ir.dradevo.kilid.ui.adapter.FavoriteDepositsAdapter
import unnamed.AmountFormatter
import unnamed.ApiCallback
import unnamed.ApiError
import unnamed.BackPressHelper
import unnamed.FavoriteDeposit
import unnamed.FavoriteDepositsResponse
import unnamed.DepositService
import unnamed.Injector
import unnamed.LineItemDecoration
import ir.dradevo.kilid.common.domain.model.PaymentDestination
import unnamed.SessionManager
import androidx.appcompat.app.AlertDialog
import okhttp3.ResponseBody

class FavoritesFragment : BaseFragment(), FavoriteDepositsAdapter.Listener,
    AddFavoriteDepositDialog.Callback {

    /**
     * The adapter calls back into this fragment through FavoriteDepositsAdapter.Listener for
     * select, edit and delete actions.
     */
    private val adapter = FavoriteDepositsAdapter(this)
    /**
     * Set only from the fragment arguments; while null, selecting a favorite does nothing.
     */
    private var paymentDestination: PaymentDestination? = null
    private var sourceAccountNumber: String? = null
    private lateinit var depositServices: DepositService
    private lateinit var searchView: SearchView

    /**
     * A back press first collapses an open search view and consumes the event; only a collapsed
     * search lets the shared helper handle it.
     */
    override fun onBackPressed(): Boolean {
        // isIconified reports whether the search view is collapsed; collapse it first if not
        if (!searchView.isIconified) {
            searchView.setIconified(true)
            return true
        }
        return BackPressHelper.handleBackPress(this)
    }

    override fun onDeleteFavorite(deposit: FavoriteDeposit) {
        // The confirmation cannot be cancelled by touching outside or pressing back, so the user
        // must answer yes or no.
        AlertDialog.Builder(requireContext()).apply {
            setMessage(R.string.delete_favorite_title)
            setCancelable(false)
            // On yes the favorite is deleted by its deposit number, and a success reloads the full
            // list from the server instead of removing the row locally.
            setPositiveButton(R.string.yes) { _: DialogInterface, _: Int ->
                depositServices.deleteFavorite(deposit.depositNumber, object : ApiCallback<ResponseBody> {
                    override fun onSuccess(result: ResponseBody?) {
                        refresh()
                    }

                    override fun onError(error: ApiError) {
                        this@FavoritesFragment.onError(error)
                    }
                })
            }
            setNegativeButton(R.string.no) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            }
        }.create().show()
    }

    /**
     * Called by AddFavoriteDepositDialog after a create or edit; the list is reloaded so the
     * change appears.
     */
    override fun onFavoriteSaved() {
        showMessage(R.string.add_deposit_success)
        refresh()
    }

    override fun onEditFavorite(favorite: FavoriteDeposit) {
        // Passing the existing favorite opens the dialog in edit mode; openAddFavoriteDialog
        // passes null for a new entry.
        AddFavoriteDepositDialog(context, favorite, this).show()
    }

    override fun onFavoriteSelected(deposit: FavoriteDeposit?) {
        // Copied into a local so the smart cast holds while the mutable property is read.
        val pd = paymentDestination
        if (pd != null && deposit != null) {
            pd.setDestinationNumber(deposit.depositNumber)
            // The name, and then the description built from the favorite's title, are only written
            // when the session does not hide destination names; the description also needs the
            // config flag.
            if (!SessionManager.isDestinationNameHidden()) {
                pd.setDestinationName(deposit.title)
                if (SessionManager.config().isDescriptionEnabled()) {
                    pd.setDescription(getString(R.string.primary_account_withdraw_desc, deposit.title))
                }
            }
            // Marks the destination as coming from favorites, then popMe closes this screen so the
            // caller can read the updated object.
            pd.setFromFavorites(true)
            popMe()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both values are read only when arguments exist, which newInstanceWithDestination
        // supplies; newInstance leaves them null.
        arguments?.run {
            paymentDestination =
                    getSerializable("PAYMENT_DESTINATION_TAG") as PaymentDestination
            sourceAccountNumber = getString("SOURCE_ACCOUNT_NUMBER_TAG")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.main_search, menu)
        // The search view is captured here, so onBackPressed and setupSearchView depend on the
        // menu having been created.
        searchView = menu.findItem(R.id.action_search).actionView as SearchView
        setupSearchView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_favorite, container, false)

    /**
     * Each time the fragment stops, cancel is called on the deposit service; a late success still
     * checks isFragmentAlive before touching views.
     */
    override fun onStop() {
        super.onStop()
        depositServices.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupView(view, R.string.my_favorite_deposits)
        AmountFormatter.hideSoftKeyboard(this.view)
        val component = Injector.component(requireBaseActivity())
        requireBaseActivity().setSupportActionBar(view.findViewById(R.id.fav_toolbar))
        requireBaseActivity().supportActionBar?.setDisplayHomeAsUpEnabled(false)
        setHasOptionsMenu(true)

        // Assigned before loadDeposits runs at the end of this method, which needs it.
        depositServices = component.depositService()
        val linearLayoutManager = LinearLayoutManager(context)
        view.findViewById<EmptyRecyclerView>(R.id.deposits_list).apply {
            layoutManager = linearLayoutManager
            addItemDecoration(
                LineItemDecoration.Builder(resources)
                    .setPadding(R.dimen.line_decorator_padding)
                    .build()
            )
            adapter = this@FavoritesFragment.adapter
            // The empty view starts with the no-favorites text; loadDeposits may change it after
            // the data arrives.
            setEmptyView(view.findViewById(R.id.empty_view_favorites_list), R.string.no_favorite_deposits)
        }
        // When adding favorites is disabled the button is hidden, but its click listener is still
        // attached below.
        if (!SessionManager.config().isAddFavoriteEnabled()) {
            requireView().findViewById<FloatingActionButton>(R.id.add_to_favorites_action).hide()
        }
        requireView().findViewById<FloatingActionButton>(R.id.add_to_favorites_action).setOnClickListener {
            openAddFavoriteDialog()
        }
        loadDeposits()
    }

    private fun loadDeposits() {
        showLoading()
        depositServices.getFavorites(object : ApiCallback<FavoriteDepositsResponse> {
            override fun onSuccess(result: FavoriteDepositsResponse?) {
                if (!isFragmentAlive()) {
                    return
                }
                // A null response leaves the list as it was and only hides the loading indicator.
                result?.run {
                    adapter.setItems(sourceAccountNumber, deposits)
                    // With at least one loaded deposit the empty text becomes no_results, so if
                    // filtering later empties the list it reads as an empty search; with zero or
                    // null deposits it is set back to the no-favorites text.
                    requireView().findViewById<EmptyRecyclerView>(R.id.deposits_list)
                        .setEmptyText(R.string.no_results)
                    if (deposits == null || deposits.size == 0) {
                        requireView().findViewById<EmptyRecyclerView>(R.id.deposits_list)
                            .setEmptyText(R.string.no_favorite_deposits)
                    }
                }
                hideLoading()
            }

            override fun onError(error: ApiError) {
                this@FavoritesFragment.onError(error)
                // A failed load reports the error and leaves the screen rather than showing an
                // empty list.
                popMe()
            }
        })
    }

    private fun openAddFavoriteDialog() {
        AddFavoriteDepositDialog(context, null, this).show()
    }

    private fun setupSearchView() {
        val editText = searchView.findViewById<View>(R.id.search_src_text)
                as EditText?
        editText?.apply {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.colorBlackPlain))
            setHintTextColor(ContextCompat.getColor(requireContext(), R.color.colorGreyDarkDim2))
            setHint(R.string.action_search_deposit_favorites)
        }
        // Both overridden handlers pass the current query to the adapter's filter and return
        // false.
        searchView.setOnQueryTextListener(object : SearchView.l {

            override fun a(query: String): Boolean {
                adapter.filter(query)
                return false
            }

            override fun b(query: String): Boolean {
                adapter.filter(query)
                return false
            }
        })
    }

    private fun refresh() {
        loadDeposits()
    }

    companion object {

        @JvmStatic
        fun newInstance() = FavoritesFragment()

        /**
         * Stores the destination as a Serializable together with the source account number under
         * the keys that onCreate reads.
         */
        @JvmStatic
        fun newInstanceWithDestination(
            paymentDestination: PaymentDestination,
            sourceAccountNumber: String
        ) = newInstance().apply {
            arguments = bundleOf(
                "PAYMENT_DESTINATION_TAG" to paymentDestination,
                "SOURCE_ACCOUNT_NUMBER_TAG" to sourceAccountNumber
            )
        }

    }
}
