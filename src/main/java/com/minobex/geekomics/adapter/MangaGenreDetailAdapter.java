/*
 * Fills genre-list rows with a cover thumbnail and the title, rating and description of each
 * title. AdRowAdapter routes null entries to ad rows and passes every other entry to bind, which
 * sets all four views so a recycled row keeps nothing from its last item.
 */
package com.minobex.geekomics.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.minobex.geekomics.R;
import com.minobex.geekomics.model.GenreModel;
import com.minobex.geekomics.utility.Utility;

import java.util.ArrayList;

/**
 * Titles of one genre: cover, title, rating and description. The null entries that the screen puts
 * at positions 2 and 7 are banner ad rows.
 */
public class MangaGenreDetailAdapter extends AdRowAdapter<GenreModel, MangaGenreDetailAdapter.ViewHolder> {

    public MangaGenreDetailAdapter(Context context, ArrayList<GenreModel> genreDetail_arr) {
        super(genreDetail_arr, R.layout.single_row_genredetail);
    }

    @Override
    protected ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bind(ViewHolder holder, GenreModel item) {
        String imageUrl = Utility.img_url + item.getMd_covers_thumb_b2key() + "?width=300";
        Glide.with(holder.itemView).load(imageUrl).fitCenter().into(holder.genre_detail_thumbUrl);
        holder.genre_detail_title.setText(item.getTitle());
        holder.genre_detail_rating.setText(item.getRating());
        holder.genre_detail_desc.setText(item.getDesc());
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView genre_detail_thumbUrl;
        TextView genre_detail_title;
        TextView genre_detail_rating;
        TextView genre_detail_desc;

        /**
         * Finds the four views once, so bind only sets their contents.
         */
        ViewHolder(View itemView) {
            super(itemView);
            genre_detail_thumbUrl = (ImageView) itemView.findViewById(R.id.genre_detail_thumbUrl);
            genre_detail_title = (TextView) itemView.findViewById(R.id.genre_detail_title);
            genre_detail_rating = (TextView) itemView.findViewById(R.id.genre_detail_rating);
            genre_detail_desc = (TextView) itemView.findViewById(R.id.genre_detail_desc);
        }
    }
}
