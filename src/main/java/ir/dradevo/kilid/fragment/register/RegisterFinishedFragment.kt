/*
 * Shows the final registration status from activityCallBack.registerResult. One of three layouts
 * is chosen by its state: registered, accepted while waiting for approval, or rejected. Each
 * branch sets the image, status colour and text, and the date line. The date line is shown only
 * when the date string splits on a space into exactly two parts. The branches also decide whether
 * the card section and the retry button appear. Retry goes back to the host's showResult(), card
 * activation opens CardActivationFragment, and submit() closes the activity.
 */
package ir.dradevo.kilid.fragment.register

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.google.android.material.button.MaterialButton

import ir.dradevo.kilid.R
import ir.dradevo.kilid.presentation.ui.fragment.CardActivationFragment

import unnamed.ColorResolver
import unnamed.RegisterState
import unnamed.RequestStatus
import unnamed.ViewUtils

class RegisterFinishedFragment : RegisterBaseFragment() {

    /**
     * Holds the unbinder returned by ButterKnife.bind; it is null until onViewCreated and released
     * in onDestroyView.
     */
    private var binding: Unbinder? = null

    @BindView(R.id.tv_description)
    lateinit var descriptionTv: TextView
    @BindView(R.id.layout_code)
    lateinit var codeLayout: LinearLayout
    @BindView(R.id.tv_code)
    lateinit var codeTv: TextView
    @BindView(R.id.btn_retry)
    lateinit var retryButton: Button
    @BindView(R.id.iv_status)
    lateinit var imageViewStatus: ImageView
    @BindView(R.id.tv_status)
    lateinit var statusTv: TextView
    @BindView(R.id.tv_register_date)
    lateinit var registerDateTv: TextView
    @BindView(R.id.tv_card_info)
    lateinit var cardInfoTv: TextView
    @BindView(R.id.card_layout)
    lateinit var cardLayout: View
    @BindView(R.id.btn_activation_card)
    lateinit var btnActivationCard: MaterialButton

    override fun getLayoutId() = R.layout.fragment_register_finished

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.unbind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = ButterKnife.bind(this, view)

        // The result is read once from the host and is not kept. Every view below is set from this
        // snapshot.
        val rr = activityCallBack.registerResult

        // With no code, the whole code row is hidden rather than left empty.
        if (rr.code == null)
            ViewUtils.hide(codeLayout)
        else
            codeTv.text = rr.code

        // Only three states have branches. For any other state, the views keep their layout
        // defaults.
        when (rr.state) {
            RegisterState.REGISTERED -> {
                if (rr.registerDate != null && rr.registerDate.split(" ").size == 2) {
                    // registerDate is split on a space into two parts, such as "A B" giving A and
                    // B. Any other shape hides the date line.
                    registerDateTv.text = getString(R.string.register_date_text_1, rr.registerDate.split(" ")[0], rr.registerDate.split(" ")[1])
                }else{
                    ViewUtils.hide(registerDateTv)
                }
                imageViewStatus.setImageResource(R.drawable.img_register_finished)
                statusTv.setTextColor(ColorResolver.getColor(requireContext(), R.color.green))
                statusTv.setText(R.string.register_completed)
                descriptionTv.setText(R.string.register_success_text_1)
                ViewUtils.hide(retryButton)
                // A registered user with cardInfo sees the card section with the activation button
                // disabled. Without cardInfo, the card layout is left as the layout defines it.
                if (rr.cardInfo != null) {
                    ViewUtils.show(cardLayout)
                    btnActivationCard.isEnabled = false
                    cardInfoTv.text = rr.cardInfo
                }
            }
            RegisterState.ACCEPTED -> {
                imageViewStatus.setImageResource(R.drawable.img_register_wait_approval)
                statusTv.setTextColor(ColorResolver.getColor(requireContext(), R.color.colorAccent))
                statusTv.setText(R.string.register_wait_approval)
                // This date line also needs approvalInfo. For example, requestDate "A B" with
                // approvalInfo null still hides the line.
                if (rr.requestDate != null && rr.requestDate.split(" ").size == 2 && rr.approvalInfo != null) {
                    registerDateTv.text = getString(R.string.register_date_text_2, rr.approvalInfo, rr.requestDate.split(" ")[0], rr.requestDate.split(" ")[1])
                }else{
                    ViewUtils.hide(registerDateTv)
                }
                ViewUtils.hide(descriptionTv)
                ViewUtils.hide(retryButton)

                // The card section with an enabled activation button appears only when cardStatus
                // is WAITING.
                if (rr.cardStatus == RequestStatus.WAITING) {
                    ViewUtils.show(cardLayout)
                    btnActivationCard.isEnabled = true
                    cardInfoTv.text = rr.cardInfo
                }
            }
            RegisterState.REJECTED -> {
                imageViewStatus.setImageResource(R.drawable.img_register_failed)
                statusTv.setTextColor(ColorResolver.getColor(requireContext(), R.color.red))
                statusTv.setText(R.string.register_falied_header)
                // The reject reason is placed into the description template; no null check is made
                // on it here.
                descriptionTv.text = getString(R.string.register_failed_text_1,rr.rejectReason)
                // For example, "A B" shows A and B in the failure date text, while "A  B" (two
                // spaces) splits into three parts and hides the line.
                if (rr.requestDate != null && rr.requestDate.split(" ").size == 2) {
                    registerDateTv.text = getString(R.string.register_failed_register_date_text,rr.requestDate.split(" ")[0], rr.requestDate.split(" ")[1])
                }else{
                    ViewUtils.hide(registerDateTv)
                }

                // A rejected registration never shows the card section and always offers retry.
                ViewUtils.hide(cardLayout)
                ViewUtils.show(retryButton)

            }
        }

        activityCallBack.showProgress()
    }

    /**
     * On this last step, submitting closes the hosting activity instead of sending anything.
     */
    override fun submit() {
        activity?.finish()
    }

    @OnClick(R.id.btn_retry)
    fun onRetryClick() {
        // Unlike the input fragments, this passes no result to showResult, leaving the next step
        // to the host.
        activityCallBack.showResult()
    }

    @OnClick(R.id.btn_activation_card)
    fun btnActivationCardClick() {
        // Opens card activation through the base fragment's navigateTo. The button is enabled only
        // in the accepted state with a waiting card.
        navigateTo(CardActivationFragment())
    }

    companion object {
        fun newInstance() = RegisterFinishedFragment()
    }
}
