/*
 * Robolectric tests drive LoginActivity against the test backend with accounts seeded in several
 * states and check what each login leaves behind. enter fills the form and calls the enter
 * handler; logInToMain then waits for the activity to finish and expects MainActivity to be
 * started, while refusedLoginMessage waits for an error dialog and returns its text. Successful
 * logins are checked in the device group named organisation@user, in the user record's
 * notification_key and last_login, and in the profile kept in the preferences; refused ones must
 * leave those untouched.
 */
package com.synelin.epeventos;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.synelin.epeventos.Activities.LoginActivity;
import com.synelin.epeventos.Activities.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Logging in: a guest of the organisation gets a device group for this device, is saved with
 * last_login and notification_key, has his profile kept in the preferences and reaches the main
 * screen; a wrong password or another role is told in a dialog; "remember" refills the fields.
 */
public class LoginTest extends AppTestBase {

    /**
     * The credentials each test seeds with seedUser and then types into the form.
     */
    private static final String EMAIL = "ana@example.com";
    private static final String PASSWORD = "secreto1";

    /**
     * Set by enter so refusedLoginMessage can check that this screen stays open.
     */
    private LoginActivity login;

    /**
     * This device's messaging token, expected among the devices of the user's group.
     */
    private String token() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    private LoginActivity enter(String user, String password, boolean remember) {
        final LoginActivity activity = start(LoginActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.login_username)).setText(user);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        ((CheckBox) activity.findViewById(R.id.login_remember)).setChecked(remember);
        // Calls the click handler directly, with no view, instead of tapping the button.
        activity.onEnterClick(null);
        login = activity;
        return activity;
    }

    /** Logs in and waits for the main screen; gives back the intent that opened it. */
    private Intent logInToMain(String user, String password, boolean remember) {
        final LoginActivity activity = enter(user, password, remember);
        // A finishing login screen marks a successful login.
        waitUntil(() -> activity.isFinishing());
        Intent next = nextStarted();
        assertNotNull("a screen is opened", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits for the error dialog of a refused login and gives back its message. */
    private String refusedLoginMessage() {
        // The progress dialog shown while logging in also has a message view, so it is excluded
        // and only the error dialog ends the wait.
        waitUntil(() -> {
            Dialog d = latestDialog();
            return d != null && d.isShowing() && d.findViewById(android.R.id.message) != null
                    && !(d instanceof android.app.ProgressDialog);
        });
        // Lets pending work run a while longer, so a screen started late would be seen by the
        // checks below.
        settle(300);
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertFalse("the login screen stays", login.isFinishing());
        assertNull("no screen is opened", nextStarted());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private void assertProfileStored(String userId, String notificationKey) {
        SharedPreferences p = prefs();
        assertEquals("the organisation id is stored", ORG, p.getString("organizationId", null));
        assertEquals(userId, p.getString(app.getUserId_2(), null));
        String authorization = p.getString("authoritation", null);
        assertNotNull(authorization);
        assertTrue("the stored access token is the live one of the login", backend.tokenLive(authorization));
        assertEquals("Ana", p.getString(app.getFirstName(), null));
        assertEquals("Ruiz", p.getString(app.getLastName(), null));
        assertEquals("Clinica Sol", p.getString(app.getCompany(), null));
        assertEquals("Cardiologia", p.getString(app.getSpecialty(), null));
        assertEquals("5512345678", p.getString(app.getMobile(), null));
        assertEquals("Monterrey", p.getString(app.getCity(), null));
        assertEquals("Luis Ruiz", p.getString(app.getEmergencyName(), null));
        assertEquals("O+", p.getString(app.getBloodType(), null));
        // The expected value is the full saved notification_key, which may hold several
        // organisation@key entries separated by ';'.
        assertEquals(notificationKey, p.getString(app.getNotification_key(), null));
    }

    @Test
    public void guestWithoutGroupGetsOneCreatedAndReachesMain() throws Exception {
        String userId = seedUser(EMAIL, PASSWORD, "guest");
        logInToMain(EMAIL, PASSWORD, false);

        // The group is named by the organisation id and the user id joined by @, and the saved key
        // adds the organisation id before the group key.
        String key = backend.groupKey(ORG + "@" + userId);
        assertNotNull("a device group named organisation@user is created", key);
        assertEquals(Collections.singletonList(token()), backend.groupDevices(key));

        JSONObject user = record("users", userId);
        assertEquals(ORG + "@" + key, user.optString("notification_key", null));
        assertFalse("last_login is saved", user.isNull("last_login"));
        // The login does not change the stored password.
        assertEquals("the password is kept", PASSWORD, user.getString("password"));
        assertProfileStored(userId, ORG + "@" + key);
        assertFalse("not remembered", prefs().getBoolean(app.getRemember(), false));
        assertNull(prefs().getString(app.getPassword(), null));
    }

    @Test
    public void guestWithAKeyForAnotherOrganisationKeepsItAndGetsOneForThis() throws Exception {
        String userId = seedUser(EMAIL, PASSWORD, "guest");
        // A key for another organisation only, with none for this one.
        JSONObject user = record("users", userId).put("notification_key", "org-2@OTHERKEY");
        backend.put("users", user);
        logInToMain(EMAIL, PASSWORD, false);

        String key = backend.groupKey(ORG + "@" + userId);
        assertNotNull(key);
        assertEquals(Collections.singletonList(token()), backend.groupDevices(key));
        String saved = record("users", userId).optString("notification_key", null);
        // Keys of other organisations are kept and this one is appended after ';', e.g.
        // org-2@OTHERKEY;ORG@key.
        assertEquals("org-2@OTHERKEY;" + ORG + "@" + key, saved);
        assertFalse("last_login is saved", record("users", userId).isNull("last_login"));
        assertProfileStored(userId, saved);
    }

    @Test
    public void guestWithAGroupGetsThisDeviceAdded() throws Exception {
        String userId = seedUser(EMAIL, PASSWORD, "guest");
        // An existing group for this user holding another device.
        String key = backend.createGroup(ORG + "@" + userId, Collections.singletonList("phone-of-ana"));
        JSONObject user = record("users", userId).put("notification_key", ORG + "@" + key)
                .put("last_login", "2020-01-01T10:00:00.000Z");
        backend.put("users", user);
        logInToMain(EMAIL, PASSWORD, false);

        List<String> devices = backend.groupDevices(key);
        // This device is appended after the device already in the group.
        assertEquals(Arrays.asList("phone-of-ana", token()), devices);
        assertEquals("no second group", key, backend.groupKey(ORG + "@" + userId));
        JSONObject saved = record("users", userId);
        assertEquals(ORG + "@" + key, saved.optString("notification_key", null));
        // The default equals the old value, so a missing last_login fails here too.
        assertNotEquals("last_login is this login's, not the one before", "2020-01-01T10:00:00.000Z",
                saved.optString("last_login", "2020-01-01T10:00:00.000Z"));
        assertProfileStored(userId, ORG + "@" + key);
    }

    @Test
    public void guestWithAStaleKeyGetsANewGroup() throws Exception {
        String userId = seedUser(EMAIL, PASSWORD, "guest");
        // A key for this organisation that the backend has no group for.
        JSONObject user = record("users", userId).put("notification_key", ORG + "@GONEKEY");
        backend.put("users", user);
        logInToMain(EMAIL, PASSWORD, false);

        String key = backend.groupKey(ORG + "@" + userId);
        assertNotNull("the group is created when adding the device fails", key);
        assertEquals(Collections.singletonList(token()), backend.groupDevices(key));
        JSONObject saved = record("users", userId);
        assertEquals(ORG + "@" + key, saved.optString("notification_key", null));
        assertFalse("last_login is saved", saved.isNull("last_login"));
        assertProfileStored(userId, ORG + "@" + key);
    }

    @Test
    public void wrongPasswordShowsTheWrongAccountDialog() {
        String userId = seedUser(EMAIL, PASSWORD, "guest");
        enter(EMAIL, "otra-clave", false);
        // The dialog shows the wrong-account text and nothing is stored or created.
        assertEquals(app.getString(R.string.login_wrong_account), refusedLoginMessage());
        assertNull(prefs().getString(app.getUserId_2(), null));
        assertNull(backend.groupKey(ORG + "@" + userId));
    }

    @Test
    public void anotherRoleShowsTheWrongRoleDialog() {
        // A team role other than guest is refused with the wrong-role text.
        String userId = seedUser(EMAIL, PASSWORD, "admin");
        enter(EMAIL, PASSWORD, false);
        assertEquals(app.getString(R.string.login_wrong_role), refusedLoginMessage());
        assertNull("nothing is stored", prefs().getString(app.getUserId_2(), null));
        assertNull("no device group", backend.groupKey(ORG + "@" + userId));
        // last_login may be null or absent; either means it was not written.
        assertTrue(record("users", userId).isNull("last_login") || !record("users", userId).has("last_login"));
    }

    @Test
    public void guestOfAnotherOrganisationOnlyShowsTheWrongRoleDialog() {
        // The user's only team is in another organisation, so there is none for ORG.
        String userId = put("users", "email", EMAIL, "password", PASSWORD, "firstName", "Ana", "lastName", "Ruiz");
        put("teams", "organizationId", "org-2", "userId", userId, "role", "guest");
        enter(EMAIL, PASSWORD, false);
        assertEquals(app.getString(R.string.login_wrong_role), refusedLoginMessage());
        assertNull(prefs().getString(app.getUserId_2(), null));
    }

    @Test
    public void teamWithoutARoleShowsTheConnectionErrorDialog() {
        String userId = put("users", "email", EMAIL, "password", PASSWORD, "firstName", "Ana", "lastName", "Ruiz");
        // A team row for ORG without a role is refused with the connection-error text.
        put("teams", "organizationId", ORG, "userId", userId);
        enter(EMAIL, PASSWORD, false);
        assertEquals(app.getString(R.string.connection_error), refusedLoginMessage());
        // The progress dialog must be dismissed once the error dialog is shown.
        assertFalse("the progress dialog is gone", ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void rememberRefillsTheFieldsNextTime() {
        seedUser(EMAIL, PASSWORD, "guest");
        // Logging in with remember checked stores the flag and the credentials that refill the
        // next screen.
        logInToMain(EMAIL, PASSWORD, true);
        assertTrue(prefs().getBoolean(app.getRemember(), false));

        LoginActivity again = start(LoginActivity.class, new Intent());
        assertTrue(((CheckBox) again.findViewById(R.id.login_remember)).isChecked());
        assertEquals(EMAIL, ((EditText) again.findViewById(R.id.login_username)).getText().toString());
        assertEquals(PASSWORD, ((EditText) again.findViewById(R.id.login_password)).getText().toString());

        logInToMain(EMAIL, PASSWORD, false); // unchecked now: the stored account is forgotten
        assertFalse(prefs().getBoolean(app.getRemember(), false));
        assertNull(prefs().getString(app.getPassword(), null));
        // With remember off the stored password is gone, so a fresh login screen has an empty
        // password field.
        assertEquals("", ((EditText) start(LoginActivity.class, new Intent()).findViewById(R.id.login_password)).getText().toString());
    }
}
