/*
 * Tests for the password recovery screen. The send helper starts a fresh RecoveryActivity, checks
 * that its frame holds SendEmailFragment, types into the email field and clicks the first Button
 * found inside the frame. Each case then checks the field error, the dialog that appears, the
 * password stored in the user's record and whether the activity is finishing. emailField reads
 * from the activity that send stored, so send must run before any field check. waitForAlert skips
 * progress dialogs, so only the answer dialog is examined.
 */
package com.synelin.epeventos;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synelin.epeventos.Activities.RecoveryActivity;
import com.synelin.epeventos.Fragments.SendEmailFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Password recovery: RecoveryActivity hosts SendEmailFragment, whose send button calls
 * RecoveryActivity.onSendEmailClick. A known email gets a new password and the success dialog;
 * an empty field or one without "@" gets a field error; an unknown email the error dialog.
 */
public class RecoveryTest extends AppTestBase {

    /**
     * Seeded login of the one known user; PASSWORD is the baseline that shows whether the server
     * replaced the password.
     */
    private static final String EMAIL = "ana@example.com";
    private static final String PASSWORD = "secreto1";

    /**
     * Set by send (or directly by the cancel test); emailField and the finishing checks read it.
     */
    private RecoveryActivity recovery;

    private EditText emailField() {
        return (EditText) recovery.findViewById(R.id.sendemail_edittext);
    }

    /**
     * Depth-first search that returns the first Button in child order, or null when the tree has
     * none. send takes this as the send button, so a Button placed earlier in the fragment's
     * layout would be clicked instead.
     */
    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the recovery screen, types the email and taps the send button. */
    private void send(String email) {
        recovery = start(RecoveryActivity.class, new Intent());
        assertTrue("the frame hosts SendEmailFragment",
                recovery.getSupportFragmentManager().findFragmentById(R.id.recovery_frame) instanceof SendEmailFragment);
        emailField().setText(email);
        // Searching only the recovery frame keeps buttons outside the fragment from matching.
        Button sendButton = findButton(recovery.findViewById(R.id.recovery_frame));
        assertNotNull("the fragment has a send button", sendButton);
        // performClick returns true only when a click listener ran, so this also proves the button
        // is wired.
        assertTrue(sendButton.performClick());
    }

    /** Waits until an alert (not the progress dialog) shows, and gives it back. */
    private Dialog waitForAlert() {
        waitUntil(() -> {
            Dialog d = latestDialog();
            // A ProgressDialog also counts as the latest dialog while it shows, so it is excluded
            // to wait for the real answer.
            return d != null && d.isShowing() && !(d instanceof ProgressDialog);
        });
        return latestDialog();
    }

    @Test
    public void knownEmailGetsANewPasswordAndTheSuccessDialog() throws Exception {
        String userId = seedUser(EMAIL, PASSWORD, "guest");
        send(EMAIL);
        Dialog dialog = waitForAlert();
        // The success layout is told apart by id_aceptar; the error dialog has no such view (see
        // the unknown-email case).
        Button ok = (Button) dialog.findViewById(R.id.id_aceptar);
        assertNotNull("the success dialog (requestemailconfirm) shows", ok);
        assertNull(emailField().getError());

        // Read after the dialog shows, so by then the server has stored the new password.
        String password = record("users", userId).getString("password");
        assertNotEquals("the server holds a new password", PASSWORD, password);
        assertFalse(password.isEmpty());

        ok.performClick();
        // Lets the main looper run the dismissal and the activity's finish before they are
        // checked.
        settle(100);
        assertFalse(dialog.isShowing());
        assertTrue("accepting closes the recovery screen", recovery.isFinishing());
    }

    @Test
    public void emptyFieldGetsItsError() throws Exception {
        String userId = seedUser(EMAIL, PASSWORD, "guest");
        send("");
        // A fixed wait instead of waitForAlert, because no dialog is expected and waitForAlert
        // would wait for one that never comes.
        settle(300);
        assertEquals("Ingrese su correo.", String.valueOf(emailField().getError()));
        assertNull("no dialog", latestDialog());
        // Validation fails before any request, so the stored password stays as seeded.
        assertEquals(PASSWORD, record("users", userId).getString("password"));
        assertFalse(recovery.isFinishing());
    }

    @Test
    public void emailWithoutAtGetsItsError() throws Exception {
        String userId = seedUser(EMAIL, PASSWORD, "guest");
        // Contains a dot but no "@", so it fails the second check rather than the empty check.
        send("ana.example.com");
        settle(300);
        assertEquals("Ingrese un correo valido.", String.valueOf(emailField().getError()));
        assertNull("no dialog", latestDialog());
        assertEquals(PASSWORD, record("users", userId).getString("password"));
        assertFalse(recovery.isFinishing());
    }

    @Test
    public void unknownEmailGetsTheErrorDialog() throws Exception {
        String userId = seedUser(EMAIL, PASSWORD, "guest");
        send("nadie@example.com");
        Dialog dialog = waitForAlert();
        assertNull("not the success dialog", dialog.findViewById(R.id.id_aceptar));
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertEquals("El correo que ingreso no esta registrado. Ingrese un correo valido.",
                message.getText().toString());
        assertEquals(PASSWORD, record("users", userId).getString("password"));

        // The positive button is reached through the support AlertDialog, so this cast requires
        // the activity to build that dialog type.
        Button accept = ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        accept.performClick();
        settle(100);
        // Accepting the error dialog leaves a shorter error on the field than the dialog's
        // message.
        assertEquals("Correo incorrecto", String.valueOf(emailField().getError()));
        assertFalse(recovery.isFinishing());
    }

    @Test
    public void cancelClosesTheScreen() {
        recovery = start(RecoveryActivity.class, new Intent());
        // Cancel needs no email; the activity finishes without any request.
        recovery.findViewById(R.id.sendemail_cancel).performClick();
        assertTrue(recovery.isFinishing());
    }
}
