/*
 * Shows the radio channel list and playback buttons, and drives playback in PlayerService through
 * a MediaControllerCompat. onCreate fills the list from MusicRepository and binds the service.
 * Once onServiceConnected builds the controller, button and row taps become transport commands,
 * and the callback keeps button states and icons in step with the session. Rows flagged vip play
 * only while PersistantStorage.ch() reports an unexpired unlock time; a rewarded video stores a
 * 24-hour unlock, or a 1-hour one if no video is loaded. onResume starts two timers, and onPause
 * and onStop cancel them.
 */
package ru.galtavia.nightcoreradio;

import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity  {

    /**
     * Null until onServiceConnected succeeds, and null again after disconnect or destroy; every
     * transport call checks it, so taps made before binding completes are ignored.
     */
    private MediaControllerCompat mediaController;
    private PlayerService.PlayerServiceBinder playerServiceBinder;
    private ServiceConnection serviceConnection;
    private MediaControllerCompat.Callback callback;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Set once the banner has been moved into the adrows container by okClicked1 or okClicked2.
     */
    private boolean bannerInAdrows=false;
    private InterstitialAd mInterstitialAd;
    ListView list_item;
    Button mMyButtonVip;
    private AdView adView;
    /**
     * Recreated on every onResume, because a cancelled java.util.Timer cannot schedule new tasks.
     */
    Timer timer;
    TimerTask tTask;

    Timer timer_uptrack;
    TimerTask tTask_uptrack;

    BoxAdapter boxAdapter;
    public static DialogFragment dlg1;
    public static DialogFragment dlg2;
    /**
     * Rows for the list, one per MusicRepository track in array order, so a row position equals
     * the track's array index.
     */
    ArrayList<ChInfo> ChInfos = new ArrayList<ChInfo> ();
    private FirebaseAnalytics mFirebaseAnalytics;
    int izz=0;
    private Context _context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        _context = this;
        // Subscribes this device to the mainTopic messaging topic on every launch.
        FirebaseMessaging.getInstance().subscribeToTopic("mainTopic");


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        dlg1 = new Dialog1();
        dlg2 = new Dialog2();

  adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.setAdSize(AdSize.BANNER);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });
        final Button playButton = findViewById(R.id.play);
        final Button pauseButton = findViewById(R.id.pause);
        final Button stopButton = findViewById(R.id.stop);
        final Button skipToNextButton = findViewById(R.id.skip_to_next);
        final Button skipToPreviousButton = findViewById(R.id.skip_to_previous);
        boxAdapter = new BoxAdapter(this, ChInfos);
        list_item=findViewById(R.id.list_item);
        MusicRepository musicRepository = new MusicRepository();
        // Builds one row per track from its artist, URI and vip flag with the play icon; the track
        // title is not passed to the row.
        for (int i=0;i<musicRepository.data.length;i++) {
            ChInfos.add(new ChInfo(musicRepository.data[i].getArtist(),":",R.drawable.play_button,musicRepository.data[i].getUri(),musicRepository.data[i].getvip()));
        }

        list_item.setAdapter(boxAdapter);
        list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A vip row plays only while the stored unlock time is in the future, otherwise
                // dlg2 is shown; for example, a vip row tapped after a one-hour unlock has run out
                // finds ch() false.
                if (ChInfos.get(position).vip&(!PersistantStorage.ch())) {
                    dlg2.show(getFragmentManager(), "dlg2");
                }
                else{
                if (mediaController != null) {
                    // The row position is sent unchanged as the queue item id, and play then
                    // starts that item.
                    mediaController.getTransportControls().skipToQueueItem(position);
                    mediaController.getTransportControls().play();
                }
                }
            }
        });

        callback = new MediaControllerCompat.Callback() {
            @Override
            public void onPlaybackStateChanged(PlaybackStateCompat state) {
                // A null state leaves the buttons as they were.
                if (state == null) {
                    return;
                }
                // Only STATE_PLAYING counts as playing, so paused, stopped or buffering all enable
                // play and disable pause and stop.
                boolean isPlaying = state.getState() == PlaybackStateCompat.STATE_PLAYING;
                playButton.setEnabled(!isPlaying);
                pauseButton.setEnabled(isPlaying);
                stopButton.setEnabled(isPlaying);

                // Icons mirror the enabled state: white for usable buttons, grey for disabled
                // ones.
                if(isPlaying)
                {
                    Drawable imgplay = getBaseContext().getResources().getDrawable(R.drawable.control_play_grey);
                    Drawable imgpause = getBaseContext().getResources().getDrawable(R.drawable.control_pause_white);
                    Drawable imgstop = getBaseContext().getResources().getDrawable(R.drawable.control_stop_white);

                    playButton.setCompoundDrawablesWithIntrinsicBounds(imgplay,null,null,null);
                    pauseButton.setCompoundDrawablesWithIntrinsicBounds(imgpause,null,null,null);
                    stopButton.setCompoundDrawablesWithIntrinsicBounds(imgstop,null,null,null);
                }
                else
                {
                    Drawable imgplay = getBaseContext().getResources().getDrawable(R.drawable.control_play_white);
                    Drawable imgpause = getBaseContext().getResources().getDrawable(R.drawable.control_pause_grey);
                    Drawable imgstop = getBaseContext().getResources().getDrawable(R.drawable.control_stop_grey);

                    playButton.setCompoundDrawablesWithIntrinsicBounds(imgplay,null,null,null);
                    pauseButton.setCompoundDrawablesWithIntrinsicBounds(imgpause,null,null,null);
                    stopButton.setCompoundDrawablesWithIntrinsicBounds(imgstop,null,null,null);
                }

            }
        };



        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                playerServiceBinder = (PlayerService.PlayerServiceBinder) iBinder;
                try {
                    // The controller is built from the binder's session token; if this throws
                    // RemoteException the controller stays null and every button does nothing.
                    mediaController = new MediaControllerCompat(MainActivity.this,
                            playerServiceBinder.getMediaSessionToken());
                    mediaController.registerCallback(callback);
                    // Pushes the current state through the callback straight away, so the buttons
                    // match the session right after connecting instead of waiting for the next
                    // change.
                    callback.onPlaybackStateChanged(mediaController.getPlaybackState());
                } catch (RemoteException e) {
                    mediaController = null;
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // The callback is unregistered before the controller is dropped, so no further
                // state updates reach this screen's buttons.
                playerServiceBinder = null;
                if (mediaController != null) {
                    mediaController.unregisterCallback(callback);
                    mediaController = null;
                }
            }
        };
        // BIND_AUTO_CREATE creates the service if needed; onServiceConnected runs later, so
        // mediaController is still null when onCreate returns.
        bindService(new Intent(this, PlayerService.class), serviceConnection, BIND_AUTO_CREATE);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaController != null) {
                    mediaController.getTransportControls().play();
                }
            }
        });
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaController != null) {
                    mediaController.getTransportControls().pause();
                }
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaController != null) {
                    mediaController.getTransportControls().stop();
                }
            }
        });

        skipToNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaController != null) {
                    mediaController.getTransportControls().skipToNext();
                }
            }
        });

        skipToPreviousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaController != null) {
                    mediaController.getTransportControls().skipToPrevious();
                }
            }
        });



        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem reward) {
                Log.d("tik tik RVAD", "onRewarded! currency: " + reward.getType() + "  amount: " +
                        reward.getAmount());
                // init runs first because SetProperty needs a stored context; the unlock then
                // lasts 24 hours from now.
                PersistantStorage.init(_context);
                PersistantStorage.SetProperty();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Log.d("tik tik RVAD", "onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.d("tik tik RVAD", "onRewardedVideoAdClosed");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                Log.d("tik tik RVAD", "onRewardedVideoAdFailedToLoad");
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                Log.d("tik tik RVAD", "onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.d("tik tik RVAD", "onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.d("tik tik RVAD", "onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.d("tik tik RVAD", "onRewardedVideoCompleted");
            }
        });

        // The context must be stored before ch(); a rewarded video is requested only when no
        // unlock is active at launch.
        PersistantStorage.init(this);
        if (!PersistantStorage.ch()) {
            loadRewardedVideoAd();
        }

        // Creates the bottom banner in the container layout; okClicked1 or okClicked2 may later
        // move this same view into adrows.
        adView = new AdView(this);
        LinearLayout layout = findViewById(R.id.container);
        layout.addView(adView);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.setAdSize(AdSize.BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        adRequest.isTestDevice(this);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });
        adView.loadAd(adRequest);

        mMyButtonVip=findViewById(R.id.button221);
        mMyButtonVip.setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View v) {

                        // Opens dlg1, which offers the rewarded video.
                        dlg1.show(getFragmentManager(), "dlg1");

                        mRewardedVideoAd.isLoaded();
                    }

                }
        );

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the list refresh and the restart loop while the screen is hidden; onResume
        // replaces both timers with new instances.
        timer.cancel();
        tTask.cancel();
        timer_uptrack.cancel();
        tTask_uptrack.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause runs before onStop, so the timers are cancelled twice; a second Timer.cancel has
        // no effect.
        timer.cancel();
        tTask.cancel();
        timer_uptrack.cancel();
        tTask_uptrack.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh Timer is needed here because a cancelled one throws on schedule.
        timer = new Timer();
        tTask = new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the Timer's own thread, so the adapter refresh is posted to
                // the UI thread, where list views must be updated.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boxAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        // The first refresh comes after 500 ms, then one every 1000 ms.
        timer.schedule(tTask, 500, 1000);

        timer_uptrack = new Timer();
        tTask_uptrack = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread, not the UI thread, calling restart on every row.
                for (int i=0;i<ChInfos.size();i ++){
                    ChInfos.get(i).restart();

                }
            }
        };
        // The first run comes after 25 s, then one every 25 s.
        timer_uptrack.schedule(tTask_uptrack, 25000, 25000);


    }




    @Override
    protected void onDestroy() {
        // Timers are cancelled before teardown so that no task touches the adapter afterwards.
        timer.cancel();
        timer_uptrack.cancel();
        super.onDestroy();
        playerServiceBinder = null;
        if (mediaController != null) {
            mediaController.unregisterCallback(callback);
            mediaController = null;
        }
        // Releases this activity's binding to PlayerService, which was made with BIND_AUTO_CREATE
        // in onCreate.
        unbindService(serviceConnection);
    }

    /**
     * Requests a rewarded video; the outcome arrives through the listener set in onCreate, and
     * isLoaded() is checked before any show().
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());
    }



    /**
     * Plays the rewarded video if it has loaded; otherwise shows an error toast, stores a one-hour
     * unlock and moves the banner into adrows once.
     */
    public void okClicked1() {

        if ( mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            Toast.makeText(getApplicationContext(),
                    R.string.errorloadads, Toast.LENGTH_LONG).show();

            PersistantStorage.init(_context);
            PersistantStorage.SetPropertyShort();
            // bannerInAdrows stays true after the first time, so the banner is added to adrows
            // only once.
            if (!bannerInAdrows) {
                LinearLayout layout = findViewById(R.id.adrows);
                ((ViewGroup) adView.getParent()).removeView(adView);
                layout.addView(adView);
                // Requests a new ad for the banner in its new place.
                adView.loadAd(new AdRequest.Builder().build());
                bannerInAdrows = true;
            }

        }
    }

    /**
     * Same steps as okClicked1, except that the toast text is resolved with getString instead of
     * being passed as a resource id.
     */
    public void okClicked2() {

        if ( mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.errorloadads), Toast.LENGTH_LONG).show();

            PersistantStorage.init(_context);
            PersistantStorage.SetPropertyShort();
            if (!bannerInAdrows) {
                LinearLayout layout = findViewById(R.id.adrows);
                ((ViewGroup) adView.getParent()).removeView(adView);
                layout.addView(adView);
                adView.loadAd(new AdRequest.Builder().build());
                bannerInAdrows = true;
            }

        }
    }

    /**
     * Makes no change to playback, ads or the stored unlock time.
     */
    public void cancelClicked1() {

    }

}
