package ru.galtavia.nightcoreradio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * The host's part that Robolectric, the device here, leaves out: media info for the player's data
 * sources, and the routing of a framework MediaController's transport calls to its MediaSession,
 * which the system's media session service does on a device.
 */
final class Host {

    /** ISessionController's transport calls and the ISessionCallback methods that take them. */
    private static final Map<String, String> TRANSPORT = Map.of("play", "onPlay", "pause", "onPause",
            "stop", "onStop", "next", "onNext", "previous", "onPrevious", "skipToQueueItem", "onSkipToTrack");

    /** The data source that the player was last given. */
    static DataSource lastDataSource;

    /** Starts MainActivity as the app joins it, with the host's part in place. */
    static MainActivity start() throws ReflectiveOperationException {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            lastDataSource = dataSource;
            return new ShadowMediaPlayer.MediaInfo();
        });
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets PlayerService connect, so the controller exists.
        shadowOf(Looper.getMainLooper()).idle();
        routeTransportControls(activity);
        return activity;
    }

    private static void routeTransportControls(MainActivity activity) throws ReflectiveOperationException {
        Object controller = ((MediaControllerCompat) get(activity, "mediaController")).getMediaController();
        Object service = get(get(activity, "playerServiceBinder"), "this$0");
        Object callback = get(((MediaSessionCompat) get(service, "mediaSession")).getMediaSession(), "mCbStub");
        Object original = get(controller, "mSessionBinder");
        Class<?> type = Class.forName("android.media.session.ISessionController");
        Object proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> {
            String target = TRANSPORT.get(method.getName());
            if (target == null) {
                return method.invoke(original, args);
            }
            // on<Name>(packageName, pid, uid, args after the package name...)
            Object[] callbackArgs = new Object[args.length + 2];
            callbackArgs[0] = args[0];
            callbackArgs[1] = 0;
            callbackArgs[2] = 0;
            System.arraycopy(args, 1, callbackArgs, 3, args.length - 1);
            for (Method candidate : callback.getClass().getMethods()) {
                if (candidate.getName().equals(target)) {
                    return candidate.invoke(callback, callbackArgs);
                }
            }
            throw new NoSuchMethodException(target);
        });
        field(controller.getClass(), "mSessionBinder").set(controller, proxy);
    }

    /** Lets real time pass while the main looper runs what the app's timers post to it. */
    static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object get(Object object, String name) throws ReflectiveOperationException {
        return field(object.getClass(), name).get(object);
    }

    static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
