/*
 * Shows the terms and conditions screen with a single accept button. Accepting sets the rules-seen
 * flag in UserInfo and moves on to the tutorial. The layout's toolbar becomes the activity's
 * action bar with no up arrow. The IS_FROM_ROOT argument is read into a field in onCreate.
 */
package ir.dradevo.kilid.presentation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.view.base.BaseFragment
import unnamed.RulesAndConditionsBinding
import unnamed.StringResources
import unnamed.UiResourceIds

internal class RulesAndConditionsFragment :
    BaseFragment() {

    // ================================
    // * Companion ... *
    // ================================

    companion object

    // ================================
    // * Params ... *
    // ================================

    private var fromRoot: Boolean = false
    /**
     * Non-null only between onCreateView and the end of the view's life; getBinding throws outside
     * that window.
     */
    private var binding: RulesAndConditionsBinding? = null

    // ================================
    // * Getters ... *
    // ================================

    fun getBinding(): RulesAndConditionsBinding {
        return binding!!
    }

    // ================================
    // * Listeners ... *
    // ================================

    private fun onAcceptClick(v: View) {
        // The flag is set before navigating, so it is recorded even if navigation then fails.
        UserInfo.rulesHasBeenSeen = true
        findNavController().navigate(
            UiResourceIds.action_rulesAndConditionsFragment_to_tutorialFragment
        )
    }

    // ================================
    // * Setup ... *
    // ================================

    private fun setupListeners() {
        getBinding().btnAccept.setOnClickListener(this::onAcceptClick)
    }

    // ================================
    // * Overrided Fragment Methods ... *
    // ================================

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RulesAndConditionsBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        setTitleRes(view, StringResources.modern_term_and_conditions)
        // Replaces the activity's action bar with this layout's toolbar, so the title set just
        // above applies to it.
        requireAppCompatActivity().setSupportActionBar(getBinding().toolbar)
        // Hides the up arrow, leaving the accept button as the only way forward from this screen.
        requireAppCompatActivity().supportActionBar?.setDisplayHomeAsUpEnabled(false)
        setupListeners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The flag defaults to false when the arguments lack the key.
            fromRoot = it.getBoolean("IS_FROM_ROOT", false)
        }
    }
}
