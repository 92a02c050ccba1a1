/*
 * Keeps an on-device SQLite cache for the app's models: events, invitations, promotions, promotion
 * invitations, notifications, sites, speakers, flights and itinerary entries, one table each. Add
 * methods turn a model into one new row, and read methods build fresh model objects from rows,
 * matching by a TEXT column that holds the model's own id rather than by the integer row key.
 * Tables are emptied by dropping and recreating them, so a refresh is a drop call followed by
 * adds. Filtering by site or status and removing duplicates happen in Java over full-table reads,
 * and some helpers chain those reads; for example, the dashboard consults the invitations for each
 * event.
 */
package com.synelin.epeventos.Utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.synelin.epeventos.Repository.Event;
import com.synelin.epeventos.Repository.Flight;
import com.synelin.epeventos.Repository.Invitation;
import com.synelin.epeventos.Repository.Itinerary;
import com.synelin.epeventos.Repository.Notification;
import com.synelin.epeventos.Repository.PromoInvitation;
import com.synelin.epeventos.Repository.Promotion;
import com.synelin.epeventos.Repository.Site;
import com.synelin.epeventos.Repository.Speaker;

import java.util.ArrayList;

/**
 * One SQLiteOpenHelper owns the database file. Each method asks it for a database handle on every
 * call and leaves that connection open inside the helper. Each method closes its cursor before
 * returning.
 */
public class DBHelper extends SQLiteOpenHelper {

    // Logcat tag
    private static final String TAG = DBHelper.class.getName();

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "EPEventos.db";

    // Table Names
    private static final String TABLE_EVENTS = "events";
    private static final String TABLE_INVITATIONS = "invitations";
    private static final String TABLE_PROMOTIONS = "promotions";
    private static final String TABLE_PROMOINVITATIONS = "promoinvitations";
    private static final String TABLE_NOTIFICATIONS = "notifications";
    /**
     * The stored table is named itinerarys. onUpgrade drops tables by these constants, so a
     * renamed constant would not drop a table that already exists under the old name.
     */
    private static final String TABLE_ITINERARY = "itinerarys";
    private static final String TABLE_SITES = "sites";
    private static final String TABLE_SPEAKERS = "speakers";
    private static final String TABLE_FLIGHTS = "flights";

    // Common column names
    private static final String KEY_ID = "id";
    /**
     * TEXT columns that hold each model's own id. The integer id column is the row key that SQLite
     * assigns, because no insert here sets it. A shared name such as siteId or eventId is reused
     * by every table that refers to that model, so the same constant serves in several tables.
     */
    private static final String KEY_SITE_ID = "siteId";
    private static final String KEY_EVENT_ID = "eventId";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_SPEAKER_ID = "speakerId";
    private static final String KEY_INVITATION_ID = "invitationId";
    private static final String KEY_NOTIFICATION_ID = "notificationId";
    private static final String KEY_PROMOINVITATION_ID = "promoInvitationId";
    private static final String KEY_PROMOTION_ID = "promotionId";
    private static final String KEY_ITINERARY_ID = "itineraryId";
    private static final String KEY_FLIGHT_ID = "flightId";

    // Events Table Create Statements
    private static final String CREATE_TABLE_EVENTS = "CREATE TABLE "
            + TABLE_EVENTS + " (" +
            KEY_ID+" INTEGER PRIMARY KEY, " +
            KEY_EVENT_ID+" TEXT, " +
            "title TEXT, " +
            "description TEXT, " +
            "startTime TEXT, " +
            "endTime TEXT, " +
            "url TEXT, " +
            "phoneNumber TEXT, " +
            "address TEXT, " +
            "location TEXT, " +
            "imageCover TEXT, " + 
            "imageLogo TEXT, " + 
            "coordinates TEXT, " +
            KEY_SITE_ID + " TEXT, " +
            "speakers TEXT, " +
            "eventType TEXT" + ")";

    // Invitation Table Create Statements
    private static final String CREATE_TABLE_INVITATIONS = "CREATE TABLE "
            + TABLE_INVITATIONS + " (" +
            KEY_ID+ " INTEGER PRIMARY KEY, " +
            KEY_INVITATION_ID+" TEXT, " +
            KEY_SITE_ID + " TEXT, " +
            KEY_USER_ID + " TEXT, " +
            KEY_EVENT_ID + " TEXT, " +
            "confirmationNumber INTEGER, " +
            "status TEXT, " +
            "cetificateUrl TEXT, " +
            "comments TEXT, " +
            "requestedComments TEXT, " +
            "requestedTickets INTEGER, " +
            "requestedRoom TEXT, " +
            "availableRooms TEXT, " +
            "hostComments TEXT, " +
            "hostAddress TEXT, " +
            "hostCheckin TEXT, " +
            "hostCheckout TEXT, " +
            "qrUrl TEXT, " +
            "flightStart TEXT, " +
            "stop1Start TEXT, " +
            "stop2Start TEXT, " +
            "flightEnd TEXT, " +
            "stop1End TEXT, " +
            "stop2End TEXT" + ")";

    // Promotions Table Create Statements
    private static final String CREATE_TABLE_PROMOTIONS = "CREATE TABLE "
            + TABLE_PROMOTIONS + " (" +
            KEY_ID + " INTEGER PRIMARY KEY, " +
            KEY_PROMOTION_ID + " TEXT, " +
            KEY_SITE_ID + " TEXT, " +
            "title TEXT, " +
            "description TEXT, " +
            "imageCover TEXT, " +
            "imageLogo TEXT, " +
            "startTime TEXT, " +
            "endTime, TEXT" + ")";

    // PromoInvitations Table Create Statements
    private static final String CREATE_TABLE_PROMOINVITATIONS = "CREATE TABLE "
            + TABLE_PROMOINVITATIONS + " (" +
            KEY_ID + " INTEGER PRIMARY KEY, " +
            KEY_PROMOINVITATION_ID + " TEXT, " +
            KEY_SITE_ID + " TEXT, " +
            KEY_USER_ID + " TEXT, " +
            KEY_PROMOTION_ID + " TEXT, " +
            "status TEXT, " +
            "notes TEXT, " +
            "created TEXT" + ")";

    // Notifications Table Create Statements
    private static final String CREATE_TABLE_NOTIFICATIONS = "CREATE TABLE "
            + TABLE_NOTIFICATIONS + " (" +
            KEY_ID + " INTEGER PRIMARY KEY, " +
            KEY_EVENT_ID+" TEXT, " +
            KEY_SITE_ID + " TEXT, " +
            KEY_USER_ID + " TEXT, " +
            KEY_PROMOTION_ID + " TEXT, " +
            KEY_NOTIFICATION_ID + " TEXT, " +
            "imageCover TEXT, " + 
            "imageLogo TEXT, " + 
            "status TEXT, " +
            "title TEXT, " +
            "message TEXT, " +
            "reason TEXT, " +
            "created TEXT" + ")";

    // Sites Table Create Statements
    private static final String CREATE_TABLE_SITES = "CREATE TABLE "
            + TABLE_SITES + " (" +
            KEY_ID + " INTEGER PRIMARY KEY, " +
            KEY_SITE_ID + " TEXT, " +
            "color TEXT, " +
            "imageCover TEXT, " +
            "imageBackground TEXT, " +
            "title TEXT" + ")";

