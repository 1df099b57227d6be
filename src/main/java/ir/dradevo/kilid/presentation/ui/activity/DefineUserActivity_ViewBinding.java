/*
 * Binds two Buttons and a StepperIndicator from the activity's root view onto DefineUserActivity's
 * fields under ButterKnife's Unbinder contract. The constructor looks each view up by id, and
 * unbind sets those fields back to null.
 */
package ir.dradevo.kilid.presentation.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.badoualy.stepperindicator.StepperIndicator;

public final class DefineUserActivity_ViewBinding implements Unbinder {
  public DefineUserActivity target;

  public DefineUserActivity_ViewBinding(DefineUserActivity target, View source) {
    this.target = target;

    target.stepperNext = Utils.findRequiredViewAsType(source, 2131298067, "field 'stepperNext'", Button.class);
    target.stepperBack = Utils.findRequiredViewAsType(source, 2131298065, "field 'stepperBack'", Button.class);
    target.indicator = Utils.findRequiredViewAsType(source, 2131298064, "field 'indicator'", StepperIndicator.class);
  }

  @Override
  public void unbind() {
    DefineUserActivity target = this.target;
    // Clearing target first makes a second unbind call throw IllegalStateException instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stepperNext = null;
    target.stepperBack = null;
    target.indicator = null;
  }
}
