/*
 * Singleton facade over one MQTT connection. init fetches server settings asynchronously, and on
 * success it builds a MqttManager, starts it connecting and wraps it in a MqttSession. subscribe,
 * unsubscribe and sendMessage then go through that session. The manager, session and listener live
 * on the single shared instance. isInitialized turns true only once the fetch callback has built
 * both objects, so the strict checks throw until then. closeConnection closes the session and
 * clears all three references, which lets a later init run again.
 */
package com.lorbevia.im.service;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lorbevia.im.log.EventLogger;
import com.lorbevia.im.log.Logger;
import com.lorbevia.im.model.Message;
import com.lorbevia.im.model.Topic;
import com.lorbevia.im.mqtt.manager.IMSettingFetcher;
import com.lorbevia.im.mqtt.manager.MqttManager;
import com.lorbevia.im.mqtt.manager.MqttSession;
import com.lorbevia.im.service.event.inbound.MessageEvent;
import com.lorbevia.mangostar.data.model.IMSettings;

public final class IMService {
    
    private static final String TAG = "com.lorbevia.im.a.b";
    
    private static final IMService INSTANCE = new IMService();
    
    
    private MessageListener listener;
    private MqttSession connection;
    private MqttManager manager;
    
    
    private IMService() {
        
    }
    
    
    /**
     * With silent true this only logs a warning. With false it throws, so callers never go on to
     * use a null session.
     */
    private void checkInitialized(boolean silent) {
        if (!isInitialized()) {
            Logger.warn(TAG, "Service has not been initialized");
            if (!silent) {
                throw new RuntimeException("Uninitialized service");
            }
        }
    }
    
    /**
     * The listener is cleared here too, so it must be set again after a new init. The session
     * reference is only dropped together with a non-null manager.
     */
    private void releaseManager() {
        listener = null;
        if (manager != null) {
            manager.release();
            manager = null;
            connection = null;
        }
    }


    public static IMService getInstance() {
        return INSTANCE;
    }
    
    
    /**
     * Uses the silent check, so disconnecting before init only logs a warning.
     */
    public void disconnect() {
        closeConnection(true);
    }

    /**
     * After closing, this releases the manager even when the check only warned.
     */
    public void closeConnection(boolean silent) {
        checkInitialized(silent);
        if (connection != null) {
            connection.close();
        }
        releaseManager();
    }

    /**
     * Asks a manager whose connection is down to connect again now.
     */
    public void reconnect() {
        // Before init this logs a warning and does nothing else.
        checkInitialized(true);
        if (manager != null) {
            manager.reconnect();
        }
    }

    public void subscribe(Topic[] presets) {
        checkInitialized(false);
        connection.subscribe(presets);
    }

    public void unsubscribe(Topic[] presets) {
        checkInitialized(false);
        connection.unsubscribe(presets);
    }


    /**
     * A second call is ignored only once a manager exists. A call made while a fetch is still
     * pending starts another fetch. On fetch failure only an event is logged, the callback is not
     * invoked and the service stays uninitialized.
     */
    public void init(Context context, @NonNull IMSettings settings, @NonNull MqttConfig config, @NonNull ConnectionCallback callback) {
        if (this.manager != null) {
            Logger.warn(TAG, "Mqtt manager has been initialized, aborting re-initialization.");
            return;
        }
        IMSettingFetcher fetcher = new IMSettingFetcher(new IMSettingFetcher.FetchCallback() {
            @Override
            public void onFetched(IMSettingFetcher.IMServerResponse payload) {
                // The manager is built and starts connecting before the session exists.
                // isInitialized becomes true only after the session is assigned.
                manager = new MqttManager(payload.getUrl(), config);
                manager.connect(context, callback);
                connection = new MqttSession(manager, config);
            }

            @Override
            public void onFailed() {
                EventLogger.logFetchFailed();
            }
        });
        fetcher.fetch(settings);
    }

    public boolean isInitialized() {
        return (manager != null && connection != null);
    }

    public void dispatchMessage(String jsonStr) {
        // Inbound messages that arrive while no listener is set are dropped.
        if (listener != null) {
            listener.onMessage(new MessageEvent(jsonStr));
        }
    }

    public String sendMessage(Message msg, boolean logging) {
        checkInitialized(false);
        if (logging) {
            // Rebuilds a String from the payload's bytes using the platform default charset.
            String payload = new String(msg.getPayload().getBytes());
            EventLogger.logMessage(msg.getId(), payload);
        }
        connection.publish(msg);
        // Returns the message's own id, so the caller can match later events to this send.
        return msg.getId();
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }
}
