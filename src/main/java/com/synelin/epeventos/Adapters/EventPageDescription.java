/*
 * Shows one event's detail page: title, dates, location, contact details, the cover image, a map
 * marker, a horizontal list of speakers and the invitation buttons. onCreateView binds the views,
 * reads the event and invitation ids from the arguments and loads both records from the local
 * database. It then applies the stored UI color and fills the views in buildView. After that it
 * fills the speaker list from ids parsed out of the event, requests the map asynchronously so that
 * onMapReady places the marker, and wires the speaker, accept and decline clicks. Which buttons
 * are visible depends on the invitation status; accept opens a confirmation screen and decline
 * asks the host activity to update the invitation.
 */
package com.synelin.epeventos.Adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synelin.epeventos.Activities.EventActivity;
import com.synelin.epeventos.Activities.SubActivity;
import com.synelin.epeventos.R;
import com.synelin.epeventos.Repository.Event;
import com.synelin.epeventos.Repository.Invitation;
import com.synelin.epeventos.Repository.Speaker;
import com.synelin.epeventos.Utilities.DBHelper;
import com.synelin.epeventos.Utilities.DateUtility;
import com.synelin.epeventos.Utilities.MyApp;
import com.synelin.epeventos.Utilities.RecyclerItemClickListener;
import com.synelin.epeventos.Utilities.StringParser;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

public class EventPageDescription extends Fragment implements OnMapReadyCallback {

    Event event;
    Invitation invitation;
    /**
     * Ids from the fragment arguments; invitation_id is null when no invitation was passed, and
     * accept and decline forward it as it is.
     */
    String event_id;
    String invitation_id;

    @BindView(R.id.event_title)
    TextView title;

    @BindView(R.id.event_image)
    ImageView image;

    @BindView(R.id.event_date)
    TextView date;

    @BindView(R.id.event_city)
    TextView city;

    @BindView(R.id.event_interested)
    Button interested;

    @BindView(R.id.event_accept)
    Button accept;

    @BindView(R.id.event_decline)
    Button decline;

    @BindView(R.id.event_description)
    TextView description;

    @BindView(R.id.event_dir_city)
    TextView dirCity;

    @BindView(R.id.event_map)
    FrameLayout mapLayout;

    @BindView(R.id.event_textDir)
    TextView address;

    @BindView(R.id.event_dir_contact)
    TextView contact;

    @BindView(R.id.event_dir_url)
    TextView url;


    /**
     * mMap is set only once onMapReady runs; db is created in onCreateView and serves every
     * lookup.
     */
    GoogleMap mMap;
    SupportMapFragment mapFragment;
    DBHelper db;

    String backgroundURL;

    /**
     * Color string from preferences, or null if none is stored; used to tint the accept and
     * interested buttons.
     */
    String uiColor;

    @BindView(R.id.event_textspeakers)
    TextView speakerlabel;

    @BindView(R.id.event_finaldiv)
    LinearLayout finaldiv;

