/*
 * Holds per-device tuning overrides read from a preset, each one optional, with a null field
 * meaning unset. Setters take a DevicePropertyType plus a value: setBoolean parses text and lets a
 * value containing "default" unset the field, setInteger range-checks some types, and
 * setStringList fills the codec ignore set. Typed getters switch on the same enum, fall back to a
 * caller default when the field is null, and throw IllegalStateException for a type of the wrong
 * kind. Codec helpers map a numeric codec id to the matching H.264 or VP8 property, and
 * getFullPresets renders the scalar settings as text.
 */
package com.vc.hwlib;

import com.vc.data.enums.DevicePropertyType;

import java.util.HashSet;
import java.util.Set;

/**
 * Preset For One Device. All variables are optional.
 */
public class DevicePreset {
    private static final String TAG = "DevicePreset";

    /**
     * Inclusive bounds checked by setInteger; a value outside them throws and leaves the stored
     * value as it was.
     */
    private static final int HWENCSTEPS_MIN = 0;
    private static final int HWENCSTEPS_MAX = 7;
    private static final int ECHO_OFFSET_MIN = -1500;
    private static final int ECHO_OFFSET_MAX = 1500;
    /**
     * The camera API override is accepted only from 1 up to this maximum, so 1 and 2 are the only
     * legal values.
     */
    private static final int CAMERA_API_MAX = 2;

    /**
     * Boxed types let null stand for "not set by the preset"; the getters substitute the caller's
     * default for null, and isVariableDefined tests exactly this null.
     */
    private Boolean ignoreProximity;
    private Boolean forceAEC;
    private Boolean maxWindowGeometry;
    private Boolean checkBadEcho;
    private Boolean externalCamera;
    private Integer hwencSteps;
    private Integer echoOffset;
    private Integer cameraApiOverride;
    private Integer h264Enc;
    private Integer h264Dec;
    private Integer h264Encformat;
    private Integer h264Decformat;
    private Boolean h264DecSurface;
    private Integer VP8Enc;
    private Integer VP8Dec;
    private Integer VP8Encformat;
    private Integer VP8Decformat;
    private Boolean VP8DecSurface;
    /**
     * Codec names stored lowercase by setStringList; null means no list was given, which
     * isVideoCodecIgnored treats the same as an empty list.
     */
    private Set<String> ignoreList;

    /**
     * Returns a property to the unset state, after which the getters fall back to their defaults
     * and getFullPresets prints "not defined"; clearing IGNORE_LIST makes isVideoCodecIgnored
     * return false for every name.
     */
    public void clearProperty(DevicePropertyType type) {
        switch (type) {
            case IGNORE_PROXIMITY: {
                ignoreProximity = null;
                break;
            }
            case FORCE_AEC: {
                forceAEC = null;
                break;
            }
            case MAX_WINDOW_GEOMETRY: {
                maxWindowGeometry = null;
                break;
            }
            case CHECK_BAD_ECHO: {
                checkBadEcho = null;
                break;
            }
            case EXTERNAL_CAMERA: {
                externalCamera = null;
                break;
            }
            case HWENCSTEPS: {
                hwencSteps = null;
                break;
            }
            case ECHO_OFFSET: {
                echoOffset = null;
                break;
            }
            case CAMERA_API_OVERRIDE: {
                cameraApiOverride = null;
                break;
            }
            case H264_ENC: {
                h264Enc = null;
                break;
            }
            case H264_DEC: {
                h264Dec = null;
                break;
            }
            case H264_ENC_FORMAT: {
                h264Encformat = null;
                break;
            }
            case H264_DEC_FORMAT: {
                h264Decformat = null;
                break;
            }
            case H264_DECSURFACE: {
                h264DecSurface = null;
                break;
            }
            case VP8_ENC: {
                VP8Enc = null;
                break;
            }
            case VP8_DEC: {
                VP8Dec = null;
                break;
            }
            case VP8_ENC_FORMAT: {
                VP8Encformat = null;
                break;
            }
            case VP8_DEC_FORMAT: {
                VP8Decformat = null;
                break;
            }
            case VP8_DECSURFACE: {
                VP8DecSurface = null;
                break;
            }
            case IGNORE_LIST: {
                ignoreList = null;
                break;
            }
            default:
                // Reached only for an enum constant that has no case above.
                throw new IllegalStateException("Unknown property " + type.name());
        }
    }

