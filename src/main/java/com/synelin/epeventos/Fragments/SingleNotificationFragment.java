/*
 * Shows one stored notification. onCreateView reads the notification id from the fragment
 * arguments, loads that row through DBHelper, fills in the title and message, and picks image URLs
 * from the linked promotion, the linked event or the notification itself, depending on its reason.
 * buildView then loads one of those URLs with Picasso. When the stored status is "new",
 * updateServer fetches the same notification from the LoopBack server, sets it to "viewed" and
 * saves it. Only after that save succeeds does updateDB write "viewed" to the local row.
 */
package com.synelin.epeventos.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synelin.epeventos.Activities.SubActivity;
import com.synelin.epeventos.R;
import com.synelin.epeventos.Repository.Event;
import com.synelin.epeventos.Repository.Notification;
import com.synelin.epeventos.Repository.NotificationRepository;
import com.synelin.epeventos.Repository.Promotion;
import com.synelin.epeventos.Repository.RestAdapterExtended;
import com.synelin.epeventos.Utilities.DBHelper;
import com.synelin.epeventos.Utilities.MyApp;
import com.squareup.picasso.Picasso;
import com.strongloop.android.loopback.callbacks.ObjectCallback;
import com.strongloop.android.loopback.callbacks.VoidCallback;

public class SingleNotificationFragment extends Fragment {

    private static String TAG = SubActivity.class.getName();
    DBHelper db;

    //Objects
    Event event;
    Promotion promotion;
    Notification notification;

    //Views
    @BindView(R.id.singlenotification_title) TextView title;
    @BindView(R.id.singlenotification_description) TextView description;
    @BindView(R.id.singlenotification_image) ImageView image;

    /**
     * Image URLs chosen in onCreateView and read by buildView. Both stay null when the chosen
     * source has none, and then no image is loaded.
     */
    String cover = null;
    String logo = null;

    public SingleNotificationFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_single_notification, container, false);
        //Binding
        ButterKnife.bind(this, v);

        // Created for each new view before the lookups below. It is kept in the field so that
        // updateDB can reuse it when the network callbacks finish later.
        db = new DBHelper(getActivity());

        //Getting the data
        Bundle bundle = this.getArguments();
        if(bundle != null){
            String notificationId = bundle.getString("id");

            // Without an id, the views stay as the layout defines them and nothing is marked as
            // viewed.
            if (notificationId != null) {
                notification = db.getNotificationById(notificationId);

                if (notification != null){
                    String reason = notification.getReason();
                    title.setText(notification.getTitle());
                    description.setText(notification.getMessage());

                    // A "promotion" reason takes its images from the promotion row, "invitation"
                    // and "confirmation" take them from the event row, and any other reason uses
                    // the notification's own image fields. For example, reason "invitation" with
                    // event id E loads event E's cover and logo.
                    switch (reason){
                        case "promotion" :
                            promotion = db.getPromotionById(notification.getPromotionId());
                            cover = promotion.getImage_cover();
                            logo = promotion.getImage_logo();
                            break;
                        case "invitation" :
                            event = db.getEventById(notification.getEventId());
                            cover = event.getImage_cover();
                            logo = event.getImage_logo();
                            break;
                        case "confirmation" :
                            event = db.getEventById(notification.getEventId());
                            cover = event.getImage_cover();
                            logo = event.getImage_logo();
                            break;
                        default :
                            cover = notification.getImage_cover();
                            logo = notification.getImage_logo();
                            break;
                    }

                    // Called after the switch, so cover and logo are already set for the chosen
                    // source.
                    buildView();

                    // Only unseen notifications go to the server, so opening one that is already
                    // viewed makes no network call.
                    if(notification.getStatus().equals("new")){
                        updateServer();
                    }
                }

            }
        }
        return v;
    }

    /**
     * The cover takes precedence over the logo. With a null cover and a set logo, the logo is
     * loaded; with both null, the image view keeps what the layout gives it.
     */
    private void buildView(){
        if (cover != null) {
            Picasso.with(getActivity()).load(cover).into(image);

        } else if (logo != null) {
            Picasso.with(getActivity()).load(logo).into(image);
        }

    }

    /**
     * Reads the current server copy first and changes only its status and created fields before
     * saving, so every other field keeps the server's value.
     */
    private void updateServer(){
        MyApp globalVariable = (MyApp) getActivity().getApplicationContext();
        RestAdapterExtended adapter = globalVariable.getLoopBackAdapter();
        NotificationRepository notificationRepository = adapter.createRepository(NotificationRepository.class);

        notificationRepository.findById(notification.getID(), new ObjectCallback<Notification>() {
            @Override
            public void onSuccess(Notification object) {
                object.setStatus("viewed");
                // Writes the locally stored created value onto the fetched object, so the save
                // sends that value back.
                object.setCreated(notification.getCreated());
                object.save(new VoidCallback() {
                    @Override
                    public void onSuccess() {
                        // The local row changes only after the server save succeeds. If either
                        // request fails, the local status stays "new" and the next opening of this
                        // notification tries again.
                        updateDB();
                    }

                    @Override
                    public void onError(Throwable t) {

                    }
                });
            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }

    private void updateDB(){
        // Stores the same "viewed" status that the server just accepted, keyed by the notification
        // id.
        db.updateNotification(notification.getID(),"viewed");
    }

}
