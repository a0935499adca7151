/*
 * Lists favourite manga in a RecyclerView, with AdMob rectangle ads at fixed positions 3 and 10.
 * For an ad position, onCreateViewHolder inflates the ad layout and ADViewHolder requests an ad
 * into it. Its listener reports each successful load to Firebase Analytics through TrackEvent.
 * Every other position shows the favourite at the same index: its cover loaded with Glide, its
 * name and its last read chapter. Both kinds of row are held by the plain ViewHolder.
 */
package com.minobex.geekomics.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.minobex.geekomics.R;
import com.minobex.geekomics.model.FavouriteModel;

import java.util.List;

public class MangaFavouriteAdapter extends RecyclerView.Adapter<MangaFavouriteAdapter.ViewHolder> {
    /**
     * Points at the AdView of the most recently created ad row; each new ADViewHolder replaces it.
     */
    AdView mAdView;

    /**
     * Codes that getItemViewType returns; they must differ so that ad rows and content rows can be
     * told apart.
     */
    public int AD_TYPE = 1;
    public int CONTENT_TYPE = 2;

    private Context context;
    private List<FavouriteModel> mangaFav_array;

    public MangaFavouriteAdapter(Context context, List<FavouriteModel> mangaFav_array) {
        this.context = context;
        this.mangaFav_array = mangaFav_array;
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
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_mangafavourite, parent, false);
            viewHolder = new ViewHolder(view);

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        int viewType = getItemViewType(position);
        // Ad rows are skipped here because the ad was requested when the row was created. Content
        // rows use the entry at the same index, so the favourites at indexes 3 and 10 are not
        // shown. Example: 12 favourites give 10 content rows and 2 ads.
        if (viewType != AD_TYPE) {
            String manga_image_url = mangaFav_array.get(position).getManga_image_url();
            // fitCenter scales the cover to fit inside the image view without cropping.
            Glide.with(holder.itemView).load(manga_image_url).fitCenter().into(holder.manga_fav_thumbUrl);

            holder.manga_fav_title.setText(mangaFav_array.get(position).getManga_name());

            holder.manga_fav_chapter.setText("Last Read Chapter: " + mangaFav_array.get(position).getManga_last_chapter());
        }
    }

    @Override
    public int getItemCount() {
        // Ads take positions inside the list size rather than adding to it: fewer than 4
        // favourites show no ad, and 4 to 10 favourites show one.
        return mangaFav_array.size();
    }


    @Override
    public int getItemViewType(int position) {

        // ads at fixed positions
        if (position == 3) return AD_TYPE;
        else if (position == 10) return AD_TYPE;

        return CONTENT_TYPE;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView manga_fav_thumbUrl;
        TextView manga_fav_title, manga_fav_chapter;

        ViewHolder(View itemView) {
            super(itemView);
            manga_fav_thumbUrl = (ImageView) itemView.findViewById(R.id.manga_fav_thumbUrl);
            manga_fav_title = (TextView) itemView.findViewById(R.id.manga_fav_title);
            manga_fav_chapter = (TextView) itemView.findViewById(R.id.manga_fav_chapter);

        }
    }


    public class ADViewHolder extends RecyclerView.ViewHolder {


        public ADViewHolder(@NonNull View itemView, ViewGroup parent) {
            super(itemView);

            mAdView = (AdView) itemView.findViewById(R.id.adView);
            // A default request with no extra settings. The load runs asynchronously, and the
            // listener below is attached after it has started.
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

                // Only a successful load is reported; the other callbacks are left empty.
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    TrackEvent("fav_activity","admob_medRectLoad");
                }

                @Override
                public void onAdOpened() {
                }
            });
        }
    }


    /**
     * Creates a Bundle with the screen and ad labels and logs it as a Firebase Analytics event
     * named search_result. The genre list logs under the same event name, so the screen_name value
     * is what tells the two apart.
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
