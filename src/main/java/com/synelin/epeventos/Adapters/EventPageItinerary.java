/*
 * Shows one invitation's details for an event inside a fragment, reading the invitation and the
 * event from the local database by the IDs passed in its arguments. onCreateView binds the views
 * and tints them with a color kept in shared preferences. It then picks a layout by invitation
 * status: an accepted invitation shows the requested guests and comments with a button to change
 * them, while a confirmed one shows a QR code, the confirmation number, address, dates, host
 * details and up to six flight legs. setHost and setFlightview turn stored timestamps into HTML
 * text blocks. zoomimageqr animates the QR into a full-width overlay in the activity window and
 * back, and the zoomaanimation field is shared by the zoom-in and close animations so that
 * starting either one cancels the other.
 */
package com.synelin.epeventos.Adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synelin.epeventos.Activities.SubActivity;
import com.synelin.epeventos.R;
import com.synelin.epeventos.Repository.Event;
import com.synelin.epeventos.Repository.Flight;
import com.synelin.epeventos.Repository.Invitation;
import com.synelin.epeventos.Repository.Itinerary;
import com.synelin.epeventos.Utilities.DBHelper;
import com.synelin.epeventos.Utilities.DateUtility;
import com.synelin.epeventos.Utilities.MyApp;
import com.synelin.epeventos.Utilities.StringParser;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.glxn.qrgen.android.QRCode;

/**
 * All views are bound by ButterKnife in onCreateView, so every method that writes to a bound
 * field, setcolor included, must run only after that bind.
 */
public class EventPageItinerary extends Fragment
{
    /**
     * Loaded in onCreateView from the invitation argument; the click listeners read it later, when
     * they are pressed, so it must stay assigned while the view lives.
     */
    Invitation invitation;
    Event event;

    /**
     * Created on each view creation with the host activity as context; the save button's listener
     * also uses it to store the itinerary.
     */
    DBHelper db;

    @BindView(R.id.event_comments_title) TextView coment_title;
    @BindView(R.id.event_comments) TextView coments;
    @BindView(R.id.event_comentsuser) TextView comentuser;
    @BindView(R.id.event_comentsuser_title) TextView comentuser_title;
    @BindView(R.id.number_iti) TextView confinumber;
    @BindView(R.id.confirm_ntickets) TextView ntickets;
    @BindView(R.id.confirm_ntickets_tit) TextView ntickets_tit;
    @BindView(R.id.itinerary_titu) TextView itinerary_titu;
    @BindView(R.id.event_indication_title) TextView indication_tit;
    @BindView(R.id.event_qr) ImageView img_qr;
    @BindView(R.id.change_itinerary) Button changeitinerary;
    @BindView(R.id.itinerary_icon_ticket) ImageView icon_ntickets;
    @BindView(R.id.itinerary_icon_commentuser) ImageView icon_commentuser;

    @BindView(R.id.event_relative_flightStart) RelativeLayout relative_flightStart;
    @BindView(R.id.event_relative_flightStart_stop1) RelativeLayout relative_flightStartStop1;
    @BindView(R.id.event_relative_flightStart_stop2) RelativeLayout relative_flightStartStop2;
    @BindView(R.id.event_relative_flightEnd) RelativeLayout relative_flightEnd;
    @BindView(R.id.event_relative_flightEnd_stop1) RelativeLayout relative_flightEndStop1;
    @BindView(R.id.event_relative_flightEnd_stop2) RelativeLayout relative_flightEndStop2;

    @BindView(R.id.layout_acepted) LinearLayout layout_acepted;
    @BindView(R.id.layout_confirm) LinearLayout layout_confirm;
    @BindView(R.id.layout_itinerary) LinearLayout layout_itinerary;

