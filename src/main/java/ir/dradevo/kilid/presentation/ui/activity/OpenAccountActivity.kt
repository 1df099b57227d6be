/*
 * Hosts the open-account flow's navigation graph under a shared stepper bar and exposes public
 * methods that set that bar for each stage: the intro (step 0, no back button), the first step, a
 * numbered step, or hidden. The binding is assigned only in onCreate, so none of these methods may
 * run before it. Each call to showStep or resetToFirstStep rewires the bar's back button to
 * navigate up the nav host, while the system back key closes the whole activity.
 */
package ir.dradevo.kilid.presentation.ui.activity

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.navigation.findNavController
import ir.dradevo.kilid.app.AppConfig
import unnamed.FeatureFlags
import unnamed.FontIds
import unnamed.OpenAccountBinding
import unnamed.SecureActivity
import unnamed.UiResourceIds
import unnamed.ViewVisibility

class OpenAccountActivity() : SecureActivity() {

	lateinit var binding: OpenAccountBinding

	fun hideStepper() {
		ViewVisibility.hide(binding.stepperGroup)
	}

	/**
	 * The bar is shown with its back button hidden, and a later showStep or resetToFirstStep call
	 * makes the button visible again.
	 */
	fun setStepCount(count: Int) {
		binding.stepper.setStepCount(count)
		ViewVisibility.show(binding.stepperGroup)
		ViewVisibility.hide(binding.stepperBack)

	}

	fun showStep(step: Int) {
		binding.stepperBack.isEnabled = true
		ViewVisibility.show(binding.stepperBack)
		binding.stepper.setCurrentStep(step)
		binding.stepperNext.isEnabled = true
		binding.stepperBack.setOnClickListener { onBackStepClicked(this, it) }
	}

	fun resetToFirstStep() {
		binding.stepperBack.isEnabled = true
		ViewVisibility.show(binding.stepperBack)
		binding.stepper.setCurrentStep(1)
		// Unlike showStep, this leaves next disabled, so the first step cannot advance until
		// something enables the button.
		binding.stepperNext.isEnabled = false
		binding.stepperBack.setOnClickListener { onFirstStepBackClicked(this, it) }
	}

	fun showIntroStep() {
		ViewVisibility.show(binding.stepperGroup)
		ViewVisibility.hide(binding.stepperBack)
		ViewVisibility.show(binding.stepperNext)
		binding.stepper.setCurrentStep(0)
		// Next is visible but disabled, so the intro shows the button without letting it act yet.
		binding.stepperNext.isEnabled = false
	}


	private fun onBackStepClicked(activity: OpenAccountActivity, view: View) {
		activity.findNavController(UiResourceIds.nav_host_fragment).navigateUp()
	}

	private fun onFirstStepBackClicked(activity: OpenAccountActivity, view: View) {
		activity.findNavController(UiResourceIds.nav_host_fragment).navigateUp()
	}

	override fun onBackPressed() {
		// Calling finish before the default handling makes the back key end the whole flow instead
		// of only stepping back within the nav graph.
		finish()
		super.onBackPressed()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = OpenAccountBinding.inflate(layoutInflater)
		setContentView(binding.root)
		// The stepper's font is loaded from the asset path named by a string resource, so changing
		// that resource changes the typeface.
		binding.stepper.setTypeface(Typeface.createFromAsset(assets,
		getString(FontIds.font_path)))
	}

	override fun onResume() {
		super.onResume()
		// The exit flag (developer mode seen) ends the flow, as on the app's other screens.
		if (FeatureFlags.of(this, AppConfig.exitFlagKey()).value())
			finish()
	}
}
