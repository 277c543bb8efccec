/*
 * Exercises account forms against the backend Store, each reached the way the app reaches it:
 * Register and ForgotPassword from Login, ChangePassword from MyCenter. Small helpers open a
 * screen from the Intent its button started, then fill every field and press submit in one call.
 * The tests first walk each client-side check in order and then the server refusals. They assert
 * that the stored record is unchanged after a refusal, and they end a successful flow by logging
 * in on screen with the resulting password.
 */
package com.galdavio.knowbaby.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galdavio.knowbaby.AppContext;
import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.User;
import com.galdavio.knowbaby.ui.ChangePassword;
import com.galdavio.knowbaby.ui.ForgotPassword;
import com.galdavio.knowbaby.ui.Login;
import com.galdavio.knowbaby.ui.MyCenter;
import com.galdavio.knowbaby.ui.Register;

import org.junit.Test;

import backend.Rec;
import backend.Store;

/** Register, forgot password and change password, each from the screen the app opens it from. */
public class PasswordTest extends AccountBase {

    /**
     * Starting from Login's button also covers the link between the two screens, not only the
     * form.
     */
    private static Register openRegister() throws Exception {
        Login login = start(Login.class);
        click(login, R.id.btn_register);
        return start(Register.class, awaitNext());
    }

    /**
     * Every call overwrites all four fields, so values from an earlier, refused attempt never
     * carry over into the next one.
     */
    private static void fill(Register r, String email, String password, String repeat, String code) {
        type(r, R.id.edt_email, email);
        type(r, R.id.edt_password, password);
        type(r, R.id.edt_repassword, repeat);
        type(r, R.id.edt_code, code);
        click(r, R.id.btn_submit);
    }

    @Test
    public void registerWithInviteCodeCreditsInviter() throws Exception {
        // The inviter's recommend number serves as the invite code typed into the new form.
        User inviter = signUp(false).getUser();
        Register register = openRegister();
        fill(register, "new.mum@example.com", "pw1234", "pw1234", inviter.getRecommendNo());
        toast("注册成功");
        assertTrue(register.isFinishing());
        Rec user = Store.find(Store.USERS, "uname", "new.mum@example.com");
        assertEquals(inviter.getId(), user.i("referralId"));
        // The inviter's integral reads 20 after the registration, which is the credit for the
        // referral.
        assertEquals(20, Store.user(inviter.getId()).i("integral"));
        // Logging in with the new address and password proves the account was stored with that
        // password.
        logInOnScreen("new.mum@example.com", "pw1234");
    }

    @Test
    public void registerChecksFieldsAndRefusesTakenEmail() throws Exception {
        User taken = signUp(false).getUser();
        Register register = openRegister();
        // Each call corrects only the field the previous toast named, so the sequence pins the
        // order of the checks: empty email, email format, empty password, mismatch, and then the
        // server's taken-email refusal.
        fill(register, "", "pw", "pw", "");
        toast("请输入邮箱");
        fill(register, "not-an-email", "pw", "pw", "");
        toast("邮箱格式不正确");
        fill(register, "a@example.com", "", "", "");
        toast("请输入密码");
        fill(register, "a@example.com", "pw", "pw2", "");
        toast("密码输入不一致");
        fill(register, taken.getUname(), "pw", "pw", "");
        toast("注册失败该邮箱已被注册");
        assertFalse(register.isFinishing());
        // One user with that name proves the refused registration created no duplicate.
        assertEquals(1, Store.where(Store.USERS, u -> u.s("uname").equals(taken.getUname())).size());
    }

    private static ForgotPassword openForgotPassword() throws Exception {
        Login login = start(Login.class);
        click(login, R.id.edt_forgotPwd);
        return start(ForgotPassword.class, awaitNext());
    }

    private static void ask(ForgotPassword f, String email, String babyName, String mobile) {
        type(f, R.id.edt_email, email);
        type(f, R.id.edt_babyname, babyName);
        type(f, R.id.edt_mobile, mobile);
        click(f, R.id.btn_confirm);
    }

