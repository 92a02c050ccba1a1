/*
 * Lists the promotion invitations stored in the local database for the last site the user chose,
 * and refreshes them on a swipe. onCreateView reads colour, user and site from shared preferences,
 * opens the database and fills the list. A swipe either reloads the local data when offline, or
 * asks DBUtility to update the tables and reloads once that finishes. getPromoInvitations joins
 * each invitation with its promotion, and inflatePromotions builds a fresh adapter each time and
 * swaps the row tap listener so only the current list opens SubActivity.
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
import com.synelin.epeventos.Adapters.PromotionsAdapter;
import com.synelin.epeventos.R;
import com.synelin.epeventos.Repository.PromoInvitation;
import com.synelin.epeventos.Repository.Promotion;
import com.synelin.epeventos.Utilities.DBHelper;
import com.synelin.epeventos.Utilities.DBUtility;
import com.synelin.epeventos.Utilities.MyApp;
import com.synelin.epeventos.Utilities.PromotionHolder;
import com.synelin.epeventos.Utilities.RecyclerItemClickListener;

import java.util.ArrayList;

public class PromotionsFragment extends Fragment {
    /**
     * Log tag, also passed to DBUtility; it holds the name of ListActivity, not of this fragment.
     */
    private static String TAG = ListActivity.class.getName();

    /**
     * Colour string read from preferences; null when none is saved.
     */
    String uiColor;
    /**
     * Site key that filters which invitations are read from the database.
     */
    String lastSite;
    /**
     * User id handed to DBUtility when the tables are refreshed.
     */
    String userId;
    /**
     * Resolved colour for the refresh spinner, taken from uiColor or else the app's primary
     * colour.
     */
    int color;
    @BindView(R.id.promotion_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.promotion_swipe)
    SwipeRefreshLayout swipeLayout;
    PromotionsAdapter promotionsAdapter;
    DBHelper db;
    // the row listener of the list on screen, removed before the next list gets its own
    RecyclerItemClickListener itemClickListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promotions, container, false);
        ButterKnife.bind(this, view);

        // Must run before the spinner colour is set, since it is what fills color.
        loadLocalData();
        swipeLayout.setColorSchemeColors(color);
        // db must exist before getPromoInvitations, which reads from it on the next step.
        db = new DBHelper(getActivity().getApplicationContext());

        getPromoInvitations();
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline: the spinner is stopped at once and the list is rebuilt from whatever is
                // already stored locally.
                if (!isOnline()) {
                    toastMessage(getActivity().getApplicationContext().getResources().getString(R.string.notConnected));
                    swipeLayout.setRefreshing(false);
                    getPromoInvitations();
                } else {
                    // Online: the spinner keeps turning until DBUtility reports the update
                    // finished; updateDB then stops it and reloads.
                    updateDB();
                }
            }
        });
        return view;
    }

    public void loadLocalData() {
        MyApp myApp = ((MyApp) getActivity().getApplication());
        // The preference key names come from MyApp getters, so this reads whatever keys the app
        // defines in its shared preferences file.
        SharedPreferences sp = getActivity().getSharedPreferences(myApp.getSharedPreferencesFile(), Context.MODE_PRIVATE);
        this.uiColor = sp.getString(myApp.getUiColor(), null);
        this.userId = sp.getString(myApp.getUserId_2(), null);
        this.lastSite = sp.getString(myApp.getLastSite(), null);
        // Color.parseColor expects text such as "#RRGGBB" and throws IllegalArgumentException on a
        // string it cannot read.
        if (uiColor != null) {
            color = Color.parseColor(uiColor);
        } else {
            color = getActivity().getResources().getColor(R.color.colorPrimary);
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; a network that is still
        // connecting also counts as online here.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public void toastMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    private void updateDB() {
        DBUtility util = new DBUtility(getActivity(), TAG, userId);
        // Only after DBUtility reports the tables updated is the spinner stopped and the list
        // rebuilt, so the list reads the freshly written rows.
        util.updateTables(new DBUtility.onUpdated() {
            @Override
            public void didFinishUpdating() {
                Log.d(TAG, "tables updated");
                swipeLayout.setRefreshing(false);
                getPromoInvitations();
            }
        });
    }

    private void getPromoInvitations() {
        // Reads every invitation for lastSite; each is then joined to its promotion by promotion
        // id.
        ArrayList<PromoInvitation> promoInvArray = db.getMyPromoInvitations(lastSite);
        final ArrayList<PromotionHolder> promotions = new ArrayList<>();
        if (promoInvArray.size() > 0) {
            for (PromoInvitation promoInv : promoInvArray) {
                String promoId = promoInv.getPromotionId();
                Promotion promo = db.getPromotionById(promoId);
                // Invitations whose promotion is not in the database are dropped, e.g. 3
                // invitations with one unknown promotion id give 2 rows.
                if (promo != null) {
                    promotions.add(new PromotionHolder(promoInv.getID(), promoInv.getPromotionId(), promo.getTitle(), promo.getDescription(), promo.getImage_logo(), promo.getImage_cover(), promoInv.getStatus(), promoInv.getDatecreated()));
                }
            }
        }
        // Called even with an empty list, so the screen switches to the empty-list adapter.
        inflatePromotions(promotions);
    }

    private void inflatePromotions(final ArrayList<PromotionHolder> promotions) {
        Log.d(TAG, "Promotions: " + String.valueOf(promotions.size()));
        // The previous list's listener is removed first; otherwise a tap would also reach the old
        // listener, which indexes an older list.
        recyclerView.removeOnItemTouchListener(itemClickListener);
        if (promotions.size() > 0) {
            // The third adapter argument is false for a filled list and true for an empty one.
            promotionsAdapter = new PromotionsAdapter(getActivity().getApplicationContext(), promotions, false);
            LinearLayoutManager recycleManager = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(recycleManager);
            recyclerView.setAdapter(promotionsAdapter);
            // The new listener is kept in itemClickListener so the next call can remove it.
            recyclerView.addOnItemTouchListener(itemClickListener = new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(getActivity(), SubActivity.class);
                    intent.putExtra("intent", "promotion");
                    // position indexes the same list given to the adapter; SubActivity receives
                    // the invitation id, not the promotion id.
                    intent.putExtra("id", promotions.get(position).getPromoInvitationId());
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing SubActivity in the task to the
                    // front and closes activities above it, instead of stacking another.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
        } else {
            // With no promotions no tap listener is attached.
            promotionsAdapter = new PromotionsAdapter(getActivity().getApplicationContext(), promotions, true);
            LinearLayoutManager recycleManager = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(recycleManager);
            recyclerView.setAdapter(promotionsAdapter);
        }
    }
}
