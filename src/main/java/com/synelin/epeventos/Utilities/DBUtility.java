/*
 * Refreshes the local database from the LoopBack server through a tree of chained findAll
 * requests, and tells one callback when the tree has settled. updateTables fetches invitations
 * first. On success it fetches flights and sites side by side; a successful sites request starts
 * notifications, promo invitations and events, and those start promotions and speakers. Each
 * branch drops or fills its local table, keeping only rows tied to userId or to ids just read back
 * from the database. didFinish records each branch's state in shared string fields and returns
 * true once every branch that can still run has settled, and that is when the callback fires.
 */
package com.synelin.epeventos.Utilities;

import android.content.Context;
import android.util.Log;

import com.synelin.epeventos.Repository.Event;
import com.synelin.epeventos.Repository.EventRepository;
import com.synelin.epeventos.Repository.Flight;
import com.synelin.epeventos.Repository.FligthRepository;
import com.synelin.epeventos.Repository.Invitation;
import com.synelin.epeventos.Repository.InvitationRepository;
import com.synelin.epeventos.Repository.Notification;
import com.synelin.epeventos.Repository.NotificationRepository;
import com.synelin.epeventos.Repository.PromoInvitation;
import com.synelin.epeventos.Repository.PromoInvitationRepository;
import com.synelin.epeventos.Repository.Promotion;
import com.synelin.epeventos.Repository.PromotionRepository;
import com.synelin.epeventos.Repository.RestAdapterExtended;
import com.synelin.epeventos.Repository.Site;
import com.synelin.epeventos.Repository.SiteRepository;
import com.synelin.epeventos.Repository.Speaker;
import com.synelin.epeventos.Repository.SpeakerRepostiroy;
import com.strongloop.android.loopback.callbacks.ListCallback;

import java.util.ArrayList;
import java.util.List;

public class DBUtility {

    /**
     * Gives onUpdated a no-op didFinishUpdating so a subclass overrides it only when it wants the
     * signal. Being a non-static inner class, it can be instantiated only through an existing
     * DBUtility instance.
     */
    public abstract class  onUpdatedImplementation implements onUpdated{

        public void didFinishUpdating(){}

    }

    /**
     * Completion hook for updateTables. It is called when didFinish reports the tree settled, or
     * directly when the invitations request fails.
     */
    public interface onUpdated{
        void didFinishUpdating();
    }



    private Context context;
    private DBHelper db;
    /**
     * TAG is used only as the log tag. userId selects which invitations, notifications and promo
     * invitations are kept.
     */
    private final String TAG, userId;
    /**
     * Never read or written.
     */
    private ArrayList<String> status = new ArrayList<>();

    /**
     * Keeps the context so updateTables can reach the application's adapter, and opens the
     * DBHelper on the same context.
     */
    public DBUtility(Context context, String TAG, String userId){
        this.context = context;
        this.TAG = TAG;
        this.userId = userId;
        db = new DBHelper(context);
    }

    /**
     * Per-branch state: each field holds "onProgress", "success" or "failed" and is written only
     * by didFinish. All start as "onProgress" when the instance is built and nothing resets them,
     * so a second updateTables call on the same instance starts from the previous run's values.
     */
    private String events = "onProgress", notifications = "onProgress", speakers = "onProgress", promotions = "onProgress", promoinvitations = "onProgress", flights = "onProgress", sites = "onProgress";

    /**
     * Records one branch's outcome and reports whether the whole tree is done. The name must match
     * a case label: "flight" is singular although its field is flights. Any other name, such as
     * "invitations", changes no state but still runs the check below.
     */
    private boolean didFinish(String repositoy, boolean success){

        switch (repositoy){
            case "events":
                if (success)
                    events = "success";
                else
                    events = "failed";
                break;
            case "notifications":
                if (success)
                    notifications = "success";
                else
                    notifications = "failed";
                break;
            case "speakers":
                if (success)
                    speakers = "success";
                else
                    speakers = "failed";
                break;
            case "promotions":
                if (success)
                    promotions = "success";
                else
                    promotions = "failed";
                break;
            case "promoinvitations":
                if (success)
                    promoinvitations = "success";
                else
                    promoinvitations = "failed";
                break;
            case "flight":
                if (success)
                    flights = "success";
                else
                    flights = "failed";
                break;
            case "sites":
                if (success)
                    sites = "success";
                else
                    sites = "failed";
                break;
        }

        // Sites, flights, notifications, events and promo invitations must all be settled. Beyond
        // that, speakers are awaited only when events succeeded, and promotions only when promo
        // invitations succeeded, because only those outcomes start them.
        if (!sites.equals("onProgress") && !flights.equals("onProgress")){
            if (!notifications.equals("onProgress") && !events.equals("onProgress") && !promoinvitations.equals("onProgress")){
                // Example: sites, flights, notifications and events succeed, promo invitations
                // fail and speakers is still onProgress, so the result is false. When the speakers
                // request then reports, the third branch below returns true.
                if (events.equals("success") && promoinvitations.equals("success")){
                    if (!speakers.equals("onProgress") && !promotions.equals("onProgress")){
                        return true;
                    } else return false;
                } else if (events.equals("failed") && promoinvitations.equals("failed")){
                    return true;
                } else if (events.equals("success") && promoinvitations.equals("failed")){
                    if (!speakers.equals("onProgress")){
                        return true;
                    } else return false;
                } else if (events.equals("failed") && promoinvitations.equals("success")){
                    if (!promotions.equals("onProgress")){
                        return true;
                    } else return false;
                }
            }
        }
        // Reached while any of the first five states is still onProgress.
        return false;
    }




