/*
 * Binds MessagesFragment's message list, empty-page container and swipe-refresh layout from the
 * source layout. Each lookup throws if its view is absent or has the wrong type. unbind nulls all
 * three fields and throws IllegalStateException if called a second time.
 */
package ir.dradevo.kilid.fragment;

import android.view.View;
import android.widget.ScrollView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.customview.EmptyRecyclerView;

public final class MessagesFragment_ViewBinding implements Unbinder {
  public MessagesFragment target;

  public MessagesFragment_ViewBinding(MessagesFragment target, View source) {
    this.target = target;

    target.messagesList = Utils.findRequiredViewAsType(source, 2131297253, "field 'messagesList'", EmptyRecyclerView.class);
    target.emptyPageContainer = Utils.findRequiredViewAsType(source, 2131296710, "field 'emptyPageContainer'", ScrollView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, 2131297443, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MessagesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messagesList = null;
    target.emptyPageContainer = null;
    target.mSwipeRefreshLayout = null;
  }
}