    /**
     * Unset boolean properties read as false through this overload.
     */
    public boolean getBoolean(DevicePropertyType type) throws IllegalStateException {
        return getBoolean(type, false);
    }

    /**
     * Chooses the encoder or decoder colour-format property of the codec given by vformat; an id
     * other than the two below, or an unset property, yields defval. For example, the H.264 id
     * with enc false reads H264_DEC_FORMAT.
     */
    public final int getColourFormat(int vformat, boolean enc, int defval) {
        switch (vformat) {
            // H.264 codec id
            case 875980918: {
                return getInteger(enc ? DevicePropertyType.H264_ENC_FORMAT
                        : DevicePropertyType.H264_DEC_FORMAT, defval);
            }
            // VP8 codec id
            case 809006704: {
                return getInteger(enc ? DevicePropertyType.VP8_ENC_FORMAT
                        : DevicePropertyType.VP8_DEC_FORMAT, defval);
            }
            default:
                return defval;
        }
    }

    /**
     * Unknown codec ids and unset decode-surface properties both give false.
     */
    public final boolean getDecodeToSurface(int vformat) {
        switch (vformat) {
            // H.264 codec id
            case 875980918: {
                return getBoolean(DevicePropertyType.H264_DECSURFACE);
            }
            // VP8 codec id
            case 809006704: {
                return getBoolean(DevicePropertyType.VP8_DECSURFACE);
            }
        }
        return false;
    }

    /**
     * Builds a newline-separated report of every scalar property, printing "not defined" for
     * nulls; the ignore list is not included. isVariableDefined is checked before each value,
     * which is why the toString call on ignoreProximity never meets null.
     */
    public String getFullPresets() {
        return new StringBuilder()
                .append("ignoreProximity = ").append(!isVariableDefined(DevicePropertyType.IGNORE_PROXIMITY) ? "not defined" : ignoreProximity.toString())
                .append("\n")
                .append("maxWindowGeometry = ").append(!isVariableDefined(DevicePropertyType.MAX_WINDOW_GEOMETRY) ? "not defined" : maxWindowGeometry)
                .append("\n")
                .append("forceAEC = ").append(!isVariableDefined(DevicePropertyType.FORCE_AEC) ? "not defined" : forceAEC)
                .append("\n")
                .append("checkBadEcho = ").append(!isVariableDefined(DevicePropertyType.CHECK_BAD_ECHO) ? "not defined" : checkBadEcho)
                .append("\n")
                .append("externalCamera = ").append(!isVariableDefined(DevicePropertyType.EXTERNAL_CAMERA) ? "not defined" : externalCamera)
                .append("\n")
                .append("hwencSteps = ").append(!isVariableDefined(DevicePropertyType.HWENCSTEPS) ? "not defined" : hwencSteps)
                .append("\n")
                .append("echoOffset = ").append(!isVariableDefined(DevicePropertyType.ECHO_OFFSET) ? "not defined" : echoOffset)
                .append("\n")
                .append("cameraApiOverride = ").append(!isVariableDefined(DevicePropertyType.CAMERA_API_OVERRIDE) ? "not defined" : cameraApiOverride)
                .append("\n")
                .append("videoCodecs \n")
                .append("H264\n")
                .append("enc = ").append(!isVariableDefined(DevicePropertyType.H264_ENC) ? "not defined" : h264Enc)
                .append("\n")
                .append("dec = ").append(!isVariableDefined(DevicePropertyType.H264_DEC) ? "not defined" : h264Dec)
                .append("\n")
                .append("enc_format = ").append(!isVariableDefined(DevicePropertyType.H264_ENC_FORMAT) ? "not defined" : h264Encformat)
                .append("\n")
                .append("dec_format = ").append(!isVariableDefined(DevicePropertyType.H264_DEC_FORMAT) ? "not defined" : h264Decformat)
                .append("\n")
                .append("decsurface = ").append(!isVariableDefined(DevicePropertyType.H264_DECSURFACE) ? "not defined" : h264DecSurface)
                .append("\n")
                .append("VP8\n")
                .append("enc = ").append(!isVariableDefined(DevicePropertyType.VP8_ENC) ? "not defined" : VP8Enc)
                .append("\n")
                .append("dec = ").append(!isVariableDefined(DevicePropertyType.VP8_DEC) ? "not defined" : VP8Dec)
                .append("\n")
                .append("enc_format = ").append(!isVariableDefined(DevicePropertyType.VP8_ENC_FORMAT) ? "not defined" : VP8Encformat)
                .append("\n")
                .append("dec_format = ").append(!isVariableDefined(DevicePropertyType.VP8_DEC_FORMAT) ? "not defined" : VP8Decformat)
                .append("\n")
                .append("decsurface = ").append(!isVariableDefined(DevicePropertyType.VP8_DECSURFACE) ? "not defined" : VP8DecSurface)
                .append("\n")
                .toString();
    }