    /**
     * Starts the request tree and returns at once; results arrive only through callback. The
     * application context must be a MyApp instance, or the cast throws ClassCastException.
     */
    public void updateTables(final onUpdated callback){

        MyApp app = (MyApp)  context.getApplicationContext();
        RestAdapterExtended adapter = app.getLoopBackAdapter();

        // Every repository is created from the application's RestAdapterExtended obtained just
        // above.
        final InvitationRepository invitationRepository = adapter.createRepository(InvitationRepository.class);
        final EventRepository eventRepository = adapter.createRepository(EventRepository.class);
        final NotificationRepository notificationRepository = adapter.createRepository(NotificationRepository.class);
        final PromoInvitationRepository promoInvitationRepository = adapter.createRepository(PromoInvitationRepository.class);
        final PromotionRepository promotionRepository = adapter.createRepository(PromotionRepository.class);
        final SiteRepository siteRepository = adapter.createRepository(SiteRepository.class);
        final SpeakerRepostiroy speakerRepostiroy = adapter.createRepository(SpeakerRepostiroy.class);
        final FligthRepository fligthRepository = adapter.createRepository(FligthRepository.class);

        invitationRepository.findAll(new ListCallback<Invitation>() {
            @Override
            public void onSuccess(List<Invitation> objects) {
                // invitations has no case in didFinish, so this call only runs the check, and its
                // result is ignored.
                didFinish("invitations", true);
                // Old rows are dropped before new ones are added, so only this response's
                // invitations for userId remain.
                db.dropInvitations();
                for (Invitation i : objects) {
                    if (i.getUserId().equals(userId)) {
                        db.addInvitation(i);
                    }
                }

                // Flights run in parallel with sites. The flight ids are read from the database
                // after dropFlights, and a flight is stored once for each id that matches it.
                fligthRepository.findAll(new ListCallback<Flight>() {
                    @Override
                    public void onSuccess(List<Flight> objects) {

                        db.dropFlights();
                        ArrayList<String> fids = db.getAllFlightsWithoutDuplicated();
                        for (Flight f : objects) {
                            for (String id : fids) {
                                if (id.equals(f.getId())) {
                                    db.addflights(f);
                                }
                            }
                        }
                        // The flight state is set only after storing, so a callback fired here
                        // sees the flights table already filled.
                        if (didFinish("flight", true)) {

                            callback.didFinishUpdating();


                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if(didFinish("flight", false)) {
                            Log.e(TAG, "Error at getting flights...");
                            callback.didFinishUpdating();
                        }
                    }
                });

                // Read after this response's invitations were stored, captured once, and used both
                // to filter sites here and to filter events later.
                final ArrayList<String> siteIds = db.getAllInvitationsWithoutDuplicated();
                siteRepository.findAll(new ListCallback<Site>() {
                    @Override
                    public void onSuccess(List<Site> objects) {
                        // Marked before the three requests below start, while they are still
                        // onProgress, so didFinish returns false here and ignoring its result is
                        // harmless.
                        didFinish("sites", true);
                        db.dropSites();
                        for (Site s : objects) {
                            for (String id : siteIds) {
                                // A site is stored once for every matching id in siteIds; a duplicate
                                // id stores it again.
                                if (s.getId().equals(id))
                                    db.addSite(s);
                            }
                        }

                        // Notifications, promo invitations and events are requested at the same
                        // time, only after sites succeed. If sites fail, none of them run, and
                        // the sites' error marks them failed so the tree still completes.
                        notificationRepository.findAll(new ListCallback<Notification>() {
                            @Override
                            public void onSuccess(List<Notification> objects) {
                                // Old notifications are dropped, then only those whose userId
                                // equals this user's are stored.
                                db.dropNotifications();
                                for (Notification n : objects) {
                                    if (n.getUserId().equals(userId)) {
                                        db.addNotification(n);
                                    }
                                }
                                if (didFinish("notifications", true)) {

                                    callback.didFinishUpdating();


                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                Log.e(TAG, "Error at getting notifications", t);
                                if (didFinish("notifications", false)) {
                                    callback.didFinishUpdating();
                                }
                            }
                        });

                        promoInvitationRepository.findAll(new ListCallback<PromoInvitation>() {
                            @Override
                            public void onSuccess(List<PromoInvitation> objects) {
                                // Marked before the promotions request starts; promotions is still
                                // onProgress, so the check is false and the tree now waits for
                                // promotions.
                                didFinish("promoinvitations", true);
                                db.dropPromoInvitations();
                                for (PromoInvitation pi : objects) {
                                    if (pi.getUserId().equals(userId)) {
                                        db.addPromoInvitation(pi);
                                    }
                                }
                                // Promotion ids are read after the new promo invitations were
                                // stored. A promotion is stored once for each id that equals its
                                // id string.
                                final ArrayList<String> ids = db.getPromotionsIdList();
                                promotionRepository.findAll(new ListCallback<Promotion>() {
                                    @Override
                                    public void onSuccess(List<Promotion> objects) {
                                        db.dropPromotions();
                                        for (Promotion p : objects) {
                                            for (String s : ids) {
                                                if (s.equals(p.getId().toString())) {
                                                    db.addPromotion(p);
                                                }
                                            }
                                        }
                                        if (didFinish("promotions", true)) {

                                            callback.didFinishUpdating();


                                        }
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        Log.e(TAG, "Error at getting promotions", t);
                                        if (didFinish("promotions", false)) {
                                            callback.didFinishUpdating();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable t) {

                                Log.e(TAG, "Error at getting promoinvitations", t);
                                // On this path promotions is never requested, and didFinish stops
                                // waiting for it because promo invitations is now failed.
                                if (didFinish("promoinvitations", false)) {
                                    callback.didFinishUpdating();
                                }
                            }
                        });

                        eventRepository.findAll(new ListCallback<Event>() {
                            @Override
                            public void onSuccess(List<Event> objects) {
                                // Marked before speakers are requested, so the tree now waits for
                                // speakers.
                                didFinish("events", true);
                                db.dropEvents();

                                // Events are kept by site: an event whose siteId matches an entry
                                // of siteIds is stored once per match.
                                for (Event e : objects) {
                                    for (String s : siteIds) {
                                        if (s.equals(e.getSiteId())) {
                                            db.addEvent(e);
                                        }
                                    }
                                }

                                // Read after the new events are stored. Inside these callbacks
                                // this local list shadows the speakers state field, which
                                // didFinish still reads.
                                final ArrayList<String> speakers = db.getAllSpeakersWithoutDuplicated();
                                speakerRepostiroy.findAll(new ListCallback<Speaker>() {
                                    @Override
                                    public void onSuccess(List<Speaker> objects) {
                                        // A speaker is stored once for each id in the list that
                                        // equals its id string.
                                        for (Speaker sp : objects) {
                                            for (String s : speakers) {
                                                if (s.equals(sp.getId().toString())) {
                                                    db.addSpeaker(sp);
                                                }
                                            }
                                        }
                                        if (didFinish("speakers", true)){

                                            callback.didFinishUpdating();


                                        }
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        Log.e(TAG, "Error at getting speakers", t);
                                        if(didFinish("speakers", false)) {
                                            callback.didFinishUpdating();
                                        }
                                    }
                                });


                            }

                            @Override
                            public void onError(Throwable t) {
                                Log.e(TAG, "Error at getting events", t);
                                // On this path speakers are never requested, and didFinish stops
                                // waiting for them because events is now failed.
                                if (didFinish("events", false)){
                                    callback.didFinishUpdating();
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG, "Error at getting sites", t);
                        // When sites fail, notifications, events and promo invitations are never
                        // requested, so they are marked failed first. With events and promo
                        // invitations both failed, the sites call below returns true once flights
                        // have settled; otherwise the flights callback fires it later.
                        didFinish("notifications", false);
                        didFinish("events", false);
                        didFinish("promoinvitations", false);
                        if (didFinish("sites", false)){
                            callback.didFinishUpdating();
                        }
                    }
                });

            }

            @Override
            public void onError(Throwable t) {
                // No other request has started, so the callback fires directly instead of waiting
                // on didFinish, which tracks no invitations state.
                Log.e(TAG, "Error at getting invitations", t);
                didFinish("invitations", false);
                callback.didFinishUpdating();
            }
        });
    }


}
