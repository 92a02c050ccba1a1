/*
 * Shows one invitation's itinerary for an event. Ids from the fragment arguments load the
 * invitation and event through DBHelper, and their fields fill views bound by Butter Knife: a QR
 * code of the invitation ID, the event date range, a hotel block and up to six flight blocks. A
 * theme color saved in shared preferences tints headings, icons and dialog buttons. Tapping the QR
 * code zooms it into an overlay that belongs to the host activity's window, and a close button
 * shrinks it back. The delete button asks for confirmation, deletes the itinerary and returns to
 * ListActivity.
 */
package com.synelin.epeventos.Fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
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

import com.synelin.epeventos.Activities.ListActivity;
import com.synelin.epeventos.R;
import com.synelin.epeventos.Repository.Event;
import com.synelin.epeventos.Repository.Flight;
import com.synelin.epeventos.Repository.Invitation;
import com.synelin.epeventos.Utilities.DBHelper;
import com.synelin.epeventos.Utilities.DateUtility;
import com.synelin.epeventos.Utilities.MyApp;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.glxn.qrgen.android.QRCode;

/**
 * Expects its arguments Bundle to carry the keys "invitationid" and "eventid", read while the view
 * is built, and "itineraryid", read only when a delete is confirmed.
 */
public class ItineraryIndFragment extends Fragment {

        /**
         * Color string read from shared preferences in onCreateView. It is null when none is
         * saved, and each use checks for null before calling Color.parseColor.
         */
        String uiColor;

        /**
         * Containers for the six flight blocks: outbound, its two stops, return and its two stops.
         * onCreateView hides each one whose flight id finds no Flight record.
         */
        @BindView(R.id.event_relative_flightStart)
        RelativeLayout relative_flightStart;
        @BindView(R.id.event_relative_flightStart_stop1)
        RelativeLayout relative_flightStartStop1;
        @BindView(R.id.event_relative_flightStart_stop2)
        RelativeLayout relative_flightStartStop2;
        @BindView(R.id.event_relative_flightEnd)
        RelativeLayout relative_flightEnd;
        @BindView(R.id.event_relative_flightEnd_stop1)
        RelativeLayout relative_flightEndStop1;
        @BindView(R.id.event_relative_flightEnd_stop2)
        RelativeLayout relative_flightEndStop2;
        @BindView(R.id.layout_itinerary)
        LinearLayout layout_itinerary;
        @BindView(R.id.layout_confirm)
        LinearLayout layout_confirm;
        @BindView(R.id.event_title)
        TextView title;
        @BindView(R.id.event_city)
        TextView city;
        @BindView(R.id.event_comments)
        TextView coments;
        @BindView(R.id.event_comments_title)
        TextView coment_title;
        @BindView(R.id.event_qr)
        ImageView img_qr;
        @BindView(R.id.number_iti)
        TextView confinumber;
        @BindView(R.id.itinerary_icon_address)
        ImageView itinerary_icon_adress;
        @BindView(R.id.itinerary_text_address)
        TextView itinerary_adress;
        @BindView(R.id.itinerary_text_address_tit)
        TextView itinerary_adress_tit;
        @BindView(R.id.itinerary_icon_date)
        ImageView itinerary_icon_date;
        @BindView(R.id.itinerary_text_date)
        TextView itinerary_date;
        @BindView(R.id.itinerary_text_date_tit)
        TextView itinerary_date_tit;
        @BindView(R.id.itinerary_icon_host)
        ImageView itinerary_icon_host;
        @BindView(R.id.itinerary_text_host)
        TextView itinerary_host;
        @BindView(R.id.itinerary_text_host_tit)
        TextView itinerary_host_tit;
        @BindView(R.id.itinerary_icon_flightStart)
        ImageView itinerary_icon_flightStart;
        @BindView(R.id.itinerary_text_flightStart_tit)
        TextView itinerary_flightStart_tit;
        @BindView(R.id.itinerary_text_flightStart)
        TextView itinerary_text_flightstart;
        @BindView(R.id.itinerary_icon_flightStart_stop1)
        ImageView itinerary_icon_flightStartStop1;
        @BindView(R.id.itinerary_text_flightStart_stop1_tit)
        TextView itinerary_flightStartStop1_tit;
        @BindView(R.id.itinerary_text_flightStart_stop1)
        TextView itinerary_text_flightstartStop1;
        @BindView(R.id.itinerary_icon_flightStart_stop2)
        ImageView itinerary_icon_flightStartStop2;
        @BindView(R.id.itinerary_text_flightStart_stop2_tit)
        TextView itinerary_flightStartStop2_tit;
        @BindView(R.id.itinerary_text_flightStart_stop2)
        TextView itinerary_text_flightstartStop2;
        @BindView(R.id.itinerary_icon_flightEnd)
        ImageView itinerary_icon_flightEnd;
        @BindView(R.id.itinerary_text_flightEnd_tit)
        TextView itinerary_flightEnd_tit;
        @BindView(R.id.itinerary_text_flightEnd)
        TextView itinerary_text_flightEnd;
        @BindView(R.id.itinerary_icon_flightEnd_stop1)
        ImageView itinerary_icon_flightEndStop1;
        @BindView(R.id.itinerary_text_flightEnd_stop1_tit)
        TextView itinerary_flightEndStop1_tit;
        @BindView(R.id.itinerary_text_flightEnd_stop1)
        TextView itinerary_text_flightEndStop1;
        @BindView(R.id.itinerary_icon_flightEnd_stop2)
        ImageView itinerary_icon_flightEndStop2;
        @BindView(R.id.itinerary_text_flightEnd_stop2_tit)
        TextView itinerary_flightEndStop2_tit;
        @BindView(R.id.itinerary_text_flightEnd_stop2)
        TextView itinerary_text_flightEndStop2;
        @BindView(R.id.drop_itinerary)
        Button drop_itinerary;


