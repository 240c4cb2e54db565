/*
 * Room data access for LocalScreenshot rows, with queries keyed by instanceCode; every call
 * suspends, so it must run from a coroutine.
 */
package com.nordanix.cloudphone.app.mvvm.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface LocalScreenshotDao {
    //插入一条数据 替换已存在 否则添加
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrReplace(localScreenshot: LocalScreenshot)

    @Query("SELECT * FROM LocalScreenshot WHERE instanceCode IN (:codes)")
    suspend fun queryByInstanceCodes(codes: List<String>): List<LocalScreenshot>

    @Query("SELECT * FROM LocalScreenshot WHERE instanceCode = :instanceCode")
    suspend fun queryByInstanceCode(instanceCode: String): LocalScreenshot

    @Update
    suspend fun update(localScreenshot: LocalScreenshot)

    @Query("DELETE FROM LocalScreenshot WHERE instanceCode = :instanceCode")
    suspend fun deleteByInstanceCode(instanceCode: String)
}
