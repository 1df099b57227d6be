/*
 * Creates an AudioFocusRequest builder for a given audio focus gain value.
 */
package unnamed;

import android.media.AudioFocusRequest;

public abstract class AudioFocusRequestFactory {
  /**
   * The builder class exists only on Android API 26 and later, so callers must not reach this on
   * older devices.
   */
  public static AudioFocusRequest.Builder createFocusRequestBuilder(int audioFocusGain) {
    return new AudioFocusRequest.Builder(audioFocusGain);
  }
}
