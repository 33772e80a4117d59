/*
 * Owns the single socket.io client for the app. The URL is chosen once, when the lazy singleton is
 * built. Connect and disconnect events are forwarded to one replaceable ConnectionListener, which
 * is read each time an event fires. Other code emits and subscribes through getSocket.
 */
package com.jalnoria.eber.utils;

import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * The app's socket.io connection. It goes to SOCKET_URL, or, with system property eber.server
 * set, to that host at the next port.
 */
public class SocketManager {
    /** The event the trip screen emits to tell the driver's app that the trip changed. */
    public static final String TRIP_DETAIL_NOTIFY_EVENT = "trip_detail_notify";
    /**
     * Used whenever the eber.server system property is unset or empty.
     */
    private static final String SOCKET_URL = "https://api.example:8000";
    /**
     * Built on the first getInstance call and then kept for the life of the process.
     */
    private static SocketManager instance;

    private Socket socket;
    private ConnectionListener connectionListener;

    private SocketManager() {
        try {
            // The URL is fixed here, so a later change to eber.server has no effect once the
            // instance exists.
            socket = IO.socket(getSocketUrl());
            socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // Reads the field at event time, so a listener set after construction still
                    // hears events.
                    if (connectionListener != null) {
                        connectionListener.onConnected();
                    }
                }
            });
            socket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    if (connectionListener != null) {
                        connectionListener.onDisconnected();
                    }
                }
            });
        } catch (URISyntaxException e) {
            // A malformed URL is only logged, and socket is then left null.
            LogUtils.logException("SocketManager", e);
        }
    }

    /**
     * Synchronized, so two threads making the first call at the same time still get one instance.
     */
    public static synchronized SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    static String getSocketUrl() {
        String server = System.getProperty("eber.server");
        if (TextUtils.isEmpty(server)) {
            return SOCKET_URL;
        }
        // URI.create throws IllegalArgumentException on text that is not a valid URI.
        URI uri = URI.create(server);
        return uri.getScheme() + "://" + uri.getHost() + ":" + (uri.getPort() + 1);
    }

    /**
     * Only one listener is kept; setting a new one replaces the old, and null stops the callbacks.
     */
    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    /** Connects; when already connected, the listener hears so at once. */
    public void connectSocket() {
        // On an already open connection, EVENT_CONNECT does not fire again, so the listener is
        // told directly below.
        if (!socket.connected()) {
            socket.connect();
        } else if (connectionListener != null) {
            connectionListener.onConnected();
        }
    }

    public void disconnectSocket() {
        socket.disconnect();
    }

    public boolean isConnected() {
        return socket.connected();
    }

    public Socket getSocket() {
        return socket;
    }

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected();
    }
}
