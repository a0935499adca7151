/*
 * Shows the latest manga as rows with a cover and a title. Cover URLs are built from
 * Utility.img_url, the entry's cover key and a width query. Binding position 0 also writes a wider
 * cover URL into the static Utility.mlatest_bg_url, which other code can read only after the first
 * row has been bound.
 */
package com.minobex.geekomics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.minobex.geekomics.R;
import com.minobex.geekomics.model.MangaLatestHottest;
import com.minobex.geekomics.utility.Utility;

import java.util.ArrayList;

public class MangaLatestAdapter extends RecyclerView.Adapter<MangaLatestAdapter.ViewHolder> {


    private Context context;
    private ArrayList<MangaLatestHottest> mangaLatest_arr;


    public MangaLatestAdapter(Context context, ArrayList<MangaLatestHottest> mangaLatest_arr) {
        this.context = context;
        this.mangaLatest_arr = mangaLatest_arr;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_mangalatest, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // the first item's cover serves as the latest-list background
        if (position == 0){
            // Uses width 400 instead of the row's 300. This is rewritten each time position 0 is
            // bound, so it follows whatever entry is first in the list at that moment.
            Utility.mlatest_bg_url=Utility.img_url+mangaLatest_arr.get(position).getMd_covers_b2key_thumbnail()+"?width=400";
        }

        // Example: a cover key k gives Utility.img_url + k + "?width=300", loaded and scaled to
        // fit without cropping.
        String imageUrl=Utility.img_url+ mangaLatest_arr.get(position).getMd_covers_b2key_thumbnail()+"?width=300";
        Glide.with(holder.itemView).load(imageUrl).fitCenter().into(holder.manga_thumbUrl);

        // Only the title is shown; this row has no chapter label.
        holder.manga_title.setText(mangaLatest_arr.get(position).getMd_comics_title());



    }

    @Override
    public int getItemCount() {
        // Equals the list size; an empty list leaves the background URL unchanged, because
        // position 0 is never bound.
        return mangaLatest_arr.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView manga_thumbUrl;
        TextView manga_title;

        ViewHolder(View itemView) {
            super(itemView);
            manga_thumbUrl = (ImageView) itemView.findViewById(R.id.manga_thumbUrl);
            manga_title = (TextView) itemView.findViewById(R.id.manga_title);

        }
    }

}