    // Speakers Table Create Statements
    private static final String CREATE_TABLE_SPEAKERS = "CREATE TABLE "
            + TABLE_SPEAKERS + " (" +
            KEY_ID + " INTEGER PRIMARY KEY, " +
            KEY_SPEAKER_ID + " TEXT, " +
            "firstName TEXT, " +
            "lastName TEXT, " +
            "title TEXT, " +
            "description TEXT, " +
            "profilePicture TEXT" + ")";

    // Flights Table Create Statements
    private static final String CREATE_TABLE_FLIGHTS = "CREATE TABLE "
            + TABLE_FLIGHTS + " (" +
            KEY_ID+ " INTEGER PRIMARY KEY, " +
            KEY_FLIGHT_ID+" TEXT, " +
            "airline TEXT, " +
            "number TEXT, " +
            "date_start TEXT, " +
            "date_end TEXT, " +
            "airport_start TEXT, " +
            "airport_end TEXT" + ")";

    // Itinerary Table Create Statements
    private static final String CREATE_TABLE_ITINERARY = "CREATE TABLE "
            + TABLE_ITINERARY + " (" +
            KEY_ID+ " INTEGER PRIMARY KEY, " +
            KEY_ITINERARY_ID+" TEXT, " +
            KEY_INVITATION_ID+" TEXT, " +
            KEY_EVENT_ID+" TEXT" + ")";

    /**
     * Nothing is opened here. The helper creates or opens the file on the first
     * getReadableDatabase or getWritableDatabase call. The null argument selects the default
     * cursor factory.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only when the database is first created. No statement declares a
     * foreign key, so the order of the nine creates does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // creating all tables
        db.execSQL(CREATE_TABLE_EVENTS);
        db.execSQL(CREATE_TABLE_INVITATIONS);
        db.execSQL(CREATE_TABLE_NOTIFICATIONS);
        db.execSQL(CREATE_TABLE_PROMOINVITATIONS);
        db.execSQL(CREATE_TABLE_PROMOTIONS);
        db.execSQL(CREATE_TABLE_SITES);
        db.execSQL(CREATE_TABLE_SPEAKERS);
        db.execSQL(CREATE_TABLE_FLIGHTS);
        db.execSQL(CREATE_TABLE_ITINERARY);
    }

    /**
     * Any version change discards every cached row. All nine tables are dropped and onCreate
     * rebuilds the empty schema, so data must be fetched and added again afterwards.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_INVITATIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SPEAKERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SITES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROMOTIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROMOINVITATIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FLIGHTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITINERARY);

        // create new tables
        onCreate(db);
    }

    /**
     * Lets nullable fields of any type go into TEXT columns. A non-null value is stored as its
     * toString() text, so an Integer 42 becomes "42". A null value is passed on as null, so
     * ContentValues stores SQL NULL instead of the NullPointerException a direct toString() call
     * would raise.
     */
    private String stringHandler(Object object) {
        if(object!=null) {
            return object.toString();
        } else {
            return null;
        }
    }

    // Events crud
    public void addEvent(Event event) {
        // Maps one Event to a new row. Nothing checks whether its eventId is already stored, so
        // adding the same event twice leaves two rows, and the id lookup then returns whichever
        // row the cursor yields first. dropEvents is how this class clears the table before
        // re-adding.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The id, the start and end times, the coordinates and the speakers pass through
        // stringHandler, so whatever type their getters return is stored as text. getAllEvents and
        // getEventById read that text back with getString.
        values.put(KEY_EVENT_ID, stringHandler(event.getId()));
        values.put("title", event.getTitle());
        values.put("description", event.getDescription());
        values.put("startTime", stringHandler(event.getStart_time()));
        values.put("endTime", stringHandler(event.getEnd_time()));
        values.put("eventType", event.getEvent_type());
        values.put("url", event.getUrl());
        values.put("phoneNumber", event.getPhone_number());
        values.put("address", event.getAddress());
        values.put("location", event.getLocation());
        values.put("imageCover", event.getImage_cover());
        values.put("imageLogo", event.getImage_logo());
        values.put("coordinates", stringHandler(event.getCoordinates()));
        values.put(KEY_SITE_ID, event.getSiteId());
        values.put("speakers", stringHandler(event.getSpeakers()));

        // insert row
        db.insert(TABLE_EVENTS, null, values);
    }

    public void dropEvents() {
        // Empties the events table by dropping and recreating it rather than deleting rows, which
        // also restarts the integer row keys. It reuses CREATE_TABLE_EVENTS, the same statement
        // onCreate runs, so both paths give one schema.
        SQLiteDatabase db = this.getWritableDatabase();

        // drop old table
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTS);