    /**
     * Unset integer properties read as 0 through this overload.
     */
    public int getInteger(DevicePropertyType type) throws IllegalStateException {
        return getInteger(type, 0);
    }

    /**
     * No property of this class holds a string, so every type throws here.
     */
    public String getString(DevicePropertyType type) throws IllegalStateException {
        throw new IllegalStateException("Wrong property " + type.name());
    }

    /**
     * Looks up the encoder or decoder state stored for the codec; an unknown codec id or an unset
     * property both give 2. For example, VP8 with enc true and VP8Enc null returns 2.
     */
    public final int getVCodecState(int vcodec, boolean enc) {
        switch (vcodec) {
            // H.264 codec id
            case 875980918: {
                return getInteger(enc ? DevicePropertyType.H264_ENC : DevicePropertyType.H264_DEC, 2);
            }
            // VP8 codec id
            case 809006704: {
                return getInteger(enc ? DevicePropertyType.VP8_ENC : DevicePropertyType.VP8_DEC, 2);
            }
            default:
                return 2;
        }
    }

    /**
     * Covers every property, the ignore list included, by asking getPropertyByName whether the
     * field is non-null; a type with no case there throws instead of returning false.
     */
    public boolean isVariableDefined(DevicePropertyType type) {
        return getPropertyByName(type) != null;
    }

    /**
     * Maps an enum value to its backing field as an Object, so isVariableDefined needs one null
     * check for booleans, integers and the set alike.
     */
    private Object getPropertyByName(DevicePropertyType type) {
        switch (type) {
            case IGNORE_LIST:
                return ignoreList;
            case IGNORE_PROXIMITY:
                return ignoreProximity;
            case FORCE_AEC:
                return forceAEC;
            case MAX_WINDOW_GEOMETRY:
                return maxWindowGeometry;
            case CHECK_BAD_ECHO:
                return checkBadEcho;
            case EXTERNAL_CAMERA:
                return externalCamera;
            case HWENCSTEPS:
                return hwencSteps;
            case ECHO_OFFSET:
                return echoOffset;
            case CAMERA_API_OVERRIDE:
                return cameraApiOverride;
            case H264_ENC:
                return h264Enc;
            case H264_DEC:
                return h264Dec;
            case H264_ENC_FORMAT:
                return h264Encformat;
            case H264_DEC_FORMAT:
                return h264Decformat;
            case H264_DECSURFACE:
                return h264DecSurface;
            case VP8_ENC:
                return VP8Enc;
            case VP8_DEC:
                return VP8Dec;
            case VP8_ENC_FORMAT:
                return VP8Encformat;
            case VP8_DEC_FORMAT:
                return VP8Decformat;
            case VP8_DECSURFACE:
                return VP8DecSurface;
        }

        throw new IllegalStateException("Not support property " + type.name());
    }


