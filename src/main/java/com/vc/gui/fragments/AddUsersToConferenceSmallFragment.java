/*
 * Places the contact list on the right side of its parent at half the real screen width, never
 * narrower than a minimum dimension. It recomputes this sizing on every configuration change. On
 * resume it reloads the adapter's contacts while keeping the first visible row in place. All sizes
 * are read from dimension resources in pixels when the fragment instance is created.
 */
package com.vc.gui.fragments;

import android.content.res.Configuration;
import android.view.View;
import android.widget.RelativeLayout;

import com.vc.gui.logic.adapters.AddUsersToConferenceRecyclerAdapter;
import com.vc.hwlib.display.DeviceScreenInfo;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.log.TraceHelper;
import com.vc.videochat.R;

public class AddUsersToConferenceSmallFragment extends AddUsersToConferenceAbstractFragment {
    private static final boolean PRINT_LOG = false;
    final int mMagin = MeasurementsHelper.dimenToPx(R.dimen.conference_manage_button_width);
    final int mMaginBottom = MeasurementsHelper.dimenToPx(R.dimen.conference_add_list_bottom_margin);
    protected static final String TAG = "AddUsersToConferenceSmallFragment";
    private final int mMinWidth = MeasurementsHelper.dimenToPx(R.dimen.conference_min_add_user_list_width);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onConfigurationChanged(newConfig);

        if (getView() != null) {
            updateLayoutParams(getView());
        }
    }

    /**
     * Builds new RelativeLayout parameters each time, right-aligned with mMagin above and
     * mMaginBottom below. For example, a real width of 1080 px gives 540 px, but with a minimum of
     * 600 px the width becomes 600 px.
     */
    private void updateLayoutParams(View rootView) {
        final int rightListWidth = DeviceScreenInfo.getRialSize().x / 2;
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = mMagin;
        params.bottomMargin = mMaginBottom;
        params.width=rightListWidth<=mMinWidth ? mMinWidth : rightListWidth;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootView.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onResume();
        update();
    }

    @Override
    public void setupUI(View contentView) {

        // The root is sized before the base setup builds the list.
        updateLayoutParams(contentView);

        super.setupUI(contentView);

        getContactList().setBackgroundResource(R.drawable.tc_bg_add_user_to_conference);
        // Switches the shared adapter to its small-screen click handling.
        getAdapter().setItemClickBehavior(AddUsersToConferenceRecyclerAdapter.SMALL_SCREEN_CLICK_BEHAVIOR);
    }

    /**
     * Does nothing unless the fragment is resumed, so calls made while paused change neither data
     * nor scroll position.
     */
    public void update() {
        TraceHelper.printTraceMethodNameIfNeed();
        if (!isResumed())
            return;
        // The value is read before the adapter data changes and handed back to
        // scrollToPositionWithOffset after the refresh.
        final int pos = getLinearLayoutManager().findFirstVisibleItemPosition();
        getAdapter().updateContacts();
        getAdapter().notifyDataSetChanged();
        // An offset of 0 puts the previously first visible row at the top edge of the list.
        getLinearLayoutManager().scrollToPositionWithOffset(pos,0);
    }
}
