/*
 * Finds package files on shared storage and returns their absolute paths as strings. On Android 10
 * and later it queries the MediaStore Files table for the external volume; on older versions it
 * walks a fixed set of storage folders recursively, skipping hidden and excluded folders.
 * getAllApkFiles picks one of those two sources, logs what it found and turns any exception into
 * an empty list. getApkFilesFromDirectory makes the same choice for one folder on the IO
 * dispatcher, and filterValidApkFiles is a separate pass that keeps readable files above 1 KB.
 */
package com.nordanix.cloudphone.common.util

import android.content.ContentUris
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * APK文件扫描工具类
 * 用于非Root设备上扫描手机内的APK文件
 *
 * 简化版本：只返回文件路径列表
 */
object ApkScanner {

    /**
     * 获取所有APK文件路径
     * 支持scoped storage
     *
     * @param context 上下文
     * @return APK文件路径列表
     */
    fun getAllApkFiles(context: Context): List<String> {
        // The SDK level picks the source. An exception from either branch, such as a
        // SecurityException from the provider query, is printed and becomes an empty list, so
        // callers see a failed scan the same way as one that found nothing.
        val apkPaths = try {
            // Android 10+ 使用MediaStore查询
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10+
                getApkFilesFromMediaStore(context)
            } else {
                getApkFilesFromFileSystem()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
        // Logs one line when nothing was found, otherwise one line per path, in the order the
        // source returned them.
        if (apkPaths.isEmpty()) {
            LogUtils.showLogE("3---未找到apk文件")
        } else {
            for (apkPath in apkPaths) {
                LogUtils.showLogE("3---找到apk文件,path$apkPath")
            }
        }
        return apkPaths
    }

    /**
     * 通过MediaStore扫描APK文件（Android 10及以上）
     */
    private fun getApkFilesFromMediaStore(context: Context): List<String> {
        val apkFiles = mutableListOf<String>()
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.SIZE
        )

        // 按mimeType或文件扩展名查询
        val selectionByMime = "${MediaStore.Files.FileColumns.MIME_TYPE} = ? OR ${MediaStore.Files.FileColumns.MIME_TYPE} = ? OR ${MediaStore.Files.FileColumns.DATA} LIKE ? OR ${MediaStore.Files.FileColumns.DATA} LIKE ?"
        // Binds to the four placeholders in order: two MIME_TYPE equalities, then two DATA LIKE
        // patterns in which % matches any prefix. Because octet-stream matches any generic binary,
        // rows of other kinds can pass this query, and the name check in the loop narrows them.
        val selectionArgsByMime = arrayOf(
            "application/vnd.android.package-archive",
            "application/octet-stream",
            "%.apk",
            "%.1"
        )

        // Newest modification first, so the returned list keeps that order.
        val sortOrder = "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC"

        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Files.getContentUri("external")
        }

