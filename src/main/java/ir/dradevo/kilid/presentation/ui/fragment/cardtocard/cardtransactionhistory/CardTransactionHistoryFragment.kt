/*
 * Shows one account's card transaction history as a Compose list inside a fragment, paged and
 * filtered by values held in an activity-scoped filter view model. The filters are reset once per
 * fragment instance in onCreate. onViewCreated then subscribes to view states and events and
 * requests the first page with a trailing true argument. Every later request rebuilds the same
 * query from the filter view model through formatDate and buildStatusList: a swipe refresh passes
 * true, while end-of-list paging through FilterCollector leaves it out. The composables read the
 * loaded histories and the loading flag straight from the view model and group rows under sticky
 * date headers, with an empty-state picture when nothing is loaded.
 */
package ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardtransactionhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.List
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.view.base.BaseFragment
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardtransactionhistoryfilter.CardTransactionHistoryFilterViewModel
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AppTheme
import unnamed.ChequebookState
import unnamed.TransactionStatus
import unnamed.extractDate
import unnamed.formatDateTime
import unnamed.splitDateTime
import unnamed.toDateTime

class CardTransactionHistoryFragment : BaseFragment() {

    /**
     * Koin view model scoped to this fragment; it holds the loaded pages and the loading flag that
     * the list reads.
     */
    private val viewModel: TransactionHistoryViewModel by viewModel()

    /**
     * Scoped to the activity, so every fragment of the same activity that asks for this type
     * shares this instance and the filter values it holds.
     */
    private val filterViewModel: CardTransactionHistoryFilterViewModel by activityViewModels()

    private val directions = CardTransactionHistoryFragmentDirections

