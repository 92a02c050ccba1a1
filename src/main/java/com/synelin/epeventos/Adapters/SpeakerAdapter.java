/*
 * Binds a list of speakers to RecyclerView cells, each showing the speaker's title, full name and
 * photo loaded with Picasso. Each bind also sets the cell's width to a third of the screen width,
 * so three cells fit across the screen. Values that are absent are cleared rather than left as
 * they were, because cells are reused for other speakers.
 */
package com.synelin.epeventos.Adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelin.epeventos.R;
import com.synelin.epeventos.Repository.Speaker;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SpeakerAdapter  extends RecyclerView.Adapter<SpeakerAdapter.ViewHolder> {

    /**
     * Held by reference, so changes the caller makes to this list show up through getItemCount and
     * binding.
     */
    private ArrayList<Speaker>list_speaker;
    private Context context;
    private Activity activity;
    public SpeakerAdapter(ArrayList<Speaker>list_speaker,Context context,Activity activity) {
        this.list_speaker   = list_speaker;
        this.context        = context;
        this.activity       =activity;
    }
    @Override
    public SpeakerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.speakers,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(SpeakerAdapter.ViewHolder holder, int i) {
        Speaker speaker = list_speaker.get(i);
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        // widthPixels is an int, so the division is done on integers before the result becomes a
        // float: 1080 px gives 360, while 1000 px gives 333 and drops the remainder.
        float width = displaymetrics.widthPixels/3;
        // Writes into the cell's existing layout params rather than setting new ones, and does so
        // on every bind, which overrides the width set in the layout XML.
        holder.linearLayout.getLayoutParams().width=(int)width;
        // A missing title is cleared to empty text, so a reused cell does not keep the previous
        // speaker's title.
        if(speaker.getTitle()!=null){
            holder.titulo.setText(speaker.getTitle());
        }else{
            holder.titulo.setText("");
        }
        // A name is shown only when both parts are present; otherwise the view is left blank,
        // also in a recycled cell.
        if(speaker.getFirstname()!=null&&speaker.getLastname()!=null){
            holder.nombre.setText(speaker.getFirstname()+" "+speaker.getLastname());
        }else{
            holder.nombre.setText("");
        }
        // With no photo the placeholder is shown, so a recycled cell does not show another
        // speaker's photo.
        if(speaker.getPhoto()!=null){
            Picasso.with(context).load(speaker.getPhoto()).into(holder.photo_perfil);
        }else{
            Picasso.with(context).load((String) null).placeholder(R.drawable.placeholder_profile).into(holder.photo_perfil);
        }
    }

    @Override
    public int getItemCount() {
        return list_speaker.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; the views are looked up once for each
     * inflated cell.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout linearLayout;
            private CircleImageView photo_perfil;
            private TextView nombre,titulo;
        public ViewHolder(View view) {

           super(view);
            linearLayout=(LinearLayout)view.findViewById(R.id.id_spearkercontent);
            photo_perfil=(CircleImageView)view.findViewById(R.id.id_photo_perfil);
            nombre=(TextView) view.findViewById(R.id.id_name);
            titulo=(TextView) view.findViewById(R.id.id_tittle);
        }
    }
}
