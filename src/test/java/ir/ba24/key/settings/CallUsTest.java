package ir.ba24.key.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.navigation.fragment.NavHostFragment;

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

import unnamed.UiResourceIds;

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
        // The contact page is a page of the main screen's pager, which this build does not hold yet:
        // the main screen is shown as that page.
        NavHostFragment host = (NavHostFragment) root.getSupportFragmentManager().findFragmentById(UiResourceIds.fragment_container);
        host.getChildFragmentManager().setFragmentFactory(new FragmentFactory() {
            @NonNull
            @Override
            public Fragment instantiate(@NonNull ClassLoader loader, @NonNull String name) {
                return name.endsWith(".MainFragment") ? new CallUsFragment() : super.instantiate(loader, name);
            }
        });
        host.getNavController().navigate(R.id.mainFragment);
        Screens.idle();
        Screens.tap(root.findViewById(R.id.chat));
        Screens.await(() -> Screens.current(root) instanceof ChatBotFragment);

        SystemResponse chat = ((ChatBotFragment) Screens.current(root)).getSystemResponse();
        assertEquals("https://bank.example/systems/chatbot", chat.getUrl());
        assertNotNull(chat.getToken());
        assertEquals(UserInfo.getNid(), chat.getPostRequest().getCustomer());
        assertTrue(Device.texts(root.getWindow().getDecorView()).contains(root.getString(R.string.chat_button_text)));
    }
}
