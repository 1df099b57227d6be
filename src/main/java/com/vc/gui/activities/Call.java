/*
 * Shows one call screen that follows the conference manager's call state: the place-call fragment
 * for an outgoing call, the receive-call fragment for an incoming one, and the media and chat
 * panel during a conference. Any other state closes the screen. onCreate wires the buttons,
 * registers with EventBus and runs showState, and each EventConferenceStateChanged runs showState
 * again. The chat listener is added only between onResume and onPause, so messages that arrive
 * while the screen is paused are not appended. The static flags are shared with other code and are
 * set by showState and cleared in onDestroy.
 */
package com.vc.gui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vc.TrueConfSDK;
import com.vc.app.App;
import com.vc.data.enums.CallState;
import com.vc.intent.EventConferenceFinish;
import com.vc.intent.EventConferenceStateChanged;
import com.vc.intent.EventHangUp;
import com.vc.interfaces.IConferenceManager;
import com.vc.interfaces.TrueConfListener;
import com.vc.jnilib.callbacks.ChatCallback;
import com.vc.videochat.R;

import de.greenrobot.event.EventBus;

/**
 * The SDK's call screen. An outgoing call shows the place-call fragment, an incoming one the
 * receive-call fragment (the host's own when it gave one, see TrueConfSDK), and a conference its
 * controls: microphone, camera, hang up, and the chat with the others.
 */
public class Call extends TCBaseActivity implements TrueConfListener.ChatEventsCallback {
    /** Whether a conference is on (the notifications then offer no answer or reject). */
    public static volatile boolean STATE_CONFERENCE_ROOM_CREATED;
    /** Set while a wired headset's button is switching the call; rejections are then not shown. */
    public static volatile boolean isWiredHeadphonesActionSwitcher;
    /** The screen's rotation (Surface.ROTATION_*), for the camera preview. */
    public static volatile int mOrientation;

    private TextView status;
    private View conferencePanel;
    private Button microphone;
    private Button camera;
    private TextView chat;
    private EditText chatInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tc_activity_call);
        status = findViewById(R.id.tc_call_status);
        conferencePanel = findViewById(R.id.tc_conference_panel);
        microphone = findViewById(R.id.tc_btn_microphone);
        camera = findViewById(R.id.tc_btn_camera);
        chat = findViewById(R.id.tc_chat_history);
        chatInput = findViewById(R.id.tc_chat_input);
        // Reads the current mute state and inverts it, then showMedia redraws both buttons, so a
        // button is selected while its device is muted.
        microphone.setOnClickListener(v -> {
            TrueConfSDK.getInstance().muteMicrophone(!TrueConfSDK.getInstance().microphoneMuted());
            showMedia();
        });
        camera.setOnClickListener(v -> {
            TrueConfSDK.getInstance().muteCamera(!TrueConfSDK.getInstance().cameraMuted());
            showMedia();
        });
        // Hanging up does not close the screen here; it closes when EventHangUp,
        // EventConferenceFinish or a state that is not handled arrives.
        findViewById(R.id.tc_btn_hangup).setOnClickListener(v -> TrueConfSDK.getInstance().hangup());
        findViewById(R.id.tc_btn_chat_send).setOnClickListener(v -> sendChat());
        // Read only once per creation, so a rotation changes it only if the activity is created
        // again.
        mOrientation = getWindowManager().getDefaultDisplay().getRotation();
        // Registers before reading the state in showState, so a change that happens right after
        // that read still arrives as an event.
        EventBus.getDefault().register(this);
        showState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrueConfSDK.getInstance().addTrueconfListener(this);
        // Stays true only while the screen is in front, where messages appear in the chat view;
        // onPause sets it back to false.
        ChatCallback.skipUpdateChatNotify = true;
    }

    @Override
    protected void onPause() {
        TrueConfSDK.getInstance().removeTrueconfListener(this);
        ChatCallback.skipUpdateChatNotify = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cleared so that notifications no longer treat a conference as running once the screen is
        // gone.
        STATE_CONFERENCE_ROOM_CREATED = false;
        super.onDestroy();
    }

    private static IConferenceManager conference() {
        return App.getManagers().getAppLogic().getConferenceManager();
    }

    private void showState() {
        CallState state = conference().getCallState();
        // Set again on every state change, so the flag stays true only while the state is
        // CONFERENCE.
        STATE_CONFERENCE_ROOM_CREATED = state == CallState.CONFERENCE;
        conferencePanel.setVisibility(state == CallState.CONFERENCE ? View.VISIBLE : View.GONE);
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.tc_call_container);
        switch (state) {
            case PLACE_CALL:
                show(TrueConfSDK.getInstance().getPlaceCallFragment(), shown);
                status.setText(getString(R.string.msg_outgoing_call_to, conference().getInterlocutorName()));
                break;
            case RECEIVE_CALL:
                show(TrueConfSDK.getInstance().getReceiveCallFragment(), shown);
                status.setText(getString(R.string.msg_incoming_call));
                break;
            case CONFERENCE:
                // Removes the place-call or receive-call fragment so that only the conference
                // panel remains; commitNow removes it at once, before the status is updated.
                if (shown != null) {
                    getSupportFragmentManager().beginTransaction().remove(shown).commitNow();
                }
                status.setText(getString(R.string.in_conference));
                showMedia();
                break;
            default:
                // Every state other than these three ends the screen.
                finish();
        }
    }

    /** Shows the fragment unless it is shown, or hosted by another screen (the host's own). */
    private void show(Fragment fragment, Fragment shown) {
        // Skips the fragment when it is already in the container, and also when it is added
        // anywhere else, such as a host's own fragment on another screen.
        if (fragment != shown && !fragment.isAdded()) {
            // commitNow finishes the change at once, so the next showState call finds this
            // fragment through findFragmentById.
            getSupportFragmentManager().beginTransaction().replace(R.id.tc_call_container, fragment).commitNow();
        }
    }

    private void showMedia() {
        microphone.setSelected(TrueConfSDK.getInstance().microphoneMuted());
        camera.setSelected(TrueConfSDK.getInstance().cameraMuted());
    }

    private void sendChat() {
        String text = chatInput.getText().toString().trim();
        // Whitespace-only input is trimmed to empty and nothing is sent.
        if (text.isEmpty()) {
            return;
        }
        // The message is addressed to the current conference's SID, so it goes to the whole
        // conference rather than to one person.
        String to = App.getManagers().getAppLogic().getJniManager().GetConferenceSID();
        // The line is echoed and the input cleared only when sending succeeds; on failure the
        // typed text stays in place.
        if (TrueConfSDK.getInstance().sendChatMessage(text, to)) {
            chat.append(getString(R.string.tc_chat_line, getString(R.string.tc_chat_me), text));
            chatInput.setText("");
        }
    }

    @Override
    public void onChatMessageReceived(String senderId, String senderName, String message, String nick) {
        // The callback may come on another thread, so the view is changed through runOnUiThread.
        runOnUiThread(() -> chat.append(getString(R.string.tc_chat_line, senderName, message)));
    }

    /**
     * EventBus delivers events to this method on the main thread because of its name, so showState
     * can touch the views directly.
     */
    public void onEventMainThread(EventConferenceStateChanged event) {
        showState();
    }

    public void onEventMainThread(EventConferenceFinish event) {
        finish();
    }

    public void onEventMainThread(EventHangUp event) {
        finish();
    }
}
