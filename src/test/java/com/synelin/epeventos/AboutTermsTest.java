/*
 * Robolectric tests for the about and terms screen. Each test opens the activity through open,
 * which keeps it in the screen field that the text helper reads. plain and assertContains compare
 * a view's text with string resources. The checks cover which texts each mode shows, which contact
 * views are visible, the site color on the links and toolbar, and the call-permission flow. They
 * also cover mail, sent through a chooser or, when no mail app is present, replaced by a toast.
 */
package com.synelin.epeventos;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.synelin.epeventos.Activities.AboutTermsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * About and terms: AboutTermsActivity with the extra "show" = "about" or "termins" shows the
 * texts of each; the about screen its phone and two emails, which a tap calls or writes to.
 */
public class AboutTermsTest extends AppTestBase {

    /**
     * Set by open and read by text, so open must run before text in each test.
     */
    private AboutTermsActivity screen;

    private AboutTermsActivity open(String show) {
        Intent intent = new Intent(app, AboutTermsActivity.class).putExtra("show", show);
        screen = start(AboutTermsActivity.class, intent);
        return screen;
    }

    private TextView text(int id) {
        return (TextView) screen.findViewById(id);
    }

    /**
     * Turns a string resource from HTML into plain text, the form the views are compared in, so
     * any markup in the resource does not stop contains from matching.
     */
    private String plain(int id) {
        return Html.fromHtml(app.getString(id)).toString();
    }

    /**
     * The failure message quotes both strings, so a mismatch shows the full text that was seen.
     */
    private void assertContains(String text, String part) {
        assertTrue("\"" + text + "\" holds \"" + part + "\"", text.contains(part));
    }

    @Test
    public void aboutShowsItsTextsPhoneAndEmailsInTheSiteColor() {
        // Stored before open, because the asserts below expect the screen to use this color as
        // soon as it is shown.
        prefs().edit().putString(app.getUiColor(), "#1E88E5").commit();
        open("about");
        assertEquals(app.getString(R.string.about_title), screen.getTitle().toString());
        String first = text(R.id.aboutterms_text1).getText().toString();
        assertContains(first, plain(R.string.about_01));
        assertContains(first, plain(R.string.about_01_body));
        String second = text(R.id.aboutterms_text2).getText().toString();
        // Only containment is checked, so extra text or a different order of sections in the view
        // still passes.
        for (int id : new int[]{R.string.about_02, R.string.about_02_body, R.string.about_04,
                R.string.about_04_body, R.string.about_05, R.string.about_05_body}) {
            assertContains(second, plain(id));
        }
        assertEquals(View.VISIBLE, text(R.id.contactphone).getVisibility());
        assertEquals(View.VISIBLE, text(R.id.contacemail2).getVisibility());
        assertEquals(app.getString(R.string.about_03_phone), text(R.id.contactphone).getText().toString());
        assertEquals(app.getString(R.string.about_03_email), text(R.id.contacemail).getText().toString());
        assertEquals(app.getString(R.string.terms_03_email), text(R.id.contacemail2).getText().toString());
        // parseColor turns "#1E88E5" into a packed ARGB int with alpha FF, since the string has
        // six digits. That is the form getCurrentTextColor and ColorDrawable.getColor return.
        int color = Color.parseColor("#1E88E5");
        for (int id : new int[]{R.id.contactphone, R.id.contacemail, R.id.contacemail2}) {
            assertEquals(color, text(id).getCurrentTextColor());
        }
        Toolbar toolbar = (Toolbar) screen.findViewById(R.id.aboutterms_toolbar);
        assertEquals(color, ((ColorDrawable) toolbar.getBackground()).getColor());
    }

    @Test
    public void termsShowItsTextsAndTheTermsEmailOnly() {
        open("termins");
        assertEquals(app.getString(R.string.terms_title), screen.getTitle().toString());
        String first = text(R.id.aboutterms_text1).getText().toString();
        assertContains(first, plain(R.string.terms_01_body));
        assertContains(first, plain(R.string.terms_02));
        assertContains(first, plain(R.string.terms_02_body));
        String second = text(R.id.aboutterms_text2).getText().toString();
        assertContains(second, plain(R.string.about_04));
        assertContains(second, plain(R.string.about_04_body));
        // In terms mode the phone and the second email are GONE, and the one visible email view
        // shows the terms address in place of the about one.
        assertEquals(View.GONE, text(R.id.contactphone).getVisibility());
        assertEquals(View.GONE, text(R.id.contacemail2).getVisibility());
        assertEquals(View.VISIBLE, text(R.id.contacemail).getVisibility());
        assertEquals(app.getString(R.string.terms_03_email), text(R.id.contacemail).getText().toString());
    }

    @Test
    public void tappingThePhoneAsksForThePermissionThenCalls() {
        open("about");
        // Denied first, so the first click can only request CALL_PHONE, and that click must not
        // start an ACTION_CALL.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        text(R.id.contactphone).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertNotNull("CALL_PHONE is requested", request);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Another activity may start here, just not a call, so both null and any other action
        // pass.
        assertTrue("no call without the permission: " + next,
                next == null || !Intent.ACTION_CALL.equals(next.getAction()));

        // With the permission granted, clicking again must start ACTION_CALL with a tel: URI built
        // from the about phone string.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        text(R.id.contactphone).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertNotNull("a call is started", call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:" + app.getString(R.string.about_03_phone)), call.getData());
    }

    /**
     * Registers an activity for the SENDTO mailto intent to the about address, so the package
     * manager reports a mail app for it.
     */
    private void installMailApp() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.mail";
        info.activityInfo.name = "com.example.mail.Compose";
        info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "com.example.mail";
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", app.getString(R.string.about_03_email), null));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(mail, info);
    }

    /**
     * The mail intent is expected wrapped in a chooser under EXTRA_INTENT, with its mailto URI
     * built the same way as in installMailApp.
     */
    private void assertWritesTo(int viewId, String address) {
        text(viewId).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertNotNull("a mail is started", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.fromParts("mailto", address, null), mail.getData());
    }

    @Test
    public void tappingTheEmailsWritesToThem() {
        installMailApp();
        open("about");
        // Only the first about email is clicked here; the second view's address is checked only as
        // text, in the first test.
        assertWritesTo(R.id.contacemail, app.getString(R.string.about_03_email));
    }

    @Test
    public void withoutAMailAppATapToastsInstead() {
        // installMailApp is not called, so nothing resolves the mail intent. The click must start
        // no activity and must show exactly this toast text.
        open("about");
        text(R.id.contacemail).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Su correo no esta configurado", latestToast());
    }
}
