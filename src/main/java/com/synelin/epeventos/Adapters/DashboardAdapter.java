/*
 * Feeds a RecyclerView with one card per event, showing title, location, id, start date and an
 * image. The constructor either keeps the given list or, when told it is empty, swaps in a single
 * marker event titled "emptyEmpty". onBindViewHolder checks each row for that title and shows the
 * empty message instead of the card. Rows are read from the list by position, so the list's size
 * must only change together with a notification to the adapter.
 */
package com.synelin.epeventos.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelin.epeventos.R;
import com.synelin.epeventos.Repository.Event;
import com.synelin.epeventos.Utilities.DateUtility;
import com.synelin.epeventos.Utilities.StringParser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.MyViewHolder> {

    /**
     * The caller's list itself, not a copy, unless the placeholder list replaced it.
     */
    private ArrayList<Event> eventArrayList;
    private Context context;

    /**
     * isEmpty alone decides, not the list's size: an empty list with isEmpty false gives zero
     * rows, and a full list with isEmpty true gives one placeholder row.
     */
    public DashboardAdapter(ArrayList<Event> eventArrayList, Context context, boolean isEmpty) {
        this.eventArrayList = eventArrayList;
        this.context = context;
        // An empty site shows one placeholder row instead of the list it was given.
        if (isEmpty) {
            ArrayList<Event> empty = new ArrayList<>();
            Event event = new Event();
            event.setTitle("emptyEmpty");
            empty.add(event);
            this.eventArrayList = empty;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; placeholder and event rows differ only in which child
        // views are visible.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_dashboard, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // getTitle must not return null here; any event titled exactly "emptyEmpty" is drawn as
        // the empty row.
        if (eventArrayList.get(position).getTitle().equals("emptyEmpty")) {
            holder.empty.setVisibility(View.VISIBLE);
            holder.linearLayout.setVisibility(View.GONE);

        } else {
            holder.title.setText(eventArrayList.get(position).getTitle());
            holder.city.setText(eventArrayList.get(position).getLocation());
            holder.id.setText(eventArrayList.get(position).getID());

            // start_time is turned into text, parsed back into a Date by StringParser, and then
            // formatted with DateUtility's simple form.
            DateUtility dateUtility = new DateUtility(new StringParser(String.valueOf(eventArrayList.get(position).getStart_time())).getDate());
            String day = dateUtility.getSimpleDate();
            holder.date.setText(day);

            // The cover is preferred, with the logo as fallback; if both are null the placeholder
            // is shown, also in a recycled row.
            if (eventArrayList.get(position).getImage_cover() != null) {
                Picasso.with(context).load(eventArrayList.get(position).getImage_cover()).into(holder.image);
            } else if (eventArrayList.get(position).getImage_logo() != null) {
                Picasso.with(context).load(eventArrayList.get(position).getImage_logo()).into(holder.image);
            } else {
                // The cast picks the String overload; a null path makes Picasso cancel any pending
                // load for this view and show the placeholder, so a recycled row drops its old
                // image.
                Picasso.with(context).load((String) null).placeholder(R.drawable.placeholder_image).into(holder.image);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the marker row, so the empty case reports one item.
        return eventArrayList.size();
    }

    /**
     * Finds each child view once per inflated row, so binding only has to set values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView empty;
        LinearLayout linearLayout;
        TextView id;
        TextView city;
        TextView date;
        ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.dashboard_title);
            empty = itemView.findViewById(R.id.dashboard_empty);
            linearLayout = itemView.findViewById(R.id.dashboard_linear);
            id = itemView.findViewById(R.id.dashboard_id);
            city = itemView.findViewById(R.id.dashboard_city);
            date = itemView.findViewById(R.id.dashboard_date);
            image = itemView.findViewById(R.id.dashboard_image);
        }
    }
}
