/*
 * Assigns the avatar and name views of a ConditionPersonAdapter row to the holder's fields and
 * nulls them in unbind. The avatar must be a CircleTextImageView and the name a TextView, or the
 * lookup throws and names the field.
 */
package ir.dradevo.kilid.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.customview.CircleTextImageView;

public class ConditionPersonAdapter$ConditionPersonViewHolder_ViewBinding implements Unbinder {
  public ConditionPersonAdapter.ConditionPersonViewHolder target;

  public ConditionPersonAdapter$ConditionPersonViewHolder_ViewBinding(
      ConditionPersonAdapter.ConditionPersonViewHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.manImage, "field 'mImageView'", CircleTextImageView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.manName, "field 'mNameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ConditionPersonAdapter.ConditionPersonViewHolder target = this.target;
    // A second unbind throws, since target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mNameTextView = null;
  }
}
