/*
 * Holds a fixed array of radio channels and a cursor that steps through them with wraparound. Each
 * Track carries a title, an artist label, an image resource, a stream URI, a duration and a vip
 * flag. currentItemIndex is the shared state: getNext and getPrevious move it and then return
 * getCurrent().
 */
package ru.galtavia.nightcoreradio;

import android.net.Uri;

/**
 * This class creates and holds the list of Tracks.
 */
final class MusicRepository {


    /**
     * Array order sets the index used by getNext, getPrevious and MainActivity's rows; every entry
     * here has vip set to false.
     */
    public final Track[] data = new Track[]{

            new Track(
                    "Triangle",
                    "ch 1",
                    R.drawable.i001,
                    Uri.parse("http://radio.example:8000/ch1"),
                    221000L,
                    false
            ),

            new Track(
                    "nightcore",
                    "ch 2",
                    R.drawable.i003,
                    Uri.parse("http://radio.example:8000/ch2"),
                    221000L,
                    false
            ),

            new Track(
                    "Rubix Cube",
                    "ch 3 ",
                    R.drawable.i004,
                    Uri.parse("http://radio.example:8000/ch3"),
                    224000L,
                    false
            ),

            new Track(
                    "nightcore",
                    "ch 4",
                    R.drawable.i005,
                    Uri.parse("https://nightcore.stream.laut.fm/nightcore"),
                    221000L,
                    false
            ),

            new Track(
                    "nightcore",
                    "ch 5",
                    R.drawable.i006,

                    Uri.parse("http://radio.example:8000/ch4"),
                    221000L,
                    false
            )
    };

    /**
     * Computed once from data's length; with five tracks it is 4.
     */
    private final int maxIndex = data.length - 1;
    /**
     * getCurrent indexes data directly, so a value set outside 0..maxIndex throws
     * ArrayIndexOutOfBoundsException.
     */
    public int currentItemIndex = 0;

    /**
     * Moves forward with wraparound: from index 4 it returns data[0], and from 2 it returns
     * data[3].
     */
    Track getNext() {
        if (currentItemIndex == maxIndex) {
            currentItemIndex = 0;
        } else {
            currentItemIndex++;
        }
        return getCurrent();
    }

    /**
     * Moves back with wraparound: from index 0 it returns data[4].
     */
    Track getPrevious() {
        if (currentItemIndex == 0) {
            currentItemIndex = maxIndex;
        } else {
            currentItemIndex--;
        }
        return getCurrent();
    }

    Track getCurrent() {
        return data[currentItemIndex];
    }

    /**
     * Value holder whose fields are set only by the constructor, since no setters exist.
     */
    static class Track {
        private String title;
        private String artist;
        private int bitmapResId;
        private Uri uri;
        private long duration;

        private boolean vip;

        Track(String title, String artist, int bitmapResId, Uri uri, long duration, boolean vip) {
            this.title = title;
            this.artist = artist;
            this.bitmapResId = bitmapResId;
            this.uri = uri;
            this.duration = duration;
            this.vip = vip;
        }

        String getTitle() {
            return title;
        }

        /**
         * MainActivity uses this to require an active unlock before the channel plays.
         */
        boolean getvip() {
            return vip;
        }

        String getArtist() {
            return artist;
        }

        int getBitmapResId() {
            return bitmapResId;
        }

        Uri getUri() {
            return uri;
        }

        long getDuration() {
            return duration;
        }
    }
}
