/*
 * Shows a read-only summary of an invitation (title, date, city, user comment and ticket count)
 * passed in as fragment arguments, tinted with an optional colour. onCreateView reads the
 * arguments, fills and colours the views through createBind, and wires the terms link and the
 * confirm button. Confirming requires the terms checkbox to be ticked; the host SubActivity is
 * then asked to upsert the invitation, otherwise a dialog asks the user to accept the terms.
 */
package com.synelin.epeventos.Fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synelin.epeventos.Activities.AboutTermsActivity;
import com.synelin.epeventos.Activities.SubActivity;
import com.synelin.epeventos.R;

/**
 * Shows a summary of the invitation before the user confirms attendance.
 * Use the {@link ResumConfirmFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ResumConfirmFragment extends Fragment {
    private String title;
    private String date;
    private String city;
    private String coment;
    /**
     * Colour string from the arguments; when null every view keeps its layout colour.
     */
    private String color;
    /**
     * Invitation id handed to SubActivity.upsertInvitation on confirm.
     */
    private String confirmInvitationId;
    /**
     * Ticket count from the "Tickets" argument; it picks the singular or plural label.
     */
    private Integer canttickets;
    @BindView(R.id.confirm_title)
    TextView confirm_title;
    @BindView(R.id.confirm_date)
    TextView confirm_date;
    @BindView(R.id.confirm_city)
    TextView confirm_city;
    @BindView(R.id.coment_content)
    LinearLayout coment_content;
    @BindView(R.id.confirm_coment_tit)
    TextView confirmuser_tit;
    @BindView(R.id.confirm_usercomment)
    TextView confirm_usercomment;

    @BindView(R.id.ticketslabel)
    TextView label_tickets;
    @BindView(R.id.tickettext)
    TextView confirm_tickets;
    @BindView(R.id.check_confirm)
    AppCompatCheckBox confirm_check;

    @BindView(R.id.termins_text)
    TextView confirm_termins;
    @BindView(R.id.confirm_asistance_button)
    Button confirm_asistance;

    private ProgressDialog progressDialog;

    public ResumConfirmFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment with the given arguments.
     *
     * @return A new instance of fragment ResumConfirmFragment.
     */
    public static ResumConfirmFragment newInstance(Bundle args) {
        ResumConfirmFragment fragment = new ResumConfirmFragment();
        if (args!=null)
            fragment.setArguments(args);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resum_confirm, container, false);

        ButterKnife.bind(this,view);

        // These keys must match what the caller puts in the bundle; a missing string key leaves
        // its field null, and getInt gives 0 when "Tickets" is absent.
        Bundle extra = getArguments();
        if (extra!=null) {
            title = extra.getString("title");
            date = extra.getString("date");
            city = extra.getString("city");
            coment = extra.getString("Comment_user");
            color = extra.getString("color");
            confirmInvitationId = extra.getString("invitationId");
            canttickets = extra.getInt("Tickets");
        }
        getActivity().setTitle(R.string.confirm_resume);
        // Must run after ButterKnife.bind and after the arguments are read, since it writes these
        // fields into the bound views.
        createBind();

            confirm_termins.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    terminsstart();
                }
            });

        confirm_asistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionconfirm();
            }
        });



        return view;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void createBind (){

        if (title!=null)
            confirm_title.setText(title);

        if (color != null) {
            // States are matched in order, so the box shows the secondary text colour while
            // unticked and the given colour once ticked.
            int[][] states = new int[][] {
                    new int[] {-android.R.attr.state_checked}, // unchecked
                    new int[] {android.R.attr.state_checked}  // checked

            };

            int[] colors = new int[] {
                    getResources().getColor(R.color.textColorSecondary),
                    Color.parseColor(color)
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);


            // The same colour goes to the title, ticket label, comment heading and confirm button;
            // Color.parseColor throws on a colour string it cannot read.
            confirm_title.setTextColor(Color.parseColor(color));
            label_tickets.setTextColor(Color.parseColor(color));
            confirmuser_tit.setTextColor(Color.parseColor(color));
            confirm_check.setSupportButtonTintList(colorStateList);
            confirm_asistance.setBackgroundColor(Color.parseColor(color));
        }

        // An empty or null date or city leaves the layout's own text in place.
        if (!TextUtils.isEmpty(date))
            confirm_date.setText(date);
        if (!TextUtils.isEmpty(city))
            confirm_city.setText(city);

        if (!TextUtils.isEmpty(coment))
            confirm_usercomment.setText(coment);
        else {
            // With no comment the whole comment block, heading included, is hidden.
            coment_content.setVisibility(View.GONE);
        }

        // Only counts above one get the plural: 3 gives "3 Boletos", while 1 and 0 give "1 Boleto"
        // and "0 Boleto".
        if (canttickets > 1)
            confirm_tickets.setText(canttickets.toString() + " Boletos");
        else
            confirm_tickets.setText(canttickets.toString() + " Boleto");

    }

    private void actionconfirm(){
        Log.e(getTag(),String.valueOf(city));
        // The ticked terms box is the only gate; the cast requires the host activity to be a
        // SubActivity, which gets the ticket count, comment, invitation id and the
        // "new_invitation" marker.
        if (confirm_check.isChecked()){

            ((SubActivity)getActivity()).upsertInvitation(canttickets,coment,confirmInvitationId,"new_invitation");

        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Confirmar Terminos y Condiciones");
            builder.setMessage("Para continuar, debe aceptar los terminos y condiciones");

            builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            final AlertDialog alertDialog = builder.create();

            // The button colour is set in onShow because the dialog's buttons exist only once it
            // is shown.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (color != null) {
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(color));
                    }
                }
            });

            alertDialog.show();
        }


    }

    private void terminsstart() {

        // Opens AboutTermsActivity with the extra "show" set to "termins".
        Intent intent = new Intent(getContext(), AboutTermsActivity.class);
        intent.putExtra("show", "termins");
        getContext().startActivity(intent);

    }


}
