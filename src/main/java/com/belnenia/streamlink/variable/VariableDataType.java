/*
 * Value types for variables. Gson maps each one to its lowercase name, such as "decimal".
 */
package com.belnenia.streamlink.variable;

import com.google.gson.annotations.SerializedName;

public enum VariableDataType {
    @SerializedName("string")
    STRING,
    @SerializedName("integer")
    INTEGER,
    @SerializedName("decimal")
    DECIMAL,
    @SerializedName("boolean")
    BOOLEAN
}
