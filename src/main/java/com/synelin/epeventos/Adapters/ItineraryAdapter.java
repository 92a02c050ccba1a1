/*
 * Shows itineraries in a RecyclerView and handles reordering and deleting through the
 * ItemTouchHelperAdapter callbacks. Each item carries only IDs. On bind, the adapter loads the
 * event and invitation from DBHelper, then fills in the title, location, a reduced start date and
 * a state label, and loads the logo or cover with Picasso. A row with status "empty", appended by
 * the constructor when asked, stands for the empty-list message. Moves change only the in-memory
 * order, while a dismiss deletes the itinerary from the database and from the list.
 */
package com.synelin.epeventos.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelin.epeventos.R;
import com.synelin.epeventos.Repository.Event;
import com.synelin.epeventos.Repository.Invitation;
import com.synelin.epeventos.Repository.Itinerary;
import com.synelin.epeventos.Utilities.DBHelper;
import com.synelin.epeventos.Utilities.DateUtility;
import com.synelin.epeventos.Utilities.ItemTouchHelperAdapter;
import com.synelin.epeventos.Utilities.StringParser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class ItineraryAdapter extends RecyclerView.Adapter<ItineraryAdapter.ItiViewHolder> implements ItemTouchHelperAdapter {

    private Context context;
    /**
     * This is the caller's list itself, not a copy, so the constructor's empty row, swaps and
     * removals all change it.
     */
    private ArrayList<Itinerary> arrayList;
    private DBHelper db;
    /**
     * event and invitation are overwritten on every bind and hold only the last bound row's data,
     * not per-row state.
     */
    private Event event;
    private Invitation invitation;

    /**
     * With hasempty true, one Itinerary with status "empty" is appended, so an empty list still
     * yields one row for the message. If the list already has items, that row goes after them.
     */
    public ItineraryAdapter(Context context, ArrayList<Itinerary> arrayList, boolean hasempty) {
        this.context = context;
        this.arrayList = arrayList;
        db = new DBHelper(context);
        if (hasempty) {
            Itinerary empty = new Itinerary();
            empty.setStatus("empty");
            arrayList.add(empty);
        }
    }

    @Override
    public ItineraryAdapter.ItiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_itinerary, parent, false);
        return new ItiViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItineraryAdapter.ItiViewHolder holder, int position) {
        // Every item needs a non-null status, since equals is called on it directly.
        Itinerary it = arrayList.get(position);
        if (it.getStatus().equals("empty")) {
            holder.relativeLayout.setVisibility(View.GONE);
            holder.empty.setVisibility(View.VISIBLE);
        } else {
            // Two database lookups run on each bind, also when a row scrolls back into view. The
            // event must be found, because its fields are read at once.
            event = db.getEventById(it.getEventId());
            invitation = db.getInvitationById(it.getInvitationId());
            holder.title.setText(event.getTitle());
            holder.subtitle.setText(event.getLocation());
            Date currentdate = new Date();
            Date eventDateStart = new StringParser(event.getStart_time().toString()).getDate();
            Date eventDateFinish = new StringParser(event.getEnd_time().toString()).getDate();
            // The two checks cover finished and running events. An upcoming event shows no label,
            // also in a recycled holder that showed the previous row's.
            holder.details.setText("");
            // Example: with start 10:00 and end 12:00, binding at 13:00 gives "Finalizado" and
            // binding at 11:00 gives "En curso". Both branches cannot match together, as the end
            // cannot be both before and after now.
            if (eventDateFinish.before(currentdate)) {
                holder.details.setText("Finalizado");
            }
            if (eventDateStart.before(currentdate) && eventDateFinish.after(currentdate)) {
                holder.details.setText("En curso");
            }
            // The start time is parsed again here, and only DateUtility's reduced form is shown.
            holder.date.setText(new DateUtility(new StringParser(event.getStart_time().toString()).getDate()).getReducedDate());
            // The logo is preferred, with the cover as fallback. With neither, the holder shows
            // the placeholder, not whatever image it showed before.
            if (event.getImage_logo() != null) {
                Picasso.with(context).load(event.getImage_logo()).into(holder.image);
            } else if (event.getImage_cover() != null) {
                Picasso.with(context).load(event.getImage_cover()).into(holder.image);
            } else {
                Picasso.with(context).load((String) null).placeholder(R.drawable.placeholder_image).into(holder.image);
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public boolean onItemMove(int fromposition, int toposition) {
        Collections.swap(arrayList, fromposition, toposition);
        notifyItemMoved(fromposition, toposition);
        return true;
    }

    @Override
    public void onItemDimiss(int position) {
        String id = arrayList.get(position).getID();
        db.dropItineraryById(id);
        arrayList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Looks each view up once per inflated row, so binding does no findViewById.
     */
    public static class ItiViewHolder extends RecyclerView.ViewHolder {
        TextView title, subtitle, date, empty, details;
        ImageView image;
        RelativeLayout relativeLayout;

        public ItiViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.itinerary_title);
            subtitle = (TextView) itemView.findViewById(R.id.itinerary_city);
            date = (TextView) itemView.findViewById(R.id.itinerary_date);
            image = (ImageView) itemView.findViewById(R.id.itinerary_img);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.itinerary_relative);
            empty = (TextView) itemView.findViewById(R.id.itinerary_empty);
            details = (TextView) itemView.findViewById(R.id.itinerary_detail);
        }
    }
}
