/*
 * Robolectric tests open ListActivity in each of its four list modes and follow taps into
 * SubActivity or EventActivity, checking what each screen shows and what it writes to the local
 * database and to the backend records. Each test starts with seedAnd, which seeds the backend,
 * stores a login on the north site and waits for DBUtility.updateTables to finish before opening a
 * DBHelper, so the lists read a synced database. Helpers then start a list and read its row texts,
 * simulate swipes, pulls and view-holder reuse, and decode QR images, so assertions compare plain
 * strings and visibilities.
 */
package com.synelin.epeventos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.synelin.epeventos.Activities.EventActivity;
import com.synelin.epeventos.Activities.ListActivity;
import com.synelin.epeventos.Activities.SubActivity;
import com.synelin.epeventos.Repository.Itinerary;
import com.synelin.epeventos.Utilities.DBHelper;
import com.synelin.epeventos.Utilities.DBUtility;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ListActivity's lists (itinerary, notifications, promotions, my events) and what their rows open. */
public class ListScreensTest extends AppTestBase {

    /**
     * Id of the seeded guest, set in seedAnd before the test's extra records are created, so those
     * records can belong to the logged-in user.
     */
    private String userId;
    /**
     * Opened only after the sync in seedAnd has finished; it stays null until seedAnd runs, so
     * saveItinerary and database reads must come after it.
     */
    private DBHelper db;

    /** Seeds the world and the test's records, logs in on the north site, syncs as the app does. */
    private void seedAnd(Runnable extra) throws Exception {
        // The user and world are seeded before extra runs, so the extra records can refer to
        // userId and to ids entries such as north, invited or promotion2.
        userId = seedUser("ana@example.com", "secreto1", "guest");
        seedWorld(userId);
        extra.run();
        // The login is stored after the extra records, and the sync below runs after both, so the
        // extra records reach the local tables too.
        storeLogin(userId, ids.get("north"), "#1E88E5");
        final AtomicBoolean done = new AtomicBoolean();
        // The callback only sets the flag; waitUntil blocks until the sync reports completion,
        // because the lists read the local tables this sync fills.
        new DBUtility(app, "test", userId).updateTables(() -> done.set(true));
        waitUntil(done::get);
        db = new DBHelper(app);
    }

    /** ListActivity as MainActivity's drawer starts it; its list once laid out. */
    private RecyclerView list(String which, int recyclerId) {
        // The intent extra selects which list the activity shows: itinerary, notifications,
        // promotions or myevents.
        ListActivity activity = start(ListActivity.class, new Intent(app, ListActivity.class).putExtra("intent", which));
        final RecyclerView recycler = (RecyclerView) activity.findViewById(recyclerId);
        // Waits for at least one laid-out row; an empty list still yields one row that holds the
        // empty text, as the tests below assert.
        waitUntil(() -> recycler.getChildCount() > 0);
        return recycler;
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private List<String> texts(RecyclerView recycler, int id) {
        List<String> out = new ArrayList<>();
        // Walks adapter positions 0 to itemCount-1 in order, so the returned list follows the
        // adapter's sort order.
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) out.add(text(row(recycler, i), id));
        return out;
    }

    /** The holder showing row `shown`, bound again to row `then` as RecyclerView reuses it on a scroll. */
    @SuppressWarnings("unchecked")
    private View reused(RecyclerView recycler, int shown, int then) {
        // The holder must be laid out at position shown; findViewHolderForAdapterPosition returns
        // null otherwise.
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(shown);
        // Rebinding the same holder in place imitates recycling without a scroll, so any view
        // state the adapter does not reset would stay visible from the earlier binding.
        recycler.getAdapter().bindViewHolder(holder, then);
        return holder.itemView;
    }