    @BindView(R.id.itinerary_text_address) TextView itinerary_adress;
    @BindView(R.id.itinerary_text_date) TextView itinerary_date;
    @BindView(R.id.itinerary_text_host) TextView itinerary_host;
    @BindView(R.id.itinerary_text_flightStart) TextView itinerary_text_flightstart;
    @BindView(R.id.itinerary_text_flightStart_stop1) TextView itinerary_text_flightstartStop1;
    @BindView(R.id.itinerary_text_flightStart_stop2) TextView itinerary_text_flightstartStop2;
    @BindView(R.id.itinerary_text_flightEnd) TextView itinerary_text_flightEnd;
    @BindView(R.id.itinerary_text_flightEnd_stop1) TextView itinerary_text_flightEndStop1;
    @BindView(R.id.itinerary_text_flightEnd_stop2) TextView itinerary_text_flightEndStop2;

    @BindView(R.id.itinerary_icon_date) ImageView itinerary_icon_date;
    @BindView(R.id.itinerary_icon_host) ImageView itinerary_icon_host;
    @BindView(R.id.itinerary_icon_address) ImageView itinerary_icon_adress;
    @BindView(R.id.itinerary_icon_flightStart) ImageView itinerary_icon_flightStart;
    @BindView(R.id.itinerary_icon_flightStart_stop1) ImageView itinerary_icon_flightStartStop1;
    @BindView(R.id.itinerary_icon_flightStart_stop2) ImageView itinerary_icon_flightStartStop2;
    @BindView(R.id.itinerary_icon_flightEnd) ImageView itinerary_icon_flightEnd;
    @BindView(R.id.itinerary_icon_flightEnd_stop1) ImageView itinerary_icon_flightEndStop1;
    @BindView(R.id.itinerary_icon_flightEnd_stop2) ImageView itinerary_icon_flightEndStop2;

    @BindView(R.id.itinerary_text_address_tit) TextView itinerary_adress_tit;
    @BindView(R.id.itinerary_text_date_tit) TextView itinerary_date_tit;
    @BindView(R.id.itinerary_text_host_tit) TextView itinerary_host_tit;
    @BindView(R.id.itinerary_text_flightStart_tit) TextView itinerary_flightStart_tit;
    @BindView(R.id.itinerary_text_flightStart_stop1_tit) TextView itinerary_flightStartStop1_tit;
    @BindView(R.id.itinerary_text_flightStart_stop2_tit) TextView itinerary_flightStartStop2_tit;
    @BindView(R.id.itinerary_text_flightEnd_tit) TextView itinerary_flightEnd_tit;
    @BindView(R.id.itinerary_text_flightEnd_stop1_tit) TextView itinerary_flightEndStop1_tit;
    @BindView(R.id.itinerary_text_flightEnd_stop2_tit) TextView itinerary_flightEndStop2_tit;

    @BindView(R.id.save_itinerary) Button itinerary_save;
    @BindView(R.id.label_saveiti) TextView savelabel;

    /**
     * The animator currently running for the QR zoom or close, or null when none runs; every
     * listener in zoomimageqr resets it on end or cancel, so a new zoom or close cancels only a
     * live one.
     */
    private Animator zoomaanimation;
    /**
     * Duration in milliseconds for each zoom phase, read from the platform's short animation time
     * so the zoom-in and the close match.
     */
    private int animationduration;

    /**
     * Set only when the event's timestamps parse; the date line is written only when both are
     * non-null.
     */
    private Date dateStart, dateEnd;
    /**
     * Color string from shared preferences, or null when none is stored; kept as a field so
     * zoomimageqr can tint the enlarged QR the same way.
     */
    String uiColor;


