/*
 * Collects the outcome of a URI parse reported through calls: setParameters records the scheme,
 * and setError records the error code and position. valid() is true only when the error is URI_OK
 * and a scheme other than schemeTypeNone was recorded; for example, error 0 with scheme 1 is
 * valid, but scheme 0 is not, even without an error.
 */
package com.vc.jnilib.data;

import android.util.Log;

import com.vc.utils.txt.FormatHelper;

public class URLProtocolForVisicall {
    static final private String TAG = "URLProtocolForVisicall";
    public String uri = "";
    static final public int schemeTypeNone = 0;
    static final public int schemeTypeTrueconf = 1;
    static final public int schemeTypeVisicall = 2;

    private int m_schemeType = schemeTypeNone; 

    static final public int URI_OK = 0;
    static final public int URI_PARSE_BAD_CHARACTER = 1;
    static final public int URI_PARSE_IPV6_UNBALANCED_SQ_BRACKET = 2;
    static final public int URI_PARSE_BAD_PORT_NUMBER = 3;
    static final public int URI_PARSE_EMPTY = 4;
    static final public int URI_SCHEME_ABSENT = 5;
    static final public int URI_SCHEME_UNKNOWN = 6;
    static final public int URI_VARIABLE_UNKNOWN = 7;
    static final public int URI_VARIABLE_BAD_VALUE = 8;
    static final public int URI_BAD_FORMAT = 9;
    static final public int UNICODE_BAD_CHARACTER = 10;

    private int m_error = URI_OK;
    private int m_errPos = -1;

    public int getErrorPos() { return m_errPos; }

    /**
     * Reports only the numeric code, for example "Unknown error 3", not a message for each code.
     */
    public String strError() { return m_error != 0 ? "Unknown error " + m_error : "No error";
    }

    /**
     * Only decodes and logs the server entry; nothing is stored.
     */
    public void addServerHost(byte[] serverId, byte[] host8, int port) {
        String serverIdStr = FormatHelper.fromUTF8(serverId);
        String hostStr = FormatHelper.fromUTF8(host8);
        Log.d(TAG, "serverId " + serverIdStr + "host " + hostStr + " port " + port);
    }

    /**
     * Only scheme is stored; the call id is decoded so it can appear in the debug log.
     */
    public void setParameters(int scheme, byte[] call_id, boolean audio
            , int method, byte[] whois, byte[] username, byte[] visicall_id
            , byte[] chat_id, boolean is_group_chat, boolean is_file_transfer
            , boolean attach) {
        String callIdStr = FormatHelper.fromUTF8(call_id);

        FormatHelper.fromUTF8(whois);
        FormatHelper.fromUTF8(username);
        FormatHelper.fromUTF8(visicall_id);
        FormatHelper.fromUTF8(chat_id);

        m_schemeType = scheme; 
        Log.d(TAG, "scheme " + scheme + " callId " + callIdStr);
    }

    /**
     * errPos stays -1 until set here, and getErrorPos then reports it.
     */
    public void setError(int error, int errPos) {
        m_error = error;
        m_errPos = errPos;
    }

    public String getURI() {
        return uri;
    }
    public boolean valid() { 
        return m_error == URI_OK && m_schemeType != schemeTypeNone;
    }
}
