/*
 * Builds a PlayerProxy by reflection, choosing one listener class either from the runtime type of
 * a player object or from a PlayerModule value in a config map. Each candidate integration is
 * probed in its own try block, so a library missing from the classpath only produces a log message
 * and the next probe still runs. Probes run in a fixed order and each match overwrites the chosen
 * class, so the last matching probe wins. The chosen class needs a public constructor taking
 * (Object, ProxyLogger). The reflective failures caught here are logged, and the method returns
 * null instead of throwing.
 */
package conviva.proxy;

import android.util.Log;

import androidx.media3.exoplayer.ExoPlayer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import logging.LogSettings;
import proxy.PlayerProxy;

abstract class PlayerProxyFactory {
    /**
     * player must be non-null, because its runtime class drives every probe. The result wraps that
     * player, or is null when no probe matched or construction failed.
     */
    static PlayerProxy createPlayerProxy(Object player, ProxyLogger mLogger) {

        Class<?> cls = player.getClass();


        // Holds the last matching listener class and stays null when nothing matches, which leads
        // to the final null return.
        Class<?> exoListenerCls = null;


        try {
            Log.d("proxymonitor", "initConvivaDropIn:-- ");

            // Class.forName throws ClassNotFoundException when the library is absent; the catch
            // below turns that into an INFO log and moves on.
            if(Class.forName("com.google.android.exoplayer2.ExoPlayer").isAssignableFrom(cls)) {
                exoListenerCls = Class.forName("com.conviva.playerinterface.a");
                Log.d("proxymonitor", "initConvivaDropIn: CVExoPlayerListener");
            }


        } catch (Exception e) {
            Log.d("proxymonitor", "initConvivaDropIn:-- exception: " + e.toString());
            mLogger.log("No player proxy initialized : "+e.getMessage(), LogSettings.LogLevel.INFO);
        }



        try {
            Log.d("proxymonitor", "initConvivaDropIn:-- ");

        // Unlike the other probes, this one uses a direct class reference instead of a name
        // lookup; on a match it replaces whatever the first probe chose.
        if(ExoPlayer.class.isAssignableFrom(cls)) {

            exoListenerCls = com.conviva.playerinterface.b_2.class;
            // reading a static field initializes the listener class
            int p = com.conviva.playerinterface.b_2.p;

            Log.d("proxymonitor", "initConvivaDropIn: CVMediaExoPlayerListener");
        }

        } catch (Exception e) {
          Log.d("proxymonitor", "initConvivaDropIn:-- exception: " + e.toString());
            mLogger.log("No player proxy initialized : "+e.getMessage(), LogSettings.LogLevel.INFO);
        }

        try {

            // A player that is an instance of either view type selects the same listener class.
            if(Class.forName("com.brightcove.player.view.BrightcoveExoPlayerVideoView").isAssignableFrom(cls)
                    || Class.forName("com.brightcove.player.view.BrightcoveVideoView").isAssignableFrom(cls)) {
                exoListenerCls = Class.forName("com.conviva.playerinterface.brightcove.ConvivaSDKBrightcove");

                Log.d("proxymonitor", "initConvivaDropIn: ConvivaSDKBrightcove");
                  }


        } catch (Exception e) {
          Log.d("proxymonitor", "initConvivaDropIn:-- exception: " + e.toString());
            mLogger.log("No player proxy initialized : "+e.getMessage(), LogSettings.LogLevel.INFO);
        }




        try {

            // This is the last probe, so a match here overrides any earlier choice.
            if(Class.forName("com.nexstreaming.nexplayerengine.NexPlayer").isAssignableFrom(cls)) {
                exoListenerCls = Class.forName("com.conviva.playerinterface.nexstreaming.CVNexPlayerInterfaceSimplified");
                Log.d("proxymonitor", "initConvivaDropIn: ");
            }


        } catch (Exception e) {
          Log.d("proxymonitor", "initConvivaDropIn:-- exception: " + e.toString());
            mLogger.log("No player proxy initialized : "+e.getMessage(), LogSettings.LogLevel.INFO);
        }

        Object proxy1;
        PlayerProxy proxy;
        // Example: for a player whose type matches only the NexPlayer probe, that probe's class is
        // constructed with (player, mLogger) and returned as a PlayerProxy.
        if (exoListenerCls != null) try {
            proxy1 = exoListenerCls.getConstructor(Object.class, ProxyLogger.class)
                    .newInstance(player, mLogger);
            if (proxy1 == null)
                return null;
            else {
                proxy = (PlayerProxy) proxy1;
            }

            return proxy;
        } catch (InstantiationException e) {
            Log.d("proxymonitor", "initConvivaDropIn: 1");
            mLogger.log("1 No player proxy initialized : "+e.getMessage(), LogSettings.LogLevel.INFO);
            return null;
        } catch (IllegalAccessException e) {
            Log.d("proxymonitor", "initConvivaDropIn: 2");
            mLogger.log("2"+"No player proxy initialized : "+e.getMessage(), LogSettings.LogLevel.INFO);
            return null;
        } catch (InvocationTargetException e) {
            Log.d("proxymonitor", "initConvivaDropIn: 3");
            mLogger.log("3"+"No player proxy initialized : "+e.getCause(), LogSettings.LogLevel.INFO);
            return null;
        } catch (NoSuchMethodException e) {
            Log.d("proxymonitor", "initConvivaDropIn: 4");
            mLogger.log("4"+"No player proxy initialized : "+e.getMessage(), LogSettings.LogLevel.INFO);
            return null;
        }

        // Reached only when no probe chose a class.
        return null;
    }





