/*
 * Builds the profile screen: it binds the layout, then shows the client name, version label,
 * avatar, a cif button and a three-column menu grid whose items sign out or open other screens.
 * Flags from SessionManager decide which controls and menu items appear, and LockPrefs holds the
 * stored avatar id, cif and client name. The avatar is loaded through Picasso from a URL built
 * from the stored id. A new image goes from ImagePicker to onActivityResult, is uploaded through
 * presenter, and its id is stored. An empty stored cif is fetched from the server, stored, then
 * shown through refreshCifText.
 */
package ir.dradevo.kilid.presentation.ui.fragment.setting;

import ir.dradevo.kilid.common.view.base.BaseFragment;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import ir.dradevo.kilid.R;
import de.hdodenhof.circleimageview.CircleImageView;
import ir.dradevo.kilid.common.domain.model.ResponseError;
import ir.dradevo.kilid.model.UserRest;
import ir.dradevo.kilid.presentation.ui.fragment.FavoriteDepositFragment;
import ir.dradevo.kilid.presentation.ui.fragment.drawer.KilidWebFragment;
import ir.dradevo.kilid.presentation.ui.fragment.drawer.MessagesFragment;
import ir.dradevo.kilid.presentation.ui.fragment.intro.TutorialFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AmountFormatter;
import unnamed.ApiCallback;
import unnamed.ImagePicker;
import unnamed.LockPrefs;
import unnamed.ProfileMenuAdapter;
import unnamed.ProfileMenuItem;
import unnamed.UserService;
import unnamed.SessionManager;
import unnamed.UiResourceIds;

/**
 * The annotated fields stay null until ButterKnife.bind runs in onCreateView, so no method that
 * touches them can run before the view is created.
 */
public final class ProfileFragment extends BaseFragment {

    @BindView(R.id.profile_avatar)
    public CircleImageView avatarView;
    @BindView(R.id.profile_avatar_progress_bar)
    public ProgressBar avatarProgressBar;
    @BindView(R.id.set_avatar)
    public ImageView setAvatar;
    @BindView(R.id.cif)
    public MaterialButton mCifTextView;
    @BindView(R.id.client_name)
    public TextView clientName;
    @BindView(R.id.profileRecyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.versionText)
    public TextView versionInfo;
    @BindView(R.id.profileParent)
    public View root;
    /**
     * Used only for avatar uploads in onActivityResult.
     */
    public UserService presenter;

