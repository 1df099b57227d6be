/*
 * A ChannelPool built over the given source with eight fresh SimpleChannel instances, one per
 * array slot.
 */
package unnamed;

public final class EightChannelPool extends ChannelPool {
    public EightChannelPool(ChannelSource source) {
        super(source, createChannels());
    }

    private static Channel[] createChannels() {
        Channel[] channels = new Channel[8];
        for (int i = 0; i < 8; i++) {
            channels[i] = new SimpleChannel();
        }
        return channels;
    }
}
