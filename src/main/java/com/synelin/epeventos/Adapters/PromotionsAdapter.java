/*
 * Binds a list of promotions to RecyclerView rows, each showing a title, a shortened creation
 * date, a status and an image loaded with Picasso. The adapter keeps the caller's list rather than
 * a copy, so getItemCount and onBindViewHolder see later changes to it. A holder whose status is
 * the string "empty" marks a placeholder row. Binding that holder hides the content layout and
 * shows the empty message in its place.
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
import com.synelin.epeventos.Utilities.DateUtility;
import com.synelin.epeventos.Utilities.PromotionHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PromotionsAdapter extends RecyclerView.Adapter<PromotionsAdapter.MyViewHolder> {

    /**
     * The list passed in, held by reference; entries the caller adds to it later are counted by
     * getItemCount.
     */
    ArrayList<PromotionHolder> arrayList;
    Context context;

    /**
     * When empty is true, a placeholder holder is appended to the caller's list itself, so the
     * caller sees one extra entry.
     */
    public PromotionsAdapter(Context context, ArrayList<PromotionHolder> arrayList, boolean empty){

        this.context = context;
        this.arrayList = arrayList;
        if(empty){
            PromotionHolder promotionHolder = new PromotionHolder();
            promotionHolder.setStatus("empty");
            arrayList.add(promotionHolder);
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_promotions,viewGroup,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // Every holder must have a non-null status here; a real promotion whose status is exactly
        // "empty" would also be drawn as the placeholder.
        if (arrayList.get(i).getStatus().equals("empty")){
            // A real promotion sets these back, so a placeholder view reused for it shows it.
            myViewHolder.relativeLayout.setVisibility(View.GONE);
            myViewHolder.empty.setVisibility(View.VISIBLE);
        }else{
            myViewHolder.relativeLayout.setVisibility(View.VISIBLE);
            myViewHolder.empty.setVisibility(View.GONE);
            myViewHolder.title.setText(arrayList.get(i).getTitle());
            // The creation value is turned into short display text by DateUtility.getReducedDate.
            myViewHolder.date.setText(new DateUtility(arrayList.get(i).getCreated()).getReducedDate());
            myViewHolder.status.setText(arrayList.get(i).getStatus());
            // The logo wins over the cover; with neither, the placeholder is shown, also in a
            // recycled row.
            if(arrayList.get(i).getImageLogo()!=null){
                Picasso.with(context).load(arrayList.get(i).getImageLogo()).into(myViewHolder.image);
            }else if(arrayList.get(i).getImageCover()!=null){
                Picasso.with(context).load(arrayList.get(i).getImageCover()).into(myViewHolder.image);
            }else{
                Picasso.with(context).load((String) null).placeholder(R.drawable.placeholder_image).into(myViewHolder.image);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Includes the placeholder entry, so an adapter built with empty set to true over an empty
        // list reports 1 item.
        return arrayList.size();
    }

    /**
     * Non-static inner class, so every holder keeps a reference to its adapter; it looks up the
     * row's views once, so each bind can reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        TextView title, date, status, empty;
        ImageView image;
        RelativeLayout relativeLayout;


        public MyViewHolder(View itemView) {
            super(itemView);

            title =(TextView) itemView.findViewById(R.id.promotion_title);
            status=(TextView) itemView.findViewById(R.id.promotion_status) ;
            date = (TextView) itemView.findViewById(R.id.promotion_date);
            image =(ImageView) itemView.findViewById(R.id.promotion_img);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.promotion_relative);
            empty = (TextView) itemView.findViewById(R.id.promotion_empty);
        }


    }

}