    /** A finger's swipe to the right across a row, as ItemTouchHelper sees it. */
    private void swipe(RecyclerView recycler, int position) {
        View row = row(recycler, position);
        // The finger stays on the row's vertical centre; step is a tenth of the list width, e.g. a
        // width of 1000 gives a step of 100.
        float y = row.getTop() + row.getHeight() / 2f, step = recycler.getWidth() * 0.1f;
        // All events share this down time; each event's own time is this base plus its offset.
        long t = SystemClock.uptimeMillis();
        // The finger goes down one step in from the left edge, e.g. at x = 100 for a width of
        // 1000.
        touch(recycler, t, 0, MotionEvent.ACTION_DOWN, step, y);
        // Eight moves 20 ms apart carry the finger one step further each, from 2 to 9 steps, e.g.
        // x = 200 up to 900, which gives ItemTouchHelper both distance and speed to the right.
        for (int i = 1; i <= 8; i++) touch(recycler, t, i * 20, MotionEvent.ACTION_MOVE, step + i * step, y);
        // Lifting at 180 ms and 9 steps completes the gesture at the last move's position.
        touch(recycler, t, 180, MotionEvent.ACTION_UP, 9 * step, y);
    }

    /** Runs the main looper with its clock moving (for animations) until the condition holds. */
    private void animateUntil(Callable<Boolean> condition) throws Exception {
        // At most 100 rounds of 100 ms, so about ten seconds of looper time pass before giving up.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            // idleFor moves the clock and runs the tasks that fall due, which lets swipe-out and
            // removal animations end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A last check turns a timeout into a failure with this message.
        assertTrue("condition not reached", condition.call());
    }

    /**
     * Writes straight into the local table, so the itinerary exists only on the device; it needs
     * db, so it runs after seedAnd.
     */
    private void saveItinerary(String itineraryId, String eventId, String invitationId) {
        Itinerary itinerary = new Itinerary();
        itinerary.setId(itineraryId);
        itinerary.setEventId(eventId);
        itinerary.setInvitationId(invitationId);
        db.addItinerary(itinerary);
    }

    /** What the QR image holds, read back with zxing. */
    private String qrText(ImageView image) throws Exception {
        // The image must hold a BitmapDrawable; any other drawable makes the cast throw.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // One int per pixel, w * h in all, filled row by row with a stride of w, the ARGB layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // HybridBinarizer turns luminance into black and white; decode throws when no QR code is
        // found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    private AlertDialog dropDialog(SubActivity sub) {
        sub.findViewById(R.id.drop_itinerary).performClick();
        // The click opens a confirmation dialog, taken here as the newest dialog shown.
        return (AlertDialog) latestDialog();
    }
    @Test
    public void savedItineraryOpensAndIsDeleted() throws Exception {
        seedAnd(() -> { });
        // The itinerary points at the seeded confirmed event and its invitation, whose flights and
        // hotel the screen shows.
        saveItinerary("it-1", ids.get("confirmed"), ids.get("confirmedInv"));
        RecyclerView rows = list("itinerary", R.id.itinerary_recycler);
        assertEquals(Arrays.asList("Viaje Confirmado"), texts(rows, R.id.itinerary_title));

        Intent open = tap(rows, 0);
        assertEquals("itinerary", open.getStringExtra("intent"));
        final SubActivity sub = start(SubActivity.class, open);
        View screen = sub.findViewById(R.id.sub_frame);
        assertEquals("Viaje Confirmado", text(screen, R.id.event_title));
        // The QR image encodes the invitation id.
        assertEquals(ids.get("confirmedInv"), qrText((ImageView) screen.findViewById(R.id.event_qr)));
        assertTrue(text(screen, R.id.itinerary_text_host).contains("Hotel Playa"));
        assertTrue(text(screen, R.id.itinerary_text_flightStart).contains("AM101"));
        assertTrue(text(screen, R.id.itinerary_text_flightEnd).contains("AM202"));
        // With no first stop on the outbound flight, that stop row stays GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.event_relative_flightStart_stop1).getVisibility());

        // Cancelling must dismiss the dialog without deleting the itinerary or closing the screen.
        final AlertDialog cancelled = dropDialog(sub);
        cancelled.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> !cancelled.isShowing());
        assertNotNull(db.getItineraryById("it-1"));
        assertFalse(sub.isFinishing());

