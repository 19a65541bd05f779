/*
 * Room database base class exposing the DAO for user activity records.
 */
package com.dradario.custompromos.session

import androidx.room.RoomDatabase

abstract class UserActivityDatabase : RoomDatabase() {
    abstract fun getUserActivityDao(): UserActivityDao
}
