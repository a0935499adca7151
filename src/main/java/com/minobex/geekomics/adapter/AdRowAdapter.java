package com.minobex.geekomics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.minobex.geekomics.R;

import java.util.ArrayList;

/**
 * Rows of one layout, where the null entries that the screens put at positions 2 and 7 are banner
 * ad rows. Subclasses make the row holder and bind an item to it.
 */
public abstract class AdRowAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public int AD_TYPE = 1;
    public int CONTENT_TYPE = 2;

    private final ArrayList<T> items;
    private final int rowLayout;

    protected AdRowAdapter(ArrayList<T> items, int rowLayout) {
        this.items = items;
        this.rowLayout = rowLayout;
    }

    protected abstract VH createHolder(View view);

    protected abstract void bind(VH holder, T item);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == AD_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_fb_medrect_banner, parent, false);
            AdView mAdView = (AdView) view.findViewById(R.id.adView);
            mAdView.loadAd(new AdRequest.Builder().build());
            // the row itself is held by a plain row holder
            return createHolder(view);
        }
        return createHolder(LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        if (getItemViewType(position) != AD_TYPE) {
            bind(holder, items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // ads in the null rows
        if (items.get(position) == null) return AD_TYPE;

        return CONTENT_TYPE;
    }
}