        // creating events table
        db.execSQL(CREATE_TABLE_EVENTS);
    }

    public ArrayList<Event> getAllEvents() {
        // Reads every event row in the order SQLite returns them, since there is no ORDER BY.
        // Columns are found by name, so the order of columns in the create statement does not
        // matter. A name the table lacks gives getColumnIndex -1, and the read on it then fails.
        ArrayList<Event> events = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_EVENTS;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            // moveToFirst returns false on an empty table. In that case the do-while body never
            // runs and the method returns an empty list.
            do {
                Event event = new Event();

                // Every field comes back as text, including coordinates and speakers, which were
                // stored as their toString() form.
                event.setId(c.getString(c.getColumnIndex(KEY_EVENT_ID)));
                event.setTitle(c.getString(c.getColumnIndex("title")));
                event.setDescription(c.getString(c.getColumnIndex("description")));
                event.setStart_time(c.getString(c.getColumnIndex("startTime")));
                event.setEnd_time(c.getString(c.getColumnIndex("endTime")));
                event.setEvent_type(c.getString(c.getColumnIndex("eventType")));
                event.setUrl(c.getString(c.getColumnIndex("url")));
                event.setPhone_number(c.getString(c.getColumnIndex("phoneNumber")));
                event.setAddress(c.getString(c.getColumnIndex("address")));
                event.setLocation(c.getString(c.getColumnIndex("location")));
                event.setImage_cover(c.getString(c.getColumnIndex("imageCover")));
                event.setImage_logo(c.getString(c.getColumnIndex("imageLogo")));
                event.setCoordinates(c.getString(c.getColumnIndex("coordinates")));
                event.setSiteId(c.getString(c.getColumnIndex(KEY_SITE_ID)));
                event.setSpeakers(c.getString(c.getColumnIndex("speakers")));

                // adding to list
                events.add(event);
            } while (c.moveToNext());
        }

        // close cursor
        if(c!=null){c.close();}

        return events;
    }

    /**
     * Returns the first row whose eventId text equals id, or null when none matches.
     * String.valueOf turns a null id into the text "null", so a null argument matches only a row
     * that stores that exact text.
     */
    public Event getEventById(String id) {
        Event event = null;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_EVENTS + " WHERE "
                + KEY_EVENT_ID + " = ?", new String[]{String.valueOf(id)});

        // getCount is checked before moveToFirst, so an empty result leaves event null and the
        // method returns null.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            event = new Event();

            event.setId(c.getString(c.getColumnIndex(KEY_EVENT_ID)));
            event.setTitle(c.getString(c.getColumnIndex("title")));
            event.setDescription(c.getString(c.getColumnIndex("description")));
            event.setStart_time(c.getString(c.getColumnIndex("startTime")));
            event.setEnd_time(c.getString(c.getColumnIndex("endTime")));
            event.setEvent_type(c.getString(c.getColumnIndex("eventType")));
            event.setUrl(c.getString(c.getColumnIndex("url")));
            event.setPhone_number(c.getString(c.getColumnIndex("phoneNumber")));
            event.setAddress(c.getString(c.getColumnIndex("address")));
            event.setLocation(c.getString(c.getColumnIndex("location")));
            event.setImage_cover(c.getString(c.getColumnIndex("imageCover")));
            event.setImage_logo(c.getString(c.getColumnIndex("imageLogo")));
            event.setCoordinates(c.getString(c.getColumnIndex("coordinates")));
            event.setSiteId(c.getString(c.getColumnIndex(KEY_SITE_ID)));
            event.setSpeakers(c.getString(c.getColumnIndex("speakers")));

        }

        if(c!=null){c.close();}

        return event;
    }

    /**
     * Builds the event list for one site. An event whose siteId equals lastSite is kept if its
     * eventType is "public"; otherwise it is kept only when the same site holds an invitation for
     * it. For example, with lastSite "3", a public event of site 3 is kept, a private event of
     * site 3 with no invitation is left out, and any event of site 4 is left out whatever its
     * type.
     */
    public ArrayList<Event> getDashboard(String lastSite) {

        ArrayList<Event> eventList = new ArrayList<>();
        ArrayList<Event> fulllist = getAllEvents();

        for(Event event : fulllist) {
            // equals is called on the stored siteId and then on eventType, so every event row
            // needs both set. A row with either one NULL throws here.
            if(event.getSiteId().equals(lastSite)) {
                if(event.getEvent_type().equals("public")) {
                    eventList.add(event);
                } else {
                    // Each non-public event calls getInvitationByEventId, which reads the whole
                    // invitations table again. The work therefore grows with the number of events
                    // times the number of invitations.
                    Invitation invitation = getInvitationByEventId(event.getID(), lastSite);
                    if (invitation!=null) {
                        eventList.add(event);
                    }
                }
            }
        }

        return eventList;
    }

    /**
     * Returns the events behind the site's invitations, in invitation order. It skips invitations
     * whose status is "declined" and invitations whose event row is not stored. Two non-declined
     * invitations for the same event add that event twice.
     */
    public ArrayList<Event> getMyEvents(String lastSite) {

        ArrayList<Invitation> myInvitationList = getMyInvitations(lastSite);
        ArrayList<Event> myEventList = new ArrayList<>();

        if(myInvitationList.size() > 0) {
            for (Invitation invitation:myInvitationList) {
                // equals is called on the status, so it must be non-null. Only the exact text
                // "declined" drops the event; any other value, including "Declined", keeps it.
                if(!invitation.getStatus().equals("declined")) {
                    Event event = getEventById(invitation.getEventId());
                    if(event!=null) {
                        myEventList.add(event);
                    }
                }
            }
        }
        return myEventList;
    }


    // Invitations crud
    public void addInvitation(Invitation invitation) {
        // Maps one Invitation to a new row. The invitation's enterprise id fills the siteId
        // column, and that column is what getMyInvitations and the other site filters compare
        // against. As with events, a repeated invitationId produces a second row.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_INVITATION_ID, stringHandler(invitation.getId()));
        values.put(KEY_SITE_ID, invitation.getEnterpriseId());
        values.put(KEY_EVENT_ID, invitation.getEventId());
        values.put(KEY_USER_ID, invitation.getUserId());
        values.put("confirmationNumber", invitation.getConfirmation_number());
        values.put("status", invitation.getStatus());
        // The column is spelled cetificateUrl in the create statement, in both writers and in both
        // readers, so every one of those places must change together.
        values.put("cetificateUrl", invitation.getCertificate_url());
        values.put("comments", invitation.getComments());
        values.put("requestedComments", invitation.getRequested_comments());
        values.put("requestedRoom", invitation.getRequested_room());
        values.put("requestedTickets", invitation.getRequested_tickets());
        // Available rooms, the host check-in and check-out, and the six flight fields pass through
        // stringHandler. They are stored as their text form, and null stays NULL.
        values.put("availableRooms", stringHandler(invitation.getAvailable_rooms()));
        values.put("hostComments", invitation.getHost_comments());
        values.put("hostAddress", invitation.getHost_address());
        values.put("hostCheckin", stringHandler(invitation.getHost_checkin()));
        values.put("hostCheckout", stringHandler(invitation.getHost_checkout()));
        values.put("qrUrl", invitation.getQr_url());
        values.put("flightStart", stringHandler(invitation.getFlight_start()));
        values.put("stop1Start", stringHandler(invitation.getStop_1_start()));
        values.put("stop2Start", stringHandler(invitation.getStop_2_start()));
        values.put("flightEnd", stringHandler(invitation.getFlight_end()));
        values.put("stop1End", stringHandler(invitation.getStop_1_end()));
        values.put("stop2End", stringHandler(invitation.getStop_2_end()));

        // insert row
        db.insert(TABLE_INVITATIONS, null, values);
    }

    /**
     * Overwrites every column except invitationId on each row whose invitationId equals id,
     * including any duplicate rows. When no row matches, nothing is written and no row is
     * inserted. Because every column is put, a null field on the passed invitation sets that
     * column to NULL.
     */
    public void updateInvitationbyId(String id, Invitation invitation) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_SITE_ID, invitation.getEnterpriseId());
        values.put(KEY_EVENT_ID, invitation.getEventId());
        values.put(KEY_USER_ID, invitation.getUserId());
        values.put("confirmationNumber", invitation.getConfirmation_number());
        values.put("status", invitation.getStatus());
        values.put("cetificateUrl", invitation.getCertificate_url());
        values.put("comments", invitation.getComments());
        values.put("requestedComments", invitation.getRequested_comments());
        values.put("requestedRoom", invitation.getRequested_room());
        values.put("requestedTickets", invitation.getRequested_tickets());
        values.put("availableRooms", stringHandler(invitation.getAvailable_rooms()));
        values.put("hostComments", invitation.getHost_comments());
        values.put("hostAddress", invitation.getHost_address());
        values.put("hostCheckin", stringHandler(invitation.getHost_checkin()));
        values.put("hostCheckout", stringHandler(invitation.getHost_checkout()));
        values.put("qrUrl", invitation.getQr_url());
        values.put("flightStart", stringHandler(invitation.getFlight_start()));
        values.put("stop1Start", stringHandler(invitation.getStop_1_start()));
        values.put("stop2Start", stringHandler(invitation.getStop_2_start()));
        values.put("flightEnd", stringHandler(invitation.getFlight_end()));
        values.put("stop1End", stringHandler(invitation.getStop_1_end()));
        values.put("stop2End", stringHandler(invitation.getStop_2_end()));

        //  update row
        db.update(TABLE_INVITATIONS, values, KEY_INVITATION_ID  + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Empties the invitations table by drop and recreate, using the same statement as onCreate.
     */
    public void dropInvitations() {
        SQLiteDatabase db = this.getWritableDatabase();

        // drop old table
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_INVITATIONS);

        // creating invitations table
        db.execSQL(CREATE_TABLE_INVITATIONS);

    }

    /**
     * Reads all invitation rows. confirmationNumber and requestedTickets are read with getInt;
     * every other column is read as a string, including the values written through stringHandler.
     */
    public ArrayList<Invitation> getAllInvitations() {
        ArrayList<Invitation> invitations = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_INVITATIONS;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            do {

                Invitation invitation = new Invitation();

                invitation.setId(c.getString(c.getColumnIndex(KEY_INVITATION_ID)));
                invitation.setEnterpriseId(c.getString(c.getColumnIndex(KEY_SITE_ID)));
                invitation.setUserId(c.getString(c.getColumnIndex(KEY_USER_ID)));
                invitation.setEventId(c.getString(c.getColumnIndex(KEY_EVENT_ID)));
                invitation.setConfirmation_number(c.getInt(c.getColumnIndex("confirmationNumber")));
                invitation.setStatus(c.getString(c.getColumnIndex("status")));
                invitation.setCertificate_url(c.getString(c.getColumnIndex("cetificateUrl")));
                invitation.setComments(c.getString(c.getColumnIndex("comments")));
                invitation.setRequested_comments(c.getString(c.getColumnIndex("requestedComments")));
                invitation.setRequested_room(c.getString(c.getColumnIndex("requestedRoom")));
                invitation.setRequested_tickets(c.getInt(c.getColumnIndex("requestedTickets")));
                invitation.setAvailable_rooms(c.getString(c.getColumnIndex("availableRooms")));
                invitation.setHost_comments(c.getString(c.getColumnIndex("hostComments")));
                invitation.setHost_address(c.getString(c.getColumnIndex("hostAddress")));
                invitation.setHost_checkin(c.getString(c.getColumnIndex("hostCheckin")));
                invitation.setHost_checkout(c.getString(c.getColumnIndex("hostCheckout")));
                invitation.setQr_url(c.getString(c.getColumnIndex("qrUrl")));
                invitation.setFlight_start(c.getString(c.getColumnIndex("flightStart")));
                invitation.setStop_1_start(c.getString(c.getColumnIndex("stop1Start")));
                invitation.setStop_2_start(c.getString(c.getColumnIndex("stop2Start")));
                invitation.setFlight_end(c.getString(c.getColumnIndex("flightEnd")));
                invitation.setStop_1_end(c.getString(c.getColumnIndex("stop1End")));
                invitation.setStop_2_end(c.getString(c.getColumnIndex("stop2End")));

                // adding to list
                invitations.add(invitation);
            } while (c.moveToNext());
        }

        if(c!=null){c.close();}

        return invitations;
    }

    /**
     * Same lookup as getEventById, but moveToFirst alone serves as the empty check. It returns
     * null when no row has this invitationId.
     */
    public Invitation getInvitationById(String id) {

        Invitation invitation = null;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_INVITATIONS + " WHERE "
                + KEY_INVITATION_ID + " = ?", new String[]{String.valueOf(id)});

        if (c != null && c.moveToFirst()) {
            invitation = new Invitation();

            invitation.setId(c.getString(c.getColumnIndex(KEY_INVITATION_ID)));
            invitation.setEnterpriseId(c.getString(c.getColumnIndex(KEY_SITE_ID)));
            invitation.setUserId(c.getString(c.getColumnIndex(KEY_USER_ID)));
            invitation.setEventId(c.getString(c.getColumnIndex(KEY_EVENT_ID)));
            invitation.setConfirmation_number(c.getInt(c.getColumnIndex("confirmationNumber")));
            invitation.setStatus(c.getString(c.getColumnIndex("status")));
            invitation.setCertificate_url(c.getString(c.getColumnIndex("cetificateUrl")));
            invitation.setComments(c.getString(c.getColumnIndex("comments")));
            invitation.setRequested_comments(c.getString(c.getColumnIndex("requestedComments")));
            invitation.setRequested_room(c.getString(c.getColumnIndex("requestedRoom")));
            invitation.setRequested_tickets(c.getInt(c.getColumnIndex("requestedTickets")));
            invitation.setAvailable_rooms(c.getString(c.getColumnIndex("availableRooms")));
            invitation.setHost_comments(c.getString(c.getColumnIndex("hostComments")));
            invitation.setHost_address(c.getString(c.getColumnIndex("hostAddress")));
            invitation.setHost_checkin(c.getString(c.getColumnIndex("hostCheckin")));
            invitation.setHost_checkout(c.getString(c.getColumnIndex("hostCheckout")));
            invitation.setQr_url(c.getString(c.getColumnIndex("qrUrl")));
            invitation.setFlight_start(c.getString(c.getColumnIndex("flightStart")));
            invitation.setStop_1_start(c.getString(c.getColumnIndex("stop1Start")));
            invitation.setStop_2_start(c.getString(c.getColumnIndex("stop2Start")));
            invitation.setFlight_end(c.getString(c.getColumnIndex("flightEnd")));
            invitation.setStop_1_end(c.getString(c.getColumnIndex("stop1End")));
            invitation.setStop_2_end(c.getString(c.getColumnIndex("stop2End")));
        }

        if(c!=null){c.close();}

        return invitation;
    }

    /**
     * Returns the distinct enterprise ids found across all invitations, not invitations
     * themselves, in first-seen order. For example, invitations with enterprise ids "A", "B", "A",
     * "C" give ["A", "B", "C"]. Each candidate is compared with every id kept so far.
     */
    public ArrayList<String> getAllInvitationsWithoutDuplicated() {
        ArrayList<String> siteIds = new ArrayList<>();
        ArrayList<Invitation> allinvitations = getAllInvitations();

        if(allinvitations.size() > 0) {

            for (Invitation invitation:allinvitations) {

                // The empty-list branch and the scanning branch end the same way. With nothing
                // kept yet there is nothing to compare, so the first id is always added.
                if(siteIds.size() > 0) {
                    // puede stays true until a kept id equals the candidate. The inner loop keeps
                    // scanning after a match, but one match is enough to block the add.
                    boolean puede = true;

                    for (String repsiteId:siteIds) {
                        if(repsiteId.equals(invitation.getEnterpriseId())) {
                            puede = false;
                        }
                    }
                    if(puede) {
                        siteIds.add(invitation.getEnterpriseId());
                    }
                } else {
                    siteIds.add(invitation.getEnterpriseId());
                }
            }
        }
        return siteIds;
    }

    /**
     * Keeps the invitations whose enterprise id equals lastSite, in table order. equals is called
     * on the stored enterprise id, so a row with a NULL siteId throws here.
     */
    public ArrayList<Invitation> getMyInvitations(String lastSite) {

        ArrayList<Invitation> invitationList = getAllInvitations();
        ArrayList<Invitation> myInvitationList = new ArrayList<>();

        if(invitationList.size() > 0) {
            for (Invitation invitation:invitationList) {
                if(invitation.getEnterpriseId().equals(lastSite)) {
                    myInvitationList.add(invitation);
                }
            }
        }

        return myInvitationList;
    }

    /**
     * Returns the first invitation of site lastSite whose eventId equals eventId, or null when
     * there is none. Both null returns mean the same thing: the site has no invitations at all, or
     * none of them is for this event.
     */
    public Invitation getInvitationByEventId(String eventId, String lastSite) {

        ArrayList<Invitation> invitations = getMyInvitations(lastSite);

        if(invitations.size() > 0) {
            for (Invitation invitation:invitations) {
                // equals is called on each stored eventId, so every invitation of the site needs
                // one set.
                if(invitation.getEventId().equals(eventId)) {
                    return invitation;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    // Notifications crud
    public void addNotification(Notification notification) {
        // Maps one Notification to a new row. Only the notification id goes through stringHandler;
        // every other field is put as its getter returns it.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NOTIFICATION_ID, stringHandler(notification.getId()));
        values.put(KEY_SITE_ID, notification.getSiteId());
        values.put(KEY_USER_ID, notification.getUserId());
        values.put(KEY_EVENT_ID, notification.getEventId());
        values.put(KEY_PROMOTION_ID, notification.getPromotionId());
        values.put("status", notification.getStatus());
        values.put("reason", notification.getReason());
        values.put("title", notification.getTitle());
        values.put("message", notification.getMessage());
        values.put("imageLogo", notification.getImage_logo());
        values.put("imageCover", notification.getImage_cover());
        values.put("created", notification.getCreated());

        // insert row
        db.insert(TABLE_NOTIFICATIONS, null, values);
    }

    /**
     * Empties the notifications table by drop and recreate.
     */
    public void dropNotifications() {
        SQLiteDatabase db = this.getWritableDatabase();

        // drop old table
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATIONS);

        // creating notifications table
        db.execSQL(CREATE_TABLE_NOTIFICATIONS);
    }

    /**
     * Reads all notification rows. The created text is kept twice on each notification: as the raw
     * string, and as the value StringParser's getDate produces from it. That parse runs once per
     * row.
     */
    public ArrayList<Notification> getAllNotifications() {
        ArrayList<Notification> notifications = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_NOTIFICATIONS;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            do {
                Notification notification = new Notification();

                notification.setId(c.getString(c.getColumnIndex(KEY_NOTIFICATION_ID)));
                notification.setSiteId(c.getString(c.getColumnIndex(KEY_SITE_ID)));
                notification.setUserId(c.getString(c.getColumnIndex(KEY_USER_ID)));
                notification.setEventId(c.getString(c.getColumnIndex(KEY_EVENT_ID)));
                notification.setPromotionId(c.getString(c.getColumnIndex(KEY_PROMOTION_ID)));
                notification.setStatus(c.getString(c.getColumnIndex("status")));
                notification.setReason(c.getString(c.getColumnIndex("reason")));
                notification.setTitle(c.getString(c.getColumnIndex("title")));
                notification.setMessage(c.getString(c.getColumnIndex("message")));
                notification.setImage_logo(c.getString(c.getColumnIndex("imageLogo")));
                notification.setImage_cover(c.getString(c.getColumnIndex("imageCover")));
                notification.setCreated(c.getString(c.getColumnIndex("created")));
                notification.setDatecreated(new StringParser(c.getString(c.getColumnIndex("created"))).getDate());

                // adding to list
                notifications.add(notification);
            } while (c.moveToNext());
        }

        if (c != null) {
            c.close();
        }

        return notifications;
    }

    /**
     * Returns the first notification whose notificationId equals id, or null when none matches.
     * The created text is parsed the same way as in getAllNotifications.
     */
    public Notification getNotificationById(String id) {
        Notification notification = null;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NOTIFICATIONS + " WHERE "
                + KEY_NOTIFICATION_ID + " = ?", new String[]{String.valueOf(id)});

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            notification = new Notification();

            notification.setId(c.getString(c.getColumnIndex(KEY_NOTIFICATION_ID)));
            notification.setSiteId(c.getString(c.getColumnIndex(KEY_SITE_ID)));
            notification.setUserId(c.getString(c.getColumnIndex(KEY_USER_ID)));
            notification.setEventId(c.getString(c.getColumnIndex(KEY_EVENT_ID)));
            notification.setPromotionId(c.getString(c.getColumnIndex(KEY_PROMOTION_ID)));
            notification.setStatus(c.getString(c.getColumnIndex("status")));
            notification.setReason(c.getString(c.getColumnIndex("reason")));
            notification.setTitle(c.getString(c.getColumnIndex("title")));
            notification.setMessage(c.getString(c.getColumnIndex("message")));
            notification.setImage_logo(c.getString(c.getColumnIndex("imageLogo")));
            notification.setImage_cover(c.getString(c.getColumnIndex("imageCover")));
            notification.setCreated(c.getString(c.getColumnIndex("created")));
            notification.setDatecreated(new StringParser(c.getString(c.getColumnIndex("created"))).getDate());
        }
        if(c!=null){c.close();}


        return notification;
    }

    /**
     * Keeps the notifications whose siteId equals lastSite. A stored NULL siteId throws at the
     * equals call.
     */
    public ArrayList<Notification> getMyNotifications(String lastSite) {

        ArrayList<Notification> myNotifications = new ArrayList<>();
        ArrayList<Notification> allNotifications = getAllNotifications();

        if(allNotifications.size() > 0) {
            for (Notification notification:allNotifications) {
                if(notification.getSiteId().equals(lastSite)) {
                    myNotifications.add(notification);
                }
            }
        }
        return myNotifications;
    }

    /**
     * Sets status on every row with this notificationId, using bound arguments so the values need
     * no escaping. String.valueOf turns a null status into the text "null". execSQL does not
     * report how many rows changed, so the log line is written even when no row matched.
     */
    public void updateNotification(String id, String status) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("UPDATE " + TABLE_NOTIFICATIONS + " SET status = ? WHERE "
                + KEY_NOTIFICATION_ID + " = ?", new Object[]{String.valueOf(status), String.valueOf(id)});

        Log.d(TAG, "Notification updated");
    }

    // PromoInvitations crud
    public void addPromoInvitation(PromoInvitation promoInvitation) {
        // Maps one PromoInvitation to a new row. The id passes through stringHandler, and created
        // is stored as given.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PROMOINVITATION_ID, stringHandler(promoInvitation.getId()));
        values.put(KEY_SITE_ID, promoInvitation.getSiteId());
        values.put(KEY_USER_ID, promoInvitation.getUserId());
        values.put(KEY_PROMOTION_ID, promoInvitation.getPromotionId());
        values.put("status", promoInvitation.getStatus());
        values.put("notes", promoInvitation.getNotes());
        values.put("created", promoInvitation.getCreated());

        // insert row
        db.insert(TABLE_PROMOINVITATIONS, null, values);
    }

    /**
     * Empties the promoinvitations table by drop and recreate.
     */
    public void dropPromoInvitations() {
        SQLiteDatabase db = this.getWritableDatabase();

        // drop old table
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROMOINVITATIONS);

        // creating promo invitations table
        db.execSQL(CREATE_TABLE_PROMOINVITATIONS);
    }

    /**
     * Reads all promo invitation rows. Like notifications, each row's created text is stored raw
     * and also parsed by StringParser into the date-created field.
     */
    public ArrayList<PromoInvitation> getAllPromoInvitations() {
        ArrayList<PromoInvitation> promoInvitations = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_PROMOINVITATIONS;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            do {
                PromoInvitation promoInvitation = new PromoInvitation();

                promoInvitation.setId(c.getString(c.getColumnIndex(KEY_PROMOINVITATION_ID)));
                promoInvitation.setSiteId(c.getString(c.getColumnIndex(KEY_SITE_ID)));
                promoInvitation.setUserId(c.getString(c.getColumnIndex(KEY_USER_ID)));
                promoInvitation.setPromotionId(c.getString(c.getColumnIndex(KEY_PROMOTION_ID)));
                promoInvitation.setStatus(c.getString(c.getColumnIndex("status")));
                promoInvitation.setNotes(c.getString(c.getColumnIndex("notes")));
                promoInvitation.setCreated(c.getString(c.getColumnIndex("created")));
                promoInvitation.setDatecreated(new StringParser(c.getString(c.getColumnIndex("created"))).getDate());

                // adding to list
                promoInvitations.add(promoInvitation);
            } while (c.moveToNext());
        }

        // close cursor
        if(c!=null){c.close();}

        return promoInvitations;
    }


    /**
     * Returns the first promo invitation whose promoInvitationId equals id, or null when none
     * matches.
     */
    public PromoInvitation getPromoInvitationById(String id) {
        PromoInvitation promoInvitation = null;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_PROMOINVITATIONS + " WHERE "
                + KEY_PROMOINVITATION_ID + " = ?", new String[]{String.valueOf(id)});

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            promoInvitation = new PromoInvitation();

            promoInvitation.setId(c.getString(c.getColumnIndex(KEY_PROMOINVITATION_ID)));
            promoInvitation.setSiteId(c.getString(c.getColumnIndex(KEY_SITE_ID)));
            promoInvitation.setUserId(c.getString(c.getColumnIndex(KEY_USER_ID)));
            promoInvitation.setPromotionId(c.getString(c.getColumnIndex(KEY_PROMOTION_ID)));
            promoInvitation.setStatus(c.getString(c.getColumnIndex("status")));
            promoInvitation.setNotes(c.getString(c.getColumnIndex("notes")));
            promoInvitation.setCreated(c.getString(c.getColumnIndex("created")));
            promoInvitation.setDatecreated(new StringParser(c.getString(c.getColumnIndex("created"))).getDate());
        }
        if(c!=null){c.close();}

        return promoInvitation;
    }

    /**
     * Keeps the promo invitations whose siteId equals lastSite. A NULL siteId throws at equals.
     */
    public ArrayList<PromoInvitation> getMyPromoInvitations(String lastSite) {
        ArrayList<PromoInvitation> invitationList = new ArrayList<>();
        ArrayList<PromoInvitation> all_invitations = getAllPromoInvitations();
        if(all_invitations.size() > 0) {
            for (PromoInvitation invitation:all_invitations) {
                if(invitation.getSiteId().equals(lastSite)) {
                    invitationList.add(invitation);
                }
            }
        }
        return invitationList;
    }

    /**
     * Sets status on every promo invitation row with this promoInvitationId. A null status is
     * stored as the text "null". The log line is written whether or not a row matched.
     */
    public void updatePromoInvitation(String id, String status) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("UPDATE " + TABLE_PROMOINVITATIONS + " SET status = ? WHERE "
                 + KEY_PROMOINVITATION_ID + " = ?", new Object[]{String.valueOf(status), String.valueOf(id)});

        Log.d(TAG, "PromoInvitation updated");
    }

    // Promotions crud
    public void addPromotion(Promotion promotion) {
        // Unlike the stringHandler calls elsewhere, getId().toString() throws on a null id, so
        // every promotion must carry one. addSite, addSpeaker and addflights follow the same rule.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PROMOTION_ID, promotion.getId().toString());
        values.put(KEY_SITE_ID, promotion.getSiteId());
        values.put("title", promotion.getTitle());
        values.put("description", promotion.getDescription());
        values.put("imageCover", promotion.getImage_cover());
        values.put("imageLogo", promotion.getImage_logo());
        values.put("startTime", promotion.getStart_time());
        values.put("endTime", promotion.getEnd_time());

        // insert row
        db.insert(TABLE_PROMOTIONS, null, values);
    }

    /**
     * Empties the promotions table by drop and recreate, using the same statement as onCreate.
     */
    public void dropPromotions() {
        SQLiteDatabase db = this.getWritableDatabase();

        // drop old table
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROMOTIONS);

        // creating promotions table
        db.execSQL(CREATE_TABLE_PROMOTIONS);

    }

    /**
     * Reads all promotion rows. The start and end times come back as the text that was stored.
     */
    public ArrayList<Promotion> getAllPromotions() {
        ArrayList<Promotion> promotions = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_PROMOTIONS;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            do {
                Promotion promotion = new Promotion();

                promotion.setId(c.getString(c.getColumnIndex(KEY_PROMOTION_ID)));
                promotion.setSiteId(c.getString(c.getColumnIndex(KEY_SITE_ID)));
                promotion.setTitle(c.getString(c.getColumnIndex("title")));
                promotion.setDescription(c.getString(c.getColumnIndex("description")));
                promotion.setImage_cover(c.getString(c.getColumnIndex("imageCover")));
                promotion.setImage_logo(c.getString(c.getColumnIndex("imageLogo")));
                promotion.setStart_time(c.getString(c.getColumnIndex("startTime")));
                promotion.setEnd_time(c.getString(c.getColumnIndex("endTime")));

                // adding to list
                promotions.add(promotion);
            } while (c.moveToNext());
        }

        // close cursor
        if(c!=null){c.close();}

        return promotions;
    }

    /**
     * Returns the first promotion whose promotionId equals id, or null when none matches.
     */
    public Promotion getPromotionById(String id) {

        Promotion promotion = null;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_PROMOTIONS + " WHERE "
                + KEY_PROMOTION_ID + " = ?", new String[]{String.valueOf(id)});

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            promotion = new Promotion();

            promotion.setId(c.getString(c.getColumnIndex(KEY_PROMOTION_ID)));
            promotion.setSiteId(c.getString(c.getColumnIndex(KEY_SITE_ID)));
            promotion.setTitle(c.getString(c.getColumnIndex("title")));
            promotion.setDescription(c.getString(c.getColumnIndex("description")));
            promotion.setImage_cover(c.getString(c.getColumnIndex("imageCover")));
            promotion.setImage_logo(c.getString(c.getColumnIndex("imageLogo")));
            promotion.setStart_time(c.getString(c.getColumnIndex("startTime")));
            promotion.setEnd_time(c.getString(c.getColumnIndex("endTime")));
        }
        if(c!=null){c.close();}

        return promotion;
    }

    /**
     * Collects distinct promotion ids from two sources across all sites. It first takes every
     * promo invitation's promotionId, then the promotionId of each notification whose reason is
     * "promotion". For example, promo invitations P1, P2, P1 and notifications (promotion, P3),
     * (event, E1), (promotion, P2) give [P1, P2, P3].
     */
    public ArrayList<String> getPromotionsIdList() {
        ArrayList<String> myPromotionsList = new ArrayList<>();
        ArrayList<PromoInvitation> invitations = getAllPromoInvitations();
        ArrayList<Notification> notifications = getAllNotifications();
        if(invitations.size() > 0) {

            for (PromoInvitation invitation:invitations) {

                if(myPromotionsList.size() > 0) {
                    boolean puede = true;

                    for (String promotionId:myPromotionsList) {
                        if(promotionId.equals(invitation.getPromotionId())) {
                            puede = false;
                        }
                    }
                    if(puede) {
                        myPromotionsList.add(invitation.getPromotionId());
                    }
                } else {
                    myPromotionsList.add(invitation.getPromotionId());
                }
            }
        }

        if(notifications.size() > 0) {
            for (Notification notification:notifications) {
                // equals is called on each notification's reason, so every notification row needs
                // one. Only the exact text "promotion" contributes an id; other reasons are
                // ignored.
                if(notification.getReason().equals("promotion")) {
                    if(myPromotionsList.size() > 0) {
                        boolean puede = true;

                        for (String promotionId:myPromotionsList) {
                            if(promotionId.equals(notification.getPromotionId())) {
                                puede = false;
                            }
                        }
                        if(puede) {
                            myPromotionsList.add(notification.getPromotionId());
                        }
                    } else {
                        myPromotionsList.add(notification.getPromotionId());
                    }
                }
            }
        }
        return myPromotionsList;
    }

    // Sites crud
    public void addSite(Site site) {
        // Maps one Site to a new row. getId().toString() requires a non-null id.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_SITE_ID, site.getId().toString());
        values.put("title", site.getTitle());
        values.put("imageCover", site.getImage_cover());
        values.put("imageBackground", site.getImage_bg());
        values.put("color", site.getColor());

        // insert row
        db.insert(TABLE_SITES, null, values);
    }

    /**
     * Empties the sites table by drop and recreate.
     */
    public void dropSites() {
        SQLiteDatabase db = this.getWritableDatabase();

        // drop old table
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SITES);

        // creating sites table
        db.execSQL(CREATE_TABLE_SITES);

    }

    /**
     * Reads all site rows. The stored imageBackground column fills the site's image_bg field.
     */
    public ArrayList<Site> getAllSites() {
        ArrayList<Site> sites = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_SITES;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            do {
                Site site = new Site();

                site.setId(c.getString(c.getColumnIndex(KEY_SITE_ID)));
                site.setTitle(c.getString(c.getColumnIndex("title")));
                site.setImage_cover(c.getString(c.getColumnIndex("imageCover")));
                site.setImage_bg(c.getString(c.getColumnIndex("imageBackground")));
                site.setColor(c.getString(c.getColumnIndex("color")));

                // adding to list
                sites.add(site);
            } while (c.moveToNext());
        }

        // close cursor
        if(c!=null){c.close();}

        return sites;
    }

    /**
     * Looks a site up by its TEXT siteId; null when no row matches.
     */
    public Site getSiteById(String id) {
        Site site = null;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_SITES + " WHERE "
                + KEY_SITE_ID + " = ?", new String[]{String.valueOf(id)});

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            site = new Site();

            site.setId(c.getString(c.getColumnIndex(KEY_SITE_ID)));
            site.setTitle(c.getString(c.getColumnIndex("title")));
            site.setImage_cover(c.getString(c.getColumnIndex("imageCover")));
            site.setImage_bg(c.getString(c.getColumnIndex("imageBackground")));
            site.setColor(c.getString(c.getColumnIndex("color")));
        }
        if(c!=null){c.close();}

        return site;
    }

    // Speakers crud
    public void addSpeaker(Speaker speaker) {
        // Maps one Speaker to a new row. The speaker's photo goes into the profilePicture column.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_SPEAKER_ID, speaker.getId().toString());
        values.put("firstName", speaker.getFirstname());
        values.put("lastName", speaker.getLastname());
        values.put("title", speaker.getTitle());
        values.put("description", speaker.getDescription());
        values.put("profilePicture", speaker.getPhoto());

        // insert row
        db.insert(TABLE_SPEAKERS, null, values);
    }

    /**
     * Empties the speakers table by drop and recreate.
     */
    public void dropSpeakers() {
        SQLiteDatabase db = this.getWritableDatabase();

        // drop old table
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SPEAKERS);

        // creating speakers table
        db.execSQL(CREATE_TABLE_SPEAKERS);
    }

    /**
     * Reads all speaker rows in table order, mapping each column back by name.
     */
    public ArrayList<Speaker> getAllSpeakers() {
        ArrayList<Speaker> speakers = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_SPEAKERS;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            do {
                Speaker speaker = new Speaker();

                speaker.setId(c.getString(c.getColumnIndex(KEY_SPEAKER_ID)));
                speaker.setFirstname(c.getString(c.getColumnIndex("firstName")));
                speaker.setLastname(c.getString(c.getColumnIndex("lastName")));
                speaker.setTitle(c.getString(c.getColumnIndex("title")));
                speaker.setDescription(c.getString(c.getColumnIndex("description")));
                speaker.setPhoto(c.getString(c.getColumnIndex("profilePicture")));

                // adding to list
                speakers.add(speaker);
            } while (c.moveToNext());
        }

        if(c!=null){c.close();}

        return speakers;
    }

    /**
     * Unlike most lookups here, this one starts from an empty Speaker and decides only at the end
     * whether to return it.
     */
    public Speaker getSpeakerById(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Speaker speaker = new Speaker();

        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_SPEAKERS + " WHERE "
                + KEY_SPEAKER_ID + " = ?", new String[]{String.valueOf(id)});

        if (c != null && c.moveToFirst()) {
            speaker.setId(c.getString(c.getColumnIndex(KEY_SPEAKER_ID)));
            speaker.setFirstname(c.getString(c.getColumnIndex("firstName")));
            speaker.setLastname(c.getString(c.getColumnIndex("lastName")));
            speaker.setTitle(c.getString(c.getColumnIndex("title")));
            speaker.setDescription(c.getString(c.getColumnIndex("description")));
            speaker.setPhoto(c.getString(c.getColumnIndex("profilePicture")));
        }

        c.close();

        // When no row matches, the fresh Speaker stays unfilled, and this getID check turns that
        // into a null return. A matching row whose speakerId column is NULL also gives null.
        if(speaker.getID()==null) {
            return null;
        } else {
            return speaker;
        }
    }

    /**
     * Gathers speaker ids from every stored event by parsing its speakers text with StringParser's
     * getidSpeakers. It then keeps each id once, in first-seen order. For example, events listing
     * [s1, s2] and [s2, s3] give [s1, s2, s3].
     */
    public ArrayList<String> getAllSpeakersWithoutDuplicated() {
        ArrayList<String> allSpeakersRAW = new ArrayList<>();
        ArrayList<String> allSpeakers = new ArrayList<>();
        ArrayList<Event> allEvents = getAllEvents();

        if(allEvents.size() > 0) {

            for (Event event:allEvents) {
                // stringHandler hands StringParser the event's speakers value as text, or null
                // when the event has none.
                ArrayList<String> oneEventSpeakers = new StringParser(stringHandler(event.getSpeakers())).getidSpeakers();
                for (String id:oneEventSpeakers) {
                    allSpeakersRAW.add(id);
                }
            }
        }

        if(allSpeakersRAW.size() > 0) {

            for (String rawid:allSpeakersRAW) {
                if(allSpeakers.size() > 0) {
                    boolean puede = true;

                    for (String newid:allSpeakers) {
                        if(newid.equals(rawid)) {
                            puede = false;
                        }
                    }
                    if(puede) {
                        allSpeakers.add(rawid);
                    }
                } else {
                    allSpeakers.add(rawid);
                }
            }
        }
        return allSpeakers;
    }

    // Flights CRUD
    public void addflights(Flight flight) {
        // Maps one Flight to a new row. getId().toString() requires a non-null id.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_FLIGHT_ID, flight.getId().toString());
        values.put("airline", flight.getAirline());
        values.put("number", flight.getNumber());
        values.put("date_start", flight.getDate_start());
        values.put("date_end", flight.getDate_end());
        values.put("airport_start", flight.getAirport_start());
        values.put("airport_end", flight.getAirport_end());

        // insert row
        db.insert(TABLE_FLIGHTS, null, values);
    }

    /**
     * Empties the flights table by drop and recreate.
     */
    public void dropFlights() {
        SQLiteDatabase db = this.getWritableDatabase();

        // drop old table
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FLIGHTS);

        // creating flights table
        db.execSQL(CREATE_TABLE_FLIGHTS);
    }

    /**
     * Reads all flight rows. The date and airport columns come back as stored text.
     */
    public ArrayList<Flight> getAllFlights() {
        ArrayList<Flight> flights = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_FLIGHTS;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            do {
                Flight flight = new Flight();

                flight.setID(c.getString(c.getColumnIndex(KEY_FLIGHT_ID)));
                flight.setAirline(c.getString(c.getColumnIndex("airline")));
                flight.setNumber(c.getString(c.getColumnIndex("number")));
                flight.setDate_start(c.getString(c.getColumnIndex("date_start")));
                flight.setDate_end(c.getString(c.getColumnIndex("date_end")));
                flight.setAirport_start(c.getString(c.getColumnIndex("airport_start")));
                flight.setAirport_end(c.getString(c.getColumnIndex("airport_end")));

                // adding to list
                flights.add(flight);
            } while (c.moveToNext());
        }

        if(c!=null){c.close();}

        return flights;
    }

    /**
     * Same shape as getSpeakerById: an empty Flight is filled only on a match, and a null getID()
     * at the end is returned as null.
     */
    public Flight getFlightById(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Flight flight = new Flight();

        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_FLIGHTS + " WHERE "
                + KEY_FLIGHT_ID + " = ?", new String[]{String.valueOf(id)});

        if (c != null && c.moveToFirst()) {
            flight.setID(c.getString(c.getColumnIndex(KEY_FLIGHT_ID)));
            flight.setAirline(c.getString(c.getColumnIndex("airline")));
            flight.setNumber(c.getString(c.getColumnIndex("number")));
            flight.setDate_start(c.getString(c.getColumnIndex("date_start")));
            flight.setDate_end(c.getString(c.getColumnIndex("date_end")));
            flight.setAirport_start(c.getString(c.getColumnIndex("airport_start")));
            flight.setAirport_end(c.getString(c.getColumnIndex("airport_end")));
        }

        c.close();

        if(flight.getID()==null) {
            return null;
        } else {
            return flight;
        }
    }

    /**
     * Lists every flight id that any invitation refers to, once each, in first-seen order. Each
     * invitation's fields are taken in the order flightStart, flightEnd, stop1Start, stop1End,
     * stop2Start, stop2End, which differs from the column order. The ids are then deduplicated the
     * same way as the other WithoutDuplicated helpers.
     */
    public ArrayList<String> getAllFlightsWithoutDuplicated() {
        ArrayList<String> allFlightsRAW = new ArrayList<>();
        ArrayList<String> allFlights = new ArrayList<>();
        ArrayList<Invitation> invitations = getAllInvitations();

        if(invitations.size() > 0) {

            for (Invitation invit:invitations) {
                // A value is skipped when it is null or blank after trim(), but the untrimmed
                // value is what gets collected, so " F7" and "F7" count as two ids. For example,
                // one invitation with flightStart "F7", flightEnd "" and stop1Start "F9", plus
                // another with flightStart "F7", give [F7, F9].
                if(invit.getFlight_start()!=null) {if(!TextUtils.isEmpty(invit.getFlight_start().trim())) {
                    allFlightsRAW.add(invit.getFlight_start());
                }}
                if(invit.getFlight_end()!=null) {if(!TextUtils.isEmpty(invit.getFlight_end().trim())) {
                    allFlightsRAW.add(invit.getFlight_end());
                }}
                if(invit.getStop_1_start()!=null) {if(!TextUtils.isEmpty(invit.getStop_1_start().trim())) {
                    allFlightsRAW.add(invit.getStop_1_start());
                }}
                if(invit.getStop_1_end()!=null) {if(!TextUtils.isEmpty(invit.getStop_1_end().trim())) {
                    allFlightsRAW.add(invit.getStop_1_end());
                }}
                if(invit.getStop_2_start()!=null) {if(!TextUtils.isEmpty(invit.getStop_2_start().trim())) {
                    allFlightsRAW.add(invit.getStop_2_start());
                }}
                if(invit.getStop_2_end()!=null) {if(!TextUtils.isEmpty(invit.getStop_2_end().trim())) {
                    allFlightsRAW.add(invit.getStop_2_end());
                }}
            }
        }

        // Same scan as the other helpers: puede blocks any raw id already kept, so the first
        // occurrence fixes each id's position.
        if(allFlightsRAW.size() > 0) {

            for (String rawid:allFlightsRAW) {
                if(allFlights.size() > 0) {
                    boolean puede = true;

                    for (String newid:allFlights) {
                        if(newid.equals(rawid)) {
                            puede = false;
                        }
                    }
                    if(puede) {
                        allFlights.add(rawid);
                    }
                } else {
                    allFlights.add(rawid);
                }
            }
        }
        return allFlights;
    }

    // Itinerary crud
    public void addItinerary(Itinerary itinerary) {
        // The itinerary id is put directly rather than through stringHandler, so the type its
        // getter returns decides how ContentValues stores it.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ITINERARY_ID, itinerary.getID());
        values.put(KEY_INVITATION_ID, itinerary.getInvitationId());
        values.put(KEY_EVENT_ID, itinerary.getEventId());

        // insert row
        db.insert(TABLE_ITINERARY, null, values);
    }

    /**
     * Empties the itinerary table by drop and recreate.
     */
    public void dropItinerary() {
        SQLiteDatabase db = this.getWritableDatabase();

        // drop old table
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITINERARY);

        // creating itinerary table
        db.execSQL(CREATE_TABLE_ITINERARY);
    }

    /**
     * Reads all itinerary rows, mapping the itinerary, event and invitation ids back as text.
     */
    public ArrayList<Itinerary> getAllItinerarys() {
        ArrayList<Itinerary> itineraryList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_ITINERARY;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            do {
                Itinerary itinerary = new Itinerary();
                itinerary.setId(c.getString(c.getColumnIndex(KEY_ITINERARY_ID)));
                itinerary.setEventId(c.getString(c.getColumnIndex(KEY_EVENT_ID)));
                itinerary.setInvitationId(c.getString(c.getColumnIndex(KEY_INVITATION_ID)));
                itineraryList.add(itinerary);
            } while (c.moveToNext());
        }

        if(c!=null){c.close();}

        return itineraryList;
    }

    /**
     * Same shape as getSpeakerById: a null getID() after the cursor is read means no row matched.
     */
    public Itinerary getItineraryById(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Itinerary itinerary = new Itinerary();

        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_ITINERARY + " WHERE "
                + KEY_ITINERARY_ID + " = ?", new String[]{String.valueOf(id)});

        if (c != null && c.moveToFirst()) {
            itinerary.setId(c.getString(c.getColumnIndex(KEY_ITINERARY_ID)));
            itinerary.setInvitationId(c.getString(c.getColumnIndex(KEY_INVITATION_ID)));
            itinerary.setEventId(c.getString(c.getColumnIndex(KEY_EVENT_ID)));
        }

        c.close();

        if(itinerary.getID()==null) {
            return null;
        } else {
            return itinerary;
        }
    }

    /**
     * Deletes every itinerary row whose itineraryId equals id, not just the first. When nothing
     * matches, no row changes and nothing is reported.
     */
    public void dropItineraryById(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String deleteQuery = "DELETE FROM " + TABLE_ITINERARY +
                " WHERE " + KEY_ITINERARY_ID  + " = ?";
        // The id is bound as an argument rather than joined into the SQL text. A null id becomes
        // the text "null" through String.valueOf.
        db.execSQL(deleteQuery, new Object[]{String.valueOf(id)});
    }
}
