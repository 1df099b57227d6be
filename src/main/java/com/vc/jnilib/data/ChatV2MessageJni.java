/*
 * Models one chat message: text, routing ids, timestamp, a bit set of flags, an optional file
 * preview, typed name-value attributes and content-type-specific extra data. Strings cross in and
 * out as UTF-8 byte arrays: the byte[] constructor and setters decode with FormatHelper.fromUTF8,
 * and the _ba getters re-encode with FormatHelper.toUTF8. setFileParams and setGeoParams keep
 * content type and extra data in step, each replacing m_extra and setting the matching type.
 * Attributes are appended in call order and read back by index below getAttrCount.
 */
package com.vc.jnilib.data;

import com.vc.utils.txt.FormatHelper;

import java.util.ArrayList;

public class ChatV2MessageJni {

    public enum ChatAttrType {
        T_BOOL(1),
        T_INT(2),
        T_LONG(3),
        T_STRING(4),
        T_BIN(5);

        private int m_value;

        ChatAttrType(int value) { m_value = value; }

        public int toInt() { return m_value; }
    }

    /**
     * Non-static inner class, so each attribute belongs to an enclosing message. The constructor
     * chosen fixes type, and each as* accessor returns the value only when asked for that same
     * type.
     */
    public class ChatAttribute {
        public final String name;
        public final ChatAttrType type;

        public ChatAttribute(String attrName, int value) {
            name = attrName;
            m_value = new Integer(value);
            type = ChatAttrType.T_INT;
        }

        public ChatAttribute(String attrName, boolean value) {
            name = attrName;
            m_value = new Boolean(value);
            type = ChatAttrType.T_BOOL;
        }

        public ChatAttribute(String attrName, long value) {
            name = attrName;
            m_value = new Long(value);
            type = ChatAttrType.T_LONG;
        }

        /**
         * value must not be null, since new String(null) throws NullPointerException.
         */
        public ChatAttribute(String attrName, String value) {
            name = attrName;
            m_value = new String(value);
            type = ChatAttrType.T_STRING;
        }

        public ChatAttribute(String attrName, byte[] value) {
            name = attrName;
            // The array is cloned, so later changes to the caller's array do not alter the
            // attribute; null stays null.
            m_value = value != null ? value.clone() : null;
            type = ChatAttrType.T_BIN;
        }

        public final byte[]
        asArray() { return type == ChatAttrType.T_BIN ? (byte[])m_value : null; }

        public boolean
        asBool() { return type == ChatAttrType.T_BOOL ? (Boolean)m_value : false; }

        /**
         * A stored -1 and a type mismatch both give -1, so check type before trusting the result;
         * asBool and asLong behave the same way with false and -1.
         */
        public int
        asInt() { return type == ChatAttrType.T_INT ? (Integer)m_value : -1; }

        public long
        asLong() { return type == ChatAttrType.T_LONG ? (Long)m_value : -1; }

        public final String
        asString() { return type == ChatAttrType.T_STRING ? (String)m_value : null; }

        public final byte[]
        asStringUTF8() {
            if (type == ChatAttrType.T_STRING)
                return FormatHelper.toUTF8((String)m_value);
            return null;
        }

        public final byte[]
        getNameUTF8() { return FormatHelper.toUTF8(name); }

        public int
        getType_int() {
            return type.toInt();
        }

        private Object m_value;
    }

    /**
     * Each code equals the ordinal, 0 to 3, which the byte[] constructor relies on when it indexes
     * values() with the raw type.
     */
    public static enum MessageContentType {
        MCT_PlainText(0),
        MCT_File(1),
        MCT_GeoCoord(2),
        MCT_Other(3);

        private int m_value;

        MessageContentType(int value) { m_value = value; }

        public int toInt() { return m_value; }
    }

    /**
     * The private constructor means only classes nested in this class can extend it; m_extra holds
     * one such subclass.
     */
    public class ExtraParams {
        private ExtraParams() {}
    }