        // A null cursor skips the loop and the method returns an empty list; use closes the cursor
        // even if a row throws past the inner catch.
        context.contentResolver.query(uri, projection, selectionByMime, selectionArgsByMime, sortOrder)?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
            val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
            val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)

            while (cursor.moveToNext()) {
                // Each row has its own try, so one bad row is printed and skipped while later rows
                // are still read.
                try {
                    val id = cursor.getLong(idColumn)
                    val dataPath = cursor.getString(dataColumn)
                    // If DISPLAY_NAME is null, the endsWith call below throws and the catch drops
                    // that row.
                    val displayName = cursor.getString(nameColumn)

                    // 获取文件的实际路径
                    // DATA列可能不可靠，需要验证文件是否存在
                    val filePath = if (!dataPath.isNullOrEmpty()) {
                        // 验证文件是否为APK（通过文件扩展名）
                        if (displayName.endsWith(".apk", ignoreCase = true) || 
                            displayName.endsWith(".1", ignoreCase = true) ||
                            (dataPath != null && (dataPath.endsWith(".apk", ignoreCase = true) || 
                            dataPath.endsWith(".1", ignoreCase = true)))
                        ) {
                            // A row is kept only when DATA is non-empty, the display name or path
                            // ends in .apk or .1 ignoring case, and a regular file exists at that
                            // path. For example, an index entry whose file was deleted is dropped
                            // here.
                            val file = File(dataPath)
                            if (file.exists() && file.isFile) {
                                dataPath
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    } else {
                        // DATA列为空时构建content:// URI，但结果只保留文件路径
                        val contentUri = ContentUris.withAppendedId(
                            MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL),
                            id
                        )
                        // Rows without a DATA path add nothing, so the result holds only file
                        // paths.
                        null
                    }

                    if (filePath != null) {
                        apkFiles.add(filePath)
                    }
                } catch (e: Exception) {
                    // 忽略单个文件的错误，继续处理其他文件
                    e.printStackTrace()
                }
            }
        }

        return apkFiles
    }

    /**
     * 通过文件系统扫描APK文件（Android 9及以下）
     */
    private fun getApkFilesFromFileSystem(): List<String> {
        val apkFiles = mutableListOf<String>()
        val externalStorage = Environment.getExternalStorageDirectory()

        // With no usable external storage root the scan returns an empty list at once.
        if (!externalStorage.exists() || !externalStorage.isDirectory) {
            return apkFiles
        }

        // 定义要扫描的目录列表（优先顺序）
        val directoriesToScan = listOf(
            externalStorage, // 根目录
            File(externalStorage, Environment.DIRECTORY_DOWNLOADS), // Download目录
            File(externalStorage, Environment.DIRECTORY_DOCUMENTS), // Documents目录
            File(externalStorage, "APK"), // APK专用目录
            File(externalStorage, "apk"), // apk小写目录
            File(externalStorage, "Apps"), // Apps目录
            File(externalStorage, "apps"), // apps小写目录
            File(externalStorage, "Backup"), // Backup目录
            File(externalStorage, "backup") // backup小写目录
        )

        // 递归扫描目录
        for (dir in directoriesToScan) {
            // The root is scanned first and already recurses into Download, Documents and the
            // others, so those entries are listed again; repeated paths are dropped before
            // returning.
            if (dir.exists() && dir.isDirectory) {
                // Every call appends into the same list, which is why duplicates can build up
                // before the final step.
                scanDirectoryRecursively(dir, apkFiles)
            }
        }

        // distinct keeps the first occurrence of each path, so the order of the first walk,
        // starting at the root, is preserved.
        return apkFiles.distinct()
    }

    /**
     * 递归扫描目录中的APK文件
     */
    private fun scanDirectoryRecursively(directory: File, apkFiles: MutableList<String>) {
        try {
            // 检查目录权限
            val files: Array<File>? = directory.listFiles()
            // listFiles gives null when the folder cannot be read or is not a folder, and that
            // branch adds nothing.
            if (files == null) {
                // 权限不足或目录不存在，跳过
                return
            }

            for (file in files) {
                // 跳过隐藏文件夹和系统文件夹
                if (file.isDirectory) {
                    // 排除常见的系统文件夹
                    if (!isExcludedDirectory(file)) {
                        // Recursion has no depth limit; only isExcludedDirectory prunes the walk.
                        scanDirectoryRecursively(file, apkFiles)
                    }
                } else if (file.isFile) {
                    // 检查文件扩展名
                    val fileName = file.name.lowercase()
                    // The name is lowercased before comparing, so "Game.APK" matches.
                    if (fileName.endsWith(".apk") || fileName.endsWith(".1")) {
                        // Any exception in this loop stops the rest of this folder, but paths
                        // already added stay in the shared list.
                        apkFiles.add(file.absolutePath)
                    }
                }
            }
        } catch (e: SecurityException) {
            // 权限不足，忽略
            e.printStackTrace()
        } catch (e: Exception) {
            // 其他错误，忽略
            e.printStackTrace()
        }
    }

    /**
     * 判断目录是否应该被排除
     */
    private fun isExcludedDirectory(directory: File): Boolean {
        val excludedNames = listOf(
            "Android", // Android系统目录
            ".", // 隐藏目录
            "..", // 父目录
            "LOST.DIR", // 恢复目录
            "System Volume Information", // 系统卷信息
            "recycle", "trash", "cache", "Cache", "temp", "Temp"
        )
        // 系统路径前缀
        val excludedPaths = listOf(
            "/system", "/proc", "/sys", "/dev", "/acct", "/mnt", "/data/data"
        )

        val dirName = directory.name
        val path = directory.absolutePath.lowercase()
        // Names are compared case-sensitively, which is why both "Cache" and "cache" are listed; a
        // folder named "CACHE" is not excluded. Any name starting with a dot is excluded whatever
        // it is.
        if (dirName.startsWith(".") || excludedNames.contains(dirName)) {
            return true
        }
        for (excludedPath in excludedPaths) {
            // Compares prefixes on the lowercased absolute path. For example, "/mnt/media/x" is
            // excluded, while "/storage/emulated/0/Download" matches none of the prefixes.
            if (path.startsWith(excludedPath.lowercase())) {
                return true
            }
        }
        return false
    }

    /**
     * 从指定目录获取APK文件路径
     * 支持scoped storage
     *
     * @param context 上下文
     * @param directoryPath 目录路径
     * @return APK文件路径列表
     */
    suspend fun getApkFilesFromDirectory(context: Context, directoryPath: String): List<String> {
        // The file checks and the query run on the IO dispatcher; the caller suspends until the
        // list is ready.
        return withContext(Dispatchers.IO) {
            try {
                val directory = File(directoryPath)
                // A path that does not exist or is not a folder returns an empty list before any
                // query.
                if (!directory.exists() || !directory.isDirectory) {
                    return@withContext emptyList()
                }

                val apkFiles = mutableListOf<String>()

                // Android 10+ 通过MediaStore查询该目录下的APK文件
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10+
                    // 通过MediaStore查询
                    val projection = arrayOf(
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.DATA,
                        MediaStore.Files.FileColumns.DISPLAY_NAME
                    )

                    // 构建查询条件：指定目录 + APK文件类型
                    val selection = "(${MediaStore.Files.FileColumns.DATA} LIKE ? OR ${MediaStore.Files.FileColumns.DATA} LIKE ?) AND (" +
                            "${MediaStore.Files.FileColumns.MIME_TYPE} = ? OR " +
                            "${MediaStore.Files.FileColumns.DATA} LIKE ? OR " +
                            "${MediaStore.Files.FileColumns.DATA} LIKE ?)"
                    // Fills the five placeholders in order: two DATA patterns for the folder, the
                    // package MIME type, then two extension patterns. For "/sdcard/Download" the
                    // second pattern is "/sdcard/Download%", which matches any DATA that starts
                    // with that string.
                    val selectionArgs = arrayOf(
                        "$directoryPath/%",  // 子目录
                        "$directoryPath%",   // 直接目录下的文件
                        "application/vnd.android.package-archive",
                        "%.apk",
                        "%.1"
                    )

                    val uri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
                    
                    // No sort order is given, so rows come in the provider's default order. Unlike
                    // getApkFilesFromMediaStore, rows are not checked against the disk, so
                    // filterValidApkFiles can drop stale paths.
                    context.contentResolver.query(uri, projection, selection, selectionArgs, null)?.use { cursor ->
                        val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)

                        while (cursor.moveToNext()) {
                            val filePath = cursor.getString(dataColumn)
                            if (!filePath.isNullOrEmpty()) {
                                apkFiles.add(filePath)
                            }
                        }
                    }
                } else {
                    // Android 9及以下，使用文件系统扫描
                    scanDirectoryRecursively(directory, apkFiles)
                }

                return@withContext apkFiles
            } catch (e: Exception) {
                // Any exception discards paths already gathered and yields an empty list.
                e.printStackTrace()
                return@withContext emptyList()
            }
        }
    }

    /**
     * 过滤出有效的APK文件
     * @param filePaths APK文件路径列表
     * @return 存在、可读且大于1KB的文件路径
     */
    fun filterValidApkFiles(filePaths: List<String>): List<String> {
        // Keeps the input order. A 1024-byte file is dropped and a 1025-byte file is kept; an
        // exception while checking a path counts that path as invalid.
        return filePaths.filter { path ->
            try {
                val file = File(path)
                file.exists() && file.isFile && file.canRead() && file.length() > 1024 // 至少1KB
            } catch (e: Exception) {
                // 无法访问文件时视为无效
                false
            }
        }
    }

}
