/*
 * Default factory for ContentPaddingLocal, used when no provider sets a value; each call returns
 * DefaultContentPadding.DEFAULT.
 */
package unnamed;

final public class PaddingLocalFactory extends Lambda implements Function0 {

    public static final PaddingLocalFactory INSTANCE = new PaddingLocalFactory();

    public PaddingLocalFactory() {
        super(0);

    }

    @Override
    public final ContentPadding invoke() {
        return DefaultContentPadding.DEFAULT;
    }

}