    public class FileParams extends ExtraParams {
        public FileParams(String a, String fileName, String magnet, String u, long size) {
            about = a;
            this.fileName = fileName;
            this.magnet = magnet;
            this.size = size;
            this.url = u;
        }

        public final String about;
        public final String fileName;
        public final String magnet;
        public final long size;
        public final String url;
    }

    public class GeoParams extends ExtraParams {
        public GeoParams(String j) { geoJson = j; }

        public final String geoJson;

        public byte[]
        getGeoJson_ba() { return FormatHelper.toUTF8(geoJson); }
    }

    public void addAttr(String name, boolean value) {
        addAttr(new ChatAttribute(name, value));
    }

    public void addAttr(String name, int value) {
        addAttr(new ChatAttribute(name, value));
    }

    public void addAttr(String name, long value) {
        addAttr(new ChatAttribute(name, value));
    }

    public void addAttr(String name, String value) {
        addAttr(new ChatAttribute(name, value));
    }

    public void addAttr(String name, byte[] value) {
        addAttr(new ChatAttribute(name, value));
    }

    public void addAttrBin(byte[] name, byte[] value) {
        addAttr(FormatHelper.fromUTF8(name), value);
    }

    public void addAttrStr(byte[] name, byte[] value) {
        addAttr(FormatHelper.fromUTF8(name),
                FormatHelper.fromUTF8(value));
    }

    public void addAttr(byte[] name, boolean value) {
        addAttr(FormatHelper.fromUTF8(name), value);
    }

    public void addAttr(byte[] name, int value) {
        addAttr(FormatHelper.fromUTF8(name), value);
    }

    public void addAttr(byte[] name, long value) {
        addAttr(FormatHelper.fromUTF8(name), value);
    }

    /**
     * The list stays null until an attribute is added or the byte[] constructor gets an attrCount
     * above 0; null counts as 0.
     */
    public int getAttrCount() {
        return m_attrList != null ? m_attrList.size() : 0;
    }

    /**
     * Plain-text message: id, time and flags start at 0. Chat id, peer id, preview and extra data
     * stay null until setTargetPeer, setTargetConference, setPreview or a params setter fills
     * them.
     */
    public ChatV2MessageJni(String toPeerId, String text) {
        m_localPeerId = toPeerId;
        m_text = text;
        m_id = 0;
        m_time = 0;
        m_flags = 0;
        m_type = MessageContentType.MCT_PlainText;
    }

    /**
     * type must be 0 to 3 or values()[type] throws ArrayIndexOutOfBoundsException; for example, 2
     * gives MCT_GeoCoord. attrCount only presizes an empty list, and no extra data is set here, so
     * a file or geo message still needs setFileParams or setGeoParams.
     */
    public ChatV2MessageJni(
                long   id
            ,   int    type
            , byte[]   chatId_ba
            , byte[]   peerId_ba
            , byte[]   toPeerId_ba
            , byte[]   text_ba
            ,  long    time
            ,  int     flags
            ,  FilePreviewJni  filePreview
            ,  int     attrCount)
    {

        m_id = id;
        m_type = MessageContentType.values()[type];
        m_chatId = FormatHelper.fromUTF8(chatId_ba);
        m_peerId = FormatHelper.fromUTF8(peerId_ba);
        m_localPeerId = FormatHelper.fromUTF8(toPeerId_ba);
        m_text = FormatHelper.fromUTF8(text_ba);
        m_time = time;
        m_flags = flags;
        m_filePreview = filePreview;
        if (attrCount > 0)
            m_attrList = new ArrayList<ChatV2MessageJni.ChatAttribute>(attrCount);
    }

    /**
     * ndx must be below getAttrCount(); if no list exists this throws NullPointerException.
     */
    public ChatAttribute
    getAttr(int ndx) { return m_attrList.get(ndx); }

    public byte[] getChatId_ba() { return FormatHelper.toUTF8(m_chatId); }

