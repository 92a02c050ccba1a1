/*
 * Shows the details of one event for the user to confirm, filled from the fragment's argument
 * Bundle, and tints its button, headings and checkbox with the event's color. onCreateView reads
 * the arguments into fields, finds the views and writes their text. isTermsChecked, getRoom and
 * getTickets then let the hosting code read the checkbox state and the stored room and ticket
 * count. The checkbox is looked up only in onCreateView, so isTermsChecked needs the view to exist
 * first.
 */
package com.synelin.epeventos.Fragments;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.synelin.epeventos.R;

public class AcceptFragment extends Fragment {
    /**
     * Filled from the argument Bundle, where getString gives null for a missing key. A null value
     * leaves its view with the layout's own text, except room, which is blanked.
     */
    private String title ,date, city, description, color, room;
    /**
     * Read with getInt, so a missing key or a missing Bundle leaves 0.
     */
    private int tickets;
    private TextView titleText, dateText, cityText, descriptionText, ticketTitle,roomTitle, ticketText,roomText, checkBoxText;
    private Button confirmButton;
    private AppCompatCheckBox checkBox;




    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_accept, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            date = bundle.getString("date");
            city = bundle.getString("city");
            description = bundle.getString("description");
            color = bundle.getString("color");
            tickets = bundle.getInt("tickets");
            room = bundle.getString("room");

        }
        titleText = (TextView) rootView.findViewById(R.id.confirmed_title);
        dateText  = (TextView) rootView.findViewById(R.id.confirmed_date);
        cityText  = (TextView) rootView.findViewById(R.id.confirmed_city);
        descriptionText  = (TextView) rootView.findViewById(R.id.confirmed_description);
        confirmButton = (Button) rootView.findViewById(R.id.confirmed_assistance_button);
        roomTitle = (TextView) rootView.findViewById(R.id.confirmed_title_room);
        roomText = (TextView) rootView.findViewById(R.id.confirmed_room);
        ticketTitle = (TextView) rootView.findViewById(R.id.confirmed_title_tickets);
        ticketText = (TextView) rootView.findViewById(R.id.confirmed_tickets);
        checkBoxText = (TextView) rootView.findViewById(R.id.confirmed_text_accept);
        checkBox = (AppCompatCheckBox) rootView.findViewById(R.id.confirmed_accept);

        // Setting color based on the event color
        if (color != null) {
            // color must be a string Color.parseColor accepts, such as "#RRGGBB". It is parsed
            // again for each view that uses it.
            confirmButton.setBackground(new ColorDrawable(Color.parseColor(color)));
            titleText.setTextColor(Color.parseColor(color));
            ticketTitle.setTextColor(Color.parseColor(color));
            roomTitle.setTextColor(Color.parseColor(color));
            // The first matching state set wins, so an unchecked box takes the secondary text
            // color and a checked one takes the event color.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_checked}, // unchecked
                            new int[]{android.R.attr.state_checked}  // checked
                    },
                    new int[]{
                            getResources().getColor(R.color.textColorSecondary),
                            Color.parseColor(color)
                    }
            );
            checkBox.setSupportButtonTintList(colorStateList);
        }

        // Setting text to each TextView
        if (date != null) { dateText.setText(date);}
        if (title != null) { titleText.setText(title); }
        if (city != null) { cityText.setText(city); }
        if (description != null) { descriptionText.setText(description); }
        checkBoxText.setText(Html.fromHtml("<b><u>Términos y Condiciones</u></b>."));
        // The word is singular only for exactly 1. So 1 gives "1 Boleto", while 0 and 3 give "0
        // Boletos" and "3 Boletos".
        if (tickets == 1) {
            ticketText.setText(String.valueOf(tickets) + " Boleto");
        } else {
            ticketText.setText(String.valueOf(tickets) + " Boletos");
        }
        // A null room empties the field instead of keeping whatever text the layout gave it.
        if (room != null) {
            roomText.setText(room);
        } else {
            roomText.setText("");
        }

        return rootView;
    }

    /**
     * checkBox is assigned only in onCreateView, so this can be called only after the view has
     * been created.
     */
    public boolean isTermsChecked() {
        return checkBox.isChecked();
    }

    public String getRoom() {
        return room;
    }

    public int getTickets() {return tickets;}
}
