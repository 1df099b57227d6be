/*
 * Enumerates the device's media codecs, keeps the VP8 and H.264 ones that pass the device preset's
 * filters, and hands them to the native layer. inquiryInstalledCodecList drives the work: it
 * empties the shared per-codec lists, lets selectCodec refill them through the color-format and
 * profile helpers, and builds one descriptor per entry for the JNI manager. It then stores the
 * index that call returns in encoderIndex and copies the hardware-codec preferences into
 * CodecState. The getters only read what the last inquiry left behind, so they return null or
 * false until it has run.
 */
package com.vc.security;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import com.vc.app.App;
import com.vc.data.enums.DevicePropertyType;
import com.vc.data.preference.PreferencesManager;
import com.vc.hwlib.DevicePreset;
import com.vc.hwlib.codec.CodecState;
import com.vc.interfaces.ICodecHelper;
import com.vc.jnilib.data.VCodecDescriptor;

import java.lang.reflect.Array;
import java.util.ArrayList;

import unnamed.RunningStateChecker;

@SuppressWarnings("deprecation")
@TargetApi(Build.VERSION_CODES.KITKAT)
public class CodecManager implements ICodecHelper {

	public static final String TAG = "CodecManager";
	
	private static final boolean PRINT_LOG = false;

	/**
	 * Codec names are lowercased before this check in selectCodec, so any name containing this
	 * substring is skipped whatever its case.
	 */
	private static final String SECURE_SUBSTR = ".secure";
	/**
	 * Holds the position returned by the native SetMediaCodecs call; -1 means no encoder, and it
	 * is reset to -1 before every enumeration and again on failure.
	 */
	private int encoderIndex = -1;
	/**
	 * The six encoder lists are parallel: position i in each describes the same codec and MIME
	 * type, because selectCodec appends to all of them together, so they must always be changed
	 * together.
	 */
	private ArrayList<MediaCodecInfo> encoderList = new ArrayList<MediaCodecInfo>();
	private ArrayList<String> encoderNameList = new ArrayList<String>();
	private ArrayList<String> encoderTagList = new ArrayList<String>();
	private ArrayList<Integer> encoderProfileList = new ArrayList<Integer>();
	private ArrayList<Integer> encoderLevelList = new ArrayList<Integer>();
	private ArrayList<Integer> encoderColorList = new ArrayList<Integer>();
	/**
	 * Gates isDecodingSupported and getDecoderMime, and is cleared to -1 at each enumeration.
	 */
	private int decoderIndex = -1;
	/**
	 * The decoder lists are kept in step by position, exactly like the encoder lists.
	 */
	private ArrayList<MediaCodecInfo> decoderList = new ArrayList<MediaCodecInfo>();
	private ArrayList<String> decoderNameList = new ArrayList<String>();
	private ArrayList<String> decoderTagList = new ArrayList<String>();
	private ArrayList<Integer> decoderProfileList = new ArrayList<Integer>();
	private ArrayList<Integer> decoderLevelList = new ArrayList<Integer>();
	private ArrayList<Integer> decoderColorList = new ArrayList<Integer>();
	/**
	 * MIME types the enumeration accepts; the constructor fills it with the VP8 and H.264 tags.
	 */
	private ArrayList<String> supportedMimeList = new ArrayList<String>();

	public static final String CODEC_TAG_VP8 = "video/x-vnd.on2.vp8";
	public static final String CODEC_TAG_MP4 = "video/avc";
	
	/**
	 * Maps a codec MIME tag, ignoring case, to the fourCC value that is passed to the native layer
	 * and the device preset; any other tag throws, which inside inquiryInstalledCodecList aborts
	 * the whole enumeration.
	 */
	public static int fourccByTag(String tag) {
		int wRet = 0;
		if (tag.equalsIgnoreCase(CODEC_TAG_VP8)) {
			wRet = 809006704;
		} else if (tag.equalsIgnoreCase(CODEC_TAG_MP4)) {
			wRet = 875980918;
		} else {
			throw new IllegalStateException("Unknown codec tag " + tag);
		}
		return wRet;
	}

