/*
 * Turns a cache key into a hex SHA-256 string by feeding the key into a digest, and remembers up
 * to 1000 results so repeated keys skip hashing.
 */
package com.quatevex.common.utils.glidecache;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 计算Key的SHA-256摘要，并缓存计算结果
 */
class Sha256KeyHasher {
    private final LruCache<Key, String> hashCache = new LruCache<>(1000);

    public String hashKey(Key k) {
        String str;
        synchronized (hashCache) {
            str = hashCache.get(k);
        }

        // Hashing runs outside the lock, so two threads that both miss on one key may each compute
        // it; the second put stores the same value.
        if (str == null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                k.updateDiskCacheKey(digest);
                str = Util.sha256BytesToHex(digest.digest());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            synchronized (hashCache) {
                hashCache.put(k, str);
            }
        }
        return str;
    }
}
