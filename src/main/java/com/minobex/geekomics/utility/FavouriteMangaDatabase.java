/*
 * Stores favourite manga in one SQLite table, favr, managed through SQLiteOpenHelper, with methods
 * to insert, look up by slug, list, update, delete and count rows. Every read of a row's columns
 * uses positional indexes that follow the column order in onCreate. getAllFavourites also rebuilds
 * the static Utility.favouriteList that other code shares, and returns it. Add_FavManga and
 * Delete_FavManga close the database after writing, while Update_FavManga leaves it open.
 */
package com.minobex.geekomics.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minobex.geekomics.model.FavouriteModel;

import java.util.ArrayList;
import java.util.List;

public class FavouriteMangaDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "favo_db";
    private static final int DATABASE_VERSION = 1;
    private static final String KEY_ID = "id";
    private static final String TABLE_FAVOURITES = "favr";
    private static final String MANGA_ID = "manga_id";
    private static final String MANGA_NAME = "manga_name";
    private static final String MANGA_SLUG = "manga_slug";
    private static final String MANGA_LAST_CHAPTER = "manga_last_chapter";
    private static final String MANGA_IMAGE_URL = "manga_image_url";

    public FavouriteMangaDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase database) {
        // Column order fixes the indexes 0 to 5 used by the readers; SQLite assigns id itself when
        // an insert leaves it out.
        database.execSQL("CREATE TABLE favr(id INTEGER PRIMARY KEY,manga_id TEXT,manga_name TEXT,manga_slug TEXT,manga_last_chapter TEXT,manga_image_url TEXT)");
    }

    /**
     * Any version change drops every stored favourite and recreates an empty table.
     */
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS favr");
        onCreate(database);
    }

    /**
     * id is not put, so each call adds a new row; adding the same slug twice gives two rows.
     */
    public void Add_FavManga(FavouriteModel favouriteModel) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MANGA_ID, favouriteModel.getManga_id());
        contentValues.put(MANGA_NAME, favouriteModel.getManga_name());
        contentValues.put(MANGA_SLUG, favouriteModel.getManga_slug());
        contentValues.put(MANGA_LAST_CHAPTER, favouriteModel.getManga_last_chapter());
        contentValues.put(MANGA_IMAGE_URL, favouriteModel.getManga_image_url());
        // insert returns -1 on failure, so the database is closed only after a successful insert.
        if (writableDatabase.insert(TABLE_FAVOURITES, null, contentValues) != -1) {
            writableDatabase.close();
        }
    }

    /**
     * Substring match: "one" also matches "one-piece", and % or _ inside the slug act as
     * wildcards; the caller must close the returned cursor.
     */
    public Cursor getSLug(String slug) {
        return getReadableDatabase().rawQuery("SELECT * FROM favr WHERE manga_slug LIKE '%' || ? || '%'", new String[]{String.valueOf(slug)});
    }

    public FavouriteModel getFavslug(String slug) {
        // A null slug never matches a row
        if (slug == null) {
            return null;
        }
        // Exact match; if several rows share the slug, only the first returned row is used.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM favr WHERE manga_slug=?", new String[]{slug});
        if (cursor.moveToFirst()) {
            // Only id (column 0, read as text and parsed) and slug (column 3) are filled in.
            FavouriteModel favouriteModel = new FavouriteModel(Integer.parseInt(cursor.getString(0)), cursor.getString(3));
            cursor.close();
            return favouriteModel;
        }
        cursor.close();
        return null;
    }

    public List<FavouriteModel> getAllFavourites() {
        // Assigns a fresh list on each call, so references taken earlier keep the old contents.
        Utility.favouriteList = new ArrayList<>();
        Cursor cursor = getWritableDatabase().rawQuery("SELECT  * FROM favr", null);
        // moveToFirst is false on an empty table, so an empty list is returned, not null.
        if (cursor.moveToFirst()) {
            do {
                FavouriteModel favouriteModel = new FavouriteModel();
                favouriteModel.setId(Integer.parseInt(cursor.getString(0)));
                favouriteModel.setManga_id(cursor.getString(1));
                favouriteModel.setManga_name(cursor.getString(2));
                favouriteModel.setManga_slug(cursor.getString(3));
                favouriteModel.setManga_last_chapter(cursor.getString(4));
                favouriteModel.setManga_image_url(cursor.getString(5));
                Utility.favouriteList.add(favouriteModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return Utility.favouriteList;
    }

    public int Update_FavManga(FavouriteModel favouriteModel) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MANGA_ID, favouriteModel.getManga_id());
        contentValues.put(MANGA_NAME, favouriteModel.getManga_name());
        contentValues.put(MANGA_SLUG, favouriteModel.getManga_slug());
        contentValues.put(MANGA_LAST_CHAPTER, favouriteModel.getManga_last_chapter());
        contentValues.put(MANGA_IMAGE_URL, favouriteModel.getManga_image_url());
        // All five columns are overwritten, including with nulls from the model; returns rows
        // changed, 0 when no row has that id.
        return writableDatabase.update(TABLE_FAVOURITES, contentValues, "id = ?", new String[]{String.valueOf(favouriteModel.getId())});
    }

    public void Delete_FavManga(int id) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // An id with no matching row deletes nothing and raises no error.
        writableDatabase.delete(TABLE_FAVOURITES, "id = ?", new String[]{String.valueOf(id)});
        writableDatabase.close();
    }

    public int get_FavMangas_Count() {
        // Counts by loading every row into a cursor and reading its size.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT  * FROM favr", null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
