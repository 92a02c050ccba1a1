/*
 * Base class for the Robolectric tests: each test gets its own freshly started backend, with MyApp
 * pointed at it and the static screen flags cleared. Helpers drive the main looper, either until a
 * condition holds (waitUntil) or for a fixed time (settle), and fake touches, taps and
 * pull-to-refresh gestures. Other helpers read back dialogs, toasts, started intents and stored
 * records. Seeding goes in a fixed order: seedUser gives the user id, seedWorld fills the shared
 * ids map from it, and storeLogin writes the preferences and access token a login would leave. All
 * of these need the backend started in startBackend.
 */
package com.synelin.epeventos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.synelin.epeventos.Activities.EventActivity;
import com.synelin.epeventos.Activities.SubActivity;
import com.synelin.epeventos.Utilities.Host;
import com.synelin.epeventos.Utilities.MyApp;
import com.synelin.epeventos.backend.BackendStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend stand-in with MyApp's settings pointed at it, and seeds
 * the records the jobs work on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Organisation id written into team records, invitations and login preferences, so they all
     * match the organisation the app is pointed at.
     */
    protected static final String ORG = "org-1";
    /**
     * Replaced in every test by startBackend and stopped in stopBackend; a subclass may swap it
     * mid-test, as long as it re-points the app.
     */
    protected BackendStandIn backend;
    /**
     * The Robolectric application object, cast so its preference-key getters and adapter can be
     * used.
     */
    protected MyApp app;
    /** Ids of the records seeded by seedWorld, by a short name. */
    protected final Map<String, String> ids = new HashMap<>();

    @Before
    public void startBackend() throws Exception {
        // A new backend per test keeps records from one test out of the next.
        backend = new BackendStandIn().start(0);
        app = (MyApp) RuntimeEnvironment.getApplication();
        // Must run before any activity starts, so the app's requests go to this test's backend.
        Host.pointAt(app, backend, ORG);
        // These are static fields, so creating a new activity does not reset them, and a value set
        // in one test would otherwise carry into the next.
        EventActivity.reloadact = false;
        EventActivity.changedata = false;
        EventActivity.isspeakerview = false;
        SubActivity.isEditMode = false;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected void waitUntil(Callable<Boolean> condition) {
        // Wall-clock deadline: ten seconds from now.
        long end = System.currentTimeMillis() + 10000;
        try {
            // If the condition throws, the error is wrapped into an AssertionError by the catch
            // below. The AssertionError from fail is an Error, not an Exception, so it passes
            // through that catch unchanged.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("condition not reached in time");
                }
                // Runs the tasks posted to the main thread, such as callbacks of finished
                // requests, then sleeps so background threads can progress.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // A checked exception from the condition or from the sleep becomes a test failure.
            throw new AssertionError(e);
        }
        // One last pass, so tasks posted by the final check of the condition also run before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets requests in flight settle: runs the main looper for the given time. */
    protected void settle(long millis) {
        // Runs for real elapsed time, not looper time, in passes of about 20 ms. If millis is zero
        // or less, the loop never runs.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected SharedPreferences prefs() {
        // The file name comes from MyApp, so the test reads and writes the same preferences the
        // app uses.
        return app.getSharedPreferences(app.getSharedPreferencesFile(), Context.MODE_PRIVATE);
    }

    protected <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup takes the activity through create, start and resume, so its views exist when it is
        // returned.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    protected Intent nextStarted() {
        // Takes the next intent the application recorded as started, or null if none is left; each
        // call consumes one.
        return shadowOf(app).getNextStartedActivity();
    }

    protected View row(RecyclerView recycler, int position) {
        // Works only for a position whose row is laid out; for any other position the view holder
        // is null and this throws.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    protected void touch(RecyclerView recycler, long down, long after, int action, float x, float y) {
        // The event time is down plus after, so an ACTION_UP built with the same down value
        // belongs to the same gesture.
        recycler.dispatchTouchEvent(MotionEvent.obtain(down, down + after, action, x, y, 0));
    }

    /** Finger down and up at a point of the list: a tap for RecyclerItemClickListener. */
    protected void tapAt(RecyclerView recycler, float x, float y) {
        // Both events share this down time. The 40 ms gap keeps the gesture short enough to count
        // as a tap.
        long t = SystemClock.uptimeMillis();
        touch(recycler, t, 0, MotionEvent.ACTION_DOWN, x, y);
        touch(recycler, t, 40, MotionEvent.ACTION_UP, x, y);
    }

    /** A finger's tap on a row at its centre; gives the intent it started. */
    protected Intent tap(RecyclerView recycler, int position) {
        View row = row(recycler, position);
        // Centre of the row in list coordinates. For example, a row with left 0 and width 1080
        // gives x = 540.
        tapAt(recycler, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        Intent next = nextStarted();
        assertNotNull("the tap started nothing", next);
        return next;
    }

    /**
     * Pulls the list down as a finger does: SwipeRefreshLayout shows its spinner (notifying) and,
     * when the spinner's animation ends (ended here, as nothing is drawn), calls the listener.
     */
    protected void pull(SwipeRefreshLayout swipe) throws Exception {
        // A private two-argument overload. The second argument asks the layout to notify its
        // listener, and this method or the field below not being found throws.
        Method refresh = SwipeRefreshLayout.class.getDeclaredMethod("setRefreshing", boolean.class, boolean.class);
        refresh.setAccessible(true);
        refresh.invoke(swipe, true, true);
        // The layout's own animation listener; it calls the refresh listener when the spinner
        // animation ends.
        Field animationEnd = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        animationEnd.setAccessible(true);
        ((Animation.AnimationListener) animationEnd.get(swipe)).onAnimationEnd(null);
    }

    protected Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Stores a record on the backend from name/value pairs and gives back its id. */
    protected String put(String collection, Object... pairs) {
        try {
            JSONObject record = new JSONObject();
            // Arguments alternate between name and value. An odd count or a non-String name
            // throws, and the catch turns it into an AssertionError.
            for (int i = 0; i < pairs.length; i += 2) {
                record.put((String) pairs[i], pairs[i + 1]);
            }
            // The backend assigns the id; it is read back from the record it returns.
            return backend.put(collection, record).getString("id");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected JSONObject record(String collection, String id) {
        // Reads the record as the backend holds it now, so a test sees what the app wrote.
        return backend.get(collection, id);
    }

    /** A user with a guest profile and a team role for the organisation. */
    protected String seedUser(String email, String password, String role) {
        // A full profile, so the screens that show profile fields have values to display.
        String userId = put("users", "email", email, "password", password, "firstName", "Ana",
                "lastName", "Ruiz", "company", "Clinica Sol", "specialty", "Cardiologia",
                "phone_personal", "5512345678", "city", "Monterrey", "birth", "1980-05-10T12:00:00.000Z",
                "emergency_name", "Luis Ruiz", "blood_type", "O+");
        // The team record links the user to ORG with the given role.
        put("teams", "organizationId", ORG, "userId", userId, "role", role);
        return userId;
    }

    /**
     * Two sites the user is invited to, and one he is not; events, speakers, flights,
     * notifications, promotions and promo invitations that link to them.
     */
    protected void seedWorld(String userId) throws Exception {
        // Sites come first, because events, invitations, promotions and notifications refer to
        // their ids. Only the north site gets background and cover images.
        ids.put("north", put("sites", "title", "Sitio Norte", "color", "#1E88E5", "image_bg", "http://localhost/bg.png", "image_cover", "http://localhost/cover.png"));
        ids.put("south", put("sites", "title", "Sitio Sur", "color", "#43A047"));
        ids.put("other", put("sites", "title", "Sitio Ajeno", "color", "#000000"));
        String north = ids.get("north");
        String south = ids.get("south");
        // The speaker and both flights are stored before the events and invitations that carry
        // their ids.
        ids.put("speaker", put("speakers", "firstname", "Carla", "lastname", "Mena", "title", "Doctora", "description", "Experta en cardiologia"));
        ids.put("flightOut", put("flights", "airline", "Aeromar", "number", "AM101", "date_start", "2026-03-01T14:00:00.000Z", "date_end", "2026-03-01T16:00:00.000Z", "airport_start", "MEX", "airport_end", "MTY"));
        ids.put("flightBack", put("flights", "airline", "Aeromar", "number", "AM202", "date_start", "2026-03-03T14:00:00.000Z", "date_end", "2026-03-03T16:00:00.000Z", "airport_start", "MTY", "airport_end", "MEX"));
        JSONObject coordinates = new JSONObject().put("lat", 25.6866).put("lng", -100.3161);
        // A public event with one speaker and full contact details. It has no invitation for this
        // user.
        ids.put("public", put("events", "title", "Congreso Abierto", "siteId", north, "event_type", "public",
                "start_time", "2026-03-01T16:00:00.000Z", "end_time", "2026-03-02T22:00:00.000Z",
                "location", "Monterrey", "address", "Av. Constitucion 100", "phone_number", "8112345678",
                "url", "http://localhost/congreso", "description", "Congreso anual", "coordinates", coordinates,
                "speakers", new JSONArray().put(ids.get("speaker"))));
        ids.put("invited", put("events", "title", "Cena Privada", "siteId", north, "event_type", "private",
                "start_time", "2026-04-10T16:00:00.000Z", "end_time", "2026-04-10T22:00:00.000Z",
                "location", "Saltillo", "address", "Calle 5", "description", "Cena de gala", "coordinates", coordinates, "speakers", new JSONArray()));
        ids.put("confirmed", put("events", "title", "Viaje Confirmado", "siteId", north, "event_type", "private",
                "start_time", "2026-03-02T16:00:00.000Z", "end_time", "2026-03-03T22:00:00.000Z",
                "location", "Cancun", "address", "Zona Hotelera", "description", "Viaje de trabajo", "coordinates", coordinates, "speakers", new JSONArray()));
        // A private event on the north site that gets no invitation, so it stays out of the user's
        // reach.
        ids.put("hidden", put("events", "title", "Evento Sin Invitacion", "siteId", north, "event_type", "private",
                "start_time", "2026-05-01T16:00:00.000Z", "end_time", "2026-05-01T22:00:00.000Z", "location", "Puebla", "coordinates", coordinates, "speakers", new JSONArray()));
        ids.put("southEvent", put("events", "title", "Taller Sur", "siteId", south, "event_type", "public",
                "start_time", "2026-06-01T16:00:00.000Z", "end_time", "2026-06-01T22:00:00.000Z", "location", "Merida", "coordinates", coordinates, "speakers", new JSONArray()));
        // Three invitations for the user, one per status: invited, confirmed with host and
        // flights, and accepted on the south site.
        ids.put("invitedInv", put("invitations", "enterpriseId", north, "organizationId", ORG, "eventId", ids.get("invited"),
                "userId", userId, "status", "invited"));
        ids.put("confirmedInv", put("invitations", "enterpriseId", north, "organizationId", ORG, "eventId", ids.get("confirmed"),
                "userId", userId, "status", "confirmed", "requested_tickets", 2, "requested_comments", "Llego tarde",
                "host_address", "Hotel Playa", "host_comments", "Desayuno incluido",
                "host_checkin", "2026-03-02T20:00:00.000Z", "host_checkout", "2026-03-03T18:00:00.000Z",
                "flight_start", ids.get("flightOut"), "flight_end", ids.get("flightBack"), "comments", "Traer identificacion"));
        ids.put("southInv", put("invitations", "enterpriseId", south, "organizationId", ORG, "eventId", ids.get("southEvent"),
                "userId", userId, "status", "accepted", "requested_tickets", 1));
        // Belongs to another user on the third site and has no organisationId, so none of this
        // user's lists should show it.
        put("invitations", "enterpriseId", ids.get("other"), "eventId", ids.get("southEvent"), "userId", "someone-else", "status", "invited");
        ids.put("promotion", put("promotions", "siteId", north, "title", "Descuento Hotel", "description", "20% en hotel",
                "start_time", "2026-01-01T16:00:00.000Z", "end_time", "2026-12-01T16:00:00.000Z"));
        ids.put("promotion2", put("promotions", "siteId", north, "title", "Curso Gratis", "description", "Curso en linea",
                "start_time", "2026-01-01T16:00:00.000Z", "end_time", "2026-12-01T16:00:00.000Z"));
        // Notifications cover both statuses and both sites. The south one refers to the second
        // promotion.
        ids.put("noteNew", put("notifications", "siteId", north, "userId", userId, "title", "Bienvenida", "message", "Hola Ana",
                "status", "new", "reason", "event", "created", "2026-02-02T16:00:00.000Z"));
        ids.put("noteOld", put("notifications", "siteId", north, "userId", userId, "title", "Recordatorio", "message", "Faltan dias",
                "status", "viewed", "reason", "event", "created", "2026-01-02T16:00:00.000Z"));
        ids.put("noteSouth", put("notifications", "siteId", south, "userId", userId, "title", "Aviso Sur", "message", "Nuevo taller",
                "status", "new", "reason", "promotion", "promotionId", ids.get("promotion2"), "created", "2026-02-05T16:00:00.000Z"));
        // Two promo invitations, one new and one already accepted, pointing at the two promotions.
        ids.put("promoNew", put("promoinvitations", "siteId", north, "userId", userId, "promotionId", ids.get("promotion"),
                "status", "new", "created", "2026-02-01T16:00:00.000Z"));
        ids.put("promoDone", put("promoinvitations", "siteId", north, "userId", userId, "promotionId", ids.get("promotion2"),
                "status", "accepted", "created", "2026-01-15T16:00:00.000Z"));
    }

    /** The preferences a login leaves for this user, on the given site. */
    protected void storeLogin(String userId, String site, String color) {
        SharedPreferences.Editor editor = prefs().edit();
        // Most keys come from MyApp's getters, so they match whatever names the app reads.
        editor.putString(app.getUserId_2(), userId);
        editor.putString("organizationId", ORG);
        // The token comes from this test's backend. It is set on the adapter for requests made
        // right away and stored for code that reads it from the preferences.
        String token = backend.issueToken(userId);
        app.getLoopBackAdapter().setAccessToken(token);
        editor.putString("authoritation", token);
        editor.putString(app.getFirstName(), "Ana");
        editor.putString(app.getLastName(), "Ruiz");
        editor.putString(app.getLastSite(), site);
        editor.putString(app.getUiColor(), color);
        // apply updates the in-memory preferences at once, so an activity started next already
        // sees them.
        editor.apply();
    }
}
