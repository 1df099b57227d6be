/*
 * Holds one shared wrapper per render callback class, each built once during static initialisation
 * by v01.c from an integer key, false and that callback's INSTANCE. Each key equals the one the
 * same callback passes to j21.Q, which keeps the two paired. Fields typed gt2 wrap three-argument
 * callbacks and fields typed et2 wrap two-argument ones. CardButtonLambda and FavoriteButtonLambda
 * read entries back through INSTANCE and the getters at render time.
 */
package unnamed;

public final class CardComponentSingletons {
	/**
	 * INSTANCE is only the receiver for the getters and holds no state of its own, since every
	 * field is static.
	 */
	public static final CardComponentSingletons INSTANCE = new CardComponentSingletons();

	/**
	 * The fields are public and not final, so any code can replace an entry and later getter calls
	 * will return the replacement.
	 */
	public static gt2 emptyContent = v01.c(1898912305, false, EmptyContentLambda.INSTANCE);

	public static et2 backIcon = v01.c(2129576826, false, BackIconLambda.INSTANCE);

	public static et2 backIconTopBar = v01.c(-449063009, false, BackIconTopBarLambda.INSTANCE);

	public static et2 favoriteIcon = v01.c(-1612361994, false, FavoriteIconLambda.INSTANCE);

	public static et2 favoriteButton = v01.c(-898733287, false, FavoriteButtonLambda.INSTANCE);

	public static et2 favoriteIconFill = v01.c(663227480, false, FavoriteIconFillLambda.INSTANCE);

	public static et2 cardIcon = v01.c(-1018364095, false, CardIconLambda.INSTANCE);

	public static et2 cardButton = v01.c(1969720228, false, CardButtonLambda.INSTANCE);

	public static et2 dateHint = v01.c(867979872, false, DateHintLambda.INSTANCE);

	public static et2 dateIcon = v01.c(-1060918314, false, DateIconLambda.INSTANCE);

    /**
     * Unlike the other fields, passwordRequestText has no getter here and is read through the
     * field itself.
     */
    public static gt2 passwordRequestText = v01.c(1496617285, false, PasswordRequestTextLambda.INSTANCE);

    public static gt2 successButton = v01.c(1380037042, false, SuccessButtonLambda.INSTANCE);

	public static gt2 nameSuccess = v01.c(830587547, false, NameSuccessLambda.INSTANCE);

    public static gt2 fullName = v01.c(1424076218, false, FullNameLambda.INSTANCE);

	public final gt2 getEmptyContent() {
		return emptyContent;
	}

	public final et2 getDateIcon() {
		return dateIcon;
	}

    public final gt2 getSuccessButton() {
        return successButton;
    }
    public final gt2 getNameSuccess() {
        return nameSuccess;
    }

    public final gt2 getFullName() {
        return fullName;
    }

	public final et2 getBackIcon() {
		return backIcon;
	}

	public final et2 getBackIconTopBar() {
		return backIconTopBar;
	}

	public final et2 getFavoriteIcon() {
		return favoriteIcon;
	}

	public final et2 getFavoriteButton() {
		return favoriteButton;
	}

	public final et2 getFavoriteIconFill() {
		return favoriteIconFill;
	}

	public final et2 getCardIcon() {
		return cardIcon;
	}

	public final et2 getCardButton() {
		return cardButton;
	}

	public final et2 getDateHint() {
		return dateHint;
	}
}
