/*
 * Binds a list of events to recycler rows. Each row shows the title, location, a short start date,
 * a status label and an image loaded with Picasso. An optional sentinel event titled "emptyEmpty"
 * produces a row that hides the normal layout and shows the empty message instead.
 * onCreateViewHolder inflates the same row layout for every position, and onBindViewHolder fills
 * it from the event at that position, so the row count is simply the list size.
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
import com.synelin.epeventos.Utilities.DateUtility;
import com.synelin.epeventos.Utilities.StringParser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.MyViewHolder> {

    /**
     * Used as the Picasso context for every image load.
     */
    Context context;
    /**
     * The caller's list itself, not a copy; the caller's later changes reach the rows once the
     * adapter is notified.
     */
    ArrayList<Event> arrayList;

    /**
     * When empty is true, the sentinel row is appended to the list the caller passed in, so that
     * list is changed too.
     */
    public EventAdapter(Context context, ArrayList<Event> arrayList, boolean empty) {
        this.context = context;
        this.arrayList = arrayList;
        if (empty) {
            // placeholder row that shows the "empty" message
            Event event = new Event();
            event.setTitle("emptyEmpty");
            arrayList.add(event);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_events, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Sentinel check; any event whose title is exactly "emptyEmpty" is drawn as the empty row,
        // and every element must have a non-null title.
        if (arrayList.get(position).getTitle().equals("emptyEmpty")) {
            holder.relativeLayout.setVisibility(View.GONE);
            holder.empty.setVisibility(View.VISIBLE);
        } else {
            holder.title.setText(arrayList.get(position).getTitle());
            holder.subtitle.setText(arrayList.get(position).getLocation());
            Date today = new Date();
            // Start and end times are parsed from their string form by StringParser; both must
            // parse to non-null dates for the before and after checks below.
            Date dateStart = new StringParser(arrayList.get(position).getStart_time().toString()).getDate();
            Date dateEnd = new StringParser(arrayList.get(position).getEnd_time().toString()).getDate();
            // An ended event shows "Finalizado"; one running now shows "En curso"; an upcoming one
            // shows nothing, also in a recycled holder that showed an earlier row's status.
            holder.details.setText("");
            if (dateEnd.before(today)){
                holder.details.setText("Finalizado");
            }
            // This test cannot overlap the one above, because it needs the end to be after now;
            // for example, a start of yesterday and an end of tomorrow gives "En curso", while a
            // start and end both tomorrow match neither test and leave the text empty.
            if (dateStart.before(today) && dateEnd.after(today)){
                holder.details.setText("En curso");
            }
            // The start time is parsed a second time here to build the short date text for the
            // row.
            DateUtility dateUtility = new DateUtility(new StringParser(arrayList.get(position).getStart_time().toString()).getDate());
            String dateText = dateUtility.getReducedDate();
            holder.date.setText(dateText);
            // The logo takes priority over the cover. With neither, the placeholder is shown, also
            // in a recycled holder that showed another image.
            if (arrayList.get(position).getImage_logo() != null) {
                Picasso.with(context).load(arrayList.get(position).getImage_logo()).into(holder.image);
            } else if (arrayList.get(position).getImage_cover() != null) {
                Picasso.with(context).load(arrayList.get(position).getImage_cover()).into(holder.image);
            } else {
                // A null path starts no download; Picasso only sets the placeholder drawable.
                Picasso.with(context).load((String) null).placeholder(R.drawable.placeholder_image).into(holder.image);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Includes the sentinel row when one was added.
        return arrayList.size();
    }

    /**
     * Holds the row's views, looked up once when the holder is created so binding does not search
     * the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView subtitle;
        TextView date;
        TextView empty;
        ImageView image;
        RelativeLayout relativeLayout;
        TextView details;

        public MyViewHolder(final View itemView) {

            super(itemView);

            title = (TextView) itemView.findViewById(R.id.events_title);
            subtitle = (TextView) itemView.findViewById(R.id.events_city);
            date = (TextView) itemView.findViewById(R.id.events_date);
            image = (ImageView) itemView.findViewById(R.id.events_img);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.events_relative);
            details = (TextView) itemView.findViewById(R.id.events_details);
            empty = (TextView) itemView.findViewById(R.id.events_empty);
        }

    }
}
