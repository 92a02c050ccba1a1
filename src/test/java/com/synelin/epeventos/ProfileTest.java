/*
 * Robolectric tests of the profile screens that SubActivity shows when it is started with the
 * "profile" extra: the read-only profile, the editor and the password change. loggedIn seeds a
 * guest and copies fields of the guest's server record into the preferences, and profile starts
 * the activity. The tests then click toolbar items and check the fragment in sub_frame, the
 * visible menu items, field text and errors, dialogs, and the guest's server record. The visible
 * menu items show which mode is active: edit and change-password while viewing, save while
 * editing, and change on the password form.
 */
package com.synelin.epeventos;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.synelin.epeventos.Activities.SubActivity;
import com.synelin.epeventos.Fragments.Changepass;
import com.synelin.epeventos.Fragments.EditProfileFragment;
import com.synelin.epeventos.Fragments.ProfileFragment;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    private String userId;

    /** The preferences LoginActivity leaves from the seeded user's record. */
    private void loggedIn() throws Exception {
        userId = seedUser("ana@example.com", "secreto1", "guest");
        // The site id comes from a newly put site, since only the login's site and colour are
        // needed here.
        storeLogin(userId, put("sites", "title", "Sitio Norte"), "#1E88E5");
        JSONObject user = record("users", userId);
        // Fields not copied here, such as office, address and allergies, are the ones the first
        // test expects to show as a dash.
        prefs().edit().putString(app.getCompany(), user.getString("company"))
                .putString(app.getSpecialty(), user.getString("specialty"))
                .putString(app.getMobile(), user.getString("phone_personal"))
                .putString(app.getCity(), user.getString("city"))
                .putString(app.getBirth(), user.getString("birth"))
                .putString(app.getEmergencyName(), user.getString("emergency_name"))
                .putString(app.getBloodType(), user.getString("blood_type")).apply();
    }

    /** SubActivity as MainActivity's nav_profile starts it. */
    private SubActivity profile() {
        SubActivity sub = start(SubActivity.class, new Intent(app, SubActivity.class).putExtra("intent", "profile"));
        // Settling after the start lets the tests find the profile fragment's views.
        settle(100);
        return sub;
    }

    private String text(SubActivity sub, int id) {
        return ((TextView) sub.findViewById(id)).getText().toString();
    }

    private void type(SubActivity sub, int id, String value) {
        ((EditText) sub.findViewById(id)).setText(value);
    }

    private CharSequence error(SubActivity sub, int id) {
        // getError is null when the field shows no error, which the password test checks after a
        // field has been fixed.
        return ((EditText) sub.findViewById(id)).getError();
    }

    private Fragment shown(SubActivity sub) {
        // The fragment in sub_frame tells which screen is showing: ProfileFragment,
        // EditProfileFragment or Changepass.
        return sub.getSupportFragmentManager().findFragmentById(R.id.sub_frame);
    }

    /** Ids of the toolbar's visible menu items. */
    private List<Integer> visibleMenu(SubActivity sub) {
        Menu menu = ((Toolbar) sub.findViewById(R.id.sub_toolbar)).getMenu();
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Hidden items are skipped, so the list holds only what the current mode offers.
            if (item.isVisible()) out.add(item.getItemId());
        }
        return out;
    }

    @Test
    public void profileTabsShowStoredValuesOrDash() throws Exception {
        loggedIn();
        SubActivity sub = profile();
        // The name joins the stored first name and last name.
        assertEquals("Ana Ruiz", text(sub, R.id.profile_name));
        assertEquals(Arrays.asList(R.id.menu_edit, R.id.cambiar_pass), visibleMenu(sub));
        assertEquals("5512345678", text(sub, R.id.profile_mobile));
        // The stored birth value is shown as the day, the Spanish month name and the year.
        assertEquals("10 Mayo 1980", text(sub, R.id.profile_birth));
        assertEquals("Monterrey", text(sub, R.id.profile_city));
        assertEquals("Clinica Sol", text(sub, R.id.profile_company));
        // Fields with no stored value show "-".
        assertEquals("-", text(sub, R.id.profile_office));
        assertEquals("-", text(sub, R.id.profile_address));
        assertEquals("Luis Ruiz", text(sub, R.id.profile_emergencyContact));
        assertEquals("O+", text(sub, R.id.profile_blood));
        assertEquals("-", text(sub, R.id.profile_allergies));
    }

    @Test
    public void editedProfileReachesServerAndPreferences() throws Exception {
        loggedIn();
        final SubActivity sub = profile();
        shadowOf(sub).clickMenuItem(R.id.menu_edit);
        // Waiting for the allergies field as well as the fragment type makes sure the editor's
        // views exist before typing.
        waitUntil(() -> shown(sub) instanceof EditProfileFragment && sub.findViewById(R.id.editprofile_allergies) != null);
        assertEquals(Arrays.asList(R.id.menu_saved), visibleMenu(sub));
        assertEquals("Monterrey", text(sub, R.id.editprofile_city));
        type(sub, R.id.editprofile_firstname, "Anabel");
        type(sub, R.id.editprofile_city, "Saltillo");
        type(sub, R.id.editprofile_allergies, "Penicilina");
        sub.findViewById(R.id.editprofile_birth).performClick();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // DatePicker months start at zero, so 6 is July, shown as "20 Julio 1985".
        picker.getDatePicker().updateDate(1985, 6, 20);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "20 Julio 1985".equals(text(sub, R.id.editprofile_birth)));

        // Saving sends the edits and is expected to return to ProfileFragment.
        shadowOf(sub).clickMenuItem(R.id.menu_saved);
        waitUntil(() -> shown(sub) instanceof ProfileFragment && sub.findViewById(R.id.profile_allergies) != null);
        JSONObject user = record("users", userId);
        assertEquals("Anabel", user.getString("firstName"));
        assertEquals("Saltillo", user.getString("city"));
        assertEquals("Penicilina", user.getString("allergies"));
        // The password stays as seeded, so saving the profile must not overwrite it.
        assertEquals("secreto1", user.getString("password"));
        // The preferences hold the birth in the server's stored form, not the displayed text.
        assertEquals(user.getString("birth"), prefs().getString(app.getBirth(), null));
        assertEquals("Anabel", prefs().getString(app.getFirstName(), null));
        assertEquals("Saltillo", prefs().getString(app.getCity(), null));
        assertEquals("Anabel Ruiz", text(sub, R.id.profile_name));
        assertEquals("Saltillo", text(sub, R.id.profile_city));
        assertEquals("20 Julio 1985", text(sub, R.id.profile_birth));
        assertEquals("Penicilina", text(sub, R.id.profile_allergies));
        // Back in view mode, edit and change-password show again.
        assertEquals(Arrays.asList(R.id.menu_edit, R.id.cambiar_pass), visibleMenu(sub));
    }

    @Test
    public void profileSaveWithoutTheServerKeepsTheEditor() throws Exception {
        loggedIn();
        final SubActivity sub = profile();
        shadowOf(sub).clickMenuItem(R.id.menu_edit);
        waitUntil(() -> sub.findViewById(R.id.editprofile_allergies) != null);
        type(sub, R.id.editprofile_city, "Saltillo");
        // With the backend stopped the save fails: a connection_error toast appears, the editor
        // stays, and the stored city keeps its old value.
        backend.stop();
        shadowOf(sub).clickMenuItem(R.id.menu_saved);
        waitUntil(() -> app.getString(R.string.connection_error).equals(latestToast()));
        assertTrue(shown(sub) instanceof EditProfileFragment);
        assertEquals("Monterrey", prefs().getString(app.getCity(), null));
    }

    /**
     * Opens the password form from the profile's toolbar and checks that only the change item is
     * visible; both password tests use it.
     */
    private SubActivity passwordScreen() throws Exception {
        loggedIn();
        final SubActivity sub = profile();
        shadowOf(sub).clickMenuItem(R.id.cambiar_pass);
        waitUntil(() -> shown(sub) instanceof Changepass);
        assertEquals(Arrays.asList(R.id.menu_change), visibleMenu(sub));
        return sub;
    }

    @Test
    public void rightOldPasswordChangesItOnTheServer() throws Exception {
        final SubActivity sub = passwordScreen();
        type(sub, R.id.edit_contraanteedit, "secreto1");
        type(sub, R.id.edit_nuevcontraedit, "nuevo123");
        type(sub, R.id.edit_confircontraedit, "nuevo123");
        shadowOf(sub).clickMenuItem(R.id.menu_change);
        // The success dialog is waited for, and then the server record is checked for the new
        // password.
        waitUntil(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        assertEquals("nuevo123", record("users", userId).getString("password"));
        AlertDialog done = (AlertDialog) latestDialog();
        assertEquals("El cambio de contraseña se ha realizado con éxito.",
                ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog returns to the profile and leaves SubActivity's static isEditMode
        // false.
        waitUntil(() -> shown(sub) instanceof ProfileFragment);
        assertFalse(SubActivity.isEditMode);
    }

    @Test
    public void passwordFieldsAreCheckedAndAWrongOldOneRefused() throws Exception {
        final SubActivity sub = passwordScreen();
        // Submitting an empty form flags both the current and the new password fields.
        shadowOf(sub).clickMenuItem(R.id.menu_change);
        assertEquals("Ingrese su contraseña actual", error(sub, R.id.edit_contraanteedit).toString());
        assertEquals("Ingrese una nueva contraseña", error(sub, R.id.edit_nuevcontraedit).toString());

        type(sub, R.id.edit_contraanteedit, "secreto1");
        type(sub, R.id.edit_nuevcontraedit, "abcde");
        // With a five-character new password the confirm field stays disabled, and submitting
        // gives the length error on the new field while the old field's error is cleared.
        assertFalse(sub.findViewById(R.id.edit_confircontraedit).isEnabled());
        shadowOf(sub).clickMenuItem(R.id.menu_change);
        assertNull(error(sub, R.id.edit_contraanteedit));
        assertEquals("La contraseña debe de tener más de 5 caracteres.", error(sub, R.id.edit_nuevcontraedit).toString());

        type(sub, R.id.edit_nuevcontraedit, "nuevo123");
        type(sub, R.id.edit_confircontraedit, "nuevo124");
        shadowOf(sub).clickMenuItem(R.id.menu_change);
        // A confirm that differs by one character is refused locally, and no dialog is shown.
        assertEquals("Las contraseña no coincide.", error(sub, R.id.edit_confircontraedit).toString());
        assertNull(latestDialog());

        // A match stops counting once the new password is edited.
        type(sub, R.id.edit_confircontraedit, "nuevo123");
        type(sub, R.id.edit_nuevcontraedit, "nuevo125");
        shadowOf(sub).clickMenuItem(R.id.menu_change);
        assertEquals("Las contraseña no coincide.", error(sub, R.id.edit_confircontraedit).toString());
        assertNull(latestDialog());
        // The new password is set back, and confirm is typed again below because this edit voided
        // the earlier match.
        type(sub, R.id.edit_nuevcontraedit, "nuevo123");

        // With a wrong current password the local checks pass but the server refuses: the failure
        // dialog shows, the stored password stays "secreto1", and the form stays open.
        type(sub, R.id.edit_contraanteedit, "secreto9");
        type(sub, R.id.edit_confircontraedit, "nuevo123");
        shadowOf(sub).clickMenuItem(R.id.menu_change);
        waitUntil(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        assertEquals("No se pudo realizar el cambio de contraseña.\n Verifique sus datos",
                ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("secreto1", record("users", userId).getString("password"));
        assertTrue(shown(sub) instanceof Changepass);
    }
}
