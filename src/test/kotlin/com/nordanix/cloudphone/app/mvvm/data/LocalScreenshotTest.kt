package com.nordanix.cloudphone.app.mvvm.data

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalScreenshotTest {
    @Test
    fun aNewScreenshotReplacesTheRowOfItsInstance() = runBlocking {
        val dao = AppDatabase.getInstance(ApplicationProvider.getApplicationContext()).localScreenshotDao()
        dao.insertOrReplace(LocalScreenshot(instanceCode = "VM-1", urlSingle = "single-1"))
        dao.insertOrReplace(LocalScreenshot(instanceCode = "VM-2", urlSingle = "single-2"))
        dao.insertOrReplace(LocalScreenshot(instanceCode = "VM-1", urlMulti = "multi-1"))

        val rows = dao.queryByInstanceCodes(listOf("VM-1", "VM-2"))
        assertEquals(2, rows.size)
        val replaced = dao.queryByInstanceCode("VM-1")
        assertEquals(null to "multi-1", replaced.urlSingle to replaced.urlMulti)
    }
}
