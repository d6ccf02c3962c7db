/*
 * Drives the account screens under Robolectric, with StandIn.start run before each test:
 * registering and handing the new credentials to login, login failures, input checks that send
 * nothing, and how the user centre and about screen follow login and logout. Requests go through
 * ApiClient on a background thread with callbacks on the main looper, so results are awaited with
 * waitFor rather than read at once. Each registration takes a fresh phone number from a shared
 * counter, so accounts never collide within a run.
 */
package com.torrazo.yueduxing;

import static com.torrazo.yueduxing.StandIn.click;
import static com.torrazo.yueduxing.StandIn.next;
import static com.torrazo.yueduxing.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrazo.yueduxing.activity.AboutUsActivity;
import com.torrazo.yueduxing.activity.LoginActivity;
import com.torrazo.yueduxing.activity.MainActivity;
import com.torrazo.yueduxing.activity.RegisterActivity;
import com.torrazo.yueduxing.activity.UserCenterActivity;
import com.torrazo.yueduxing.helper.Md5Utils;
import com.torrazo.yueduxing.helper.UserStore;
import com.torrazo.yueduxing.network.ApiClient;
import com.torrazo.yueduxing.network.ResultCallback;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Shared by all tests in this run, so each registration gets its own number.
     */
    private static int phones = 0;

    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    private static String newPhone() {
        // Seven prefix digits plus the counter padded to four: the third call ends in 0003, giving
        // 11 digits.
        return "1390000" + String.format("%04d", ++phones);
    }

    /**
     * Sets the field's text directly, without key events, for the screen to read on its next
     * click.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Registers through ApiClient directly, without any screen; the password goes as Md5Utils.md5
     * of it, lowercased.
     */
    private static void register(String phone, String password) throws Exception {
        HashMap<String, String> form = new HashMap<>();
        form.put("userName", phone);
        form.put("password", Md5Utils.md5(password).toLowerCase());
        // A one-element array lets the anonymous callback store the result; an error is stored as
        // its text so the wait still ends and the assertion below prints it.
        String[] answer = new String[1];
        ApiClient.request("interface/addUsers.php", form,
                new ResultCallback() {
                    public void onSuccess(String body) { answer[0] = body; }
                    public void onError(Throwable e) { answer[0] = e.toString(); }
                });
        waitFor(() -> answer[0] != null);
        // The body is checked only for a status of 200 in its JSON text.
        assertTrue(answer[0], answer[0].contains("\"status\":200"));
    }

    /** Home, the avatar, then the user centre's avatar: the login screen. */
    private static UserCenterActivity userCentre() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home.findViewById(R.id.ivToUser));
        return next(home, UserCenterActivity.class);
    }

    @Test
    public void registerHandsPhoneAndPasswordToLoginWhichLogsIn() throws Exception {
        UserCenterActivity centre = userCentre();
        click(centre.findViewById(R.id.ivToLogin));
        LoginActivity login = next(centre, LoginActivity.class);
        click(login.findViewById(R.id.tvRegister));
        // The started intent is kept so the register result can be handed back to login as the
        // answer to that same request.
        Intent registerIntent = shadowOf(login).peekNextStartedActivityForResult().intent;
        RegisterActivity register = next(login, RegisterActivity.class);

        String phone = newPhone();
        type(register, R.id.etAccount, phone);
        type(register, R.id.etPassword, "secret1");
        type(register, R.id.etPasswordAgain, "secret1");
        register.findViewById(R.id.tvToRegister).performClick();
        // The loading dialog appears as soon as the request starts and is gone once the register
        // screen finishes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(register::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        Intent data = shadowOf(register).getResultIntent();
        // The register screen returns the phone and the password as typed, not hashed, under
        // mobile and pwd.
        assertEquals(phone, data.getStringExtra("mobile"));
        assertEquals("secret1", data.getStringExtra("pwd"));

        // Nothing is clicked after the result arrives: filling both fields is expected to log in
        // by itself.
        shadowOf(login).receiveResult(registerIntent, Activity.RESULT_OK, data);
        assertEquals(phone, ((EditText) login.findViewById(R.id.etAccount)).getText().toString());
        assertEquals("secret1", ((EditText) login.findViewById(R.id.etPassword)).getText().toString());
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(UserStore.isLoggedIn());
        assertEquals(phone, UserStore.getUserInfo().getMobile());
        // The expected nickname is 读者 plus the number from index 7, its last four digits.
        assertEquals("读者" + phone.substring(7), UserStore.getUserInfo().getNickName());

        // a name already taken
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(again, R.id.etAccount, phone);
        type(again, R.id.etPassword, "secret1");
        type(again, R.id.etPasswordAgain, "secret1");
        // Registering the same number again must toast the duplicate message and leave the screen
        // open.
        click(again.findViewById(R.id.tvToRegister));
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void loginShowsWrongPasswordAndUnreachableServer() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView button = login.findViewById(R.id.tvLogin);
        type(login, R.id.etAccount, phone);
        type(login, R.id.etPassword, "secret2");
        button.performClick();
        // The button is disabled while the request is in flight and enabled again after the error
        // toast.
        assertFalse(button.isEnabled());
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(button.isEnabled());
        assertFalse(UserStore.isLoggedIn());

        // ApiClient.server reads the property on each request, so this login goes to an address
        // that cannot answer and must end in the generic failure toast.
        System.setProperty("yueduxing.server", "http://127.0.0.1:9/");
        click(button);
        waitFor(() -> "登录失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(button.isEnabled());
        assertFalse(login.isFinishing());
    }

    @Test
    public void inputChecksShowTheirMessageAndSendNothing() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each row fixes the previous row's complaint and trips the next check, so the toasts
        // follow the screen's checking order: a 10-digit number is incomplete, and 5 or 19
        // characters fall outside 6 to 18.
        String[][] registerCases = {
                {"", "", "", "输入手机号"},
                {"1380000123", "", "", "输入完整手机号"},
                {"13800001234", "", "", "输入密码！"},
                {"13800001234", "12345", "", "输入6-18位密码！"},
                {"13800001234", "1234567890123456789", "", "输入6-18位密码！"},
                {"13800001234", "123456", "", "再次输入密码！"},
                {"13800001234", "123456", "123457", "两次密码不一致！"},
        };
        for (String[] c : registerCases) {
            type(register, R.id.etAccount, c[0]);
            type(register, R.id.etPassword, c[1]);
            type(register, R.id.etPasswordAgain, c[2]);
            click(register.findViewById(R.id.tvToRegister));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertTrue(register.findViewById(R.id.tvToRegister).isEnabled());
        }
        // No loading dialog was ever shown, so none of the rejected inputs reached the server.
        assertNull(ShadowDialog.getLatestDialog());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Login checks run the same way; a 12-digit number fails its number check.
        String[][] loginCases = {
                {"", "", "输入手机号"},
                {"138000012345", "", "输入正确的手机号"},
                {"13800001234", "", "输入密码"},
                {"13800001234", "1234567890123456789", "输入6-18位密码"},
        };
        for (String[] c : loginCases) {
            type(login, R.id.etAccount, c[0]);
            type(login, R.id.etPassword, c[1]);
            click(login.findViewById(R.id.tvLogin));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertTrue(login.findViewById(R.id.tvLogin).isEnabled());
        }
    }

    @Test
    public void userCentreFollowsLoginAndLogout() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home.findViewById(R.id.ivToUser));
        ActivityController<UserCenterActivity> controller = Robolectric.buildActivity(UserCenterActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        UserCenterActivity centre = controller.get();
        // avatar and logout stay the same views throughout, so later assertions see the screen's
        // updated state.
        ImageView avatar = centre.findViewById(R.id.ivToLogin);
        View logout = centre.findViewById(R.id.tvLogout);
        assertEquals(R.drawable.btn_denglu, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, logout.getVisibility());
        // Even while hidden, the logout control is expected to toast that nobody is logged in.
        click(logout);
        assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());

        String phone = newPhone();
        register(phone, "secret1");
        click(avatar);
        LoginActivity login = next(centre, LoginActivity.class);
        type(login, R.id.etAccount, phone);
        type(login, R.id.etPassword, "secret1");
        click(login.findViewById(R.id.tvLogin));
        // The centre is paused while login runs and resumed after it finishes, as when the user
        // comes back; the assertions then expect the logged-in avatar and a visible logout.
        controller.pause();
        waitFor(login::isFinishing);
        controller.resume();
        assertEquals(R.drawable.btn_dengluhou, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, logout.getVisibility());
        // Logging out hides the control again and clears the stored login.
        click(logout);
        assertEquals(View.GONE, logout.getVisibility());
        assertFalse(UserStore.isLoggedIn());
        // The about screen's back arrow, and then the centre's, each finish their activity.
        click(centre.findViewById(R.id.tvAboutUs));
        AboutUsActivity about = next(centre, AboutUsActivity.class);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        click(about.findViewById(R.id.ivBack));
        assertTrue(about.isFinishing());
        click(centre.findViewById(R.id.ivBack));
        assertTrue(centre.isFinishing());
    }
}
