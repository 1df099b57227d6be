/*
 * Full-screen confirm dialog that renders the DialogContent given to its constructor. It shows the
 * message text and the icon, and either the single first action or, for the Question kind, the
 * question action group. The view binding exists only from onCreateView to onDestroyView. Each
 * button runs its matching content callback and then dismisses the dialog.
 */
package ir.dradevo.kilid.presentation.ui.dialogs.confirm

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import ir.dradevo.kilid.common.view.base.BaseDialogFragment
import ir.ba24.key.R
import unnamed.DialogConfirmBinding
import unnamed.DialogContent
import unnamed.DialogKind

/** The system recreates it without its content and actions (dialogType), and it then closes. */
class DialogManager(private val dialogType: DialogContent? = null) : BaseDialogFragment() {
    /**
     * Mutable backing property for [binding] to prevent memory leaks.
     */
    private var _binding: DialogConfirmBinding? = null

    /** This property is only valid between [onCreateView] and [onDestroyView]. */
    private val binding: DialogConfirmBinding
        get() = this._binding !!


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME with the platform Theme lets the layout fill the window. setStyle must be
        // called here because it has to come before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogConfirmBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no content there is nothing to render, so the dialog dismisses itself and skips all
        // of the setup below.
        val dialogType = dialogType ?: return dismiss()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        // The message is resolved in this order: the literal message, then messageRes, then
        // card_activate_success_message. For example, when message and messageRes are both null,
        // the card activation text is shown.
        binding.messageText.text = dialogType.message
            ?: resources.getString(dialogType.messageRes ?: R.string.card_activate_success_message)
        binding.iconImage.setImageResource(dialogType.icon)
        // Only Question changes the buttons: it hides the single first action and shows the
        // question group. Every other kind keeps the layout's default visibility.
        when (dialogType.kind) {
            DialogKind.Question -> {
                binding.firstActionButton.visibility = View.GONE
                binding.questionActions.visibility = View.VISIBLE
            }
            else -> {
            }
        }
        // All three listeners are attached for every kind. Which buttons the user can actually
        // reach depends on the visibility set above.
        binding.firstActionButton.setOnClickListener(::onFirstActionClick)
        binding.secondActionButton.setOnClickListener(::onSecondActionClick)
        binding.thirdActionButton.setOnClickListener(::onThirdActionClick)
    }

    /**
     * The callback runs before dismiss. When no content was given, a click only dismisses the
     * dialog.
     */
    private fun onFirstActionClick(view: View) {
        dialogType?.firstAction()
        dismiss()
    }

    private fun onSecondActionClick(view: View) {
        dialogType?.secondAction()
        dismiss()
    }

    private fun onThirdActionClick(view: View) {
        dialogType?.thirdAction()
        dismiss()
    }
}
