/*
 * Pairs an int id and a Validator with a mutable value. isValid asks the validator about whichever
 * value is current at call time, so a setValue call changes later results, and nothing is cached.
 */
package unnamed;

public final class ValidatedValue {
    public final int id;
    public final Validator validator;
    public Object value;

    public ValidatedValue(Validator validator, int id, Object value) {
        this.validator = validator;
        this.id = id;
        this.value = value;
    }

    public final Object getValue() {
        return this.value;
    }

    public final int getId() {
        return this.id;
    }

    public final Validator getValidator() {
        return this.validator;
    }

    public final boolean isValid() {
        return this.validator.validate(this.value);
    }

    public final void setValue(Object value) {
        this.value = value;
    }
}