    public int getContentType_int() { return m_type.toInt(); }

    /**
     * For MCT_File messages only: returns null when no extra data is set and throws
     * ClassCastException when m_extra holds GeoParams; getGeoParams mirrors this.
     */
    public FileParams
    getFileParams() { return (FileParams)m_extra; }

    public GeoParams
    getGeoParams() { return (GeoParams)m_extra; }

    public byte[]
    getText_ba() { return FormatHelper.toUTF8(m_text); }

    public void
    setFileParams(byte[] fileAbout, byte[] fileName, byte[] fileMagnet
        , byte[] fileUrl, long fileSize)
    {
        m_extra = new FileParams(
              FormatHelper.fromUTF8(fileAbout)
            , FormatHelper.fromUTF8(fileName)
            , FormatHelper.fromUTF8(fileMagnet)
            , FormatHelper.fromUTF8(fileUrl)
            , fileSize);
        m_type = MessageContentType.MCT_File;
    }

    public void
    setGeoParams(String geoJson) {
        m_extra = new GeoParams(geoJson);
        m_type = MessageContentType.MCT_GeoCoord;
    }

    public void
    setGeoParams(byte[] geoJson_ba) {
        setGeoParams(FormatHelper.fromUTF8(geoJson_ba));
    }

    public String getChatId() { return m_chatId; }

    public MessageContentType getContentType() { return m_type; }

    public int getFlags() { return m_flags; }

    public String getPeerId() { return m_peerId; }

    public FilePreviewJni getPreview() { return m_filePreview; }

    public Object getPreview_obj() { return m_filePreview; }

    public String getText() { return m_text; }

    public long getTimestamp() { return m_time; }

    public String getToPeerId() { return m_localPeerId; }


    /**
     * Each is* test reads one bit of m_flags; for example, flags 0x6 mean incoming and read, but
     * not group or sent.
     */
    public boolean isIncoming() { return (m_flags & F_DIRECTION_INCOMING) != 0; }

    public boolean isMultiRecipient() { return (m_flags & F_SCOPE_GROUP) != 0; }

    public boolean isRead() { return (m_flags & F_ALREADY_READ) != 0; }

    public boolean isSent() { return (m_flags & F_SENT) != 0; }

    /**
     * Replaces all flags, including the group bit set by setTargetConference, so call it before
     * retargeting or pass flags that keep that bit.
     */
    public void setDbParams(long id, int flags, long timestamp) {
        m_id = id;
        m_flags = flags;
        m_time = timestamp;
    }

    public void setPreview(FilePreviewJni filePreview) {
        m_filePreview = filePreview;
    }

    public void setTargetConference(String chatId) {
        m_chatId = chatId;
        m_flags |= F_SCOPE_GROUP;
    }

    /**
     * In a one-to-one chat the chat id is the peer id itself, and the group bit is cleared.
     */
    public void setTargetPeer(String peerId) {
        m_peerId = peerId;
        m_chatId = peerId;
        m_flags &= ~F_SCOPE_GROUP;
    }


    /**
     * Every public addAttr variant ends here. Names are not checked for duplicates, so the same
     * name can appear twice.
     */
    private void addAttr(ChatAttribute attr) {
        if (m_attrList == null) {
            m_attrList = new ArrayList<ChatAttribute>();
        }
        m_attrList.add(attr);
    }


    private ArrayList<ChatAttribute> m_attrList = null;
    private String m_chatId;
    private String m_peerId;
    private String m_localPeerId;
    private String m_text;

    private long m_id;
    private int m_flags;
    private long m_time;

    private MessageContentType m_type;
    private FilePreviewJni m_filePreview;
    private ExtraParams m_extra;


    private static final int F_SCOPE_GROUP = 0x1;
    private static final int F_DIRECTION_INCOMING = 0x2;
    private static final int F_ALREADY_READ = 0x4;
    private static final int F_SENT = 0x8;
}