    @Test
    public void forgotPasswordResetsTo123456() throws Exception {
        User user = signUp(true).getUser();
        // The mobile number is written into the stored user so the recovery has a number to match;
        // signUp(true) gives the baby the name that is typed below.
        Store.user(user.getId()).put("mobile", "13800000000");
        ForgotPassword forgot = openForgotPassword();
        ask(forgot, user.getUname(), "小宝", "13800000000");
        // A recovery that matches resets the password to the fixed value named in the toast, which
        // the login below then uses.
        toast("密码找回成功，密码已重置为：123456");
        assertTrue(forgot.isFinishing());
        logInOnScreen(user.getUname(), "123456");
    }

    @Test
    public void forgotPasswordChecksFieldsAndServerRefusals() throws Exception {
        User user = signUp(true).getUser();
        Store.user(user.getId()).put("mobile", "13800000000");
        ForgotPassword forgot = openForgotPassword();
        // Client checks run in the order email empty, email format, baby name, mobile; the server
        // then reports an unknown email separately from a wrong name or number.
        ask(forgot, "", "小宝", "1");
        toast("请输入您注册的邮箱地址");
        ask(forgot, "nobody", "小宝", "1");
        toast("邮箱格式不正确");
        ask(forgot, user.getUname(), "", "1");
        toast("请输入宝宝名称");
        ask(forgot, user.getUname(), "小宝", "");
        toast("请输入手机号码");
        ask(forgot, "nobody@example.com", "小宝", "13800000000");
        toast("密码找回失败：该邮箱未注册");
        ask(forgot, user.getUname(), "大宝", "13800000000");
        toast("密码找回失败：宝宝姓名或手机号不正确");
        ask(forgot, user.getUname(), "小宝", "13900000000");
        toast("密码找回失败：宝宝姓名或手机号不正确");
        assertFalse(forgot.isFinishing());
        // After all the refusals the stored password must still equal the one the account was
        // created with.
        assertEquals(user.getPassword(), Store.user(user.getId()).s("password"));
    }

    private static ChangePassword openChangePassword() throws Exception {
        MyCenter center = start(MyCenter.class);
        click(center, R.id.btn_password);
        return start(ChangePassword.class, awaitNext());
    }

    private static void change(ChangePassword c, String old, String password, String repeat) {
        type(c, R.id.edt_password, old);
        type(c, R.id.edt_new_password, password);
        type(c, R.id.edt_repassword, repeat);
        click(c, R.id.btn_submit);
    }

    @Test
    public void changePasswordThenTheNewOneLogsIn() throws Exception {
        // logIn(false) logs in with the PASSWORD constant, which the change form needs as the old
        // password.
        User user = logIn(false);
        ChangePassword change = openChangePassword();
        change(change, PASSWORD, "newpass", "newpass");
        toast("修改成功");
        assertTrue(change.isFinishing());
        // Logging out first makes logInOnScreen start from the logged-out state, so it really
        // tests the new password.
        AppContext.getInstance().logout();
        logInOnScreen(user.getUname(), "newpass");
    }

    @Test
    public void changePasswordChecksOldPasswordAndFields() throws Exception {
        User user = logIn(false);
        ChangePassword change = openChangePassword();
        // Client checks run in the order old password empty, new password empty, mismatch; only
        // then does the server compare the old password.
        change(change, "", "n", "n");
        toast("请输入密码");
        change(change, PASSWORD, "", "");
        toast("请输入新密码");
        change(change, PASSWORD, "n", "m");
        toast("密码输入不一致");
        change(change, "wrong", "n", "n");
        toast("修改失败原密码错误");
        assertFalse(change.isFinishing());
        assertEquals(user.getPassword(), Store.user(user.getId()).s("password"));

        // With regType set to 1 on the held login user, a freshly built MyCenter hides its
        // change-password button.
        User weibo = AppContext.getInstance().getLoginUser();
        weibo.setRegType(1);
        AppContext.getInstance().setLoginUser(weibo);
        assertEquals(View.GONE, start(MyCenter.class).findViewById(R.id.btn_password).getVisibility());
    }
}
