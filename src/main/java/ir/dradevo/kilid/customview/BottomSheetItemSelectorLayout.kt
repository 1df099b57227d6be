/*
 * Shows a text field that opens a bottom-sheet picker over a list of Parcelable items and displays
 * the chosen item. The host first calls attachToFragment to supply the fragment manager and a
 * selection callback, then calls setItems; a non-empty list enables the click overlay and whitens
 * the field box. A tap opens ItemSelectorBottomSheetDialog with the items, this view's id as
 * result key, the search flag and the hint. The dialog's result comes back through the fragment
 * result listener, and selectItem writes item.toString() into the field and calls the callback.
 * Child view state is saved inside this view's own saved state.
 */
package ir.dradevo.kilid.customview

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
import ir.dradevo.kilid.fragment.ItemSelectorBottomSheetDialog
import unnamed.SavedState

class BottomSheetItemSelectorLayout<T : Parcelable> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Each view is looked up lazily on first use, which happens in init after inflate, so the
     * inflated layout must contain these ids.
     */
    private val itemEditText: TextInputEditText by lazy { this.findViewById<TextInputEditText>(R.id.itemEditText) }
    private val inputLayout: TextInputLayout by lazy { this.findViewById<TextInputLayout>(R.id.inputLayout) }
    private val clickView: View by lazy { this.findViewById<View>(R.id.clickView) }

    private var hint: String? = null

    private var enableSearch: Boolean = true

    private var items: List<T>? = mutableListOf()
    private var selectedItem: T? = null

    private var itemSelectedListener: ((T) -> Unit)? = null

    /**
     * Set only by attachToFragment; opening the picker before that call throws because this
     * lateinit is unset.
     */
    private lateinit var fragmentManager: FragmentManager

    init {
        View.inflate(context, R.layout.bottom_sheet_item_selector_layout, this)

        // Only the hint attribute is read, and it is always applied as the floating hint.
        val typedArray: TypedArray =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.BottomSheetItemSelectorLayout,
                defStyleAttr,
                0
            )
        if (typedArray.hasValue(R.styleable.BottomSheetItemSelectorLayout_hint)) {
            setHint(typedArray.getString(R.styleable.BottomSheetItemSelectorLayout_hint), true)
        }
        typedArray.recycle()

        // The field starts disabled with a transparent box until setItems receives a non-empty
        // list.
        clickView.isEnabled = false
        inputLayout.setBoxBackgroundColor(resources.getColor(R.color.transparent))

        clickView.setOnClickListener {
            showItemSelectorDialog(this, it)
        }

    }

    /**
     * Returns the view to its disabled state. When items is non-empty, it calls setItems with an
     * empty list, which stores that list and calls clearSelection again. The second call sees an
     * empty list and stops, so the recursion goes only one level deep.
     */
    fun clearSelection() {
        clickView.isEnabled = false
        inputLayout.setBoxBackgroundColor(resources.getColor(R.color.transparent))
        selectedItem = null
        itemEditText.setText("")
        val it1 = items
        if (it1 != null && it1.isNotEmpty()) {
            setItems(ArrayList())
        }
    }

    fun hasText(): Boolean {
        return itemEditText.text.toString().isNotEmpty()
    }

    /**
     * The result key is this view's id as a string, so each selector attached to the same fragment
     * needs its own id. FragmentManager keeps one listener per key, and a view with no id uses -1.
     */
    fun attachToFragment(fragment: Fragment, itemSelectedListener: ((T) -> Unit)? = null) {
        this.itemSelectedListener = itemSelectedListener
        this.fragmentManager = fragment.childFragmentManager
        fragment.childFragmentManager
            .setFragmentResultListener(this.id.toString(), fragment) { _, bundle ->
                onFragmentResult(this, itemSelectedListener, bundle)
            }
    }

    /**
     * Freezing only itself keeps the children from writing to the shared container under their own
     * ids, which would collide when several selectors share one layout. Their state is kept in
     * SavedState instead.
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
     * childStates must be non-null, and onSaveInstanceState always sets it.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        val ss = state as SavedState
        super.onRestoreInstanceState(ss.superState)

        for (i in 0 until childCount) {
            getChildAt(i).restoreHierarchyState(ss.childStates!!)
        }
    }

    /**
     * Only the children's view state, such as the field text, is saved; items, selectedItem, hint
     * and the listener are not.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()

        val ss = SavedState(superState)

        ss.childStates = SparseArray<Any>() as SparseArray<Parcelable>?
        for (i in 0 until childCount) {
            getChildAt(i).saveHierarchyState(ss.childStates!!)
        }

        return ss
    }

    /**
     * The listener is passed in rather than read from the field, so the caller chooses which
     * callback fires, or none with null.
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
     * The string is kept for the picker dialog. isFloatingHint chooses between the layout's
     * floating hint and the edit text's own hint.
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
     * The stored copy is the resolved text, while the views receive the resource id.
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
     * Changes only the displayed text; selectedItem stays as it was.
     */
    fun setItem(item: String) {
        itemEditText.setText(item)
    }

    /**
     * Replacing a non-empty list with another keeps the previous selection, while null or empty
     * clears everything through clearSelection.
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
     * Selects by position and fires the listener from attachToFragment. Nothing happens when items
     * is null, and an index outside 0 until size throws.
     */
    fun setSelectedItem(itemIndex: Int) {
        items?.let { selectItem(it[itemIndex], itemSelectedListener) }
    }

    companion object {
        private fun <T : Parcelable> onFragmentResult(
            layout: BottomSheetItemSelectorLayout<T>,
            itemSelectedListener: ((T) -> Unit)?,
            bundle: Bundle
        ) {
            // The item is read with the dialog's helper, then selected with the listener captured
            // at attach time.
            val result =
                ItemSelectorBottomSheetDialog.fromBundle<T>(bundle)
            layout.selectItem(result, itemSelectedListener)
        }

        private fun <T : Parcelable> showItemSelectorDialog(
            layout: BottomSheetItemSelectorLayout<T>,
            view: View
        ) {
            // Null items open no dialog. An empty list would still open it, but setItems keeps the
            // click view disabled in that case.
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
