/*
 * Shows genres in a RecyclerView, each row a name and an image taken from app resources, with
 * AdMob rectangle ads at fixed positions 4 and 13. For an ad position, onCreateViewHolder inflates
 * the ad layout and ADViewHolder requests an ad into it, and each successful load is logged
 * through TrackEvent. Every other position binds the genre at the same index. Both kinds of row
 * are held by the plain ViewHolder.
 */
package com.minobex.geekomics.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.minobex.geekomics.R;
import com.minobex.geekomics.model.GenreModel;

import java.util.ArrayList;

public class MangaGenreAdapter extends RecyclerView.Adapter<MangaGenreAdapter.ViewHolder> {
    /**
     * Points at the AdView of the most recently created ad row; each new ADViewHolder replaces it.
     */
    AdView mAdView;
    LinearLayout adContainer;


    /**
     * Codes that getItemViewType returns; they must differ so that ad rows and genre rows can be
     * told apart.
     */
    public int AD_TYPE = 1;
    public int CONTENT_TYPE = 2;


    private Context context;
    private ArrayList<GenreModel> genre_arr;

    public MangaGenreAdapter(Context context, ArrayList<GenreModel> genre_arr) {
        this.context = context;
        this.genre_arr = genre_arr;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ViewHolder viewHolder;
        if (viewType == AD_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_fb_medrect_banner, parent, false);
            // the ad holder only loads the ad into the row; the row itself is held by a plain ViewHolder
            new ADViewHolder(view, parent);
            viewHolder = new ViewHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_mangagenre, parent, false);
            viewHolder = new ViewHolder(view);

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        int viewType = getItemViewType(position);
        // Ad rows are skipped because the ad was loaded when the row was created. Genre rows read
        // the entry at the same index, so the genres at indexes 4 and 13 are not shown.
        if (viewType != AD_TYPE) {
            holder.manga_genre_name.setText(genre_arr.get(position).getName());

            // The model holds a drawable resource id, so the image comes from app resources and
            // not from the network.
            holder.manga_genre_img.setImageResource(genre_arr.get(position).getImg_resourseId());
        }

    }

    @Override
    public int getItemCount() {
        // Ads take positions inside this count: 14 genres give 12 genre rows and 2 ads, and fewer
        // than 5 genres show no ad.
        return genre_arr.size();
    }

    @Override
    public int getItemViewType(int position) {

        // ads at fixed positions
        if (position == 4) return AD_TYPE;
        else if (position == 13) return AD_TYPE;

        return CONTENT_TYPE;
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

    public class ADViewHolder extends RecyclerView.ViewHolder {


        public ADViewHolder(@NonNull View itemView, ViewGroup parent) {
            super(itemView);

            mAdView = (AdView) itemView.findViewById(R.id.adView);
            // A default request; the load runs asynchronously, and the listener is attached after
            // it has started.
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                }

                @Override
                public void onAdImpression() {
                }

                // Only a successful load is logged; the other callbacks do nothing.
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    TrackEvent("genre_activity","admob_medRectLoad");
                }

                @Override
                public void onAdOpened() {
                }
            });
        }
    }


    /**
     * Logs a Firebase Analytics event named search_result, with the screen name and ad label as
     * its parameters; genre_activity is what separates these events from the favourites list's
     * events, which use the same name.
     */
    private void TrackEvent(String screenName, String adsValue) {
        //To track Ads
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        bundle.putString("ads", adsValue);
        mFirebaseAnalytics.logEvent("search_result", bundle);
    }

}
