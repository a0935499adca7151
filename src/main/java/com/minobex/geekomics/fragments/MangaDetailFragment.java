/*
 * Fills a comic detail screen from the JSON text cached in Utility.mangaDetail, parsed once when
 * the view is created. mangaDetail reads the "comic" object for rating, status, counts, up to five
 * alternate titles and the description, then builds tag models from "mu_comics" and reads authors,
 * artists and genres from the outer object. A JSONException stops parsing where it happened, but
 * the tag and genre adapters are still attached with whatever was collected. beautyNumber shortens
 * the follower and comment counts; for example, 1500 becomes "1.5K".
 */
package com.minobex.geekomics.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minobex.geekomics.R;
import com.minobex.geekomics.adapter.MangaGenreSmallAdapter;
import com.minobex.geekomics.adapter.MangaTagAdapter;
import com.minobex.geekomics.model.GenreModel;
import com.minobex.geekomics.model.TagsModel;
import com.minobex.geekomics.utility.ClickListener;
import com.minobex.geekomics.utility.RecyclerTouchListener;
import com.minobex.geekomics.utility.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MangaDetailFragment extends Fragment {

    RecyclerView recycler_mangaTags, recycler_mangaGenre;
    MangaTagAdapter mangaTagAdapter;
    MangaGenreSmallAdapter mangagenreAdapter;
    ArrayList<TagsModel> tagsArrayList;
    ArrayList<GenreModel> genreArrayList;
    TextView manga_rating, manga_author, manga_artist, manga_status, manga_latest_chapters, manga_start_date,
                manga_users_following, manga_total_comments, other_mangaTitles, manga_desc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.fragment_manga_detail, container, false);

        manga_rating = view.findViewById(R.id.manga_rating);
        manga_author = view.findViewById(R.id.manga_author);
        manga_artist = view.findViewById(R.id.manga_artist);
        manga_status = view.findViewById(R.id.manga_status);
        manga_latest_chapters = view.findViewById(R.id.manga_latest_chapters);
        manga_start_date = view.findViewById(R.id.manga_start_date);
        manga_users_following = view.findViewById(R.id.manga_users_following);
        manga_total_comments = view.findViewById(R.id.manga_total_comments);
        other_mangaTitles = view.findViewById(R.id.other_mangaTitles);
        manga_desc = view.findViewById(R.id.manga_desc);

        // The lists are created fresh on each view creation, so building the view again does not
        // duplicate entries.
        tagsArrayList = new ArrayList<>();
        recycler_mangaTags = view.findViewById(R.id.recycler_mangaTags);
        // The click handlers for tags and genres are empty, so touching an item has no effect.
        recycler_mangaTags.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recycler_mangaTags, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // Horizontal Recycler View
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_mangaTags.setLayoutManager(linearLayoutManager);

        genreArrayList = new ArrayList<>();
        recycler_mangaGenre = view.findViewById(R.id.recycler_mangaGenre);
        recycler_mangaGenre.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recycler_mangaGenre, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // Vertical Recycler View
        recycler_mangaGenre.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        // mangaDetail needs the views and lists set up above, so it runs last.
        mangaDetail();
        return view;
    }

    public  void mangaDetail() {
        try {
            // An empty cached string skips all parsing, and both lists are still attached empty.
            if(Utility.mangaDetail.length()>0) {
                JSONObject jsonObjectOuter = new JSONObject(Utility.mangaDetail);
                JSONObject jsonObject = jsonObjectOuter.getJSONObject("comic");
                // Android's getString returns the text "null" for a JSON null, which is why the
                // value is compared as a string.
                if(jsonObject.getString("bayesian_rating").equalsIgnoreCase("null")) {
                    manga_rating.setText("--");
                } else {
                    manga_rating.setText(jsonObject.getString("bayesian_rating"));
                }
                // Only "1" counts as ongoing; any other value, including null, is shown as
                // Completed.
                if(jsonObject.getString("status").equalsIgnoreCase("1"))
                    manga_status.setText("Ongoing");
                else
                    manga_status.setText("Completed");

                manga_latest_chapters.setText(jsonObject.getString("last_chapter"));
                manga_start_date.setText(jsonObject.getString("year"));
                // A non-numeric count, such as a JSON null, throws JSONException like any other
                // parse error.
                int totalfollowers = jsonObject.getInt("user_follow_count");
                manga_users_following.setText(beautyNumber(totalfollowers));
                int totalcomments = jsonObject.getInt("comment_count");
                manga_total_comments.setText(beautyNumber(totalcomments));

                JSONArray titles = jsonObject.getJSONArray("md_titles");
                StringBuilder titletxt = new StringBuilder();
                // At most five titles are shown, each followed by a newline, so the text ends with
                // a newline.
                int tlimit = (titles.length() > 5) ? 5 : titles.length();
                for(int i=0; i<tlimit; i++) {
                    JSONObject jsonObject2 = titles.getJSONObject(i);
                    titletxt.append(jsonObject2.getString("title")).append("\n");
                }
                other_mangaTitles.setText(titletxt);
                manga_desc.setText(jsonObject.getString("desc"));

                //Tags
                if(!jsonObject.isNull("mu_comics")) {
                    JSONObject mangaupdate = jsonObject.getJSONObject("mu_comics");
                    JSONArray categories = mangaupdate.getJSONArray("mu_comic_categories");
                    for(int i=0; i<categories.length(); i++) {
                        JSONObject jsonObjectTags = categories.getJSONObject(i);
                        // The category is read as text and parsed again; getString returns the
                        // JSON text of a nested object, so this works whether the API sends an
                        // object or a string.
                        String stringcategories = jsonObjectTags.getString("mu_categories");
                        JSONObject jsonObjectCategory = new JSONObject(stringcategories);

                        TagsModel tagsModel = new TagsModel();
                        tagsModel.setTitle(jsonObjectCategory.getString("title"));
                        tagsModel.setSlug(jsonObjectCategory.getString("slug"));
                        // The vote counts come from the outer category entry, not from the nested
                        // category object.
                        tagsModel.setPositive_vote(jsonObjectTags.getString("positive_vote"));
                        tagsModel.setNegative_vote(jsonObjectTags.getString("negative_vote"));
                        tagsArrayList.add(tagsModel);
                    }
                }

                //Author
                JSONArray auths = jsonObjectOuter.getJSONArray("authors");
                // Authors, artists and genres sit in the outer object, beside "comic".
                StringBuilder autor = new StringBuilder();
                for(int i=0; i<auths.length(); i++) {
                    JSONObject jsonObject2 = auths.getJSONObject(i);
                    autor.append(jsonObject2.getString("name")).append("\n");
                }
                manga_author.setText(autor);

                //Artist
                JSONArray artis = jsonObjectOuter.getJSONArray("artists");
                StringBuilder artist = new StringBuilder();
                for(int i=0; i<artis.length(); i++) {
                    JSONObject jsonObject2 = artis.getJSONObject(i);
                    artist.append(jsonObject2.getString("name")).append("\n");
                }
                manga_artist.setText(artist);

                //Genre
                JSONArray genres = jsonObjectOuter.getJSONArray("genres");
                for(int i=0; i<genres.length(); i++) {
                    JSONObject jsonObjectGenre = genres.getJSONObject(i);
                    GenreModel genreModel = new GenreModel();
                    genreModel.setSlug(jsonObjectGenre.getString("slug"));
                    genreModel.setName(jsonObjectGenre.getString("name"));
                    genreArrayList.add(genreModel);
                }
            }
        } catch (JSONException e) {
            // Text fields already set and models already added stay as they are; later fields keep
            // their layout defaults.
            e.printStackTrace();
        }

        // Tag Adapter
        mangaTagAdapter = new MangaTagAdapter(getActivity(), tagsArrayList);
        // The adapters are attached outside the try, so they show whatever was collected even
        // after a parse failure.
        recycler_mangaTags.setAdapter(mangaTagAdapter);

        // Genre Adapter
        mangagenreAdapter = new MangaGenreSmallAdapter(getActivity(), genreArrayList);
        recycler_mangaGenre.setAdapter(mangagenreAdapter);
    }


    /**
     * @param arg the number to convert
     * @return the number as a string in a human readable format
     */
    public String beautyNumber(Number arg) {
        // Index 0 is a blank placeholder, because suffixes start at thousands.
        char[] c = new char[]{' ', 'K', 'M', 'B', 'T', 'P', 'E'};
        // longValue drops any fractional part before formatting.
        long l = arg.longValue();
        // For 0, log10 gives negative infinity and the cast gives the lowest int; for a negative
        // value it gives NaN, which casts to 0. Both then take the plain branch, so 0 prints "0".
        double dbNum = l;
        //Rank of current. should be: 0, 1, 2, 3, etc.
        int exp = (int) (Math.floor(Math.log10(dbNum)));
        // A long is at most about 9.2e18, so exp is at most 18 and index at most 6, which stays
        // inside the table.
        int index = exp / 3;

        // Below a thousand or beyond the suffix table: plain grouped number
        if (exp < 3 || index >= c.length) {
            // Values below 1000 print as they are, for example 999 becomes "999".
            return new DecimalFormat("#,##0").format(l);
        }

        // The value is scaled down to its thousand group: 2,345,678 gives exp 6 and index 2, so r
        // is 2.345678 and the result is "2.3M".
        double r = dbNum / Math.pow(10, index * 3);
        return new DecimalFormat("#0.0").format(r) + c[index];
    }
}
