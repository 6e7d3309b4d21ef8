/*
 * Robolectric tests that drive the account screens from registration through logout against the
 * test server set up by the base classes. Each test clicks views by id, calls answer() before
 * checking what a server reply causes, then checks the toast, the screen state, or the server
 * itself through api() and token(). Form tests submit repeatedly, fixing one field each time,
 * because each submit reports only the first failing check. Several tests depend on drawer
 * positions: item 2 is login or My account, item 6 change password, item 14 logout.
 */
package com.sollero;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.sollero.model.AddToCartModel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in, relogin, forgotten password, SMS check, profile, password and log out. */
public class AccountJobsTest extends AccountTestBase {

    /**
     * Fills every field validly; the repeat email is typed upper case, so the match check must
     * ignore case, and the spinner picks are what the server later reports as title "Ms" and
     * gender 2.
     */
    private void fillRegister(RegisterActivity register) {
        type(register, R.id.etfirstname, "Anna");
        type(register, R.id.etlastname, "Smith");
        type(register, R.id.etemailaddress, EMAIL);
        type(register, R.id.etrepeatemail, EMAIL.toUpperCase());
        type(register, R.id.etcontactnumber, MOBILE);
        ((Spinner) register.findViewById(R.id.sptitle)).setSelection(3);
        ((Spinner) register.findViewById(R.id.spgender)).setSelection(1);
        // The month argument counts from zero, so 2 is March, shown on screen as "5-3-1990".
        pickDate(register.findViewById(R.id.txtDate), 1990, 2, 5);
        type(register, R.id.etyourpassword, PASSWORD);
        type(register, R.id.etConfirmPassword, PASSWORD);
        // A click toggles the box, so this must run exactly once per fresh form.
        register.findViewById(R.id.chktermandcondition).performClick();
    }

    @Test
    public void registerFromTheLoginScreen() throws Exception {
        SlidingActivity home = start();
        // While logged out, drawer item 2 shows the login form inside the home screen, which holds
        // the create-account button.
        tapDrawer(home, 2);
        home.findViewById(R.id.btncreateaccount).performClick();
        RegisterActivity register = start(home, RegisterActivity.class);
        fillRegister(register);
        assertEquals("5-3-1990", text(register, R.id.txtDate));
        register.findViewById(R.id.btnSubmit).performClick();
        answer();
        assertToast("Thank you for registering. You can now log in");
        // Success finishes the register screen and returns to the login form.
        assertTrue(register.isFinishing());
        // Reads back what the server stored, via a fresh login token, rather than what the screen
        // showed: title, names, date, gender, newsletter on, SMS off.
        JSONObject user = api("GET", "/v1/users/myaccount", null, token(PASSWORD)).getJSONObject("user");
        assertEquals("Ms Anna Smith 5-3-1990 2 true false", user.getString("title") + " " + user.getString("first_name") + " "
                + user.getString("last_name") + " " + user.getString("date_of_birth") + " " + user.getInt("gender") + " "
                + user.getBoolean("nl_subscriber") + " " + user.getBoolean("sms_subscriber"));

        // The same data again must be refused as a duplicate email, and the register screen must
        // stay open.
        home.findViewById(R.id.btncreateaccount).performClick();
        RegisterActivity again = start(home, RegisterActivity.class);
        fillRegister(again);
        again.findViewById(R.id.btnSubmit).performClick();
        answer();
        assertToast("This email is already registered");
        assertFalse(again.isFinishing());
    }

    /** The error the field shows. */
    private String error(Activity activity, int id) {
        // getError gives a CharSequence that may be styled; String.valueOf makes it comparable to
        // a String, and no error becomes "null".
        return String.valueOf(((TextView) activity.findViewById(id)).getError());
    }

    /** Submits the form and checks the one error it shows. */
    private void submitShows(Activity activity, int id, String error) {
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals(error, error(activity, id));
    }

    @Test
    public void registerChecksItsFormInOrder() throws Exception {
        // Built directly, with no login screen behind it; only its own checks and their order are
        // under test.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.etfirstname, "Anna");
        type(register, R.id.etlastname, "Smith");
        type(register, R.id.etemailaddress, "anna@example");
        // Names are filled, so the first failure is the email format.
        submitShows(register, R.id.etemailaddress, "Please enter valid email");
        type(register, R.id.etemailaddress, EMAIL);
        type(register, R.id.etrepeatemail, "other@example.com");
        submitShows(register, R.id.etrepeatemail, "Email and repeat email do not match");
        type(register, R.id.etrepeatemail, EMAIL);
        type(register, R.id.etcontactnumber, MOBILE);
        // Date of birth is still empty; that check reports by toast, not on a field.
        register.findViewById(R.id.btnSubmit).performClick();
        assertToast("Please select date of birth");
        pickDate(register.findViewById(R.id.txtDate), 1990, 2, 5);
        // Five characters, one short of the six the form requires.
        type(register, R.id.etyourpassword, "12345");
        submitShows(register, R.id.etyourpassword, "Please insert minimum 6 character password");
        type(register, R.id.etyourpassword, "123456");
        // Same length as the password with two digits swapped, so only the content differs.
        type(register, R.id.etConfirmPassword, "123465");
        submitShows(register, R.id.etConfirmPassword, "Password and confirm password do not match");
        type(register, R.id.etConfirmPassword, "123456");
        // The terms box is never clicked here, so this is the last error left.
        submitShows(register, R.id.chktermandcondition, "Please accept the terms and conditions");
        // Lets any queued request through, then a failed login with "123456" shows no account was
        // created.
        answer();
        assertNull(token("123456"));
    }

