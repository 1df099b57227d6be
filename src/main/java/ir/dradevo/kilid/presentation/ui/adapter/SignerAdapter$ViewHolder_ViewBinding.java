/*
 * Besides the three views, the constructor resolves four colours and one pixel size from the row's
 * context and stores them in the holder. They are therefore looked up once per binding rather than
 * by the holder itself.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

/** Binds SignerAdapter.ViewHolder's views and clicks, as its annotations name them. */
public class SignerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SignerAdapter.ViewHolder target;


  public SignerAdapter$ViewHolder_ViewBinding(final SignerAdapter.ViewHolder target, View source) {
    this.target = target;
    View view;
    target.signerImage = Utils.findRequiredViewAsType(source, R.id.signerImage, "field 'signerImage'", ir.dradevo.kilid.presentation.ui.customview.CircleTextImageView.class);
    target.signerName = Utils.findRequiredViewAsType(source, R.id.signerName, "field 'signerName'", android.widget.TextView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", de.hdodenhof.circleimageview.CircleImageView.class);
    // The colours are resolved through ContextCompat against the row's own context, so they follow
    // its theme and configuration.
    Context context = source.getContext();
    target.unsignedColor = ContextCompat.getColor(context, R.color.gray_A0A8AE);
    target.signedColor = ContextCompat.getColor(context, R.color.black_161719);
    target.primaryColor = ContextCompat.getColor(context, R.color.primary_blue);
    target.greenColor = ContextCompat.getColor(context, R.color.green);
    // getDimensionPixelSize rounds the dimension to whole pixels for the current screen density.
    target.imageSize = context.getResources().getDimensionPixelSize(R.dimen.double_dialog_image_size);
  }

  @Override
  public void unbind() {
    SignerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; the colour and size ints stay, as they hold no reference
    // to the view tree.
    target.signerImage = null;
    target.signerName = null;
    target.mIndicator = null;
  }
}
