/*
 * Shows manga search results as rows with a cover and a title, one row per list entry at the same
 * index. Cover URLs join Utility.img_url, the result's image key and a width query. Unlike the
 * latest and hot lists, binding writes to no shared state.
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
import com.minobex.geekomics.model.SearchModel;
import com.minobex.geekomics.utility.Utility;

import java.util.ArrayList;

public class MangaSearchAdapter extends RecyclerView.Adapter<MangaSearchAdapter.ViewHolder> {


    private Context context;
    private ArrayList<SearchModel> mangaSearch_arr;

    public MangaSearchAdapter(Context context, ArrayList<SearchModel> mangaSearch_arr) {
        this.context = context;
        this.mangaSearch_arr = mangaSearch_arr;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_mangasearch, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Example: an image key k gives Utility.img_url + k + "?width=300"; this uses
        // getMd_covers_mangaImg rather than the thumbnail key the other lists use.
        String imageUrl=Utility.img_url+ mangaSearch_arr.get(position).getMd_covers_mangaImg()+"?width=300";
        Glide.with(holder.itemView).load(imageUrl).fitCenter().into(holder.manga_search_thumbUrl);

        // Shows the title as the model returns it, with no prefix.
        holder.manga_search_title.setText(mangaSearch_arr.get(position).getTitle());


    }

    @Override
    public int getItemCount() {
        // Equals the list size, so an empty result list shows no rows.
        return mangaSearch_arr.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView manga_search_thumbUrl;
        TextView manga_search_title;

        ViewHolder(View itemView) {
            super(itemView);
            manga_search_thumbUrl = (ImageView) itemView.findViewById(R.id.manga_search_thumbUrl);
            manga_search_title = (TextView) itemView.findViewById(R.id.manga_search_title);

        }
    }


}
