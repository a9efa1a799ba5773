/*
 * Receives the playback position in milliseconds, reported by Audio about every 10 ms while
 * playing.
 */
package co.ixsavan.vieted.utils.audios

interface AudioCallback{
    fun playing(currentTime:Int)
}
