/*
 * Horizontal button bar inflated from a layout, where a single shared click listener turns a
 * clicked view's tag into a ContactButton and forwards it to the registered ContactMenuListener.
 * Buttons from the inflated layout are wired at construction, and addContactButton appends image
 * buttons tagged with the enum value itself. Tags are resolved either as ContactButton instances
 * or as strings holding an enum name; anything else counts as UNKNOWN and is ignored. Visibility
 * changes find a button by that same tag lookup.
 */
package com.vc.gui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vc.videochat.R;

public class ContactMenu extends LinearLayout {

    /**
     * Button kinds with integer codes from toInt(); UNKNOWN (-1) marks a tag that could not be
     * resolved.
     */
    public enum ContactButton {

        UNKNOWN(-1),
        CALL(0),
        CHAT(1),
        PROFILE(2),
        ADD(3);

        private int mValue;

        private ContactButton(int value) {
            mValue = value;
        }

        public int toInt() {
            return mValue;
        }
    }

    private ContactMenuListener mMenuListener;

    private ViewGroup mButtonsContainer;

    public ContactMenu(Context context) {
        super(context);
        init(context);
    }

    public ContactMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ContactMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setMenuListener(ContactMenuListener listener) {
        mMenuListener = listener;
    }

    /**
     * Shared by every button, so one listener serves both inflated and added buttons; clicks on
     * views whose tag resolves to UNKNOWN are dropped.
     */
    private OnClickListener mButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ContactButton button = getContactButtonFromTag(v.getTag());
            if (button != ContactButton.UNKNOWN)
                fireMenuListener(button);
        }
    };

    /**
     * With no listener set, clicks are ignored.
     */
    private void fireMenuListener(ContactButton button) {
        if (mMenuListener != null)
            mMenuListener.onContactButtonClick(button);
    }

    /**
     * A null tag gives UNKNOWN; an enum tag is returned as is; anything else is cast to String and
     * passed to valueOf, and any exception (a non-string tag, or an unknown or differently cased
     * name such as "chat") gives UNKNOWN, while "CHAT" gives CHAT.
     */
    private ContactButton getContactButtonFromTag(Object tag) {
        if( tag == null ) {
            return ContactButton.UNKNOWN;
        }

        try {
            if(tag instanceof ContactButton) {
                return (ContactButton) tag;
            }
            return ContactButton.valueOf((String) tag);
        } catch(Exception e) {
            return ContactButton.UNKNOWN;
        }
    }

    /**
     * Returns the first child whose tag resolves to the type, or null; asking for UNKNOWN matches
     * the first untagged or unrecognised child.
     */
    private View getContactButtonView(ContactButton type) {
        for (int i = 0; i < mButtonsContainer.getChildCount(); i++) {
            View view = mButtonsContainer.getChildAt(i);
            if (view != null) {
                ContactButton checkedType = getContactButtonFromTag(view.getTag());
                if (checkedType.equals(type))
                    return view;
            }
        }
        return null;
    }

    /**
     * The layout must contain a ViewGroup with id buttonsContainer, since every other method reads
     * children from it.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tc_contact_menu, this);
        setOrientation(LinearLayout.HORIZONTAL);
        mButtonsContainer = (ViewGroup) findViewById(R.id.buttonsContainer);
        initButtons();
    }

    /**
     * Wires only the children present right after inflation; later buttons get the listener in
     * addContactButton.
     */
    private void initButtons() {
        for (int i = 0; i < mButtonsContainer.getChildCount(); i++) {
            View v = mButtonsContainer.getChildAt(i);
            if (v != null)
                v.setOnClickListener(mButtonClickListener);
        }
    }

    /**
     * Appends an image button tagged with the enum itself, wrapping its width and filling the
     * bar's height, with the image centered unscaled; the returned view lets callers adjust it
     * further.
     */
    public View addContactButton(ContactButton type, int resId) {
        ImageView imageView = new ImageView(getContext());
        imageView.setTag(type);
        imageView.setOnClickListener(mButtonClickListener);
        imageView.setImageResource(resId);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        mButtonsContainer.addView(imageView, lp);
        return imageView;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button frees its space; a type with no matching
     * button is ignored.
     */
    public void setContactButtonVisibility(ContactButton type, boolean visible) {
        View button = getContactButtonView(type);
        if (button != null)
            button.setVisibility(visible ? VISIBLE : GONE);
    }

    public interface ContactMenuListener {
        public void onContactButtonClick(ContactButton button);
    }
}