    /**
     * The avatar is fetched only when avatars are enabled and an avatar id is stored. Otherwise
     * the placeholder is shown and the progress bar hidden.
     */
    public final void loadAvatar() {
        if (SessionManager.getInstance().isAvatarEnabled() && LockPrefs.getAvatarId() != null) {

            // The requested image size is the avatar dimension in pixels.
            int size = getResources().getDimensionPixelSize(R.dimen.profile_avatar_size);
            // The URL comes from the session, built from the stored id and the pixel size; the
            // progress bar is hidden in both callbacks, so it never stays visible once the request
            // ends.
            Picasso.get().load(SessionManager.getInstance().getAvatarUrl(LockPrefs.getAvatarId(), size))
                    .placeholder(R.drawable.avatar_place_holder)
                    .into(avatarView, new Callback() {
                        @Override
                        public void onError(Exception error) {
                            // The load can finish after the view is destroyed. Touching the bound
                            // views then is skipped.
                            if (getView() == null) return;
                            // On failure the placeholder stays as the final image.
                            avatarView.setImageResource(R.drawable.avatar_place_holder);
                            avatarProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess() {
                            if (getView() == null) return;
                            avatarProgressBar.setVisibility(View.GONE);
                        }
                    });
        } else {
            avatarView.setImageResource(R.drawable.avatar_place_holder);
            avatarProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the fetched value first, so later calls to showCifText and onCifClick read it from
     * LockPrefs. On failure the button is hidden.
     */
    public final void loadCifFromServer() {
        // The callbacks can arrive after this view is gone, so each branch decides separately
        // whether it may touch the views.
        getMainActivity().getApiProvider().userService().getUserProfile(new ApiCallback<UserRest>() {
            @Override
            public void onSuccess(UserRest data) {
                // Stored before the view check, so a result that arrives after the view is
                // destroyed still fills LockPrefs, and the next onCreateView shows it without
                // another request.
                LockPrefs.setCif(data.getCif());
                if (getView() == null) return;
                refreshCifText(ProfileFragment.this);
            }

            @Override
            public void onError(ResponseError error) {
                // The button is hidden only for this view; a later onCreateView with LockPrefs
                // still empty asks the server again.
                mCifTextView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The menu actions below reach ProfileMenuItem as method references in buildMenuItems; each
     * one either signs out or pushes a new fragment through openFragment.
     */
    private void logoutUser() {
        authHandler().signOut();
    }

    private void openMessages() {
        openFragment(new MessagesFragment());
    }

    private void openUpdate() {
        openFragment(new UpdateFragment());
    }

    private void openSetWebPassword() {
        openFragment(new SetWebPasswordFragment());
    }

    private void openKilidWeb() {
        openFragment(new KilidWebFragment());
    }

    private void openDefaultAccount() {
        openFragment(new DefaultAccountFragment());
    }

    private void openFavorites() {
        // The favorites screen opens with two empty strings and both flags false.
        openFragment(FavoriteDepositFragment.Companion.newInstance("", "", false, false));
    }

    private void openPersonalization() {
        openFragment(new PersonalizationFragment());
    }

    /**
     * The clicked view is ignored; the listener only starts the picker.
     */
    private void onAvatarClick(View view) {
        pickAvatarImage();
    }

    public final void openMainScreen() {
        // Without a main activity nothing happens.
        if (getMainActivity() != null) {
            // The main screen: the screens pushed over the shell close, and the shell shows its main page.
            getMainActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the activity's
            // fragment back stack before the global action runs.
            Navigation.findNavController(getMainActivity(), UiResourceIds.fragment_container)
                    .navigate(UiResourceIds.action_global_mainFragment);
        }
    }

    /**
     * A null path means this result is not a completed image pick, so it is passed on to the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker's helper turns the request code, result code and intent into a file path, or
        // null when they don't describe a picked image.
        final String path = ImagePicker.Companion.getResultPath(requestCode, resultCode, data);
        if (path != null) {
            presenter.uploadAvatar(getContext(), path,
                    new ApiCallback<UserRest>() {
                        @Override
                        public void onSuccess(UserRest data) {
                            // The new avatar id is stored, and the picked local file is shown
                            // directly instead of fetching the image again.
                            LockPrefs.setAvatarId(data.getAvatar());
                            // fit() scales the image to the avatar view's bounds, and this load
                            // uses the white placeholder rather than the one in loadAvatar.
                            Picasso.get().load(new File(path))
                                    .placeholder(R.drawable.avatar_place_holder_white)
                                    .fit()
                                    .into(avatarView, new Callback() {
                                        @Override
                                        public void onError(Exception error) {
                                            // Both outcomes end the same way, hiding the progress
                                            // bar and showing the avatar; a failed local load
                                            // leaves the white placeholder shown.
                                            avatarProgressBar.setVisibility(View.GONE);
                                            avatarView.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onSuccess() {
                                            avatarProgressBar.setVisibility(View.GONE);
                                            avatarView.setVisibility(View.VISIBLE);
                                        }
                                    });
                        }

                        @Override
                        public void onError(ResponseError error) {
                            // The server message is shown, and the stored avatar id stays
                            // unchanged because it is written only on success.
                            showErrorMessage(error.getMessage());
                            avatarProgressBar.setVisibility(View.GONE);
                            avatarView.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void pickAvatarImage() {
        // The false argument goes to pick as is; the picked file comes back through
        // onActivityResult, where ImagePicker reads its path.
        new ImagePicker(this).pick(false);
    }

    @OnClick(R.id.cif)
    public void onCifClick() {
        // Copying needs a context, so clicks while detached are ignored.
        if (getContext() == null) return;
        // Copies the raw stored cif, not the button's formatted text, and passes the cif string
        // resource along with it.
        AmountFormatter.copyToClipboard(getContext(), LockPrefs.getCif(), R.string.cif);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // With attachToRoot false, the fragment's container adds the returned view itself.
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binding must come before any use of the annotated fields below and before the OnClick
        // handlers take effect.
        ButterKnife.bind(this, v);
        // Assigned here, so avatar uploads in onActivityResult rely on this view having been
        // created.
        this.presenter = getMainActivity().getApiProvider().userService();

        // The change-avatar control stays in its layout state unless avatars are enabled.
        if (SessionManager.getInstance().isAvatarEnabled()) {
            setAvatar.setOnClickListener(this::onAvatarClick);
            setAvatar.setVisibility(View.VISIBLE);
        }

        versionInfo.setText(AmountFormatter.getVersionName());
        loadAvatar();
        clientName.setText(LockPrefs.getClientName());

        // The items are built once for each view creation, so changes to the SessionManager flags
        // appear only when the view is created again.
        List<ProfileMenuItem> items = buildMenuItems();
        ProfileMenuAdapter adapter = new ProfileMenuAdapter(getContext(), items);
        // A three-column grid for the profile menu.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                // Returning false keeps the grid from scrolling vertically; with all three
                // optional items there are nine entries in three rows of three, and with none
                // there are six in two rows.
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        Drawable d = ContextCompat.getDrawable(requireContext(), R.drawable.dot);
        // Tints the dot drawable with the logo color to form the version label background.
        d.setColorFilter(
                new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.app_color_logo),
                        PorterDuff.Mode.SRC_ATOP));
        // The tinted dot becomes the version label's background.
        versionInfo.setBackground(d);
        recyclerView.setAdapter(adapter);
        // A stored value avoids a network request. The server is asked only when none is stored.
        if (!TextUtils.isEmpty(LockPrefs.getCif())) {
            showCifText();
        } else {
            loadCifFromServer();
        }
        return v;
    }

    public final void showCifText() {
        // Made visible and filled by formatting the stored cif into cif_format; it doesn't check
        // for an empty value, so callers run it only after a cif is stored.
        mCifTextView.setVisibility(View.VISIBLE);
        mCifTextView.setText(getString(R.string.cif_format, LockPrefs.getCif()));
    }

    @OnClick(R.id.btn_support)
    public void onHelpClick() {
        openFragment(TutorialFragment.newInstance(true));
    }

    /**
     * Items appear in insertion order, with logout first. Messages, the web item and the default
     * account item appear only when the session enables them.
     */
    public final List<ProfileMenuItem> buildMenuItems() {
        // Insertion order here is the grid order, so logout always takes the first position.
        List<ProfileMenuItem> items = new ArrayList<>();
        items.add(
                new ProfileMenuItem(R.string.logout, R.drawable.logout, this::logoutUser));

        // Each optional item is checked against its own SessionManager flag at build time.
        if (SessionManager.getInstance().isMessagesEnabled())
            items.add(
                    new ProfileMenuItem(R.string.profile_messages, R.drawable.ic_messages,
                            this::openMessages));

        items.add(
                new ProfileMenuItem(R.string.profile_update_app, R.drawable.ic_update,
                        this::openUpdate));

        items.add(
                new ProfileMenuItem(R.string.menu_web_service_password, R.drawable.ic_web_password,
                        this::openSetWebPassword));

        if (SessionManager.getInstance().isKilidWebEnabled())
            items.add(
                    new ProfileMenuItem(R.string.profile_kilid_web, R.drawable.ic_browser,
                            this::openKilidWeb));
        if (SessionManager.getInstance().isDefaultAccountEnabled())
            items.add(
                    new ProfileMenuItem(R.string.default_account, R.drawable.ic_credit_card,
                            this::openDefaultAccount));
        // This item calls openMainScreen, which empties the back stack before navigating.
        items.add(
                new ProfileMenuItem(R.string.menu_kilid_main_screen, R.drawable.ic_key,
                        this::openMainScreen));

        items.add(
                new ProfileMenuItem(R.string.title_fragment_favorite, R.drawable.ic_favorite,
                        this::openFavorites));

        items.add(
                new ProfileMenuItem(R.string.personalization, R.drawable.ic_format_paint,
                        this::openPersonalization));
        // A new list is returned on each call, and the adapter receives it directly.
        return items;
    }

    /**
     * Used from the profile fetch callback to show the value just stored.
     */
    public static void refreshCifText(ProfileFragment frag) {
        frag.showCifText();
    }
}
