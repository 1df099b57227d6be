/*
 * Shows the user's saved cards as a Compose screen inside a fragment, where they can filter cards
 * by title, pick one to hand back, or delete one after confirming. onCreateView subscribes to the
 * CardFavoritesViewModel's state and effect streams, then builds a ComposeView whose content is
 * FavoriteScreen. observerViewState writes incoming lists into the Compose-backed favorites and
 * loaded fields, which makes the screen recompose. A confirmed delete sends a DeleteIntent; when
 * the view model then emits Done, the fragment sends RefreshIntent so the list reloads. A picked
 * card is stored in the activity-scoped shared view model before the back stack is popped, so the
 * value outlives this fragment.
 */
package ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardfavorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.domain.model.FavoritesModel
import ir.dradevo.kilid.common.view.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AppTheme
import unnamed.CardFavoritesViewModel
import unnamed.CardToCardSharedViewModel
import unnamed.ConfirmDialog
import unnamed.CustomTopBar
import unnamed.FavoriteIntents
import unnamed.UiEffect
import unnamed.UiState
import unnamed.textFieldColors
import unnamed.showDialog

class CardFavoriteFragment : BaseFragment() {

    /**
     * Scoped to the activity, not this fragment, so the favorite set here is still held after
     * popBackStack destroys this fragment.
     */
    private val favoritesViewModel: CardToCardSharedViewModel by activityViewModels()
    /**
     * Fragment-scoped view model resolved by Koin. It receives the delete and refresh intents,
     * produces the state and effect streams observed in onCreateView, and maps bank codes to icon
     * resources.
     */
    private val cardViewModel: CardFavoritesViewModel by viewModel()

    /**
     * Held in Compose state, so the assignment in observerViewState recomposes FavoriteScreen,
     * which reads this field in setContent. Entries may be null; the filter and CardItem both
     * handle that.
     */
    private var favorites by mutableStateOf<List<FavoritesModel.Favorite?>>(emptyList())
    /**
     * Stays false until the first Favorites state carrying non-null data arrives. Until then
     * FavoriteScreen shows an empty LazyColumn rather than the "nothing to show" placeholder, so
     * the placeholder does not flash before loading finishes.
     */
    private var loaded by mutableStateOf(false)

    /**
     * A Done effect follows a completed action such as a delete, and triggers a reload. Any effect
     * other than Done or Message is ignored.
     */
    private fun observerViewEvent(event: UiEffect) {
        when (event) {
            is UiEffect.Done -> cardViewModel.handleIntent(FavoriteIntents.RefreshIntent)
            is UiEffect.Message -> showEventMessage(event)
            else -> {}
        }
    }

    /**
     * Loading and Idle show and hide the shared wait dialog. Error shows its message, falling back
     * to description when the message is null. A Favorites state whose data is null changes
     * neither the list nor loaded.
     */
    private fun observerViewState(state: UiState) {
        when (state) {
            is UiState.Loading -> showWaitDialog()
            is UiState.Idle -> hideWaitDialog()
            // The view model's failed load or delete.
            is UiState.Error -> showErrorMessage(state.message ?: state.description)
            is UiState.Failure -> showErrorMessage(state.message)
            is UiState.Favorites -> {
                (state.data as FavoritesModel?)?.let {
                    // Replacing the whole list, rather than mutating it, is what the state field
                    // detects, so this assignment triggers recomposition.
                    favorites = it.favorites
                    loaded = true
                }
            }
            else -> {}
        }
    }

