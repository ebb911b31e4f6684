/*
 * Abstract Room database whose concrete subclass supplies the media DAO.
 */
package com.rallevex.slideshow.data

import androidx.room.RoomDatabase
import app.data.media.MediaDao

abstract class AppDataBase : RoomDatabase() {
    abstract fun mediaDao(): MediaDao
}
