/*
 * Tests for the rules the sync jobs and screens rely on. DBUtility.updateTables must call its
 * listener exactly once: after a full sync, when the server is down from the start, and when it
 * goes down partway. After a sync, DBHelper lookups must respect the site and give null for
 * unknown ids. StringParser and DateUtility are checked with worked dates that shift by six hours
 * between server and local time. The sync helper waits for the first callback and then settles 300
 * ms more, so a late duplicate call would be counted.
 */
package com.synelin.epeventos;

import android.os.Looper;

import com.synelin.epeventos.Utilities.DBHelper;
import com.synelin.epeventos.Utilities.DBUtility;
import com.synelin.epeventos.Utilities.DateUtility;
import com.synelin.epeventos.Utilities.StringParser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the jobs rest on: the sync's completion, the local queries, and the text parsers.
 */
public class RulesTest extends AppTestBase {

    /**
     * Returns how many times the listener ran, including any that arrive during the extra settle;
     * callers expect 1.
     */
    private int sync(String userId) {
        final AtomicInteger calls = new AtomicInteger();
        new DBUtility(app, "test", userId).updateTables(new DBUtility.onUpdated() {
            @Override
            public void didFinishUpdating() {
                calls.incrementAndGet();
            }
        });
        waitUntil(() -> calls.get() > 0);
        settle(300);
        return calls.get();
    }

    @Test
    public void syncReportsOnceWhenItsLastTablesAreFilled() throws Exception {
        String userId = seedUser("ana@example.com", "secreto1", "guest");
        seedWorld(userId);
        final DBHelper db = new DBHelper(app);
        // Stores the table sizes seen at callback time: a callback fired before the last tables
        // were filled would show smaller sizes, and a second callback would make the list longer
        // than two.
        final ArrayList<Integer> filled = new ArrayList<>();
        new DBUtility(app, "test", userId).updateTables(new DBUtility.onUpdated() {
            @Override
            public void didFinishUpdating() {
                // Speakers and promotions are fetched last, after events and promo invitations
                filled.add(db.getAllSpeakers().size());
                filled.add(db.getAllPromotions().size());
            }
        });
        waitUntil(() -> !filled.isEmpty());
        settle(300);
        // One speaker and two promotions, recorded by a single callback.
        assertEquals(Arrays.asList(1, 2), filled);
    }

    @Test
    public void syncFinishesOnceWhenTheServerIsDown() {
        // With the backend stopped before the sync starts, every request fails, yet the listener
        // must still run exactly once and no events are stored.
        backend.stop();
        assertEquals(1, sync("nobody"));
        assertTrue(new DBHelper(app).getAllEvents().isEmpty());
    }

    @Test
    public void syncFinishesOnceWhenTheServerGoesDownAfterTheInvitations() throws Exception {
        String userId = seedUser("ana@example.com", "secreto1", "guest");
        seedWorld(userId);
        final AtomicInteger calls = new AtomicInteger();
        new DBUtility(app, "test", userId).updateTables(new DBUtility.onUpdated() {
            @Override
            public void didFinishUpdating() {
                calls.incrementAndGet();
            }
        });
        // The invitations' answer waits on the main looper; the server stops before it is read
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            // Polls every 20 ms until something is queued on the main looper; if nothing is ever
            // posted, this loop does not end.
            Thread.sleep(20);
        }
        backend.stop();
        waitUntil(() -> calls.get() > 0);
        settle(300);
        assertEquals(1, calls.get());
    }

    @Test
    public void dashboardAndMyEventsQueries() throws Exception {
        String userId = seedUser("ana@example.com", "secreto1", "guest");
        seedWorld(userId);
        sync(userId);
        DBHelper db = new DBHelper(app);
        // An invitation is looked up within its site only
        assertEquals(ids.get("confirmedInv"), db.getInvitationByEventId(ids.get("confirmed"), ids.get("north")).getID());
        assertNull(db.getInvitationByEventId(ids.get("confirmed"), ids.get("south")));
        // An id that is not stored gives null
        assertNull(db.getNotificationById("sin-id"));
        assertNull(db.getSiteById("sin-id"));
    }

    @Test
    public void stringParserReadsCoordinatesSpeakersAndServerDates() {
        // Coordinates come in a "{lat=..., lng=...}" text form; the text "null" gives a null
        // latitude.
        StringParser coordinates = new StringParser("{lat=25.6866, lng=-100.3161}");
        assertEquals(25.6866, coordinates.getLat(), 0);
        assertEquals(-100.3161, coordinates.getLng(), 0);
        assertNull(new StringParser("null").getLat());
        // The parsed list begins with an empty string before the ids, and the test expects that.
        assertEquals(Arrays.asList("", "s1", "s2"), new StringParser("[s1, s2]").getidSpeakers());
        // Server times are six hours ahead of local time; early hours fall on the day before
        Calendar date = new GregorianCalendar();
        // 16:30Z minus six hours gives 10:30 on 1 March; 02:00Z gives 20:00 on 28 February, since
        // 2026 is not a leap year.
        date.setTime(new StringParser("2026-03-01T16:30:00.000Z").getDate());
        assertEquals(Arrays.asList(2026, Calendar.MARCH, 1, 10, 30), Arrays.asList(date.get(Calendar.YEAR),
                date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE)));
        date.setTime(new StringParser("2026-03-01T02:00:00.000Z").getDate());
        assertEquals(Arrays.asList(Calendar.FEBRUARY, 28, 20), Arrays.asList(date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.HOUR_OF_DAY)));
        // Text that is not a date gives null rather than an exception.
        assertNull(new StringParser("sin fecha").getDate());
    }

    @Test
    public void dateUtilityAddsDaysAndWritesServerDates() {
        GregorianCalendar march = new GregorianCalendar(2026, Calendar.MARCH, 1, 10, 0);
        Calendar cutoff = new GregorianCalendar();
        // 240 days from 1 March: 213 days reach 30 September, and 27 more give 27 October. Minus
        // one day gives 28 February.
        cutoff.setTime(new DateUtility(march.getTime()).calculatedays(240));
        assertEquals(Arrays.asList(Calendar.OCTOBER, 27), Arrays.asList(cutoff.get(Calendar.MONTH), cutoff.get(Calendar.DAY_OF_MONTH)));
        cutoff.setTime(new DateUtility(march.getTime()).calculatedays(-1));
        assertEquals(28, cutoff.get(Calendar.DAY_OF_MONTH));
        // Spanish month name and no leading zero on the day.
        assertEquals("1 Marzo 2026", new DateUtility(march.getTime()).getSimpleDate());
        // 10:00 local plus six hours is 16:00, written with a two-digit fraction; StringParser
        // reads it back to the same instant.
        assertEquals("2026-03-01T16:00:00.00Z", new DateUtility(march.getTime()).getStringDate());
        assertEquals(march.getTime(), new StringParser(new DateUtility(march.getTime()).getStringDate()).getDate());
        // From 18:00 the server date is the next day, carrying month and year
        assertEquals("2027-01-01T01:00:00.00Z", new DateUtility(new GregorianCalendar(2026, Calendar.DECEMBER, 31, 19, 0).getTime()).getStringDate());
        // A null date gives a null simple date instead of throwing.
        assertNull(new DateUtility(null).getSimpleDate());
    }
}
