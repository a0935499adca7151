/*
 * Binds each TagsModel in a list to one row of the single_row_mangatag layout in a RecyclerView,
 * showing only the tag's title. onCreateViewHolder inflates a row, ViewHolder looks up its
 * TextView once, and onBindViewHolder fills that view by position. The adapter keeps the list
 * reference it was given, so the item count follows the list's current size.
 */
package com.minobex.geekomics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.geekomics.R;
import com.minobex.geekomics.model.TagsModel;

import java.util.ArrayList;

public class MangaTagAdapter extends RecyclerView.Adapter<MangaTagAdapter.ViewHolder> {

    private Context context;
    private ArrayList<TagsModel> tags_arr;

    public MangaTagAdapter(Context context, ArrayList<TagsModel> tags_arr) {
        this.context = context;
        this.tags_arr = tags_arr;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_row_mangatag,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.manga_tag.setText(tags_arr.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return tags_arr.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView manga_tag;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per inflated row, so rebinding a recycled row skips findViewById.
            manga_tag = itemView.findViewById(R.id.manga_tag);
        }
    }
}
