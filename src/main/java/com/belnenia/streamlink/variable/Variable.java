package com.belnenia.streamlink.variable;

/**
 * A named, scoped value of one data type. The value is kept in the field of its type, so plain
 * Gson writes and reads a Variable as it is.
 */
public class Variable {
    /**
     * Only the field matching dataType holds the value; setTypedValue clears the other three.
     */
    private VariableScope scope;
    private String variableName;
    private VariableDataType dataType;
    private String stringVal;
    private Integer intVal;
    private Double decimalVal;
    private Boolean booleanVal;

    private Variable() {
        // used by Gson
    }

    /**
     * Converts the text to the data type; throws IllegalArgumentException when it can't. Blank
     * text gives no value for the non-string types.
     */
    public Variable(VariableScope scope, String variableName, String value, VariableDataType dataType) {
        this.scope = scope;
        this.variableName = variableName;
        this.dataType = dataType;
        setTypedValue(value);
    }

    public Variable(VariableScope scope, String variableName, String value) {
        this(scope, variableName, value, VariableDataType.STRING);
    }

    public Variable(VariableScope scope, String variableName, Boolean value) {
        // Null text clears every field first; the typed value is set after that.
        this(scope, variableName, null, VariableDataType.BOOLEAN);
        this.booleanVal = value;
    }

    public Variable(VariableScope scope, String variableName, Integer value) {
        this(scope, variableName, null, VariableDataType.INTEGER);
        this.intVal = value;
    }

    public Variable(VariableScope scope, String variableName, Double value) {
        this(scope, variableName, null, VariableDataType.DECIMAL);
        this.decimalVal = value;
    }

    /**
     * Converts text into a value of the given type, e.g. "42" into the Integer 42.
     */
    private static Object convert(String text, VariableDataType type) {
        // A string keeps its text exactly as given, blank or null included.
        if (VariableDataType.STRING.equals(type)) {
            return text;
        }
        if (null == text || text.isBlank()) {
            return null;
        }
        String t = text.trim();
        return switch (type) {
            // "4.5" or a number beyond int range throws NumberFormatException, which is an
            // IllegalArgumentException.
            case INTEGER -> Integer.valueOf(t);
            case DECIMAL -> Double.valueOf(t);
            default -> {
                // Only true or false, in any case, pass; Boolean.valueOf alone would turn "yes"
                // into false instead of failing.
                if (!"true".equalsIgnoreCase(t) && !"false".equalsIgnoreCase(t)) {
                    throw new IllegalArgumentException(String.format("'%s' is not a boolean", text));
                }
                yield Boolean.valueOf(t);
            }
        };
    }

    private Object typedValue() {
        return switch (dataType) {
            case STRING -> stringVal;
            case INTEGER -> intVal;
            case DECIMAL -> decimalVal;
            case BOOLEAN -> booleanVal;
        };
    }

    private boolean isNumeric() {
        return VariableDataType.INTEGER.equals(dataType) || VariableDataType.DECIMAL.equals(dataType);
    }

    /**
     * Converts the text into this variable's type and keeps it as the value.
     */
    public void setTypedValue(String text) {
        Object value = convert(text, dataType);
        // Every field is written, so only the one of this type can hold a value.
        stringVal = value instanceof String s ? s : null;
        intVal = value instanceof Integer i ? i : null;
        decimalVal = value instanceof Double d ? d : null;
        booleanVal = value instanceof Boolean b ? b : null;
    }

    /**
     * Takes the other variable's value into this variable's type; a decimal going into an integer
     * is truncated toward zero.
     */
    public void setValue(Variable other) {
        // Going through text would fail on "2.7" as an integer, so the decimal is cut directly:
        // 2.7 gives 2 and -2.7 gives -2.
        if (VariableDataType.INTEGER.equals(dataType) && VariableDataType.DECIMAL.equals(other.dataType)) {
            setTypedValue(null);
            intVal = null == other.decimalVal ? null : other.decimalVal.intValue();
        } else {
            // Other pairs go through text: integer 5 into a decimal gives 5.0, while a boolean
            // into an integer throws.
            setTypedValue(other.getValue());
        }
    }

    /**
     * Compares in this variable's type: numbers by value, booleans false before true, text by its
     * order; no value sorts first.
     */
    @SuppressWarnings("unchecked")
    private int compareValue(Object other) {
        Object mine = typedValue();
        // Both sides become doubles, so integer 2 equals decimal 2.0.
        if (isNumeric() && other instanceof Number n) {
            mine = toDecimalVal();
            other = n.doubleValue();
        } else if (null != other) {
            // The other value is converted into this variable's type, so text that doesn't parse
            // as that type throws here.
            other = convert(other.toString(), dataType);
        }
        if (null == mine || null == other) {
            // No value sorts before any value, and two missing values are equal.
            return mine == other ? 0 : (null == mine ? -1 : 1);
        }
        // Strings compare by String.compareTo, case-sensitive: "Cheer" is after "A" and before
        // "D".
        return ((Comparable<Object>) mine).compareTo(other);
    }

    public int compareTo(Variable other) {
        return compareValue(other.typedValue());
    }

    public int compareTo(String other) {
        return compareValue(other);
    }

    public int compareTo(Integer other) {
        return compareValue(other);
    }

    public int compareTo(Double other) {
        return compareValue(other);
    }

    public int compareTo(Boolean other) {
        return compareValue(other);
    }

    /**
     * The value as text, null when there is none.
     */
    public String getValue() {
        Object value = typedValue();
        // A decimal shows as Double text, so 5 becomes "5.0".
        return null == value ? null : value.toString();
    }

    public String toStringVal() {
        return getValue();
    }

    /**
     * Any numeric value as a Double; a string value is parsed as a number.
     */
    public Double toDecimalVal() {
        return switch (dataType) {
            case INTEGER -> null == intVal ? null : intVal.doubleValue();
            case DECIMAL -> decimalVal;
            // A string that is not a number throws NumberFormatException, as does a boolean value.
            default -> null == getValue() ? null : Double.valueOf(getValue().trim());
        };
    }

    public Integer getIntVal() {
        return intVal;
    }

    public Double getDecimalVal() {
        return decimalVal;
    }

    public Boolean getBooleanVal() {
        return booleanVal;
    }

    public VariableScope getScope() {
        return scope;
    }

    public String getVariableName() {
        return variableName;
    }

    public VariableDataType getDataType() {
        return dataType;
    }

    /**
     * The value as text, "" when there is none; placeholders show this.
     */
    @Override
    public String toString() {
        String value = getValue();
        return null == value ? "" : value;
    }
}
