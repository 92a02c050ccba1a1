package com.synelin.epeventos.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synelin.epeventos.Activities.SubActivity;
import com.synelin.epeventos.Adapters.ItineraryAdapter;
import com.synelin.epeventos.R;
import com.synelin.epeventos.Repository.Itinerary;
import com.synelin.epeventos.Utilities.DBHelper;
import com.synelin.epeventos.Utilities.RecyclerItemClickListener;

import java.util.ArrayList;

/**
 * Lists the itineraries saved on this device. A tap opens one, a swipe deletes it, and a long
 * press drags it to another place in the list.
 */
public class ItineraryFragment extends Fragment {

    private static String TAG = ItineraryFragment.class.getName();

    RecyclerView recyclerView;

    ItineraryAdapter itineraryAdapter;
    DBHelper db;

    // Active click listener and swipe helper, removed before each reload so they do not pile up.
    RecyclerItemClickListener itemClickListener;
    ItemTouchHelper itemTouchHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_itinerary, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.itinerary_recycler);

        db = new DBHelper(getActivity().getApplicationContext());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also the first load. Coming back from a deleted itinerary, the list no longer shows it.
        getItineraries();
    }

    private void getItineraries() {
        ArrayList<Itinerary> itineraries = db.getAllItinerarys();
        inflateItineraries(itineraries);
    }

    private void inflateItineraries(final ArrayList<Itinerary> itineraries) {
        Log.d(TAG, "Itineraries: " + String.valueOf(itineraries.size()));
        if (itemClickListener != null) {
            recyclerView.removeOnItemTouchListener(itemClickListener);
            itemClickListener = null;
        }
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
            itemTouchHelper = null;
        }

        if (itineraries.size() > 0) {
            // The adapter works on this same list, so positions stay valid after a move or a swipe.
            itineraryAdapter = new ItineraryAdapter(getActivity().getApplicationContext(), itineraries, false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(itineraryAdapter);

            itemClickListener = new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Itinerary itinerary = itineraries.get(position);
                    // ItineraryIndFragment reads these keys from SubActivity.
                    Intent intent = new Intent(getActivity(), SubActivity.class);
                    intent.putExtra("intent", "itinerary");
                    intent.putExtra("invitationid", itinerary.getInvitationId());
                    intent.putExtra("eventid", itinerary.getEventId());
                    intent.putExtra("itineraryid", itinerary.getID());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
            recyclerView.addOnItemTouchListener(itemClickListener);

            itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    return itineraryAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    // Deletes the itinerary from the database too.
                    itineraryAdapter.onItemDimiss(viewHolder.getAdapterPosition());
                    // After the last one, reload to show the empty row; posted so the helper is
                    // not detached inside its own callback.
                    if (itineraries.isEmpty()) {
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                getItineraries();
                            }
                        });
                    }
                }
            });
            itemTouchHelper.attachToRecyclerView(recyclerView);
        } else {
            // The true flag adds the "empty" placeholder row; there is nothing to open or swipe.
            itineraryAdapter = new ItineraryAdapter(getActivity().getApplicationContext(), itineraries, true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(itineraryAdapter);
        }
    }
}