        /**
         * Created anew in each onCreateView and also used later by the delete confirmation
         * handler.
         */
        DBHelper db;

        /**
         * Platform short animation time in milliseconds, shared by the zoom-in and zoom-out
         * animations.
         */
        private int animationduration;
        /**
         * The zoom animation now running, or null. Each start cancels the previous one, and the
         * end and cancel listeners reset it to null, so a non-null value means an animation is in
         * progress.
         */
        private Animator zoomaanimation;
        /**
         * Event bounds parsed in onCreateView. They stay null when parsing fails, and then the
         * date text is left unset.
         */
        private Date dateStart, dateEnd;


        /**
         * Records loaded by id in onCreateView. The dialog callbacks and the setHost and
         * setFlightview helpers read them later.
         */
        Event event;
        Invitation invitation;


        public ItineraryIndFragment() {
                // Required empty public constructor
        }

        /**
         * A null args leaves the fragment without arguments. The Bundle is stored as given and is
         * not copied here.
         */
        public static ItineraryIndFragment newInstance(Bundle args) {
                ItineraryIndFragment fragment = new ItineraryIndFragment();
                if (args != null) {
                        fragment.setArguments(args);
                }
                return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

        }

        /**
         * Builds the whole screen in one pass: bind views, tint them, load records, fill texts,
         * hide missing flight blocks, then attach the QR and delete click handlers.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
                // Inflate the layout for this fragment
                View view = inflater.inflate(R.layout.fragment_itinerary_ind, container, false);
                // Binding must come first: the @BindView fields stay null until this call, and
                // setcolor touches them right after.
                ButterKnife.bind(this, view);
                db = new DBHelper(getContext());
                // The quoted 'T' and 'Z' are matched as literal characters, not as zone patterns.
                // The parsed time is therefore read in the formatter's default time zone.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                // Read once here so that both directions of the QR zoom run for the same length.
                animationduration = getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
                MyApp app = (MyApp) getActivity().getApplication();
                // MyApp supplies both the preferences file name and the key of the color. A
                // missing key gives the null default, which skips tinting.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(app.getSharedPreferencesFile(), Context.MODE_PRIVATE);
                uiColor = sharedPreferences.getString(app.getUiColor(), null);
                if (uiColor != null) {
                        setcolor(Color.parseColor(uiColor));
                }


                // Both records are looked up with the ids passed in the arguments, before any of
                // their fields are read below.
                String inviid = getArguments().getString("invitationid");
                invitation = db.getInvitationById(inviid);
                String eventid = getArguments().getString("eventid");
                event = db.getEventById(eventid);

                coments.setText(invitation.getComments());
                title.setText(event.getTitle());
                city.setText(event.getLocation());

                // QRGen encodes the invitation ID string at its default size. The bitmap is final
                // so that the click listener can hand the same image to the zoom.
                final Bitmap qrbitmap = QRCode.from(invitation.getID()).bitmap();
                img_qr.setImageBitmap(qrbitmap);
                // The confirmation number gets the "No: " prefix. String concatenation turns a
                // null value into the text "null".
                confinumber.setText("No: " + invitation.getConfirmation_number());
                // Both sections are forced visible regardless of how the layout declares them.
                layout_confirm.setVisibility(View.VISIBLE);
                layout_itinerary.setVisibility(View.VISIBLE);
                itinerary_adress.setText(event.getAddress());

                // Each parse runs in order. If the start fails, the end is not attempted, and the
                // stack trace is only printed.
                try {
                        dateStart = df.parse(event.getStart_time().toString());
                        dateEnd = df.parse(event.getEnd_time().toString());
                } catch (ParseException e) {
                        e.printStackTrace();
                }
                // The range is shown only when both dates parsed, as "<start> al <end>", each
                // formatted by DateUtility.getSimpleDate.
                if (dateStart != null && dateEnd != null) {
                        DateUtility datestart = new DateUtility(dateStart);
                        DateUtility dateend = new DateUtility(dateEnd);
                        String fecha = datestart.getSimpleDate() + " al " + dateend.getSimpleDate();
                        itinerary_date.setText(fecha);
                }
                // Logs the host address at error level under this fragment's tag. String.valueOf
                // prints "null" when no address is set.
                Log.e(getTag(), String.valueOf(invitation.getHost_address()));
                setHost(itinerary_host);

                // The same pattern repeats for all six slots: read a flight id from the
                // invitation, look it up, and fill the block's text if a Flight comes back,
                // otherwise collapse the whole container with GONE so it takes no space.
                Flight flightstart = db.getFlightById(invitation.getFlight_start());
                if (flightstart != null) {
                        setFlightview(flightstart, itinerary_text_flightstart);
                } else {
                        relative_flightStart.setVisibility(View.GONE);
                }
                Flight flightstartStop1 = db.getFlightById(invitation.getStop_1_start());
                if (flightstartStop1 != null) {
                        setFlightview(flightstartStop1, itinerary_text_flightstartStop1);
                } else {
                        relative_flightStartStop1.setVisibility(View.GONE);
                }
                Flight flightstartStop2 = db.getFlightById(invitation.getStop_2_start());
                if (flightstartStop2 != null) {
                        setFlightview(flightstartStop2, itinerary_text_flightstartStop2);
                } else {
                        relative_flightStartStop2.setVisibility(View.GONE);
                }
                Flight flightend = db.getFlightById(invitation.getFlight_end());
                if (flightend != null) {
                        setFlightview(flightend, itinerary_text_flightEnd);
                } else {
                        relative_flightEnd.setVisibility(View.GONE);
                }
                Flight flightendStop1 = db.getFlightById(invitation.getStop_1_end());
                if (flightendStop1 != null) {
                        setFlightview(flightendStop1, itinerary_text_flightEndStop1);
                } else {
                        relative_flightEndStop1.setVisibility(View.GONE);
                }
                Flight flightendStop2 = db.getFlightById(invitation.getStop_2_end());
                if (flightendStop2 != null) {
                        setFlightview(flightendStop2, itinerary_text_flightEndStop2);
                } else {
                        relative_flightEndStop2.setVisibility(View.GONE);
                }
                // The listener captures the final bitmap, so the zoom shows exactly the image
                // displayed in the thumbnail.
                img_qr.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                zoomimageqr(img_qr, qrbitmap);
                        }
                });


                // Deletion happens only from the positive button of a confirmation dialog.
                // Cancelling just dismisses it.
                drop_itinerary.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                builder.setTitle("Eliminar Itinerario");
                                builder.setMessage("¿Esta seguro que desea eliminar el itinerario?");
                                builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();

                                                // The id to delete comes from the "itineraryid"
                                                // argument, not from the loaded invitation or event.
                                                String itineid = getArguments().getString("itineraryid");
                                                db.dropItineraryById(itineid);
                                                // CLEAR_TOP with SINGLE_TOP reuses an existing
                                                // ListActivity in the task and removes the
                                                // activities above it. The "intent" extra set to
                                                // "itinerary" tells that screen which list to show,
                                                // and this activity is finished so that Back cannot
                                                // return to the deleted itinerary.
                                                Intent intent = new Intent(getActivity(), ListActivity.class);
                                                intent.putExtra("intent", "itinerary");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                startActivity(intent);
                                                getActivity().finish();

                                        }
                                });
                                builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();

                                        }
                                });

                                final AlertDialog alertDialog = builder.create();
                                // The tint is applied in the show listener because AlertDialog
                                // creates its buttons only when it is shown. Before that,
                                // getButton would return null.
                                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                        @Override
                                        public void onShow(DialogInterface dialog) {
                                                if (uiColor != null) {
                                                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(uiColor));
                                                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(uiColor));
                                                }
                                        }
                                });


                                alertDialog.show();

                        }
                });

                return view;
        }

        @TargetApi(Build.VERSION_CODES.N)
        private void setHost(TextView textView) {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                Date checkindate;
                Date checkoutdate;
                // Starting with DateUtility(null) gives the HTML build an object for each date
                // even when parsing fails.
                DateUtility checkin = new DateUtility(null);
                DateUtility checkout = new DateUtility(null);

                try {
                        // Check-in and check-out are parsed in sequence. After a ParseException (a
                        // missing value reads "null"), whichever DateUtility was not reached keeps
                        // no date and its texts read null.
                        checkindate = df.parse(String.valueOf(invitation.getHost_checkin()));
                        checkin = new DateUtility(checkindate);
                        checkoutdate = df.parse(String.valueOf(invitation.getHost_checkout()));
                        checkout = new DateUtility(checkoutdate);
                } catch (ParseException e) {
                        e.printStackTrace();
                }

                // Every entry is a bold label followed by its value and a <br>. Fields that are
                // null show up as the text "null" through concatenation.
                String htmliti = "<b>Hotel: </b>" +
                        "<br>" +
                        "<b>Dirección: </b>" + invitation.getHost_address() +
                        "<br>" +
                        "<b>Check-in: </b>" +
                        checkin.getSimpleDate() + " " + checkin.getTime() +
                        "<br>" +
                        "<b>Check-out: </b>" +
                        checkout.getSimpleDate() + " " + checkout.getTime() +
                        "<br>" +
                        "<b>Comentarios: </b>" + invitation.getHost_comments()
                        + "<br>";
                // On API 24 and later the two-argument fromHtml is used with
                // FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH. Older devices get the one-argument
                // form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        textView.setText(Html.fromHtml(htmliti, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
                } else {
                        textView.setText(Html.fromHtml(htmliti));
                }

        }

        /**
         * Fills one flight block in the given TextView. onCreateView calls it once per flight it
         * found, so up to six times.
         */
        @TargetApi(Build.VERSION_CODES.N)
        private void setFlightview(Flight flight, TextView textView) {
                // Same literal-'T'/'Z' pattern as the event dates. flight.getDate_start() is
                // passed as is, so a null value fails the parse.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                Date startdate;
                Date enddate;
                DateUtility dateStart = new DateUtility(null);
                DateUtility dateEnd = new DateUtility(null);

                try {
                        // Same two-step parse as in setHost. A failure leaves the later
                        // DateUtility values with no date.
                        startdate = df.parse(flight.getDate_start());
                        dateStart = new DateUtility(startdate);
                        enddate = df.parse(flight.getDate_end());
                        dateEnd = new DateUtility(enddate);
                } catch (ParseException e) {
                        e.printStackTrace();
                }

                // Departure and arrival each show airport, then date, then time, taken from the
                // two DateUtility objects built above.
                String htmliti = "<b>Aereolinea: </b>" + flight.getAirline() +
                        "<br>" +
                        "<b>No. vuelo: </b>" + flight.getNumber() +
                        "<br>" +
                        "<b>Terminal Salida: </b>" + flight.getAirport_start() +
                        "<br>" +
                        "<b>Fecha: </b>" + dateStart.getSimpleDate()
                        + "<br>" +
                        "<b>Hora: </b>" + dateStart.getTime()
                        + "<br>" +
                        "<b>Terminal Llegada: </b>" + flight.getAirport_end() +
                        "<br>" +
                        "<b>Fecha: </b>" + dateEnd.getSimpleDate()
                        + "<br>" +
                        "<b>Hora: </b>" + dateEnd.getTime()
                        + "<br>";
                // Same API 24 branch as in setHost.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        textView.setText(Html.fromHtml(htmliti, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
                } else {
                        textView.setText(Html.fromHtml(htmliti));
                }

        }


        /**
         * Applies one theme color: a color filter on each icon, the text color on each section
         * title, and the QR background. Called only after binding, and only when a color string is
         * saved.
         */
        private void setcolor(int color) {
                img_qr.setBackgroundColor(color);
                coment_title.setTextColor(color);
                confinumber.setTextColor(color);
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
        }

        /**
         * Animates the QR from its thumbnail position to fill the maincontent area, using overlay
         * views from the host window. The close button runs the reverse. Both directions share
         * zoomaanimation, so starting one cancels the other.
         */
        private void zoomimageqr(final View imageview, final Bitmap bitmap) {
                final Rect startbounds;
                final Rect finalbounds;
                final Point globalOffset;

                // Cancelling first fires the cancel listener of a running close animation. That
                // listener restores alpha and hides the overlay, and the lines below then set them
                // again for the new zoom.
                if (zoomaanimation != null) {
                        zoomaanimation.cancel();
                }

                // These views are looked up in the host activity's window, not in this fragment's
                // view, so getContext must be that Activity.
                final RelativeLayout expandedimgcontent = ((Activity) getContext()).getWindow().findViewById(R.id.relative_zoomqr);
                final ImageView close = ((Activity) getContext()).getWindow().findViewById(R.id.closezoom);
                final LinearLayout maincontent = ((Activity) getContext()).getWindow().findViewById(R.id.event_maincontent);

                final ImageView zoomqr = ((Activity) getContext()).getWindow().findViewById(R.id.zoomqr);

                DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
                float width_display = displayMetrics.widthPixels;
                // The overlay image height is set to the display width in pixels. On a
                // 1080-pixel-wide screen it becomes 1080 pixels high.
                zoomqr.getLayoutParams().height = (int) width_display;

                if (uiColor != null) {
                        zoomqr.setBackgroundColor(Color.parseColor(uiColor));
                }

                zoomqr.setImageBitmap(bitmap);

                startbounds = new Rect();
                finalbounds = new Rect();
                globalOffset = new Point();

                // Both rectangles start in screen coordinates. Subtracting maincontent's global
                // offset turns them into coordinates relative to maincontent's top-left corner.
                imageview.getGlobalVisibleRect(startbounds);
                maincontent.getGlobalVisibleRect(finalbounds, globalOffset);
                startbounds.offset(-globalOffset.x, -globalOffset.y);
                finalbounds.offset(-globalOffset.x, -globalOffset.y);

                float starscale;
                // Widens or heightens the start rectangle to the final aspect ratio so the scale
                // is uniform. Example: final 1080x1500 (ratio 0.72) and start 300x300 (ratio 1.0)
                // take the else branch. starscale = 300/1080 ≈ 0.278, startHeight ≈ 417,
                // deltaHeight ≈ 58, so top and bottom each move out by 58. The compound
                // assignments on the int Rect fields truncate the float.
                if ((float) finalbounds.width() / finalbounds.height()
                        > (float) startbounds.width() / startbounds.height()) {
                        // Extend start bounds horizontally
                        starscale = (float) startbounds.height() / finalbounds.height();
                        float startWidth = starscale * finalbounds.width();
                        float deltaWidth = (startWidth - startbounds.width()) / 2;
                        startbounds.left -= deltaWidth;
                        startbounds.right += deltaWidth;
                } else {
                        // Extend start bounds vertically
                        starscale = (float) startbounds.width() / finalbounds.width();
                        float startHeight = starscale * finalbounds.height();
                        float deltaHeight = (startHeight - startbounds.height()) / 2;
                        startbounds.top -= deltaHeight;
                        startbounds.bottom += deltaHeight;
                }

                // The thumbnail is hidden while the overlay animates in its place, and the close
                // listeners restore it.
                imageview.setAlpha(0f);
                expandedimgcontent.setVisibility(View.VISIBLE);

                // With the pivot at the top-left corner, scaling grows from the same point that
                // the X and Y animators move, so the corner lands exactly on the final bounds.
                expandedimgcontent.setPivotX(0f);
                expandedimgcontent.setPivotY(0f);

                // All four animators play together: position from the start to the final corner,
                // and both scales from starscale to 1.
                AnimatorSet set = new AnimatorSet();
                set
                        .play(ObjectAnimator.ofFloat(expandedimgcontent, View.X,
                                startbounds.left, finalbounds.left))
                        .with(ObjectAnimator.ofFloat(expandedimgcontent, View.Y,
                                startbounds.top, finalbounds.top))
                        .with(ObjectAnimator.ofFloat(expandedimgcontent, View.SCALE_X,
                                starscale, 1f))
                        .with(ObjectAnimator.ofFloat(expandedimgcontent,
                                View.SCALE_Y, starscale, 1f));
                set.setDuration(animationduration);
                set.setInterpolator(new DecelerateInterpolator());
                // Clears the shared reference whether the zoom finishes or is cancelled, so a
                // later cancel is not sent to a finished set.
                set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                                zoomaanimation = null;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                                zoomaanimation = null;
                        }
                });
                set.start();
                // Stored after start so that the next zoom or close can cancel it.
                zoomaanimation = set;
                // starscale is assigned in two branches and so is not effectively final. This copy
                // lets the close listener capture it.
                final float starScalefinal = starscale;
                // Each zoom registers a new close listener, replacing the previous one, so the
                // reverse always uses this zoom's start bounds and scale.
                close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                if (zoomaanimation != null) {
                                        zoomaanimation.cancel();
                                }
                                AnimatorSet set = new AnimatorSet();
                                // The one-value ofFloat animates from each property's current
                                // value, so closing during the zoom-in shrinks from wherever the
                                // overlay is at that moment.
                                set.play(ObjectAnimator
                                        .ofFloat(expandedimgcontent,
                                                View.X, startbounds.left))
                                        .with(ObjectAnimator
                                                .ofFloat(expandedimgcontent,
                                                        View.Y, startbounds.top))
                                        .with(ObjectAnimator
                                                .ofFloat(expandedimgcontent,
                                                        View.SCALE_X, starScalefinal))
                                        .with(ObjectAnimator
                                                .ofFloat(expandedimgcontent,
                                                        View.SCALE_Y, starScalefinal));
                                set.setDuration(animationduration);
                                set.setInterpolator(new DecelerateInterpolator());
                                set.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                                // End and cancel both show the thumbnail again and
                                                // hide the overlay, so an interrupted close still
                                                // leaves the screen in its normal state.
                                                imageview.setAlpha(1f);
                                                expandedimgcontent.setVisibility(View.GONE);
                                                zoomaanimation = null;
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {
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

        /**
         * Only forwards to the superclass. No listener is taken from the context here.
         */
        @Override
        public void onAttach(Context context) {
                super.onAttach(context);
        }

        /**
         * Only forwards to the superclass.
         */
        @Override
        public void onDetach() {
                super.onDetach();
        }


        /**
         * Declares a host callback that receives a Uri. Nothing in this class calls it.
         */
        public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
        }
        }
