/* Stand-in for the maker's library class com.syrizo.common.utils.HttpClientUtils (not available): written from its callers. */
package com.syrizo.common.utils;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

public class HttpClientUtils {

    private HttpClientUtils() {
    }

    /**
     * GETs the url and returns the body. Throws IOException on a status other than 2xx.
     */
    public static byte[] download(String url) throws IOException {
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(new HttpGet(url))) {
            int status = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            if (status < 200 || status >= 300) {
                EntityUtils.consumeQuietly(entity);
                throw new IOException("download failed, status=" + status + ", url=" + url);
            }
            return entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
        }
    }
}
