/*
 * A Room database declaration whose only accessor returns the store for recent combined searches.
 */
package com.dorvodex.android.features.recentsearches.data.database;

import app.recentsearch2.RecentSearchStore;

import androidx.room.RoomDatabase;

public abstract class RecentSearchDB extends RoomDatabase {
    public abstract RecentSearchStore getRecentSearchDao();
}
