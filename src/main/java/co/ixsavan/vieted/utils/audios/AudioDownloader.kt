/*
 * Downloads a list of audio URLs one after another with FileDownloader and skips any whose
 * destination file already exists. It reports a single callback once the whole batch has finished.
 * start records the caller's listener, builds the list of outstanding tasks and hands that list to
 * a queue bound to the shared mDownloadListener. completed and error each remove the finished task
 * from that list, and they call the caller's success method only when the list becomes empty. stop
 * drops the download listener and clears FileDownloader's task data.
 */
package co.ixsavan.vieted.utils.audios

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader

class AudioDownloader {

    interface OnAudioDownloaderListener {
        fun onAudioDownloaderSuccess()

        fun onAudioDownloaderError()
    }

    private var mListener: OnAudioDownloaderListener? = null

    /**
     * Tasks still outstanding in the current batch; the download callbacks shrink it, and the
     * batch ends when it is empty.
     */
    private var tasks: MutableList<BaseDownloadTask>? = null

    private var mDownloadListener: FileDownloadListener? = object :
        FileDownloadListener() {
        override fun pending(
            task: BaseDownloadTask,
            soFarBytes: Int,
            totalBytes: Int
        ) {
        }

        override fun progress(
            task: BaseDownloadTask,
            soFarBytes: Int,
            totalBytes: Int
        ) {
        }

        override fun paused(
            task: BaseDownloadTask,
            soFarBytes: Int,
            totalBytes: Int
        ) {
        }

        override fun warn(task: BaseDownloadTask) {
        }

        override fun completed(task: BaseDownloadTask) {
            tasks?.remove(task)
            // Only the last outstanding task gets past this check; with three tasks, the first two
            // completions return here and the third reaches the callback.
            if (tasks != null && tasks!!.size != 0) return
            mListener?.onAudioDownloaderSuccess()
            mDownloadListener = null
        }

        // A failed download is counted as finished, like a completed one.
        override fun error(task: BaseDownloadTask, e: Throwable) {
            tasks?.remove(task)
            if (tasks != null && tasks!!.size != 0) return
            mListener?.onAudioDownloaderSuccess()
            mDownloadListener = null
        }
    }

    var listener: OnAudioDownloaderListener?
        get() = mListener
        set(listener) {
            mListener = listener
        }

    fun start(
        urls: List<String>?,
        listener: OnAudioDownloaderListener?
    ): Boolean {
        this.mListener = listener
        // A null or empty list still reports success, but returns false so the caller knows
        // nothing was queued.
        if (urls == null || urls.isEmpty()) {
            mListener?.onAudioDownloaderSuccess()
            return false
        }

        val taskQueue = FileDownloadQueueSet(mDownloadListener!!)
        // The listener's pending and progress methods are empty, so the queue is told not to
        // deliver per-task progress.
        taskQueue.ignoreEachTaskInternalProgress()

        tasks = arrayListOf()
        urls.forEach {
            val destFile = AudioUtils.sanitizeDirectory(it)
            // A null destination, or a file already on disk, means the URL is skipped, so files
            // are not downloaded twice.
            if (destFile != null && !destFile.exists()) {
                val task = FileDownloader.getImpl().create(AudioUtils.formatLink(it))
                    .setPath(destFile.absolutePath)
                tasks!!.add(task)
            }
        }

        // When every file already exists no task is queued, so success is reported at once and
        // false is returned.
        if (tasks!!.size == 0 && listener != null) {
            listener.onAudioDownloaderSuccess()
            return false
        }

        taskQueue.disableCallbackProgressTimes() // 不需要每個progress的回调都触及callback

        // Each failing task is retried once before error is called for it.
        taskQueue.setAutoRetryTimes(1)

        // Tasks run one at a time in list order; returning true means the outcome arrives later
        // through the listener.
        taskQueue
            .downloadSequentially(tasks!!)
            .start()
        return true
    }

    fun stop() {
        // Only the field is cleared; a queue already started keeps the listener reference it was
        // given.
        mDownloadListener = null
        FileDownloader.getImpl().clearAllTaskData()
    }
}
