/*
 * Shows a frameless pop-up menu whose title, action buttons, optional peer avatar and click
 * listener come from a MenuDialogConfiguration. The static showMenuDialog overloads store the
 * dialog id and caller args in the fragment arguments and show the dialog. onCreateView then asks
 * a MenuDialogCallBack (the target fragment if one was set, otherwise the activity) to build that
 * configuration. It then builds one weighted Button per configured MenuDialogButton and styles the
 * window. A button click forwards the button id to the configured MenuDialogListener and dismisses
 * the dialog.
 */
package com.vc.gui.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.vc.app.App;
import com.vc.gui.views.AvatarView;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.OsVersionInfo;
import com.vc.utils.ViewUtils;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.videochat.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.core.content.ContextCompat;

public class MenuDialogFragment extends DialogFragment
{
    public static final int MSG_MENU_DIALOG_ID = 14;
    public static final int GRID_USER_DIALOG_ID = 13;
    public static final int DIALOG_BUTTON_OK = 501;
    private static final String DIALOG_ID_EXTRA = "DIALOG_ID_EXTRA";
    private static final String ARGS_EXTRA = "ARGS_EXTRA";
    private static final String MENU_EXTRA_PEER_ID = "MENU_EXTRA_PEER_ID";
    private static final int INVALID_DIALOG_ID = -1;
    private static final int CUSTOM_DIALOG_ID = 10;
    protected View.OnFocusChangeListener mButtonsOnFocusChangeListener;
    private MenuDialogConfiguration mConfig;
    private LinearLayout mButtonsContainer;
    private AvatarView mDialogTitleIcon;
    private View mButtonsSeparator;

