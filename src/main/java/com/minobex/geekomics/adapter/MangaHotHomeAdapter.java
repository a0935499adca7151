/*
 * Shows hot manga rows, each with one cover loaded into two image views, plus a title and a
 * last-chapter label. Cover URLs are built by appending the entry's cover key and a width query to
 * Utility.img_url. Binding position 0 also writes a wider cover URL into the static
 * Utility.search_bg_url. Code reading that field sees the first hot entry's cover only after the
 * first row has been bound.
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

public class MangaHotHomeAdapter extends RecyclerView.Adapter<MangaHotHomeAdapter.ViewHolder> {


    private Context context;
    private ArrayList<MangaLatestHottest> mangaLatestHottests_array;

    public MangaHotHomeAdapter(Context context, ArrayList<MangaLatestHottest> mangaLatestHottests_array) {
        this.context = context;
        this.mangaLatestHottests_array = mangaLatestHottests_array;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_mangahot,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        // the first item's cover serves as the search background
        if (position == 0){
        // Uses width 400 instead of the row's 300. This runs each time position 0 is bound, so new
        // list data updates the background URL on the next bind of the first row.
        Utility.search_bg_url=Utility.img_url+mangaLatestHottests_array.get(position).getMd_covers_b2key_thumbnail()+"?width=400";
        }

        // Example: a cover key k gives Utility.img_url + k + "?width=300"; the key is appended as
        // is, without encoding.
        String imageUrl=Utility.img_url+ mangaLatestHottests_array.get(position).getMd_covers_b2key_thumbnail()+"?width=300";

        // The same URL goes into both the banner view and the thumbnail view, each scaled to fit
        // without cropping.
        Glide.with(holder.itemView).load(imageUrl).fitCenter().into(holder.manga_hot_thumbUrl_banner);
        Glide.with(holder.itemView).load(imageUrl).fitCenter().into(holder.manga_hot_thumbUrl);

        holder.manga_hot_title.setText(mangaLatestHottests_array.get(position).getMd_comics_title());

        // Prefixes the last chapter with "Chapter ", so a value of 42 shows as "Chapter 42".
        holder.manga_hot_chapter.setText("Chapter "+ mangaLatestHottests_array.get(position).getMd_comics_last_chapter());


    }

    @Override
    public int getItemCount() {
        return mangaLatestHottests_array.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView manga_hot_thumbUrl_banner,manga_hot_thumbUrl;
        TextView manga_hot_title, manga_hot_chapter;

        ViewHolder(View itemView) {
            super(itemView);
            manga_hot_thumbUrl_banner = (ImageView) itemView.findViewById(R.id.manga_hot_thumbUrl_banner);
            manga_hot_thumbUrl = (ImageView) itemView.findViewById(R.id.manga_hot_thumbUrl);
            manga_hot_title = (TextView) itemView.findViewById(R.id.manga_hot_title);
            manga_hot_chapter = (TextView) itemView.findViewById(R.id.manga_hot_chapter);

        }
    }

}
