/*
 * Shared base for the registration step fragments. The host activity must implement
 * RegisterActivityCallBack, which each subclass uses for progress, results, the callback key and
 * the theme. Subclasses supply a layout id and a submit() action.
 */
package ir.dradevo.kilid.fragment.register

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ir.dradevo.kilid.fragment.BaseFragment

import unnamed.RegisterActivityCallBack

abstract class RegisterBaseFragment : BaseFragment() {

    /**
     * Set only in onAttach when the context implements RegisterActivityCallBack. Otherwise it
     * stays uninitialized, and any later read throws UninitializedPropertyAccessException.
     */
    lateinit var activityCallBack: RegisterActivityCallBack

    abstract fun getLayoutId(): Int

    /**
     * A getter, so every read asks the current activityCallBack for its key rather than caching
     * it.
     */
    val callbackKey get() = activityCallBack.key

    abstract fun submit()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RegisterActivityCallBack)
            activityCallBack = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reads activityCallBack.router.theme, so onAttach must already have set activityCallBack.
        // The inflated view is themed before it is returned.
        return inflater.inflate(getLayoutId(), container, false).also {
            applyTheme(it, activityCallBack.router.theme)
        }
    }

}
