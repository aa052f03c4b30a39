/*
 * Declares the realmGet$ and realmSet$ accessor pairs for eleven stored attachment fields, one
 * getter and one setter each, with matching boxed types.
 */
package io.realm;

public interface com_garnetec_core_attachments_dto_FileAttachmentRealmProxyInterface {
    public String realmGet$beginAt();
    public String realmGet$fileId();
    public String realmGet$id();
    /**
     * Boxed Float and, below, Long let these numeric values be absent as null.
     */
    public Float realmGet$imageRatio();
    public String realmGet$name();
    public String realmGet$schemaId();
    public Long realmGet$size();
    public String realmGet$text();
    public String realmGet$type();
    public String realmGet$url();
    public String realmGet$videoFileId();
    /**
     * Each setter takes the same type its getter returns, so a stored value can be read back
     * unchanged.
     */
    public void realmSet$beginAt(String value);
    public void realmSet$fileId(String value);
    public void realmSet$id(String value);
    public void realmSet$imageRatio(Float value);
    public void realmSet$name(String value);
    public void realmSet$schemaId(String value);
    public void realmSet$size(Long value);
    public void realmSet$text(String value);
    public void realmSet$type(String value);
    public void realmSet$url(String value);
    public void realmSet$videoFileId(String value);
}
