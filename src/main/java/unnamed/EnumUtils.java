/*
 * Looks up an enum constant by its exact name; an unknown name makes Enum.valueOf throw
 * IllegalArgumentException.
 */
package unnamed;

public abstract class EnumUtils {

	@SuppressWarnings("unchecked")
	public static Object valueOf(final Class labelType,
			final String value) {
		return Enum.valueOf(labelType, value);
	}
}