    /**
     * Draws one saved card: its title, then a row with the bank icon, card number and delete
     * button. Tapping anywhere on the card, apart from the delete button, selects the card.
     */
    @Composable
    private fun CardItem(modifier: Modifier, favorite: FavoritesModel.Favorite?) {
        Card(
            modifier = modifier
                .clickable {
                    // Only the number is altered in the copy; every other field is kept. Example:
                    // a pan of "5047 06** **** 5701" is handed back as "5047-06**-****-5701". A
                    // null favorite results in null being set.
                    favoritesViewModel.setSelectedFavorite(favorite?.copy(pan = favorite.pan?.replace(" ", "-")))
                    // The selection is stored before popping, so the value is already in the
                    // shared view model when this screen leaves.
                    findNavController().popBackStack()
                }
                .padding(8.dp)
                .shadow(8.dp, RoundedCornerShape(10.dp), false),
            shape = RoundedCornerShape(10.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            Column(modifier = modifier.padding(start = 12.dp, top = 12.dp)) {
                Row {
                    Text(
                        text = favorite?.title ?: "",
                        modifier = modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp),
                        style = TextStyle(
                            color = colorResource(R.color.meshki),
                            fontFamily = MaterialTheme.typography.labelLarge.fontFamily,
                            textAlign = TextAlign.Start
                        )
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                // The delete button does not delete directly. It opens a ConfirmDialog, and only
                // onConfirm sends a DeleteIntent carrying this favorite's id, which is null if the
                // favorite is null. The list is updated by the later Done effect and refresh, not
                // here.
                Row(
                    modifier = modifier,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(cardViewModel.getBankResId(favorite?.bankCode ?: "")),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp)
                    )
                    // weight(1f) gives the number all the space left between the icon and the
                    // delete button. Ltr text direction keeps the digit groups in order inside the
                    // right-to-left layout, and End alignment pushes the number toward the delete
                    // button.
                    Text(
                        text = favorite?.pan ?: "",
                        modifier = modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(start = 5.dp, top = 5.dp, end = 5.dp)
                            .align(Alignment.CenterVertically),
                        style = TextStyle(
                            color = colorResource(R.color.secondary_text_color),
                            fontSize = 12.sp,
                            fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
                            textAlign = TextAlign.End,
                            textDirection = TextDirection.Ltr
                        )
                    )

                    // آیکن حذف
                    IconButton(onClick = {
                        val dialog = ConfirmDialog(
                            messageRes = R.string.are_you_sure_to_delete_favorite_card,
                            onConfirm = {
                                cardViewModel.handleIntent(FavoriteIntents.DeleteIntent(DeleteBody(favorite?.id)))
                            }
                        )
                        dialog.showDialog(parentFragmentManager)
                    }) {
                        Icon(
                            painter = painterResource(R.drawable.ic_delete),
                            contentDescription = "delete",
                            modifier = modifier.size(20.dp),
                            tint = colorResource(R.color.primary_color)
                        )
                    }
                }
            }
        }
    }