    /**
     * Exact, case-sensitive lookup against names lowercased on entry, so a caller must pass a
     * lowercase name: after setStringList with "VP8", "vp8" matches and "VP8" does not.
     */
    public final boolean isVideoCodecIgnored(String vcodec) {
        return (ignoreList != null) && ignoreList.contains(vcodec);
    }

    /**
     * Substring test, so "default", "use default" or "defaults" all count; a null value throws a
     * NullPointerException, which the catch in setBoolean absorbs.
     */
    private static boolean isDefault(String value) {
        return value.contains("default");
    }

    /**
     * Parses text into one of the seven boolean properties, or unsets it when the text contains
     * "default". Every exception, whether from an unsupported type or from text that
     * convertStringToBoolean rejects, is caught and dropped, so the field keeps its previous value
     * and the caller gets no signal.
     */
    public void setBoolean(DevicePropertyType type, String value) {

        try {
            switch (type) {
                case IGNORE_PROXIMITY: {
                    // The default check comes first, so text such as "default on" unsets the field
                    // rather than setting it true.
                    if (isDefault(value)) {
                        ignoreProximity = null;
                    } else {
                        ignoreProximity = convertStringToBoolean(value);
                    }
                    break;
                }
                case FORCE_AEC: {
                    if (isDefault(value)) {
                        forceAEC = null;
                    } else {
                        forceAEC = convertStringToBoolean(value);
                    }
                    break;
                }
                case MAX_WINDOW_GEOMETRY: {
                    if (isDefault(value)) {
                        maxWindowGeometry = null;
                    } else {
                        maxWindowGeometry = convertStringToBoolean(value);
                    }
                    break;
                }
                case CHECK_BAD_ECHO: {
                    if (isDefault(value)) {
                        checkBadEcho = null;
                    } else {
                        checkBadEcho = convertStringToBoolean(value);
                    }
                    break;
                }
                case EXTERNAL_CAMERA: {
                    if (isDefault(value)) {
                        externalCamera = null;
                    } else {
                        externalCamera = convertStringToBoolean(value);
                    }
                    break;
                }
                case H264_DECSURFACE: {
                    if (isDefault(value)) {
                        h264DecSurface = null;
                    } else {
                        h264DecSurface = convertStringToBoolean(value);
                    }
                    break;
                }
                case VP8_DECSURFACE: {
                    if (isDefault(value)) {
                        VP8DecSurface = null;
                    } else {
                        VP8DecSurface = convertStringToBoolean(value);
                    }
                    break;
                }
                default:
                    throw new IllegalStateException("Not support property " + type.name());
            }
        } catch (Exception e) {
        }
    }

    private static Boolean convertStringToBoolean(String value) {
        Boolean res;
        // Matching is by substring, except that "on" must stand as a whole word, and is
        // case-sensitive, with the true words tested first. So "on/off" gives true, while "none"
        // and "TRUE" throw.
        if (value.contains("true") || value.matches("(?s).*\\bon\\b.*")) {
            res = true;
        } else if (value.contains("false") || value.contains("off")) {
            res = false;
        } else {
            // Text matching neither group, such as "yes", ends here; setBoolean then discards the
            // exception.
            throw new IllegalStateException("Can't convert " + value + " to boolean value");
        }
        return res;
    }

