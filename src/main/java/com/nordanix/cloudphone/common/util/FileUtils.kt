/*
 * Finds APK files on shared storage through MediaStore, turns each into app details for packages
 * not yet installed, and offers helpers for file size, MIME type, directory listing and MD5.
 * getAllApkFile returns content Uri strings on Android Q and above and file paths below it (via
 * getPathFromUri), while getAllApkFiles returns only paths that exist on disk. loadUnInstallApp
 * accepts either form, telling them apart by the "content" prefix.
 */
package com.nordanix.cloudphone.common.util

import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.webkit.MimeTypeMap

import com.umeng.socialize.utils.DeviceConfigInternal
import com.nordanix.cloudphone.app.mvvm.data.LocalAppInfo

import java.io.File
import java.io.FileInputStream
import java.math.BigInteger
import java.security.MessageDigest

fun getAllApkFile(context: Context): ArrayList<String> {
    val fileList = ArrayList<String>()
    val contentResolver = context.contentResolver
    var cursor: Cursor? = null
    try {
        // Android Q and above query only the Downloads collection; older versions scan the whole
        // external Files collection.
        val extUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Downloads.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Files.getContentUri("external")
        }

        cursor = contentResolver.query(
            extUri,
            arrayOf(MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DISPLAY_NAME),
            null,
            null,
            null
        )

        // If the query returns null, the !! throws, and the catch below returns the still-empty
        // list.
        while (cursor!!.moveToNext()) {
            val idCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
            val nameCol = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
            
            // 名称为空时跳过
            val displayName = cursor.getString(nameCol) ?: continue

            if (ApkInfoExtractor.isTargetFile(displayName)) {
                val fileUri = Uri.withAppendedPath(extUri, cursor.getLong(idCol).toString())
                
                // Android Q and above keep the Uri string, because getPathFromUri returns null on
                // those versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    fileList.add(fileUri.toString())
                    LogUtils.showLogE("找到目标文件(Uri) -> 名称: $displayName, 标识: $fileUri")
                } else {
                    val filePathFromUri = DeviceConfigInternal.context.getPathFromUri(fileUri)
                    if (filePathFromUri != null) {
                        LogUtils.showLogE("找到目标文件(Path) -> 名称: $displayName, 路径: $filePathFromUri")
                        fileList.add(filePathFromUri)
                    } else {
                        // 获取不到路径时改用 Uri
                        LogUtils.showLogE("找到目标文件(Path获取失败) -> 名称: $displayName, 标识: $fileUri")
                        fileList.add(fileUri.toString())
                    }
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        cursor?.close()
    }

    return fileList
}

/**
 * Android Q 以下将 Uri 转换为真实 Path
 */
private fun Context.getPathFromUri(uri: Uri): String? {
    // Below Q, the path is read from the DATA column of the first matching row; no cursor or no
    // row gives null.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return null
    var path: String? = null
    val projection = arrayOf(MediaStore.Images.Media.DATA)
    val cursor = contentResolver.query(uri, projection, null, null, null)
    cursor?.use {
        if (it.moveToFirst()) {
            val columnIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            path = it.getString(columnIndex)
        }
    }
    return path
}

fun getAllApkFiles(context: Context): ArrayList<String> {
    val fileList = ArrayList<String>()
    val contentResolver = context.contentResolver
    var cursor: Cursor? = null
    try {
        cursor = contentResolver.query(MediaStore.Files.getContentUri("external"),
            null,
            null,
            null,
            null)
        while (cursor!!.moveToNext()) {
            val path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA))
            // Keeps names ending in ".apk" or, for example, "base.apk.1"; a match is added only if
            // the file exists on disk.
            if (path.endsWith(".apk") || (path.endsWith(".1") && path.contains(".apk.1"))) {
                if (isExists(path)) {
                    LogUtils.showLogE("找到apk文件,path" + path)
                    fileList.add(path)
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        cursor?.close()
    }

    return fileList
}


fun isExists(path: String): Boolean {
    val f = File(path)
    return f.exists()
}

fun loadUnInstallApp(context: Context, apkPath: String): LocalAppInfo? {
    // A content Uri is read through ApkInfoExtractor, and any other string is treated as a file
    // path; both return null for a package that is installed or is this app itself.
    if (apkPath.startsWith("content")) {
        val info = ApkInfoExtractor.getApkInfoFromUri(context, Uri.parse(apkPath))
        if (info != null) {
            val packageName = info.packageName!!
            val isInstall = isApkInstalled(context, packageName)
            if (!isInstall && info.packageName != context.packageName) {
                return LocalAppInfo(
                    "${info.appName}",
                    info.packageName,
                    info.fileSize,
                    info.apkPath,
                    null,
                    info.applicationInfo,
                    null,
                    false,
                    0,
                    1,
                    info.versionName
                )
            }
        }
        // Uri input never falls through to the path-based parsing below.
        return null
    }
    val pm = context.packageManager
    val packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES)
    packageInfo?.let {
        val appInfo = it.applicationInfo
        val packageName = appInfo.packageName
        val isInstall = isApkInstalled(context, packageName)
        if (!isInstall && packageName != context.packageName) {
            // Pointing both source dirs at the archive lets loadLabel read the label from the
            // APK's own resources.
            appInfo.sourceDir = apkPath
            appInfo.publicSourceDir = apkPath
            val appName = appInfo.loadLabel(pm).toString()
            return try {
                val size = getFileSize(File(apkPath))
                LocalAppInfo(appName,
                    packageName,
                    size,
                    apkPath,
                    null,
                    appInfo,
                    null,
                    false,
                    0,
                    1,
                    it.versionName)
            } catch (e: Exception) {
                LogUtils.showLogE(e.message ?: "")
                LocalAppInfo(appName,
                    packageName,
                    0,
                    apkPath,
                    null,
                    null,
                    null,
                    false,
                    0,
                    1,
                    it.versionName)
            }
        }
    }
    // Reached when the archive cannot be parsed or the package is installed or is this app.
    LogUtils.showLogE("文件路径：$apkPath" + " ---" + "未能获取到apk信息")
    return null
}

@Throws(Exception::class)
fun getFileSize(file: File): Long {
    var size = 0L
    if (file.exists()) {
        val fis = FileInputStream(file)
        // The size is taken from the stream's available() count, not from File.length().
        size = fis.available().toLong()
    } else {
        // A missing file is created empty, and 0 is returned.
        file.createNewFile()
        LogUtils.showLogE("获取文件大小,文件不存在!")
    }
    return size
}

private fun isApkInstalled(context: Context, packageName: String): Boolean {
    val pm = context.packageManager
    return try {
        // A NameNotFoundException is the only signal used for "not installed".
        pm.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}


/**
 * 获取文件MimeType
 */

fun getMimeType(url: String): String {
    val extension = MimeTypeMap.getFileExtensionFromUrl(url)
    // An unknown or missing extension yields an empty string, not null.
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: ""
}


/**
 * 获取文件夹下文件列表
 */

fun getFileList(selectedItem: File): ArrayList<File> {
    val fileArrayList = ArrayList<File>()
    val fileFormats: List<String> = arrayListOf("JPG", "PNG", "TXT", "JPEG")
    // A null listing, such as for a non-directory, gives an empty list.
    selectedItem.listFiles()?.let { files ->
        files.forEach {
            if (it.isFile) {
                // Directories are always kept, while empty regular files are always dropped.
                if (it.length() > 0) {
                    val mimeType = getMimeType(it.absolutePath)
                    val isImage = mimeType.contains("image")
                    val isTxt = mimeType.contains("text") && it.name.endsWith("txt")
                    if (isImage || isTxt) {
                        fileArrayList.add(it)
                    } else {
                        // This is the fallback when MIME lookup fails; for example, "photo.Jpeg"
                        // becomes "JPEG" and is kept.
                        val pos = it.absolutePath.lastIndexOf(".")
                        if (pos > 0) {
                            val fileFormat = it.absolutePath.substring(pos + 1).uppercase()
                            if (fileFormat in fileFormats) {
                                fileArrayList.add(it)
                            }
                        }
                    }
                }
            } else {
                fileArrayList.add(it)
            }
        }
    }
    return fileArrayList
}

/**
 * 生成文件的md5
 */
fun getFileMD5(file: File): String? {
    if (!file.isFile) {
        return null
    }
    val digest: MessageDigest
    val buffer = ByteArray(1024)
    var len: Int
    return try {
        digest = MessageDigest.getInstance("MD5")
        val fis = FileInputStream(file)
        // Reads in 1024-byte chunks, and only the bytes actually read are hashed.
        while (fis.read(buffer, 0, 1024).also { len = it } != -1) {
            digest.update(buffer, 0, len)
        }
        fis.close()
        val md5 = digest.digest()
        // The sign argument 1 keeps the value positive, and padding restores leading zeros that
        // toString drops, so a digest starting with 0x0a still gives 32 hex characters.
        BigInteger(1, md5).toString(16).padStart(32, '0')
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
