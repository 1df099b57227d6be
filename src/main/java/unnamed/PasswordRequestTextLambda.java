/*
 * Three-argument render callback that passes the fixed Persian text for "request dynamic password"
 * to qi7.b. The colour from ut5.green_transfer_type_icon goes in the third slot, with no modifier
 * and no pj7 style.
 */
package unnamed;

public final class PasswordRequestTextLambda extends cv3 implements gt2 {
    public static final PasswordRequestTextLambda INSTANCE = new PasswordRequestTextLambda();
    public PasswordRequestTextLambda() {
        super(3);
    }

    public final void render(mg6 $this$Button, e21 composer, int changed) {
        cf3.g($this$Button, "$this$Button");
        if ((changed & 0x51) == 16 && composer.t()) {
            composer.A();
        } else {
            if (j21.H()) {
                j21.Q(1496617285, changed, -1, "ir.dradevo.kilid.presentation.ui.fragment.cardtocard.ComposableSingletons$CardComponentsKt.lambda-11.<anonymous> (CardComponents.kt:586)");
            }
            // Unlike the other text callbacks it passes null for the style, and its trailing
            // values are 6, 0, 131066 instead of 54, 0, 65532.
            qi7.b("درخواست رمز پویا",
            null,
            iv0.a(ut5.green_transfer_type_icon,composer, 0), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131066);
            if (j21.H()) {
                j21.P();
            }
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        render((mg6) obj, (e21) obj2, ((Number) obj3).intValue());
        return rx7.a;
    }}
