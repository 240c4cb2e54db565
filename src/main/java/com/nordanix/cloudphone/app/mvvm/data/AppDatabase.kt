/*
 * Room database with one table of LocalScreenshot rows, opened once on demand by getInstance from
 * the application context; callers reach the table through localScreenshotDao.
 */
package com.nordanix.cloudphone.app.mvvm.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [LocalScreenshot::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun localScreenshotDao(): LocalScreenshotDao

    companion object {
        /**
         * Volatile so that an instance built on one thread is seen by other threads' unlocked
         * read.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "xly_database"
                ).build().also { INSTANCE = it }
            }
        }
    }
}
