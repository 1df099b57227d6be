/*
 * Wraps a text field and a click overlay into a selector that picks one Parcelable item from a
 * list through a bottom sheet. attachToFragment must come first: it stores the child fragment
 * manager and registers a result listener keyed by this view's id. setItems then enables the
 * overlay when the list is non-empty. A tap shows ItemSelectorBottomSheetDialog from that manager,
 * and its result is decoded by getItemFromBundle and passed to selectItem, which shows
 * item.toString() and calls the callback. The children's view state is kept inside
 * CustomSaveInstanceState rather than the parent's container.
 */
package ir.dradevo.kilid.presentation.ui.customview

import android.content.Context
import android.content.res.TypedArray
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ir.dradevo.kilid.R
import ir.dradevo.kilid.presentation.ui.bottomsheet.ItemSelectorBottomSheetDialog
import unnamed.CustomSaveInstanceState

class BottomSheetItemSelectorLayoutNoStyle<T : Parcelable> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The !! makes the first access fail if the inflated layout lacks the id. init reads clickView
     * and inputLayout right after inflating, so a wrong layout fails at construction.
     */
    private val itemEditText: TextInputEditText by lazy { this.findViewById<TextInputEditText>(R.id.itemEditText)!! }
    private val inputLayout: TextInputLayout by lazy { this.findViewById<TextInputLayout>(R.id.inputLayout)!! }
    private val clickView: View by lazy { this.findViewById<View>(R.id.clickView)!! }

    private var hint: String? = null

    private var enableSearch: Boolean = true

    private var items: List<T>? = mutableListOf()
    private var selectedItem: T? = null

    private var itemSelectedListener: ((T) -> Unit)? = null

    /**
     * Lateinit, set in attachToFragment, so a tap before that call throws.
     */
    private lateinit var fragmentManager: FragmentManager

    init {
        // Inflating must come before any lazy view field is read.
        View.inflate(context, R.layout.bottom_sheet_item_selector_layout_no_style, this)

        val typedArray: TypedArray =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.BottomSheetItemSelectorLayout,
                defStyleAttr,
                0
            )
        // Uses the styleable shared with BottomSheetItemSelectorLayout and always applies the
        // value as a floating hint.
        if (typedArray.hasValue(R.styleable.BottomSheetItemSelectorLayout_hint)) {
            setHint(typedArray.getString(R.styleable.BottomSheetItemSelectorLayout_hint), true)
        }
        typedArray.recycle()

        clickView.isEnabled = false
        inputLayout.setBoxBackgroundColor(resources.getColor(R.color.transparent))

        clickView.setOnClickListener {
            showItemSelectorDialog(this, it)
        }

    }

    /**
     * Clears the selection and disables the field. A non-empty list is swapped for an empty one
     * via setItems, whose clearSelection call then finds the list empty and stops.
     */
    fun clearSelection() {
        clickView.isEnabled = false
        inputLayout.setBoxBackgroundColor(resources.getColor(R.color.transparent))
        selectedItem = null
        itemEditText.setText("")
        val currentItems = items
        if (currentItems != null && currentItems.isNotEmpty()) {
            setItems(ArrayList())
        }
    }

    /**
     * Unlike clearSelection, this keeps the items and the enabled state, so the user can pick
     * again from the same list.
     */
    fun reset() {
        selectedItem = null
        itemEditText.setText("")
    }

    /**
     * The listener has no default, so callers pass null explicitly to get no callback. The key is
     * id.toString(), so selectors in one fragment need distinct ids.
     */
    fun attachToFragment(fragment: Fragment, itemSelectedListener: ((T) -> Unit)?) {
        this.itemSelectedListener = itemSelectedListener
        this.fragmentManager = fragment.childFragmentManager
        fragment.childFragmentManager
            .setFragmentResultListener(this.id.toString(), fragment) { _, bundle ->
                onFragmentResult(this, itemSelectedListener, bundle)
            }
    }

    /**
     * Children are frozen and thawed only through CustomSaveInstanceState, so identical child ids
     * in several selectors do not overwrite each other in the shared container.
     */
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        dispatchThawSelfOnly(container)
    }

    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        dispatchFreezeSelfOnly(container)
    }

    fun getEnableSearch(): Boolean {
        return enableSearch
    }

    fun getHint(): String? {
        return hint
    }

    fun getItems(): List<T>? {
        return items
    }

    fun getSelectedItem(): T? {
        return selectedItem
    }

    /**
     * The state must be the CustomSaveInstanceState built in onSaveInstanceState, with
     * childrenStates non-null.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        val ss = state as CustomSaveInstanceState
        super.onRestoreInstanceState(ss.superState)

        for (i in 0 until childCount) {
            getChildAt(i).restoreHierarchyState(ss.childrenStates!!)
        }
    }

    /**
     * Each child writes its hierarchy state into a fresh array; fields of this class such as items
     * and selectedItem are not saved.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()

        val ss = CustomSaveInstanceState(superState)

        ss.childrenStates = SparseArray<Any>() as SparseArray<Parcelable>?
        for (i in 0 until childCount) {
            getChildAt(i).saveHierarchyState(ss.childrenStates!!)
        }

        return ss
    }

    /**
     * The edit text shows item.toString(), so the toString of T decides the label.
     */
    fun selectItem(item: T, itemSelectedListener: ((T) -> Unit)?) {
        itemEditText.setText(item.toString())
        selectedItem = item
        itemSelectedListener?.let {
            it.invoke(item)
        }
    }

    fun setEnableSearch(enableSearch: Boolean) {
        this.enableSearch = enableSearch
    }

    /**
     * The stored string is what the dialog receives through getHint.
     */
    fun setHint(hint: String?, isFloatingHint: Boolean = true) {
        this.hint = hint
        if (isFloatingHint) {
            inputLayout.hint = hint
        } else {
            itemEditText.hint = hint
        }
    }

    /**
     * The floating or inline hint gets the resource id, while the stored copy is the resolved
     * text.
     */
    fun setHint(hintRes: Int, isFloatingHint: Boolean = true) {
        this.hint = context.getString(hintRes)
        if (isFloatingHint) {
            inputLayout.setHint(hintRes)
        } else {
            itemEditText.setHint(hintRes)
        }
    }

    /**
     * Sets the text only and leaves selectedItem unchanged.
     */
    fun setItem(item: String) {
        itemEditText.setText(item)
    }

    /**
     * A non-empty list enables the overlay and turns the box white without clearing any earlier
     * selection. Null or empty falls through to clearSelection.
     */
    fun setItems(items: List<T>?) {
        this.items = items
        if (items != null && items.isNotEmpty()) {
            clickView.isEnabled = true
            inputLayout.setBoxBackgroundColor(resources.getColor(R.color.white))
        } else {
            clearSelection()
        }
    }

    /**
     * Uses the listener from attachToFragment. Does nothing when items is null and throws for an
     * index outside the list.
     */
    fun setSelectedItem(itemIndex: Int) {
        items?.let { selectItem(it[itemIndex], itemSelectedListener) }
    }

    companion object {
        private fun <T : Parcelable> onFragmentResult(
            style: BottomSheetItemSelectorLayoutNoStyle<T>,
            itemSelectedListener: ((T) -> Unit)?,
            bundle: Bundle
        ) {
            // The item is decoded with the dialog's helper and selected with the listener captured
            // when attaching.
            val result =
                ItemSelectorBottomSheetDialog.getItemFromBundle<T>(bundle)
            style.selectItem(result, itemSelectedListener)
        }

        private fun <T : Parcelable> showItemSelectorDialog(
            layout: BottomSheetItemSelectorLayoutNoStyle<T>,
            view: View
        ) {
            // Null items open nothing. An empty list would still open the dialog, but setItems
            // keeps the overlay disabled in that case.
            val items = layout.getItems()
            if (items != null) {
                ItemSelectorBottomSheetDialog.newInstance<T>(
                    items,
                    layout.id.toString(),
                    layout.getEnableSearch(),
                    layout.getHint()
                )
                    .show(layout.fragmentManager, null)
            }

        }
    }
}
