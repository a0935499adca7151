package com.minobex.geekomics.adapter;

import android.content.Context;

import com.minobex.geekomics.R;
import com.minobex.geekomics.model.MangaLatestHottest;

import java.util.ArrayList;

/**
 * Latest grid cells: the rows of MangaHotAdapter (cover, title and last chapter, ad rows in the
 * null entries) laid out as a cell.
 */
public class MangaLatestVerticalAdapter extends MangaHotAdapter {

    public MangaLatestVerticalAdapter(Context context, ArrayList<MangaLatestHottest> mangaLatest_arr) {
        super(context, mangaLatest_arr, R.layout.single_row_mangalatest_vertical);
    }
}
