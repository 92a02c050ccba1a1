/*
 * Shows one event's title, dates, city and description from the fragment arguments, themed with an
 * optional color, and lets the user pick 1 to 10 tickets and write a comment. The spinner listener
 * keeps selectedTickets in step with the chosen row, and getTicketsSelected reads it back.
 * Pressing the button hands that count, the trimmed comment and the invitation id to the hosting
 * SubActivity's upsertInvitation. The status argument "modifi" switches the screen between editing
 * an existing answer and a new confirmation, and a terms link opens AboutTermsActivity.
 */
package com.synelin.epeventos.Fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.synelin.epeventos.Activities.AboutTermsActivity;
import com.synelin.epeventos.Activities.SubActivity;
import com.synelin.epeventos.R;
import com.synelin.epeventos.Utilities.DateUtility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ConfirmFragment extends Fragment {

    private TextView dateText;
    private TextView cityText;
    private TextView descriptionText;
    private TextView titleText;
    private Button consulButton;
    private Spinner tickets;
    private EditText comentuser;
    private String title;
    private Date dateStart;
    private Date dateEnd;
    private String city;
    private String description;
    private String color;
    private String invitationid;
    private String status;
    private String asistance;
    /**
     * Ticket labels "1" to "10". The list is a field, so it lives as long as the fragment instance
     * and outlasts any one view.
     */
    ArrayList<String> arrayTickets = new ArrayList<>();
    private String commentsuser;
    /**
     * Ticket count, 1-based. It starts at 1, matching spinner position 0, and only the spinner
     * listener changes it.
     */
    private int selectedTickets = 1;
    private TextView terms_link;
    private ResumConfirmFragment resumConfirmFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm,container,false);

        // The 'Z' is quoted, so it is matched as a literal letter and not read as a zone offset.
        // The time is therefore taken in the device's default time zone.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

        View sep = view.findViewById(R.id.linear_sep);

        Bundle extras = getArguments();
        if (extras != null) {
            title = extras.getString("title");
            status = extras.getString("status");
            // getInt gives 0 when the key is absent, so asistance becomes "0". That matches no
            // spinner label, and the edit branch then falls back to position 0 ("1").
            asistance = String.valueOf(extras.getInt("asistance"));
            commentsuser = extras.getString("commentuser");
            try {
                dateStart  = df.parse(extras.getString("dateStart"));
                dateEnd  = df.parse(extras.getString("dateEnd"));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            city = extras.getString("city");
            description = extras.getString("description");
            color = extras.getString("color");
            invitationid = extras.getString("invitationId");
        }

        titleText = (TextView)view.findViewById(R.id.confirm_title);
        dateText = (TextView)view.findViewById(R.id.confirm_date);
        cityText = (TextView)view.findViewById(R.id.confirm_city);
        descriptionText = (TextView)view.findViewById(R.id.confirm_description);

        consulButton = (Button)view.findViewById(R.id.confirm_consult_button);
        tickets = (Spinner)view.findViewById(R.id.confirm_tickets);
        comentuser = (EditText)view.findViewById(R.id.confirm_coment);

        terms_link = (TextView)view.findViewById(R.id.terms_link);



        // One color string themes the button, the comment field's underline, the title and,
        // further down, the terms link.
        if (color != null){
            consulButton.setBackground(new ColorDrawable(Color.parseColor(color)));
            comentuser.getBackground().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
            titleText.setTextColor(Color.parseColor(color));
        }
        if (dateStart != null && dateEnd != null){
            String datestart = new DateUtility(dateStart).getSimpleDate();

            String dateend = new DateUtility(dateEnd).getSimpleDate();
            String fecha = "";
            // When both dates format to the same text, it is shown once. Otherwise it is shown as
            // "start al end".
            if (datestart .equals( dateend)){
                fecha = datestart;
            }else {
                fecha = datestart + " al " + dateend;
            }
            dateText.setText(fecha);
        }
        if (title != null){
            titleText.setText(title);
        }
        if (city != null){
            cityText.setText(city);
        }
        if (description != null){
            descriptionText.setText(description);
        }

        // Clearing first stops a re-created view from appending a second run of 1 to 10 to the
        // same field.
        arrayTickets.clear();
        for (int x = 1; x <= 10; x++) {
            arrayTickets.add(String.valueOf(x));
        }
        // Adapter position p shows the label p+1, so position 0 is "1" and position 9 is "10".
        ArrayAdapter<String> optionsTickets = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, arrayTickets);
        optionsTickets.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        tickets.setAdapter(optionsTickets);

        Log.e(getTag(),asistance);
        // Edit mode changes the screen title, preselects the stored count, prefills the comment,
        // relabels the button and hides the separator.
        if (status.equals("modifi")){

            getActivity().setTitle(R.string.change_assistance);
            int p = 0;
            // Finds the position whose label equals the stored count. For example, asistance "3"
            // gives p = 2, which shows "3". The labels are unique, so at most one position
            // matches.
            for (int i = 0; i < arrayTickets.size(); i++) {
                if (arrayTickets.get(i).equals(asistance)){
                    p = i;
                }
            }

            tickets.setSelection(p);
            comentuser.setText(commentsuser);
            consulButton.setText(getResources().getString(R.string.confirm_change));

            sep.setVisibility(View.GONE);
        }else {

            getActivity().setTitle(R.string.confirm_assits);
            tickets.setSelection(0);
        }




        tickets.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //załaduj dane do obiektu
                selectedTickets = position+1;



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        consulButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //pass the selection on to SubActivity
                if (status.equals("modifi")){

                    ((SubActivity)getActivity()).upsertInvitation(getTicketsSelected(),comentuser.getText().toString().trim(),invitationid,"change_invitation");
                }else {
                    ((SubActivity)getActivity()).upsertInvitation(getTicketsSelected(),comentuser.getText().toString().trim(),invitationid,"new_invitation");
                }
            }
        });

        if (color != null){
            terms_link.setTextColor(Color.parseColor(color));
        }

        terms_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                terminsstart();
            }
        });

        return view;
    }
    /**
     * Returns the count last set by the spinner listener, or 1 if the listener has not run.
     */
    public int getTicketsSelected(){
        return this.selectedTickets;
    }
    /**
     * Opens AboutTermsActivity with the extra "show" set to "termins".
     */
    private void terminsstart(){
        Intent intent = new Intent(getContext(), AboutTermsActivity.class);
        intent.putExtra("show","termins");
        getContext().startActivity(intent);
    }
}
