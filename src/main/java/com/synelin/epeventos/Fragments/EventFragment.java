/*
 * Lists the user's events for the last used site from the local database, newest start time first,
 * in a RecyclerView. Pull to refresh syncs the tables through DBUtility when the device is online,
 * then reloads the list from the database. Tapping a row opens EventActivity with that event's id.
 * The theme color comes from shared preferences or falls back to colorPrimary.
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

import com.synelin.epeventos.Activities.EventActivity;
import com.synelin.epeventos.Adapters.EventAdapter;
import com.synelin.epeventos.R;
import com.synelin.epeventos.Repository.Event;
import com.synelin.epeventos.Utilities.DBHelper;
import com.synelin.epeventos.Utilities.DBUtility;
import com.synelin.epeventos.Utilities.MyApp;
import com.synelin.epeventos.Utilities.RecyclerItemClickListener;
import com.synelin.epeventos.Utilities.StringParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class EventFragment extends Fragment {
    /**
     * Used as the log tag and passed to DBUtility.
     */
    private static String TAG = ListActivity.class.getName();
    /**
     * Resolved in loadLocalData, which must run before the swipe colors are set.
     */
    int color;
    String uiColor;
    String userId;
    String lastSite;
    ArrayList<Event> arrayList;

    EventAdapter eventAdapter;
    DBHelper db;
    @BindView(R.id.event_recycler)
    RecyclerView recyclerView;
    // the row listener of the list on screen, removed before the next list gets its own
    RecyclerItemClickListener itemClickListener;
    @BindView(R.id.event_swipe)
    SwipeRefreshLayout swipeLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events,container,false);
        // Fills the @BindView fields. They are null until this runs.
        ButterKnife.bind(this, view);
        loadLocalData();

        swipeLayout.setColorSchemeColors(color);
        // The database helper must exist before getEvents reads from it.
        db = new DBHelper(getActivity().getApplicationContext());
        getEvents();
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network the toast is shown and the refresh spinner is stopped.
                if (!isOnline()) {
                    toastMessage(getActivity().getApplicationContext().getResources().getString(R.string.notConnected));
                    swipeLayout.setRefreshing(false);
                } else {
                    // When online, the spinner keeps turning until the update callback stops it.
                    updateDB();
                }
            }
        });

        return view;
    }

    public void loadLocalData() {
        MyApp myApp = (MyApp)getActivity().getApplication();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(myApp.getSharedPreferencesFile(), Context.MODE_PRIVATE);
        uiColor = sharedPreferences.getString(myApp.getUiColor(), null);
        // userId is handed to DBUtility for the sync, and lastSite filters which events
        // getMyEvents returns.
        userId = sharedPreferences.getString(myApp.getUserId_2(), null);
        lastSite = sharedPreferences.getString(myApp.getLastSite(), null);
        if (uiColor != null){
            color = Color.parseColor(uiColor);
        }else {
            color = getActivity().getResources().getColor(R.color.colorPrimary);
        }

    }
    /**
     * True when there is an active network that is connected or connecting. A null NetworkInfo
     * means there is no active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public void toastMessage(String message){
        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
    }

    private void updateDB() {
        //Update tables
        DBUtility dbUtility = new DBUtility(getActivity(), TAG, userId);
        // The callback stops the spinner and reloads the list from the now updated tables.
        dbUtility.updateTables(new DBUtility.onUpdated() {
            @Override
            public void didFinishUpdating() {
                Log.d(TAG, "tables updated");
                swipeLayout.setRefreshing(false);
                getEvents();

            }
        });
    }
    private void getEvents() {
        ArrayList<Event> arrayList = db.getMyEvents(lastSite);
        inflateEvents(arrayList);
    }
    private void inflateEvents(final ArrayList<Event> events) {
        Log.d(TAG, "My Events: " + String.valueOf(events.size()));
        // Removing the previous listener first means each reload leaves at most one row listener.
        // The empty branch adds none, so taps on an empty list do nothing.
        recyclerView.removeOnItemTouchListener(itemClickListener);
        if (events.size() > 0) {
            // Sorts in descending order of start time by comparing date2 with date1. An event with
            // the later start therefore comes first.
            Collections.sort(events, new Comparator<Event>() {
                @Override
                public int compare(Event e1, Event e2) {
                    Date date1 = new StringParser(String.valueOf(e1.getStart_time())).getDate();
                    Date date2 = new StringParser(String.valueOf(e2.getStart_time())).getDate();
                    return date2.compareTo(date1);
                }
            });

            eventAdapter = new EventAdapter(getActivity().getApplicationContext(),events,false);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(eventAdapter);

            recyclerView.addOnItemTouchListener(
                    itemClickListener = new RecyclerItemClickListener(getContext(), recyclerView ,new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent eventIntent = new Intent(getActivity() , EventActivity.class);
                            eventIntent.putExtra("id",events.get(position).getID());
                            // If an EventActivity is already in the task, the activities above it
                            // are cleared.
                            eventIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            getActivity().startActivity(eventIntent);
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {

                        }
                    })
            );
        } else {
            // For an empty list, the adapter gets true instead of false, and the layout manager is
            // built with reverse layout.
            eventAdapter = new EventAdapter(getActivity().getApplicationContext(),events,true);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,true);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(eventAdapter);
        }

    }
}