    @Test
    public void logInFromTheDrawer() throws Exception {
        SlidingActivity home = startLoggedIn();
        assertEquals(EMAIL, text(home, R.id.txtEmailId));
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.drawerList);
        // Fifteen drawer items while logged in; after logout the same list has nine.
        assertEquals(15, menu.getAdapter().getItemCount());
        tapDrawer(home, 2);
        assertEquals("My account", home.getSupportActionBar().getTitle());
    }

    @Test
    public void logInRefusesWrongPasswordAndBadEmail() throws Exception {
        registerUser();
        SlidingActivity home = start();
        tapDrawer(home, 2);
        // Empty submit: the email check comes first and stops there.
        home.findViewById(R.id.btnlogin).performClick();
        assertEquals("Please enter email", error(home, R.id.etemail));
        type(home, R.id.etemail, "anna@example");
        type(home, R.id.etpassword, PASSWORD);
        home.findViewById(R.id.btnlogin).performClick();
        assertEquals("Please enter valid email", error(home, R.id.etemail));
        type(home, R.id.etemail, EMAIL);
        // A well-formed but wrong password reaches the server; the refusal must start no activity
        // and leave the isLogin preference false.
        type(home, R.id.etpassword, "wrong1");
        home.findViewById(R.id.btnlogin).performClick();
        answer();
        assertToast("Invalid email or password");
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("isLogin", false));
    }

    @Test
    public void logInWhenWritingAReviewNeedsIt() throws Exception {
        registerUser();
        RestaurantDetailsActivity details = openBombaySpice();
        // Tabs 1 to 3 are each opened and their request answered before the review button is
        // pressed.
        for (int tab = 1; tab <= 3; tab++) {
            tapTab(details, tab);
            answer();
        }
        details.findViewById(R.id.btnwritereview).performClick();
        // Without a login the button leads to the relogin screen; logging in there must then start
        // WriteReviewActivity for restaurant 101.
        logIn(start(details, ReLoginForBaskeActivity.class), EMAIL, PASSWORD);
        Intent review = shadowOf(details).getNextStartedActivity();
        assertEquals(WriteReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("101", review.getStringExtra("RestaurantID"));
    }

    @Test
    public void logInOnTheReloginScreenAfterItIsRecreated() throws Exception {
        registerUser();
        ActivityController<ReLoginForBaskeActivity> relogin = Robolectric.buildActivity(ReLoginForBaskeActivity.class).setup();
        // recreate() rebuilds the activity as a configuration change does; login must still work
        // on the new instance.
        relogin.recreate();
        logIn(relogin.get(), EMAIL, PASSWORD);
    }

    @Test
    public void forgotPasswordShowsTheServerMessage() throws Exception {
        registerUser();
        SlidingActivity home = start();
        tapDrawer(home, 2);
        home.findViewById(R.id.txtforgotpassword).performClick();
        ForgotPasswordActivity forgot = start(home, ForgotPasswordActivity.class);
        type(forgot, R.id.etemail, "nobody@example.com");
        forgot.findViewById(R.id.btnContinue).performClick();
        answer();
        // An unknown email shows the server's message and leaves the screen open; a known one
        // below finishes it.
        assertToast("No account found for this email");
        assertFalse(forgot.isFinishing());
        type(forgot, R.id.etemail, EMAIL);
        forgot.findViewById(R.id.btnContinue).performClick();
        answer();
        assertToast("We have sent an email to " + EMAIL + " with a link to reset your password");
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void verifyTheMobileBySmsCode() throws Exception {
        // One-element array so the anonymous listener can record the code it is handed.
        final String[] verified = new String[1];
        AddToCartModel.getInstance().setOnCheckMobileVarificationListioner(new CheckMobileVarificationActivity.CheckMobileVarificationListioner() {
            @Override
            public void onVarifiedCheck(String code) {
                verified[0] = code;
            }

            @Override
            public void onVarifiedCancel() {
            }
        });
        // The static order is given just the mobile before the verification screen is built.
        PaymentAcitvity.jOrder = new JSONObject().put("order", new JSONObject().put("mobile", MOBILE));
        CheckMobileVarificationActivity check = Robolectric.buildActivity(CheckMobileVarificationActivity.class).setup().get();
        type(check, R.id.etMobileNo, "0770");
        check.findViewById(R.id.btnRequestForVarifyNumber).performClick();
        answer();
        // "0770" is refused, so the code entry area stays hidden.
        assertToast("Please enter a valid mobile number");
        assertEquals(View.INVISIBLE, check.findViewById(R.id.linLayVarificationView).getVisibility());
        type(check, R.id.etMobileNo, MOBILE);
        check.findViewById(R.id.btnRequestForVarifyNumber).performClick();
        answer();
        assertEquals(View.VISIBLE, check.findViewById(R.id.linLayVarificationView).getVisibility());
        // The real code comes from the test server; the wrong guess is "0000", or "1111" when the
        // real code is "0000", so it always differs.
        String code = server.smsCode(MOBILE);
        type(check, R.id.etVarificationCode, code.equals("0000") ? "1111" : "0000");
        check.findViewById(R.id.btnVerifiCode).performClick();
        answer();
        assertToast("Invalid verification code");
        assertFalse(check.isFinishing());
        type(check, R.id.etVarificationCode, code);
        check.findViewById(R.id.btnVerifiCode).performClick();
        answer();
        assertToast("Your mobile number has been verified");
        assertTrue(check.isFinishing());
        // The listener set above must receive exactly the code the server issued.
        assertEquals(code, verified[0]);
    }

    @Test
    public void myAccountLoadsAndSavesTheProfile() throws Exception {
        SlidingActivity home = startLoggedIn();
        tapDrawer(home, 2);
        answer();
        // Fields come from the profile registered by startLoggedIn; stored gender 2 shows as
        // "Female".
        assertEquals("Anna Smith " + MOBILE + " 5-3-1990", text(home, R.id.etfirstname) + " " + text(home, R.id.etlastname)
                + " " + text(home, R.id.etcontactnumber) + " " + text(home, R.id.txtDate));
        assertEquals("Female", ((Spinner) home.findViewById(R.id.spgender)).getSelectedItem());
        type(home, R.id.etfirstname, "Annie");
        home.findViewById(R.id.btnSubmit).performClick();
        answer();
        assertToast("Your details have been updated");
        // Read with the app's own token, proving the save reached the server and left both
        // subscription flags unchanged.
        JSONObject user = api("GET", "/v1/users/myaccount", null, appToken()).getJSONObject("user");
        assertEquals("Annie true false", user.getString("first_name") + " " + user.getBoolean("nl_subscriber") + " "
                + user.getBoolean("sms_subscriber"));
        // Leaving for item 0 and coming back makes the form load again, so the new name must come
        // from the server.
        tapDrawer(home, 0);
        tapDrawer(home, 2);
        answer();
        assertEquals("Annie", text(home, R.id.etfirstname));
        // The two boxes match the newsletter-on and SMS-off flags just read back.
        assertTrue(((CheckBox) home.findViewById(R.id.chktermandcondition)).isChecked());
        assertFalse(((CheckBox) home.findViewById(R.id.chkreceiveinfo)).isChecked());
    }

    @Test
    public void changePassword() throws Exception {
        SlidingActivity home = startLoggedIn();
        tapDrawer(home, 6);
        type(home, R.id.etcurrentpassword, PASSWORD);
        type(home, R.id.etnewpassword, "newpass1");
        type(home, R.id.etretypepassword, "newpass1");
        home.findViewById(R.id.btnSubmit).performClick();
        answer();
        assertToast("Your password has been changed");
        // The new-password field is cleared after a successful change.
        assertEquals("", text(home, R.id.etnewpassword));
        // The server now accepts only the new password.
        assertNotNull(token("newpass1"));
        assertNull(token(PASSWORD));
    }

    @Test
    public void changePasswordChecksItsForm() throws Exception {
        SlidingActivity home = startLoggedIn();
        tapDrawer(home, 6);
        // Empty submit flags the current password first.
        submitShows(home, R.id.etcurrentpassword, "Please enter current password");
        type(home, R.id.etcurrentpassword, PASSWORD);
        type(home, R.id.etnewpassword, "12345");
        submitShows(home, R.id.etnewpassword, "Please insert minimum 6 character");
        type(home, R.id.etnewpassword, "123456");
        type(home, R.id.etretypepassword, "654321");
        // The expected text, double spaces included, must match the app's message exactly.
        submitShows(home, R.id.etretypepassword, "New password and confirm  password  does not match");
        // Lets any queued request through; the old password still working shows nothing was
        // changed.
        answer();
        assertNotNull(token(PASSWORD));
    }

    @Test
    public void logOutFromTheDrawer() throws Exception {
        SlidingActivity home = startLoggedIn();
        // Kept from before logout so the server can be shown to reject it afterwards with code
        // 401.
        String token = appToken();
        tapDrawer(home, 14);
        answer();
        assertToast("Logout successfully");
        // Logout finishes this home screen; the new one shows the logged-out drawer of nine items
        // and no email.
        assertTrue(home.isFinishing());
        SlidingActivity out = start(home, SlidingActivity.class);
        assertEquals(9, ((RecyclerView) out.findViewById(R.id.drawerList)).getAdapter().getItemCount());
        assertFalse(text(out, R.id.txtEmailId).contains(EMAIL));
        assertEquals("401", api("GET", "/v1/users/myaccount", null, token).getString("code"));
    }
}