    /**
     * Renders the top bar, the search field, and either the filtered card list or an empty
     * placeholder. The filter is recomputed on every recomposition from cards and the current
     * query.
     */
    @Composable
    fun FavoriteScreen(cards: List<FavoritesModel.Favorite?>) {
        val modifier = Modifier
        Scaffold(
            topBar = {
                CustomTopBar(
                    title = "\u06a9\u0627\u0631\u062a\u200c\u0647\u0627\u06cc \u067e\u0631 \u06a9\u0627\u0631\u0628\u0631\u062f",
                    backClick = {
                        findNavController().popBackStack()
                    }
                ) {}
            }
        ) { innerPadding ->
            Box(
                modifier = modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .background(colorResource(R.color.grey_background)),
                contentAlignment = Alignment.TopCenter
            ) {
                // Forces right-to-left layout for the whole body, whatever the device locale is,
                // and sets the app's own colors for text selection handles and highlights.
                CompositionLocalProvider(
                    LocalLayoutDirection provides LayoutDirection.Rtl,
                    LocalTextSelectionColors provides TextSelectionColors(
                        colorResource(R.color.primary_color),
                        colorResource(R.color.accent_color)
                    )
                ) {
                    // remember keeps the query across recompositions, but it resets when the
                    // ComposeView is rebuilt, for example when the fragment's view is recreated.
                    val searchQuery = remember { mutableStateOf("") }

                    // Matching is a case-insensitive substring test. For example, the query "ab"
                    // matches the title "xABy". An empty query matches every card with a non-null
                    // title. Null favorites and cards with null titles are always excluded, even
                    // when the query is empty.
                    val filteredCards = cards.filter {
                        it?.title?.lowercase()?.contains(searchQuery.value.lowercase()) == true
                    }

                    Column {
                        Row(
                            modifier = modifier
                                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                                .fillMaxWidth()
                        ) {
                            SearchBar(searchQuery, onSearchQueryChanged = { searchQuery.value = it })
                        }

                        // This one branch covers both cases: there are no saved cards, or no card
                        // matches the query. Requiring loaded keeps the placeholder hidden before
                        // the first list arrives.
                        if (loaded && filteredCards.isEmpty()) {
                            // هیچ کارتی برای نمایش وجود ندارد
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Image(
                                    painter = painterResource(R.drawable.empty_list),
                                    contentDescription = "Background",
                                    modifier = modifier
                                        .padding(8.dp)
                                        .size(136.dp)
                                )
                                Text(
                                    "\u0627\u0637\u0644\u0627\u0639\u0627\u062a\u06cc \u0628\u0631\u0627\u06cc \u0646\u0645\u0627\u06cc\u0634 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f",
                                    style = TextStyle(
                                        color = Color.Gray,
                                        fontSize = 16.sp,
                                        fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
                                        textAlign = TextAlign.Center
                                    )
                                )
                            }
                        } else {
                            // Before loaded is set, filteredCards is empty, so this branch draws
                            // an empty list.
                            LazyColumn(modifier = modifier.padding(horizontal = 8.dp, vertical = 8.dp)) {
                                items(filteredCards) { favorite ->
                                    CardItem(modifier, favorite)
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * The field's text comes from the shared state, and typing goes through the callback. The
     * clear button writes an empty string straight into the state, which also resets the filter in
     * FavoriteScreen.
     */
    @Composable
    fun SearchBar(searchQuery: MutableState<String>, onSearchQueryChanged: (String) -> Unit) {
        TextField(
            value = searchQuery.value,
            onValueChange = onSearchQueryChanged,
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, Color.White, RoundedCornerShape(10.dp))
                .clip(RoundedCornerShape(10.dp))
                .background(colorResource(R.color.background)),
            textStyle = TextStyle(
                fontFamily = MaterialTheme.typography.labelSmall.fontFamily,
                textAlign = TextAlign.Start,
                textDirection = TextDirection.Rtl
            ),
            placeholder = { Text("\u062c\u0633\u062a\u062c\u0648") },
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
            trailingIcon = {
                IconButton(onClick = { searchQuery.value = "" }) {
                    Icon(Icons.Default.Close, contentDescription = null)
                }
            },
            singleLine = true,
            maxLines = 1,
            colors = textFieldColors()
        )
    }


    /**
     * Observing with viewLifecycleOwner ties the callbacks to the view's lifetime, so they stop
     * when the view is destroyed and are registered again if it is recreated. The subscription is
     * set up before the Compose content exists; the content reads favorites and loaded as they
     * change.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        cardViewModel.observe(
            viewLifecycleOwner,
            ::observerViewState,
            ::observerViewEvent
        )
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    val sampleFavorites = listOf(
                        FavoritesModel.Favorite(
                            "\u0628\u0627\u0646\u06a9 \u0634\u0647\u0631",
                            "061",
                            10,
                            "5047-06**-****-5701",
                            "\u0645\u0631\u06cc\u0645 \u06a9\u0631\u06cc\u0645\u06cc"
                        ),
                        FavoritesModel.Favorite(
                            "\u0628\u0627\u0646\u06a9 \u0634\u0647\u0631",
                            "061",
                            11,
                            "5047-06**-****-5701",
                            "\u0645\u0631\u06cc\u0645 \u06a9\u0631\u06cc\u0645\u06cc"
                        )
                    )

                    // Passing the fragment's favorites field makes this call site recompose
                    // whenever observerViewState replaces the list.
                    FavoriteScreen(favorites)
                }
            }
        }
    }
}