    private val args: CardTransactionHistoryFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Done in onCreate rather than onViewCreated because returning from a forward navigation
        // rebuilds only the view, not the fragment, so filters chosen meanwhile survive the
        // return.
        filterViewModel.resetFilters()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    TransactionList()
                }
            }
        }
    }

    /**
     * Maps view model states onto the base fragment's wait dialog and error message; any state not
     * listed is ignored.
     */
    private fun observerViewState(state: ViewState) {
        when (state) {
            is ViewState.Idle -> hideWaitDialog()
            is ViewState.Loading -> showWaitDialog()
            is ViewState.Success -> {
                state.data as TransactionHistoryModel
            }
            // The view model's failed page.
            is ChequebookState.Failure -> showErrorMessage(state.message)
            else -> Unit
        }
    }

    private fun observerViewEvent(event: ViewEvent) {
        when (event) {
            is ViewEvent.Error -> showErrorEvent(event)
            else -> Unit
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        filterViewModel.observe(viewLifecycleOwner, ::observerViewStateFilter)
        viewModel.observe(viewLifecycleOwner, ::observerViewState, ::observerViewEvent)
        // Runs on every view creation, including a return from the filter screen, so the list is
        // reloaded with whatever filters are current at that moment.
        viewModel.loadHistories(
            args.accountId,
            filterViewModel.amountFilter,
            formatDate(filterViewModel.fromDate),
            formatDate(filterViewModel.toDate),
            buildStatusList(),
            true
        )
    }

    fun observerViewStateFilter(state: ViewState) {
    }

    /**
     * Turns a slash-separated year/month/day into eight zero-padded digits, e.g. "1402/5/3" gives
     * "14020503"; Locale.US keeps the digits ASCII whatever the device locale.
     */
    private fun formatDate(date: String): String {
        // An empty date means the filter is unset and is passed on unchanged.
        if (date != "") {
            // Input without three slash-separated parts throws here, and a non-numeric part throws
            // in toInt below.
            val (y, m, d) = date.split("/")

            return String.format(
                Locale.US,
                "%04d%02d%02d",
                y.toInt(),
                m.toInt(),
                d.toInt()
            )
        }
        return date
    }

    /**
     * Always returns exactly three slots in a fixed order (success, failure, wait), each holding
     * the lowercased name if its checkbox is set and null otherwise; with only wait checked the
     * result is [null, null, "wait"].
     */
    private fun buildStatusList(): List<String?> =
        arrayOfNulls<String?>(3).apply {
            this[0] =
                if (filterViewModel.isSuccessChecked) "SUCCESS".lowercase(Locale.getDefault()) else null
            this[1] =
                if (filterViewModel.isFailureChecked) "FAILURE".lowercase(Locale.getDefault()) else null
            this[2] =
                if (filterViewModel.isWaitChecked) "WAIT".lowercase(Locale.getDefault()) else null
        }.toList()

    // Loads the next page when the end of the list becomes visible.
    private class FilterCollector(
        private val fragment: CardTransactionHistoryFragment
    ) :
        FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            // The flow emits true when the last item becomes visible; the loading check stops a
            // second request while one is already running, for example while the loading footer
            // itself is the last item.
            if (!value || fragment.viewModel.isLoading()) return
            // Leaves out the trailing boolean that the first load and the refresh pass as true.
            fragment.viewModel.loadHistories(
                fragment.args.accountId,
                fragment.filterViewModel.amountFilter,
                fragment.formatDate(fragment.filterViewModel.fromDate),
                fragment.formatDate(fragment.filterViewModel.toDate),
                fragment.buildStatusList(),
            )
        }
    }

    /**
     * Draws a 64dp bar made of a cropped background image with a transparent TopAppBar layered
     * over it.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun AppTopBarWithBackgroundImage(
        title: String,
        onBackClick: (() -> Unit)? = null,
        actions: @Composable RowScope.() -> Unit = {}
    ) {
        Box(modifier = Modifier.fillMaxWidth().height(64.dp)) {
            Image(
                painter = painterResource(R.drawable.tab_background),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // Drawn after the image inside the Box so it sits on top; its transparent container
            // colour lets the image show through.
            TopAppBar(
                title = {
                    Text(
                        text = title,
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 16.sp,
                            fontFamily = MaterialTheme.typography.bodyMedium.fontFamily,
                            textAlign = TextAlign.Center
                        )
                    )
                },
                navigationIcon = {
                    if (onBackClick != null) {
                        // The back button appears only when a back callback is supplied.
                        IconButton(onClick = onBackClick) {
                            Icon(
                                imageVector = Icons.Filled.ArrowBack,
                                contentDescription = null,
                                tint = Color.White
                            )
                        }
                    }
                },
                actions = actions,
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
            )
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun TransactionList() {
        // The top bar's back action pops this screen, and the list icon navigates to the filter
        // destination.
        Scaffold(
            topBar = {
                AppTopBarWithBackgroundImage(
                    title = "\u062a\u0627\u0631\u06cc\u062e\u0686\u0647 \u062a\u0631\u0627\u06a9\u0646\u0634\u200c\u0647\u0627",
                    onBackClick = { findNavController().popBackStack() },
                    actions = {
                        IconButton(onClick = { findNavController().navigate(directions.actionToFilter()) }) {
                            Icon(
                                imageVector = Icons.Filled.List,
                                contentDescription = null,
                                tint = Color.White
                            )
                        }
                    }
                )
            }
        ) { innerPadding ->
            rememberScrollState()
            val listState = rememberLazyListState()
            // Set true when the user pulls to refresh; it is set back to false each time the
            // LazyColumn content is rebuilt.
            var isRefreshing by remember { mutableStateOf(false) }

            SwipeRefresh(
                state = rememberSwipeRefreshState(isRefreshing),
                // The library's own indicator draws with Compose Material 2, which the registry does
                // not serve: the screen's progress row shows the refresh instead.
                indicator = { state, _ -> if (state.isRefreshing) ShowLoading() },
                onRefresh = {
                    isRefreshing = true
                    viewModel.loadHistories(
                        args.accountId,
                        filterViewModel.amountFilter,
                        formatDate(filterViewModel.fromDate),
                        formatDate(filterViewModel.toDate),
                        buildStatusList(),
                        true
                    )
                }
            ) {
                Column(
                    modifier = Modifier
                        .padding(innerPadding)
                        .background(colorResource(R.color.whiteBackground))
                ) {
                    // The grouping, the rows and the empty-state check all derive from this single
                    // read.
                    val histories = viewModel.getHistories()

                    // Keyed on listState, so the collector is started once and keeps running while
                    // this list state is kept.
                    LaunchedEffect(listState) {
                        // snapshotFlow re-runs this block when the layout info changes and emits
                        // only when the boolean differs from its previous value. With 20 items,
                        // index 19 becoming visible emits true. After a page arrives and the count
                        // becomes 40, index 19 is no longer last, so it emits false. Reaching
                        // index 39 emits true again.
                        snapshotFlow {
                            val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
                            // Counts every lazy item (headers, spacers and the loading footer
                            // too), not only histories.
                            val totalItems = listState.layoutInfo.totalItemsCount
                            lastVisibleItem != null && lastVisibleItem.index == totalItems - 1
                        }.collect(FilterCollector(this@CardTransactionHistoryFragment))
                    }

                    LazyColumn(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp),
                        state = listState
                    ) {
                        // Histories are grouped by the date part of their last update.
                        histories.groupBy { extractDate(it?.lastUpdate) }.forEach { entry ->
                            stickyHeader {
                                // An empty key passes "00000000", which StickyHeader swaps for its
                                // fallback text. Any other key uses the first element returned by
                                // splitDateTime, or an empty string if that element is null.
                                StickyHeader(
                                    if (entry.key != "") {
                                        splitDateTime(entry.key ?: "00000000")[0] ?: ""
                                    } else {
                                        "00000000"
                                    }
                                )
                            }
                            // Adds an 8dp gap between each header and the first row of its group.
                            item {
                                Spacer(modifier = Modifier.height(8.dp))
                            }
                            itemsIndexed(entry.value) { _, history ->
                                DisplayRow(history)
                            }
                        }
                        // The loading footer is appended after all groups only while the view
                        // model reports loading.
                        if (viewModel.isLoading()) {
                            item {
                                ShowLoading()
                            }
                        }
                        isRefreshing = false
                    }

                    // The empty state is drawn in the same column below the LazyColumn, filling
                    // the remaining size and centred.
                    if (histories.isEmpty()) {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Image(
                                painter = painterResource(R.drawable.empty_list),
                                contentDescription = "Background",
                                modifier = Modifier.padding(8.dp).size(136.dp)
                            )
                            Text(
                                text = "\u0627\u0637\u0644\u0627\u0639\u0627\u062a\u06cc \u0628\u0631\u0627\u06cc \u0646\u0645\u0627\u06cc\u0634 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f",
                                style = TextStyle(
                                    color = Color.DarkGray,
                                    fontSize = 16.sp,
                                    fontFamily = MaterialTheme.typography.bodyMedium.fontFamily,
                                    textAlign = TextAlign.Center
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun ShowLoading() {
        // fillMaxWidth followed by wrapContentWidth centres the indicator horizontally within a
        // full-width padded slot.
        CircularProgressIndicator(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .wrapContentWidth(Alignment.CenterHorizontally)
        )
    }

    @Composable
    fun DisplayRow(history: TransactionHistoryModel.History?) {
        // Lays out a fixed icon, then two columns of weight 1f that split the remaining width
        // equally: amount and time first, status and recipient second.
        Row(
            modifier = Modifier
                .clickable { }
                .fillMaxWidth()
                .padding(start = 8.dp, top = 16.dp, end = 8.dp, bottom = 16.dp)
        ) {
            Column {
                Image(
                    painter = painterResource(R.drawable.ic_receipt_history),
                    contentDescription = "icon",
                    modifier = Modifier.wrapContentSize(),
                    contentScale = ContentScale.Fit
                )
            }
            Spacer(modifier = Modifier.width(10.dp))
            Column(modifier = Modifier.weight(1f)) {
                // Trims the amount and strips every whitespace character, so " 1 000 " is shown as
                // "1000"; a null history or amount shows "0".
                Text(
                    text = history?.formattedAmount?.trim()?.replace(" ", "")?.replace(Regex("\\s"), "") ?: "0",
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        fontFamily = MaterialTheme.typography.bodyMedium.fontFamily,
                        textAlign = TextAlign.Start,
                        textDirection = TextDirection.Rtl
                    )
                )
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = (if (history?.lastUpdate != null) {
                        // A non-null lastUpdate is parsed and reformatted; without one, the fixed
                        // fallback text is shown. The !! below makes a null result throw.
                        formatDateTime(toDateTime(history?.lastUpdate ?: "00000000000000"))
                    } else {
                        "\u0646\u0627\u0645\u0634\u062e\u0635"
                    })!!,
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = Color.Gray,
                        fontSize = 12.sp,
                        fontFamily = MaterialTheme.typography.bodyMedium.fontFamily,
                        textAlign = TextAlign.Start,
                        textDirection = TextDirection.Rtl
                    )
                )
            }
            Column(modifier = Modifier.weight(1f)) {
                // Shows the status title, or the fallback text when the history or status is null.
                Text(
                    text = history?.status?.title ?: "\u0646\u0627\u0645\u0634\u062e\u0635",
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        textDirection = TextDirection.Rtl,
                        textAlign = TextAlign.End,
                        fontSize = 15.sp,
                        fontFamily = MaterialTheme.typography.bodyMedium.fontFamily,
                        color = when {
                            // Each known status gets its own colour resource; any other status, or
                            // null, falls through to the grey statement colour.
                            history?.status == TransactionStatus.SUCCESS -> colorResource(R.color.state_success)
                            history?.status == TransactionStatus.FAILURE -> colorResource(R.color.state_avoid)
                            history?.status == TransactionStatus.WAIT -> colorResource(R.color.state_wait)
                            else -> colorResource(R.color.statement_grey)
                        }
                    )
                )
                Spacer(modifier = Modifier.height(10.dp))
                // Prefixes the history title with a fixed label and cuts it to one ellipsised
                // line.
                Text(
                    text = "\u0628\u0647 \u0646\u0627\u0645 ${history?.title}",
                    modifier = Modifier.fillMaxWidth(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = Color.Gray,
                        fontFamily = MaterialTheme.typography.bodyMedium.fontFamily,
                        textAlign = TextAlign.End,
                        textDirection = TextDirection.Rtl
                    )
                )
            }
        }
    }

    @Composable
    fun StickyHeader(date: String?) {
        // The opaque background keeps rows scrolling underneath from showing through while the
        // header is pinned.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 0.dp)
                .background(colorResource(R.color.whiteBackground)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both dividers take weight 1f, so they share the space beside the text equally and
            // keep the date centred.
            HorizontalDivider(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 4.dp, top = 16.dp, end = 4.dp, bottom = 16.dp)
            )
            // A null date or the all-zero date sentinel is replaced by the same fallback text the
            // rows use.
            Text(
                text = if (date != null && date != "00000000") date else "\u0646\u0627\u0645\u0634\u062e\u0635",
                modifier = Modifier.padding(top = 8.dp),
                style = TextStyle(
                    color = colorResource(R.color.grey_dark),
                    fontSize = 12.sp,
                    fontFamily = MaterialTheme.typography.bodyMedium.fontFamily,
                    textAlign = TextAlign.Start,
                    textDirection = TextDirection.Rtl
                )
            )
            HorizontalDivider(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 4.dp, top = 16.dp, end = 4.dp, bottom = 16.dp)
            )
        }
    }
}
