/*
 * Drives EventActivity against seeded records on the backend. Each test first logs in: it seeds
 * the user and world, stores the login preferences and runs the app's own table sync into the
 * local database. Then it opens an event with the same intent the dashboard builds. The tests
 * check the description tab's texts, the map marker, the contact dialog and the map intent, and
 * the tap from a speaker to SubActivity. They also check that marking interest creates one server
 * invitation, mirrored locally, and none while offline. Helpers find the description fragment,
 * search view trees for a text and list a given event's invitations on the server and in the local
 * table.
 */
package com.synelin.epeventos;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.synelin.epeventos.Activities.EventActivity;
import com.synelin.epeventos.Activities.MainActivity;
import com.synelin.epeventos.Activities.SubActivity;
import com.synelin.epeventos.Adapters.EventPageDescription;
import com.synelin.epeventos.Repository.Invitation;
import com.synelin.epeventos.Utilities.DBHelper;
import com.synelin.epeventos.Utilities.DBUtility;
import com.synelin.epeventos.Utilities.Host;
import com.synelin.epeventos.backend.BackendStandIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventActivityTest extends AppTestBase {

    /**
     * Set by login. sync needs it to build DBUtility, and the assertions compare invitation owners
     * with it.
     */
    private String userId;

    @Test
    public void dashboardTapOpensTheEventWithDetailsMapContactAndNavigation() throws Exception {
        login();
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        RecyclerView dashboard = (RecyclerView) main.findViewById(R.id.main_recyclerview);
        // rowShowing only sees rows that are attached, so each round scrolls to the last position
        // and lets time pass until the public event's row is among them. The adapter may still be
        // null while the dashboard loads.
        waitUntil(() -> {
            if (dashboard.getAdapter() != null) dashboard.scrollToPosition(dashboard.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // lets the list lay out its rows
            return rowShowing(dashboard, "Congreso Abierto") != null;
        });
        // tap works by adapter position, so the position is taken from the row view that was
        // found.
        Intent intent = tap(dashboard, dashboard.getChildAdapterPosition(rowShowing(dashboard, "Congreso Abierto")));
        assertEquals(EventActivity.class.getName(), intent.getComponent().getClassName());

        EventActivity event = start(EventActivity.class, intent);
        View page = description(event).getView();
        assertEquals("Congreso Abierto", text(page, R.id.event_title));
        // Start and end fall on different days, so both dates are shown, joined by a dash. A
        // one-day event shows a single date, as checked in the next test.
        assertEquals("Domingo 1, Marzo 2026 - Lunes 2, Marzo 2026", text(page, R.id.event_date));
        assertEquals("Monterrey", text(page, R.id.event_city));
        assertEquals("Av. Constitucion 100", text(page, R.id.event_textDir));
        assertEquals("8112345678", text(page, R.id.event_dir_contact));
        assertEquals("http://localhost/congreso", text(page, R.id.event_dir_url));
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.id_ponenteslist)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.event_interested).getVisibility());
        // An event the user has no invitation for gets only the description page.
        assertEquals(1, ((ViewPager) event.findViewById(R.id.event_viewpager)).getAdapter().getCount());
        // A one-element array lets the lambda store the map. The next lines rely on the callback
        // having already run.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) description(event).getChildFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(m -> map[0] = m);
        assertEquals(25.6866, map[0].getMarkerPosition().latitude, 1e-9);
        assertEquals(-100.3161, map[0].getMarkerPosition().longitude, 1e-9);

        shadowOf(event).clickMenuItem(R.id.action_contact);
        assertTrue(latestDialog().isShowing() && latestDialog().findViewById(R.id.contact_button_phone) != null);
        page.findViewById(R.id.event_dir_city).performClick();
        Intent geo = nextStarted();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The URI repeats the seeded coordinates as the query and puts the title in brackets; only
        // this prefix is checked.
        assertTrue(geo.getDataString(), geo.getDataString().startsWith("geo:25.6866,-100.3161?q=25.6866,-100.3161(Congreso Abierto)"));
    }

    @Test
    public void unknownSpeakersHideTheListAndAnUnknownEventBuildsNoTabs() throws Exception {
        login();
        // The speaker id matches no stored speaker, so the event has speaker ids but no speaker to
        // show.
        String lonely = put("events", "title", "Sin Ponentes", "siteId", ids.get("north"), "event_type", "public",
                "start_time", "2026-07-01T16:00:00.000Z", "end_time", "2026-07-01T22:00:00.000Z", "location", "Leon",
                "coordinates", new JSONObject().put("lat", 21.1).put("lng", -101.6),
                "speakers", new JSONArray().put("no-such-speaker"));
        // The event was stored after login's sync, so the local tables need another sync to hold
        // it.
        sync();
        View page = description(open(lonely)).getView();
        assertEquals("Miércoles 1, Julio 2026", text(page, R.id.event_date));
        // With no speaker found, both the list and its heading are hidden, while the closing
        // section still shows.
        assertEquals(View.GONE, page.findViewById(R.id.id_ponenteslist).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.event_textspeakers).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.event_finaldiv).getVisibility());

        EventActivity missing = open("no-such-event");
        // For an id that is not in the local tables, the activity builds no pager adapter at all.
        assertNull(((ViewPager) missing.findViewById(R.id.event_viewpager)).getAdapter());
    }

    @Test
    public void tappingASpeakerOpensHisPage() throws Exception {
        login();
        EventActivity event = open(ids.get("public"));
        RecyclerView speakers = (RecyclerView) description(event).getView().findViewById(R.id.id_ponenteslist);
        View row = speakers.getChildAt(0);
        // Ten pixels to the right of the only row, so no child is under the finger and no intent
        // is started.
        tapAt(speakers, row.getRight() + 10, row.getTop() + 10); // beside the only row: nothing opens
        assertNull(nextStarted());
        Intent intent = tap(speakers, 0);
        // The "intent" extra tells SubActivity which screen to show.
        assertEquals("speaker", intent.getStringExtra("intent"));

        SubActivity sub = start(SubActivity.class, intent);
        View screen = sub.findViewById(R.id.sub_frame);
        assertEquals("Carla Mena", text(screen, R.id.speaker_name));
        assertEquals("Doctora", text(screen, R.id.speaker_title));
        assertEquals("Experta en cardiologia", text(screen, R.id.speaker_description));
        assertNotNull("a speaker without a photo keeps the placeholder", ((ImageView) screen.findViewById(R.id.speaker_photo)).getDrawable());
    }

    @Test
    public void markingInterestedCreatesTheInvitationOnceAndNotOffline() throws Exception {
        login();
        EventActivity event = open(ids.get("public"));
        View button = description(event).getView().findViewById(R.id.event_interested);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored after the offline check.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the app sees itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        button.performClick();
        assertEquals(app.getString(R.string.notConnected), latestToast());
        // Gives any request that was sent anyway time to reach the backend before the check below.
        settle(300);
        assertTrue(invitationsFor(ids.get("public")).isEmpty());
        shadowOf(cm).setActiveNetworkInfo(online);

        button.performClick();
        // The local invitation appears only after the server answers, so waiting for it means the
        // whole round trip is done.
        waitUntil(() -> local(ids.get("public")) != null);
        JSONObject created = invitationsFor(ids.get("public")).get(0);
        assertEquals("interested", created.getString("status"));
        assertEquals(ORG, created.getString("organizationId"));
        assertEquals(ids.get("north"), created.getString("enterpriseId"));
        assertEquals(userId, created.getString("userId"));
        // The local row carries the id the server assigned.
        assertEquals(created.getString("id"), local(ids.get("public")).getID());
        assertEquals("interested", local(ids.get("public")).getStatus());
        // After marking interest, the button takes the site colour stored at login.
        assertEquals(Color.parseColor("#1E88E5"), ((ColorDrawable) button.getBackground()).getColor());

        // A second click while already interested only shows a toast, and the count below proves
        // no second invitation was created.
        button.performClick();
        assertEquals(app.getString(R.string.event_interested_done), latestToast());
        settle(300);
        assertEquals(1, invitationsFor(ids.get("public")).size());
    }

    @Test
    public void withoutASiteColourTheContactAndDeclineDialogsShow() throws Exception {
        login();
        prefs().edit().remove(app.getUiColor()).apply(); // a site stored without a colour
        // An invited event, so the description page has the decline button used below.
        EventActivity event = open(ids.get("invited"));
        shadowOf(event).clickMenuItem(R.id.action_contact);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(latestDialog().isShowing());
        latestDialog().dismiss();
        description(event).getView().findViewById(R.id.event_decline).performClick();
        // ProgressDialog is a subclass of AlertDialog, so it is excluded in order to wait for the
        // real answer dialog.
        waitUntil(() -> latestDialog() instanceof android.app.AlertDialog && !(latestDialog() instanceof ProgressDialog));
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void interestIsStoredWhenTheServerSendsNoConfirmationNumber() throws Exception {
        // The default backend is stopped, and a subclass is started in its place before anything
        // is seeded.
        backend.stop();
        backend = new BackendStandIn() { // a server that numbers an invitation only once confirmed
            @Override
            public synchronized JSONObject put(String collection, JSONObject record) {
                JSONObject stored = super.put(collection, record);
                try {
                    // For the invitations collection, the record returned carries a null
                    // confirmation number. Seeding also goes through this put, so the seeded
                    // invitations come back the same way.
                    return collection.equals("invitations") ? stored.put("confirmation_number", JSONObject.NULL) : stored;
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
        }.start(0);
        // startBackend pointed the app at the first backend, so it must be pointed at the new one
        // before login.
        Host.pointAt(app, backend, ORG);
        login();
        description(open(ids.get("public"))).getView().findViewById(R.id.event_interested).performClick();
        waitUntil(() -> local(ids.get("public")) != null);
        assertEquals("interested", local(ids.get("public")).getStatus());
    }

    // ---------------------------------------------------------------- helpers

    private void login() throws Exception {
        userId = seedUser("ana@example.com", "secreto1", "guest");
        seedWorld(userId);
        storeLogin(userId, ids.get("north"), "#1E88E5");
        sync();
    }

    /** Runs the app's own sync of the local tables and waits for it to finish. */
    private void sync() {
        AtomicBoolean done = new AtomicBoolean();
        // The callback only sets the flag, and waitUntil keeps the main looper running until it is
        // set.
        new DBUtility(app, "test", userId).updateTables(() -> done.set(true));
        waitUntil(done::get);
    }

    /** Starts the event with the intent the dashboard's tap builds. */
    private EventActivity open(String eventId) {
        Intent intent = new Intent(app, EventActivity.class);
        intent.putExtra("id", eventId);
        // The same flag as the dashboard's tap, so each test starts the screen the way the app
        // does.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return start(EventActivity.class, intent);
    }

    private static EventPageDescription description(EventActivity event) {
        // Searches the fragments that are attached now; if no description page is among them, the
        // helper throws instead of returning null.
        for (Fragment f : event.getSupportFragmentManager().getFragments()) {
            if (f instanceof EventPageDescription) return (EventPageDescription) f;
        }
        throw new AssertionError("no description page");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Only attached children are searched; adapter items that are not laid out are not found.
     */
    private static View rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Depth-first: a TextView showing exactly this text, or any descendant that does.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private List<JSONObject> invitationsFor(String eventId) {
        List<JSONObject> out = new ArrayList<>();
        // Every invitation on the server, filtered by event id; records without an event id never
        // match.
        for (JSONObject r : backend.all("invitations")) {
            if (eventId.equals(r.optString("eventId"))) out.add(r);
        }
        return out;
    }

    private Invitation local(String eventId) {
        // The local lookup takes the event id together with the north site id, the site every
        // event here belongs to.
        return new DBHelper(app).getInvitationByEventId(eventId, ids.get("north"));
    }
}