    /**
     * Stores an integer property, range-checking only the first three types; codec state and
     * format values are stored as given, with any int accepted.
     */
    public void setInteger(DevicePropertyType type, int value) throws IllegalStateException {
        switch (type) {
            case HWENCSTEPS:
                if (value < HWENCSTEPS_MIN || value > HWENCSTEPS_MAX) {
                    throw new IllegalStateException("Wrong value - " + value
                            + " for property " + type.name());
                }
                hwencSteps = value;
                break;
            case ECHO_OFFSET:
                if (value < ECHO_OFFSET_MIN || value > ECHO_OFFSET_MAX) {
                    throw new IllegalStateException("Wrong value - " + value
                            + " for property " + type.name());
                }
                echoOffset = value;
                break;
            case CAMERA_API_OVERRIDE:
                // The lower bound here is the literal 1, so 0 is rejected: 0 throws, 2 is stored,
                // 3 throws.
                if (value < 1 || value > CAMERA_API_MAX) {
                    throw new IllegalStateException("Wrong value - " + value
                            + " for property " + type.name());
                }
                cameraApiOverride = value;
                break;
            case H264_ENC_FORMAT:
                h264Encformat = value;
                break;
            case H264_DEC_FORMAT:
                h264Decformat = value;
                break;
            case H264_DEC:
                h264Dec = value;
                break;
            case H264_ENC:
                h264Enc = value;
                break;
            case VP8_ENC_FORMAT:
                VP8Encformat = value;
                break;
            case VP8_DEC_FORMAT:
                VP8Decformat = value;
                break;
            case VP8_DEC:
                VP8Dec = value;
                break;
            case VP8_ENC:
                VP8Enc = value;
                break;
            default:
                throw new IllegalStateException("Not support property " + type.name());
        }
    }

    public void setString(DevicePropertyType type, String value) throws IllegalStateException {
        throw new IllegalStateException("Not support property " + type.name());
    }

    /**
     * Replaces any earlier list with a new set of lowercased names, so entries that differ only in
     * case collapse: {"H264", "h264"} stores one entry. An empty array leaves the list defined but
     * matching nothing.
     */
    public void setStringList(DevicePropertyType type, String[] value) throws IllegalStateException {
        switch (type) {
            case IGNORE_LIST:
                // The field is assigned before the loop, so a null item makes toLowerCase throw
                // with a partly filled set already in place.
                ignoreList = new HashSet<>();
                for (String item : value) {
                    ignoreList.add(item.toLowerCase());
                }
                return;
        }

        // Reached for any type other than IGNORE_LIST, since the switch returns from that case.
        throw new IllegalStateException("Unknown list property " + type.name());
    }

    /**
     * Only the seven boolean properties are readable here; integer types and IGNORE_LIST throw
     * rather than returning defaultValue.
     */
    public boolean getBoolean(DevicePropertyType type, boolean defaultValue) throws IllegalStateException {
        Boolean result;

        switch (type) {
            case IGNORE_PROXIMITY:
                result = ignoreProximity;
                break;
            case FORCE_AEC:
                result = forceAEC;
                break;
            case MAX_WINDOW_GEOMETRY:
                result = maxWindowGeometry;
                break;
            case CHECK_BAD_ECHO:
                result = checkBadEcho;
                break;
            case EXTERNAL_CAMERA:
                result = externalCamera;
                break;
            case H264_DECSURFACE:
                result = h264DecSurface;
                break;
            case VP8_DECSURFACE:
                result = VP8DecSurface;
                break;
            default:
                throw new IllegalStateException("Not support property " + type.name());
        }

        // Unboxing happens only for a non-null result, so an unset property never throws here.
        return (result != null) ? result : defaultValue;
    }

    /**
     * Reads one of the eleven integer properties and returns defaultValue when it is unset;
     * boolean types and IGNORE_LIST throw.
     */
    public int getInteger(DevicePropertyType type, int defaultValue) throws IllegalStateException {
        Integer result;

        switch (type) {
            case HWENCSTEPS:
                result = hwencSteps;
                break;
            case ECHO_OFFSET:
                result = echoOffset;
                break;
            case CAMERA_API_OVERRIDE:
                result = cameraApiOverride;
                break;
            case H264_ENC_FORMAT:
                result = h264Encformat;
                break;
            case H264_DEC_FORMAT:
                result = h264Decformat;
                break;
            case H264_DEC:
                result = h264Dec;
                break;
            case H264_ENC:
                result = h264Enc;
                break;
            case VP8_ENC_FORMAT:
                result = VP8Encformat;
                break;
            case VP8_DEC_FORMAT:
                result = VP8Decformat;
                break;
            case VP8_DEC:
                result = VP8Dec;
                break;
            case VP8_ENC:
                result = VP8Enc;
                break;
            default:
                throw new IllegalStateException("Wrong property " + type.name());
        }

        return (result != null) ? result : defaultValue;
    }

}