        // Confirming deletes the local itinerary, finishes the screen and starts the itinerary
        // list again with the same intent extra.
        dropDialog(sub).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(sub::isFinishing);
        assertNull(db.getItineraryById("it-1"));
        Intent back = nextStarted();
        assertEquals(ListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("itinerary", back.getStringExtra("intent"));
        // With nothing saved the adapter still has one item, and that row shows the empty text.
        rows = list("itinerary", R.id.itinerary_recycler);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.itinerary_empty).getVisibility());
    }

    @Test
    public void itineraryWithoutHotelAndFlightTimesWithoutMillisOpens() throws Exception {
        // This invitation has no hotel and only an outbound flight, and its flight times have no
        // milliseconds, unlike the other seeded times.
        seedAnd(() -> ids.put("bareInv", put("invitations", "enterpriseId", ids.get("north"), "organizationId", ORG,
                "eventId", ids.get("invited"), "userId", userId, "status", "confirmed", "flight_start",
                put("flights", "airline", "Volaris", "number", "Y4303", "date_start", "2026-04-10T12:00:00Z",
                        "date_end", "2026-04-10T14:00:00Z", "airport_start", "MEX", "airport_end", "SLW"))));
        saveItinerary("it-3", ids.get("invited"), ids.get("bareInv"));
        View screen = start(SubActivity.class, tap(list("itinerary", R.id.itinerary_recycler), 0)).findViewById(R.id.sub_frame);
        assertEquals("Cena Privada", text(screen, R.id.event_title));
        // Even with no hotel, the host text still carries the Check-out label.
        assertTrue(text(screen, R.id.itinerary_text_host).contains("Check-out"));
        assertTrue(text(screen, R.id.itinerary_text_flightStart).contains("Y4303"));
    }

    @Test
    public void swipedItineraryRowsAreRemovedUntilTheEmptyText() throws Exception {
        seedAnd(() -> { });
        saveItinerary("it-1", ids.get("confirmed"), ids.get("confirmedInv"));
        saveItinerary("it-2", ids.get("southEvent"), ids.get("southInv"));
        final RecyclerView rows = list("itinerary", R.id.itinerary_recycler);
        assertEquals(Arrays.asList("Viaje Confirmado", "Taller Sur"), texts(rows, R.id.itinerary_title));

        swipe(rows, 0);
        // Both the database and the laid-out rows are awaited, since the record deletion and the
        // row removal animation finish separately.
        animateUntil(() -> db.getAllItinerarys().size() == 1 && rows.getChildCount() == 1);
        assertEquals("it-2", db.getAllItinerarys().get(0).getID());
        assertEquals(Arrays.asList("Taller Sur"), texts(rows, R.id.itinerary_title));

        // Swiping the last item leaves one placeholder row with the empty text, so itemCount stays
        // 1 while the table becomes empty.
        swipe(rows, 0);
        animateUntil(() -> db.getAllItinerarys().isEmpty() && rows.getAdapter().getItemCount() == 1
                && rows.getChildCount() == 1 && row(rows, 0).findViewById(R.id.itinerary_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void siteNotificationsNewestFirstAndOpeningOneMarksItViewed() throws Exception {
        // This extra notification is already viewed and has the newest creation time, so it should
        // head the list without a new dot.
        seedAnd(() -> put("notifications", "siteId", ids.get("north"), "userId", userId, "title", "Ultima hora",
                "message", "Cambio de sede", "status", "viewed", "reason", "invitation", "eventId", ids.get("confirmed"),
                "created", "2026-02-10T16:00:00.000Z"));
        RecyclerView rows = list("notifications", R.id.notification_recycler);
        // Rows are ordered newest first by created.
        assertEquals(Arrays.asList("Ultima hora", "Bienvenida", "Recordatorio"), texts(rows, R.id.notification_title));
        assertEquals("Viaje Confirmado", text(row(rows, 0), R.id.notification_city));
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.notification_new).getVisibility());
        // The seeded Bienvenida is new, so its dot is visible.
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.notification_new).getVisibility());

        // A row opens SubActivity with the singular mode notification.
        Intent open = tap(rows, 1);
        assertEquals("notification", open.getStringExtra("intent"));
        View screen = start(SubActivity.class, open).findViewById(R.id.sub_frame);
        assertEquals("Bienvenida", text(screen, R.id.singlenotification_title));
        assertEquals("Hola Ana", text(screen, R.id.singlenotification_description));
        final String id = ids.get("noteNew");
        // Opening marks the notification viewed locally first; the server record is checked only
        // after that.
        waitUntil(() -> "viewed".equals(db.getNotificationById(id).getStatus()));
        assertEquals("viewed", record("notifications", id).getString("status"));
        // Created is unchanged by the status update.
        assertEquals("2026-02-02T16:00:00.000Z", record("notifications", id).getString("created"));
    }

    @Test
    public void notificationsOfMissingRecordsLeftOutAndEmptyText() throws Exception {
        seedAnd(() -> {
            // The promotion this notification points at does not exist, so the notification is
            // left out of the list.
            put("notifications", "siteId", ids.get("north"), "userId", userId, "title", "Promo Perdida",
                    "message", "x", "status", "new", "reason", "promotion", "promotionId", "no-such-promotion",
                    "created", "2026-03-10T16:00:00.000Z");
            // one without a creation date is listed last
            put("notifications", "siteId", ids.get("north"), "userId", userId, "title", "Sin Fecha",
                    "message", "y", "status", "new", "reason", "event");
        });
        assertEquals(Arrays.asList("Bienvenida", "Recordatorio", "Sin Fecha"),
                texts(list("notifications", R.id.notification_recycler), R.id.notification_title));

        // Pointing the stored last site at another site leaves no notifications to list, so the
        // single row shows the empty text.
        prefs().edit().putString(app.getLastSite(), ids.get("other")).apply();
        RecyclerView rows = list("notifications", R.id.notification_recycler);
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.notification_empty).getVisibility());
    }

    /**
     * Taps a promotion row, checks it asks for the promotion mode and starts that screen.
     */
    private SubActivity openPromotion(RecyclerView rows, int position) {
        Intent open = tap(rows, position);
        assertEquals("promotion", open.getStringExtra("intent"));
        return start(SubActivity.class, open);
    }

    @Test
    public void confirmedPromotionIsAcceptedOnServerAndDevice() throws Exception {
        seedAnd(() -> { });
        RecyclerView rows = list("promotions", R.id.promotion_recycler);
        assertEquals(Arrays.asList("Descuento Hotel", "Curso Gratis"), texts(rows, R.id.promotion_title));
        // The first invitation is new and the second already accepted; the rows show those status
        // texts.
        assertEquals(Arrays.asList("new", "accepted"), texts(rows, R.id.promotion_status));

        final SubActivity sub = openPromotion(rows, 0);
        View screen = sub.findViewById(R.id.sub_frame);
        assertEquals("Descuento Hotel", text(screen, R.id.singlepromotion_title));
        // Confirming hides both buttons, shows the sent message and a toast, and sets accepted on
        // the server and in the local table.
        sub.findViewById(R.id.singlepromotion_confirm).performClick();
        waitUntil(() -> sub.findViewById(R.id.singlepromotion_confirm).getVisibility() == View.GONE);
        assertEquals(View.GONE, sub.findViewById(R.id.singlepromotion_decline).getVisibility());
        assertEquals(app.getString(R.string.promotions_sent), text(screen, R.id.singlepromotion_message));
        assertEquals(app.getString(R.string.promotions_success), latestToast());
        assertEquals("accepted", record("promoinvitations", ids.get("promoNew")).getString("status"));
        assertEquals("accepted", db.getPromoInvitationById(ids.get("promoNew")).getStatus());

        // After a pull brings a new promotion invitation, a tap on its row opens it.
        String added = put("promoinvitations", "siteId", ids.get("north"), "userId", userId,
                "promotionId", ids.get("promotion2"), "status", "new", "created", "2026-02-03T16:00:00.000Z");
        // The pull fires the swipe-refresh listener; three laid-out rows show the new invitation
        // was synced and bound.
        pull((SwipeRefreshLayout) rows.getRootView().findViewById(R.id.promotion_swipe));
        waitUntil(() -> rows.getChildCount() == 3);
        // The third row's intent carries the new invitation's id, so positions after a refresh map
        // to the refreshed data.
        assertEquals(added, tap(rows, 2).getStringExtra("id"));
    }

    @Test
    public void promotionOfflineAnsweredAndDeclined() throws Exception {
        // A second new invitation for another promotion, used later for declining.
        seedAnd(() -> ids.put("promoOther", put("promoinvitations", "siteId", ids.get("north"), "userId", userId,
                "promotionId", ids.get("promotion2"), "status", "new", "created", "2026-02-03T16:00:00.000Z")));
        RecyclerView rows = list("promotions", R.id.promotion_recycler);

        SubActivity first = openPromotion(rows, 0);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline part.
        NetworkInfo connected = manager.getActiveNetworkInfo();
        // A null active network makes the app treat the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        first.findViewById(R.id.singlepromotion_confirm).performClick();
        // Offline, confirming only warns: the button stays and the server record stays new.
        assertEquals(app.getString(R.string.notConnected), latestToast());
        assertEquals(View.VISIBLE, first.findViewById(R.id.singlepromotion_confirm).getVisibility());
        assertEquals("new", record("promoinvitations", ids.get("promoNew")).getString("status"));
        // Restored so the decline below reaches the backend.
        shadowOf(manager).setActiveNetworkInfo(connected);

        // An already accepted invitation opens with both answer buttons hidden.
        SubActivity answered = openPromotion(rows, 1);
        assertEquals("Curso Gratis", text(answered.findViewById(R.id.sub_frame), R.id.singlepromotion_title));
        assertEquals(View.GONE, answered.findViewById(R.id.singlepromotion_confirm).getVisibility());
        assertEquals(View.GONE, answered.findViewById(R.id.singlepromotion_decline).getVisibility());

        // Declining hides the decline button and sets declined on the server and locally.
        final SubActivity other = openPromotion(rows, 2);
        other.findViewById(R.id.singlepromotion_decline).performClick();
        waitUntil(() -> other.findViewById(R.id.singlepromotion_decline).getVisibility() == View.GONE);
        assertEquals("declined", record("promoinvitations", ids.get("promoOther")).getString("status"));
        assertEquals("declined", db.getPromoInvitationById(ids.get("promoOther")).getStatus());
    }

    @Test
    public void myEventsSkipDeclinedNewestFirstOpenTheEventOrShowEmpty() throws Exception {
        seedAnd(() -> {
            // An accepted invitation to a later event puts it in my events; the declined one to
            // the hidden event is skipped.
            String forum = put("events", "title", "Foro Final", "siteId", ids.get("north"), "event_type", "private",
                    "start_time", "2026-07-01T16:00:00.000Z", "end_time", "2026-07-01T22:00:00.000Z", "location", "Toluca");
            put("invitations", "enterpriseId", ids.get("north"), "eventId", forum, "userId", userId, "status", "accepted");
            put("invitations", "enterpriseId", ids.get("north"), "eventId", ids.get("hidden"), "userId", userId, "status", "declined");
        });
        RecyclerView rows = list("myevents", R.id.event_recycler);
        // Events are listed newest first by start time.
        assertEquals(Arrays.asList("Foro Final", "Cena Privada", "Viaje Confirmado"), texts(rows, R.id.events_title));

        Intent open = tap(rows, 1);
        // My-events rows open EventActivity, not SubActivity, with the event id as extra.
        assertEquals(EventActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(ids.get("invited"), open.getStringExtra("id"));

        // After a pull brings a newer event on top, a tap on the top row opens that event.
        String gala = put("events", "title", "Gala Nueva", "siteId", ids.get("north"), "event_type", "private",
                "start_time", "2026-08-01T16:00:00.000Z", "end_time", "2026-08-01T22:00:00.000Z", "location", "Leon");
        put("invitations", "enterpriseId", ids.get("north"), "eventId", gala, "userId", userId, "status", "accepted");
        // rows is reassigned below, so the lambda needs this final copy.
        final RecyclerView pulled = rows;
        pull((SwipeRefreshLayout) rows.getRootView().findViewById(R.id.event_swipe));
        waitUntil(() -> pulled.getChildCount() == 4);
        // After the pull the newer event sits at the top.
        assertEquals("Gala Nueva", texts(rows, R.id.events_title).get(0));
        assertEquals(gala, tap(rows, 0).getStringExtra("id"));
        // Offline, a pull only warns, and its spinner stops.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) rows.getRootView().findViewById(R.id.event_swipe);
        pull(swipe);
        assertEquals(app.getString(R.string.notConnected), latestToast());
        assertFalse(swipe.isRefreshing());

        // Another stored site has no events, so only the single empty row remains.
        prefs().edit().putString(app.getLastSite(), ids.get("other")).apply();
        rows = list("myevents", R.id.event_recycler);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.events_empty).getVisibility());
    }

    @Test
    public void reusedRowsShowTheirOwnItemsStatus() throws Exception {
        seedAnd(() -> {
            // This event starts far in the future, so its row shows no status text, while the
            // finished one shows Finalizado.
            ids.put("coming", put("events", "title", "Foro Futuro", "siteId", ids.get("north"), "event_type", "private",
                    "start_time", "2030-01-15T16:00:00.000Z", "end_time", "2030-01-15T22:00:00.000Z", "location", "Toluca"));
            ids.put("comingInv", put("invitations", "enterpriseId", ids.get("north"), "eventId", ids.get("coming"),
                    "userId", userId, "status", "accepted"));
        });
        // A row that showed a finished event, reused for an upcoming one, shows no status.
        RecyclerView events = list("myevents", R.id.event_recycler);
        // Only the first two rows are compared: the upcoming event first, then the finished one.
        assertEquals(Arrays.asList("", "Finalizado"), texts(events, R.id.events_details).subList(0, 2));
        // Binding the finished event's holder to the upcoming event must clear its status text.
        assertEquals("", text(reused(events, 1, 0), R.id.events_details));
        saveItinerary("it-1", ids.get("confirmed"), ids.get("confirmedInv"));
        saveItinerary("it-2", ids.get("coming"), ids.get("comingInv"));
        RecyclerView itineraries = list("itinerary", R.id.itinerary_recycler);
        // Itinerary rows follow their saved order, the finished event first.
        assertEquals(Arrays.asList("Finalizado", ""), texts(itineraries, R.id.itinerary_detail));
        // Rebinding the finished row's holder to the upcoming itinerary must clear the Finalizado
        // text.
        assertEquals("", text(reused(itineraries, 0, 1), R.id.itinerary_detail));
        // A row that showed a new notification, reused for a viewed one, shows no dot.
        RecyclerView notes = list("notifications", R.id.notification_recycler);
        // Row 0 is the new notification and row 1 the viewed one, so the rebound holder must hide
        // its dot.
        assertEquals(View.GONE, reused(notes, 0, 1).findViewById(R.id.notification_new).getVisibility());
    }
}
