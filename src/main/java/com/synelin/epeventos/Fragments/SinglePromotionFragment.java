/*
 * Shows one promotion invitation and lets the user accept or decline it. onCreateView applies the
 * saved UI color to the confirm button, reads the invitation id from the arguments and loads the
 * invitation and its promotion through DBHelper. buildView then fills in the texts and image and
 * hides the buttons once the invitation is no longer "new". onConfirm and onDecline check
 * connectivity, show a blocking progress dialog and call updateOnServer. That method fetches the
 * invitation from the LoopBack server, sets the new status and created value, and saves it. On
 * success it writes the status to the local row and switches the screen to its sent state; on
 * failure it closes the dialog and shows a connection-error toast.
 */
package com.synelin.epeventos.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synelin.epeventos.Activities.SubActivity;
import com.synelin.epeventos.R;
import com.synelin.epeventos.Repository.PromoInvitation;
import com.synelin.epeventos.Repository.PromoInvitationRepository;
import com.synelin.epeventos.Repository.Promotion;
import com.synelin.epeventos.Repository.RestAdapterExtended;
import com.synelin.epeventos.Utilities.DBHelper;
import com.synelin.epeventos.Utilities.MyApp;
import com.squareup.picasso.Picasso;
import com.strongloop.android.loopback.callbacks.ObjectCallback;
import com.strongloop.android.loopback.callbacks.VoidCallback;

public class SinglePromotionFragment extends Fragment {

    private static String TAG = SubActivity.class.getName();
    DBHelper db;

    //View
    @BindView(R.id.singlepromotion_title) TextView title;
    @BindView(R.id.singlepromotion_description) TextView description;
    @BindView(R.id.singlepromotion_comments) TextView comments;
    @BindView(R.id.singlepromotion_message) TextView message;
    @BindView(R.id.singlepromotion_image) ImageView image;
    @BindView(R.id.singlepromotion_confirm) Button confirm;
    @BindView(R.id.singlepromotion_decline) Button cancel;

    //Objects
    PromoInvitation promoInvitation;
    Promotion promotion;
    String created;

    /**
     * Shared by onConfirm, onDecline and the server callbacks. Each action replaces it with a new
     * dialog, and every callback path in updateOnServer calls dismiss on it.
     */
    ProgressDialog progressDialog;

    //Cache
    String color;

