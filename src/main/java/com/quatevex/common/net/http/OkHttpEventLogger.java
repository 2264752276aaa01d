/*
 * Gathers OkHttp call events into one text log per call and writes it to the debug log when the
 * call ends or fails. FACTORY creates a new logger for each Call, with a sequential id and the
 * creation time. Every event override then calls appendLog, which stamps the entry with the
 * milliseconds elapsed since creation and the wall-clock time. Nothing is written for a call until
 * a callEnd or callFailed entry arrives.
 */
package com.quatevex.common.net.http;

import com.quatevex.common.utils.LogUtil2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpEventLogger extends EventListener {

    private static final String TAG = "OkHttpLoader";
    public static final EventListener.Factory FACTORY = new EventListener.Factory() {
        // Shared by all loggers this factory creates; the atomic counter keeps ids unique when
        // calls start on different threads, and ids start at 1.
        final AtomicLong callIdCounter = new AtomicLong(1);

        @Override
        public EventListener create(Call call) {
            long callId = callIdCounter.getAndIncrement();
            HttpUrl url = call.request().url();
            // Timing starts when OkHttp creates the listener, so elapsed values include any time
            // before callStart.
            return new OkHttpEventLogger(callId, url, System.nanoTime());
        }
    };

    private final long callId;
    private final long callStartNanos;
    /**
     * Grows for the whole call: the first line holds the URL and call id, followed by one line per
     * event.
     */
    private StringBuilder log;

    public OkHttpEventLogger(long callId, HttpUrl url, long callStartNanos) {
        this.callId = callId;
        this.callStartNanos = callStartNanos;

        log = new StringBuilder(url.toString())
                .append(" ")
                .append(callId)
                .append(" \n");
    }

    /**
     * Builds a new SimpleDateFormat on each call, so no formatter instance is shared between
     * threads, and uses the default locale. An invalid pattern is printed and gives null, which
     * String.format writes as "null".
     */
    public static String formatTime(long timestamp, String pattern) {
        String time = null;
        try {
            time = new SimpleDateFormat(pattern).format(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }


    private void appendLog(String info) {
        // Dividing nanoseconds by 1e6 gives milliseconds to one decimal, so 12,345,678 ns prints
        // as 12.3ms. Locale.CHINA makes the decimal mark a dot.
        long elapsedNanos = System.nanoTime() - callStartNanos;
        log.append(String.format(Locale.CHINA, "%.1fms--%s--%s", elapsedNanos / 1e6d, formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), info)).append("\n");

        // Only an entry whose text is exactly "callEnd", ignoring case, or starts with "callFailed",
        // writes out the collected log. Every other entry only accumulates.
        if (info.equalsIgnoreCase("callEnd") || info.startsWith("callFailed")) {
            // Each flush writes the whole buffer from its start, so a second flush repeats earlier
            // entries, and events logged after the last flush are never written.
            LogUtil2.debug(TAG, log.toString());
        }
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        // This exact text is one of the two triggers that flush the log.
        appendLog("callEnd");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        // The "callFailed (" prefix triggers the flush; the IOException's localized message may be
        // null and is then logged as "null".
        appendLog("callFailed (" + ioe.getLocalizedMessage() + ")");
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        appendLog("callStart");
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        appendLog("connectEnd");
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        // Does not flush, because "connectFailed" does not match either trigger; a failed connect
        // attempt only adds a line.
        appendLog("connectFailed (" + ioe.getLocalizedMessage() + ")");
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        appendLog("connectStart");
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        appendLog("connectionAcquired");
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        appendLog("connectionReleased");
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        // Each address is followed by "; ", so two addresses a and b give "a; b; ", and a null
        // list logs an empty address.
        String address = "";
        if (inetAddressList != null) {
            for (InetAddress ia : inetAddressList) {
                address += ia.getHostAddress() + "; ";
            }
        }
        appendLog("dnsEnd (" +
                "address=" + address +
                ")");
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        appendLog("dnsStart (domainName=" + domainName + ")");
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        appendLog("requestBodyEnd (byteCount=" + byteCount + ")");
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        appendLog("requestBodyStart");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        appendLog("requestHeadersEnd");
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        appendLog("requestHeadersStart");
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        appendLog("responseBodyEnd (byteCount=" + byteCount + ")");
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        appendLog("responseBodyStart");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        appendLog("responseHeadersEnd");
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        appendLog("responseHeadersStart");
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        // Logs only that the handshake finished, not its details.
        appendLog("secureConnectEnd");
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        appendLog("secureConnectStart");
    }
}