    /**
     * Returns null without showing anything when the activity is null or already finishing.
     */
    public static DialogFragment showMenuDialog(FragmentActivity activity, int dlgId,
            Bundle args) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        // No target fragment is set, so the configuration will be requested from the activity.
        return showMenuDialog(activity.getSupportFragmentManager(), dlgId, args, null);
    }

    public static DialogFragment showMenuDialog(Fragment fragment, int dlgId,
            Bundle args) {
        if (fragment != null) {
            // The fragment becomes the target, so it, not its activity, must implement
            // MenuDialogCallBack.
            return showMenuDialog(fragment.getFragmentManager(), dlgId, args, fragment);
        }
        return null;
    }

    /**
     * Shared by both public overloads. The dialog id is always stored, and caller args are nested
     * under ARGS_EXTRA only when non-null, so getDialogArgs can return null.
     */
    @SuppressLint("CommitTransaction")
    private static DialogFragment showMenuDialog(FragmentManager fragmentManager, int dlgId,
            Bundle args, Fragment targetFragment) {
        if (fragmentManager != null) {
            MenuDialogFragment dialog = new MenuDialogFragment();
            Bundle extras = new Bundle();
            extras.putInt(DIALOG_ID_EXTRA, dlgId);
            if (args != null) {
                extras.putBundle(ARGS_EXTRA, args);
            }
            dialog.setArguments(extras);
            if (targetFragment != null) {
                dialog.setTargetFragment(targetFragment, 0);
            }

            // The tag is built from the id, so dialog id 14 is shown under the tag
            // "menu_dialog_14".
            dialog.show(fragmentManager.beginTransaction(), "menu_dialog_" + dlgId);

            return dialog;
        }
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A style of 0 keeps the default theme for STYLE_NO_FRAME.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Everything below reads mConfig, so a missing callback or a null configuration stops view
        // creation with an exception instead of failing later.
        mConfig = initDialogConfiguration();
        if (mConfig == null) {
            throw new IllegalStateException("No configuration for menu dialog id=" + getDialogId());
        }

        View view = inflater.inflate(R.layout.tc_menu_dialog, container, false);
        TextView dialogTitle = (TextView) view.findViewById(R.id.menuDialogTitle);
        dialogTitle.setText(mConfig.mTitle);
        ((TextView) view.findViewById(R.id.menuDialogSmallTitle)).setVisibility(View.GONE);

        View dialogHeader = view.findViewById(R.id.menuDialogHeader);
        // An empty or null title hides the whole header, which also keeps the avatar from showing
        // in proceedExtras.
        if (isNoHeader()) {
            dialogHeader.setVisibility(View.GONE);
        }
        mDialogTitleIcon = (AvatarView) view.findViewById(R.id.menuDialogTitleIcon);

        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) dialogTitle.getLayoutParams();
        titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        dialogTitle.setLayoutParams(titleLayoutParams);

        mButtonsContainer = (LinearLayout) view.findViewById(R.id.buttonsContainer);
        mButtonsSeparator = view.findViewById(R.id.buttonSeparator);

        // These run after every view field is looked up, because they use mButtonsContainer,
        // mButtonsSeparator and mDialogTitleIcon.
        setupDialogButtons();
        proceedExtras();
        setupDialogWindow();

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
    }

    /**
     * When a target fragment exists but does not implement MenuDialogCallBack, the activity is not
     * consulted and null is returned.
     */
    public MenuDialogConfiguration initDialogConfiguration() {
        MenuDialogConfiguration config = null;
        Fragment target = getTargetFragment();
        if (target != null) {
            if (target instanceof MenuDialogCallBack) {
                config = ((MenuDialogCallBack)target).onConfigureMenuDialog(getDialogId(), getDialogArgs());
            }
        } else {
            FragmentActivity act = getActivity();
            if (act instanceof MenuDialogCallBack) {
                config = ((MenuDialogCallBack)act).onConfigureMenuDialog(getDialogId(), getDialogArgs());
            }
        }
        return config;
    }

    /**
     * The listener runs before dismiss and receives the id given to addMenuButton. The dialog
     * closes even when no listener is set.
     */
    public void menuButtonClicked(MenuDialogButton button)
    {
        if (mConfig.mListener != null) {
            mConfig.mListener.onMenuButtonClick(button.getId());
        }

        dismiss();
    }

    private Bundle getDialogArgs()
    {
        Bundle args = getArguments();
        return args != null ? args.getBundle(ARGS_EXTRA) : null;
    }

    private boolean isNoHeader()
    {
        return TextUtils.isEmpty(mConfig.mTitle);
    }

    /**
     * Returns -1 only when there are no arguments. A bundle without the id key yields 0 from
     * getInt.
     */
    private int getDialogId()
    {
        Bundle args = getArguments();
        int dialogId = INVALID_DIALOG_ID;
        if (args != null) {
            dialogId = args.getInt(DIALOG_ID_EXTRA);
        }
        return dialogId;
    }

    /**
     * Each button keeps its MenuDialogButton in its tag, which is how mButtonClickListener finds
     * the id.
     */
    private void addDialogButtons(List<MenuDialogButton> buttons)
    {
        LinearLayout.LayoutParams buttonParams;
        for (final MenuDialogButton button : buttons) {
            Button dialogButton = new Button(getActivity());

            // A text resource id of 0 leaves the button without text instead of looking up
            // resource 0.
            if (button.getTextResId() != 0) {
                dialogButton.setText(getResources().getString(button.getTextResId()));
            }

            dialogButton.setTag(button);
            if (ConfigurationHelper.isAndroidTvMode(App.getAppContext())) {
                dialogButton.setFocusable(true);
                dialogButton.setClickable(true);
            }
            dialogButton.setOnClickListener(mButtonClickListener);

            dialogButton.setTextColor(ContextCompat.getColor(
                    dialogButton.getContext(), R.color.TextWhiteColor));
            // setTextSize(float) is in scaled pixels. A null transformation method stops the
            // theme's all-caps transform, so text appears as written.
            dialogButton.setTextSize(20);
            dialogButton.setTransformationMethod(null);
            // A fresh selector is built per button, so buttons never share one drawable's state.
            ViewUtils.setBackground(dialogButton, getDialogItemSelector());

            // Zero width with weight 1 splits the row equally, so three buttons each get a third
            // of the container width.
            buttonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

            // On Android TV only the button with id 501 receives mButtonsOnFocusChangeListener.
            if (ConfigurationHelper.isAndroidTvMode(App.getAppContext()) && button.getId() == DIALOG_BUTTON_OK) {
                dialogButton.setOnFocusChangeListener(mButtonsOnFocusChangeListener);
            }
            mButtonsContainer.addView(dialogButton, buttonParams);
        }
    }

    private void setupDialogButtons()
    {
        // With no buttons, the separator and container keep whatever visibility the layout gives
        // them.
        if (mConfig.mMenuButtons.size() > 0) {
            mButtonsSeparator.setVisibility(View.VISIBLE);
            mButtonsContainer.setVisibility(View.VISIBLE);

            List<MenuDialogButton> buttons = mConfig.mMenuButtons;
            addDialogButtons(buttons);
        }
    }

    private final View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MenuDialogButton button = (MenuDialogButton) v.getTag();
            if (button != null) {
                menuButtonClicked(button);
            }
        }
    };

    /**
     * The avatar is shown only when a title exists and a non-empty peer id was stored through
     * setPeerId.
     */
    private void proceedExtras() {
        if (mConfig.mExtras != null && !isNoHeader()) {
            String peerId = mConfig.mExtras.getString(MENU_EXTRA_PEER_ID);
            if (peerId != null && !peerId.isEmpty()) {
                mDialogTitleIcon.setPeerId(peerId);
                mDialogTitleIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * StateListDrawable uses the first entry whose states match, so the wildcard default is added
     * last as the fallback for all other states.
     */
    private Drawable getDialogItemSelector() {
        StateListDrawable drawable = new StateListDrawable();
        Drawable pressedDrawable = getDialogGradientDrawable(ContextCompat.getColor(App.getAppContext(), R.color.MainPressedColor));
        Drawable defaultDrawable = getDialogGradientDrawable(ContextCompat.getColor(App.getAppContext(), R.color.MainMenuColor));
        drawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        drawable.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
        drawable.addState(StateSet.WILD_CARD, defaultDrawable);
        // Selected, pressed and focused all share the pressed color. Leaving any of those states
        // fades back over the platform short animation time.
        if (OsVersionInfo.hasHoneycomb()) {
            drawable.setExitFadeDuration(
                    getResources().getInteger(android.R.integer.config_shortAnimTime));
        }
        return drawable;
    }

    private Drawable getDialogGradientDrawable(int color) {
        // only the bottom corners are rounded
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(color);
        float radius = MeasurementsHelper.getDimension(R.dimen.menu_dialog_corners_radius);
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, in that order.
        shape.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        return shape;
    }

    // update dialog design
    private void setupDialogWindow()
    {
        Dialog dialog = getDialog();
        // All window changes are skipped when no dialog exists.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
            Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            Objects.requireNonNull(getDialog().getWindow()).addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Sets half-strength dimming for the FLAG_DIM_BEHIND flag added above and applies the
            // menu's own window animation.
            lp.dimAmount = 0.5f;
            lp.windowAnimations = R.style.MenuDialogAnimation;
            dialog.getWindow().setAttributes(lp);
        }
    }

    public void setBuilder(MenuDialogConfiguration config) {
        mConfig = config;
    }

    /**
     * A builder in which every setter returns this, so calls can be chained. Buttons appear in the
     * order addMenuButton is called, and duplicate ids are kept.
     */
    public static class MenuDialogConfiguration {
        /**
         * The list of menu items
         */
        public final List<MenuDialogItem> mItems = new ArrayList<>();
        /**
         * The list of menu action buttons
         */
        private final List<MenuDialogButton> mMenuButtons = new ArrayList<>();
        /**
         * Dialog title
         */
        private String mTitle;
        /**
         * Menu listener
         */
        private MenuDialogListener mListener;

        private Bundle mExtras;

        public MenuDialogConfiguration addMenuItem(int itemId, int titleId, int iconId) {
            MenuDialogItem item = new MenuDialogItem(itemId, titleId, iconId);
            mItems.add(item);
            return this;
        }

        /**
         * Creates the extras bundle on first use. A later call overwrites the stored peer id.
         */
        public MenuDialogConfiguration setPeerId(String peerId) {
            if (mExtras == null) {
                mExtras = new Bundle();
            }
            mExtras.putString(MENU_EXTRA_PEER_ID, peerId);
            return this;
        }

        public MenuDialogConfiguration addMenuButton(int buttonId, int textResId) {
            mMenuButtons.add(new MenuDialogButton(buttonId, textResId));
            return this;
        }

        public MenuDialogConfiguration setMenuListener(MenuDialogListener listener) {
            mListener = listener;
            return this;
        }

        public MenuDialogConfiguration setTitle(String title) {
            mTitle = title;
            return this;
        }

    }

    public static class MenuDialogItem {
        /** Item id */
        private int mId;
        /** Flags */
        private int mFlags;
        /** Item title resource id */
        private final int mTextResId;
        /** Icon resource id */
        private final int mIconResId;

        public MenuDialogItem(int id, int textResId, int iconResId) {
            mId = id;
            mTextResId = textResId;
            mIconResId = iconResId;
        }

        public void setFlags(int flags) {
            mFlags = flags;
        }

        public int getFlags() {
            return mFlags;
        }

        public int getId() {
            return mId;
        }
    }

    public static class MenuDialogButton {
        private final int mId;

        private final int mTextResId;

        public MenuDialogButton(int id, int textResId) {
            mId = id;
            mTextResId = textResId;
        }

        public int getId() {
            return mId;
        }

        public int getTextResId() {
            return mTextResId;
        }
    }

    /**
     * Implemented by the target fragment or, without one, by the activity. Returning null makes
     * onCreateView throw.
     */
    public interface MenuDialogCallBack {
        /**
         * Should provide configuration object for showing menu dialog
         */
        MenuDialogConfiguration onConfigureMenuDialog(int dialogId, Bundle args);
    }

    public interface MenuDialogListener {
        void onMenuButtonClick(int buttonId);
    }
}