    public SinglePromotionFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_single_promotion, container, false);
        //Binding
        ButterKnife.bind(this, v);

        // Runs right after binding, because the color is applied to confirm immediately. A null
        // color leaves the button with its layout background.
        loadLocalData();
        if (color != null) {
            confirm.setBackgroundColor(Color.parseColor(color));
        }

        // Must be created before the lookups below. It is kept in the field so that updateDB can
        // use it after the server replies.
        db = new DBHelper(getActivity());

        //Getting the data
        Bundle bundle = this.getArguments();
        if(bundle != null) {
            String promoId = bundle.getString("id");

            if (promoId != null) {

                // If no invitation row has this id, buildView is skipped, and the layout's empty
                // views and visible buttons remain.
                promoInvitation = db.getPromoInvitationById(promoId);

                if (promoInvitation != null) {
                    promotion = db.getPromotionById(promoInvitation.getPromotionId());

                    buildView();
                }
            }
        }

        return v;
    }

    /** *************************************************************************************************
     *                                                                                                *
     *              LOCAL METHODS                                                                     *
     *                                                                                                *
     * *************************************************************************************************/

    public void loadLocalData(){
        //Aquiring local data
        MyApp globalVariable = (MyApp) getActivity().getApplication();
        // The preferences file name and the color key both come from the MyApp application object,
        // so this method needs the fragment to be attached to an activity.
        SharedPreferences preferences = getActivity().getSharedPreferences( globalVariable.getSharedPreferencesFile(), Context.MODE_PRIVATE);

        //Getting colors
        color = preferences.getString(globalVariable.getUiColor(), null);
    }

    /** *************************************************************************************************
     *                                                                                                *
     *              COMMON USER ACTIONS                                                               *
     *                                                                                                *
     * *************************************************************************************************/

    public void toastMessage(String msg){
        Toast.makeText(getActivity(),  msg, Toast.LENGTH_SHORT).show();
    }

    public boolean isOnline() {
        // A network that is connected or still connecting counts as online. With no active
        // network, getActiveNetworkInfo returns null and the result is false.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /** *************************************************************************************************
     *                                                                                                *
     *              BUILD VIEW                                                                        *
     *                                                                                                *
     * *************************************************************************************************/

    public void buildView(){
        title.setText(promotion.getTitle());
        description.setText(promotion.getDescription());
        // The cover is loaded first and the logo only when the cover is null. When both are null,
        // nothing is loaded.
        if(promotion.getImage_cover() != null){
            Picasso.with(getActivity()).load(promotion.getImage_cover()).into(image);
        }else if(promotion.getImage_logo() != null){
            Picasso.with(getActivity()).load(promotion.getImage_logo()).into(image);
        }

        // Any status other than "new", such as the "accepted" or "declined" written after a
        // successful update, hides both buttons and shows the sent message.
        if (!promoInvitation.getStatus().equals("new")) {
            confirm.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            message.setText(getResources().getString(R.string.promotions_sent));
        }
    }

    /** *************************************************************************************************
     *                                                                                                *
     *              USER ACTIONS                                                                      *
     *                                                                                                *
     * *************************************************************************************************/

    public void onConfirm(){
        // When offline, only a toast is shown: no dialog opens and the invitation stays unchanged.
        if(!isOnline()){
            toastMessage(getActivity().getString(R.string.notConnected));
        } else{

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getActivity().getString(R.string.promotions_dialog)); // Setting Message
            progressDialog.setCancelable(false); // Progress Dialog Cancelable False
            progressDialog.show(); //Show the Progress Dialog on Screen

            // Sends "accepted" together with the invitation's locally stored created value, which
            // updateOnServer writes onto the fetched server object.
            updateOnServer("accepted", promoInvitation.getCreated());
        }
    }

    public void onDecline(){
        if(!isOnline()){
            toastMessage(getActivity().getString(R.string.notConnected));
        } else{

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getActivity().getString(R.string.promotions_dialog)); // Setting Message
            progressDialog.setCancelable(false); // Progress Dialog Cancelable False
            progressDialog.show(); //Show the Progress Dialog on Screen

            // Follows the same flow as onConfirm, but sends "declined".
            updateOnServer("declined", promoInvitation.getCreated());
        }
    }


    /** *************************************************************************************************
     *                                                                                                *
     *              SERVER CONNECTIONS                                                                *
     *                                                                                                *
     * *************************************************************************************************/

    private void updateOnServer(String status, String created){

        //Set up the loopback adapter
        MyApp globalVariable = (MyApp) getActivity().getApplicationContext();
        RestAdapterExtended adapter = globalVariable.getLoopBackAdapter();
        // The repository comes from the app-wide LoopBack adapter held by MyApp, so both requests
        // below go through that shared adapter.
        PromoInvitationRepository serverPromoInvitation = adapter.createRepository(PromoInvitationRepository.class);

        // The lookup and the save are two requests in sequence. The save starts only after
        // findById returns the current server object, and only the status and created fields are
        // changed on it.
        serverPromoInvitation.findById(promoInvitation.getID(),  new ObjectCallback<PromoInvitation>(){
            @Override
            public void onSuccess(PromoInvitation object) {
                // status and created are this method's parameters, captured by the callback. The
                // values passed by onConfirm or onDecline are therefore used even though the
                // callback runs later.
                object.setStatus(status);
                object.setCreated(created);

                object.save(new VoidCallback(){
                    @Override
                    public void onSuccess() {
                        // Anything thrown by the steps in this block is caught and logged rather
                        // than escaping the callback. This can happen when the fragment has been
                        // detached and getActivity returns null.
                        try {
                            // Updates the local row before touching the dialog and the views, so
                            // the stored status stays right even if they can no longer be used.
                            updateDB(status);
                            progressDialog.dismiss();
                            toastMessage(getActivity().getString(R.string.promotions_success));
                            // Produces the same sent state that buildView shows for an invitation
                            // that is no longer new, so the screen matches what reopening it would
                            // show.
                            confirm.setVisibility(View.GONE);
                            cancel.setVisibility(View.GONE);
                            message.setText(getResources().getString(R.string.promotions_sent));
                            Log.e(TAG, "Error at saving promoInvitation");

                        }catch (Exception e){
                            Log.d(TAG, "Error", e);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        try {
                            // The save failed, so the local row is not changed. The invitation
                            // keeps its previous status and the buttons stay visible for another
                            // attempt.
                            progressDialog.dismiss();
                            toastMessage(getActivity().getString(R.string.connection_error));
                            Log.e(TAG, "Error at saving promoInvitation");

                        }catch (Exception e){
                            Log.d(TAG, "Error", e);
                        }
                    }
                } );
            }

            @Override
            public void onError(Throwable t) {
                try {
                    // The lookup failed, so nothing was saved. The dialog is closed and the same
                    // connection-error toast is shown as for a failed save.
                    progressDialog.dismiss();
                    toastMessage(getActivity().getString(R.string.connection_error));
                    Log.e(TAG, "Error at getting promoInvitation");

                }catch (Exception e){
                    Log.d(TAG, "Error", e);
                }
            }
        } );
    }

    /** *************************************************************************************************
     *                                                                                                *
     *              OFFLINE SYNCHRONIZATION                                                               *
     *                                                                                                *
     * *************************************************************************************************/

    private void updateDB(String status){
        // Writes the status the server just accepted to the local row, so buildView hides the
        // buttons the next time this invitation is opened.
        db.updatePromoInvitation(promoInvitation.getID(), status);
    }
}
