/*
 * Robolectric tests that drive MainActivity against a seeded backend and check what its start,
 * sync, refresh, site switching, drawer navigation and logout leave behind. Each test first calls
 * world to seed a guest, the guest's data and the stored login preferences, then calls open to
 * start the activity and wait for the first sync. It then reads results through the helpers below:
 * rows renders the dashboard rows, siteItems and drawerItem read the drawer, background reads the
 * toolbar colour, and bell and bellWith compare pixels of the notification icon. The local cache
 * is read through a new DBHelper and the server state through record and backend.
 */
package com.synelin.epeventos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.synelin.epeventos.Activities.AboutTermsActivity;
import com.synelin.epeventos.Activities.ListActivity;
import com.synelin.epeventos.Activities.LoginActivity;
import com.synelin.epeventos.Activities.MainActivity;
import com.synelin.epeventos.Activities.SubActivity;
import com.synelin.epeventos.Repository.Event;
import com.synelin.epeventos.Repository.Invitation;
import com.synelin.epeventos.Repository.Itinerary;
import com.synelin.epeventos.Repository.Notification;
import com.synelin.epeventos.Repository.Promotion;
import com.synelin.epeventos.Repository.Site;
import com.synelin.epeventos.Utilities.DBHelper;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bell's count is checked in its drawn pixels, so graphics are drawn natively. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends AppTestBase {

    /**
     * Colours of the two seeded sites, which the first-sync and site-switch tests expect in the
     * stored UI colour and in the collapsing toolbar background.
     */
    private static final String NORTH_COLOR = "#1E88E5";
    private static final String SOUTH_COLOR = "#43A047";
    /**
     * Id of the seeded guest, set by world and reused to build and read the guest's backend
     * records.
     */
    private String userId;

    /** The guest's world on the backend and the preferences a login leaves (site as given). */
    private void world(String site, String color) throws Exception {
        // The guest is seeded first because seedWorld and storeLogin need the returned id; with a
        // null site and colour, the first test expects the activity's sync to pick the first site.
        userId = seedUser("ana@example.com", "secreto1", "guest");
        seedWorld(userId);
        storeLogin(userId, site, color);
    }

    /** MainActivity as the login screen starts it, once its first sync has finished. */
    private MainActivity open() {
        final MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.main_swipelayout);
        // The stored last site must also be present, so a spinner that is not refreshing is not by
        // itself taken as a finished first sync.
        waitUntil(() -> !swipe.isRefreshing() && prefs().getString(app.getLastSite(), null) != null);
        return main;
    }

    /**
     * Opens a DBHelper on the app context so the test reads the cache the activity filled.
     */
    private DBHelper db() {
        return new DBHelper(app);
    }

    /** What each dashboard row shows: the event title, or "EMPTY:" and the placeholder text. */
    @SuppressWarnings("unchecked")
    private List<String> rows(MainActivity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.main_recyclerview);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets its own freshly created and bound holder of that position's view
            // type, so every row is read whether or not the RecyclerView has laid it out on
            // screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView empty = holder.itemView.findViewById(R.id.dashboard_empty);
            // A visible dashboard_empty view marks the placeholder row; otherwise the title view
            // holds the event title, for example "Cena Privada".
            out.add(empty.getVisibility() == View.VISIBLE ? "EMPTY:" + empty.getText()
                    : ((TextView) holder.itemView.findViewById(R.id.dashboard_title)).getText().toString());
        }
        return out;
    }

    /** Titles of the drawer's site entries, in menu order. */
    private List<String> siteItems(MainActivity main) {
        Menu menu = ((NavigationView) main.findViewById(R.id.main_navigationView)).getMenu();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            // Only items in the sites group are kept, so profile, notifications and the other
            // fixed entries are skipped.
            if (menu.getItem(i).getGroupId() == R.id.navigation_menu_sites) {
                // Each entry is written as id:title, so the tests check both the numeric ids the
                // activity gives the sites (100, 101, ...) and the count suffix in the title, as
                // in "100:Sitio Norte  1 ".
                out.add(menu.getItem(i).getItemId() + ":" + menu.getItem(i).getTitle());
            }
        }
        return out;
    }

    private MenuItem drawerItem(MainActivity main, int id) {
        return ((NavigationView) main.findViewById(R.id.main_navigationView)).getMenu().findItem(id);
    }

    private int background(MainActivity main) {
        CollapsingToolbarLayout bar = (CollapsingToolbarLayout) main.findViewById(R.id.main_collapsinglayout);
        // The cast expects the activity to set a plain colour drawable as the background, and the
        // tests compare its int colour with Color.parseColor of the site's hex value.
        return ((ColorDrawable) bar.getBackground()).getColor();
    }

    /** Pixels of the bell layout drawn with the given count text in the given site colour. */
    private int[] bellWith(MainActivity main, String count, String color) {
        // Inflating with a null parent gives a detached copy of the toolbar's bell layout, which
        // the test can draw on its own.
        View view = LayoutInflater.from(main).inflate(R.layout.notification_item, null);
        ((TextView) view.findViewById(R.id.noti_count)).setText(count);
        ((ImageView) view.findViewById(R.id.ic_nav)).setColorFilter(Color.parseColor("#B3" + color.substring(1)));
        // The count is set and the icon is tinted with the site colour behind an alpha prefix
        // ("#1E88E5" becomes "#B31E88E5"); unspecified measure specs then let the layout take its
        // natural size, which sets the bitmap size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // ARGB_8888 keeps full colour and alpha for each pixel, so the arrays compare pixel for
        // pixel with the menu icon's bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return pixels(bitmap);
    }

    private int[] pixels(Bitmap bitmap) {
        // The copy is row-major with a stride equal to the width, so two bitmaps of the same size
        // and content give equal arrays.
        int[] out = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(out, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return out;
    }

    private int[] bell(MainActivity main) {
        MenuItem item = ((Toolbar) main.findViewById(R.id.main_toolbar)).getMenu().findItem(R.id.menu_notifications);
        // The toolbar's notifications item is expected to carry a BitmapDrawable, and its bitmap
        // is what bellWith's drawing is compared with.
        return pixels(((BitmapDrawable) item.getIcon()).getBitmap());
    }

    private Intent waitForStart() {
        final Intent[] next = new Intent[1];
        // The one-element array lets the lambda store the started intent, because a lambda may
        // only capture effectively final locals; the wait ends on the first non-null nextStarted.
        waitUntil(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    private static String daysAgo(int days) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Multiplying by a long keeps days times 86400000 milliseconds from overflowing an int;
        // daysAgo(20) gives the UTC instant twenty days before now in ISO form, with milliseconds
        // and a Z suffix.
        return iso.format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    @Test
    public void firstSyncFillsTablesWithThisGuestsDataAndShowsTheFirstSite() throws Exception {
        world(null, null);
        // The records put here belong to another user or to the site "other", so the checks below
        // that every notification and invitation carries the guest's id show the sync keeps only
        // the guest's own.
        put("notifications", "siteId", ids.get("north"), "userId", "someone-else", "title", "Ajena", "status", "new", "created", "2026-02-02T16:00:00.000Z");
        String foreignPromo = put("promotions", "siteId", ids.get("north"), "title", "Promo Ajena");
        put("promoinvitations", "siteId", ids.get("north"), "userId", "someone-else", "promotionId", foreignPromo, "status", "new");
        put("events", "title", "Evento Ajeno", "siteId", ids.get("other"), "event_type", "public", "start_time", "2026-03-01T16:00:00.000Z");
        put("flights", "airline", "Otra", "number", "XX1");

        MainActivity main = open();

        // With no site stored by the login, the first sync is expected to pick the north site and
        // store its colour.
        assertEquals(ids.get("north"), prefs().getString(app.getLastSite(), null));
        assertEquals(NORTH_COLOR, prefs().getString(app.getUiColor(), null));
        assertEquals(Color.parseColor(NORTH_COLOR), background(main));
        // Newest first; the private event of the site without an invitation is left out.
        assertEquals(Arrays.asList("Cena Privada", "Viaje Confirmado", "Congreso Abierto"), rows(main));

        // Besides the counts, the foreign "Evento Ajeno" and "Promo Ajena" must be missing from
        // the cached titles.
        DBHelper db = db();
        assertEquals(3, db.getAllInvitations().size());
        for (Invitation i : db.getAllInvitations()) assertEquals(userId, i.getUserId());
        List<String> sites = new ArrayList<>();
        for (Site s : db.getAllSites()) sites.add(s.getTitle());
        assertEquals(Arrays.asList("Sitio Norte", "Sitio Sur"), sites);
        List<String> events = new ArrayList<>();
        for (Event e : db.getAllEvents()) events.add(e.getTitle());
        // The titles are sorted so the check does not depend on the order getAllEvents returns.
        Collections.sort(events);
        assertEquals(Arrays.asList("Cena Privada", "Congreso Abierto", "Evento Sin Invitacion", "Taller Sur", "Viaje Confirmado"), events);
        assertEquals(3, db.getAllNotifications().size());
        for (Notification n : db.getAllNotifications()) assertEquals(userId, n.getUserId());
        assertEquals(2, db.getAllPromoInvitations().size());
        List<String> promos = new ArrayList<>();
        for (Promotion p : db.getAllPromotions()) promos.add(p.getTitle());
        Collections.sort(promos);
        assertEquals(Arrays.asList("Curso Gratis", "Descuento Hotel"), promos);
        assertEquals(2, db.getAllFlights().size());
        assertEquals(1, db.getAllSpeakers().size());

        // Drawer: one entry per invited site with its count of new notifications; the
        // notifications item and the bell show the current site's count.
        assertEquals(Arrays.asList("100:Sitio Norte  1 ", "101:Sitio Sur  1 "), siteItems(main));
        // The notifications item's action view holds the current site's count as text.
        assertEquals("1", ((TextView) drawerItem(main, R.id.nav_notifications).getActionView()).getText().toString());
        // Drawing the bell layout with count "1" must match the toolbar icon pixel for pixel,
        // while drawing it with an empty count must not, so the count is known to be drawn into
        // the icon itself.
        assertTrue(Arrays.equals(bellWith(main, "1", NORTH_COLOR), bell(main)));
        assertFalse(Arrays.equals(bellWith(main, "", NORTH_COLOR), bell(main)));
    }

    @Test
    public void onlineStartKeepsAndShowsTheGuestsProfileFromTheServer() throws Exception {
        world(null, null);
        storeLogin(userId, ids.get("north"), NORTH_COLOR); // a later start, on the site chosen before
        // The server record gets a new first name after login, so only a profile fetched during
        // start can put "Anabel" into the preferences and the header.
        backend.put("users", record("users", userId).put("firstName", "Anabel"));
        MainActivity main = open();
        // Waiting until the server record's company is stored marks the point at which the fetched
        // profile is in the preferences.
        waitUntil(() -> "Clinica Sol".equals(prefs().getString(app.getCompany(), null)));
        assertEquals("Anabel", prefs().getString(app.getFirstName(), null));
        // The header joins the fetched first name with the seeded last name.
        assertEquals("Anabel Ruiz", ((TextView) main.findViewById(R.id.main_name)).getText().toString());
    }

    @Test
    public void pullToRefreshSyncsAgainAndOnlyWarnsWhenOffline() throws Exception {
        world(null, null);
        final MainActivity main = open();
        // This event is added on the server after the first sync, so only a second sync can bring
        // it in.
        put("events", "title", "Nuevo Foro", "siteId", ids.get("north"), "event_type", "public",
                "start_time", "2026-09-01T16:00:00.000Z", "end_time", "2026-09-01T22:00:00.000Z", "location", "Leon");

        pull((SwipeRefreshLayout) main.findViewById(R.id.main_swipelayout));
        waitUntil(() -> rows(main).contains("Nuevo Foro"));
        assertEquals(Arrays.asList("Nuevo Foro", "Cena Privada", "Viaje Confirmado", "Congreso Abierto"), rows(main));
        // Five events from the first sync plus "Nuevo Foro".
        assertEquals(6, db().getAllEvents().size());

        // Clearing the active network info makes the app see the device as offline under
        // Robolectric.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // An event added while offline must reach neither the cache nor the list.
        put("events", "title", "Sin Red", "siteId", ids.get("north"), "event_type", "public",
                "start_time", "2026-10-01T16:00:00.000Z", "end_time", "2026-10-01T22:00:00.000Z");
        pull((SwipeRefreshLayout) main.findViewById(R.id.main_swipelayout));
        waitUntil(() -> app.getString(R.string.notConnected).equals(latestToast()));
        // The spinner the pull started must stop, or the layout ignores every later pull.
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.main_swipelayout)).isRefreshing());
        // Still six events and four rows, so the offline pull showed only the notConnected toast.
        assertEquals(6, db().getAllEvents().size());
        assertEquals(4, rows(main).size());
    }

    @Test
    public void switchingSiteRecoloursShowsItsEventsAndSavesItOnTheGuest() throws Exception {
        world(null, null);
        // A third site whose only invitation points at eventId "none" gives the guest a site with
        // no events to show.
        String empty = put("sites", "title", "Sitio Vacio", "color", "#E53935");
        put("invitations", "enterpriseId", empty, "organizationId", ORG, "eventId", "none", "userId", userId, "status", "invited");
        final MainActivity main = open();
        // Three drawer entries: north, south and the empty site.
        assertEquals(3, siteItems(main).size());

        // Id 101 is the second site entry, the south site, following the siteItems order seen in
        // the first test.
        main.onNavigationItemSelected(drawerItem(main, 101));
        assertEquals(ids.get("south"), prefs().getString(app.getLastSite(), null));
        assertEquals(SOUTH_COLOR, prefs().getString(app.getUiColor(), null));
        assertEquals(Color.parseColor(SOUTH_COLOR), background(main));
        assertEquals(Collections.singletonList("Taller Sur"), rows(main));
        // The choice is also saved as last_site on the guest's server record, which the test waits
        // for after the switch.
        waitUntil(() -> ids.get("south").equals(record("users", userId).optString("last_site")));
        // A tap on the new list's row opens that row's event, not the first site's.
        assertEquals(ids.get("southEvent"), tap((RecyclerView) main.findViewById(R.id.main_recyclerview), 0).getStringExtra("id"));

        // A site without events shows the placeholder row.
        main.onNavigationItemSelected(drawerItem(main, 102));
        // Id 102 is the empty site, whose own colour replaces the south colour.
        assertEquals(Color.parseColor("#E53935"), background(main));
        assertEquals(Collections.singletonList("EMPTY:" + app.getString(R.string.screen_empty_events)), rows(main));
        waitUntil(() -> empty.equals(record("users", userId).optString("last_site")));
    }

    @Test
    public void drawerItemsAndBellOpenTheirScreensAndTheArrowSwapsTheLists() throws Exception {
        world(null, null);
        MainActivity main = open();
        // Columns: the drawer item id, the expected screen class, the name of the extra and its
        // expected value.
        Object[][] items = {
                {R.id.nav_profile, SubActivity.class, "intent", "profile"},
                {R.id.nav_notifications, ListActivity.class, "intent", "notifications"},
                {R.id.nav_promotions, ListActivity.class, "intent", "promotions"},
                {R.id.nav_myEvents, ListActivity.class, "intent", "myevents"},
                {R.id.nav_itinerary, ListActivity.class, "intent", "itinerary"},
                {R.id.nav_about, AboutTermsActivity.class, "show", "about"}};
        for (Object[] item : items) {
            main.onNavigationItemSelected(drawerItem(main, (Integer) item[0]));
            // The intent is read straight after the call, so each item must start its screen
            // without any wait.
            Intent next = nextStarted();
            assertEquals(((Class<?>) item[1]).getName(), next.getComponent().getClassName());
            assertEquals(item[3], next.getStringExtra((String) item[2]));
        }
        ((Toolbar) main.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(R.id.menu_notifications, 0);
        Intent bell = nextStarted();
        assertEquals(ListActivity.class.getName(), bell.getComponent().getClassName());
        assertEquals("notifications", bell.getStringExtra("intent"));

        View arrow = ((NavigationView) main.findViewById(R.id.main_navigationView)).getHeaderView(0)
                .findViewById(R.id.navigation_header_arrow);
        // The header arrow switches the drawer between its fixed items and the site entries: at
        // first the profile item shows and site 100 is hidden, one click swaps them, and a second
        // click brings back the starting state.
        assertTrue(drawerItem(main, R.id.nav_profile).isVisible());
        assertFalse(drawerItem(main, 100).isVisible());
        arrow.performClick();
        assertFalse(drawerItem(main, R.id.nav_profile).isVisible());
        assertTrue(drawerItem(main, 100).isVisible() && drawerItem(main, 101).isVisible());
        arrow.performClick();
        assertTrue(drawerItem(main, R.id.nav_profile).isVisible());
        assertFalse(drawerItem(main, 100).isVisible());
    }

    /** Puts this device and another in the guest's push group; gives back the group key. */
    private String joinPushGroup() throws Exception {
        // The group name joins ORG and the guest id, and its members are "other-device" and this
        // device's Firebase token.
        String key = backend.createGroup(ORG + "@" + userId,
                Arrays.asList("other-device", FirebaseInstanceId.getInstance().getToken()));
        // The guest's record gets notification_key as ORG, "@" and the group key, which start is
        // expected to copy into the preferences.
        backend.put("users", record("users", userId).put("notification_key", ORG + "@" + key));
        return key;
    }

    /**
     * Shared by both logout tests: whatever the server answered, LoginActivity must be started,
     * MainActivity must be finishing, and the user id, site, colour, first name and notification
     * key must be gone from the preferences.
     */
    private void assertLoggedOutLocally(MainActivity main) {
        Intent next = waitForStart();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(prefs().getString(app.getUserId_2(), null));
        assertNull(prefs().getString(app.getLastSite(), null));
        assertNull(prefs().getString(app.getUiColor(), null));
        assertNull(prefs().getString(app.getFirstName(), null));
        assertNull(prefs().getString(app.getNotification_key(), null));
    }

    @Test
    public void logoutEndsTheSessionLeavesThePushGroupAndEmptiesTheCache() throws Exception {
        world(null, null);
        // The session token is read under the preference key "authoritation" before logout, so the
        // backend can be asked about it afterwards.
        String token = prefs().getString("authoritation", null);
        String key = joinPushGroup();
        MainActivity main = open();
        // Logout is triggered only once start has stored the notification key, so leaving the push
        // group has a key to use.
        waitUntil(() -> prefs().getString(app.getNotification_key(), null) != null);
        assertFalse(db().getAllEvents().isEmpty());

        main.onNavigationItemSelected(drawerItem(main, R.id.nav_logout));
        assertLoggedOutLocally(main);
        // The server session is ended and only the other device remains in the push group.
        assertFalse(backend.tokenLive(token));
        assertEquals(Collections.singletonList("other-device"), backend.groupDevices(key));
        DBHelper db = db();
        // Every cached table must be empty after logout.
        assertTrue(db.getAllEvents().isEmpty() && db.getAllInvitations().isEmpty() && db.getAllSites().isEmpty());
        assertTrue(db.getAllNotifications().isEmpty() && db.getAllPromotions().isEmpty() && db.getAllPromoInvitations().isEmpty());
        assertTrue(db.getAllFlights().isEmpty() && db.getAllSpeakers().isEmpty());
    }

    @Test
    public void logoutTheServerRefusesStillSignsOutLocally() throws Exception {
        world(null, null);
        String token = prefs().getString("authoritation", null);
        String key = joinPushGroup();
        MainActivity main = open();
        waitUntil(() -> prefs().getString(app.getNotification_key(), null) != null);
        // Swapping the adapter's access token makes the server refuse the logout call.
        app.getLoopBackAdapter().setAccessToken("token-the-server-does-not-know");

        main.onNavigationItemSelected(drawerItem(main, R.id.nav_logout));
        assertLoggedOutLocally(main);
        // The real session stays live on the server, yet the local logout still happens and this
        // device still leaves the push group.
        assertTrue(backend.tokenLive(token));
        assertEquals(Collections.singletonList("other-device"), backend.groupDevices(key));
    }

    @Test
    public void itineraryIsDropped240DaysAfterItsEventEnded() throws Exception {
        world(null, null);
        String north = ids.get("north");
        // One event ended 20 days ago and one 300 days ago, on either side of the 240-day limit in
        // the test's name.
        String recent = put("events", "title", "Hace 20 dias", "siteId", north, "event_type", "public",
                "start_time", daysAgo(21), "end_time", daysAgo(20));
        String old = put("events", "title", "Hace 300 dias", "siteId", north, "event_type", "public",
                "start_time", daysAgo(301), "end_time", daysAgo(300));
        DBHelper db = db();
        // One itinerary per event is written straight into the cache before start, so only the
        // app's pruning can remove one.
        for (String[] it : new String[][]{{"it-recent", recent}, {"it-old", old}}) {
            Itinerary itinerary = new Itinerary();
            itinerary.setId(it[0]);
            itinerary.setEventId(it[1]);
            itinerary.setInvitationId("inv-" + it[0]);
            db.addItinerary(itinerary);
        }

        // Starting the activity with its first sync is the step expected to drop the old
        // itinerary.
        open();

        List<Itinerary> kept = db().getAllItinerarys();
        assertEquals(1, kept.size());
        assertEquals("it-recent", kept.get(0).getID());
    }
}
