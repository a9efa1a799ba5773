/*
 * Turns times into short text labels. convertTime takes a moment in seconds since the epoch,
 * measures how long ago it was, and formats the largest nonzero unit, from years down to seconds,
 * through app string resources. convertTimeText splits a colon-separated duration such as
 * "1:02:30" into numbers and builds a compact label from them.
 */
package co.ixsavan.vieted.utils

import android.text.TextUtils

import co.ixsavan.vieted.VietEDApp

import com.evn.elearning.R

import java.util.concurrent.TimeUnit

object TimerUtils {
    private fun getString(string: Int, number: Int):String {
        return VietEDApp.get().getString(string,number)
    }

    /**
     * The argument is in seconds and is scaled by 1000 before subtracting. For example, a gap of
     * 90,000,000 ms (25 hours) is under the 30-day threshold, so toDays gives 1 and the day string
     * is formatted with 1.
     */
    fun convertTime(miniSeconds:Long):String{
        val minuteTime = System.currentTimeMillis() - miniSeconds*1000
        // 1 year = 365 days
        val countTime = minuteTime/31536000000L
        if (countTime>0) return getString(R.string.quora_year,countTime.toInt())
        // 1 month= 30 day
        val countMonth = minuteTime/2592000000L
        if (countMonth>0) return getString(R.string.quora_month,countMonth.toInt())
        val countDay = TimeUnit.MILLISECONDS.toDays(minuteTime)
        if (countDay > 0) return getString(R.string.quora_day,countDay.toInt())
        val countHour = TimeUnit.MILLISECONDS.toHours(minuteTime)
        if (countHour>0) return getString(R.string.quora_hour,countHour.toInt())
        val countMinute = TimeUnit.MILLISECONDS.toMinutes(minuteTime)
        if (countMinute>0) return getString(R.string.quora_minute,countMinute.toInt())
        val countSecond = TimeUnit.MILLISECONDS.toSeconds(minuteTime)
        return getString(R.string.quora_second,countSecond.toInt())
    }

    fun convertTimeText(time: String?):String {
        if (time == null) return ""
        val arr = time.trim().split(':')
        val size = arr.size
        val vals = IntArray(size)
        for (i in arr.indices) {
            // A field that does not parse counts as 0, so it is left out of the label.
            val value = try {
                arr[i].toInt()
            } catch (e: Exception) {
                0
            }
            // Fields are stored in reverse, so vals[0] is always the last field (seconds), vals[1]
            // minutes, vals[2] hours and vals[3] days. For example, "2:05" gives vals[0]=5 and
            // vals[1]=2.
            vals[size-i-1] = value
        }
        var day = ""
        var hour = ""
        var minute = ""
        var second = ""
        if (size>=4 && vals[3] > 0) {
            day = "${vals[3]}d"
        }
        if (size>=3 && vals[2]>0){
            hour  = "${vals[2]}h"
        }
        // Minutes are dropped when days are shown, and seconds when hours are shown. So
        // "1:02:03:04" gives "1d2h", while "0:05:30" gives "5m30s".
        if (size>=2 && vals[1]>0 && TextUtils.isEmpty(day)){
            minute = "${vals[1]}m"
        }
        if (size>=1 && vals[0]>0 && TextUtils.isEmpty(hour)){
            second = "${vals[0]}s"
        }
        return day + hour + minute + second
    }
}
