/*
 * Shows genre names in a compact RecyclerView row that has a single view type and no ads. Each
 * position binds the list entry at the same index.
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

import com.minobex.geekomics.R;
import com.minobex.geekomics.model.GenreModel;

import java.util.ArrayList;

public class MangaGenreSmallAdapter extends RecyclerView.Adapter<MangaGenreSmallAdapter.ViewHolder> {


    private Context context;
    private ArrayList<GenreModel> genre_arr;

    public MangaGenreSmallAdapter(Context context, ArrayList<GenreModel> genre_arr) {
        this.context = context;
        this.genre_arr = genre_arr;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Every row uses the same small layout, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_mangagenre_small, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            // Only the name is set; positions map one-to-one to the list, so every genre appears,
            // unlike the full genre list, where two positions are given to ads.
            holder.manga_genre_name.setText(genre_arr.get(position).getName());

    }

    @Override
    public int getItemCount() {
        // Equals the list size; an empty list shows no rows.
        return genre_arr.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView manga_genre_img;
        TextView manga_genre_name;


        ViewHolder(View itemView) {
            super(itemView);
            manga_genre_img = (ImageView) itemView.findViewById(R.id.manga_genre_img);
            manga_genre_name = (TextView) itemView.findViewById(R.id.manga_genre_name);
        }
    }


}
