/*
 * Reads a content Uri's name and size, gets a local copy through ApkCacheManager, and parses that
 * copy with PackageManager to fill an ApkInfo with package name, version, label and
 * ApplicationInfo. getApkInfoFromUri drives the flow: queryFileInfo must succeed first, which also
 * enforces the size limit, and then the cached file's path goes to getPackageArchiveInfo. The
 * object keeps no state beyond constants. copyUriToCache is a separate copier that writes into the
 * app cache directory.
 */
package com.nordanix.cloudphone.common.util

import android.content.ContentResolver
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

object ApkInfoExtractor {

    private const val TAG = "terry"
    /**
     * 524,288,000 bytes; a size must be strictly below this to pass queryFileInfo.
     */
    private const val MAX_SIZE = 500 * 1024 * 1024L // 500 MB

    // 文件名以 .apk 结尾，或形如 xxx.apk.1 时认为是 APK
    fun isTargetFile(fileName: String?): Boolean {
        if (fileName == null) return false
        // Example: "Base.APK.1" becomes "base.apk.1", which ends with ".1" and contains ".apk.",
        // so it matches; "notes.1" fails the second test.
        val name = fileName.lowercase(Locale.getDefault())
        return name.endsWith(".apk") || (name.endsWith(".1") && name.contains(".apk."))
    }

    /**
     * Mutable result holder; queryFileInfo fills fileName and fileSize, and the package fields
     * stay null when the archive can't be parsed.
     */
    class ApkInfo {
        var fileName: String? = null
        var fileSize: Long = 0
        var packageName: String? = null
        var versionName: String? = null
        var appName: CharSequence? = null
        var applicationInfo: ApplicationInfo? = null
        var apkPath: String? = null
    }

    /**
     * 从 content:// Uri 提取 APK 信息
     */
    fun getApkInfoFromUri(context: Context, uri: Uri): ApkInfo? {
        val info = ApkInfo()

        // 查询文件基本信息
        if (!queryFileInfo(context, uri, info)) {
            Log.e(TAG, "无法获取文件基本信息")
            return null
        }

        // 获取缓存文件（使用 ApkCacheManager）
        val cachedFile: File = try {
            // Only an IOException here becomes a null result; the returned file's absolute path
            // feeds both the package parser and apkPath.
            ApkCacheManager.getInstance(context)!!.getCachedFile(uri)
        } catch (e: IOException) {
            Log.e(TAG, "获取缓存文件失败", e)
            return null
        }

        // 解析 APK 包信息
        val pm: PackageManager = context.packageManager
        val pkgInfo: PackageInfo? = pm.getPackageArchiveInfo(
            cachedFile.absolutePath,
            PackageManager.GET_ACTIVITIES or PackageManager.GET_META_DATA
        )

        // A failed parse still returns info with only name and size, so callers must check
        // packageName before using the package fields.
        if (pkgInfo != null) {
            info.packageName = pkgInfo.packageName
            info.versionName = pkgInfo.versionName

            val appInfo = pkgInfo.applicationInfo
            // 设置 APK 文件路径
            appInfo.sourceDir = cachedFile.absolutePath
            appInfo.publicSourceDir = cachedFile.absolutePath

            info.appName = pm.getApplicationLabel(appInfo)
            info.apkPath = cachedFile.absolutePath
            info.applicationInfo = appInfo
        } else {
            Log.e(TAG, "getPackageArchiveInfo 返回 null")
        }

        return info
    }

    /**
     * 查询文件基本信息（大小、名称），逐层降级
     */
    private fun queryFileInfo(context: Context, uri: Uri, info: ApkInfo): Boolean {
        val cr: ContentResolver = context.contentResolver

        // 方法1：从 MediaStore.Files 查询
        try {
            // Any first row ends the whole search here, because the return inside use leaves
            // queryFileInfo; later strategies run only after an exception, a null cursor or an
            // empty one. A missing size column leaves fileSize at 0, which passes.
            cr.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val nameIndex =
                        cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
                    if (nameIndex >= 0) info.fileName = cursor.getString(nameIndex)

                    val sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
                    if (sizeIndex >= 0) info.fileSize = cursor.getLong(sizeIndex)

                    // Example: a 600 MB file is 629,145,600 bytes, not below the limit, so false
                    // is returned without trying the other strategies.
                    return info.fileSize < MAX_SIZE
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "MediaStore 查询失败，尝试 OpenableColumns", e)
        }

        // 方法2：OpenableColumns
        try {
            cr.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)

                    if (nameIndex >= 0) info.fileName = cursor.getString(nameIndex)
                    if (sizeIndex >= 0) info.fileSize = cursor.getLong(sizeIndex)

                    return info.fileName != null && info.fileSize < MAX_SIZE
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "OpenableColumns 查询失败", e)
        }

        // 方法3：FileDescriptor 获取大小
        try {
            cr.openFileDescriptor(uri, "r")?.use { pfd ->
                info.fileSize = pfd.statSize
                info.fileName = uri.lastPathSegment
                return info.fileSize < MAX_SIZE
            }
        } catch (e: IOException) {
            Log.e(TAG, "openFileDescriptor 失败", e)
        }

        return false
    }

    private fun copyUriToCache(context: Context, uri: Uri, fileName: String): File? {
        val dest = File(context.cacheDir, fileName)

        // 检查缓存是否存在且完整（这里简单用文件存在即可）
        if (dest.exists() && dest.canRead()) {
            LogUtils.showLogE("缓存文件已存在，跳过复制: ${dest.absolutePath}")
            return dest
        }

        val cr: ContentResolver = context.contentResolver

        // 优先使用 FileDescriptor
        try {
            // Returning from inside use closes the streams and descriptor first; a
            // SecurityException or IOException falls through to the stream copy below.
            cr.openFileDescriptor(uri, "r").use { pfd ->
                val fd: FileDescriptor? = pfd!!.fileDescriptor
                FileInputStream(fd).use { fis ->
                    FileOutputStream(dest).use { fos ->
                        val buffer = ByteArray(8192)
                        var len: Int
                        while (fis.read(buffer).also { len = it } != -1) {
                            fos.write(buffer, 0, len)
                        }
                    }
                }
                return dest
            }
        } catch (e: SecurityException) {
            Log.e(TAG, "权限不足，无法读取 URI: $uri", e)
        } catch (e: IOException) {
            Log.e(TAG, "复制文件失败", e)
        }

        // 备选：使用 InputStream
        try {
            cr.openInputStream(uri).use { input ->
                FileOutputStream(dest).use { fos ->
                    if (input == null) return null
                    val buffer = ByteArray(8192)
                    var len: Int
                    while (input.read(buffer).also { len = it } != -1) {
                        fos.write(buffer, 0, len)
                    }
                }
            }
            return dest
        } catch (e: Exception) {
            Log.e(TAG, "备选复制方法也失败", e)
            // Removes a partly written copy so the existence check above can't later reuse it.
            if (dest.exists()) dest.delete()
            return null
        }
    }
}
