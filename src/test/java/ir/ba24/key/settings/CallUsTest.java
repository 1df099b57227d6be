/*
 * Drives the main screen's contact tab to the chat bot. It then checks the response the chat
 * screen received from the bank: its address, a token, and the signed-in user's national id as the
 * customer.
 */
package ir.ba24.key.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ir.ba24.key.Device;
import ir.ba24.key.R;
import ir.dradevo.kilid.common.data.userinfo.UserInfo;
import ir.dradevo.kilid.model.SystemResponse;
import ir.dradevo.kilid.presentation.ui.activity.RootActivity;
import ir.dradevo.kilid.presentation.ui.fragment.vitrin.CallUsFragment;
import ir.dradevo.kilid.presentation.ui.fragment.vitrin.ChatBotFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen's contact page opens the chat bot with the address and token the bank gives. */
@RunWith(RobolectricTestRunner.class)
public class CallUsTest {

    @Before
    public void setUp() throws Exception {
        Session.begin();
    }

    @After
    public void tearDown() {
        Session.end();
    }

    @Test
    public void theChatBotOpensWithTheBanksToken() throws Exception {
        RootActivity root = Session.shell();
        // The main screen's contact tab: its pager's contact page.
        Screens.tap(root.findViewById(R.id.contact_us));
        // The contact page lives in a pager inside the current screen. It must be the resumed page
        // so that the chat button tapped next is the one on screen.
        assertTrue(Screens.current(root).getChildFragmentManager().getFragments().stream().anyMatch(page -> page instanceof CallUsFragment && page.isResumed()));
        Screens.tap(root.findViewById(R.id.chat));
        // The chat screen appears only after the bank answers, and that answer comes off the main
        // thread.
        Screens.await(() -> Screens.current(root) instanceof ChatBotFragment);

        SystemResponse chat = ((ChatBotFragment) Screens.current(root)).getSystemResponse();
        assertEquals("https://bank.example/systems/chatbot", chat.getUrl());
        assertNotNull(chat.getToken());
        // The request behind the response names the same customer the session signed in.
        assertEquals(UserInfo.getNid(), chat.getPostRequest().getCustomer());
        assertTrue(Device.texts(root.getWindow().getDecorView()).contains(root.getString(R.string.chat_button_text)));
    }
}