    /**
     * With null args no arguments are set, so onCreateView finds no extras and leaves every view
     * as inflated.
     */
    public static EventPageItinerary newInstance(Bundle args)
    {
        EventPageItinerary fragment = new EventPageItinerary();

        if (args != null)
        {
            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.event_itinerary, container, false);
        // The bind must come before setcolor and the status branches, which all write to the bound
        // fields.
        ButterKnife.bind(this, view);

        Bundle extra = getArguments();

        db = new DBHelper(getActivity());
        // The quoted T and Z are matched as literal characters, so the trailing Z is not read as a
        // time zone and the text is parsed in the formatter's default time zone.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        animationduration = getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);

        MyApp app = (MyApp) getActivity().getApplication();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(app.getSharedPreferencesFile(), Context.MODE_PRIVATE);
        // The key comes from the application object; a missing entry returns null and the layout
        // keeps its own colors.
        uiColor = sharedPreferences.getString(app.getUiColor(), null);

        if (uiColor != null) {
            // Color.parseColor throws IllegalArgumentException on text it cannot read, which would
            // end view creation at this point.
            setcolor(Color.parseColor(uiColor));
        }

        if (extra != null)
        {
            // The argument bundle carries IDs as strings under the keys invitation and event; the
            // objects themselves come from the database.
            invitation = db.getInvitationById(extra.getString("invitation"));
            event = db.getEventById(extra.getString("event"));

            // The host's comments are set before the status checks, so they show whatever the
            // status is.
            coments.setText(invitation.getComments());

            // The two status checks are independent; a status other than accepted or confirmed
            // matches neither, so the three layouts keep the visibility set in the XML.
            if (invitation.getStatus().equals("accepted"))
            {
                layout_acepted.setVisibility(View.VISIBLE);
                layout_confirm.setVisibility(View.GONE);
                layout_itinerary.setVisibility(View.GONE);

                comentuser.setText(invitation.getRequested_comments());

                // The word is plural only above one: 1 gives "1 Persona", 3 gives "3 Personas",
                // and 0 gives "0 Persona".
                String cantboleto = "Persona";

                if (invitation.getRequested_tickets() > 1)
                {
                    cantboleto = "Personas";
                }

                ntickets.setText(String.valueOf(invitation.getRequested_tickets()) + " " + cantboleto);

                changeitinerary.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Opens the confirm screen in modify mode with the current guest count,
                        // comment and both IDs, all read from the fields when the button is
                        // pressed.
                        Intent intent = new Intent(getActivity(), SubActivity.class);
                        intent.putExtra("intent", "confirm");
                        intent.putExtra("status","modifi");
                        intent.putExtra("event", event.getID());
                        intent.putExtra("asistance", invitation.getRequested_tickets());
                        intent.putExtra("commentuser", invitation.getRequested_comments());
                        intent.putExtra("invitation", invitation.getID());
                        getActivity().startActivity(intent);

                    }
                });
            }

            if (invitation.getStatus().equals("confirmed"))
            {
                // The QR encodes the invitation ID; the bitmap is final so the click listener
                // below can reuse it for the enlarged image instead of building it again.
                final Bitmap qrbitmap = QRCode.from(invitation.getID()).bitmap();

                img_qr.setImageBitmap(qrbitmap);

                // Only the confirmed branch shows the confirmation number next to the QR.
                confinumber.setText("No: " + invitation.getConfirmation_number());

                layout_acepted.setVisibility(View.GONE);
                layout_confirm.setVisibility(View.VISIBLE);
                layout_itinerary.setVisibility(View.VISIBLE);

                itinerary_adress.setText(event.getAddress());

                try
                {
                    // The end is parsed only if the start succeeds; if the end fails, dateStart
                    // stays set but dateEnd stays null and the date line is skipped.
                    dateStart = df.parse(event.getStart_time().toString());
                    dateEnd = df.parse(event.getEnd_time().toString());
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }

                if (dateStart != null && dateEnd != null)
                {
                    DateUtility datestart = new DateUtility(dateStart);
                    DateUtility dateend = new DateUtility(dateEnd);

                    // Joins the two formatted dates with " al " into one range line.
                    String fecha = datestart.getSimpleDate() + " al " + dateend.getSimpleDate();
                    itinerary_date.setText(fecha);
                }

                // Host view (setHost())

                setHost(itinerary_host);

                // Flight start view (setFlightview(flight, textview))

                Flight flightstart = db.getFlightById(invitation.getFlight_start());

                // Each of the six legs is looked up by the ID stored on the invitation; a leg with
                // no matching flight hides its whole container, icon and title included, so the
                // itinerary lists only legs that exist.
                if (flightstart != null)
                {
                    setFlightview(flightstart, itinerary_text_flightstart);
                }
                else
                {
                    relative_flightStart.setVisibility(View.GONE);
                }

                // Flight start stop1 view

                Flight flightstartStop1 = db.getFlightById(invitation.getStop_1_start());

                // Same rule for the first stop of the outbound trip, with its own container.
                if (flightstartStop1 != null)
                {
                    setFlightview(flightstartStop1, itinerary_text_flightstartStop1);
                }
                else
                {
                    relative_flightStartStop1.setVisibility(View.GONE);
                }

                // Flight start stop2 view

                Flight flightstartStop2 = db.getFlightById(invitation.getStop_2_start());

                if (flightstartStop2 != null)
                {
                    setFlightview(flightstartStop2, itinerary_text_flightstartStop2);
                }
                else
                {
                    relative_flightStartStop2.setVisibility(View.GONE);
                }

                // Flight end view

                Flight flightend = db.getFlightById(invitation.getFlight_end());

                // The return leg and its two stops follow the same pattern with their own three
                // containers.
                if (flightend != null)
                {
                    setFlightview(flightend, itinerary_text_flightEnd);
                }
                else
                {
                    relative_flightEnd.setVisibility(View.GONE);
                }

                // Flight end stop1 view

                Flight flightendStop1 = db.getFlightById(invitation.getStop_1_end());

                if (flightendStop1 != null)
                {
                    setFlightview(flightendStop1, itinerary_text_flightEndStop1);
                }
                else
                {
                    relative_flightEndStop1.setVisibility(View.GONE);
                }

                // Flight end stop2 view

                Flight flightendStop2 = db.getFlightById(invitation.getStop_2_end());

                if (flightendStop2 != null)
                {
                    setFlightview(flightendStop2, itinerary_text_flightEndStop2);
                }
                else
                {
                    relative_flightEndStop2.setVisibility(View.GONE);
                }

                // Animation to qr

                img_qr.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Passes the bitmap built above so the enlarged QR shows the same code.
                        zoomimageqr(img_qr, qrbitmap);
                    }
                });

                // The ID joins both IDs around a fixed separator, so event E1 and invitation I9
                // give E1_-iti-_I9 and each event and invitation pair maps to one record.
                final String itineraryid = event.getID() + "_-iti-_" + invitation.getID();
                Date now = new Date();
                // The end time is parsed again here through StringParser, apart from the
                // DateFormat used for the date line.
                Date eventend = new StringParser(event.getEnd_time().toString()).getDate();

                // An existing record for this pair swaps the save button for the label before any
                // click can add it again.
                if (db.getItineraryById(itineraryid)  != null)
                {
                    itinerary_save.setVisibility(View.GONE);
                    savelabel.setVisibility(View.VISIBLE);
                }

                itinerary_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        Itinerary itinerary = new Itinerary();
                        itinerary.setId(itineraryid);
                        itinerary.setEventId(event.getID());
                        itinerary.setInvitationId(invitation.getID());

                        // After storing, the button is swapped for the label at once, so a second
                        // tap in the same view cannot reach addItinerary.
                        db.addItinerary(itinerary);
                        itinerary_save.setVisibility(View.GONE);
                        savelabel.setVisibility(View.VISIBLE);
                    }
                });

                // Runs after the saved check, so its text wins: once now is after the date
                // DateUtility derives from the event end with 240, the button is hidden and the
                // label says the event has ended, whether or not an itinerary was saved.
                if (now.after(new DateUtility(eventend).calculatedays(240)))
                {
                    itinerary_save.setVisibility(View.GONE);
                    savelabel.setVisibility(View.VISIBLE);
                    savelabel.setText("Este evento ya ha concluido");
                }
            }
        }

        return view;
    }

    /**
     * Builds the HTML block of hotel address, check-in and check-out with date and time, and host
     * comments. A check-in or check-out that is missing or does not parse keeps no date, and its
     * texts read null.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private void setHost(TextView textView)
    {
        // A new formatter on each call, with the same pattern and literal Z as onCreateView.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

        // Both start as a DateUtility holding null, so the HTML below can call their getters even
        // when parsing fails.
        DateUtility checkin = new DateUtility(null), checkout = new DateUtility(null);

        try
        {
            // A failed check-in parse jumps to the catch and skips the check-out parse, so both
            // keep no date.
            Date checkindate = df.parse(String.valueOf(invitation.getHost_checkin()));
            checkin = new DateUtility(checkindate);

            Date checkoutdate = df.parse(String.valueOf(invitation.getHost_checkout()));
            checkout = new DateUtility(checkoutdate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        // Each stay line puts the formatted date and the time side by side with a space between
        // them, and the host comments close the block.
        String htmliti = "<b>Hotel: </b><br><b>Dirección: </b>" +
                invitation.getHost_address() + "<br><b>Check-in: </b>" +
                checkin.getSimpleDate() + " " + checkin.getTime() +
                "<br><b>Check-out: </b>" + checkout.getSimpleDate() + " "
                + checkout.getTime() + "<br><b>Comentarios: </b>"
                + invitation.getHost_comments() + "<br>";

        // From API 24 the two-argument fromHtml is used with the paragraph line-break flag. Older
        // devices fall back to the one-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            textView.setText(Html.fromHtml(htmliti, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
        }
        else
        {
            textView.setText(Html.fromHtml(htmliti));
        }
    }

    /**
     * Builds the HTML block for one flight leg: airline, number, departure and arrival airports,
     * and their dates and times. A timestamp that does not parse keeps no date, and its texts read
     * null.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private void setFlightview(Flight flight, TextView textView)
    {
        // Same steps as setHost: a start that fails to parse skips the end as well, while a failed
        // end leaves the start filled.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

        DateUtility dateStart = new DateUtility(null), dateEnd = new DateUtility(null);

        try
        {
            Date startdate = df.parse(flight.getDate_start());
            dateStart = new DateUtility(startdate);

            Date enddate = df.parse(flight.getDate_end());
            dateEnd = new DateUtility(enddate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        // Airline and number first, then the departure airport with its date and time on separate
        // lines, then the arrival in the same way, so the Fecha and Hora labels appear once for
        // each end.
        String htmliti = "<b>Aereolinea: </b>" + flight.getAirline() +
                "<br><b>No. vuelo: </b>" + flight.getNumber() + "<br><b>Terminal Salida: </b>" +
                flight.getAirport_start() + "<br><b>Fecha: </b>" + dateStart.getSimpleDate() +
                "<br><b>Hora: </b>" + dateStart.getTime() +
                "<br><b>Terminal Llegada: </b>" + flight.getAirport_end() +
                "<br><b>Fecha: </b>" + dateEnd.getSimpleDate() +
                "<br><b>Hora: </b>" + dateEnd.getTime() + "<br>";

        // Same API 24 split as in setHost.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            textView.setText(Html.fromHtml(htmliti, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
        }
        else
        {
            textView.setText(Html.fromHtml(htmliti));
        }
    }

    /**
     * Tints every title text, every icon through a color filter, and the backgrounds of the QR
     * image and both buttons with one color; it runs before the status branches, so sections that
     * end up hidden are tinted as well.
     */
    private void setcolor(int color)
    {
        img_qr.setBackgroundColor(color);
        confinumber.setTextColor(color);

        coment_title.setTextColor(color);
        icon_commentuser.setColorFilter(color);
        comentuser_title.setTextColor(color);

        icon_ntickets.setColorFilter(color);
        ntickets_tit.setTextColor(color);

        itinerary_titu.setTextColor(color);
        indication_tit.setTextColor(color);

        changeitinerary.setBackgroundColor(color);

        itinerary_icon_adress.setColorFilter(color);
        itinerary_adress_tit.setTextColor(color);

        itinerary_icon_date.setColorFilter(color);
        itinerary_date_tit.setTextColor(color);

        itinerary_icon_host.setColorFilter(color);
        itinerary_host_tit.setTextColor(color);

        itinerary_icon_flightStart.setColorFilter(color);
        itinerary_flightStart_tit.setTextColor(color);

        itinerary_icon_flightStartStop1.setColorFilter(color);
        itinerary_flightStartStop1_tit.setTextColor(color);

        itinerary_icon_flightStartStop2.setColorFilter(color);
        itinerary_flightStartStop2_tit.setTextColor(color);

        itinerary_icon_flightEnd.setColorFilter(color);
        itinerary_flightEnd_tit.setTextColor(color);

        itinerary_icon_flightEndStop1.setColorFilter(color);
        itinerary_flightEndStop1_tit.setTextColor(color);

        itinerary_icon_flightEndStop2.setColorFilter(color);
        itinerary_flightEndStop2_tit.setTextColor(color);

        itinerary_save.setBackgroundColor(color);
        savelabel.setTextColor(color);
    }

    private void zoomimageqr(final View imageview, Bitmap bitmap)
    {
        // Cancelling a running zoom or close first lets its listener reset the shared state before
        // the new animation begins.
        if (zoomaanimation != null)
        {
            zoomaanimation.cancel();
        }

        // These four views are looked up in the activity window, not in the fragment's view, so
        // they must belong to the activity layout, and getContext must return an Activity for the
        // casts to succeed.
        final RelativeLayout expandedimgcontent = (RelativeLayout) ((Activity) getContext()).getWindow().findViewById(R.id.relative_zoomqr);
        final ImageView close = (ImageView) ((Activity) getContext()).getWindow().findViewById(R.id.closezoom);
        final LinearLayout maincontent = (LinearLayout) ((Activity) getContext()).getWindow().findViewById(R.id.event_maincontent);
        final ImageView zoomqr = (ImageView) ((Activity) getContext()).getWindow().findViewById(R.id.zoomqr);

        // Square zoomed QR as wide as the display

        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Only the height is set here; on a display 1080 pixels wide the view becomes 1080 pixels
        // tall.
        final float width_display = displayMetrics.widthPixels;
        zoomqr.getLayoutParams().height = (int) width_display;
        if (uiColor != null)
        {
            zoomqr.setBackgroundColor(Color.parseColor(uiColor));
        }

        zoomqr.setImageBitmap(bitmap);

        final Rect startbounds = new Rect();
        final Rect finalbounds = new Rect();
        final Point globalOffset = new Point();
        final float starscale;

        // Both rectangles are shifted by maincontent's global offset, so the thumbnail's start and
        // the overlay's target are in the coordinates that the View.X and View.Y animation uses.
        imageview.getGlobalVisibleRect(startbounds);
        maincontent.getGlobalVisibleRect(finalbounds, globalOffset);
        startbounds.offset(-globalOffset.x, -globalOffset.y);
        finalbounds.offset(-globalOffset.x, -globalOffset.y);

        // Comparing aspect ratios chooses the axis that sets the scale; the start box is then
        // grown on the other axis so the scaled overlay covers the thumbnail without being
        // stretched.
        if ((float) finalbounds.width() / finalbounds.height()
                > (float) startbounds.width() / startbounds.height())
        {
            //Horizontal
            starscale = (float) startbounds.height() / finalbounds.height();
            // Here heights set the scale; the start width becomes starscale times the target
            // width, and the extra width is split evenly between left and right.
            float startWidth = starscale * finalbounds.width();
            float deltaWidth = (startWidth - startbounds.width()) / 2;
            startbounds.left -= deltaWidth;
            startbounds.right += deltaWidth;
        }
        else
        {
            //Vertical
            starscale = (float) startbounds.width() / finalbounds.width();
            // Example: a 200x200 thumbnail and a 1080x1800 target give 0.6, not above 1, so this
            // branch runs; starscale is 200/1080, about 0.185, startHeight is about 333 and
            // deltaHeight about 66.7, and top and bottom move out by 66 because the compound
            // assignment truncates to int.
            float startHeight = starscale * finalbounds.height();
            float deltaHeight = (startHeight - startbounds.height()) / 2;
            startbounds.top -= deltaHeight;
            startbounds.bottom += deltaHeight;
        }

        // The thumbnail is only made transparent, not removed, so the close animation can bring it
        // back by setting alpha to 1.
        imageview.setAlpha(0f);
        expandedimgcontent.setVisibility(View.VISIBLE);

        // The pivot sits at the top-left corner so scaling grows from the same corner that View.X
        // and View.Y move.
        expandedimgcontent.setPivotX(0f);
        expandedimgcontent.setPivotY(0f);

        // All four properties run together from the start box and scale to the target box at full
        // size.
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(expandedimgcontent, View.X, startbounds.left, finalbounds.left))
                .with(ObjectAnimator.ofFloat(expandedimgcontent, View.Y, startbounds.top, finalbounds.top))
                .with(ObjectAnimator.ofFloat(expandedimgcontent, View.SCALE_X, starscale, 1f))
                .with(ObjectAnimator.ofFloat(expandedimgcontent, View.SCALE_Y, starscale, 1f));
        set.setDuration(animationduration);
        set.setInterpolator(new DecelerateInterpolator());
        // Both end and cancel clear the field, so the next call sees no running animation.
        set.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationCancel(Animator animator)
            {
                zoomaanimation = null;
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                zoomaanimation = null;
            }
        });
        set.start();
        // Stored after start so a later zoom or close can cancel this set.
        zoomaanimation = set;

        final float starScalefinal = starscale;

        // Set again on every zoom, replacing the previous listener, so closing always uses this
        // zoom's start bounds and scale.
        close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (zoomaanimation != null)
                {
                    zoomaanimation.cancel();
                }

                AnimatorSet set = new AnimatorSet();
                // Single-value ofFloat animates from each property's current value, so a close
                // during the zoom-in shrinks from wherever the overlay has reached.
                set.play(ObjectAnimator.ofFloat(expandedimgcontent, View.X, startbounds.left))
                        .with(ObjectAnimator.ofFloat(expandedimgcontent, View.Y, startbounds.top))
                        .with(ObjectAnimator.ofFloat(expandedimgcontent, View.SCALE_X, starScalefinal))
                        .with(ObjectAnimator.ofFloat(expandedimgcontent, View.SCALE_Y, starScalefinal));
                set.setDuration(animationduration);
                set.setInterpolator(new DecelerateInterpolator());
                set.addListener(new AnimatorListenerAdapter()
                {
                    // The thumbnail is restored and the overlay hidden on cancel as well as on
                    // end, so the view state is reset however the close stops; a new zoom that
                    // cancels it then sets its own state afterwards.
                    @Override
                    public void onAnimationCancel(Animator animator)
                    {
                        imageview.setAlpha(1f);
                        expandedimgcontent.setVisibility(View.GONE);
                        zoomaanimation = null;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        imageview.setAlpha(1f);
                        expandedimgcontent.setVisibility(View.GONE);
                        zoomaanimation = null;
                    }
                });
                set.start();
                zoomaanimation = set;
            }
        });
    }
}
