/*
 * Combines a source key and a signature into one cache key whose equality, hash code and
 * disk-cache digest all depend on both parts. GlideCacheHelper builds one from a URL to work out
 * the name of a cached entry.
 */
package com.quatevex.common.utils.glidecache;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * 由原始key和签名组成的磁盘缓存key
 */
public class DataCacheKey implements Key {

    private final Key sourceKey;
    private final Key signature;

    public DataCacheKey(Key sourceKey, Key signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    public Key getSourceKey() {
        return sourceKey;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DataCacheKey) {
            DataCacheKey other = (DataCacheKey) o;
            // Both fields must be non-null, and two keys are equal only when both parts match.
            return sourceKey.equals(other.sourceKey)
                    && signature.equals(other.signature);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = sourceKey.hashCode();
        result = 31 * result + signature.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DataCacheKey{" + "sourceKey=" + sourceKey + ", signature=" + signature + '}';
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The source key goes in first and the signature second; swapping this order changes the
        // digest and so the derived disk key.
        sourceKey.updateDiskCacheKey(messageDigest);
        signature.updateDiskCacheKey(messageDigest);
    }

}
