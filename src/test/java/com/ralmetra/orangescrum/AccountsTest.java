/*
 * Robolectric tests that work the account screens as a user would: sign-in, password reset, the
 * server form for self-hosted and community setups, cloud and invitation sign-up, and log-out.
 * Every test builds real activities, taps views through click(), and moves to the next screen with
 * next(), which builds it from the intent the last screen started. The network calls go to a fresh
 * StandIn started before each test, so results that come in later are polled for with
 * StandIn.waitFor. TinyDB and Config.CLOUD_DOMAIN_URL are shared, static state that some tests
 * write.
 */
package com.ralmetra.orangescrum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import db.TinyDB;
import utilities.Config;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * A new StandIn per test, so accounts created in one test are gone in the next.
     */
    private StandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    @Test
    public void loginAsksForEmptyFieldsAndShowsTheServersRefusal() throws Exception {
        // The fields are checked one at a time: email first, then password, then the server's
        // answer.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.signin_button);
        assertEquals("Please enter email", login.user_email.getError().toString());
        login.user_email.setText("demo@example.com");
        click(login.signin_button);
        assertEquals("Please enter password", login.user_password.getError().toString());
        login.user_password.setText("wrong-one");
        // The count is taken before the tap so that nextToast waits for a new toast rather than
        // reading an older one.
        int toasts = ShadowToast.shownToastCount();
        click(login.signin_button);
        assertEquals("Invalid email or password", nextToast(toasts));
        // A refused login starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordIsTakenForAKnownEmailAndRefusedForAnUnknownOne() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.user_email.setText("demo@example.com");
        int toasts = ShadowToast.shownToastCount();
        click(login.forget_password_text);
        assertEquals("Please check your email to reset your password", nextToast(toasts));
        login.user_email.setText("nobody@example.com");
        click(login.forget_password_text);
        // toasts + 1 skips the toast from the first request, which is already counted.
        assertEquals("No account found with this email", nextToast(toasts + 1));
    }

    @Test
    public void aSelfHostedServerTypedInServesTheSignIn() throws Exception {
        ChooseUserTypeActivity choose = Robolectric.buildActivity(ChooseUserTypeActivity.class).setup().get();
        click(choose.findViewById(R.id.btn_selfhosted_user));
        CreateCommunityDomainActivity domain = next(choose, CreateCommunityDomainActivity.class);
        // The cloud is out of reach, so every request below must go to the address typed.
        Config.CLOUD_DOMAIN_URL = "http://cloud.invalid/api/v2.0";
        domain.edit_domain_url.setText(standIn.url());
        domain.edit_access_code.setText("local-access-code");
        click(domain.btn_domain_continue);
        // The address typed is stored in TinyDB under "self_hosted_url".
        assertEquals(standIn.url(), new TinyDB(RuntimeEnvironment.getApplication()).getString("self_hosted_url"));
        LoginActivity login = next(domain, LoginActivity.class);
        assertEquals("Self Hosted", login.usertype_selected_text.getText().toString());
        assertEquals("Demo Company", firstCompany(signIn(login, "demo@example.com", "demo1234")));
    }

    @Test
    public void theServerFormAsksForItsUrlAndACommunityAccessCode() throws Exception {
        // These extras open the form as it is opened from the edition choice for a community
        // server.
        Intent community = new Intent(RuntimeEnvironment.getApplication(), CreateCommunityDomainActivity.class)
                .putExtra("from_usertype_page", true).putExtra("user_type", "community");
        CreateCommunityDomainActivity domain = Robolectric.buildActivity(CreateCommunityDomainActivity.class, community).setup().get();
        // The URL is checked before the access code, and neither empty form starts the next
        // screen.
        click(domain.btn_domain_continue);
        assertEquals("Please enter server URL", domain.edit_domain_url.getError().toString());
        domain.edit_domain_url.setText(standIn.url());
        click(domain.btn_domain_continue);
        assertEquals("Please enter access code", domain.edit_access_code.getError().toString());
        assertNull(shadowOf(domain).getNextStartedActivity());

        // The cloud is out of reach: the sign-in and the launchpad after it use the community server.
        Config.CLOUD_DOMAIN_URL = "http://cloud.invalid/api/v2.0";
        domain.edit_access_code.setText("local-access-code");
        click(domain.btn_domain_continue);
        LoginActivity login = next(domain, LoginActivity.class);
        assertEquals("Community", login.usertype_selected_text.getText().toString());
        assertEquals("Demo Company", firstCompany(signIn(login, "demo@example.com", "demo1234")));
    }

    @Test
    public void aCloudSignUpCreatesAnAccountThatCanLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The sign-up link on the login screen opens the cloud sign-up form.
        click(login.sigin_up_text);
        CloudSignUpActivity signUp = next(login, CloudSignUpActivity.class);
        signUp.signup_name.setText("Sam Sign");
        signUp.signup_email.setText("tamsin.okafor@harbour-light.co.uk");
        signUp.signup_password.setText("sam12345");
        signUp.signup_company.setText("Sam Works");
        int toasts = ShadowToast.shownToastCount();
        click(signUp.btn_cloud_signup);
        assertEquals("Your account has been created. Please log in.", nextToast(toasts));
        // After a sign-up the app goes back to the login screen instead of signing in.
        LoginActivity again = next(signUp, LoginActivity.class);
        // The company given on the form is the first one listed once the new account signs in.
        assertEquals("Sam Works", firstCompany(signIn(again, "tamsin.okafor@harbour-light.co.uk", "sam12345")));
    }

    @Test
    public void cloudSignUpChecksTheEmailAndRefusesATakenOne() throws Exception {
        CloudSignUpActivity signUp = Robolectric.buildActivity(CloudSignUpActivity.class).setup().get();
        signUp.signup_name.setText("Demo Again");
        // An address with no dot after the "@" is refused by the form before any request is sent.
        signUp.signup_email.setText("demo@example");
        signUp.signup_password.setText("demo1234");
        signUp.signup_company.setText("Other Company");
        click(signUp.btn_cloud_signup);
        assertEquals("Please enter valid email", signUp.signup_email.getError().toString());
        signUp.signup_email.setText("demo@example.com");
        int toasts = ShadowToast.shownToastCount();
        click(signUp.btn_cloud_signup);
        // The seeded account already has this email, so the server refuses it and no screen is
        // started.
        assertEquals("This email is already registered", nextToast(toasts));
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void anInvitationLinkSignsTheInviteeUpAndOpensTheLaunchpad() throws Exception {
        // The name, password, and confirmation fields start empty; only the email comes from the
        // link.
        EasySignUp signUp = invitation();
        assertEquals("invitee@example.com", signUp.email_text.getText().toString());
        signUp.edit_name.setText("Ivy Invitee");
        signUp.edit_password.setText("ivy12345");
        signUp.edit_confirm_password.setText("ivy12345");
        click(signUp.btn_signup);
        // The launchpad is started only after the sign-up answer arrives, so it is polled for
        // without being taken off the queue.
        StandIn.waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        LaunchPadActivity launchPad = next(signUp, LaunchPadActivity.class);
        assertEquals("Demo Company", firstCompany(launchPad));

        // The new user works in the company's task list as after a normal sign-in.
        click(launchPad.company_recyclerview.getChildAt(0));
        TaskListActivity list = next(launchPad, TaskListActivity.class);
        // The list is ready once the adapter is set and the loader is hidden.
        StandIn.waitFor(() -> list.adapter_2 != null && list.loaderLayout.getVisibility() == View.GONE);
        click(list.findViewById(R.id.create_task_float_button));
        assertEquals(CreateTaskActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyConfirmPasswordIsShownUnderConfirmPassword() throws Exception {
        EasySignUp signUp = invitation();
        signUp.edit_name.setText("Ivy Invitee");
        signUp.edit_password.setText("ivy12345");
        click(signUp.btn_signup);
        assertEquals("Please enter confirm password", signUp.edit_confirm_password_input_layout.getError().toString());
        // The error is shown under the confirm field only; the password field has none.
        assertNull(signUp.edit_password_input_layout.getError());
    }

    @Test
    public void logOutClearsTheLoginAndTheNextStartShowsTheEditionChoice() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LaunchPadActivity launchPad = signIn(login, "demo@example.com", "demo1234");
        assertEquals("Demo Company", firstCompany(launchPad));
        // The floating button asks for confirmation in a dialog first, and the positive button
        // logs out.
        click(launchPad.findViewById(R.id.fab));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        click(dialog.getActionButton(DialogAction.POSITIVE));
        assertEquals(ChooseUserTypeActivity.class.getName(),
                shadowOf(launchPad).getNextStartedActivity().getComponent().getClassName());
        // The default is true, so this passes only if false was actually stored, not if the key
        // was merely removed.
        assertFalse(new TinyDB(RuntimeEnvironment.getApplication()).getBoolean("is_logged_in", true));

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Moves the main looper clock four seconds forward so that tasks the splash posted within
        // that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        StandIn.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(ChooseUserTypeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the link of the seeded invitation as the system would: the activity that the manifest gives it. */
    private static EasySignUp invitation() {
        Application app = RuntimeEnvironment.getApplication();
        // The email is percent-encoded in the query; the screen is expected to show it decoded.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("easysignup://invitation?email=invitee%40example.com&qstr=invite-0001"));
        // Resolving through the package manager makes the test fail if the manifest does not route
        // this link to EasySignUp.
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(EasySignUp.class.getName(), target.activityInfo.name);
        // The intent is made explicit only after that check, so Robolectric builds the activity
        // with the link's data intact.
        link.setClassName(app, target.activityInfo.name);
        return Robolectric.buildActivity(EasySignUp.class, link).setup().get();
    }

    /** Signs in on the login screen and returns the launchpad it opens, once its companies are listed. */
    private static LaunchPadActivity signIn(LoginActivity login, String email, String password) throws Exception {
        login.user_email.setText(email);
        login.user_password.setText(password);
        click(login.signin_button);
        // peek leaves the intent in the queue, so next() can still take it.
        StandIn.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, LaunchPadActivity.class);
    }

    /** The name in the first row of the launchpad's company list. */
    private static String firstCompany(LaunchPadActivity launchPad) throws Exception {
        RecyclerView companies = launchPad.company_recyclerview;
        // Robolectric does not lay views out, so the list is measured and laid out by hand;
        // without it getChildAt(0) would be null.
        StandIn.waitFor(() -> companies.getAdapter() != null);
        companies.measure(0, 0);
        companies.layout(0, 0, 1000, 1000);
        return ((TextView) companies.getChildAt(0).findViewById(R.id.company_name)).getText().toString();
    }

    /** Starts the screen that the activity started, with the app's own intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each started screen is read
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void click(View view) {
        view.performClick();
        // Runs what the tap posted to the main looper before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the next toast after the given count of shown toasts. */
    private static String nextToast(int shownBefore) throws InterruptedException {
        // Waits until the count has grown past shownBefore; if more than one toast came, the
        // latest is returned.
        StandIn.waitFor(() -> ShadowToast.shownToastCount() > shownBefore);
        return ShadowToast.getTextOfLatestToast();
    }
}
