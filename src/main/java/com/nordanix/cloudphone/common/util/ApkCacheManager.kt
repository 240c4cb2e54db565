/*
 * Copies content addressed by a Uri into the app's cache directory as an .apk file whose name is
 * derived from the Uri string, and writes a JSON .meta sidecar beside it recording the Uri, the
 * byte size and the copy's modification time. getCachedFile returns the existing copy when the
 * sidecar still matches it; otherwise it recopies the content, rewrites the sidecar and trims the
 * .apk files to a 1 GB total, removing the oldest first. One ReentrantLock serializes
 * getCachedFile and clearCache. lruSet is kept alongside the files, but eviction reads the
 * directory itself.
 */
package com.nordanix.cloudphone.common.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Comparator
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.abs
import org.json.JSONException
import org.json.JSONObject

/**
 * APK缓存管理器
 * 使用双层缓存策略：内存状态 + 磁盘持久化
 */
class ApkCacheManager private constructor(
    context: Context
) {
    private val cacheDir: File
    private val lock = ReentrantLock()
    private val contentResolver: ContentResolver
    /**
     * Orders cached files by modification time, oldest first, and is seeded from disk at
     * construction.
     */
    private val lruSet = ConcurrentSkipListSet<File>(java.util.Comparator.comparingLong(File::lastModified))
    
    // 使用传入的context参数初始化
    init {
        val appContext = context.applicationContext
        cacheDir = appContext.cacheDir
        contentResolver = appContext.contentResolver
        // Runs after cacheDir is assigned, so the directory scan sees a real path.
        scanExistingCache()
    }
    
    companion object {
        private const val TAG = "ApkCacheManager"
        private const val MAX_CACHE_SIZE_MB = 1024 // 1GB
        private const val MAX_CACHE_SIZE_BYTES = 1024L * 1024L * MAX_CACHE_SIZE_MB
        private const val META_SUFFIX = ".meta"
        
        /**
         * Volatile so a thread skipping the synchronized block still sees a fully built instance;
         * only the first caller's context is ever used.
         */
        @Volatile private var instance: ApkCacheManager? = null
        
        fun getInstance(context: Context): ApkCacheManager {
            return instance ?: synchronized(ApkCacheManager::class.java) {
                instance ?: ApkCacheManager(context).also {
                    instance = it
                }
            }
        }
    }
    
    /**
     * 核心方法：返回可靠的缓存文件
     */
    @Throws(IOException::class)
    fun getCachedFile(uri: Uri): File {
        val cacheFileName = generateCacheFileName(uri)
        val cacheFile = File(cacheDir, cacheFileName)
        val metaFile = File(cacheDir, "$cacheFileName$META_SUFFIX")
        
        // Checking, copying and evicting all happen under one lock, so two callers for the same
        // Uri cannot write the same file at once.
        lock.withLock {
            // 1. 检查有效缓存
            if (cacheFile.exists() && isCacheValid(cacheFile, metaFile, uri)) {
                // Touching the file changes its modification time, so the sidecar is rewritten
                // right after; otherwise the next validity check would fail on the timestamp.
                cacheFile.setLastModified(System.currentTimeMillis())
                createMetaFile(metaFile, uri, cacheFile.length())
                lruSet.remove(cacheFile)
                lruSet.add(cacheFile)
                Log.d(TAG, "使用有效缓存: ${cacheFile.name}")
                return cacheFile
            }
            
            Log.d(TAG, "缓存无效或不存在，重新复制: $uri")
            
            // 2. 清理旧缓存
            deleteQuietly(cacheFile)
            deleteQuietly(metaFile)
            
            // 3. 复制新文件
            val copiedFile = copyUriToCacheInternal(uri, cacheFile)
                ?: throw IOException("复制文件失败")
            
            // 4. 创建元数据
            createMetaFile(metaFile, uri, copiedFile.length())
            
            // 5. 更新LRU
            lruSet.add(copiedFile)
            // The fresh copy has the newest modification time, so eviction reaches it last.
            enforceCacheSizeLimit()
            
            return copiedFile
        }
    }
    
    private fun generateCacheFileName(uri: Uri): String {
        return try {
            // MD5 gives 16 bytes, which become 32 hex digits, so every Uri maps to apk_<32
            // hex>.apk; the fallback turns a hashCode of -5 into apk_5.0.apk.
            val md = MessageDigest.getInstance("MD5")
            val digest = md.digest(uri.toString().toByteArray())
            val hex = StringBuilder()
            for (b in digest) hex.append(String.format("%02x", b))
            "apk_$hex.apk"
        } catch (e: NoSuchAlgorithmException) {
            "apk_${abs(uri.toString().hashCode().toDouble())}.apk"
        }
    }
    
    /**
     * A missing key or malformed JSON throws inside the try and counts as invalid, the same as a
     * mismatch.
     */
    private fun isCacheValid(cacheFile: File, metaFile: File, uri: Uri): Boolean {
        if (!metaFile.exists()) return false
        return try {
            val json = readFileAsString(metaFile)
            val obj = JSONObject(json)
            val savedSize = obj.getLong("size")
            val savedTimestamp = obj.getLong("lastModified")
            val savedUri = obj.getString("uri")
            
            // 严格校验
            if (savedUri != uri.toString()) return false
            if (cacheFile.length() != savedSize) return false
            if (cacheFile.lastModified() != savedTimestamp) return false
            
            true
        } catch (e: Exception) {
            Log.w(TAG, "元数据校验失败", e)
            false
        }
    }
    
    @Throws(IOException::class)
    private fun createMetaFile(metaFile: File, uri: Uri, fileSize: Long) {
        val json = JSONObject()
        try {
            json.put("uri", uri.toString())
            json.put("size", fileSize)
            // This records the cache file's own modification time.
            json.put("lastModified", File(metaFile.parentFile, metaFile.name.removeSuffix(META_SUFFIX)).lastModified())
        } catch (e: JSONException) {
            throw IOException("创建元数据失败", e)
        }
        writeStringToFile(metaFile, json.toString())
    }
    
    private fun copyUriToCacheInternal(uri: Uri, outputFile: File): File? {
        // 方案1: FileDescriptor
        try {
            // A null descriptor fails at the !! and, like any other error here, falls through to
            // the stream copy.
            contentResolver.openFileDescriptor(uri, "r").use { pfd ->
                FileInputStream(pfd!!.fileDescriptor).use { fis ->
                    FileOutputStream(outputFile).use { fos ->
                        val buffer = ByteArray(8192)
                        var len: Int
                        while (fis.read(buffer).also { len = it } != -1) {
                            fos.write(buffer, 0, len)
                        }
                    }
                }
            }
            return outputFile
        } catch (e: Exception) {
            Log.e(TAG, "复制失败（FD方式）", e)
        }
        
        // 方案2: InputStream（兜底）
        return try {
            contentResolver.openInputStream(uri).use { inputStream ->
                FileOutputStream(outputFile).use { fos ->
                    if (inputStream == null) return null
                    val buffer = ByteArray(8192)
                    var len: Int
                    while (inputStream.read(buffer).also { len = it } != -1) {
                        fos.write(buffer, 0, len)
                    }
                }
            }
            outputFile
        } catch (e: Exception) {
            Log.e(TAG, "复制失败（InputStream方式）", e)
            if (outputFile.exists()) outputFile.delete()
            null
        }
    }
    
    /**
     * Only .apk sizes count toward the limit. With 1100 MB cached and the two oldest files at 60
     * and 50 MB, both are deleted and 990 MB remains.
     */
    private fun enforceCacheSizeLimit() {
        val cacheFiles = cacheDir.listFiles()!!
        var totalSize = 0L
        cacheFiles.forEach { if (it.isFile && it.name.endsWith(".apk")) totalSize += it.length() }
        
        if (totalSize <= MAX_CACHE_SIZE_BYTES) return
        
        cacheDir.listFiles { _, name -> name.endsWith(".apk") }?.let { apkFiles ->
            java.util.Arrays.sort(apkFiles) { f1, f2 -> f1.lastModified().compareTo(f2.lastModified()) }
            
            for (file in apkFiles) {
                if (totalSize <= MAX_CACHE_SIZE_BYTES) break
                val size = file.length()
                val meta = File(cacheDir, "${file.name}$META_SUFFIX")
                
                // A file that fails to delete keeps its size in the total, so the loop moves on to
                // the next oldest.
                if (file.delete()) {
                    totalSize -= size
                    deleteQuietly(meta)
                    lruSet.remove(file)
                    Log.d(TAG, "清理缓存文件: ${file.name}")
                }
            }
        }
    }
    
    /**
     * Only fills lruSet; it neither checks sidecars nor enforces the size limit.
     */
    private fun scanExistingCache() {
        cacheDir.listFiles { _, name -> name.endsWith(".apk") }?.forEach { file ->
            lruSet.add(file)
        }
    }
    
    @Throws(IOException::class)
    private fun readFileAsString(file: File): String {
        return FileInputStream(file).use { fis ->
            val buffer = ByteArray(file.length().toInt())
            fis.read(buffer)
            String(buffer, Charset.forName("UTF-8"))
        }
    }
    
    @Throws(IOException::class)
    private fun writeStringToFile(file: File, content: String) {
        FileOutputStream(file).use { fos ->
            fos.write(content.toByteArray(Charset.forName("UTF-8")))
        }
    }
    
    private fun deleteQuietly(file: File?) {
        if (file != null && file.exists()) file.delete()
    }
    
    fun clearCache() {
        lock.withLock {
            // Takes the same lock as getCachedFile, so a clear cannot interleave with a copy in
            // progress.
            cacheDir.listFiles { _, name ->
                name.endsWith(".apk") || name.endsWith(".apk$META_SUFFIX")
            }?.forEach { it.delete() }
            lruSet.clear()
        }
    }
}