    @BindView(R.id.id_ponenteslist)
    RecyclerView ponentes_list;
    LinearLayoutManager layoutManager;
    SpeakerAdapter speakerAdapter;
    ArrayList<Speaker> listspeaker;
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_description, container, false);
        // Binding must come before any use of the annotated views, including in loadLocalData and
        // buildView.
        ButterKnife.bind(this, view);
        // Horizontal and not reversed, so the speakers scroll sideways in list order.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        ponentes_list.setLayoutManager(layoutManager);
        db = new DBHelper(getActivity());
        Bundle args = getArguments();
        // Without arguments, no event or invitation is loaded and the views keep their layout
        // content.
        if (args != null) {
            event_id = args.getString("event");
            event = getEvent(event_id);
            invitation_id = args.getString("invitation");
            invitation = getInvitation(invitation_id);
            // loadLocalData must run before buildView, which reads uiColor for the interested
            // button.
            loadLocalData();
            buildView();
        }

        // The event's speakers value is converted to a string and parsed into a list of speaker
        // ids.
        StringParser stringParser = new StringParser(event.getSpeakers().toString());
        ArrayList<String> idlist = stringParser.getidSpeakers();
        listspeaker = new ArrayList<>();
        // The adapter shares listspeaker, so the items added below reach it through the
        // notifyDataSetChanged call.
        speakerAdapter = new SpeakerAdapter(listspeaker, getContext(), getActivity());
        ponentes_list.setAdapter(speakerAdapter);
        // Ids with no matching local speaker are skipped, so the list can be shorter than idlist.
        for (String id : idlist) {
            Speaker speakeritem = db.getSpeakerById(id);
            if (speakeritem != null) {
                listspeaker.add(speakeritem);
            }

        }
        speakerAdapter.notifyDataSetChanged();


        // With no speakers, the list and its label are hidden and the closing section is shown in
        // their place.
        if (listspeaker.size() < 1) {
            ponentes_list.setVisibility(View.GONE);
            speakerlabel.setVisibility(View.GONE);
            finaldiv.setVisibility(View.VISIBLE);
        }
        // The map fragment is nested in this fragment's layout, so it is found through the child
        // fragment manager; onMapReady runs later, after buildView has used the loaded event.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        MyApp myapp = (MyApp) getContext().getApplicationContext();
        SharedPreferences prefs = getActivity().getSharedPreferences(myapp.getSharedPreferencesFile(), Context.MODE_PRIVATE);
        backgroundURL = prefs.getString(myapp.getBackgroundURL(), null);

        speakerClick();

        // Opens the confirmation screen in SubActivity with status "new" and both ids;
        // invitation_id may be null here.
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SubActivity.class);
                intent.putExtra("intent", "confirm");
                intent.putExtra("status", "new");
                intent.putExtra("event", event_id);
                intent.putExtra("invitation", invitation_id);
                getActivity().startActivity(intent);
            }
        });

        // The cast requires the host activity to be an EventActivity.
        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EventActivity)getActivity()).upsertInvitation("decline", invitation_id);
            }
        });

        return view;
    }

    private void speakerClick() {
        ponentes_list.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), ponentes_list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores positions past the end of the current speaker list.
                if (position < listspeaker.size()) {
                    Speaker item = listspeaker.get(position);
                    // Passes the speaker's fields as extras to the speaker screen in SubActivity.
                    Intent intent = new Intent(getActivity(), SubActivity.class);
                    intent.putExtra("intent", "speaker");
                    intent.putExtra("id_speaker", item.getID());
                    intent.putExtra("firstname_speaker", item.getFirstname());
                    intent.putExtra("lastname_speaker", item.getLastname());
                    intent.putExtra("title_speaker", item.getTitle());
                    intent.putExtra("photo_speaker", item.getPhoto());
                    intent.putExtra("description_speaker", item.getDescription());
                    getActivity().startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (event != null) {
            // The coordinates are converted to a string and parsed twice, once for latitude and
            // once for longitude; the marker and the camera use the same point, and zoom 15 shows
            // roughly street level.
            Double lat = new StringParser(String.valueOf(event.getCoordinates())).getLat();
            Double lng = new StringParser(String.valueOf(event.getCoordinates())).getLng();
            mMap = googleMap;
            mMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 15));
        }
    }

    public void loadLocalData() {
        // Uses the same preferences file and key names as other screens, both supplied by MyApp.
        MyApp myapp = (MyApp) getActivity().getApplication();
        SharedPreferences prefs = getActivity().getSharedPreferences(myapp.getSharedPreferencesFile(), Context.MODE_PRIVATE);
        // Null when no color is stored, in which case accept keeps its layout background.
        uiColor = prefs.getString(myapp.getUiColor(), null);

        if(uiColor != null) {
            accept.setBackgroundColor(Color.parseColor(uiColor));
        }
    }

    /**
     * Returns null for a null id without querying the database; getInvitation below works the same
     * way.
     */
    public Event getEvent(String event_id) {
        if (event_id != null) return db.getEventById(event_id);
        return null;
    }

    public Invitation getInvitation(String invitation_id) {
        if (invitation_id != null) return db.getInvitationById(invitation_id);
        return null;
    }

    public void buildView() {
        if (event != null) {
            title.setText(event.getTitle());
            city.setText(event.getLocation());
            description.setText(event.getDescription());
            // Both times are parsed from their string form, and the date line is set only when
            // both parse.
            Date start = new StringParser(String.valueOf(event.getStart_time())).getDate();
            Date end = new StringParser(String.valueOf(event.getEnd_time())).getDate();
            if (start != null && end != null) {
                DateUtility dateUtilityStart = new DateUtility(start);
                DateUtility dateUtilityEnd = new DateUtility(end);

                String dateTextStart = dateUtilityStart.getFullDate();
                String dateTextEnd = dateUtilityEnd.getFullDate();

                // If start and end format to the same full-date text, a single date is shown;
                // otherwise the text is "start - end".
                if (dateTextStart.equals(dateTextEnd)) {
                    date.setText(dateTextStart);
                } else {
                    date.setText(dateTextStart + " - " + dateTextEnd);
                }
            }

            address.setText(event.getAddress());


            dirCity.setText(event.getLocation());
            contact.setText(event.getPhone_number());
            url.setText(event.getUrl());


            // The cover is preferred over the logo here, the reverse of the list row; with
            // neither, the image view keeps its layout content.
            if (event.getImage_cover() != null) {
                Picasso.with(getActivity()).load(event.getImage_cover()).into(image);
            } else if (event.getImage_logo() != null) {
                Picasso.with(getActivity()).load(event.getImage_logo()).into(image);
            }

            if (invitation != null) {
                // Logs the status at error level under the fragment's tag.
                Log.e(getTag(), invitation.getStatus());
                // The status must be non-null for the switch; any status not listed leaves the
                // buttons as the layout set them.
                switch (invitation.getStatus()) {
                    // Only an invited user sees accept and decline.
                    case "invited":
                        interested.setVisibility(View.GONE);
                        accept.setVisibility(View.VISIBLE);
                        decline.setVisibility(View.VISIBLE);
                        break;
                    case "accepted":
                        interested.setVisibility(View.GONE);
                        break;
                    case "confirmed":
                        interested.setVisibility(View.GONE);
                        break;
                    case "interested":
                        if(uiColor != null) {
                            interested.setBackgroundColor(Color.parseColor(uiColor));
                        }
                        interested.setVisibility(View.VISIBLE);
                        break;
                    // After a decline, accept and decline are hidden and interested is offered
                    // again.
                    case "decline":
                        accept.setVisibility(View.GONE);
                        decline.setVisibility(View.GONE);
                        interested.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                // Without an invitation only interested is made visible; accept and decline keep
                // their layout visibility.
                interested.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Needs a stored uiColor, because Color.parseColor does not accept null, and bound views, so
     * it only works after onCreateView.
     */
    public void onInterested() {
        interested.setBackgroundColor(Color.parseColor(uiColor));
    }
}