    /**
     * Does the same selection as createPlayerProxy, but driven by the PlayerModule stored under
     * the Conviva.Module key; the proxy is built without a player instance.
     */
    static PlayerProxy createPlayerProxyFromConfig(Map playerModuleMap, ProxyLogger mLog) {
        PlayerModule playerModule = null;
        // The value under this key must be a PlayerModule because it is cast directly. A null map
        // or an absent key leaves the module null, so no block matches and null is returned.
        if(playerModuleMap != null && playerModuleMap.containsKey("Conviva.Module")) {
            playerModule = (PlayerModule) playerModuleMap.get("Conviva.Module");
        }
        Class<?> exoListenerCls = null;

        try {
            Log.d("proxymonitor", " ");

            // Enum identity comparison: the module holds a single value, so at most one of these
            // blocks assigns the class.
            if(playerModule == PlayerModule.ExoPlayer) {
                exoListenerCls = Class.forName("com.conviva.playerinterface.a");
                Log.d("proxymonitor", "initConvivaDropIn: CVExoPlayerListener");
            }

        } catch (Exception e) {
            Log.d("proxymonitor", "initConvivaDropIn:-- exception: " + e.toString());
            mLog.log("No player proxy initialized : "+e.getMessage(), LogSettings.LogLevel.INFO);
        }

        try {

            if(playerModule == PlayerModule.ExoPlayer3) {

                // Mirrors the ExoPlayer3 branch of createPlayerProxy, using a direct class
                // reference.
                exoListenerCls = com.conviva.playerinterface.b_2.class;
                // reading a static field initializes the listener class
                int p = com.conviva.playerinterface.b_2.p;

                Log.d("proxymonitor", "initConvivaDropIn: CVMediaExoPlayerListener");
            }

        } catch (Exception e) {
            Log.d("proxymonitor", "initConvivaDropIn:-- exception: " + e.toString());
            mLog.log("No player proxy initialized : "+e.getMessage(), LogSettings.LogLevel.INFO);
        }

        try {

            if(playerModule == PlayerModule.Brightcove) {
                exoListenerCls = Class.forName("com.conviva.playerinterface.brightcove.ConvivaSDKBrightcove");

                Log.d("proxymonitor", "initConvivaDropIn: ConvivaSDKBrightcove");
            }


        } catch (Exception e) {
            Log.d("proxymonitor", "initConvivaDropIn:-- exception: " + e.toString());
            mLog.log("No player proxy initialized : "+e.getMessage(), LogSettings.LogLevel.INFO);
        }



        try {

            if(playerModule == PlayerModule.NexStreaming) {
                exoListenerCls = Class.forName("com.conviva.playerinterface.nexstreaming.CVNexPlayerInterfaceSimplified");
                Log.d("proxymonitor", "initConvivaDropIn: ");
            }


        } catch (Exception e) {
            Log.d("proxymonitor", "initConvivaDropIn:-- exception: " + e.toString());
            mLog.log("No player proxy initialized : "+e.getMessage(), LogSettings.LogLevel.INFO);
        }

        if(exoListenerCls != null) {
            try {
                // Looks up the same (Object, ProxyLogger) constructor as the player-based path; if
                // it is absent, the NoSuchMethodException handler runs.
                Constructor<?> con = exoListenerCls.getConstructor(Object.class, ProxyLogger.class);

                // null is passed as the player argument, so the listener class must accept a
                // missing player at construction.
                Object proxy1 = con.newInstance(null, mLog);

                if (proxy1 == null)
                    return null;
                else {
                    return (PlayerProxy) proxy1;
                }
            } catch (InstantiationException e) {
                Log.d("proxymonitor", "initConvivaDropIn: 1");
                mLog.log("1 No player proxy initialized : " + e.getMessage(), LogSettings.LogLevel.INFO);
                return null;
            } catch (IllegalAccessException e) {
                Log.d("proxymonitor", "initConvivaDropIn: 2");
                mLog.log("2" + "No player proxy initialized : " + e.getMessage(), LogSettings.LogLevel.INFO);
                return null;
            } catch (InvocationTargetException e) {
                Log.d("proxymonitor", "initConvivaDropIn: 3");
                mLog.log("3" + "No player proxy initialized : " + e.getCause(), LogSettings.LogLevel.INFO);
                return null;
            } catch (NoSuchMethodException e) {
                Log.d("proxymonitor", "initConvivaDropIn: 4");
                mLog.log("4" + "No player proxy initialized : " + e.getMessage(), LogSettings.LogLevel.INFO);
                return null;
            }
        }

        // Reached when no module matched, including when the module is null.
        return null;
    }


}
