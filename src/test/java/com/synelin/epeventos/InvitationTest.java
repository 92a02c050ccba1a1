/*
 * Covers the invitation flows across EventActivity and SubActivity: declining, accepting with a
 * chosen ticket count and comment, changing the attendance of an accepted invitation, failing
 * while the server is down, and the confirmed itinerary tab with its QR code, host, flights and
 * save action. world only seeds and stores the login, so a test can edit records before the first
 * sync; login does both and then syncs. After a screen acts, the result is checked on the server
 * record and in the local table, often both at once through assertSaved. When a confirmation or
 * decline makes the event screen reload, EventActivity finishes itself and starts again.
 * followReloads follows those restarts until an instance stays open.
 */
package com.synelin.epeventos;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.synelin.epeventos.Activities.EventActivity;
import com.synelin.epeventos.Activities.SubActivity;
import com.synelin.epeventos.Adapters.EventPageDescription;
import com.synelin.epeventos.Adapters.EventPageItinerary;
import com.synelin.epeventos.Fragments.ResumConfirmFragment;
import com.synelin.epeventos.Repository.Invitation;
import com.synelin.epeventos.Repository.Itinerary;
import com.synelin.epeventos.Utilities.DBHelper;
import com.synelin.epeventos.Utilities.DBUtility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InvitationTest extends AppTestBase {

    private String userId;

    @Test
    public void declineReloadsTheEventWithoutAcceptOrDeclineAndInterestRemains() throws Exception {
        // login seeds and syncs, so the invited event is in the local tables before the screen
        // opens.
        login();
        EventActivity event = open(ids.get("invited"));
        View page = tab(event, EventPageDescription.class);
        // An invited guest sees accept and decline but not the interest button, and has a single
        // tab.
        assertEquals(View.VISIBLE, shown(page, R.id.event_accept));
        assertEquals(View.GONE, shown(page, R.id.event_interested));
        assertEquals(1, pager(event).getAdapter().getCount());

        page.findViewById(R.id.event_decline).performClick();
        // The confirmation dialog appears only after the server call has finished.
        waitUntil(() -> dialogShows("Invitación declinada"));
        // Both copies are checked: the server record and the local table row.
        assertEquals("decline", record("invitations", ids.get("invitedInv")).getString("status"));
        assertEquals("decline", local(ids.get("invitedInv")).getStatus());

        ((android.app.AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button makes the screen finish and start a new copy of itself,
        // which nextStarted returns.
        waitUntil(event::isFinishing);
        View reloaded = tab(followReloads(nextStarted()), EventPageDescription.class);
        assertEquals(View.GONE, shown(reloaded, R.id.event_accept));
        assertEquals(View.GONE, shown(reloaded, R.id.event_decline));

        reloaded.findViewById(R.id.event_interested).performClick(); // a declined guest may still show interest
        // The local table is updated only after the server answers, so the test waits for it.
        waitUntil(() -> "interested".equals(local(ids.get("invitedInv")).getStatus()));
        assertEquals("interested", record("invitations", ids.get("invitedInv")).getString("status"));
    }

    @Test
    public void acceptChoosesTicketsAndCommentAndOpensTheItinerary() throws Exception {
        // No sync yet: the start time below must be changed before the local tables are first
        // filled.
        world();
        // Starts at 02:00 UTC, an hour that StringParser moves to the day before.
        backend.put("events", record("events", ids.get("invited")).put("start_time", "2026-04-10T02:00:00.000Z"));
        // Now the local tables hold the edited start time.
        sync();
        // The controller is kept so this screen can later be paused and resumed, as if SubActivity
        // had covered it and then closed.
        ActivityController<EventActivity> controller =
                Robolectric.buildActivity(EventActivity.class, eventIntent(ids.get("invited"))).setup();
        tab(controller.get(), EventPageDescription.class).findViewById(R.id.event_accept).performClick();
        Intent intent = nextStarted();
        assertEquals("confirm", intent.getStringExtra("intent"));
        // Paused as it would be while SubActivity is on top.
        controller.pause();

        SubActivity sub = start(SubActivity.class, intent);
        View screen = sub.getWindow().getDecorView();
        assertEquals("Cena Privada", text(screen, R.id.confirm_title));
        assertEquals("10 Abril 2026", text(screen, R.id.confirm_date));
        ((Spinner) sub.findViewById(R.id.confirm_tickets)).setSelection(2);
        // Without a frame passing, the spinner's listener has not yet seen the new selection.
        frame();
        ((EditText) sub.findViewById(R.id.confirm_coment)).setText("Llevo a mi esposa");
        sub.findViewById(R.id.confirm_consult_button).performClick();
        // The consult button replaces the form with the summary fragment in the same frame.
        waitUntil(() -> sub.getSupportFragmentManager().findFragmentById(R.id.sub_frame) instanceof ResumConfirmFragment);
        assertEquals("3 Boletos", text(screen, R.id.tickettext));
        assertEquals("the confirm screen's date", "10 Abril 2026", text(screen, R.id.confirm_date));
        assertEquals("Llevo a mi esposa", text(screen, R.id.confirm_usercomment));

        sub.findViewById(R.id.confirm_asistance_button).performClick(); // terms not accepted yet
        assertTrue(dialogShows("Para continuar, debe aceptar los terminos y condiciones"));
        latestDialog().dismiss();
        // Gives any request time to arrive; the status staying "invited" shows nothing was sent.
        settle(200);
        assertEquals("invited", record("invitations", ids.get("invitedInv")).getString("status"));

        ((AppCompatCheckBox) sub.findViewById(R.id.check_confirm)).setChecked(true);
        sub.findViewById(R.id.confirm_asistance_button).performClick();
        waitUntil(() -> dialogShows("Asistencia confirmada"));
        // Accepted, with the 3 tickets and the comment chosen above, on both the server and the
        // local table.
        assertSaved(ids.get("invitedInv"), "accepted", 3, "Llevo a mi esposa");

        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(sub::isFinishing);
        // SubActivity sets these static flags to ask the event screen to reload with new data.
        assertTrue(EventActivity.reloadact && EventActivity.changedata);
        controller.resume();
        // When the paused event screen resumes and sees the flags, it finishes itself and starts a
        // new copy.
        assertTrue(controller.get().isFinishing());
        EventActivity reloaded = followReloads(nextStarted());
        // An accepted invitation adds the itinerary tab, and the reloaded screen opens on it.
        assertEquals(2, pager(reloaded).getAdapter().getCount());
        assertEquals(1, pager(reloaded).getCurrentItem());
        View itinerary = tab(reloaded, EventPageItinerary.class);
        assertEquals(View.VISIBLE, shown(itinerary, R.id.layout_acepted));
        assertEquals("3 Personas", text(itinerary, R.id.confirm_ntickets));
    }

    @Test
    public void changeAttendanceSavesNewTicketsAndCommentKeepingTheStatus() throws Exception {
        // The accepted invitation's id; its event is the one created in acceptedInvitation.
        String inv = acceptedInvitation();
        View itinerary = tab(open(record("invitations", inv).getString("eventId")), EventPageItinerary.class);
        assertEquals("2 Personas", text(itinerary, R.id.confirm_ntickets));
        itinerary.findViewById(R.id.change_itinerary).performClick();
        Intent intent = nextStarted();
        // The "modifi" status extra tells SubActivity to edit an existing attendance rather than
        // confirm a new one.
        assertEquals("modifi", intent.getStringExtra("status"));

        SubActivity sub = start(SubActivity.class, intent);
        Spinner tickets = (Spinner) sub.findViewById(R.id.confirm_tickets);
        EditText comment = (EditText) sub.findViewById(R.id.confirm_coment);
        // Opens on the stored values: position 1 is 2 tickets. Likewise, setSelection(3) below
        // means 4 tickets.
        assertEquals(1, tickets.getSelectedItemPosition());
        assertEquals("Sin cambios", comment.getText().toString());
        tickets.setSelection(3);
        frame();
        comment.setText("Somos cuatro");
        sub.findViewById(R.id.confirm_consult_button).performClick();
        waitUntil(() -> dialogShows("Asistencia modificada"));
        // The status stays accepted; only the tickets and the comment change.
        assertSaved(inv, "accepted", 4, "Somos cuatro");
    }

    @Test
    public void declineAndChangeFailWithAMessageWhenTheServerIsDown() throws Exception {
        String inv = acceptedInvitation();
        // The change intent and the invited screen are both built while the server is still up, so
        // only the actions themselves meet the stopped server.
        tab(open(record("invitations", inv).getString("eventId")), EventPageItinerary.class)
                .findViewById(R.id.change_itinerary).performClick();
        Intent change = nextStarted();
        EventActivity invited = open(ids.get("invited"));
        backend.stop();

        tab(invited, EventPageDescription.class).findViewById(R.id.event_decline).performClick();
        waitUntil(() -> "Ocurrió un error con la conexión, inténtelo más tarde".equals(latestToast()));
        // On failure, the local row keeps its old status.
        assertEquals("invited", local(ids.get("invitedInv")).getStatus());

        SubActivity sub = start(SubActivity.class, change);
        ((EditText) sub.findViewById(R.id.confirm_coment)).setText("Somos cuatro");
        sub.findViewById(R.id.confirm_consult_button).performClick();
        waitUntil(() -> app.getString(R.string.connection_error).equals(latestToast()));
        // A failed change leaves the stored comment as it was.
        assertEquals("Sin cambios", local(inv).getRequested_comments());
    }

    @Test
    public void confirmedItineraryShowsQrNumberDatesHostAndFlightsAndIsSaved() throws Exception {
        world();
        // This event ends after every seeded event, so its itinerary can still be saved. The
        // seeded confirmed event has already ended (checked at the end).
        String trip = put("events", "title", "Viaje Futuro", "siteId", ids.get("north"), "event_type", "private",
                "start_time", "2027-01-15T16:00:00.000Z", "end_time", "2027-01-17T22:00:00.000Z", "location", "Cancun",
                "address", "Malecon 1", "coordinates", new JSONObject().put("lat", 21.16).put("lng", -86.85), "speakers", new JSONArray());
        String inv = put("invitations", "enterpriseId", ids.get("north"), "organizationId", ORG, "eventId", trip,
                "userId", userId, "status", "confirmed", "requested_tickets", 2, "comments", "Traer pasaporte",
                "host_address", "Hotel Mar", "host_comments", "Vista al mar",
                "host_checkin", "2027-01-15T20:00:00.000Z", "host_checkout", "2027-01-17T12:00:00.000Z",
                "flight_start", ids.get("flightOut"), "flight_end", ids.get("flightBack"));
        sync();

        EventActivity event = open(trip);
        assertEquals(2, pager(event).getAdapter().getCount());
        // A confirmed invitation also gets the itinerary as its second tab.
        assertEquals("Itinerario", pager(event).getAdapter().getPageTitle(1));
        View page = tab(event, EventPageItinerary.class);
        // The QR code encodes the invitation id.
        assertEquals(inv, decodeQr(((BitmapDrawable) ((ImageView) page.findViewById(R.id.event_qr)).getDrawable()).getBitmap()));
        // The number shown is the confirmation number the server gave the invitation.
        assertEquals("No: " + record("invitations", inv).getInt("confirmation_number"), text(page, R.id.number_iti));
        assertEquals("15 Enero 2027 al 17 Enero 2027", text(page, R.id.itinerary_text_date));
        assertEquals("Malecon 1", text(page, R.id.itinerary_text_address));
        assertEquals("Traer pasaporte", text(page, R.id.event_comments));
        String host = text(page, R.id.itinerary_text_host);
        assertTrue(host, host.contains("Hotel Mar") && host.contains("15 Enero 2027 20:00 hrs.") && host.contains("Vista al mar"));
        assertTrue(text(page, R.id.itinerary_text_flightStart).contains("AM101"));
        assertTrue(text(page, R.id.itinerary_text_flightEnd).contains("AM202"));
        // The seeded flights carry no stop fields, so their stop rows stay hidden. The
        // accepted-only section is hidden too, unlike in the accept flow above.
        for (int row : new int[]{R.id.event_relative_flightStart_stop1, R.id.event_relative_flightStart_stop2,
                R.id.event_relative_flightEnd_stop1, R.id.event_relative_flightEnd_stop2, R.id.layout_acepted}) {
            assertEquals(View.GONE, shown(page, row));
        }

        // Saving writes one local itinerary whose id joins the event id, a fixed separator and the
        // invitation id.
        page.findViewById(R.id.save_itinerary).performClick();
        List<Itinerary> saved = new DBHelper(app).getAllItinerarys();
        assertEquals(1, saved.size());
        assertEquals(trip + "_-iti-_" + inv, saved.get(0).getID());
        // Once saved, the button hides and the label shows instead.
        assertEquals(View.GONE, shown(page, R.id.save_itinerary));
        assertEquals(View.VISIBLE, shown(page, R.id.label_saveiti));

        // Reopening the same event finds the saved itinerary and keeps the button hidden.
        assertEquals(View.GONE, shown(tab(open(trip), EventPageItinerary.class), R.id.save_itinerary));
        View ended = tab(open(ids.get("confirmed")), EventPageItinerary.class);
        assertEquals(View.GONE, shown(ended, R.id.save_itinerary));
        // For the seeded confirmed event, which has already ended, the label explains why nothing
        // can be saved.
        assertEquals("Este evento ya ha concluido", text(ended, R.id.label_saveiti));
    }

    @Test
    public void confirmedItineraryOpensWithoutACheckInOrWithTimesWithoutMilliseconds() throws Exception {
        world();
        // A null check-in and a check-out without milliseconds, so both parsing paths are
        // exercised.
        backend.put("invitations", record("invitations", ids.get("confirmedInv")).put("host_checkin", JSONObject.NULL)
                .put("host_checkout", "2026-03-04T20:00:00Z"));
        // The outbound flight's time also loses its milliseconds.
        backend.put("flights", record("flights", ids.get("flightOut")).put("date_start", "2026-03-01T14:00:00Z"));
        sync();
        View page = tab(open(ids.get("confirmed")), EventPageItinerary.class);
        // With no check-in, the host text still shows the check-out part.
        assertTrue(text(page, R.id.itinerary_text_host).contains("Check-out"));
        assertTrue(text(page, R.id.itinerary_text_flightStart).contains("AM101"));
        assertTrue(text(page, R.id.itinerary_text_flightEnd).contains("AM202"));
    }

    // ---------------------------------------------------------------- helpers

    private void world() throws Exception {
        // Seeds and stores the login without syncing, so the caller may change records before the
        // local tables are filled.
        userId = seedUser("ana@example.com", "secreto1", "guest");
        seedWorld(userId);
        storeLogin(userId, ids.get("north"), "#1E88E5");
    }

    private void login() throws Exception {
        world();
        sync();
    }

    /** The standard world plus an accepted invitation (2 tickets, "Sin cambios") to a north event. */
    private String acceptedInvitation() throws Exception {
        world();
        // An event of its own, so tests using this helper do not touch the seeded invitations.
        String fair = put("events", "title", "Feria", "siteId", ids.get("north"), "event_type", "private",
                "start_time", "2027-02-01T16:00:00.000Z", "end_time", "2027-02-01T22:00:00.000Z", "location", "Leon",
                "coordinates", new JSONObject().put("lat", 21.1).put("lng", -101.6), "speakers", new JSONArray());
        String inv = put("invitations", "enterpriseId", ids.get("north"), "organizationId", ORG, "eventId", fair,
                "userId", userId, "status", "accepted", "requested_tickets", 2, "requested_comments", "Sin cambios");
        // One sync after both records are stored, so the local tables hold the event and its
        // invitation.
        sync();
        return inv;
    }

    /** Runs the app's own sync of the local tables and waits for it to finish. */
    private void sync() {
        AtomicBoolean done = new AtomicBoolean();
        // Same helper as in the event tests: wait until the app's sync calls back.
        new DBUtility(app, "test", userId).updateTables(() -> done.set(true));
        waitUntil(done::get);
    }

    /** The intent the dashboard's tap builds. */
    private Intent eventIntent(String eventId) {
        Intent intent = new Intent(app, EventActivity.class);
        intent.putExtra("id", eventId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private EventActivity open(String eventId) {
        return start(EventActivity.class, eventIntent(eventId));
    }

    /** Starts the relaunched event, and again while a pending reload makes it finish itself. */
    private EventActivity followReloads(Intent intent) {
        EventActivity event = start(EventActivity.class, intent);
        // A pending reload makes the new copy finish during setup and start another, which
        // nextStarted returns. The loop stops at the first copy that stays open.
        while (event.isFinishing()) {
            event = start(EventActivity.class, nextStarted());
        }
        return event;
    }

    private static ViewPager pager(EventActivity event) {
        return (ViewPager) event.findViewById(R.id.event_viewpager);
    }

    /** The view of the event's tab of that type. */
    private static View tab(EventActivity event, Class<? extends Fragment> type) {
        for (Fragment f : event.getSupportFragmentManager().getFragments()) {
            // Returns the first attached fragment of this type. If none is attached, the helper
            // throws instead of returning null.
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private Invitation local(String invitationId) {
        return new DBHelper(app).getInvitationById(invitationId);
    }

    /** Status, tickets and comment of the invitation on the server and in the local table. */
    private void assertSaved(String inv, String status, int tickets, String comment) throws Exception {
        JSONObject server = record("invitations", inv);
        Invitation stored = local(inv);
        // All three fields are joined into one string, so a mismatch shows every field at once.
        String expected = status + "|" + tickets + "|" + comment;
        assertEquals(expected, server.getString("status") + "|" + server.getInt("requested_tickets") + "|" + server.getString("requested_comments"));
        assertEquals(expected, stored.getStatus() + "|" + stored.getRequested_tickets() + "|" + stored.getRequested_comments());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int shown(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    /** Lets a frame pass, so a spinner reports its selection. */
    private static void frame() {
        // Advances main-looper time by 50 ms, running whatever falls due in it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private boolean dialogShows(String text) {
        // False while no dialog has been shown; otherwise searches the dialog's whole view tree.
        return latestDialog() != null && shows(latestDialog().getWindow().getDecorView(), text);
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static String decodeQr(Bitmap bitmap) throws Exception {
        // Copies the bitmap's pixels as ARGB ints, row by row. That array is the form
        // RGBLuminanceSource takes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // The binarizer turns luminance into black and white before the QR reader decodes it. If
        // no code is found, the reader throws.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
