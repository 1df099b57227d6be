/*
 * Lists the user's messages in a RecyclerView with pull-to-refresh. The fragment itself is the
 * MessagesRepository callback, so every onStart and every refresh gesture calls loadMessages, and
 * the results come back to onSuccess or onError. The repository and the event bus are resolved in
 * onStart, so loadMessages depends on onStart having run first.
 */
package ir.dradevo.kilid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dradevo.kilid.customview.EmptyRecyclerView;
import ir.dradevo.kilid.ui.adapter.MessagesAdapter;

import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.ComponentResolver;
import unnamed.DividerDecoration;
import unnamed.MessageList;
import unnamed.MessagesComponent;
import unnamed.MessagesRepository;
import org.greenrobot.eventbus.EventBus;

public final class MessagesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ApiCallback<MessageList> {

    @BindView(2131297253) public EmptyRecyclerView messagesList;
    @BindView(2131296710) public ScrollView emptyPageContainer;
    @BindView(2131297443) public SwipeRefreshLayout mSwipeRefreshLayout;

    public MessagesRepository messagesRepository;
    public MessagesAdapter adapter;

    public EventBus eventBus;
    public boolean registered = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492996, container, false);

        ButterKnife.bind(this, view);

        setupToolbar(view, 2131886876);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        adapter = new MessagesAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        // Sets the text shown while the list is empty before the first load; an empty result or an
        // error later swaps it for another string.
        messagesList.setEmptyView(emptyPageContainer, 2131886802);
        messagesList.setLayoutManager(layoutManager);
        messagesList.setHasFixedSize(true);
        RecyclerView.ItemDecoration itemDecoration =  new DividerDecoration.Builder(getResources())
                .setDrawableRes(2131165311)
                .build();
        messagesList.addItemDecoration(itemDecoration);
        messagesList.setAdapter(adapter);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Resolved again on every onStart, so the repository and the bus always come from the
        // currently attached activity.
        MessagesComponent component = (BaseActivity.Component) ComponentResolver.resolve(getBaseActivity());
        messagesRepository = component.getMessagesRepository();
        eventBus = component.eventBus();

        // The registered flag keeps the register and unregister calls paired across repeated start and stop.
        if (!registered) {
            eventBus.register(this);
            registered = true;
        }

        // Messages are fetched again each time the fragment becomes visible, not only when the
        // view is first created.
        loadMessages();
    }

    @Override
    public void onStop() {
        super.onStop();

        // The registered flag pairs each unregister with its register, so a stop without a
        // matching start does not unregister.
        if (registered) {
            eventBus.unregister(this);
            registered = false;
        }
    }

    public final void loadMessages() {
        showLoading();
        messagesRepository.fetchMessages(this);
    }

    @Override
    public void onSuccess(MessageList messageList) {
        // A success that arrives after the view is destroyed is ignored, because the bound views
        // may no longer be usable.
        if (getView() == null) {
            return;
        }

        mSwipeRefreshLayout.setRefreshing(false);

        adapter.setMessages(messageList.getMessages());

        hideLoading();

        // An empty result replaces the empty-view text with the same string the error path uses.
        if (messageList.getMessages().size() == 0) {
            messagesList.setEmptyView(emptyPageContainer, 2131886983);
        }
    }

    @Override
    public void onError(ApiError error) {

        mSwipeRefreshLayout.setRefreshing(false);
        messagesList.setEmptyView(emptyPageContainer, 2131886983);
        hideLoading();
    }

    /**
     * The refresh gesture runs the same fetch as onStart, and the spinner is cleared when the
     * callback arrives.
     */
    @Override public void onRefresh() {
        loadMessages();
    }
}
