/*
 * Callback contract that maps a domain to a ServerAddress and reports a failed request for that
 * domain.
 */
package com.quatevex.common.listener;

import com.quatevex.common.bean.ServerAddress;

public interface HttpDnsListener {
    ServerAddress getHttpDnsUrl(final String domain);
    void requestHttpFailed(final String domain);
}
