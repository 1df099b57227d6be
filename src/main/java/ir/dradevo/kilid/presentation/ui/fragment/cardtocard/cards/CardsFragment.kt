/*
 * Shows the user's cards as a Compose list inside a fragment and lets each card open its info or
 * transaction-history screen. In onViewCreated the fragment hands its two handlers to the view
 * model. Loading states toggle the shared loading indicator, and a successful state replaces the
 * list held in the cards state. Because onCreateView reads that state while composing, each new
 * list redraws MainLayout, which lays out one Card per entry. Each CardContent keeps its own
 * expanded flag, and its action buttons navigate using the card's pan, bankCode and name.
 */
package ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.view.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CardsViewModel
import unnamed.AppTheme
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState

class CardsFragment : BaseFragment() {

    /**
     * Obtained lazily through Koin's viewModel delegate, so it is created on first access, which
     * happens in onViewCreated because onCreateView never touches it.
     */
    val viewModel: CardsViewModel by viewModel()

    private val factory = CardsDirections.factory
    /**
     * Compose state rather than a plain list: composables that read cards.value recompose when
     * observerViewState assigns it. It starts empty, so nothing is listed until the first Success
     * state arrives.
     */
    private var cards = mutableStateOf<List<CardsModel.Card>>(ArrayList())

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // A ComposeView takes the place of an XML layout, and the whole UI of this fragment comes
        // from setContent.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    Scaffold(
                        modifier = Modifier.fillMaxSize(),
                        topBar = {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(56.dp)
                            ) {
                                // The navigation icon pops the navigation back stack, returning
                                // the user to the previous destination.
                                TopAppBar(
                                    title = {
                                        Text(
                                            text = stringResource(id = R.string.title_my_cards),
                                            style = TextStyle(
                                                fontFamily = FontFamily(Font(R.font.iran_sans_medium)),
                                                fontSize = 16.sp,
                                            ),
                                            maxLines = 1
                                        )
                                    },
                                    modifier = Modifier.fillMaxWidth(),
                                    navigationIcon = {
                                        IconButton(onClick = { this@CardsFragment.findNavController().popBackStack() }) {
                                            Icon(
                                                modifier = Modifier
                                                    .size(40.dp)
                                                    .padding(8.dp),
                                                imageVector = ImageVector.vectorResource(R.drawable.ic_arrow_start),
                                                contentDescription = ""
                                            )
                                        }
                                    },
                                    actions = {}
                                )
                            }
                        }
                    ) { innerPadding ->
                        Column(modifier = Modifier.padding(innerPadding)) {
                            // Sample card; the resulting list is not used
                            listOf(
                                CardsModel.Card(
                                    name = "نمونه",
                                    bankCode = "061",
                                    pan = "0000000000000000"
                                )
                            )
                            // Reading cards.value here subscribes this scope, so each list
                            // assigned in observerViewState recomposes MainLayout with the new
                            // cards.
                            MainLayout(list = cards.value)
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes viewLifecycleOwner rather than the fragment itself, because a fragment on the
        // back stack outlives its view.
        viewModel.observe(viewLifecycleOwner, ::observerViewState, ::observerViewEvent)
    }

    /**
     * Loading and Done show and hide the BaseFragment loading indicator, Success replaces the card
     * list, and any other state type is ignored.
     */
    private fun observerViewState(state: ViewState) {
        when (state) {
            is ViewState.Loading -> showLoading()
            is ViewState.Done -> hideLoading()
            is ViewState.Success -> {
                (state.data as CardsModel?)?.let {
                    // filterNotNull drops null entries, so [A, null, B] becomes [A, B] and Card
                    // never receives a null card from this list. If data is null, the previous
                    // list stays in place.
                    cards.value = it.cards.filterNotNull()
                }
            }

            else -> {}
        }
    }

    /**
     * Only Error events reach the user, through BaseFragment's showErrorEvent; every other event
     * is dropped.
     */
    private fun observerViewEvent(event: ViewEvent) {
        when (event) {
            is ViewEvent.Error -> showErrorEvent(event)
            else -> {}
        }
    }

    @Composable
    fun MainLayout(modifier: Modifier = Modifier, list: List<CardsModel.Card>) {
        LazyColumn(modifier = Modifier.padding(vertical = 4.dp)) {
            // No key is given, so items are keyed by position. Each row's saved expanded state
            // therefore stays with its index when the list changes.
            items(list) { card ->
                Card(card)
            }
        }
    }

    @Composable
    fun Card(card: CardsModel.Card?) {
        OutlinedCard(
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.primary,
            ),
            modifier = Modifier.padding(4.dp, 4.dp),
        ) {
            // The !! assertions make a non-null card, pan, bankCode and name a precondition. Any
            // null among them throws a NullPointerException during composition.
            CardContent(
                pan = card?.pan!!,
                bankCode = card.bankCode!!,
                name = card.name!!
            )
        }
    }

    @Composable
    fun CardContent(pan: String, bankCode: String, name: String) {

        // rememberSaveable keeps each card's flag across recompositions and configuration changes
        // such as rotation. Every card starts collapsed.
        var isExpanded by rememberSaveable { mutableStateOf(false) }

        // animateContentSize animates the row's height when the button row appears or disappears
        // on toggle.
        val modifier = Modifier
            .padding(8.dp)
            .animateContentSize()

        Row(modifier = modifier) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(8.dp)
            ) {
                Text(text = "اعتباری")
                Text(
                    text = pan,
                    style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.ExtraBold)
                )

                // Action buttons, shown only while the card is expanded
                if (isExpanded) {
                    // Each of the three buttons takes weight(1f), so they split the row's width
                    // equally.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(8.dp)
                            .animateContentSize()
                    ) {
                        // Navigates using the directions object built from this card's pan,
                        // bankCode and name.
                        Button(
                            onClick = {
                                this@CardsFragment.findNavController()
                                    .navigate(factory.toCardInfo(pan, bankCode, name))
                            },
                            modifier = Modifier.weight(1f)
                        ) {
                            Text(text = stringResource(R.string.label_card_actions))
                        }
                        // Only the pan is passed to the transaction-history destination.
                        Button(
                            onClick = { this@CardsFragment.findNavController().navigate(factory.toCardTransactionHistory(pan)) },
                            modifier = Modifier.weight(1f)
                        ) {
                            Text(text = stringResource(R.string.label_card_history))
                        }
                        Button(
                            {},
                            modifier = Modifier.weight(1f)
                        ) {
                            Text(text = stringResource(R.string.label_card_purchases))
                        }
                    }
                }

                // Flipping isExpanded recomposes CardContent: the button row shows or hides, and
                // the arrow switches between up and down.
                IconButton(
                    onClick = { isExpanded = !isExpanded }
                ) {
                    Icon(
                        imageVector = if (isExpanded) Icons.Filled.KeyboardArrowUp
                        else Icons.Filled.KeyboardArrowDown,
                        contentDescription = if (isExpanded) "show less" else "show more"
                    )
                }
            }
        }
    }
}
