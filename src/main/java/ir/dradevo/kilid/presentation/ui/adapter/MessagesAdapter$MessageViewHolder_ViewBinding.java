/*
 * Connects a message row holder to its layout. The constructor looks up the text, date and title
 * views in the row and assigns them to the holder, and each lookup fails if its id is missing.
 * unbind nulls all three and clears the target, so a repeated unbind throws IllegalStateException.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public class MessagesAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  private MessagesAdapter.MessageViewHolder target;

  public MessagesAdapter$MessageViewHolder_ViewBinding(MessagesAdapter.MessageViewHolder target,
      View source) {
    this.target = target;

    target.messageText = Utils.findRequiredViewAsType(source, R.id.view_message_tv_message_text, "field 'messageText'", TextView.class);
    target.messageDate = Utils.findRequiredViewAsType(source, R.id.view_message_tv_message_date, "field 'messageDate'", TextView.class);
    target.messageTitle = Utils.findRequiredViewAsType(source, R.id.view_message_tv_message_title, "field 'messageTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MessagesAdapter.MessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageText = null;
    target.messageDate = null;
    target.messageTitle = null;
  }
}
