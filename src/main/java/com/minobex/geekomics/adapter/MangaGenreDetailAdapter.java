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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.minobex.geekomics.R;
import com.minobex.geekomics.model.GenreModel;
import com.minobex.geekomics.utility.Utility;

import java.util.ArrayList;

/**
 * Titles of one genre: cover, title, rating and description. The null entries that the screen puts
 * at positions 2 and 7 are banner ad rows.
 */
public class MangaGenreDetailAdapter extends RecyclerView.Adapter<MangaGenreDetailAdapter.ViewHolder> {

    public int AD_TYPE = 1;
    public int CONTENT_TYPE = 2;

    private Context context;
    private ArrayList<GenreModel> genreDetail_arr;

    public MangaGenreDetailAdapter(Context context, ArrayList<GenreModel> genreDetail_arr) {
        this.context = context;
        this.genreDetail_arr = genreDetail_arr;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ViewHolder viewHolder;
        if (viewType == AD_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_fb_medrect_banner, parent, false);
            // the ad holder only loads the banner into the row; the row itself is held by a plain ViewHolder
            new ADViewHolder(view);
            viewHolder = new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_genredetail, parent, false);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if (getItemViewType(position) != AD_TYPE) {
            GenreModel item = genreDetail_arr.get(position);
            String imageUrl = Utility.img_url + item.getMd_covers_thumb_b2key() + "?width=300";
            Glide.with(holder.itemView).load(imageUrl).fitCenter().into(holder.genre_detail_thumbUrl);
            holder.genre_detail_title.setText(item.getTitle());
            holder.genre_detail_rating.setText(item.getRating());
            holder.genre_detail_desc.setText(item.getDesc());
        }
    }

    @Override
    public int getItemCount() {
        return genreDetail_arr.size();
    }

    @Override
    public int getItemViewType(int position) {
        // ads in the null rows
        if (genreDetail_arr.get(position) == null) return AD_TYPE;

        return CONTENT_TYPE;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView genre_detail_thumbUrl;
        TextView genre_detail_title;
        TextView genre_detail_rating;
        TextView genre_detail_desc;

        ViewHolder(View itemView) {
            super(itemView);
            genre_detail_thumbUrl = (ImageView) itemView.findViewById(R.id.genre_detail_thumbUrl);
            genre_detail_title = (TextView) itemView.findViewById(R.id.genre_detail_title);
            genre_detail_rating = (TextView) itemView.findViewById(R.id.genre_detail_rating);
            genre_detail_desc = (TextView) itemView.findViewById(R.id.genre_detail_desc);
        }
    }

    public class ADViewHolder extends RecyclerView.ViewHolder {

        public ADViewHolder(@NonNull View itemView) {
            super(itemView);

            AdView mAdView = (AdView) itemView.findViewById(R.id.adView);
            mAdView.loadAd(new AdRequest.Builder().build());
        }
    }
}
