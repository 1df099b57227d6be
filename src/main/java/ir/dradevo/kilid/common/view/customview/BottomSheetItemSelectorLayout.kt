/*
 * Shows a read-only text field that, when tapped, opens an ItemSelectorBottomSheetDialog over the
 * current items and then shows the picked item's toString() as its text. attachToFragment (or
 * setOnItemSelectedListener) must run before the first tap. It stores the FragmentManager that the
 * click listener uses to show the dialog. It also registers the fragment-result listener that
 * passes the choice back through selectItem. Assigning items controls the enabled look: a
 * non-empty list enables the click view, and null or empty calls reset and disables it.
 */
package ir.dradevo.kilid.common.view.customview

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import ir.ba24.key.R
import ir.dradevo.kilid.presentation.ui.bottomsheet.ItemSelectorBottomSheetDialog

import unnamed.CustomSaveInstanceState
import unnamed.clearError
import unnamed.setErrorRes

class BottomSheetItemSelectorLayout<T : Parcelable> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved on first use, after init has inflated the layout into this view; the !! makes a
     * missing id fail at that first access.
     */
    private val itemEditText by lazy { findViewById<TextInputEditText>(R.id.input_et)!! }
    private val inputLayout by lazy { findViewById<TextInputLayout>(R.id.input_layout)!! }
    private val clickView by lazy { findViewById<View>(R.id.click_view)!! }

    private lateinit var fragmentManager: FragmentManager
    private var selectedItem: T? = null
    private var onItemSelected: ((T) -> Unit)? = null
    private var onSheetOpened: (() -> Unit)? = null

    /** The field's input layout, for callers that show an error on it. */
    val bottomSheetInputLayout: TextInputLayout get() = inputLayout

    var hint: String? = null
        private set

    var items: List<T>? = arrayListOf()
        set(value) {
            field = value
            // Null or empty calls reset, which assigns an empty list back here; that re-enters
            // reset once and stops, because the list is then already empty.
            if (value.isNullOrEmpty())
                reset()
            else showEnabledState()
        }

    var enableSearch = true

    fun setSelectedItem(item: T) {
        // Matches by equals, so the item must be in items; an unknown item or a null list changes
        // nothing, and the list's own element is shown and passed to the stored listener.
        items?.indexOf(item).let { index ->
            if (index != null && index >= 0) selectItem(items!![index], onItemSelected)
        }
    }

    fun setSelectedItemIndex(index: Int) {
        // The index must lie within items or the lookup throws; a null list is ignored.
        items?.let { selectItem(it[index], onItemSelected) }
    }

    fun reset() {

        showDisabledState()
        selectedItem = null
        itemEditText.setText("")
        items?.let {
            if (it.isNotEmpty())
                items = mutableListOf()
        }

    }

    fun clearSelection() {
        selectedItem = null
        itemEditText.setText("")
    }

    fun hasSelection() = selectedItem != null
    fun getSelectedItem(): T? = selectedItem
    /**
     * Gives -1 when nothing is selected or items is null.
     */
    fun getSelectedItemIndex(): Int = items?.indexOf(getSelectedItem()) ?: -1
    fun attachToFragment(fragment: Fragment, listener: ((T) -> Unit)? = null) {
        onItemSelected = listener
        // The click listener in init reads this, so a tap before this call throws for the
        // uninitialized property; registering again under the same key replaces the earlier
        // listener, so selectors in one fragment need distinct ids.
        fragmentManager = fragment.childFragmentManager
        // The dialog reports the picked item under this view's id as the request key
        fragment.childFragmentManager.setFragmentResultListener(
            id.toString(),
            fragment,
        ) { _, result ->
            selectItem(
                item = ItemSelectorBottomSheetDialog.getItemFromBundle(result),
                listener,
            )
        }
    }

    /** Runs each time the field opens its sheet. */
    fun setOnSheetOpened(listener: () -> Unit) {
        onSheetOpened = listener
    }

    fun setOnItemSelectedListener(fragment: Fragment, listener: ((T) -> Unit)? = null) =
        attachToFragment(fragment, listener)

    fun selectItem(item: T, listener: ((T) -> Unit)?) {
        // T's toString() is the label the user sees.
        itemEditText.setText(item.toString())
        selectedItem = item
        inputLayout.clearError()
        listener?.invoke(item)
    }

    fun showDisabledState() {
        clickView.isEnabled = false
        inputLayout.boxBackgroundColor = resources.getColor(R.color.grey_disable_item)
    }

    fun showEnabledState() {
        clickView.isEnabled = true
        inputLayout.boxBackgroundColor = resources.getColor(R.color.white)
    }

    // Children states are kept inside this view's own saved state
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()

        return CustomSaveInstanceState(superState).apply {
            // Only child view states, such as the edit text's content, are kept; selectedItem,
            // items and the listeners are not.
            childrenStates = SparseArray()
            for (i in 0 until childCount) getChildAt(i).saveHierarchyState(childrenStates as SparseArray<Parcelable>)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Expects the CustomSaveInstanceState built above; any other Parcelable throws
        // ClassCastException.
        state as CustomSaveInstanceState
        super.onRestoreInstanceState(state.superState)
        for (i in 0 until childCount) getChildAt(i).restoreHierarchyState(state.childrenStates as SparseArray<Parcelable>)
    }

    // Only this view is frozen; children are handled by onSaveInstanceState
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        // Keeps the children out of the window's shared container, so two selectors with the same
        // inner ids cannot overwrite each other's state.
        dispatchFreezeSelfOnly(container)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        dispatchThawSelfOnly(container)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Only changes the click view and the background; it does not look at items.
        if (enabled) showEnabledState() else showDisabledState()
    }

    fun setError(errMsg: String) {
        inputLayout.error = errMsg
    }

    fun setError(@StringRes errMsgId: Int) {
        inputLayout.setErrorRes(errMsgId)
    }

    /**
     * translateToInputLayout chooses between the layout's floating hint and the edit text's own
     * hint; hint keeps the text either way for the dialog.
     */
    fun setHint(hint: String?, translateToInputLayout: Boolean = true) {
        this.hint = hint
        if (translateToInputLayout)
            inputLayout.hint = hint
        else
            itemEditText.hint = hint
    }

    fun setHint(@StringRes hintId: Int, translateToInputLayout: Boolean = true) {
        this.hint = context.getString(hintId)

        if (translateToInputLayout)
            inputLayout.setHint(hintId)
        else
            itemEditText.setHint(hintId)
    }

    init {
        inflate(context, R.layout.layout_item_selector_text_input, this)
        val inputTypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.ItemSelectorTextInputLayout, defStyleAttr, 0)
        inputTypedArray.apply {
            hasValue(R.styleable.ItemSelectorTextInputLayout_android_hint).let {
                if (it) setHint(getString(R.styleable.ItemSelectorTextInputLayout_android_hint))
            }
            recycle()
        }

        // Starts disabled because the initial empty list never goes through the items setter; a
        // later non-empty assignment enables it.
        showDisabledState()
        clickView.setOnClickListener {
            // A null list makes taps do nothing; the id string is the request key that
            // attachToFragment listens on.
            items?.let {
                val fragment = ItemSelectorBottomSheetDialog.newInstance(
                    it,
                    id.toString(),
                    enableSearch,
                    hint,
                )
                fragment.show(fragmentManager, null)
                onSheetOpened?.invoke()
            }
        }
    }
}
