/*
 * Immutable value holding a key's status, numeric ID, type and prefix, all set once by the
 * constructor. Equality, hashing and the text form all use these same four fields.
 */
package app.model;

import j$.util.Objects;

import app.keys.KeyStatus;

/**
 * キー情報。
 */
public final class KeyInfo
{

    /**
     * ステータス。
     */
    public final KeyStatus status;

    /**
     * キー ID。
     */
    public final int keyId;

    /**
     * キーの種類。
     */
    public final String keyType;

    /**
     * キーの接頭辞。
     */
    public final String keyPrefix;

    /**
     * プライマリコンストラクタ。
     */
    public KeyInfo(
            KeyStatus status, int keyId,
            String keyType, String keyPrefix)
    {
        this.status = status;
        this.keyId = keyId;
        this.keyType = keyType;
        this.keyPrefix = keyPrefix;
    }

    //// Object メンバ //////////////////////////////////////////////////

    /**
     * 比較処理。
     */
    @Override
    public final boolean equals(Object o)
    {
        // Only KeyInfo instances can match. Status is compared by reference, the ID by value and
        // the two strings by content, so this object's keyType and keyPrefix must not be null
        // here.
        if (!(o instanceof KeyInfo)) return false;

        KeyInfo ko = (KeyInfo)o;
        return this.status == ko.status
                && this.keyId == ko.keyId
                && this.keyType.equals(ko.keyType)
                && this.keyPrefix.equals(ko.keyPrefix);
    }

    /**
     * ハッシュ値。
     */
    @Override
    public final int hashCode()
    {
        return Objects.hash(status, keyId, keyType, keyPrefix);
    }

    /**
     * 文字列化。
     */
    @Override
    public final String toString()
    {
        // For example, keyId 7, keyType "aes" and keyPrefix "k1" give (status=..., keyId=7,
        // keyType='aes', keyPrefix='k1').
        return String.format("(status=%s, keyId=%s, keyType='%s', keyPrefix='%s')",
                this.status, this.keyId, this.keyType, this.keyPrefix);
    }

}
