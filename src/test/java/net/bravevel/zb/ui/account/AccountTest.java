/*
 * Drives the account screens under Robolectric against the stub server that setUp takes from Host.
 * The tests cover logging in, registering through a phone-code screen and then a details screen,
 * and logging out either by hand or by a push. Each test builds its activity, fills fields with
 * Host.type and clicks. It then waits with Host.waitFor, because replies arrive asynchronously,
 * and finally checks the login state through AccountModel and UserCache. The logout tests first
 * log in with Host.login and expect SplashActivity as the next started activity.
 */
package net.bravevel.zb.ui.account;

import static net.bravevel.zb.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.bravevel.zb.Host;
import net.bravevel.zb.R;
import net.bravevel.zb.cache.UserCache;
import net.bravevel.zb.model.api.message.Bench;
import net.bravevel.zb.model.api.message.Message;
import net.bravevel.zb.model.xml.AccountModel;
import net.bravevel.zb.ui.SplashActivity;
import net.bravevel.zb.ui.self.MyInfoActivity;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Stub backend; tests read its store and its list of called paths to see what the app sent.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.server();
    }

    @Test
    public void loginKeepsTheUserAndCloses() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_password, "abc123");
        login.findViewById(R.id.bt_login).performClick();
        // The screen finishes only after the login reply has been handled, so waiting on
        // isFinishing puts the asserts after the user is stored.
        Host.waitFor(login::isFinishing);
        assertEquals(1001, AccountModel.getAccountId());
        assertEquals("张三", UserCache.getMe().getName());
    }

    @Test
    public void loginRefusesWrongPasswordAndEmptyFields() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty the account check fires first; the next click, with only the
        // account typed, reaches the password check.
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_account, "zhangsan");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_password, "wrong1");
        login.findViewById(R.id.bt_login).performClick();
        // Both fields are filled, so this request reaches the stub; its error toast comes
        // asynchronously, hence a wait rather than a direct assert.
        Host.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountModel.isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerInTwoStepsLeavesTheUserLoggedIn() {
        ActivityController<RegisterVerifyPhoneActivity> verifyScreen = Robolectric.buildActivity(RegisterVerifyPhoneActivity.class).setup();
        RegisterVerifyPhoneActivity verify = verifyScreen.get();
        type(verify, R.id.et_phone, "13900000009");
        Button getVerify = (Button) verify.findViewById(R.id.bt_getverify);
        assertTrue(getVerify.isEnabled());
        getVerify.performClick();
        // Once the code request has gone out, the button is disabled and its label becomes a
        // countdown ending in "s".
        Host.waitFor(() -> !getVerify.isEnabled() && getVerify.getText().toString().endsWith("s"));

        // The stub keeps each issued code under its phone number, so the test types the real code
        // instead of a guess.
        JsonObject codes = server.store.object("verify_codes");
        type(verify, R.id.et_verify, codes.get("13900000009").getAsString());
        verify.findViewById(R.id.bt_toregister).performClick();
        // The verify screen hands the phone on as an extra, and this same intent then starts the
        // details screen.
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals("13900000009", next.getStringExtra("bundle_key_phone"));
        assertTrue(verify.isFinishing());
        // destroyed, its countdown thread stops instead of ticking into the next tests
        verifyScreen.pause().stop().destroy();

        RegisterInputInfoActivity input = Robolectric.buildActivity(RegisterInputInfoActivity.class, next).setup().get();
        type(input, R.id.et_nickname, "新用户");
        type(input, R.id.et_password, "abc123");
        input.findViewById(R.id.bt_register).performClick();
        Host.waitFor(input::isFinishing);
        assertTrue(AccountModel.isLogin());
        assertEquals("新用户", UserCache.getMe().getName());
    }

    @Test
    public void registerRefusesAWrongCode() {
        // Starts the details screen directly with a phone and a code in its extras, skipping the
        // verify step.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterInputInfoActivity.class)
                .putExtra("bundle_key_phone", "13900000009").putExtra("bundle_key_verify", "000000");
        RegisterInputInfoActivity input = Robolectric.buildActivity(RegisterInputInfoActivity.class, intent).setup().get();
        type(input, R.id.et_nickname, "新用户");
        type(input, R.id.et_password, "abc123");
        input.findViewById(R.id.bt_register).performClick();
        // The wrong-code toast comes from the stub's reply, so it is awaited; no login may follow
        // it.
        Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountModel.isLogin());
    }

    @Test
    public void logoutByHandEndsOnTheLauncherAndDropsMyConversations() {
        Host.login("zhangsan", "abc123");
        // A saved message and a conversation pointing at it stand for local data that the logout
        // has to delete.
        Message message = new Message();
        message.save();
        Bench bench = new Bench();
        bench.setMsg(message);
        bench.save();
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        info.findViewById(R.id.logout_btn).performClick();
        // The logout button only asks for confirmation; the positive button of the latest dialog
        // confirms it.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> !AccountModel.isLogin());
        assertTrue(server.calls.contains("zbApi/logout"));
        assertTrue(Bench.getAll(10).isEmpty());
        assertNull(Message.getByModelId(message.getId()));
        // The launcher is started through the application, so the application's shadow records the
        // intent, not the activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(info.isFinishing());
    }

    @Test
    public void pushedLogoutEndsOnTheLauncher() {
        Host.login("zhangsan", "abc123");
        // A push of type 401 addressed to user 1001, the id logged in above, ends the session.
        Host.push("{\"title\":\"\",\"custom_content\":{\"ttype\":401,\"receiver\":1001}}");
        Host.waitFor(() -> !AccountModel.isLogin());
        // The logout and the launcher start can land at different moments, so this waits again;
        // peek leaves the intent for the getNext call below.
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertNull(UserCache.getMe());
    }
}
