/*
 * Binds the messages layout's list, empty-page scroll container and swipe-refresh layout into the
 * fragment, and clears them again on unbind. Every lookup is required, so the layout must define
 * all three ids, and a second unbind call throws.
 */
package ir.dradevo.kilid.presentation.ui.fragment.drawer;

import android.view.View;
import android.widget.ScrollView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.presentation.ui.customview.EmptyRecyclerView;

public final class MessagesFragment_ViewBinding implements Unbinder {
  public MessagesFragment target;

  public MessagesFragment_ViewBinding(MessagesFragment target, View source) {
    this.target = target;

    target.messagesList = Utils.findRequiredViewAsType(source, R.id.messages_list, "field 'messagesList'", EmptyRecyclerView.class);
    target.emptyPageContainer = Utils.findRequiredViewAsType(source, R.id.emptyPageContainer, "field 'emptyPageContainer'", ScrollView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_containe, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MessagesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Only the fragment's field references are cleared; no listeners were attached in the
    // constructor, so nothing else needs releasing.
    this.target = null;

    target.messagesList = null;
    target.emptyPageContainer = null;
    target.mSwipeRefreshLayout = null;
  }
}
