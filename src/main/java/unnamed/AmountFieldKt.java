/*
 * Builds the amount input. AmountField checks its required arguments and resolves defaults. Inside
 * a right-to-left provider with themed selection colors, it renders a text field whose value,
 * error flag and shape come from the shared amount and amountError states. Edits go through a
 * remembered AmountInputFilter, which writes back to those states and calls the optional listener.
 * OutlinedTextFieldBackground nests a colored box, a box and a column around caller content; when
 * that content returns two or more characters and there is no error text, it adds a rounded hint
 * showing the amount divided by ten. Both functions register a restart lambda that calls them
 * again.
 */
package unnamed;

public abstract class AmountFieldKt {
    /**
     * label, amount and amountError must be non-null. enabled defaults to true, errorText and
     * onChanged to null, and focusRequester to a new instance. Each default is chosen by its bit
     * in defaults: 1, 2, 4, 8, 16, 32 and 64 in parameter order.
     */
    public static final void AmountField(final String label, final MutableState amount, final MutableState amountError, boolean enabled,
                                         MutableState errorText,
                                         androidx.compose.ui.focus.FocusRequester focusRequester,
                                         Function1 onChanged,
                                         Composer parentComposer,
                                         final int changed, final int defaults) {
        int dirty;
        boolean isEnabled;
        MutableState error;
        androidx.compose.ui.focus.FocusRequester requester;
        Function1 listener;
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(amount, "amount");
        Intrinsics.checkNotNullParameter(amountError, "amountError");
        // Both the skip branch and the full branch fall through to endRestartGroup below, which
        // this start must be paired with.
        Composer composer = parentComposer.startRestartGroup(-387615496);
        // Each parameter gets a three-bit slot in dirty, shifted three bits per parameter. A slot
        // holds 6 (shifted) when the parameter is defaulted, 4 when it changed and 2 when it did
        // not. The caller's changed bits are used when present; otherwise the composer is asked.
        // For example, a new label string gives 4 and an equal one gives 2.
        int labelDefault = defaults & 1;
        if (labelDefault != 0) {
            dirty = changed | 6;
        } else if ((changed & 14) == 0) {
            dirty = (composer.changed(label) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= composer.changed(amount) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 896) == 0) {
            dirty |= composer.changed(amountError) ? 256 : 128;
        }
        int enabledDefault = defaults & 8;
        if (enabledDefault != 0) {
            dirty |= 3072;
        } else if ((changed & 7168) == 0) {
            dirty |= composer.changed(enabled) ? 2048 : 1024;
        }
        int errorTextDefault = defaults & 16;
        if (errorTextDefault != 0) {
            dirty |= 24576;
            error = errorText;
        } else {
            error = errorText;
            if ((57344 & changed) == 0) {
                dirty |= composer.changed(error) ? 16384 : 8192;
            }
        }
        if ((458752 & changed) == 0) {
            // A defaulted focusRequester is marked unchanged here because the real instance is
            // only created in the defaults block, which then clears this slot.
            dirty |= (defaults & 32) == 0 && composer.changed(focusRequester) ? 131072 : 65536;
        }
        int onChangedDefault = defaults & 64;
        if (onChangedDefault != 0) {
            dirty |= 1572864;
            requester = focusRequester;
            listener = onChanged;
        } else {
            requester = focusRequester;
            listener = onChanged;
            if ((changed & 3670016) == 0) {
                // changedInstance compares the listener by identity, not by equals.
                dirty |= composer.changedInstance(listener) ? 1048576 : 524288;
            }
        }
        // 599186 is 2+16+128+1024+8192+65536+524288, the unchanged bit of all seven slots. The
        // body is skipped only when every parameter reports unchanged and the composer is
        // skipping.
        if ((dirty & 2995931) == 599186 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            isEnabled = enabled;
        } else {
            composer.startDefaults();
            // Defaults are resolved when bit 0 of changed is clear or the composer marks defaults
            // invalid. Otherwise the passed values are taken as given, so the restart below, which
            // sets bit 0 and passes the resolved values, builds no second FocusRequester.
            if ((changed & 1) == 0 || composer.getDefaultsInvalid()) {
                // Bit 8 of defaults means enabled was omitted, which gives true.
                isEnabled = enabledDefault != 0 ? true : enabled;
                if (errorTextDefault != 0) {
                    error = null;
                }
                if ((defaults & 32) != 0) {
                    requester = new androidx.compose.ui.focus.FocusRequester();
                    // Clears all three bits of the focusRequester slot, so the fresh instance is
                    // not reported as a caller change.
                    dirty &= -458753;
                }
                if (onChangedDefault != 0) {
                    listener = null;
                }
            } else {
                composer.skipToGroupEnd();
                if ((defaults & 32) != 0) {
                    // The same slot is cleared on the non-resolving path, since defaults bit 32 is
                    // still set on a restart.
                    dirty &= -458753;
                }
                isEnabled = enabled;
            }
            composer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-387615496, dirty, -1, "ir.dradevo.kilid.common.view.composable.AmountField (AmountField.kt:48)");
            }
            // Final copies for the content lambda, which runs later inside the provider and must
            // see the resolved values rather than the raw parameters.
            final boolean enabledValue = isEnabled;
            final MutableState errorState = error;
            final androidx.compose.ui.focus.FocusRequester requesterValue = requester;
            final Function1 listenerValue = listener;
            Function2 fieldContent = new Function2() {
                public static final TransformedText transformAmount(AnnotatedString annotatedString) {
                    Intrinsics.checkNotNullParameter(annotatedString, "annotatedString");
                    return TextTransformations.toTransformedText(annotatedString.getText(), null, 2, null);
                }

                public final void invoke(Composer innerComposer, int innerChanged) {
                    if ((innerChanged & 11) != 2 || !innerComposer.getSkipping()) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(1681840184, innerChanged, -1, "ir.dradevo.kilid.common.view.composable.AmountField.<anonymous> (AmountField.kt:62)");
                        }
                        // Attaching requesterValue lets whoever holds that requester move focus
                        // into this field.
                        androidx.compose.ui.Modifier focusModifier = androidx.compose.ui.focus.FocusRequesterModifierKt.focusRequester(androidx.compose.ui.Modifier.Companion, requesterValue);
                        float noPadding = 0;
                        androidx.compose.ui.Modifier fieldModifier = androidx.compose.foundation.layout.PaddingKt.h(androidx.compose.foundation.layout.SizeKt.fillMaxWidth$default(focusModifier, 0.0f, 1, null), Dp.j(noPadding));
                        // A disabled field is also passed as read-only.
                        boolean readOnly = !enabledValue;
                        String value = (String) amount.getValue();
                        // Must hold a Boolean, since it is unboxed without a null check. Reading
                        // it here and reading amount above make this lambda recompose when either
                        // state changes.
                        boolean isError = ((Boolean) amountError.getValue()).booleanValue();
                        innerComposer.S(1349073434);
                        // Flat bottom corners while an amount of two or more digits has no error text
                        CornerBasedShape shape;
                        // Examples: "5" keeps the theme shape. "50" with errorState null or ""
                        // gets 5dp top corners and a flat bottom. "50" with error text "x" uses
                        // the theme shape again.
                        if (!Intrinsics.areEqual(amount.getValue(), "") && ((String) amount.getValue()).length() >= 2) {
                            MutableState currentError = errorState;
                            if (currentError == null || Intrinsics.areEqual(currentError.getValue(), "")) {
                                float radius = 5;
                                shape = RoundedCornerShapeKt.e(Dp.j(radius), Dp.j(radius), 0.0f, 0.0f, 12, null);
                            } else {
                                shape = MaterialTheme.INSTANCE.getShapes(innerComposer, MaterialTheme.$stable).d();
                            }
                        } else {
                            shape = MaterialTheme.INSTANCE.getShapes(innerComposer, MaterialTheme.$stable).d();
                        }
                        innerComposer.H();
                        int textDirection = TextDirection.Companion.d();
                        int textAlign = TextAlign.Companion.a();
                        FontFamily fontFamily = MaterialTheme.INSTANCE.getTypography(innerComposer, MaterialTheme.$stable).l().getFontFamily();
                        TextStyle textStyle = new TextStyle(0L, 0L, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, textAlign, textDirection, 0L, null, null, null, 0, 0, null, 16678879, null);
                        KeyboardOptions keyboardOptions = new KeyboardOptions(0, null, KeyboardType.Companion.d(), 0, null, null, null, 123, null);
                        VisualTransformation visualTransformation = annotatedString -> transformAmount(annotatedString);
                        TextFieldColors colors = FieldColors.textFieldColors(false, innerComposer, 0, 1);
                        innerComposer.S(1349139637);
                        // The error composable and the leading icon exist only while amountError
                        // holds true, so clearing the flag removes both.
                        ComposableLambda supportingText = ((Boolean) amountError.getValue()).booleanValue()
                                ? ComposableLambdaKt.rememberComposableLambda(205344338, true, new AmountErrorContent(errorState), innerComposer, 54) : null;
                        innerComposer.H();
                        Function2 leadingIcon = ((Boolean) amountError.getValue()).booleanValue() ? AmountFieldSingletons.INSTANCE.leadingIcon() : null;
                        innerComposer.S(1349121331);
                        // The bitwise | makes all three changed calls run every time. Each call
                        // records its argument, and short-circuiting would skip a record.
                        boolean invalid = innerComposer.changed(amount) | innerComposer.changed(amountError) | innerComposer.changed(listenerValue);
                        Function1 filterListener = listenerValue;
                        MutableState amountState = amount;
                        MutableState amountErrorState = amountError;
                        // The filter is rebuilt only on first composition or when amount,
                        // amountError or the listener changed, so otherwise onValueChange keeps
                        // the same instance across recompositions.
                        Object cached = innerComposer.rememberedValue();
                        if (invalid || cached == Composer.Companion.getEmpty()) {
                            // The pattern allows digits only. The first character must come from
                            // 1-9 or from the pattern's second non-zero range, so "0" and "012"
                            // are refused. The empty string is let through separately by
                            // AmountInputFilter.
                            cached = new AmountInputFilter("^[1-9\u06f1-\u06f9][0-9\u06f0-\u06f9]*$", amountState, amountErrorState, filterListener);
                            innerComposer.updateRememberedValue(cached);
                        }
                        // The remembered slot here only ever receives the AmountInputFilter built
                        // above.
                        Function1 onValueChange = (Function1) cached;
                        innerComposer.H();
                        // The trailing icon is always set. The shown value comes from amount, and
                        // each edit goes to onValueChange, which writes back only accepted input.
                        TextFields.textField(value, onValueChange, fieldModifier, enabledValue, readOnly, textStyle, ComposableLambdaKt.rememberComposableLambda(-621031458, true, new AmountLabelContent(amountError, label), innerComposer, 54), null, leadingIcon, AmountFieldSingletons.INSTANCE.trailingIcon(), null, null, supportingText, isError, visualTransformation, keyboardOptions, null, true, 1, 0, null, shape, colors, innerComposer, 806879232, 113467392, 0, 1641600);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        innerComposer.skipToGroupEnd();
                    }
                }

                @Override
                public Object invoke(Object obj, Object obj2) {
                    invoke((Composer) obj, ((Number) obj2).intValue());
                    return Unit.INSTANCE;
                }
            };
            // Forces right-to-left layout and sets the selection handle color from primary_color
            // and the selection background from accent_color. fieldContent is composed inside this
            // scope.
            CompositionLocalKt.CompositionLocalProvider(new ProvidedValue[]{CompositionLocalsKt.getLocalLayoutDirection().provides(LayoutDirection.Rtl), TextSelectionColorsKt.getLocalTextSelectionColors().provides(new TextSelectionColors(ColorResources_androidKt.colorResource(R.color.primary_color, composer, 0), ColorResources_androidKt.colorResource(R.color.accent_color, composer, 0), null))}, ComposableLambdaKt.rememberComposableLambda(1681840184, true, fieldContent, composer, 54), composer, ProvidedValue.$stable | 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // When a scope is returned, it gets a lambda that reruns this call on recomposition.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            final boolean restartEnabled = isEnabled;
            final MutableState restartError = error;
            final androidx.compose.ui.focus.FocusRequester restartRequester = requester;
            final Function1 restartListener = listener;
            scope.updateScope(new Function2() {
                public final void invoke(Composer restartComposer, int restartChanged) {
                    // Reruns with the resolved enabled, error, requester and listener values and
                    // with bit 0 of changed set.
                    AmountFieldKt.AmountField(label, amount, amountError, restartEnabled, restartError, restartRequester, restartListener, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                }

                @Override
                public Object invoke(Object obj, Object obj2) {
                    invoke((Composer) obj, ((Number) obj2).intValue());
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * content must be non-null; it returns the text the hint is built from. errorText defaults to
     * null through bit 2 of defaults.
     */
    public static final void OutlinedTextFieldBackground(final long backgroundColor, MutableState errorText, final Function2 content, Composer parentComposer, final int changed, final int defaults) {
        int dirty;
        MutableState error;
        Intrinsics.checkNotNullParameter(content, "content");
        Composer composer = parentComposer.startRestartGroup(1831931246);
        int colorDefault = defaults & 1;
        if (colorDefault != 0) {
            dirty = changed | 6;
        } else if ((changed & 14) == 0) {
            dirty = (composer.changed(backgroundColor) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int errorTextDefault = defaults & 2;
        if (errorTextDefault != 0) {
            dirty |= 48;
            error = errorText;
        } else if ((changed & 112) == 0) {
            error = errorText;
            dirty |= composer.changed(error) ? 32 : 16;
        } else {
            error = errorText;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 896) == 0) {
            dirty |= composer.changedInstance(content) ? 256 : 128;
        }
        // 146 is 2+16+128, the unchanged bit of each of the three slots. The body is skipped only
        // when all three report unchanged and the composer is skipping.
        if ((dirty & 731) != 146 || !composer.getSkipping()) {
            // Resolved only inside the body; on the skip path, error keeps the passed value for
            // the restart lambda.
            if (errorTextDefault != 0) {
                error = null;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1831931246, dirty, -1, "ir.dradevo.kilid.common.view.composable.OutlinedTextFieldBackground (AmountField.kt:174)");
            }
            androidx.compose.ui.Modifier.Companion companion = androidx.compose.ui.Modifier.Companion;
            androidx.compose.ui.Modifier fullWidth = androidx.compose.foundation.layout.SizeKt.fillMaxWidth$default(companion, 0.0f, 1, null);
            float noPadding = 0;
            // Outer box: full width, zero padding, filled with backgroundColor.
            androidx.compose.ui.Modifier backgroundModifier = androidx.compose.foundation.BackgroundKt.b(androidx.compose.foundation.layout.PaddingKt.h(fullWidth, Dp.j(noPadding)), backgroundColor, null, 2, null);
            Alignment.Companion alignment = Alignment.Companion;
            MeasurePolicy outerPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.o(), false);
            int outerKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap outerLocals = composer.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier outerModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, backgroundModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 outerFactory = node.getConstructor();
            // Each of the three nodes follows the same steps: check the applier, create the node
            // when inserting or reuse the current one, then set measure policy, locals, composite
            // key hash and modifier.
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(outerFactory);
            } else {
                composer.useNode();
            }
            Composer outerUpdater = Updater.a(composer);
            Updater.b(outerUpdater, outerPolicy, node.getSetMeasurePolicy());
            Updater.b(outerUpdater, outerLocals, node.getSetResolvedCompositionLocals());
            Function2 outerSetKeyHash = node.getSetCompositeKeyHash();
            // The key hash is applied only on insert or when the remembered hash differs, so an
            // unchanged hash is not reapplied on each recomposition.
            if (outerUpdater.getInserting() || !Intrinsics.areEqual(outerUpdater.rememberedValue(), Integer.valueOf(outerKeyHash))) {
                outerUpdater.updateRememberedValue(Integer.valueOf(outerKeyHash));
                outerUpdater.apply(Integer.valueOf(outerKeyHash), outerSetKeyHash);
            }
            Updater.b(outerUpdater, outerModifier, node.getSetModifier());
            androidx.compose.foundation.layout.BoxScopeInstance boxScope = androidx.compose.foundation.layout.BoxScopeInstance.INSTANCE;
            androidx.compose.ui.Modifier innerBoxModifier = androidx.compose.foundation.layout.PaddingKt.h(androidx.compose.foundation.layout.SizeKt.fillMaxWidth$default(companion, 0.0f, 1, null), Dp.j(noPadding));
            MeasurePolicy innerPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.o(), false);
            int innerKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap innerLocals = composer.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier innerModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, innerBoxModifier);
            Function0 innerFactory = node.getConstructor();
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(innerFactory);
            } else {
                composer.useNode();
            }
            Composer innerUpdater = Updater.a(composer);
            Updater.b(innerUpdater, innerPolicy, node.getSetMeasurePolicy());
            Updater.b(innerUpdater, innerLocals, node.getSetResolvedCompositionLocals());
            Function2 innerSetKeyHash = node.getSetCompositeKeyHash();
            if (innerUpdater.getInserting() || !Intrinsics.areEqual(innerUpdater.rememberedValue(), Integer.valueOf(innerKeyHash))) {
                innerUpdater.updateRememberedValue(Integer.valueOf(innerKeyHash));
                innerUpdater.apply(Integer.valueOf(innerKeyHash), innerSetKeyHash);
            }
            Updater.b(innerUpdater, innerModifier, node.getSetModifier());
            androidx.compose.ui.Modifier columnBaseModifier = androidx.compose.foundation.layout.PaddingKt.h(androidx.compose.foundation.layout.SizeKt.fillMaxWidth$default(companion, 0.0f, 1, null), Dp.j(noPadding));
            // This column holds the caller content and, below it, the optional hint.
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.f(), alignment.k(), composer, 0);
            int columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier columnModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, columnBaseModifier);
            Function0 columnFactory = node.getConstructor();
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(columnFactory);
            } else {
                composer.useNode();
            }
            Composer columnUpdater = Updater.a(composer);
            Updater.b(columnUpdater, columnPolicy, node.getSetMeasurePolicy());
            Updater.b(columnUpdater, columnLocals, node.getSetResolvedCompositionLocals());
            Function2 columnSetKeyHash = node.getSetCompositeKeyHash();
            if (columnUpdater.getInserting() || !Intrinsics.areEqual(columnUpdater.rememberedValue(), Integer.valueOf(columnKeyHash))) {
                columnUpdater.updateRememberedValue(Integer.valueOf(columnKeyHash));
                columnUpdater.apply(Integer.valueOf(columnKeyHash), columnSetKeyHash);
            }
            Updater.b(columnUpdater, columnModifier, node.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // (dirty >> 6) & 14 moves content's slot down to the first slot. For example, a
            // changed content marked 256 becomes 4.
            String text = (String) content.invoke(composer, (dirty >> 6) & 14);
            composer.S(-394720742);
            // Uses the same condition as the flat-bottom shape in AmountField: text non-empty, at
            // least two characters, and errorText null or empty.
            if (!Intrinsics.areEqual(text, "") && text.length() >= 2 && (error == null || Intrinsics.areEqual(error.getValue(), ""))) {
                float radius = 5;
                // Only the bottom corners get the 5dp radius; the top two take the default.
                androidx.compose.ui.Modifier clipped = ClipKt.clip(androidx.compose.foundation.layout.SizeKt.fillMaxWidth$default(companion, 0.0f, 1, null), RoundedCornerShapeKt.e(0.0f, 0.0f, Dp.j(radius), Dp.j(radius), 3, null));
                androidx.compose.ui.Modifier hintModifier = androidx.compose.foundation.BackgroundKt.b(clipped, ColorResources_androidKt.colorResource(R.color.grey_94, composer, 0), null, 2, null);
                int hintAlign = TextAlign.Companion.a();
                long fontSize = TextUnitKt.f(12);
                long hintColor = ColorResources_androidKt.colorResource(R.color.warm_grey, composer, 0);
                TextStyle hintStyle = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).l();
                // Long.parseLong needs text to be a decimal number within long range. The value is
                // divided by ten before conversion, so "25000" reaches numberToLetter as "2500".
                TextKt.b(StringResources_androidKt.stringResource(R.string.toman_placeholder, new Object[]{NumberUtils.numberToLetter(String.valueOf(Long.parseLong(text) / 10))}, composer, 64), hintModifier, hintColor, fontSize, null, null, null, 0L, null, TextAlign.h(hintAlign), 0L, 0, false, 0, 0, null, hintStyle, composer, 3072, 0, 65008);
            }
            composer.H();
            // These three endNode calls close the column, the inner box and the outer box,
            // matching the three startReusableNode calls above.
            composer.endNode();
            composer.endNode();
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            final MutableState restartError = error;
            scope.updateScope(new Function2() {
                public final void invoke(Composer restartComposer, int restartChanged) {
                    // Reruns with the resolved error and with bit 0 of changed set.
                    AmountFieldKt.OutlinedTextFieldBackground(backgroundColor, restartError, content, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                }

                @Override
                public Object invoke(Object obj, Object obj2) {
                    invoke((Composer) obj, ((Number) obj2).intValue());
                    return Unit.INSTANCE;
                }
            });
        }
    }
}
