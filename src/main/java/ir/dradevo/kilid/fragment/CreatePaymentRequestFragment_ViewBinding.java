/*
 * Binds the views of CreatePaymentRequestFragment: four views are looked up and assigned to its
 * fields. The done image both fills a field and gets a click listener that calls the fragment's
 * done method. unbind clears the fields, detaches that listener and drops the view, and throws if
 * it is called a second time.
 */
package ir.dradevo.kilid.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.dradevo.kilid.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.customview.EmptyRecyclerView;

public final class CreatePaymentRequestFragment_ViewBinding implements Unbinder {
  public CreatePaymentRequestFragment target;

  /**
   * Kept so that unbind can still reach the done view and remove its listener after the fragment's
   * field has been nulled.
   */
  public View doneView;

  public CreatePaymentRequestFragment_ViewBinding(final CreatePaymentRequestFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131297189, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.emptyPage = Utils.findRequiredView(source, 2131296710, "field 'emptyPage'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.sourceAccount = Utils.findRequiredViewAsType(source, 2131297261, "field 'sourceAccount'", TextView.class);
    View view;
    // A single lookup serves both the field and the click binding, and castView then checks the
    // view's class.
    view = Utils.findRequiredView(source, 2131296685, "field 'mDoneImageView' and method 'done'");
    target.mDoneImageView = Utils.castView(view, 2131296685, "field 'mDoneImageView'", ImageView.class);
    doneView = view;
    // The debouncing listener ignores rapid repeated taps, so a double tap does not call done
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
  }

  @Override
  public void unbind() {
    CreatePaymentRequestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.emptyPage = null;
    target.title = null;
    target.sourceAccount = null;
    target.mDoneImageView = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
