/*
 * Tests uploading installed apps, APKs from Downloads and plain files to cloud phones, starting
 * from the batch screen or from a phone's menu. The fake backend records the files sent to phones
 * and the object store's contents. Setup gives the device shared storage and all-files access, and
 * makes every started activity receive its extras as a parcelled copy. The helpers install apps,
 * build an APK, open home with phones of given device tags, walk the batch screen to the upload
 * screen, rebuild that screen from saved state, pick a row on a tab, and follow the transfer list
 * until the history shows. Tests then check which phones got which file, the stored bytes and the
 * history rows.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.app.AppOpsManager
import android.app.Application
import android.app.Instrumentation
import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.os.Parcel
import android.os.Process
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager.widget.ViewPager
import backend.SentFile
import backend.addPhone
import backend.sentFiles
import com.nordanix.cloudphone.BackendRule
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.login.lastToast
import com.nordanix.cloudphone.app.login.nextStarted
import com.nordanix.cloudphone.app.login.tap
import com.nordanix.cloudphone.app.main.MainActivity
import com.nordanix.cloudphone.idleFor
import com.nordanix.cloudphone.signedInUser
import com.nordanix.cloudphone.waitFor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UploadTest {
    @get:Rule
    val server = BackendRule()
    /**
     * The application context used for app ops, the package manager, files and the content
     * resolver.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun storage() {
        // the device's shared storage; the app has all-files access unless a test takes it away
        ShadowEnvironment.addExternalDir("emulated")
        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        // the extras of a started activity travel parcelled, as the system sends them: the screen that started it
        // may clear its lists right after (Robolectric would hand over the same list objects)
        InstrumentationRegistry.getInstrumentation().addMonitor(object : Instrumentation.ActivityMonitor() {
            override fun onStartActivity(intent: Intent): Instrumentation.ActivityResult? {
                val parcel = Parcel.obtain()
                parcel.writeBundle(intent.extras)
                // Rewinding to 0 is needed because reading from the write position would find
                // nothing.
                parcel.setDataPosition(0)
                intent.replaceExtras(parcel.readBundle(javaClass.classLoader))
                parcel.recycle()
                // Returning null lets the start go on as normal, with only the extras replaced.
                return null
            }
        })
    }

    /**
     * Sets the MANAGE_EXTERNAL_STORAGE op for this app's uid: MODE_ALLOWED grants it and
     * MODE_ERRORED denies it.
     */
    private fun allFilesAccess(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, mode)

    /** An app installed on this device with a launcher entry; its APK holds [size] bytes. */
    private fun installApp(name: String, size: Long): File {
        // The package comes from the lowercased name, e.g. "Game" gives com.example.game, which
        // tests later expect as the sent package name.
        val pkg = "com.example.${name.lowercase()}"
        val apk = File(app.filesDir, "$pkg.apk")
        // The name's bytes are written, then setLength pads the file to exactly size bytes, e.g.
        // 4096.
        RandomAccessFile(apk, "rw").use { it.write(name.toByteArray()); it.setLength(size) }
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            versionName = "2.0"
            // sourceDir points at the written file, and nonLocalizedLabel carries the name that
            // the tab's row is matched by.
            applicationInfo = ApplicationInfo().apply { packageName = pkg; sourceDir = apk.path; nonLocalizedLabel = name }
        })
        val main = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(main)
        // A MAIN/LAUNCHER filter on the added activity gives the package a launcher entry.
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        return apk
    }

    /** An APK of an app not installed here (built with aapt, as the build makes the app's resources), in Downloads. */
    private fun downloadApk(): ByteArray {
        val dir = File(app.cacheDir, "notes").apply { mkdirs() }
        File(dir, "AndroidManifest.xml").writeText("""<manifest xmlns:android="http://schemas.android.com/apk/res/android"
            package="com.example.notes" android:versionCode="3" android:versionName="1.2"><application android:label="Notes"/></manifest>""")
        val apk = File(dir, "notes.apk")
        // Runs aapt from PATH against the framework resources at a fixed path; the check throws if
        // aapt exits with a nonzero code.
        val aapt = ProcessBuilder("aapt", "package", "-f", "-M", "$dir/AndroidManifest.xml", "-I",
            "/usr/share/android-framework-res/framework-res.apk", "-F", apk.path).inheritIO().start()
        check(aapt.waitFor() == 0)
        // Inserts a Downloads row with the name and size, then writes the bytes through the
        // returned uri; each !! fails if the resolver returns null.
        val uri = app.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put(MediaStore.Downloads.DISPLAY_NAME, "notes.apk"); put(MediaStore.Downloads.SIZE, apk.length()) })!!
        app.contentResolver.openOutputStream(uri)!!.use { it.write(apk.readBytes()) }
        // The bytes are returned so tests can compare them with the stored objects and with the
        // size shown on the button.
        return apk.readBytes()
    }

    /** The home list of a signed-in user with a phone of each device tag, once the upload signature is in. */
    private fun home(vararg deviceTags: String): MainActivity {
        val user = server.backend.signedInUser()
        // One phone per tag, so a repeated tag gives several phones of the same tag.
        deviceTags.forEach { server.backend.addPhone(user, deviceTag = it) }
        // Clearing the static oss first lets the wait below see this activity set it again.
        MainActivity.oss = null
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val grid = main.findViewById<RecyclerView>(R.id.rvMulti)
        // Waits until the signature is in and the grid shows one name per phone.
        waitFor { idleFor(1); MainActivity.oss != null && grid.texts(R.id.tvPhoneName).size == deviceTags.size }
        return main
    }

    /** Home → 批量操作 → the default group's phones ticked (or none) → 上传文件. */
    private fun batchUpload(main: MainActivity, tick: Boolean = true) {
        main.tap(R.id.flBatch)
        val batch = screen(nextStarted()!!)
        val groups = batch.findViewById<RecyclerView>(R.id.rvGroup)
        waitFor { idleFor(1); groups.childCount > 0 }
        // Child 0 of the group list is the default group; with tick false nothing is selected.
        if (tick) groups.getChildAt(0).findViewById<View>(R.id.ivCheck).performClick()
        // The third menu entry is the upload action.
        batch.findViewById<RecyclerView>(R.id.rvMenu).getChildAt(2).performClick()
    }

    /** The upload screen [batchUpload] starts, after the system ended the app in the background and brought the screen back from the state it saved. */
    private fun recreatedUploadScreen(): UploadFileActivity {
        // Waits until the next started intent is the upload screen, then takes that intent.
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == UploadFileActivity::class.java.name }
        val intent = nextStarted()
        val saved = Bundle()
        Robolectric.buildActivity(UploadFileActivity::class.java, intent).setup().pause().stop().saveInstanceState(saved).destroy()
        return Robolectric.buildActivity(UploadFileActivity::class.java, intent).setup(saved).get()
    }

    private inline fun <reified T> started(): T {
        // Waits until the next started intent is for T, then builds and sets it up from that
        // intent; the cast lets buildActivity take T's class.
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == T::class.java.name }
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(T::class.java as Class<android.app.Activity>, nextStarted()).setup().get() as T
    }

    /** One tab of the upload screen, shown. */
    private inline fun <reified F : Fragment> UploadFileActivity.tab(index: Int): View {
        // Switching the pager page and idling lets the tab's view be created; the tab is then
        // found by type in the child fragment manager.
        findViewById<ViewPager>(R.id.vpContent).currentItem = index
        idleFor(1)
        return supportFragmentManager.fragments.single().childFragmentManager.fragments.filterIsInstance<F>().single().requireView()
    }

    /** The row of the tab's list that shows [name], once the list shows it. */
    private fun View.row(name: String): View {
        val list = findViewById<RecyclerView>(R.id.rvData)
        // A row matches when any TextView inside it shows exactly name.
        fun find() = (0 until list.childCount).map(list::getChildAt).firstOrNull { name in it.texts() }
        waitFor { idleFor(1); find() != null }
        return find()!!
    }

    /** Waits for the tab's list to show [name], picks it and uploads it. */
    private fun View.upload(name: String, button: String) {
        row(name).performClick()
        idleFor(1)
        // The button label holds the count and size, e.g. "立即上传(1项,4.1 kB)" for a 4096-byte APK.
        assertEquals(button, findViewById<TextView>(R.id.btnUpload).text.toString())
        findViewById<View>(R.id.btnUpload).performClick()
    }

    /**
     * Gathers the text of every TextView under this view, depth first in child order.
     */
    private fun View.texts(): List<String> = if (this is TextView) listOf(text.toString())
        else if (this is android.view.ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() } else emptyList()

    /** The transfer list: the row goes up, shows its progress at 100 and 上传成功, then the phones' history comes in. */
    private fun UploadActivity.transfers(history: Int): RecyclerView {
        val uploading = findViewById<RecyclerView>(R.id.rvUploading)
        val seen = LinkedHashSet<String>()
        waitFor {
            // Advancing the looper only 20 ms per poll lets intermediate progress states be seen,
            // and not only the end state.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            (0 until uploading.childCount).map { uploading.getChildAt(it) }.forEach {
                // Records each row's status and progress together; the LinkedHashSet keeps
                // first-seen order with no repeats, so last() is the newest new state.
                seen += it.findViewById<TextView>(R.id.tvStatus).text.toString() + " " + it.findViewById<ProgressBar>(R.id.pbUploading).progress
            }
            // Done once the uploading count reads zero.
            findViewById<TextView>(R.id.tvUploading).text == "正在上传(0)"
        }
        assertEquals("上传成功 100", seen.last())
        // With nothing left uploading, the uploading group is hidden.
        assertEquals(View.GONE, findViewById<View>(R.id.groupUploading).visibility)
        // the history is asked for again 5 seconds after the phones were told to fetch the file
        waitFor { idleFor(1); findViewById<TextView>(R.id.tvHistory).text == "上传历史($history)" }
        // Also waits for the history list to hold that many rows.
        return findViewById<RecyclerView>(R.id.rvHistory).also { waitFor { idleFor(1); it.childCount == history } }
    }

    /**
     * The object key is the part of the URL after the bucket path; the !! throws when a sent file
     * has no URL.
     */
    private fun key(url: String?) = url!!.substringAfter("/nordanix-prod/")

    @Test
    fun aRecreatedUploadScreenStillShowsItsPhonesTransfers() {
        val main = home("01")
        // A finished entry (status 2) is already in the history before the screen opens.
        server.backend.sentFiles += SentFile(1, server.backend.phones.single(), "Game.apk", null, "com.example.game", null, "a", 2, "安装成功")
        batchUpload(main)
        val screen = recreatedUploadScreen()
        screen.tap(R.id.tvRight)
        val history = started<UploadActivity>().findViewById<RecyclerView>(R.id.rvHistory)
        waitFor { idleFor(1); history.childCount == 1 }
        assertEquals(listOf("Game"), history.texts(R.id.tvName))
    }

    @Test
    fun anAppGoesToBothPhonesFromARecreatedUploadScreen() {
        installApp("Game", 4096)
        batchUpload(home("01", "01"))
        // 4096 bytes show as "4.1 kB": 4096 / 1000 rounds to 4.1.
        recreatedUploadScreen().tab<LocalAppFragment>(0).upload("Game", "立即上传(1项,4.1 kB)")
        started<UploadActivity>().transfers(2)
        // Both phones got a sent file, one per instance code.
        assertEquals(setOf("VM00000001", "VM00000002"), server.backend.sentFiles.map { it.phone.instanceCode }.toSet())
    }

    @Test
    fun anApkGoesToAHuaweiPhoneAndAnotherOneFromARecreatedUploadScreen() {
        val bytes = downloadApk()
        batchUpload(home("01", "03"))
        // A small APK's size shows in plain bytes.
        recreatedUploadScreen().tab<LocalApkFragment>(1).upload("Notes", "立即上传(1项,${bytes.size} B)")
        started<UploadActivity>().transfers(2)
        // One phone tagged "01" and one tagged "03" each received the APK.
        assertEquals(setOf("01", "03"), server.backend.sentFiles.map { it.phone.deviceTag }.toSet())
    }

    @Test
    fun aFileGoesToBothPhonesFromARecreatedUploadScreen() {
        val file = File(Environment.getExternalStorageDirectory(), "notes.txt").apply { writeText("买菜") }
        batchUpload(home("01", "01"))
        recreatedUploadScreen().tab<LocalFileFragment>(2).upload("notes.txt", "立即上传(1项,${file.length()} B)")
        started<UploadActivity>().transfers(2)
        assertEquals(setOf("VM00000001", "VM00000002"), server.backend.sentFiles.map { it.phone.instanceCode }.toSet())
    }

    @Test
    fun anInstalledAppGoesToTwoPhonesFromTheBatchScreen() {
        val apk = installApp("Game", 64 * 1024)
        val main = home("01", "01")
        batchUpload(main)
        val screen = started<UploadFileActivity>()
        // 64 * 1024 = 65536 bytes show as "66 kB".
        screen.tab<LocalAppFragment>(0).upload("Game", "立即上传(1项,66 kB)")
        val history = started<UploadActivity>().transfers(2)
        assertEquals(listOf("Game", "Game"), history.texts(R.id.tvName))
        assertEquals(setOf("云手机1", "云手机2"), history.texts(R.id.tvPhone).toSet())
        assertEquals(listOf("安装成功", "安装成功"), history.texts(R.id.tvStatus))
        // the phones fetched the APK from the object store and installed it
        val sent = server.backend.sentFiles
        assertEquals(setOf("VM00000001", "VM00000002"), sent.map { it.phone.instanceCode }.toSet())
        assertTrue(sent.all { it.fileName == "Game.apk" && it.packageName == "com.example.game" && it.status == 2 })
        // The stored object holds exactly the APK file's bytes.
        assertArrayEquals(apk.readBytes(), server.backend.objects[key(sent[0].fileUrl)])
    }

    @Test
    fun anApkInStorageGoesToAHuaweiPhoneAndAnotherOne() {
        val bytes = downloadApk()
        val main = home("01", "03")
        batchUpload(main)
        started<UploadFileActivity>().tab<LocalApkFragment>(1).upload("Notes", "立即上传(1项,${bytes.size} B)")
        val history = started<UploadActivity>().transfers(2)
        assertEquals(listOf("安装成功", "安装成功"), history.texts(R.id.tvStatus))
        // one copy for the Huawei phone, one for the other phone, each fetched by its phone
        val sent = server.backend.sentFiles.associateBy { it.phone.deviceTag }
        // The "03" phone's copy lies under files/hw/apk/ and the "01" phone's under files/apk/.
        assertTrue(key(sent["03"]!!.fileUrl).startsWith("files/hw/apk/"))
        assertTrue(key(sent["01"]!!.fileUrl).startsWith("files/apk/"))
        // Both copies hold the same APK bytes, and both are named from the manifest label "Notes"
        // plus ".apk".
        sent.values.forEach { assertArrayEquals(bytes, server.backend.objects[key(it.fileUrl)]) }
        assertEquals(setOf("Notes.apk"), sent.values.map { it.fileName }.toSet())
    }

    @Test
    fun aFileGoesToTwoPhonesOnceAllFilesAccessIsGranted() {
        val file = File(Environment.getExternalStorageDirectory(), "notes.txt").apply { writeText("买菜，交电费") }
        // Access is denied at first, so the file tab shows its authorize button.
        allFilesAccess(AppOpsManager.MODE_ERRORED)
        val main = home("01", "01")
        batchUpload(main)
        val screen = started<UploadFileActivity>()
        val tab = screen.tab<LocalFileFragment>(2)
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.btnAuthorize).visibility)
        idleFor(1)
        tab.findViewById<View>(R.id.btnAuthorize).performClick()
        // The click asks for the all-files access settings screen for a result.
        val settings = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.intent.action)
        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        // Access is granted before the result comes back, and the result code is 0
        // (RESULT_CANCELED), yet the file list still loads.
        shadowOf(screen).receiveResult(settings.intent, 0, null)
        tab.upload("notes.txt", "立即上传(1项,${file.length()} B)")
        val history = started<UploadActivity>().transfers(2)
        assertEquals(listOf("notes.txt", "notes.txt"), history.texts(R.id.tvName))
        assertEquals(listOf("上传成功", "上传成功"), history.texts(R.id.tvStatus))
        val sent = server.backend.sentFiles
        // A plain file is sent with an empty package name.
        assertTrue(sent.all { it.fileName == "notes.txt" && it.packageName == "" && it.status == 2 })
        assertEquals("买菜，交电费", String(server.backend.objects[key(sent[0].fileUrl)]!!))
        // No loading dialog is left showing at the end.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.tvLoading) != null })
    }

    @Test
    fun aFilePickedBeforeAFolderIsOpenedIsNoLongerChosen() {
        File(Environment.getExternalStorageDirectory(), "notes.txt").writeText("买菜")
        File(Environment.getExternalStorageDirectory(), "Download").mkdirs()
        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        batchUpload(home("01"))
        val tab = started<UploadFileActivity>().tab<LocalFileFragment>(2)
        tab.row("notes.txt").performClick()
        idleFor(1)
        // Choosing the file shows the bottom bar.
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.flBottom).visibility)
        tab.row("Download").performClick()
        idleFor(1)
        // Opening the folder hides the bar, so the earlier choice was dropped.
        assertEquals(View.GONE, tab.findViewById<View>(R.id.flBottom).visibility)
    }

    @Test
    fun anAppForThreePhonesWaitsBehindAnInstallStillRunningOnOne() {
        installApp("Game", 4096)
        val main = home("01", "01", "01")
        // the first phone is still installing an app sent before: the history holds that one row
        server.backend.sentFiles += SentFile(1, server.backend.phones[0], "Chat.apk", null, "com.example.chat", null, "a", 0, "安装中")
        batchUpload(main)
        started<UploadFileActivity>().tab<LocalAppFragment>(0).upload("Game", "立即上传(1项,4.1 kB)")
        val screen = started<UploadActivity>()
        waitFor { idleFor(1); screen.findViewById<TextView>(R.id.tvUploading).text == "正在上传(0)" }
        // once the history is asked for again, the new app waits behind it, one row per phone
        val count = screen.findViewById<TextView>(R.id.tvHistory)
        // Also stops on any toast, so an error fails the next assert straight away instead of
        // running the wait out.
        waitFor { idleFor(1); count.text == "上传历史(4)" || lastToast() != null }
        assertNull(lastToast())
        assertEquals("上传历史(4)", count.text.toString())
        idleFor(1)
        val history = screen.findViewById<RecyclerView>(R.id.rvHistory)
        assertEquals(listOf("Chat", "Game", "Game"), history.texts(R.id.tvName))
        assertEquals(listOf("上传云手机安装中", "等待安装中", "等待安装中"), history.texts(R.id.tvStatus))
    }

    @Test
    fun thePhoneMenuShowsThePhonesHistoryWhichCanBeDeleted() {
        val main = home("01")
        val phone = server.backend.phones.single()
        server.backend.sentFiles += SentFile(1, phone, "Game.apk", null, "com.example.game", null, "a", 2, "安装成功")
        server.backend.sentFiles += SentFile(2, phone, "notes.txt", null, "", null, "b", 3, "文件下载失败")
        val grid = main.findViewById<RecyclerView>(R.id.rvMulti)
        (0 until grid.childCount).map { grid.getChildAt(it) }.first { it.findViewById<View>(R.id.tvPhoneName)?.visibility == View.VISIBLE }
            .findViewById<View>(R.id.qflSetting).performClick()
        idleFor(1)
        val menu = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvData)
        // The menu entry is clicked by the index of its label among the menu texts.
        menu.getChildAt(menu.texts(R.id.tvMenu).indexOf("上传文件")).performClick()
        val screen = started<UploadFileActivity>()
        screen.tap(R.id.tvRight)
        val transfers = started<UploadActivity>()
        val history = transfers.findViewById<RecyclerView>(R.id.rvHistory)
        waitFor { idleFor(1); history.childCount == 2 }
        // The entry with id 2 is listed before id 1, and its status 3 shows with the first status
        // text.
        assertEquals(listOf("notes.txt", "Game"), history.texts(R.id.tvName))
        assertEquals(listOf("上传失败", "安装成功"), history.texts(R.id.tvStatus))
        // The right-hand action enables selection; the first row (id 2) is chosen and then
        // deleted.
        transfers.tap(R.id.tvRight)
        idleFor(1)
        history.getChildAt(0).performClick()
        transfers.tap(R.id.tvDel)
        waitFor { idleFor(1); history.childCount == 1 }
        assertEquals("上传历史(1)", transfers.findViewById<TextView>(R.id.tvHistory).text.toString())
        // Only id 1 remains on the backend.
        assertEquals(listOf(1), server.backend.sentFiles.map { it.id })
    }

    @Test
    fun anApkTheStoreAlreadyHoldsIsNotUploadedAgain() {
        val apk = installApp("Game", 4096)
        // The store already holds this APK's bytes under an older key.
        server.backend.objects["files/apk/20240101/earlier_Game.apk"] = apk.readBytes()
        val main = home("01", "01")
        batchUpload(main)
        started<UploadFileActivity>().tab<LocalAppFragment>(0).upload("Game", "立即上传(1项,4.1 kB)")
        started<UploadActivity>().transfers(2)
        // After the upload the store holds only that key, and every sent file points at it with
        // status 2.
        assertEquals(setOf("files/apk/20240101/earlier_Game.apk"), server.backend.objects.keys)
        assertTrue(server.backend.sentFiles.all { key(it.fileUrl) == "files/apk/20240101/earlier_Game.apk" && it.status == 2 })
    }

    @Test
    fun anAppOverTwoGigabytesIsRefused() {
        // 2 * 1024 * 1024 * 1024 bytes plus one: one byte over the limit.
        installApp("Huge", 2L * 1024 * 1024 * 1024 + 1)
        val main = home("01")
        batchUpload(main)
        val tab = started<UploadFileActivity>().tab<LocalAppFragment>(0)
        val list = tab.findViewById<RecyclerView>(R.id.rvData)
        waitFor { idleFor(1); list.childCount == 1 }
        list.getChildAt(0).performClick()
        // Choosing the row is refused with a toast, and no bottom bar appears.
        assertEquals("上传数量不能超过3个或大于2G哦", lastToast())
        assertEquals(View.GONE, tab.findViewById<View>(R.id.flBottom).visibility)
    }

    @Test
    fun noPhoneChosenOpensNoUploadScreen() {
        val main = home("01", "01")
        // With no phone ticked, a toast shows and no screen is started.
        batchUpload(main, tick = false)
        idleFor(1)
        assertEquals("请选择云手机", lastToast())
        assertNull(nextStarted())
    }
}
