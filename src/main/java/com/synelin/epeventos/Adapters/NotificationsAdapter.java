/*
 * Shows NotificationHolder items in a RecyclerView, taking all row data from the list itself with
 * no database access. Each bound row gets a title, subtitle, reduced creation date and the logo or
 * cover image through Picasso. Rows whose status is "new" also get a dot, tinted when a color is
 * given. A row with status "empty", appended by the constructor when asked, stands for the
 * empty-list message.
 */
package com.synelin.epeventos.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelin.epeventos.R;
import com.synelin.epeventos.Utilities.DateUtility;
import com.synelin.epeventos.Utilities.NotificationHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.MyViewHolder> {

    private Context context;
    /**
     * This is the caller's list, not a copy, so the empty row added below is visible to the caller
     * too.
     */
    private ArrayList<NotificationHolder> arrayList;

    /**
     * With empty true, one NotificationHolder with status "empty" is appended after any existing
     * items, so the list shows at least the message row.
     */
    public NotificationsAdapter(Context context, ArrayList<NotificationHolder> arrayList, boolean empty) {
        this.context = context;
        this.arrayList = arrayList;
        if (empty) {
            NotificationHolder noti = new NotificationHolder();
            noti.setStatus("empty");
            arrayList.add(noti);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_notifications, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The status is read once and drives both the empty check and the "new" dot, so it must be
        // non-null for every item.
        String status = arrayList.get(position).getStatus();
        if (status.equals("empty")) {
            holder.relativeLayout.setVisibility(View.GONE);
            holder.empty.setVisibility(View.VISIBLE);
        } else {
            holder.title.setText(arrayList.get(position).getTitle());
            holder.subtitle.setText(arrayList.get(position).getSubtitle());
            // The creation value goes to DateUtility as it is and is shown in its reduced form.
            holder.date.setText(new DateUtility(arrayList.get(position).getCreated()).getReducedDate());
            // The logo is preferred, with the cover as fallback; with neither, the placeholder is
            // shown, also in a recycled holder.
            if (arrayList.get(position).getImageLogo() != null) {
                Picasso.with(context).load(arrayList.get(position).getImageLogo()).into(holder.image);
            } else if (arrayList.get(position).getImageCover() != null) {
                Picasso.with(context).load(arrayList.get(position).getImageCover()).into(holder.image);
            } else {
                Picasso.with(context).load((String) null).placeholder(R.drawable.placeholder_image).into(holder.image);
            }
            // Only "new" notifications show the dot; it is hidden for other statuses, so a reused
            // holder does not keep it.
            if (status.equals("new")) {
                // The color must be a string Color.parseColor accepts, such as "#RRGGBB" or
                // "#AARRGGBB", or it throws IllegalArgumentException. With a null color the tint
                // is not changed.
                if (arrayList.get(position).getColor() != null) {
                    holder.newCircle.setColorFilter(Color.parseColor(arrayList.get(position).getColor()));
                }
                holder.newCircle.setVisibility(View.VISIBLE);
            } else {
                holder.newCircle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Not static, so each holder keeps a reference to its adapter. It looks up the row's views
     * once per inflation.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, subtitle, date, empty;
        ImageView image, newCircle;
        RelativeLayout relativeLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.notification_title);
            subtitle = (TextView) itemView.findViewById(R.id.notification_city);
            date = (TextView) itemView.findViewById(R.id.notification_date);
            image = (ImageView) itemView.findViewById(R.id.notification_img);
            newCircle = (ImageView) itemView.findViewById(R.id.notification_new);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.notification_relative);
            empty = (TextView) itemView.findViewById(R.id.notification_empty);
        }
    }
}
