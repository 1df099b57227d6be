/*
 * Feeds a RecyclerView with account cards, grouped under sticky header rows, and keeps them in one
 * of five orders. setAccounts replaces the list and applySortMode replaces the mode; both re-sort
 * through sortAccounts and then redraw everything. onItemMove reorders the list on drag and stores
 * the new order, which sort mode 3 later reads back. Each card's holder forwards taps to
 * AccountActionListener with the account at its current position. It also shows drag selection on
 * the card color and passes it to SelectionListener. The starting sort mode is loaded at
 * construction, but nothing is sorted until setAccounts runs.
 */
package ir.dradevo.kilid.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.common.domain.model.Account;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.StickyHeaderAdapter;
import unnamed.ItemTouchCallback;
import unnamed.SelectionListener;
import unnamed.SortPreferences;

public final class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder>
    implements StickyHeaderAdapter<AccountAdapter.TextViewHolder>, ItemTouchCallback {
  public final SelectionListener selectionListener;
  public final AccountActionListener actionListener;
  public int sortMode;
  /**
   * Starts empty so counts and lookups work before setAccounts. setAccounts swaps in the caller's
   * list, which is then sorted and moved in place.
   */
  public ArrayList<Account> accounts = new ArrayList<>();

  public AccountAdapter(SelectionListener selectionListener,
                 AccountActionListener actionListener) {

    this.selectionListener = selectionListener;
    this.actionListener = actionListener;
    this.sortMode = SortPreferences.loadSortMode();
  }

  @Override
  public int getItemCount() {
    return accounts.size();
  }

  /**
   * Unlike getHeaderId, this does no range check, so an out-of-range position throws
   * IndexOutOfBoundsException.
   */
  public final Account getItem(int position) {
    return accounts.get(position);
  }

  @Override
  public void onBindHeaderViewHolder(final AccountAdapter.TextViewHolder holder, final int position) {
    Account account = getItem(position);
    // Rows with the same getHeaderId share one header, so the title is read from whichever account
    // of that group the position points at.
    holder.label.setText(account.getGroupTitle());
  }

  @Override
  public void onBindViewHolder(AccountAdapter.ViewHolder holder, int position) {
    Account account = getItem(position);
    // The balance is written only when service 0 is present. Otherwise the balance text is cleared.
    if (account.hasService(0)) {
      holder.balance.setText(account.getFormattedBalance());
    } else {
      holder.balance.setText("");
    }

    // Loan accounts hide both the action row and its divider, and every other type shows them, so
    // a recycled holder that last showed a loan is reset.
    holder.actionHolder.setVisibility(
            "loan".equals(account.getType()) ? View.GONE : View.VISIBLE
    );
    holder.actionDivider.setVisibility(
            "loan".equals(account.getType()) ? View.GONE : View.VISIBLE
    );

    // The badge shows only for a count above zero; a null or zero count hides it.
    if (account.getNewStatementCount() != null && account.getNewStatementCount() > 0) {
      holder.newPaymentStatementNumber.setText(String.valueOf(account.getNewStatementCount()));
      holder.badgeContainer.setVisibility(View.VISIBLE);
    } else {
      holder.badgeContainer.setVisibility(View.GONE);
    }
    // Without service 8 the badge is hidden even when the count is positive, overriding the branch
    // above.
    if (!account.hasService(8)) {
      holder.badgeContainer.setVisibility(View.GONE);
    }

    holder.number.setText(account.getNumber());
    holder.alias.setText(account.getAlias());
    if (account.getColor() != 0) {
      holder.account_customized_color.setBackgroundColor(account.getColor());
    }
  }

  @Override
  public long getHeaderId(int i) {
    // Out-of-range positions, such as i = size or i = -1, get header id 0 instead of throwing.
    if (i >= accounts.size() || i < 0) {
      return 0;
    }
    return getItem(i).getGroupId();
  }

  @Override
  public AccountAdapter.TextViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_textify, parent, false);
    return new AccountAdapter.TextViewHolder(v);
  }

  @Override
  public AccountAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account, parent, false);
    return new AccountAdapter.ViewHolder(v);
  }

  @Override
  public void onItemDismiss(int position) {

  }

  @Override
  public boolean onItemMove(int from, int to) {
    // -1 equals RecyclerView.NO_POSITION. A move from or to it is refused, and false reports that
    // nothing changed.
    if (from == -1 || to == -1) {
      return false;
    }

    // The account is moved, then notified, then saved, so the saved order always matches what is
    // on screen.
    accounts.add(to, accounts.remove(from));
    // The adapter is told of the same single move. For example, moving from 4 to 1 puts the
    // account at index 4 at index 1 and shifts those at 1..3 to 2..4.
    notifyItemMoved(from, to);
    // persist the order the user arranged by dragging
    SortPreferences.saveAccountOrder(accounts);
    return true;
  }

  public int getSortMode() {
    return sortMode;
  }

  /**
   * Sorts and redraws the whole list; the new mode is not written to SortPreferences here.
   */
  public void applySortMode(int newSortMode) {
    sortMode = newSortMode;
    sortAccounts();
    notifyDataSetChanged();
  }

  // 0: title, 1: group, 2: new statements, 3: saved order, 4: last modified
  public void sortAccounts() {
    switch (sortMode) {
      case 0:
        // Ascending by title with String.compareTo, so the order is case-sensitive and follows
        // UTF-16 code units.
        Collections.sort(accounts,
            (o1, o2) -> o1.getTitle().compareTo(o2.getTitle()));
        break;
      case 2:
        // Most new statements first, because o2 and o1 are swapped and a null count counts as 0.
        // For example, counts 5, null, 2 sort as 5, 2, null.
        Collections.sort(accounts,
            (o1, o2) -> Long.compare(statementCount(o2), statementCount(o1)));
        break;
      case 1:
        // Ascending group id. Accounts in the same group keep their previous relative order
        // because Collections.sort is stable, and equal groups stay together under one header.
        Collections.sort(accounts,
            (o1, o2) -> {
              if (o1.getGroupId() == o2.getGroupId()) return 0;
              return o1.getGroupId() < o2.getGroupId() ? -1 : 1;
            });
        break;
      case 3: {
        // The saved order is read once per sort, not once per comparison.
        List<String> groups = SortPreferences.loadAccountOrder();
        Collections.sort(accounts,
            (o1, o2) -> {
              // With no saved order, every pair falls back to title order.
              if (groups == null || groups.size() == 0) {
                return o1.getTitle().compareTo(o2.getTitle());
              }
              int indexOfOne = groups.indexOf(o1.getNumber());
              int indexOfTwo = groups.indexOf(o2.getNumber());
              // An account whose number is not in the saved list comes before listed ones, and
              // such accounts are ordered by title among themselves. Listed accounts follow their
              // saved index.
              if (indexOfOne == -1 && indexOfTwo == -1) {
                return o1.getTitle().compareTo(o2.getTitle());
              } else if (indexOfOne == -1) {
                return -1;
              } else if (indexOfTwo == -1) {
                return 1;
              }
              if (indexOfOne == indexOfTwo) {
                return 0;
              }
              return indexOfOne < indexOfTwo ? -1 : 1;
            });
        break;
      }
      case 4:
        // Newest first: lastModified is parsed as a long with o2 and o1 swapped, and nulls go
        // last. For example, "300", null, "100" sorts as 300, 100, null.
        Collections.sort(accounts,
            (o1, o2) -> {
              if (o2.getLastModified() == null && o1.getLastModified() == null) {
                return 0;
              } else if (o2.getLastModified() == null) {
                return -1;
              } else if (o1.getLastModified() == null) {
                return 1;
              }

              // If either value fails to parse, the pair compares as equal.
              try {
                Long i1 = Long.valueOf(o2.getLastModified());
                Long i2 = Long.valueOf(o1.getLastModified());
                return i1.compareTo(i2);
              } catch (Exception e) {
                return 0;
              }
            });
    }
  }

  /**
   * Treats a null count as 0 so the statement sort can compare plain longs.
   */
  private static long statementCount(Account account) {
    return account.getNewStatementCount() == null ? 0 : account.getNewStatementCount();
  }

  /**
   * Sorts the given list itself, in place, with the current mode before the full redraw.
   */
  public void setAccounts(ArrayList<Account> accounts) {
    this.accounts = accounts;
    sortAccounts();
    notifyDataSetChanged();
  }

  public static class TextViewHolder extends RecyclerView.ViewHolder {
    public final TextView label;

    public TextViewHolder(View v) {
      super(v);
      label = v.findViewById(R.id.day_title);
    }
  }

  /**
   * Inner rather than static so it can reach the adapter's listeners and getItem.
   */
  public final class ViewHolder extends RecyclerView.ViewHolder implements SelectionListener {
    @BindView(R.id.number)
    public TextView number;
    @BindView(R.id.alias)
    public TextView alias;
    @BindView(R.id.balance)
    public TextView balance;
    @BindView(R.id.account_customized_color)
    public View account_customized_color;
    @BindView(R.id.new_statement_number)
    public TextView newPaymentStatementNumber;
    @BindView(R.id.badge_container)
    public FrameLayout badgeContainer;
    @BindView(R.id.action_holder)
    public View actionHolder;
    @BindView(R.id.action_divider)
    public View actionDivider;
    @BindView(2131296594)
    public CardView mCardView;

    public ViewHolder(View v) {
      super(v);
      ButterKnife.bind(this, v);
    }

    /**
     * Called when a drag selection ends; it restores the white card, then passes the event on.
     */
    @Override
    public void onItemClear() {
      mCardView.setCardBackgroundColor(Color.WHITE);
      selectionListener.onItemClear();
    }

    /**
     * Marks the dragged card light gray, then passes the selection on.
     */
    @Override
    public void onItemSelected() {
      mCardView.setCardBackgroundColor(Color.LTGRAY);
      selectionListener.onItemSelected();
    }

    @OnClick(2131296594)
    public void onItemViewClick() {
      // Taps during a layout change, while the position is NO_POSITION, are ignored. Otherwise the
      // account at the holder's current position is passed, which stays correct after rows have
      // been dragged.
      if (getAdapterPosition() != RecyclerView.NO_POSITION) {
        actionListener.onAccountOpened(getItem(getAdapterPosition()));
      }
    }

    @OnClick(R.id.statement_button)
    public void onStatementClick() {
      if (getAdapterPosition() != RecyclerView.NO_POSITION) {
        actionListener.onStatementRequested(getItem(getAdapterPosition()));
      }
    }

    @OnClick(R.id.create_cheque_book)
    public void onCreateClick() {
      if (getAdapterPosition() != RecyclerView.NO_POSITION) {
        actionListener.onCreateRequested(getItem(getAdapterPosition()));
      }
    }
  }

  public interface AccountActionListener {
    void onAccountOpened(Account account);

    void onStatementRequested(Account account);

    void onCreateRequested(Account account);
  }
}
