/*
 * Plays one channel at a time from MusicRepository with a single MediaPlayer, controlled only
 * through a media session whose token the binder hands out. Session callbacks move the
 * repository's index and call play, which releases the old player, prepares a new one
 * asynchronously and publishes STATE_PLAYING at once. The stream starts only if state is still
 * playing when preparation ends, so a pause or stop that comes first keeps it silent. The state
 * field mirrors what setState last published.
 */
package ru.galtavia.nightcoreradio;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.io.IOException;

/**
 * Plays the repository channels with a MediaPlayer, driven through a media session whose token
 * MainActivity gets from the binder.
 */
public class PlayerService extends Service {

    private final MusicRepository musicRepository = new MusicRepository();
    private MediaSessionCompat mediaSession;
    private MediaPlayer player;
    private int state = PlaybackStateCompat.STATE_STOPPED;

    @Override
    public void onCreate() {
        super.onCreate();
        mediaSession = new MediaSessionCompat(this, "PlayerService");
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            // This only moves the index; nothing plays until a following onPlay reads getCurrent.
            @Override
            public void onSkipToQueueItem(long id) {
                // A list row position is also the queue item id.
                musicRepository.currentItemIndex = (int) id;
            }

            @Override
            public void onPlay() {
                play(musicRepository.getCurrent());
            }

            @Override
            public void onSkipToNext() {
                play(musicRepository.getNext());
            }

            @Override
            public void onSkipToPrevious() {
                play(musicRepository.getPrevious());
            }

            @Override
            public void onPause() {
                // player is null after a stop or a bad data source, and isPlaying is false while
                // the stream is still preparing. PAUSED is published in every case, which keeps
                // onPrepared from starting a stream paused early.
                if (player != null && player.isPlaying()) {
                    player.pause();
                }
                setState(PlaybackStateCompat.STATE_PAUSED);
            }

            @Override
            public void onStop() {
                releasePlayer();
                setState(PlaybackStateCompat.STATE_STOPPED);
            }
        });
        mediaSession.setActive(true);
    }

    /**
     * A live stream: it is prepared asynchronously and starts once prepared, unless a pause or
     * stop came first.
     */
    private void play(MusicRepository.Track track) {
        // Releasing first keeps at most one player, so switching channels closes the previous
        // stream.
        releasePlayer();
        player = new MediaPlayer();
        try {
            player.setDataSource(this, track.getUri());
        } catch (IOException e) {
            // A data source that can't be set leaves no player and publishes STATE_ERROR instead
            // of playing.
            releasePlayer();
            setState(PlaybackStateCompat.STATE_ERROR);
            return;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The state field is read when preparation ends, not when play was called, so a
                // pause in between wins.
                if (state == PlaybackStateCompat.STATE_PLAYING) {
                    mp.start();
                }
            }
        });
        player.prepareAsync();
        // This is published before preparation ends, so a controller sees playing while the stream
        // still buffers.
        setState(PlaybackStateCompat.STATE_PLAYING);
    }

    private void setState(int newState) {
        state = newState;
        // The position is unknown for a live stream and the speed is 1; no actions are set on the
        // state.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setState(newState, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1)
                .build());
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both the player and the session are released, so the service must not be driven after
        // this.
        releasePlayer();
        mediaSession.release();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder reads the same session's token.
        return new PlayerServiceBinder();
    }

    /**
     * Being an inner class gives it the service's mediaSession; Host follows its this$0 to reach
     * the service.
     */
    public class PlayerServiceBinder extends Binder {
        public MediaSessionCompat.Token getMediaSessionToken() {
            return mediaSession.getSessionToken();
        }
    }
}