	public CodecManager() {
		supportedMimeList.add(CODEC_TAG_VP8);
		supportedMimeList.add(CODEC_TAG_MP4);
	}

	public void Log(String log) {
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Returns the codec info of the first decoder entry whose tag equals pMime exactly, since
	 * indexOf is case-sensitive, or null for a null, unknown or not-yet-enumerated MIME; when
	 * several decoders handle one type, the earliest enumerated wins.
	 */
	@Override
	public MediaCodecInfo getDecoderByMime(String pMime) {
		int pos = pMime != null ? decoderTagList.indexOf(pMime) : -1;
		if (pos != -1) {
			return decoderList.get(pos);
		}
		return null;
	}

	/**
	 * Reads the tag at decoderIndex, so it returns null whenever isDecodingSupported is false.
	 */
	@Override
	public String getDecoderMime() {
		if (isDecodingSupported()) {
			return decoderTagList.get(decoderIndex);
		}
		return null;
	}

	/**
	 * Indexes encoderTagList with the position the native layer chose, or returns null while
	 * encoderIndex is -1.
	 */
	@Override
	public String getEcoderMime() {
		if (isEncodingSupported()) {
			return encoderTagList.get(encoderIndex);
		}
		return null;
	}

	/**
	 * Same first-match lookup as getDecoderByMime, over the encoder lists.
	 */
	@Override
	public MediaCodecInfo getEncoderByMime(String pMime) {
		int pos = pMime != null ? encoderTagList.indexOf(pMime) : -1;
		if (pos != -1) {
			return encoderList.get(pos);
		}
		return null;

	}

	@Override
	public void inquiryInstalledCodecList() {
		try {
			// Clearing everything first stops repeated calls from appending duplicates to the
			// parallel lists.
			encoderIndex = -1;
			encoderList.clear();
			encoderNameList.clear();
			encoderTagList.clear();
			encoderProfileList.clear();
			encoderLevelList.clear();
			encoderColorList.clear();
			decoderIndex = -1;
			decoderList.clear();
			decoderNameList.clear();
			decoderTagList.clear();
			decoderProfileList.clear();
			decoderLevelList.clear();
			decoderColorList.clear();
			selectCodec();
			// Stays null, with hstep 1 and maxWindowGeometry false, when no codec survived
			// selection; those defaults are still passed to the native call.
			VCodecDescriptor[] pVCodecDesc = null;
			int hstep = 1;
			boolean maxWindowGeometry = false;
			int eSize = encoderNameList.size();
			int dSize = decoderNameList.size();
			int total = eSize + dSize;
			if (total > 0) {
				DevicePreset devPreset = App.getDevPreset();
				// Encoders fill the front of the array and decoders follow at offset eSize; for
				// example, 2 encoders and 3 decoders give five slots, with the decoders in slots 2
				// to 4.
				pVCodecDesc = new VCodecDescriptor[total];
				// encoders
				for (int i = 0; i < eSize; i++) {
					VCodecDescriptor vc = new VCodecDescriptor();
					vc.name = encoderNameList.get(i);
					vc.tag = encoderTagList.get(i);
					vc.fourCC = fourccByTag(vc.tag);
					vc.isEncoder = true;
					// The preset may replace the color format that selectColorSpaceFromArray
					// picked, depending on the fourCC and direction.
					vc.colourFormat = devPreset.getColourFormat(vc.fourCC, true, encoderColorList.get(i));
					// Encoders never decode to a surface; for decoders, the preset decides.
					vc.decodeToSurface = false;
					pVCodecDesc[i] = vc;
				}

				// decoders
				for (int i = 0; i < dSize; i++) {
					VCodecDescriptor vc = new VCodecDescriptor();
					vc.name = decoderNameList.get(i);
					vc.tag = decoderTagList.get(i);
					vc.fourCC = fourccByTag(vc.tag);
					vc.isEncoder = false;
					vc.colourFormat = devPreset.getColourFormat(vc.fourCC, false, decoderColorList.get(i));
					vc.decodeToSurface = devPreset.getDecodeToSurface(vc.fourCC);
					pVCodecDesc[i + eSize] = vc;
				}

				// Preset tuning values are read only when at least one codec was found.
				hstep = devPreset.getInteger(DevicePropertyType.HWENCSTEPS, 1);
				maxWindowGeometry = devPreset.getBoolean(DevicePropertyType.MAX_WINDOW_GEOMETRY, false);
			}

			// The native layer returns the chosen encoder's position, which isEncodingSupported
			// and getEcoderMime rely on; any negative result leaves encoding reported as
			// unsupported.
			encoderIndex = App.getManagers().getAppLogic().getJniManager().SetMediaCodecs(pVCodecDesc, hstep, maxWindowGeometry);

			// setup codec states
			updateCodecStates(new PreferencesManager(App.getAppContext()));

		} catch (Exception e) {
			// Any failure leaves both sides empty with their indexes at -1 before it is rethrown
			// as an unchecked exception that carries only the message.
			encoderIndex = -1; 
			encoderList.clear();
			encoderNameList.clear();
			encoderTagList.clear();
			encoderProfileList.clear();
			encoderLevelList.clear();
			encoderColorList.clear();
			decoderIndex = -1;
			decoderList.clear();
			decoderNameList.clear();
			decoderTagList.clear();
			decoderProfileList.clear();
			decoderLevelList.clear();
			decoderColorList.clear();
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public void startManager() {
		// Not implemented

	}

	@Override
	public void stopManager() {
		// Not implemented
	}

	@Override
	public void configureManager() {
		// Not implemented
	}

	@Override
	public boolean isDecodingSupported() {
		return decoderIndex > -1;
	}

	@Override
	public boolean isEncodingSupported() {
		return encoderIndex > -1;
	}

	/**
	 * Fixed answers: this manager never reports itself blacklisted and always reports itself
	 * whitelisted.
	 */
	@Override
	public boolean isInBlackList() {
		return false;
	}

	@Override
	public boolean isInWhiteList() {
		return true;
	}

	/**
	 * Running state is decided by RunningStateChecker, not by this object's fields.
	 */
	@Override
	public boolean isRunning() {
		return RunningStateChecker.check(this);
	}

	/**
	 * Among profile 0x01 entries, picks the highest level not above 0x200, or the lowest level if
	 * none is that low, and returns null when no entry has profile 0x01. For levels 0x400, 0x100
	 * and 0x800 in that order: 0x400 is taken first, 0x100 replaces it because the current pick
	 * exceeds 0x200 and 0x100 is lower, and 0x800 is rejected, giving 0x100.
	 */
	private MediaCodecInfo.CodecProfileLevel SelectCodecTypeProfile264(MediaCodecInfo.CodecProfileLevel[] codecProfileLevels) {

		MediaCodecInfo.CodecProfileLevel retLevel = null;

		for (MediaCodecInfo.CodecProfileLevel codecProfile : codecProfileLevels) {

			// Select only H264 Base Line Profile = 0x01
			if (codecProfile.profile == 0x01) {

				// The first matching entry is accepted without comparison as the starting
				// candidate.
				if (retLevel == null) {
					retLevel = codecProfile;
					continue;
				}

				if (codecProfile.level > retLevel.level && codecProfile.level <= 0x200) {
					retLevel = codecProfile;
				} else if (retLevel.level > 0x200 && codecProfile.level < retLevel.level) {
					retLevel = codecProfile;
				}
			}
		}
		return retLevel;
	}

	/**
	 * Returns the first entry whose profile and level are both 0x01, else null, in which case
	 * selectCodec records -1 for both.
	 */
	private MediaCodecInfo.CodecProfileLevel SelectCodecTypeProfileVP8(MediaCodecInfo.CodecProfileLevel[] codecProfileLevels) {
		for (MediaCodecInfo.CodecProfileLevel codecProfile : codecProfileLevels) {
			if (codecProfile.profile == 0x01 && codecProfile.level == 0x01) {
				return codecProfile;
			}
		}
		return null;
	}

	/**
	 * Builds a new array of a's runtime component type, holding a's elements followed by b's; the
	 * reflective newInstance keeps the element type, which a plain generic array creation could
	 * not.
	 */
	private <T> T[] concatenate(T[] a, T[] b) {
		int aLen = a.length;
		int bLen = b.length;
		@SuppressWarnings("unchecked")
		T[] c = (T[]) Array.newInstance(a.getClass().getComponentType(), aLen + bLen);
		System.arraycopy(a, 0, c, 0, aLen);
		System.arraycopy(b, 0, c, aLen, bLen);

		return c;
	}
	
	/**
	 * Unboxes the elements of a, then of b, into one int array in that order; a null element would
	 * throw during unboxing.
	 */
	private int [] convertPrimitive(ArrayList<Integer> a, ArrayList<Integer> b) {
		int [] c = new int[a.size() + b.size()];
		int i = 0;
		for (Integer item: a) {
			c[i++] = item;
		}
		for (Integer item: b) {
			c[i++] = item;			
		}
		return c;
	}
	
	/**
	 * Adds one entry per usable pair of codec and MIME type, so a codec that handles both VP8 and
	 * H.264 appears twice in the lists.
	 */
	private void selectCodec() {
		MediaCodecInfo[] mediaCodecInfoList = null;
		int mediaCodecCount = 0;
		try {
			// If listing the codecs fails, the count stays 0 and nothing is added, so
			// inquiryInstalledCodecList proceeds with an empty set.
			MediaCodecList mcl = new MediaCodecList(MediaCodecList.ALL_CODECS);
			mediaCodecInfoList = mcl.getCodecInfos();
			mediaCodecCount = mediaCodecInfoList.length;
		} catch (Exception e) {
			// ignore
		}

		DevicePreset devPreset = App.getDevPreset();
		for (int i = 0; i < mediaCodecCount; i++) {
			MediaCodecInfo mediaCodecInfo = mediaCodecInfoList[i];

			// drop everything related to secure codec
			String name = mediaCodecInfo.getName().toLowerCase();
			if (devPreset.isVideoCodecIgnored(name) || name.contains(SECURE_SUBSTR)) {
				continue;
			}

			String [] tags = mediaCodecInfo.getSupportedTypes();
			for (String supportedType : tags) {
				try {					
					MediaCodecInfo.CodecCapabilities codecCapabilities = mediaCodecInfo.getCapabilitiesForType(supportedType);
					// Decoder/Encoder color format selection
					int colorFormat = selectColorSpaceFromArray(codecCapabilities.colorFormats);
					if (colorFormat < 0) {
						continue;
					}
					for (String mime : supportedMimeList) {
						// The match ignores case, and the codec's own spelling of the type is what
						// gets stored.
						if (supportedType.equalsIgnoreCase(mime)) {
							boolean isVP8 = supportedType.equals(CODEC_TAG_VP8);
							boolean isH264 = !isVP8 && supportedType.equals(CODEC_TAG_MP4);
							boolean isEncoder = mediaCodecInfo.isEncoder();
							int fourCC = isVP8 ? 809006704 : (isH264 ? 875980918 : -1);
							// A preset state of 1 for this fourCC and direction drops the codec.
							if (devPreset.getVCodecState(fourCC, isEncoder) == 1) {
								continue;
							}
							MediaCodecInfo.CodecProfileLevel codecProfileLevel = null;
							if (isH264) { // h264 profile
								codecProfileLevel = SelectCodecTypeProfile264(codecCapabilities.profileLevels);
							} else if (isVP8) { // vp8 profile
								codecProfileLevel = SelectCodecTypeProfileVP8(codecCapabilities.profileLevels);
							}
							// Without a matching profile the codec is still kept, with -1 recorded
							// for both profile and level.
							if (codecProfileLevel != null) {
								if (isEncoder) {
									encoderList.add(mediaCodecInfo);
									encoderNameList.add(mediaCodecInfo.getName());
									encoderTagList.add(supportedType);
									encoderProfileList.add(codecProfileLevel.profile);
									encoderLevelList.add(codecProfileLevel.level);
									encoderColorList.add(colorFormat);
									Log("Found encoder " + mediaCodecInfo.getName() + " " + supportedType);
								} else {
									decoderList.add(mediaCodecInfo);
									decoderNameList.add(mediaCodecInfo.getName());
									decoderTagList.add(supportedType);
									decoderProfileList.add(codecProfileLevel.profile);
									decoderLevelList.add(codecProfileLevel.level);
									decoderColorList.add(colorFormat);
									Log("Found decoder " + mediaCodecInfo.getName() + " " + supportedType);
								}
							} else {
								if (isEncoder) {
									encoderList.add(mediaCodecInfo);
									encoderNameList.add(mediaCodecInfo.getName());
									encoderTagList.add(supportedType);
									encoderProfileList.add(-1); // DEFAULT
									encoderLevelList.add(-1); // DEFAULT
									encoderColorList.add(colorFormat);
									Log("Found encoder " + mediaCodecInfo.getName() + " " + supportedType);
								} else {
									decoderList.add(mediaCodecInfo);
									decoderNameList.add(mediaCodecInfo.getName());
									decoderTagList.add(supportedType);
									decoderProfileList.add(-1); // DEFAULT
									decoderLevelList.add(-1); // DEFAULT
									decoderColorList.add(colorFormat);
									Log("Found decoder " + mediaCodecInfo.getName() + " " + supportedType);
								}
							}
						}
					}
				} catch (Exception e) {
					// A type whose capabilities query throws is skipped; the remaining types and
					// codecs are still examined.
					Log("Codec " + supportedType + " capabilities failed, search next.");
				}
			}
		}
		
	}

	/**
	 * Returns Planar as soon as it is seen; otherwise SemiPlanar if SemiPlanar or an accepted
	 * vendor format appears; otherwise -1, also for a null array. For example, {0x7F000100,
	 * Planar} first maps the vendor value to SemiPlanar, then the Planar entry overrides it and
	 * ends the loop.
	 */
	private int selectColorSpaceFromArray(final int[] cf) {
		int selected = -1;

		if (cf != null) {
			for (int cspace : cf) {
				if (cspace == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
					selected = cspace;
				}
				if (cspace == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
					selected = cspace;
					break;
				}
				// vendor-specific formats in the 0x7F000xxx range, except 0x789
				if (cspace >> 12 == 0x7F000 && (cspace & 0xfff) != 0x789) {
					selected = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
				}
			}
		}

		return selected;
	}

	/**
	 * Only a preset state of 3 turns a hardware preference on in firstInit.
	 */
	private static boolean isWhiteListed(int state) {
		return state == 3;
	}

	/**
	 * Seeds the four hardware preferences, VP8 and H.264 for both encoding and decoding, from the
	 * preset's codec states.
	 */
	private void firstInit(PreferencesManager prefMng) {
		DevicePreset devPreset = App.getDevPreset();
		
		int state = devPreset
				.getVCodecState(809006704, true);
		prefMng.putUseHardwareEncoded_VP8(isWhiteListed(state));

		state = devPreset.getVCodecState(875980918, true);
		prefMng.putUseHardwareEncoded_H264(isWhiteListed(state));

		state = devPreset.getVCodecState(809006704, false);
		prefMng.putUseHardwareDecoded_VP8(isWhiteListed(state));

		state = devPreset.getVCodecState(875980918, false);
		prefMng.putUseHardwareDecoded_H264(isWhiteListed(state));
	}

	/**
	 * On first launch the preferences are seeded before they are read, and the launch is marked so
	 * later calls keep whatever values are stored; every call then pushes the four stored flags
	 * into the static CodecState.
	 */
	private void updateCodecStates(PreferencesManager prefMng) {
		if (prefMng.isFirstAppLaunch()) {
			firstInit(prefMng);
			prefMng.firstLaunchOccurred();
		}
		CodecState.setHardwareVideoEncode_VP8(prefMng.isUseHardwareEncoded_VP8());
		CodecState.setHardwareVideoEncode_H264(prefMng.isUseHardwareEncoded_H264());
		CodecState.setHardwareVideoDecode_VP8(prefMng.isUseHardwareDecoded_VP8());
		CodecState.setHardwareVideoDecode_H264(prefMng.isUseHardwareDecoded_H264());
	}

}
