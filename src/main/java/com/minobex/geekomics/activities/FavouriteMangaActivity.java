/*
 * Lists the user's favourite manga from FavouriteMangaDatabase in a three-column grid and reloads
 * it on every resume. The rows live in the shared Utility.favouriteList, which both the adapter
 * and the tap handler read. Null placeholders are put at positions 3 and 10; the span lookup gives
 * them a full row and taps on them are ignored. Tapping any other row stores its slug in
 * Utility.manga_slug and opens MangaDetailActivity.
 */
package com.minobex.geekomics.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.geekomics.R;
import com.minobex.geekomics.adapter.MangaFavouriteAdapter;
import com.minobex.geekomics.utility.ClickListener;
import com.minobex.geekomics.utility.FavouriteMangaDatabase;
import com.minobex.geekomics.utility.RecyclerTouchListener;
import com.minobex.geekomics.utility.Utility;

import java.util.ArrayList;
import java.util.Collections;

public class FavouriteMangaActivity extends Utility {
    FavouriteMangaDatabase mangadb;
    TextView sorry_favourite;
    RecyclerView recycler_favourite;
    MangaFavouriteAdapter mangaFavouriteAdapter;
    GridLayoutManager mLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_manga);

        Track_ScreenName("FavouriteMangaActivity");

        mangadb = new FavouriteMangaDatabase(this);
        sorry_favourite = (TextView) findViewById(R.id.sorry_favourite);
        // Starts as an empty list so the tap handler has a list to read before onResume fills it
        // from the database.
        Utility.favouriteList = new ArrayList<>();

        recycler_favourite = (RecyclerView) findViewById(R.id.recycler_favourite);
        recycler_favourite.addOnItemTouchListener(new RecyclerTouchListener(this, recycler_favourite, new ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // These positions hold the null placeholders added in list_favouriteMangas, so
                // calling getManga_slug on them would throw a NullPointerException.
                if (position == 3 || position == 10) {
                    // do nothing
                } else {
                    Utility.manga_slug = Utility.favouriteList.get(position).getManga_slug();

                    Intent i = new Intent(FavouriteMangaActivity.this, MangaDetailActivity.class);
                    startActivity(i);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        mLayoutManager = new GridLayoutManager(this, 3);

        mLayoutManager
                .setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int position) {
                        // Placeholder rows span all three columns; every other item takes a single
                        // cell.
                        switch (position) {
                            case 3:
                                return 3;
                            case 10:
                                return 3;
                            default:
                                return 1;
                        }
                    }
                });
        recycler_favourite.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void onResume() {
        // Runs on each resume, including the first one after onCreate, so favourites added or
        // removed in the detail screen show when the user comes back.
        list_favouriteMangas();
        super.onResume();
    }

    public void list_favouriteMangas() {
        // With no favourites only the message is shown, and the rows of an earlier adapter go.
        if (mangadb.get_FavMangas_Count() > 0) {
            sorry_favourite.setVisibility(View.GONE);

            Utility.favouriteList = mangadb.getAllFavourites();
            // Reverses the order in which the database returns the favourites before the
            // placeholders are inserted.
            Collections.reverse(Utility.favouriteList);

            // With six favourites, null goes in at index 3, giving seven items; seven is not above
            // nine, so there is no second placeholder. With ten favourites, the first insert makes
            // eleven and the second puts null at index 10.
            if (Utility.favouriteList.size() > 3) {
                Utility.favouriteList.add(3, null);
            }
            if (Utility.favouriteList.size() > 9) {
                Utility.favouriteList.add(10, null);
            }

            mangaFavouriteAdapter = new MangaFavouriteAdapter(FavouriteMangaActivity.this, Utility.favouriteList);
            recycler_favourite.setAdapter(mangaFavouriteAdapter);
        } else {
            sorry_favourite.setVisibility(View.VISIBLE);
            recycler_favourite.setAdapter(null);
        }
    }
}
