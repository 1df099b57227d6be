/*
 * Binds three views from a source view into fields of a DefineUserActivity: two stepper buttons
 * and a step indicator, each found by resource id and required to exist with the given type.
 * unbind nulls those fields and detaches the target, and a second call throws
 * IllegalStateException.
 */
package ir.dradevo.kilid.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.badoualy.stepperindicator.StepperIndicator;

public final class DefineUserActivity_ViewBinding implements Unbinder {
  public DefineUserActivity target;

  public DefineUserActivity_ViewBinding(DefineUserActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is absent or the view has another
    // type.
    target.stepperNext = Utils.findRequiredViewAsType(source, 2131297429, "field 'stepperNext'", Button.class);
    target.stepperBack = Utils.findRequiredViewAsType(source, 2131297427, "field 'stepperBack'", Button.class);
    target.indicator = Utils.findRequiredViewAsType(source, 2131297426, "field 'indicator'", StepperIndicator.class);
  }

  @Override
  public void unbind() {
    DefineUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stepperNext = null;
    target.stepperBack = null;
    target.indicator = null;
  }
}
