/*
 * Connects a signer row holder to its layout: the constructor finds the initials image and the
 * name text in the row and stores both on the holder, and unbind nulls them and drops the holder
 * so that a later unbind throws.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.presentation.ui.customview.CircleTextImageView;

public class ConditionPersonAdapter$ConditionPersonViewHolder_ViewBinding implements Unbinder {
  private ConditionPersonAdapter.ConditionPersonViewHolder target;

  public ConditionPersonAdapter$ConditionPersonViewHolder_ViewBinding(
      ConditionPersonAdapter.ConditionPersonViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at construction if the row lacks the view id or holds a view of another
    // type.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.item_condition_sign_person_circle_text_image_view, "field 'mImageView'", CircleTextImageView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.item_condition_sign_person_name_text_view, "field 'mNameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ConditionPersonAdapter.ConditionPersonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mNameTextView = null;
  }
}
