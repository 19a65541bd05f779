/*
 * Holds a labelled value that subclasses compute, storing it only when it differs and then
 * notifying the listener if one is set. Equality and hashing combine the label with the current
 * value.
 */
package app.property;

public abstract class Property<T> {
    public String label;
    private T value;
    private Listener listener;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Property property = (Property) o;

        // Throws NullPointerException if this label is null; hashCode() needs a non-null label
        // too.
        if (!label.equals(property.label)) {
            return false;
        }
        return value != null ? value.equals(property.value) : property.value == null;

    }

    @Override
    public int hashCode() {
        int result = label.hashCode();
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    public T getValue() {

        return value;
    }

    public void refresh() {
        setValue(computeValue());
    }

    public abstract T computeValue();

    public boolean setValue(T newValue) {
        // Compares by equals(), so an equal value, or null replacing null, returns false and fires
        // no callback.
        if (value == null ? newValue != null : !value.equals(newValue)) {
            this.value = newValue;
            if (listener != null) listener.onChanged(Property.this);
            return true;
        }
        return false;
    }

    public String getLabel() {
        return label;
    }

    public interface Listener {

        void onChanged(Property property);


    }
}
