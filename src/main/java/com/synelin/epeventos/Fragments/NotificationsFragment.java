/*
 * Shows the user's notifications for the last stored site in a RecyclerView, built from the local
 * database. onCreateView reads preferences, creates the database helper and fills the list;
 * onResume and pull-to-refresh fill it again through getNotifications. getNotifications joins
 * promotion, invitation and confirmation notifications to their promotion or event, then hands the
 * rows to inflateNotifications for sorting, adapter setup and click handling. A refresh while
 * online first runs DBUtility.updateTables and reloads only in its completion callback; offline it
 * just reloads what is stored. loadLocalData and the creation of db must come before the first
 * load, since that load reads lastSite, uiColor and db.
 */
package com.synelin.epeventos.Fragments;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synelin.epeventos.Activities.SubActivity;
import com.synelin.epeventos.Adapters.NotificationsAdapter;
import com.synelin.epeventos.R;
import com.synelin.epeventos.Repository.Event;
import com.synelin.epeventos.Repository.Notification;
import com.synelin.epeventos.Repository.Promotion;
import com.synelin.epeventos.Utilities.DBHelper;
import com.synelin.epeventos.Utilities.DBUtility;
import com.synelin.epeventos.Utilities.DateUtility;
import com.synelin.epeventos.Utilities.MyApp;
import com.synelin.epeventos.Utilities.NotificationHolder;
import com.synelin.epeventos.Utilities.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class NotificationsFragment extends Fragment {

    /**
     * Used as the log tag here and passed to DBUtility; it holds the name of ListActivity, not of
     * this fragment.
     */
    private static String TAG = ListActivity.class.getName();
    ArrayList<Notification> arrayList;

    @BindView(R.id.notification_recycler) RecyclerView recyclerView;
    @BindView(R.id.notification_swipe) SwipeRefreshLayout swipeLayout;

    /**
     * Resolved colour as an int: the parsed uiColor preference, or colorPrimary when none is
     * stored. The refresh spinner uses it.
     */
    int color;

    NotificationsAdapter notificationsAdapter;
    /**
     * Created in onCreateView before the first getNotifications call. onResume also reloads
     * through it, which relies on onCreateView having already run.
     */
    DBHelper db;

    // listener de clics activo, para no acumularlos en cada recarga
    RecyclerItemClickListener itemClickListener;

    /**
     * Raw preference strings read by loadLocalData; any of them may be null when the key was never
     * saved. lastSite filters the notification query, and uiColor is copied into every row holder.
     */
    String uiColor, userId, lastSite;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        ButterKnife.bind(this, view);

        // Must run before setColorSchemeColors, which reads color.
        loadLocalData();
        swipeLayout.setColorSchemeColors(color);

        db = new DBHelper(getActivity().getApplicationContext());

        getNotifications();
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the notConnected string is shown as a toast, the spinner is stopped at
                // once and the list is rebuilt from what the database already holds.
                if (!isOnline()) {
                    toastMessage(getActivity().getApplicationContext().getResources().getString(R.string.notConnected));
                    swipeLayout.setRefreshing(false);
                    getNotifications();
                } else {
                    // Online, the spinner keeps turning until the callback in updateDB stops it.
                    updateDB();
                }
            }
        });



        return view;

    }

    /**
     * Reads colour, user id and last site from the app's private preferences file, whose name and
     * keys come from MyApp. Without a stored colour, the spinner falls back to colorPrimary.
     */
    public void loadLocalData() {
        MyApp globalVar = ((MyApp) getActivity().getApplication());
        SharedPreferences settings = getActivity().getSharedPreferences(globalVar.getSharedPreferencesFile(), Context.MODE_PRIVATE);

        // obtiene los valores guardados en las preferencias
        uiColor = settings.getString(globalVar.getUiColor(), null);
        userId = settings.getString(globalVar.getUserId_2(), null);
        lastSite = settings.getString(globalVar.getLastSite(), null);

        if (uiColor != null) {
            color = Color.parseColor(uiColor);
        } else {
            color = getActivity().getResources().getColor(R.color.colorPrimary);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the list on each resume, so notifications stored since the last load are picked
        // up.
        getNotifications();
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online; no active network gives false.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public void toastMessage(String string_message) {
        Toast.makeText(getActivity(), string_message, Toast.LENGTH_SHORT).show();
    }

    private void updateDB() {

        DBUtility dbUtility = new DBUtility(getActivity(), TAG, userId);

        // When the update reports completion, the spinner is stopped and the list is rebuilt from
        // the refreshed tables.
        dbUtility.updateTables(new DBUtility.onUpdated() {
            @Override
            public void didFinishUpdating() {
                Log.d(TAG, "tables updated");
                swipeLayout.setRefreshing(false);
                getNotifications();

            }
        });
    }

    private void getNotifications() {
        // Only notifications for lastSite are read.
        ArrayList<Notification> notifications = db.getMyNotifications(lastSite);
        // This first pass only logs each creation date, or the text campo vacio when the date is
        // missing; it does not change the list.
        for (Notification no: notifications) {
            if (no.getDatecreated() != null) {
                DateUtility dateUtility = new DateUtility(no.getDatecreated());
                Log.e(getTag(), dateUtility.getSimpleDate());
            } else {
                Log.e(getTag(), "campo vacio");
            }

        }

        ArrayList<NotificationHolder> result = new ArrayList<>();

        // With no notifications, result stays empty and inflateNotifications takes its empty
        // branch.
        if (notifications.size() > 0) {

            for (Notification noti: notifications) {
                Date date = noti.getDatecreated();
                String reason = noti.getReason();
                // The reason string decides where the row's subtitle, linked id and images come
                // from. promotion reads the linked promotion, while invitation and confirmation
                // both read the linked event. Any other reason uses the notification's own images,
                // with no subtitle or linked id.
                switch (reason) {
                    case "promotion":
                        Promotion promotion = db.getPromotionById(noti.getPromotionId());
                        // A notification whose promotion is not found in the database is left out
                        // of the list rather than shown without details; the two event cases below
                        // do the same.
                        if (promotion != null) {
                            result.add(new NotificationHolder(noti.getID(), noti.getTitle(), promotion.getTitle(), noti.getMessage(), noti.getStatus(),noti.getReason(), promotion.getID(), promotion.getImage_logo(), promotion.getImage_cover(), date, uiColor));
                        }
                        break;

                    case "invitation":
                        Event event = db.getEventById(noti.getEventId());
                        if (event != null) {
                            result.add(new NotificationHolder(noti.getID(), noti.getTitle(), event.getTitle(), noti.getMessage(), noti.getStatus(),noti.getReason(), event.getID(), event.getImage_logo(), event.getImage_cover(), date, uiColor));
                        }
                        break;

                    case "confirmation":
                        Event confirmationEvent = db.getEventById(noti.getEventId());
                        if (confirmationEvent != null) {
                            result.add(new NotificationHolder(noti.getID(), noti.getTitle(), confirmationEvent.getTitle(), noti.getMessage(), noti.getStatus(),noti.getReason(), confirmationEvent.getID(), confirmationEvent.getImage_logo(), confirmationEvent.getImage_cover(), date, uiColor));
                        }
                        break;

                    default: result.add(new NotificationHolder(noti.getID(), noti.getTitle(),null, noti.getMessage(), noti.getStatus(), noti.getReason(), null, noti.getImage_logo(), noti.getImage_cover(), date, uiColor));
                }
            }
        }
        inflateNotifications(result);
    }

    /**
     * Rebuilds the adapter from scratch on every call. For example, after three reloads without
     * the removal below, the RecyclerView would hold three listeners, and one tap would start
     * SubActivity three times.
     */
    private void inflateNotifications(final ArrayList<NotificationHolder> notifications) {
        if (itemClickListener != null) {
            recyclerView.removeOnItemTouchListener(itemClickListener);
            itemClickListener = null;
        }

        if (notifications.size() > 0) {

            // Comparing n2 to n1 puts the newest creation date first; one without a creation
            // date goes last.
            Collections.sort(notifications, new Comparator<NotificationHolder>() {
                @Override
                public int compare(NotificationHolder n1, NotificationHolder n2) {
                    Date created1 = n1.getCreated() != null ? n1.getCreated() : new Date(0);
                    Date created2 = n2.getCreated() != null ? n2.getCreated() : new Date(0);
                    return created2.compareTo(created1);
                }
            });

            // The adapter gets false here and true in the empty branch below. A new adapter and
            // layout manager replace the previous ones on each load.
            notificationsAdapter = new NotificationsAdapter(getActivity().getApplicationContext(), notifications, false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(notificationsAdapter);
            itemClickListener = new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    Intent intent = new Intent(getActivity(), SubActivity.class);
                    intent.putExtra("intent", "notification");
                    // position indexes the same sorted list the adapter shows, so the id sent is
                    // that of the tapped row. It travels under the extra key id, alongside intent
                    // set to notification.
                    intent.putExtra("id", notifications.get(position).getId());
                    // If SubActivity is already in the task, every activity above it is closed
                    // before it is shown with this intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
            recyclerView.addOnItemTouchListener(itemClickListener);


        } else {
            // No click listener is attached for an empty list, and the old one was already removed
            // above, so taps do nothing.
            notificationsAdapter = new NotificationsAdapter(getActivity().getApplicationContext(), notifications, true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(notificationsAdapter);
        }
    }
}
